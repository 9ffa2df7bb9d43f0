package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import com.calvemex.android.iptv.arb.film.JniApi;

import app.net.AppConfig;
import app.util.Md5Utils;
import app.net.HttpDnsResolver;
import com.tencent.bugly.crashreport.CrashReport;
import okhttp3.HttpUrl;

/**
 * Stand-in for the app's content backend and the services it asks at start (server time, the
 * DNS-over-HTTPS lookups), a small working HTTP server on 127.0.0.1 started in-process by the
 * start command (host.ProgramHost) and by tests. It serves from its own data file
 * (stubs/data/content.json) and computes each answer from the request. The cf control requests
 * are told apart by the realPath of their encrypted header: "A" (authorization) goes to the
 * authorization stand-in (AuthServer), which always refuses.
 */
public final class ContentServer {

    /** The classes holding URL settings. */
    private static final String[] SETTINGS = {"app.net.AppConfig", "app.net.AppRequests", "app.net.DnsResolver",
            "com.calvemex.android.iptv.arb.film.SplashActivity", "com.calvemex.android.activity.OneKeyCruiseActivity",
            "com.calvemex.android.activity.TestActivity", "com.live.TestLiveActivity", "app.startup.BtStartupTask"};
    private static HttpServer server;
    private static JsonObject data;

    private ContentServer() {
    }

