package com.calvemex.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.db.DramaDatabase;
import app.startup.BtStartupTask;
import app.ui.adapter.MenuEpisodeAdapter;

import com.ev.player.model.Model_history;
import com.ev.player.model.VodProgram;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.yby.v11.chaoneng.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import menu.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.ContentServer;

/** The VOD page from its start: the detail from the content stand-in, favourites and history. */
@RunWith(RobolectricTestRunner.class)
public class BaseVideoViewActivityTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static BaseVideoViewActivity open(String sid) throws Exception {
        ContentServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BaseVideoViewActivity.class)
                .putExtra("intent_param1", new VodProgram(sid, "City Detectives", null, "2", "0"))
                .putExtra("isAuto", "0");
        BaseVideoViewActivity page = Robolectric.buildActivity(BaseVideoViewActivity.class, intent).setup().get();
        waitFor(() -> page.videoView.getDataSource() != null && page.videoView.getDataSource().getData() != null);
        return page;
    }

    @Test
    public void theDetailFillsThePageAndTheFirstEpisodePlaysOverHttp() throws Exception {
        BaseVideoViewActivity page = open("201");
        assertEquals("Starring: Mia Chen, Ravi Patel", ((TextView) page.findViewById(R.id.video_actors)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutSemuaEpisode).getVisibility());
        TvRecyclerView groups = page.findViewById(R.id.episodesMenuList);
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals("11-12", ((MenuItem) ((MenuEpisodeAdapter) groups.getAdapter()).getItem(1)).getTitle());
        DataSource playing = page.videoView.getDataSource();
        assertEquals("http", playing.getPlayType());
        assertEquals("/vod/201/01_1080P.mp4", android.net.Uri.parse(playing.getData()).getPath());

        TvRecyclerView episodes = page.findViewById(R.id.episodesList);
        episodes.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitFor(() -> page.videoView.getDataSource().getData().endsWith("04_1080P.mp4"));
        assertEquals("/vod/201/04_1080P.mp4", android.net.Uri.parse(page.videoView.getDataSource().getData()).getPath());
        assertEquals(10, episodes.getAdapter().getItemCount());
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesTheProgramme() throws Exception {
        BaseVideoViewActivity page = open("101");
        Context app = RuntimeEnvironment.getApplication();
        page.findViewById(R.id.action_favorites_id).performClick();
        assertNotNull(DramaDatabase.favorites(app).findBySid("101"));
        page.findViewById(R.id.action_favorites_id).performClick();
        assertNull(DramaDatabase.favorites(app).findBySid("101"));
    }

    @Test
    public void clickingThePlayerTogglesFullScreen() throws Exception {
        BaseVideoViewActivity page = open("101");
        View player = page.findViewById(R.id.layoutVideoView);
        player.performClick();
        assertEquals(page.getResources().getDisplayMetrics().widthPixels, player.getLayoutParams().width);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Math.round(480 * page.getResources().getDisplayMetrics().density), player.getLayoutParams().width);
    }

    @Test
    public void aSavedEpisodeAndPositionAreResumed() throws Exception {
        Model_history history = new Model_history();
        history.setSubcatid("201");
        history.setPlayIndex("03");
        history.setPlayPos(5000);
        history.setIspsd("http");
        DramaDatabase.getInstance(RuntimeEnvironment.getApplication()).insert(history);
        DataSource playing = open("201").videoView.getDataSource();
        assertEquals("/vod/201/03_1080P.mp4", android.net.Uri.parse(playing.getData()).getPath());
        assertEquals(5000, playing.getStartPos());
    }

    @Test
    public void theRoutineLineFallsBackToHttpAndPlaysAfterTheEngineRefuses() throws Exception {
        BtStartupTask.startServer(); // the local P2P engine, as the home starts it
        Model_history history = new Model_history();
        history.setSubcatid("201");
        history.setPlayIndex("02");
        history.setIspsd("DL");
        DramaDatabase.getInstance(RuntimeEnvironment.getApplication()).insert(history);
        BaseVideoViewActivity page = open("201");
        // the engine's HTTP path for the episode's http source, played (to its end, too: the host's audio sink takes a clip at once)
        String fallback = "/bt/stream?priv=1&type=tfile&enc=true&uri=";
        String source = "&http-urls=http://" + ContentServer.start() + "/vod/201/02.wav&use-http=true";
        BooleanSupplier played = () -> {
            String data = String.valueOf(page.videoView.getDataSource().getData());
            int state = page.videoView.getState();
            return data.contains(fallback) && data.endsWith(source)
                    && (state == BaseInternalPlayer.STATE_STARTED || state == BaseInternalPlayer.STATE_PLAYBACK_COMPLETE);
        };
        for (int i = 0; i < 5 && !played.getAsBoolean(); i++) waitFor(played);
        assertTrue(page.videoView.getDataSource().getData(), played.getAsBoolean());
    }
}
