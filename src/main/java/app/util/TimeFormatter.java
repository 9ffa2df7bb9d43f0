package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Play times ("%02d:%02d" or "%02d:%02d:%02d" of milliseconds) and the live clock's texts. */
public final class TimeFormatter {

    /**
     * A three-slot format gets hours, minutes, seconds; a two-slot one minutes, seconds. Without a
     * format (the covers before a duration is known), the one of getFormat(millis).
     */
    public static String format(String format, long millis) {
        if (format == null) format = getFormat(millis);
        long sec = Math.max(millis, 0) / 1000;
        if (format.split("%", -1).length > 3) {
            return String.format(Locale.US, format, sec / 3600, sec / 60 % 60, sec % 60);
        }
        return String.format(Locale.US, format, sec / 60, sec % 60);
    }

    /** The format for times of a play of that duration: with hours from one hour on. */
    public static String getFormat(long durationMillis) {
        return durationMillis >= 3600000 ? "%02d:%02d:%02d" : "%02d:%02d";
    }

    public static String currentTime() {
        return hourOffset(0);
    }

    /** The clock time ("HH:mm") that many hours from now. */
    public static String hourOffset(int hours) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(System.currentTimeMillis() + hours * 3600000L));
    }

    public static String currentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String currentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Whether a "yyyy-MM-dd ..." time is of today. */
    public static boolean isToday(String dateTime) {
        return dateTime != null && dateTime.startsWith(currentDate());
    }

    public static int minutesBetween(Date start, Date end) {
        return (int) ((end.getTime() - start.getTime()) / 60000);
    }

    /** Minutes from start to end, both "HH:mm". */
    public static int diffMinutes(String start, String end) {
        return toMinutes(end) - toMinutes(start);
    }

    private static int toMinutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }
}
