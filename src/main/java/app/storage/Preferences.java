package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calvemex.android.iptv.arb.film.MyApplication;

/**
 * The app's settings, kept in its default SharedPreferences; a value is read back as the type it
 * was put with.
 */
public class Preferences {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** The stored value, or {@code def} when the key was never put. */
    public static Object get(Context context, String key, Object def) {
        Object value = prefs(context).getAll().get(key);
        return value != null ? value : def;
    }

    public static void put(String key, Object value) {
        put(MyApplication.getInstance(), key, value);
    }

    public static String get(String key, String def) {
        return (String) get(MyApplication.getInstance(), key, def);
    }

    public static void putValue(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static String getString(Context context, String key, String def) {
        return (String) get(context, key, def);
    }

    /** Keeps the tracker list used for a torrent. */
    public static void saveTracker(Context context, String torrent, String trackers) {
        put(context, torrent, trackers);
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
