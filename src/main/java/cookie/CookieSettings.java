package cookie;

import java.util.HashMap;
import java.util.Map;

/** Cookie lines CookieInterceptor keeps per URL, and whether they are to be kept at all. */
public class CookieSettings {

    public static boolean persistent;
    public static final Map<String, String> cookies = new HashMap<>();

    public static void setPersistent(boolean persistent) {
        CookieSettings.persistent = persistent;
    }
}
