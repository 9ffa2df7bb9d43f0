package app.common;

import android.util.Pair;

import app.net.AppConfig;
import app.util.Md5Utils;

/**
 * Signs a request time for the "ss" and "ks" parameters: ks is AppConfig.extraValue (characters 8
 * to 23 of the MD5 of the MAC, set by KeyInitTask) and ss is the MD5 of utc followed by ks.
 */
public final class SignUtil {

    public static Pair<String, String> sign(String utc) {
        String ks = AppConfig.extraValue;
        return new Pair<>(Md5Utils.md5(utc + ks), ks);
    }
}
