/*
 * Runs HttpUtils and HttpRequest against a local JDK HttpServer that echoes each request as
 * "uri|Host|X-Test". HttpDnsResolver.fixedIp sends name lookups to loopback, so a made-up host
 * name reaches the server. Callbacks write into shared AtomicReferences, and await() polls them
 * while idling the main looper.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import app.callback.HttpCallback;
import app.http.callback.StringCallback;
import app.net.HttpDnsResolver;

import okhttp3.Call;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GET requests and downloads through HttpUtils, and the host mapping of its HttpDnsResolver. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    HttpServer server;
    /**
     * Holds the success body, the error status, the exception when no response came, or the
     * downloaded file.
     */
    final AtomicReference<Object> result = new AtomicReference<>();
    /**
     * Holds the thread that ran onSuccess, checked to be the main thread.
     */
    final AtomicReference<Thread> thread = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI() + "|" + exchange.getRequestHeaders().getFirst("Host") + "|"
                    + exchange.getRequestHeaders().getFirst("X-Test")).getBytes(StandardCharsets.UTF_8);
            // "/fail" answers 500 and every other path 200, both with the echo body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        HttpDnsResolver.fixedIp = "127.0.0.1";
    }

    @After
    public void stopServer() {
        server.stop(0);
        // The field is static, so it is cleared to keep it from reaching other tests in the same
        // JVM.
        HttpDnsResolver.fixedIp = null;
    }

    StringCallback callback() {
        return new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                thread.set(Thread.currentThread());
                result.set(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Gives a status code when the server answered, or else the exception. Either one
                // makes result non-null, which ends await.
                result.set(response == null ? e : response.code());
            }
        };
    }

    void await() throws InterruptedException {
        // Waits up to 500 × 10 ms = 5 s. Idling lets callbacks posted to Robolectric's main looper
        // run, since it does not run them by itself.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void namedHostReachesTheFixedIpWithParamsAndHeaders() throws Exception {
        String host = "vod.server.example:" + server.getAddress().getPort();
        HttpUtils.getGetBuilder("http://" + host + "/list").addParam("appid", "a b").header("X-Test", "1").execute(callback());
        await();
        // The space in "a b" is sent as %20. The Host header keeps the name and port even though
        // the connection went to 127.0.0.1.
        assertEquals("/list?appid=a%20b|" + host + "|1", result.get());
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void errorStatusGoesToOnError() throws Exception {
        HttpUtils.getGetBuilder("http://127.0.0.1:" + server.getAddress().getPort() + "/fail").execute(callback());
        await();
        assertEquals(500, result.get());
    }

    @Test
    public void resumingFromAServerThatSendsTheWholeFileRewritesIt() throws Exception {
        File file = File.createTempFile("part", ".apk");
        file.deleteOnExit();
        // The file starts as "old" and resume is true. The server ignores any range and sends the
        // whole body with 200, so the file must hold that body alone. X-Test is absent, so the
        // echo ends in "null".
        Files.write(file.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        new HttpRequest().download("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", file.getPath(), true,
                new HttpCallback<File>() {
                    @Override
                    public void onSuccess(File done) {
                        result.set(done);
                    }
                });
        await();
        assertEquals("/app.apk|127.0.0.1:" + server.getAddress().getPort() + "|null",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
