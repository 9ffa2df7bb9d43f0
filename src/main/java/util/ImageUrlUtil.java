package util;

import app.net.AppConfig;

/**
 * Turns a logo path from the content server into a URL: a full URL stays as it is, a path is taken
 * from the server's root.
 */
public class ImageUrlUtil {

    public static String resolve(String path) {
        if (path == null || path.isEmpty() || path.contains("://")) {
            return path;
        }
        return AppConfig.serverUrl + (path.startsWith("/") ? "" : "/") + path;
    }
}
