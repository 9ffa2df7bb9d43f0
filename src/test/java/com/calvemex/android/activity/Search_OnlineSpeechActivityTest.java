/*
 * Drives the voice-search results page with the keyword "night" against ContentServer. It waits
 * until the result layout is visible, then uses remote keys to move into the result grid and open
 * a card. The started intent must target BaseVideoViewActivity and carry the program with sid
 * "101". The landscape 1280x720dp qualifier gives the page its TV-sized layout.
 */
package com.calvemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.calvemex.android.player.BaseVideoViewActivity;
import com.ev.player.model.VodProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import host.Remote;
import stub.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class Search_OnlineSpeechActivityTest {

    @Test
    public void theAssistantsKeywordListsResultsByCategoryAndOkOpensOne() throws Exception {
        // The server is started before the activity is built, so the search the page sends has
        // something to answer it.
        ContentServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Search_OnlineSpeechActivity.class).putExtra("keyword", "night");
        ActivityController<Search_OnlineSpeechActivity> controller = Robolectric.buildActivity(Search_OnlineSpeechActivity.class, intent).setup();
        // Window focus is given so the DPAD presses below reach a focused view.
        controller.windowFocusChanged(true);
        Search_OnlineSpeechActivity speech = controller.get();
        waitUntil(() -> speech.resultLayout.getVisibility() == View.VISIBLE);

        // Night Shift is a series (13, listed first), the other three are movies (14).
        assertEquals(2, speech.categories.size());
        // After DOWN the grid holds 3 items, which matches the three movies rather than the single
        // series.
        Remote.press(speech, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(3, speech.speechGrid.getAdapter().getCount());
        Remote.press(speech, KeyEvent.KEYCODE_DPAD_RIGHT);
        Remote.press(speech, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent started = shadowOf(speech).getNextStartedActivity();
        assertEquals(BaseVideoViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("101", ((VodProgram) started.getSerializableExtra("intent_param1")).getSid());
    }

    /**
     * Polls for at most 600 rounds. Each round advances the main looper clock by 10 ms and sleeps
     * 10 ms of real time, so both delayed posts and background threads get to run. On timeout it
     * returns quietly and leaves the failure to the caller's assertions.
     */
    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
