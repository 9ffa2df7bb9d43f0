/*
 * Shared static string cache and on/off flag; the HashMap has no locking of its own.
 */
package settings;

import java.util.HashMap;
import java.util.Map;

public class CacheStore {
    public static Map<String, String> cache = new HashMap<>();
    public static boolean enabled;
}
