/*
 * Checks that AppRequests.postEncrypted sends a search body, built on RequestBuilder's base body,
 * to the server that ContentServer.start brings up, and that the answer reaches the callback on
 * the main thread. The callback stores its result in an AtomicReference, and the test polls that
 * reference while draining the main looper.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.ContentServer;

/** An encrypted POST (header and device credentials built by RequestBuilder) opened and answered by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppRequestsTest {

    @Test
    public void encryptedSearchReachesTheServerAndItsAnswerComesBackOnTheMainThread() throws Exception {
        ContentServer.start();
        // The search term, page 1 and page size 10 are added on top of whatever fields
        // buildBaseBody supplies.
        JSONObject body = new JSONObject(RequestBuilder.buildBaseBody()).put("data", "harbour").put("page", 1).put("size", 10);
        AtomicReference<String> result = new AtomicReference<>();
        AppRequests.postEncrypted(body.toString(), "H", new AppRequests.Callback() {
            @Override
            public void onSuccess4(String answer) {
                // When the callback runs off the main looper it stores a marker instead of the
                // answer, so the JSON parse below fails rather than the test passing on the wrong
                // thread.
                result.set(Looper.myLooper() == Looper.getMainLooper() ? answer : "off the main thread");
            }

            @Override
            public void onFailure(String error) {
                result.set("failure " + error);
            }
        });
        // Polls up to 500 rounds of 10 ms, about five seconds. Each round runs the tasks queued on
        // the paused main looper, because posted callbacks are only delivered when it is idled.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Any result that is not JSON, such as a failure text or the off-thread marker, makes this
        // line throw.
        JSONArray found = new JSONObject(result.get()).getJSONArray("data");
        assertEquals(2, found.length());
        assertEquals("Harbour Lights", found.getJSONObject(0).getString("n"));
    }
}
