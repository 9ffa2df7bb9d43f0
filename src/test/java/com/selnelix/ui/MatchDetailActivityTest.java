/*
 * Opens the match detail screen with a match id and a status extra, and checks what it shows and
 * launches with match data from the content server. A finished match (status 2) fills in its
 * teams, score, group and lineup, lists head-to-head rows on its stats tab and passes a replay
 * video list to the VOD player. A live match (status 1) offers its channels in a dialog and starts
 * the live player on one of them. An upcoming match (status 0) runs a countdown that must stop
 * once the screen is destroyed.
 */
package com.selnelix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalderen.model.PBVodVideo;
import com.jalderen.player.NewPBMyPlayerActivity;
import com.live.palyer.MyPlayerActivity;
import com.yby.v11.chaoneng.R;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class MatchDetailActivityTest {

    /**
     * Up to 600 rounds of idle plus 10 ms of real sleep, about six seconds of wall time; idle runs
     * tasks that are already due without moving the looper clock, so this waits for background
     * responses, not delayed posts.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The server is started before the screen is built, and the screen then loads the match from
     * it; TEAM_A is "?", so a real team name shows that the detail has arrived.
     */
    static MatchDetailActivity open(String id, String status) throws Exception {
        ContentServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class)
                .putExtra("MATCH_ID", id).putExtra("STATUS", status).putExtra("TEAM_A", "?");
        return Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().get();
    }

    static String text(MatchDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDecryptedDetailTheHeadToHeadAndPlaysTheReplay() throws Exception {
        MatchDetailActivity page = open("10001", "2");
        waitUntil(() -> text(page, R.id.team_a_name).equals("Brazil"));
        assertEquals("Japan", text(page, R.id.team_b_name));
        assertEquals("2 : 1", text(page, R.id.match_score));
        assertEquals("A - 1", text(page, R.id.match_group));
        assertEquals("Silva  10", text(page, R.id.lineup_home_players));

        // Focusing the stats tab loads the head-to-head list, which is expected to hold one row
        // scored 0 : 0.
        page.findViewById(R.id.tab_stats_container).requestFocus();
        ViewGroup rows = page.findViewById(R.id.stats_list_container);
        waitUntil(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getChildCount());
        assertEquals("0 : 0", ((TextView) rows.getChildAt(0).findViewById(R.id.stats_score)).getText().toString());

        assertEquals("Replay", text(page, R.id.btn_book));
        // For status 2 the button reads Replay, and a click starts NewPBMyPlayerActivity with a
        // serializable videolist whose first entry is the replay for match 10001.
        page.findViewById(R.id.btn_book).performClick();
        Intent player = shadowOf(page).getNextStartedActivity();
        assertEquals(NewPBMyPlayerActivity.class.getName(), player.getComponent().getClassName());
        List<?> videos = (List<?>) player.getSerializableExtra("videolist");
        assertEquals("http://" + ContentServer.start() + "/pb/replay/10001.wav", ((PBVodVideo) videos.get(0)).getUrl());
    }

    @Test
    public void aLiveMatchOffersItsChannelsAndOpensThePlayerOnOne() throws Exception {
        MatchDetailActivity page = open("10003", "1");
        waitUntil(() -> text(page, R.id.team_a_name).equals("Spain"));
        assertEquals("Watch live", text(page, R.id.btn_book));
        page.findViewById(R.id.btn_book).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView channels = dialog.findViewById(R.id.dialog_channel_list);
        // The dialog's list is measured and laid out by hand at 600 by 400, so its rows exist as
        // children that can be clicked.
        channels.measure(0, 0);
        channels.layout(0, 0, 600, 400);
        assertEquals(2, channels.getAdapter().getItemCount());
        // Clicking the second row starts the live player with channelIndex 21.
        channels.getChildAt(1).performClick();
        Intent player = shadowOf(page).getNextStartedActivity();
        assertEquals(MyPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(21, player.getIntExtra("channelIndex", 0));
        // classify 0 (none chosen yet) is replaced by 8
        assertEquals(8, player.getIntExtra("classify", 0));
    }

    @Test
    public void leavingAnUpcomingMatchStopsItsCountdown() throws Exception {
        ContentServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class)
                .putExtra("MATCH_ID", "10003").putExtra("STATUS", "0")
                .putExtra("START_TIME", String.valueOf(System.currentTimeMillis() / 1000 + 2 * 24 * 3600));
        ActivityController<MatchDetailActivity> controller = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup();
        MatchDetailActivity page = controller.get();
        String minutes = text(page, R.id.countdown_min_2);
        // After destroy, three minutes of looper time pass; a running countdown would change this
        // minute digit, so an unchanged digit shows that it stopped.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(minutes, text(page, R.id.countdown_min_2));
    }
}
