package app.json;

import com.google.gson.JsonElement;

/**
 * A parsed JSON object read by key; getString gives an object or array as its JSON text, and
 * null for a missing key.
 */
public class JsonObject {

    private final com.google.gson.JsonObject object;

    JsonObject(com.google.gson.JsonObject object) {
        this.object = object;
    }

    public int getInt(String key) {
        return object.get(key).getAsInt();
    }

    public String getString(String key) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public JsonObject getJsonObject(String key) {
        return new JsonObject(object.getAsJsonObject(key));
    }
}
