package app.log;

import android.app.Activity;
import android.util.Log;

/**
 * The app's log. Lines reach logcat only once a printer is installed (CoreStartupTask installs
 * one); the player covers' lines (log(tag, msg), print) also need {@link #enabled}.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    private static final LogUtil instance = new LogUtil();

    private static LogUtil printer;

    /** Turns the player covers' lines on (PlayerStartupTask). */
    public static boolean enabled;

    public static LogUtil getInstance() {
        return instance;
    }

    /** The logger the config manager and the player hold. */
    public static LogUtil create() {
        return instance;
    }

    public static void error(String msg) {
        out(Log.ERROR, TAG, msg);
    }

    public static void setPrinter(LogUtil logPrinter) {
        printer = logPrinter;
    }

    /** Writes one line to logcat: what an installed printer does. */
    public void println(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    private static void out(int priority, String tag, String msg) {
        if (printer != null) {
            printer.println(priority, tag, msg);
        }
    }

    public void logError(String msg) {
        out(Log.ERROR, TAG, msg);
    }

    public static void d(String format, Object... args) {
        out(Log.DEBUG, TAG, String.format(format, args));
    }

    public static void debug(String format, Object... args) {
        d(format, args);
    }

    public static void printf(String format, Object... args) {
        d(format, args);
    }

    public static void info(String format, Object... args) {
        out(Log.INFO, TAG, String.format(format, args));
    }

    public static void log(String msg) {
        out(Log.DEBUG, TAG, msg);
    }

    public static void record(String msg) {
        out(Log.WARN, TAG, msg);
    }

    public static void printfLog(String msg) {
        out(Log.INFO, TAG, msg);
    }

    public static void printfError(String msg) {
        out(Log.ERROR, TAG, msg);
    }

    public static void printfError(String tag, String msg) {
        out(Log.ERROR, tag, msg);
    }

    /** Logs which view of the activity has the focus. */
    public static void printfFocus(Activity activity) {
        out(Log.DEBUG, "focus", String.valueOf(activity.getCurrentFocus()));
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            out(Log.DEBUG, tag, msg);
        }
    }

    public static void print(String msg) {
        log(TAG, msg);
    }
}
