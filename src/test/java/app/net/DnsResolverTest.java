/*
 * Runs an in-process HttpServer on a loopback port as the DNS-over-HTTPS endpoint, points
 * DnsResolver.googleDnsUrl at it, and checks what ends up in AppConfig.hostIpMap. The first test
 * resolves one name through DnsResolver.resolve and then asks HttpDnsResolver for it. The second
 * feeds an alias chain to resolveAllHosts. The URL, the map and the domain cache are all static,
 * so the @After hook stops the server and clears the map, and the second test restores the domain
 * cache itself.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A DNS-over-HTTPS answer lands in the app's host→IP map, which HttpDnsResolver then answers from. */
@RunWith(RobolectricTestRunner.class)
public class DnsResolverTest {

    HttpServer server;

    @After
    public void stop() {
        server.stop(0);
        // The map is static, so without this the entries written by one test would still be there
        // in the next.
        AppConfig.hostIpMap.clear();
    }

    @Test
    public void resolvedIpIsMappedForLaterRequests() throws Exception {
        // Reset so that the lookup at the end reflects what resolve stored.
        HttpDnsResolver.fixedIp = null;
        AtomicReference<String> query = new AtomicReference<>();
        // Port 0 lets the system pick a free port; the real port is read back through getAddress
        // when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/resolve", exchange -> {
            // Keeps the raw query string so the test can check which parameters the resolver sends
            // along with the host name.
            query.set(exchange.getRequestURI().getQuery());
            byte[] body = "{\"Answer\":[{\"data\":\"127.0.0.7\"}]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The resolver appends the host right after name=; the regex below shows that it then adds
        // an stbnum parameter.
        DnsResolver.googleDnsUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/resolve?name=";
        AtomicReference<String> ip = new AtomicReference<>();
        DnsResolver.resolve("cdn.server.example", new DnsResolver.ResolveCallback() {
            @Override
            public void onSuccess(String answer) {
                ip.set(answer);
            }

            @Override
            public void onError(String errorMessage) {
                ip.set("error " + errorMessage);
            }
        });
        // Same polling as elsewhere: up to 500 rounds of 10 ms, running queued main-looper tasks
        // so that the callback can arrive.
        for (int i = 0; i < 500 && ip.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("127.0.0.7", ip.get());
        // stbnum must be five digits with no leading zero, so 10000 to 99999. The query itself is
        // passed as the failure message so a mismatch shows what was actually sent.
        assertTrue(query.get(), query.get().matches("name=cdn\\.server\\.example&stbnum=[1-9][0-9]{4}"));
        // A fresh HttpDnsResolver returns the address that resolve recorded for this host.
        assertEquals("127.0.0.7", new HttpDnsResolver(true).lookup("cdn.server.example").get(0).getHostAddress());
    }

    @Test
    public void anAliasAnswerMapsTheHostToTheAddressRecord() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/resolve", exchange -> {
            // A type 5 (CNAME) record points the host at another name, then a type 1 (A) record
            // gives that name's address; both names carry the trailing dot that DNS answers use.
            byte[] body = ("{\"Answer\":[{\"name\":\"cdn.server.example.\",\"type\":5,\"data\":\"edge.cdn.example.\"},"
                    + "{\"name\":\"edge.cdn.example.\",\"type\":1,\"data\":\"127.0.0.8\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        DnsResolver.googleDnsUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/resolve?name=";
        // The domain cache is static, so the old map is saved here and put back in the finally
        // block, leaving it unchanged for other code.
        Map<String, String> domains = AppConfig.DomainCache.domains;
        AppConfig.DomainCache.domains = new HashMap<>();
        // The only domain to resolve, given an empty value.
        AppConfig.DomainCache.domains.put("cdn.server.example", "");
        AtomicReference<Integer> done = new AtomicReference<>();
        try {
            // resolveAllHosts signals completion by sending a message to this handler; the what
            // code is stored only as a done flag and is not checked.
            new DnsResolver().resolveAllHosts(new Handler(Looper.getMainLooper(), msg -> {
                done.set(msg.what);
                return true;
            }));
            for (int i = 0; i < 500 && done.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // The host maps to the A record's address and not to the alias name, so the resolver
            // follows the CNAME to the record for edge.cdn.example.
            assertEquals("127.0.0.8", AppConfig.hostIpMap.get("cdn.server.example"));
        } finally {
            AppConfig.DomainCache.domains = domains;
        }
    }
}
