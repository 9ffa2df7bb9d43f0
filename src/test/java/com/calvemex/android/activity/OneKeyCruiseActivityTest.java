/*
 * Opens the one-key cruise page with a OneKey that carries the DLString server port and stream id
 * "s1" in the "OneKey" extra. It first checks the authorization, peer and shared-file labels that
 * setup fills in. It then runs the main looper until the speed test reports completion and checks
 * the average speed label.
 */
package com.calvemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.tordarel.utils.common.DLString;

import com.calvemex.android.model.OneKey;
import com.yby.v11.chaoneng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The P2P self-check a VOD page opens with key 6: the engine's state for the stream playing. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyCruiseActivityTest {

    @Test
    public void theSelfCheckShowsTheRefusedAuthorizationNoPeersAndTheMeasuredSpeed() throws Exception {
        OneKey key = new OneKey();
        key.setPort(DLString.serverPort);
        key.setCurrentStreamId("s1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneKeyCruiseActivity.class).putExtra("OneKey", key);
        OneKeyCruiseActivity page = Robolectric.buildActivity(OneKeyCruiseActivity.class, intent).setup().get();
        assertEquals("app鉴权：鉴权失败", ((TextView) page.findViewById(R.id.tv_auth)).getText().toString());
        assertEquals("Peers: 0", ((TextView) page.findViewById(R.id.peersNub)).getText().toString());
        assertEquals("Shared files: 0", ((TextView) page.findViewById(R.id.shareFiles)).getText().toString());

        // the speed test downloads the first test file the stand-in serves
        TextView speed = page.findViewById(R.id.real_time_speed);
        // The speed test finishes asynchronously, so each round runs the main looper and sleeps 10
        // ms, for at most 1000 rounds. A timeout is not reported here; it shows up as a text
        // mismatch in the assertion below.
        for (int i = 0; i < 1000 && !"Speed test completed".contentEquals(speed.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Speed test completed", speed.getText().toString());
        // The expected text is built with the activity's own speedFormat, so the check holds
        // whatever rounding that format applies to averageSpeedMbps.
        assertTrue(page.averageSpeedMbps > 0);
        assertEquals("Average speed: " + page.speedFormat.format(page.averageSpeedMbps) + "Mbps",
                ((TextView) page.findViewById(R.id.average_speed)).getText().toString());
    }
}
