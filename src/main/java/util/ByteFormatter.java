package util;

import java.util.Locale;

public final class ByteFormatter {
    private static final String[] UNITS = {"KB", "MB", "GB", "TB"};

    /** A byte count (or bytes per second) as "512B", "1.50KB", "2.00MB" ... */
    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }
}
