package text;

/** Category names as compared with the requested second-level name. */
public final class TextConverter {

    /** The name trimmed; "" for null. */
    public static String convert(String name) {
        return name == null ? "" : name.trim();
    }
}
