/*
 * Exercises the api14 VOD page end to end. open points AppConfig.serverHost at the local content
 * server and builds the page from an intent holding a VodProgram. The tests then wait for the
 * detail reply and check the playing source, the path where the programme is unknown, and
 * teardown. Teardown runs pause, stop and destroy in that order. Each test then polls until fields
 * such as receiverGroup or dataProvider are cleared.
 */
package com.calvemex.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.net.AppConfig;

import com.ev.player.model.VodProgram;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;
import com.yby.v11.chaoneng.R;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.ContentServer;

/** The api14 page: its detail comes over GET /api14/vod/detail, its first episode plays, and leaving it frees the player. */
@RunWith(RobolectricTestRunner.class)
public class BaseVideoViewActivity14Test {

    @Test
    public void theApi14DetailFillsThePageAndPlaysTheFirstEpisode() throws Exception {
        ActivityController<BaseVideoViewActivity14> controller = open("201", "City Detectives");
        BaseVideoViewActivity14 page = controller.get();
        // Player state is awaited before any view is read, so the detail has been applied by the
        // time the director text is checked.
        waitUntil(() -> page.videoView.getState() == BaseInternalPlayer.STATE_STARTED);
        assertEquals("Director: Sam Ortiz", ((TextView) page.findViewById(R.id.video_type)).getText().toString());
        DataSource playing = page.videoView.getDataSource();
        assertEquals("http", playing.getPlayType());
        // Only the path is compared, since the host part is whatever address ContentServer.start
        // returned.
        assertEquals("/vod/201/01_1080P.mp4", Uri.parse(playing.getData()).getPath());

        // leaving the page stops and frees its player (the default kernel), then releases its covers
        controller.pause().stop().destroy();
        // Release can finish after destroy returns, so the looper is pumped until receiverGroup is
        // nulled.
        waitUntil(() -> page.receiverGroup == null);
        assertEquals(BaseInternalPlayer.STATE_IDLE, page.videoView.getState());
        assertNull(page.receiverGroup);
    }

    @Test
    public void aProgrammeTheServerDoesNotKnowHidesTheSpinnerAndLeavingFreesThePage() throws Exception {
        // Sid 999 is one the server has no detail for, so only the spinner is checked, not a
        // player.
        ActivityController<BaseVideoViewActivity14> controller = open("999", "Unknown");
        BaseVideoViewActivity14 page = controller.get();
        waitUntil(() -> page.loadingAnim.getVisibility() == View.GONE);
        assertEquals(View.GONE, page.loadingAnim.getVisibility());

        controller.pause().stop().destroy();
        waitUntil(() -> page.receiverGroup == null);
        assertNull(page.receiverGroup);
    }

    @Test
    public void leavingAsTheDetailArrivesStartsNoPlayer() throws Exception {
        ActivityController<BaseVideoViewActivity14> controller = open("201", "City Detectives");
        BaseVideoViewActivity14 page = controller.get();
        // Up to 300 rounds of a 10 ms sleep and an idle stop as soon as contentInfo is set, so
        // destroy lands right as the detail does.
        for (int i = 0; i < 300 && page.contentInfo == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause().stop().destroy();
        // A never-true condition makes the wait run all 300 rounds, about 3 s, giving any late
        // player start time to happen before the checks.
        waitUntil(() -> false);
        assertNull(page.dataProvider);
        assertEquals(BaseInternalPlayer.STATE_IDLE, page.videoView.getState());
    }

    /** Opens the api14 page for a programme, its detail served by the stand-in server. */
    private static ActivityController<BaseVideoViewActivity14> open(String sid, String name) throws IOException {
        // serverHost is set before the intent is built so the page's detail request goes to this
        // server.
        AppConfig.serverHost = ContentServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseVideoViewActivity14.class)
                .putExtra("intent_param1", new VodProgram(sid, name, null, "2", "1"));
        return Robolectric.buildActivity(BaseVideoViewActivity14.class, intent).setup();
    }

    /**
     * Up to 300 rounds: a real 10 ms sleep first, then 10 ms of looper time; on timeout it returns
     * without failing.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
