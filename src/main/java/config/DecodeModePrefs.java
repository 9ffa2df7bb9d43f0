package config;

import android.content.Context;

import app.storage.Preferences;

/** The chosen video decode mode, "yingjie" (hardware) or "ruanjie" (software, the default). */
public class DecodeModePrefs {

    private static final String KEY = "decode_mode";

    public static String getDecodeMode(Context context) {
        return (String) Preferences.get(context, KEY, "ruanjie");
    }

    public static void setDecodeMode(Context context, String mode) {
        Preferences.put(context, KEY, mode);
    }
}
