/*
 * Request body that turns a map or JSONObject into JSON text once, when it is constructed, and
 * then writes those fixed bytes with the JSON media type.
 */
package app.payload;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Map;

import mime.MediaTypes;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import org.json.JSONObject;

public class JsonBody extends RequestBody {

    public final String json;

    public final byte[] bytes;

    public JsonBody(Map<?, ?> map) {
        this(new JSONObject(map));
    }

    public JsonBody(JSONObject jo) {
        json = jo.toString();
        // getBytes() uses the platform default charset; contentLength counts these bytes, so
        // non-ASCII text gives a larger value than json.length().
        bytes = json.getBytes();
    }

    @Override
    public long contentLength() {
        return bytes.length;
    }

    @Override
    public MediaType contentType() {
        return MediaTypes.JSON;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(bytes,0,bytes.length);
    }

    @NonNull
    @Override
    public String toString() {
        return json;
    }

}
