package app.util;

/**
 * Null-safe string checks and edits.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    /** Removes every occurrence of {@code remove}. */
    public static String remove(String s, String remove) {
        return isEmpty(s) ? s : s.replace(remove, "");
    }

    public static String removeAll(String s, String remove) {
        return remove(s, remove);
    }

    /** Replaces every escape sequence such as \" with the character it stands for. */
    public static String unescape(String s, String escape) {
        return isEmpty(s) ? s : s.replace(escape, escape.substring(1));
    }

    public static String replaceEscapes(String s, String escape) {
        return unescape(s, escape);
    }

    /** Removes the given characters from both ends. */
    public static String strip(String s, String chars) {
        if (isEmpty(s)) {
            return s;
        }
        int start = 0;
        int end = s.length();
        while (start < end && chars.indexOf(s.charAt(start)) >= 0) {
            start++;
        }
        while (end > start && chars.indexOf(s.charAt(end - 1)) >= 0) {
            end--;
        }
        return s.substring(start, end);
    }
}
