/*
 * Builds the player test screen and advances the main looper by one second so the media player can
 * start. It then checks through ShadowMediaPlayer that the activity's mediaPlayer has reached the
 * STARTED state.
 */
package com.calvemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The player test screen plays its video from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void theTestScreenOpensAndPlaysItsVideo() {
        TestActivity page = Robolectric.buildActivity(TestActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.STARTED, ((ShadowMediaPlayer) shadowOf(page.mediaPlayer)).getState());
    }
}
