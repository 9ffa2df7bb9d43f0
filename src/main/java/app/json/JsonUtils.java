/*
 * Turns JSON text into objects with one shared Gson: a tree wrapped in the app's JsonObject, a
 * bean of a given class, or a list of such beans.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson calls the P2P engine's answers are read with.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static JsonObject parse(String json) {
        return new JsonObject(JsonParser.parseString(json).getAsJsonObject());
    }

    public static <T> T parse(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static <T> List<T> parseList(String json, Class<T> type) {
        // getParameterized builds List<type> at run time, because erasure leaves a raw List that
        // Gson would fill with maps.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
