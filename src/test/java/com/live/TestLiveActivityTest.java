/*
 * Opens the live test screen, runs the main looper until its player is ready, and checks that it
 * plays the content server's live stream with its query string.
 */
package com.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.exoplayer2.Player;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.ContentServer;

/** The live test screen plays its stream from the stand-in server as it opens. */
@RunWith(RobolectricTestRunner.class)
public class TestLiveActivityTest {

    @Test
    public void theLiveTestScreenPlaysItsStream() throws Exception {
        TestLiveActivity page = Robolectric.buildActivity(TestLiveActivity.class).setup().get();
        // Up to 500 rounds of 10 ms of looper time plus 10 ms of real sleep, about five seconds
        // each way; the loop ends early once the player is ready.
        for (int i = 0; i < 500 && page.player.getPlaybackState() != Player.STATE_READY; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // A ready player could still be paused, so playWhenReady must also be true.
        assertTrue(page.player.getPlaybackState() == Player.STATE_READY && page.player.getPlayWhenReady());
        assertEquals("http://" + ContentServer.start() + "/stream/my/hbo/live.ts?u=demo_user&p=YOUR_PASSWORD",
                page.player.getCurrentMediaItem().localConfiguration.uri.toString());
    }
}
