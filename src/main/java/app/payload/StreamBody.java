/*
 * Request body that streams a file or an input stream through an okio Source, together with a
 * media type, a file name and a length. A file gets its type from its name and its length from
 * File.length, while a raw stream gets the generic stream type and an unknown length.
 */
package app.payload;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import mime.MediaTypes;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import streams.StreamUtils;

public class StreamBody extends RequestBody {


    public final Source source;
    public final MediaType mediaType;
    public final String fileName;
    public final long length;


    public StreamBody(File f) throws FileNotFoundException {
        this(Okio.source(f), MediaTypes.fromFileName(f.getName()),f.getName(), f.length());
    }

    public StreamBody(InputStream is, String fileName) throws IOException {
        // The total size of a stream is not known up front, so the length is left unknown (-1).
        this(Okio.source(is), MediaTypes.STREAM, fileName, -1);
    }

    /**
     * Takes ownership of the source: writeTo closes it once the write is done.
     */
    public StreamBody(Source source, MediaType mediaType, String fileName, long length) {
        this.source = source;
        this.mediaType = mediaType;
        this.fileName = fileName;
        this.length = length;
    }


    // a length of 0 is reported as unknown (-1)
    @Override
    public long contentLength() {
        return length == 0? -1: length;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try {
            // writeAll drains the source and the finally closes it even when writing fails, so
            // each body can be written only once.
            sink.writeAll(source);
        } finally {
            StreamUtils.closeQuietly(source);
        }
    }

    public String getFileName() {
        return fileName;
    }
}
