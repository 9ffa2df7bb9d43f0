package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;
import java.util.Map;

/**
 * Part of the content backend stand-in (ContentServer): the programme details of the VOD pages,
 * computed from the request and the "vod" section of stubs/data/content.json (with the video's
 * name and poster from "home"). BaseVideoViewActivity asks with the cf request "G" (the body's
 * "sid"), BaseVideoViewActivity14 with GET /api14/vod/detail?id=. A programme with "episodes": 0
 * is a film (one entry, "play"); otherwise its episodes are "01", "02"... Each entry has a fast
 * line, "otherurl" (a JSON list of two http clarities), and a series also a routine line, "dlurl"
 * (a torrent), with "httpsource", the http source of the torrent's file.
 */
final class VodContent {

    private VodContent() {
    }

    /** The answer to a cf request, or null when it is not "G". */
    static String control(String realPath, String body, JsonObject data, int port) {
        if (!"G".equals(realPath)) return null;
        String sid = JsonParser.parseString(body).getAsJsonObject().get("sid").getAsString();
        return detail(sid, 0, data, port);
    }

    /** The answer to a GET, or null when it is not the api14 detail. */
    static String get(String path, Map<String, String> query, JsonObject data, int port) {
        return path.equals("/api14/vod/detail") ? detail(query.get("id"), 10000, data, port) : null;
    }

    /** The detail reply (ContentInfo) of a programme; an unknown one has code 1 and no data. */
    private static String detail(String sid, int okCode, JsonObject data, int port) {
        JsonObject programme = data.getAsJsonObject("vod").getAsJsonObject(sid);
        JsonObject answer = new JsonObject();
        if (programme == null) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "no programme " + sid);
            return answer.toString();
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("ishttp", 0);
        for (String key : new String[]{"protagonist", "drama", "showname", "regisseur", "grade", "year", "region", "genres", "country"}) {
            detail.add(key, programme.get(key));
        }
        detail.add("ping", programme.get("grade"));
        JsonObject vod = homeVod(data, sid);
        detail.addProperty("logo", "http://127.0.0.1:" + port + vod.get("logo").getAsString());
        String base = "http://127.0.0.1:" + port + "/vod/" + sid + "/";
        int episodes = programme.get("episodes").getAsInt();
        JsonArray list = new JsonArray();
        for (int i = episodes == 0 ? 0 : 1; i <= episodes; i++) {
            String title = episodes == 0 ? "play" : String.format(Locale.US, "%02d", i);
            JsonArray lines = new JsonArray();
            for (String clarity : new String[]{"1080P", "720P"}) {
                JsonObject line = new JsonObject();
                line.addProperty("title", clarity);
                line.addProperty("url", base + title + "_" + clarity + ".mp4");
                lines.add(line);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("title", title);
            entry.addProperty("name", title);
            entry.addProperty("otherurl", lines.toString());
            if (episodes > 0) {
                entry.addProperty("dlurl", base + title + ".torrent");
                entry.addProperty("httpsource", base + title + ".wav");
            }
            list.add(entry);
        }
        detail.add("list", list);
        JsonArray recommend = new JsonArray();
        for (JsonElement other : programme.getAsJsonArray("recommend")) {
            JsonObject item = homeVod(data, other.getAsString());
            JsonObject bean = new JsonObject();
            bean.addProperty("id", item.get("sid").getAsString());
            bean.add("name", item.get("name"));
            bean.add("grade", item.get("pf"));
            bean.addProperty("iconUrl", "http://127.0.0.1:" + port + item.get("logo").getAsString());
            recommend.add(bean);
        }
        detail.add("recommend", recommend);
        answer.addProperty("code", okCode);
        answer.addProperty("msg", "ok");
        answer.add("data", detail);
        return answer.toString();
    }

    private static JsonObject homeVod(JsonObject data, String sid) {
        for (JsonElement vod : data.getAsJsonObject("home").getAsJsonArray("vods")) {
            if (vod.getAsJsonObject().get("sid").getAsString().equals(sid)) return vod.getAsJsonObject();
        }
        throw new IllegalArgumentException("no video " + sid);
    }
}
