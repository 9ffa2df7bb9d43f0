/*
 * Shared OkHttp media types for request bodies, plus a lookup that takes a file's type from its
 * name's extension through the JDK's file name map and falls back to octet-stream.
 */
package mime;

import java.net.URLConnection;

import okhttp3.MediaType;

public class MediaTypes {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType STREAM = MediaType.parse("application/octet-stream");

    /** The type the file name's extension names, else STREAM. */
    public static MediaType fromFileName(String fileName) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        return type != null ? MediaType.parse(type) : STREAM;
    }
}
