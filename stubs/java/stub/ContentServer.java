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

import javax.crypto.Cipher;

import com.calvemex.android.iptv.arb.film.JniApi;
import com.calvemex.android.iptv.arb.film.SplashActivity;

import app.net.AppConfig;
import app.net.AppRequests;
import app.net.DnsResolver;
import app.net.HttpDnsResolver;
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
            server.start();
        }
        String address = "127.0.0.1:" + server.getAddress().getPort();
        for (Class<?> settings : new Class<?>[]{AppConfig.class, AppRequests.class, DnsResolver.class, SplashActivity.class}) {
            pointAt(settings, server.getAddress().getPort());
        }
        HttpDnsResolver.fixedIp = "127.0.0.1";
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

    private static String local(String url, int port) {
        HttpUrl parsed = url.startsWith("http") ? HttpUrl.parse(url) : null;
        return parsed == null ? null : parsed.newBuilder().scheme("http").host("127.0.0.1").port(port).build().toString();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        try {
            if (path.equals("/utc")) {
                exchange.getResponseHeaders().add("X-Server-Time", String.valueOf(System.currentTimeMillis() / 1000));
                answer = String.valueOf(System.currentTimeMillis() / 1000);
            } else if (path.endsWith("/cnmfm11.so")) {
                answer = AuthServer.answer(null);
            } else if (path.startsWith("/cf/") && exchange.getRequestMethod().equals("POST")) {
                answer = cfControl(realPath(exchange.getRequestHeaders().getFirst("X-Encrypted-Data")), body);
            } else if (path.equals("/resolve") || path.equals("/dns-query")) {
                answer = dns(query.get("name"));
            } else if (path.equals("/api/home_type")) {
                answer = titles(query.get("lang"));
            } else {
                answer = null;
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

    private static String cfControl(String realPath, String body) {
        return "A".equals(realPath) ? AuthServer.answer(body) : null;
    }

    /** A DNS-over-HTTPS answer: every name the app asks for is served here. */
    private static String dns(String name) {
        JsonObject record = new JsonObject();
        record.addProperty("name", name);
        record.addProperty("type", 1);
        record.addProperty("data", "127.0.0.1:" + server.getAddress().getPort());
        JsonArray answers = new JsonArray();
        answers.add(record);
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", name == null || name.isEmpty() ? 3 : 0);
        if (name != null && !name.isEmpty()) answer.add("Answer", answers);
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
}
