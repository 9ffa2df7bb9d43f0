package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import app.net.AppConfig;
import app.util.Md5Utils;

/**
 * Part of the content backend stand-in (ContentServer): the answers for the second home screen
 * (NewHomeStarActivity: recommend grids and second-level lists, from the programmes and lists of
 * the "home" part of stubs/data/content.json; its live list is the home screens' /api/tvlist) and
 * for the football match pages (MatchDetailActivity: detail and head-to-head, from the "star"
 * part), computed from the request.
 */
final class StarContent {

    /** The match pages' AES key (the client's literal in MatchDetailActivity). */
    private static final String MATCH_KEY = "REPLACE_WITH_KEY";

    private StarContent() {
    }

    /** The answer to this request, or null when it is none of these pages' requests. */
    static String answer(HttpExchange exchange, String path, Map<String, String> query, JsonObject data) {
        JsonObject star = data.getAsJsonObject("star");
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (path.startsWith("/vodrecommend/main_") && host != null && !host.startsWith("127.0.0.1")) {
            // The star screen asks its recommend host by name (Host header); others by URL.
            String[] typeLang = path.substring("/vodrecommend/main_".length()).replace(".json", "").split("_", 2);
            return recommend(data.getAsJsonObject("home"), Integer.parseInt(typeLang[0]));
        } else if (path.startsWith("/quartz6/file/vodlist/")) {
            String[] parts = path.substring("/quartz6/file/vodlist/".length()).split("_");
            JsonObject second = data.getAsJsonObject("home").getAsJsonObject("second").getAsJsonObject(parts[1]);
            return second == null ? null : aes(second.toString(), Md5Utils.md5(AppConfig.secretKey).substring(8, 24));
        } else if (path.startsWith("/match/detail/")) {
            JsonObject match = match(star, path.substring("/match/detail/".length()).replace(".txt", ""));
            if (match == null) return null;
            JsonObject detail = match.deepCopy();
            if ("2".equals(detail.get("matchStatus").getAsString())) {
                // a finished match has its replay on this server
                detail.addProperty("back", "http://127.0.0.1:" + exchange.getLocalAddress().getPort()
                        + "/pb/replay/" + detail.get("matchId").getAsString() + ".wav");
            }
            return aes(wrap(detail).toString(), MATCH_KEY);
        } else if (path.startsWith("/match/h2h/")) {
            JsonObject match = match(star, path.substring("/match/h2h/".length()).replace(".txt", ""));
            return match == null ? null : headToHead(star, match).toString();
        }
        return null;
    }

    /**
     * MovieItemBean for one type: the programmes of "home" with that category (all of them for
     * the recommend type 8888), laid out in the screen's sections (first: 3 or 2, then 6 or 4,
     * then 6; second: rows of 3 and 6).
     */
    private static String recommend(JsonObject home, int type) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : home.getAsJsonArray("vods")) {
            JsonObject vod = element.getAsJsonObject();
            if (type == 8888 || vod.get("category").getAsInt() == type) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"sid", "name", "pf"}) item.add(key, vod.get(key));
                item.addProperty("quality", vod.get("quality").getAsString());
                item.addProperty("hasvoice", vod.get("hasvoice").getAsBoolean());
                item.addProperty("hassubtitle", vod.get("hassubtitle").getAsBoolean());
                item.add("logo", vod.get("logo"));
                item.addProperty("biglogo", "");
                items.add(item);
            }
        }
        int first = type == 8888 ? 3 : 2;
        int second = type == 8888 ? 6 : 4;
        JsonObject firstPart = new JsonObject();
        firstPart.add("one", prolist(items, 0, first));
        firstPart.add("two", prolist(items, first, first + second));
        firstPart.add("three", prolist(items, first + second, first + second + 6));
        JsonArray secondPart = new JsonArray();
        for (int from = first + second + 6; from < items.size(); from += 9) {
            JsonObject row = new JsonObject();
            row.addProperty("title", String.valueOf(secondPart.size() + 1));
            row.add("one", prolist(items, from, from + 3));
            row.add("two", prolist(items, from + 3, from + 9));
            secondPart.add(row);
        }
        JsonObject body = new JsonObject();
        body.add("first", firstPart);
        body.add("second", secondPart);
        return wrap(body).toString();
    }

    private static JsonObject prolist(List<JsonObject> items, int from, int to) {
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(to, items.size()); i++) list.add(items.get(i));
        JsonObject section = new JsonObject();
        section.add("prolist", list);
        return section;
    }

    private static JsonObject match(JsonObject star, String id) {
        for (JsonElement element : star.getAsJsonArray("matches")) {
            if (element.getAsJsonObject().get("matchId").getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    /** HistoryResponse: the other finished matches between the same two teams. */
    private static JsonObject headToHead(JsonObject star, JsonObject match) {
        JsonArray results = new JsonArray();
        String home = match.get("homeTeamName").getAsString();
        String away = match.get("awayTeamName").getAsString();
        for (JsonElement element : star.getAsJsonArray("matches")) {
            JsonObject other = element.getAsJsonObject();
            String h = other.get("homeTeamName").getAsString();
            String a = other.get("awayTeamName").getAsString();
            boolean samePair = (h.equals(home) && a.equals(away)) || (h.equals(away) && a.equals(home));
            if (samePair && other != match && "2".equals(other.get("matchStatus").getAsString())) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"homeTeamName", "awayTeamName", "homeTeamLogo", "awayTeamLogo", "matchScore"}) {
                    if (other.has(key)) row.add(key, other.get(key));
                }
                row.add("matchStartTime", other.get("evMatchStartTime"));
                results.add(row);
            }
        }
        JsonObject body = new JsonObject();
        body.add("results", results);
        return wrap(body);
    }

    private static JsonObject wrap(JsonObject body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", body);
        return answer;
    }

    private static String aes(String plain, String key) {
        return Base64.getEncoder().encodeToString(AuthServer.aes(Cipher.ENCRYPT_MODE, key, plain.getBytes(StandardCharsets.UTF_8)));
    }
}