    /**
     * Starts the server once and points the app's URL settings at it: every http(s) URL setting
     * keeps its path and query but goes to this server; every other host resolves to 127.0.0.1.
     * Returns the server's address, "127.0.0.1:port".
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            data = JsonParser.parseString(new String(Files.readAllBytes(
                    Paths.get(System.getProperty("stubs.data", "stubs/data"), "content.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ContentServer::handle);
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool()); // a slow media reader holds no other request
            server.start();
        }
        String address = "127.0.0.1:" + server.getAddress().getPort();
        for (String settings : SETTINGS) {
            try {
                pointAt(Class.forName(settings), server.getAddress().getPort());
                mapHosts(Class.forName(settings), address);
            } catch (ClassNotFoundException notInTheBuild) {
                // its URLs can't be asked for either
            }
        }
        HttpDnsResolver.fixedIp = "127.0.0.1";
        AppConfig.serverHost = address;
        CrashReport.setServerUrl("http://" + address + "/crash");
        return address;
    }

    private static void pointAt(Class<?> settings, int port) {
        for (Field field : settings.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
            try {
                Object value = field.get(null);
                if (value instanceof String && local((String) value, port) != null) {
                    field.set(null, local((String) value, port));
                } else if (value instanceof List && !((List<?>) value).isEmpty() && ((List<?>) value).get(0) instanceof String) {
                    List<String> urls = new ArrayList<>();
                    for (Object url : (List<?>) value) urls.add(local((String) url, port) != null ? local((String) url, port) : (String) url);
                    field.set(null, urls);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Every host-name setting (a field named ...Host or ...HostKey holding a bare host name) resolves to this server through AppConfig.hostIpMap. */
    private static void mapHosts(Class<?> settings, String address) {
        for (Field field : settings.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || !field.getName().matches(".*Host(Key)?")) continue;
            try {
                if (field.get(null) instanceof String && !((String) field.get(null)).contains("/")) AppConfig.hostIpMap.put((String) field.get(null), address);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static String local(String url, int port) {
        HttpUrl parsed = url.startsWith("http") ? HttpUrl.parse(url) : null;
        return parsed == null ? null : parsed.newBuilder().scheme("http").host("127.0.0.1").port(port).build().toString();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (MediaContent.serve(exchange, path, "127.0.0.1:" + server.getAddress().getPort())) return;
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        try {
            if (upgradeOrTestFile(exchange, path)) return;
            if (path.equals("/utc")) {
                exchange.getResponseHeaders().add("X-Server-Time", String.valueOf(System.currentTimeMillis() / 1000));
                answer = String.valueOf(System.currentTimeMillis() / 1000);
            } else if (path.endsWith("/cnmfm11.so")) {
                answer = AuthServer.answer(null);
            } else if (path.startsWith("/cf/") && exchange.getRequestMethod().equals("POST")) {
                answer = cfControl(realPath(exchange.getRequestHeaders().getFirst("X-Encrypted-Data")), body);
            } else if (path.equals("/resolve") || path.equals("/dns-query")) {
                answer = dns(query.get("name"));
            } else if (path.equals("/api/vodlist") && exchange.getRequestMethod().equals("POST")) {
                answer = dynaList(headerParams(exchange));
            } else if (path.equals("/en")) {
                answer = clientIp(exchange);
            } else if (path.equals("/api/home_type")) {
                answer = titles(query.get("lang"));
            } else {
                answer = StarContent.answer(exchange, path, query, data);
                if (answer == null) answer = home(path, query);
                if (answer == null) answer = live(path, query);
                if (answer == null) answer = VodContent.get(path, query, data, server.getAddress().getPort());
            }
        } catch (RuntimeException badRequest) {
            send(exchange, 400, "bad request: " + badRequest.getMessage());
            return;
        }
        if (answer == null) {
            send(exchange, 404, "not found: " + path);
        } else {
            send(exchange, 200, answer);
        }
    }

    /** The realPath named in the encrypted X-Encrypted-Data header ({"realPath","utctime"}). */
    private static String realPath(String header) {
        byte[] plain = AuthServer.aes(Cipher.DECRYPT_MODE, JniApi.commKey2, Base64.getDecoder().decode(header));
        return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject().get("realPath").getAsString();
    }

    /** The "key=value,key=value" parameters that a request names in the realPath of its encrypted header. */
    private static Map<String, String> headerParams(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        for (String pair : realPath(exchange.getRequestHeaders().getFirst("X-Encrypted-Data")).split(",")) {
            params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        return params;
    }

    private static String cfControl(String realPath, String body) {
        String answer = "A".equals(realPath) ? AuthServer.answer(body) : homeControl(realPath, body);
        if (answer == null && "J".equals(realPath)) answer = homeControl("H", body); // voice search: the same search by name
        return answer != null ? answer : VodContent.control(realPath, body, data, server.getAddress().getPort());
    }

    /** A DNS-over-HTTPS answer: every host name the app asks for is served here; an IP address, or no name, gets none. */
    private static String dns(String name) {
        JsonObject record = new JsonObject();
        record.addProperty("name", name);
        record.addProperty("type", 1);
        record.addProperty("data", "127.0.0.1:" + server.getAddress().getPort());
        JsonArray answers = new JsonArray();
        answers.add(record);
        boolean known = name != null && !name.isEmpty() && !name.matches("[0-9.]+|.*:.*");
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", known ? 0 : 3);
        if (known) answer.add("Answer", answers);
        return answer.toString();
    }

    /** The asking client's public address (IPBean), located where the data file's "location" says. */
    private static String clientIp(HttpExchange exchange) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
        answer.add("location", data.get("location"));
        return answer.toString();
    }

    /** The home titles (FirstTitleBean) named in the asked language, English when it has none. */
    private static String titles(String lang) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("titles")) {
            JsonObject title = element.getAsJsonObject().deepCopy();
            JsonObject names = title.remove("name").getAsJsonObject();
            String name = (names.has(lang) ? names.get(lang) : names.get("en")).getAsString();
            title.addProperty("name", name);
            title.addProperty("title", name);
            list.add(title);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", list);
        return answer.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- Home screens: NewHomeV10Activity and its tab pages, NewSecondStarActivity and
    // NewSearchActivity, answered from the "home" part of the data file ----

    /** The home screens' GETs; null when the path is none of theirs. */
    private static String home(String path, Map<String, String> query) {
        JsonObject home = data.getAsJsonObject("home");
        Matcher m;
        if ((m = Pattern.compile("/vodrecommend/main_(\\w+?)_[\\w-]+\\.json").matcher(path)).matches()) {
            JsonArray rows = home.getAsJsonObject("pages").getAsJsonArray(m.group(1));
            if (rows == null) return null;
            JsonArray page = new JsonArray();
            for (JsonElement element : rows) {
                JsonObject row = element.getAsJsonObject().deepCopy();
                JsonArray widgets = new JsonArray();
                for (JsonElement sid : row.remove("sids").getAsJsonArray()) widgets.add(homeVod(sid.getAsInt()));
                row.add("widgets", widgets);
                page.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.add("data", page);
            return answer.toString();
        }
        if ((m = Pattern.compile("/quartz6/file/second_(\\d+)_[\\w-]+\\.txt").matcher(path)).matches()) {
            JsonObject second = home.getAsJsonObject("second").getAsJsonObject(m.group(1));
            return second == null ? null : homeEncrypt(second.toString());
        }
        if ((m = Pattern.compile("/quartz6/file/right/\\d+_(\\d+)_(\\d+)\\.txt").matcher(path)).matches()) {
            JsonArray list = new JsonArray();
            for (JsonElement vod : home.getAsJsonArray("vods")) {
                JsonObject v = vod.getAsJsonObject();
                if (v.get("classId").getAsString().equals(m.group(1)) && v.get("typeId").getAsString().equals(m.group(2))) list.add(homeListItem(v));
            }
            return list.size() == 0 ? null : homeEncrypt(list.toString());
        }
        if (path.equals("/api/tvlist")) {
            JsonArray classifies = new JsonArray();
            for (JsonElement element : home.getAsJsonArray("classifies")) {
                JsonObject classify = element.getAsJsonObject().deepCopy();
                for (JsonElement channel : classify.getAsJsonArray("list")) {
                    JsonObject url = new JsonObject();
                    url.addProperty("line1", "http://127.0.0.1:" + server.getAddress().getPort() + "/live/" + channel.getAsJsonObject().get("id").getAsString() + ".wav");
                    JsonArray urls = new JsonArray();
                    urls.add(url);
                    channel.getAsJsonObject().addProperty("url", urls.toString());
                    if (channel.getAsJsonObject().get("timeshift").getAsInt() == 1) {
                        channel.getAsJsonObject().addProperty("timeshifturl", "http://127.0.0.1:" + server.getAddress().getPort()
                                + "/timeshift/" + channel.getAsJsonObject().get("id").getAsString() + ".wav");
                    }
                }
                classifies.add(classify);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("data", classifies);
            return answer.toString();
        }
        if (path.matches("/pb/left(_\\w+)?")) {
            JsonArray groups = new JsonArray();
            for (JsonElement element : home.getAsJsonArray("classifies")) {
                JsonObject classify = element.getAsJsonObject();
                JsonArray channels = new JsonArray();
                for (JsonElement channel : classify.getAsJsonArray("list")) {
                    JsonObject c = channel.getAsJsonObject();
                    JsonObject tv = new JsonObject();
                    tv.add("id", c.get("id"));
                    tv.add("rid", c.get("id"));
                    tv.add("name", c.get("dname"));
                    tv.add("alias", c.get("dname"));
                    tv.add("ico", c.get("icon"));
                    tv.add("hd", c.get("hd"));
                    channels.add(tv);
                }
                JsonObject group = new JsonObject();
                group.add("name", classify.get("classify"));
                group.add("tvlist", channels);
                groups.add(group);
            }
            return homeEncrypt(groups.toString());
        }
        return null;
    }

    /** The home screens' cf POSTs: "E" a filtered page of a category, "H" a search by name. */
    private static String homeControl(String realPath, String body) {
        if (!"E".equals(realPath) && !"H".equals(realPath)) return null;
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        boolean search = "H".equals(realPath);
        int page = request.get(search ? "page" : "pagenum").getAsInt();
        int size = request.get(search ? "size" : "pagesize").getAsInt();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonObject("home").getAsJsonArray("vods")) {
            JsonObject vod = element.getAsJsonObject();
            boolean match = search
                    ? vod.get("name").getAsString().toLowerCase().contains(request.get("data").getAsString().toLowerCase())
                    : vod.get("classId").getAsInt() == request.get("classid").getAsInt();
            for (String key : new String[]{"regionid", "typeid", "dateid", "subtitleid", "languageid"}) {
                if (!search && request.has(key) && request.get(key).getAsInt() != 0) {
                    match &= vod.has(key) && vod.get(key).getAsInt() == request.get(key).getAsInt();
                }
            }
            if (match) found.add(vod);
        }
        JsonArray list = new JsonArray();
        for (JsonObject vod : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
            if (!search) {
                list.add(homeListItem(vod));
                continue;
            }
            JsonObject program = new JsonObject();
            program.add("s", vod.get("sid"));
            program.addProperty("l", homeImage(vod));
            program.add("n", vod.get("name"));
            program.addProperty("i", vod.get("category").getAsString());
            program.add("g", vod.get("pf"));
            program.addProperty("q", vod.get("quality").getAsString());
            program.add("f", vod.get("playType"));
            list.add(program);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", list);
        return answer.toString();
    }

    /**
     * NewSecondDynaApiActivity's list and filter (AppConfig.LIST_HOST): a page of the class's videos of
     * the kind and filter values asked in the encrypted header, as "classid=1,speid=45,pagenum=1,pagesize=80,pkgid=..."
     * or "classid=1,pagenum=1,pagesize=80,pkgid=...,regionid=1,subtitleid=0,...".
     */
    private static String dynaList(Map<String, String> asked) {
        int page = Integer.parseInt(asked.get("pagenum"));
        int size = Integer.parseInt(asked.get("pagesize"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonObject("home").getAsJsonArray("vods")) {
            JsonObject vod = element.getAsJsonObject();
            boolean match = vod.get("classId").getAsString().equals(asked.get("classid"))
                    && (!asked.containsKey("speid") || vod.get("typeId").getAsString().equals(asked.get("speid")));
            for (String key : new String[]{"regionid", "typeid", "dateid", "subtitleid", "languageid"}) {
                if (asked.containsKey(key) && !"0".equals(asked.get(key))) match &= vod.has(key) && vod.get(key).getAsString().equals(asked.get(key));
            }
            if (match) found.add(vod);
        }
        JsonArray list = new JsonArray();
        for (JsonObject vod : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) list.add(homeListItem(vod));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", list);
        return answer.toString();
    }

    private static JsonObject homeVod(int sid) {
        for (JsonElement vod : data.getAsJsonObject("home").getAsJsonArray("vods")) {
            if (vod.getAsJsonObject().get("sid").getAsInt() == sid) return vod.getAsJsonObject();
        }
        throw new IllegalArgumentException("no video " + sid);
    }

    /** A video as the category grid reads it (VodBean.DataBean). */
    private static JsonObject homeListItem(JsonObject vod) {
        JsonObject item = new JsonObject();
        item.addProperty("id", vod.get("sid").getAsString());
        item.add("name", vod.get("name"));
        item.addProperty("iconUrl", homeImage(vod));
        item.add("grade", vod.get("pf"));
        item.add("quality", vod.get("quality"));
        return item;
    }

    private static String homeImage(JsonObject vod) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + vod.get("logo").getAsString();
    }

    /** Base64 of AES/ECB/PKCS5 with characters 8 to 23 of the MD5 of AppConfig.secretKey, as the app opens it. */
    private static String homeEncrypt(String json) {
        return Base64.getEncoder().encodeToString(AuthServer.aes(Cipher.ENCRYPT_MODE,
                Md5Utils.md5(AppConfig.secretKey).substring(8, 24), json.getBytes(StandardCharsets.UTF_8)));
    }

    // ---- Live and catch-up players: MyPlayerActivity (EPG, advert), PlayBackActivity and the
    // catch-up players (dates, programmes), answered from the "live" part of the data file and
    // the channels of "home" ----

    /** The live and catch-up screens' requests; null when the path is none of theirs. */
    private static String live(String path, Map<String, String> query) {
        JsonObject live = data.getAsJsonObject("live");
        if (path.equals("/api/epg")) {
            JsonObject channel = liveChannel(query.get("id"));
            if (channel == null) return null;
            JsonArray epg = new JsonArray();
            String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
            for (int hour = 0; hour < 24; hour++) {
                JsonObject item = new JsonObject();
                item.addProperty("name", liveProgramme(live, channel, hour));
                item.addProperty("startime", String.format(java.util.Locale.US, "%s %02d:00:00", today, hour));
                item.addProperty("endtime", String.format(java.util.Locale.US, "%s %02d:59:59", today, hour));
                epg.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("channelid", channel.get("id"));
            answer.add("channelname", channel.get("dname"));
            answer.add("epglist", epg);
            return answer.toString();
        }
        if (path.equals("/api/ad")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("data", live.getAsJsonArray("ads"));
            return answer.toString();
        }
        if (path.matches("/pb/date(_\\w+)?")) {
            JsonArray dates = new JsonArray();
            for (int day = 0; day < 7; day++) {
                java.util.Date date = new java.util.Date(System.currentTimeMillis() - day * 86400000L);
                JsonObject item = new JsonObject();
                item.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(date));
                item.addProperty("w", new java.text.SimpleDateFormat("EEE", java.util.Locale.US).format(date));
                dates.add(item);
            }
            return homeEncrypt(dates.toString());
        }
        if (path.equals("/pb/content")) {
            JsonObject channel = liveChannel(query.get("rid"));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", channel == null ? 1 : 0);
            JsonArray items = new JsonArray();
            if (channel != null) {
                String date = query.get("date");
                boolean today = date.equals(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date()));
                int hours = today ? java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) : 24;
                for (int hour = 0; hour < hours; hour++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", String.format(java.util.Locale.US, "%02d:00 %s", hour, liveProgramme(live, channel, hour)));
                    item.addProperty("url", String.format(java.util.Locale.US, "http://127.0.0.1:%d/%s/%s/%02d.mp4",
                            server.getAddress().getPort(), channel.get("id").getAsString(), date.replace("-", ""), hour));
                    items.add(item);
                }
            }
            answer.add("data", items);
            return answer.toString();
        }
        return null;
    }

    /** The channel of that id among the home channels, or null. */
    private static JsonObject liveChannel(String id) {
        for (JsonElement classify : data.getAsJsonObject("home").getAsJsonArray("classifies")) {
            for (JsonElement channel : classify.getAsJsonObject().getAsJsonArray("list")) {
                if (channel.getAsJsonObject().get("id").getAsString().equals(id)) return channel.getAsJsonObject();
            }
        }
        return null;
    }

    /** The programme a channel shows in that hour: the data file's programmes in turn, each channel starting elsewhere. */
    private static String liveProgramme(JsonObject live, JsonObject channel, int hour) {
        JsonArray names = live.getAsJsonArray("programmes");
        return names.get(Math.floorMod(channel.get("id").getAsString().hashCode() + hour, names.size())).getAsString();
    }

    // ---- Settings' update check (the "upgrade" part of the data file: the newest version, its
    // package served here) and the self-check's speed test files (/test/N.pgenc, N megabytes) ----

    /** Answers the upgrade request, the upgrade package and the speed test files; false for any other path. */
    private static boolean upgradeOrTestFile(HttpExchange exchange, String path) throws IOException {
        JsonObject upgrade = data.getAsJsonObject("upgrade");
        Matcher m;
        if (path.equals("/api/upgrade")) {
            Map<String, String> asked = headerParams(exchange); // the package and its version
            int version = upgrade.get("version").getAsInt();
            JsonObject update = new JsonObject();
            update.addProperty("isupdate", version > Long.parseLong(asked.get("version")));
            update.add("code", upgrade.get("code"));
            update.addProperty("version", version);
            update.addProperty("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/upgrade/" + asked.get("packname") + "_" + version + ".apk");
            update.add("comment", upgrade.get("comment"));
            update.addProperty("md5", md5(upgradePackage(asked.get("packname"), version)));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.addProperty("msg", "ok");
            answer.add("data", update);
            send(exchange, 200, answer.toString());
        } else if ((m = Pattern.compile("/upgrade/(.+)_(\\d+)\\.apk").matcher(path)).matches()
                && Integer.parseInt(m.group(2)) == upgrade.get("version").getAsInt()) {
            byte[] apk = upgradePackage(m.group(1), Integer.parseInt(m.group(2)));
            exchange.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        } else if ((m = Pattern.compile("/test/(\\d+)\\.pgenc").matcher(path)).matches()) {
            long size = Long.parseLong(m.group(1)) << 20;
            byte[] chunk = new byte[64 << 10];
            for (int i = 0; i < chunk.length; i++) chunk[i] = (byte) i;
            exchange.sendResponseHeaders(200, size);
            try (OutputStream out = exchange.getResponseBody()) {
                for (long sent = 0; sent < size; sent += chunk.length) out.write(chunk, 0, (int) Math.min(chunk.length, size - sent));
            }
        } else {
            return false;
        }
        return true;
    }

    /** The upgrade package: a zip (as an APK is) holding a manifest that names the package and version. */
    private static byte[] upgradePackage(String packageName, int version) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            java.util.zip.ZipEntry manifest = new java.util.zip.ZipEntry("AndroidManifest.xml");
            manifest.setTime(0);
            zip.putNextEntry(manifest);
            zip.write(("<manifest package=\"" + packageName + "\" android:versionCode=\"" + version + "\"/>\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
