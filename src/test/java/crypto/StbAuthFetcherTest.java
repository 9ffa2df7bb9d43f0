/*
 * Tests the device authentication path in two ways. A real request through AdAuthApi to the first
 * configured URL must return a Base64 answer that does not decrypt with JniApi.commKey but does
 * decrypt with a second key. StbAuthFetcher's parsing of a refusal with no data field must post
 * message 22 with the text Code:000.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.calvemex.android.iptv.arb.film.JniApi;
import com.calvemex.android.iptv.arb.film.MyApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.net.AdAuthApi;
import app.net.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class StbAuthFetcherTest {

    @Test
    public void theEncryptedAuthRequestRoundTripsWithTheStandIn() throws Exception {
        String[] answer = new String[1];
        AdAuthApi.authenticateDevice(AppConfig.cfUrls.get(0) + "/1", "A", "1700000000", new AdAuthApi.AuthCallback() {
            @Override
            public void onSuccess3(String response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(String error) {
                answer[0] = error;
            }
        });
        // Up to 100 rounds of 50 ms sleep plus a looper idle, about five seconds, for either
        // callback to fill answer[0].
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        byte[] raw = Base64.decode(answer[0], Base64.NO_WRAP);
        // Decrypting with commKey gives null, so the reply cannot be read with that key.
        assertNull(MyApplication.getJniApi().decodeAESbyComm(JniApi.commKey.getBytes(), raw));
        JSONObject refusal = new JSONObject(new String(MyApplication.getJniApi().decodeAESbyComm("REPLACE_WITH_KEY".getBytes(), raw)));
        assertEquals(0, refusal.getJSONObject("data").getInt("state"));
    }

    @Test
    public void aRefusalWithoutDataShowsCode000() {
        List<Message> posted = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the dispatched message is recycled after handleMessage
                // returns.
                posted.add(Message.obtain(msg));
            }
        };
        new StbAuthFetcher(handler, RuntimeEnvironment.getApplication()).parseAuthModel("{\"code\":1,\"msg\":\"refused\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22, posted.get(0).what);
        assertEquals("Code:000", posted.get(0).obj);
    }
}
