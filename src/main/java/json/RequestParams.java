package json;

import java.util.HashMap;

/**
 * Parameters of a request body, by name: read from the base body's JSON, extended, and written
 * back with Gson.
 */
public class RequestParams extends HashMap<String, Object> {

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }
}
