package helper;

import android.content.Context;

import app.storage.Preferences;

/** Remembers that the player's scale tip was shown, so it shows once. */
public final class LockHelper {
    private static final String KEY = "scale_tip_shown";

    public static boolean isScaleTipShown(Context context) {
        return (Boolean) Preferences.get(context, KEY, false);
    }

    public static void setScaleTipShown(boolean shown, Context context) {
        Preferences.put(context, KEY, shown);
    }
}
