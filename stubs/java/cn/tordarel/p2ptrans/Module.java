package cn.tordarel.p2ptrans;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the local P2P engine (a native library that can't be had), which P2PTrans starts
 * with run("[ip:]port") and then asks over HTTP on that port, reading {code, message, data}.
 * Licence checks stay in force: the stream key (/bt/api/enablestream?k=) is always refused, so no
 * stream can be started (/bt/api/stream/start refuses as well), and the tracker authorization
 * (/bt/api/set/auth) is always refused, the engine reporting it through P2PTrans.AuthCallBack with
 * code 200 (failed). The rest answers from the stand-in's own state: it takes the directories
 * it is given, holds no streams and has no connections. Its media path /bt/stream plays only in
 * HTTP mode (use-http=true), where the engine takes the file from the given http source
 * (http-urls): the stand-in sends the player there; any other /bt/stream is not found.
 */
public class Module {
    private static final String OK = "{\"code\":0,\"message\":\"success\"}";
    private static final String KEY_REFUSED = "{\"code\":-4,\"message\":\"bad key\"}";
    private static final String AUTH_REFUSED = "{\"code\":200,\"message\":\"auth failed\"}";
    private static final String NO_STREAM = "{\"code\":-1,\"message\":\"no such stream\"}";

    /** The stand-in writes no log. */
    public void setLogLevel(int level) {
    }

    /** Starts the engine on the given "[ip:]port"; 0 once it runs, -1 when the port is taken. */
    public synchronized int run(String address) {
        int colon = address.lastIndexOf(':');
        try {
            InetAddress host = colon < 0 ? InetAddress.getLoopbackAddress() : InetAddress.getByName(address.substring(0, colon));
            HttpServer server = HttpServer.create(new InetSocketAddress(host, Integer.parseInt(address.substring(colon + 1))), 0);
            server.createContext("/", this::answer);
            server.start();
            return 0;
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        if (path.equals("/bt/stream") && query != null && query.contains("&use-http=true") && query.contains("&http-urls=http")) {
            String source = query.substring(query.indexOf("&http-urls=") + 11, query.indexOf("&use-http=true"));
            exchange.getResponseHeaders().set("Location", source);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        String body;
        int status = 200;
        if (path.equals("/bt/api/conns")) {
            body = "{\"code\":0,\"message\":\"success\",\"data\":{\"connections\":[]}}";
        } else if (path.equals("/bt/api/set/auth")) {
            body = AUTH_REFUSED;
        } else if (path.equals("/bt/api/set/filedir") || path.equals("/bt/api/set/torrentdir")) {
            body = OK;
        } else if (path.equals("/bt/api/enablestream") || path.equals("/bt/api/stream/start")) {
            body = KEY_REFUSED;
        } else if (path.equals("/bt/api/stream/stopall") || path.equals("/http/stop")) {
            body = OK;
        } else if (path.startsWith("/bt/api/stream") || path.equals("/bt/api/streaminfo")) {
            body = NO_STREAM;
        } else {
            status = 404;
            body = NO_STREAM;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        if (body == AUTH_REFUSED) {
            P2PTrans.AuthCallBack(AUTH_REFUSED);
        }
    }
}
