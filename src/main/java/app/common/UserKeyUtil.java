package app.common;

import android.content.Context;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;

import app.util.Md5Utils;

/** The CPU serial and the user key made from it. */
public final class UserKeyUtil {

    /** The "Serial" line of /proc/cpuinfo, else the ANDROID_ID. */
    public static String getCpuId(Context context) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Serial") && line.contains(":")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception ignored) {
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId != null ? androidId : "";
    }

    /** The user key: the MD5 of the CPU id. */
    public static String getKey(Context context) {
        return Md5Utils.md5(getCpuId(context));
    }
}
