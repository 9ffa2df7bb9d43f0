/*
 * Tests the VOD detail page against the local content server and the app's database. The page
 * fills its texts and episode menus from the detail. The favourites button toggles, and full
 * screen toggles on click. A saved history entry resumes its episode and position, and a P2P line
 * falls back to HTTP. Both decoder choices play, with seeking, pausing and speed. open builds the
 * page for a sid and waits for a data source; fullScreen also marks the device as having no
 * telephony, sets the decoder plan, waits for playback and presses OK. The @After hook resets the
 * plan because setDefaultPlanId is a static setting.
 */
package com.calvemex.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.db.DramaDatabase;
import app.startup.BtStartupTask;
import app.ui.adapter.MenuEpisodeAdapter;

import com.calvemex.android.activity.SettingActivity;
import com.ev.player.model.Model_history;
import com.ev.player.model.VodProgram;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.yby.v11.chaoneng.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.Remote;

import menu.MenuItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stub.ContentServer;

/** The VOD page from its start: the detail from the content stand-in, favourites and history. */
@RunWith(RobolectricTestRunner.class)
public class BaseVideoViewActivityTest {

    /**
     * Sleeps 10 ms then advances the main looper 10 ms, up to 300 rounds; after about 3 s it gives
     * up quietly and leaves the next assertion to fail.
     */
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
        // The null check on getDataSource() comes first so the getData() call can't throw while
        // the detail is still on its way.
        waitFor(() -> page.videoView.getDataSource() != null && page.videoView.getDataSource().getData() != null);
        return page;
    }

    /**
     * The page of sid in full screen, playing on a TV box (no telephony) with the decoder plan (1 ijk,
     * -1 the default); OK on the player went full screen.
     */
    private static BaseVideoViewActivity fullScreen(String sid, int plan) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Set before the activity is built so the page sees it during setup.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        // The plan is set before setup so the player built then uses it.
        PlayerConfig.setDefaultPlanId(plan);
        ContentServer.start();
        Intent intent = new Intent(app, BaseVideoViewActivity.class)
                .putExtra("intent_param1", new VodProgram(sid, "City Detectives", null, "2", "0"))
                .putExtra("isAuto", "0");
        ActivityController<BaseVideoViewActivity> controller = Robolectric.buildActivity(BaseVideoViewActivity.class, intent).setup();
        // Window focus lets the OK press below reach the focused player.
        controller.windowFocusChanged(true);
        BaseVideoViewActivity page = controller.get();
        waitFor(() -> page.videoView.getState() == BaseInternalPlayer.STATE_STARTED);
        Remote.press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        return page;
    }

    @After
    public void defaultDecoder() {
        // Runs after every test, passed or failed, so a test that chose plan 1 doesn't change the
        // decoder of the next one.
        PlayerConfig.setDefaultPlanId(-1);
    }

    @Test
    public void theDetailFillsThePageAndTheFirstEpisodePlaysOverHttp() throws Exception {
        BaseVideoViewActivity page = open("201");
        assertEquals("Starring: Mia Chen, Ravi Patel", ((TextView) page.findViewById(R.id.video_actors)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutSemuaEpisode).getVisibility());
        TvRecyclerView groups = page.findViewById(R.id.episodesMenuList);
        // Two episode groups: with ten episodes in the first, the second's title 11-12 shows the
        // last two of twelve.
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals("11-12", ((MenuItem) ((MenuEpisodeAdapter) groups.getAdapter()).getItem(1)).getTitle());
        DataSource playing = page.videoView.getDataSource();
        assertEquals("http", playing.getPlayType());
        assertEquals("/vod/201/01_1080P.mp4", android.net.Uri.parse(playing.getData()).getPath());

        TvRecyclerView episodes = page.findViewById(R.id.episodesList);
        // Adapter position 3 is the fourth episode, so the source should switch to 04.
        episodes.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The switch is asynchronous, so the file suffix is polled before the path is compared.
        waitFor(() -> page.videoView.getDataSource().getData().endsWith("04_1080P.mp4"));
        assertEquals("/vod/201/04_1080P.mp4", android.net.Uri.parse(page.videoView.getDataSource().getData()).getPath());
        // The episode list still shows only the first group, ten items.
        assertEquals(10, episodes.getAdapter().getItemCount());
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesTheProgramme() throws Exception {
        BaseVideoViewActivity page = open("101");
        Context app = RuntimeEnvironment.getApplication();
        // The same button toggles: the first click adds a favourite row, the second removes it,
        // and findBySid reads the database directly.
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
        // Full screen sets the player's width to the screen width in pixels.
        assertEquals(page.getResources().getDisplayMetrics().widthPixels, player.getLayoutParams().width);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The windowed width is 480 dp converted with the display density, e.g. 960 px at density
        // 2.0.
        assertEquals(Math.round(480 * page.getResources().getDisplayMetrics().density), player.getLayoutParams().width);
    }

    @Test
    public void aSavedEpisodeAndPositionAreResumedAndAnEpisodeChosenInTheMenuStartsFromItsBeginning() throws Exception {
        // Inserted before the page opens so setup finds it: episode 03, 5000 ms in, on the http
        // line.
        Model_history history = new Model_history();
        history.setSubcatid("201");
        history.setPlayIndex("03");
        history.setPlayPos(5000);
        history.setIspsd("http");
        DramaDatabase.getInstance(RuntimeEnvironment.getApplication()).insert(history);
        BaseVideoViewActivity page = fullScreen("201", -1);
        DataSource playing = page.videoView.getDataSource();
        assertEquals("/vod/201/03_1080P.mp4", android.net.Uri.parse(playing.getData()).getPath());
        // At least 5000 shows the saved position was applied, not just the saved episode.
        assertTrue(page.videoView.getCurrentPosition() >= 5000);

        // MENU's first entry lists the episodes: 01 is chosen
        Remote.press(page, KeyEvent.KEYCODE_MENU);
        // After MENU, UP puts focus in featuresList, which at this point holds the episodes.
        Remote.press(page, KeyEvent.KEYCODE_DPAD_UP);
        TvRecyclerView episodes = page.findViewById(R.id.featuresList);
        // LEFT is pressed once per position the focus sits from 0, e.g. twice from position 2, so
        // the loop ends on episode 01 wherever it started.
        for (int at = episodes.getChildAdapterPosition(episodes.getFocusedChild()); at > 0; at--) {
            Remote.press(page, KeyEvent.KEYCODE_DPAD_LEFT);
        }
        Remote.press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        // Both the new file and STATE_STARTED are awaited, so the position check below reads the
        // new episode, not the old one past 5000 ms.
        waitFor(() -> page.videoView.getDataSource().getData().endsWith("01_1080P.mp4") && page.videoView.getState() == BaseInternalPlayer.STATE_STARTED);
        assertEquals("/vod/201/01_1080P.mp4", android.net.Uri.parse(page.videoView.getDataSource().getData()).getPath());
        // Below 5000 shows an episode chosen from the menu starts from its beginning, not from the
        // saved position.
        assertTrue(page.videoView.getCurrentPosition() < 5000);
    }

    @Test
    public void theRoutineLineFallsBackToHttpAndPlaysAfterTheEngineRefuses() throws Exception {
        BtStartupTask.startServer(); // the local P2P engine, as the home starts it
        Model_history history = new Model_history();
        history.setSubcatid("201");
        history.setPlayIndex("02");
        // The saved line is DL for episode 02, so the page opens on that line rather than on http.
        history.setIspsd("DL");
        DramaDatabase.getInstance(RuntimeEnvironment.getApplication()).insert(history);
        BaseVideoViewActivity page = open("201");
        // the engine's HTTP path for the episode's http source, played
        String fallback = "/bt/stream?priv=1&type=tfile&enc=true&uri=";
        // start() is called again here for the host it returns; the expected URL ends in the http
        // source of episode 02 with use-http set.
        String source = "&http-urls=http://" + ContentServer.start() + "/vod/201/02.wav&use-http=true";
        BooleanSupplier played = () -> {
            String data = String.valueOf(page.videoView.getDataSource().getData());
            return data.contains(fallback) && data.endsWith(source) && page.videoView.getState() == BaseInternalPlayer.STATE_STARTED;
        };
        // Each waitFor gives up after about 3 s, so it is retried up to five times, about 15 s in
        // all, for the engine to refuse and the fallback to start.
        for (int i = 0; i < 5 && !played.getAsBoolean(); i++) waitFor(played);
        // The current data is the failure message, showing which URL ended up playing.
        assertTrue(page.videoView.getDataSource().getData(), played.getAsBoolean());
    }

    @Test
    public void ijkPlayerChosenInSettingsPlaysThePage() throws Exception {
        List<ShadowMediaPlayer> devicePlayers = new ArrayList<>();
        // Every device MediaPlayer created from here is recorded, so the newest can be matched to
        // the page's source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> devicePlayers.add(shadow));
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.windowFocusChanged(true);
        SettingActivity settings = controller.get();
        // the kernel row opens its list (MediaPlayer, IjkPlayer, EXOPlayer): the second is chosen
        Remote.press(settings, KeyEvent.KEYCODE_DPAD_CENTER);
        Remote.press(settings, KeyEvent.KEYCODE_DPAD_RIGHT);
        Remote.press(settings, KeyEvent.KEYCODE_DPAD_RIGHT);
        Remote.press(settings, KeyEvent.KEYCODE_DPAD_CENTER);
        // The kernel text is checked before the page opens, so the page is built with IjkPlayer
        // already chosen.
        assertEquals("IjkPlayer", settings.kernelText.getText().toString());

        BaseVideoViewActivity page = open("201");
        waitFor(() -> page.videoView.getState() == BaseInternalPlayer.STATE_STARTED);
        // the ijk decoder's device player plays the episode: no error switched the page to ExoPlayer
        ShadowMediaPlayer ijk = devicePlayers.get(devicePlayers.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, ijk.getState());
        assertEquals(page.videoView.getDataSource().getData(), String.valueOf(ijk.getSourceUri()));
    }

    @Test
    public void withTheDefaultKernelTheFirstEpisodePlaysAtItsRateSeeksOnRightAndPausesOnOk() throws Exception {
        BaseVideoViewActivity page = fullScreen("201", -1);
        long start = android.os.SystemClock.uptimeMillis();
        waitFor(() -> page.videoView.getCurrentPosition() >= 2000);
        // uptimeMillis follows the looper clock under Robolectric, so at least 1500 ms of it
        // passing by 2000 ms of media shows playback runs near its rate rather than jumping ahead.
        assertTrue(android.os.SystemClock.uptimeMillis() - start >= 1500);
        Remote.press(page, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The first RIGHT only moves focus to the seek bar; the second one seeks.
        assertTrue(page.findViewById(R.id.cover_player_controller_seek_bar).isFocused());
        int before = page.videoView.getCurrentPosition();
        Remote.press(page, KeyEvent.KEYCODE_DPAD_RIGHT);
        // 600 ms of looper time lets the seek apply; the position must then be at least 15 s past
        // where it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(page.videoView.getCurrentPosition() >= before + 15000);

        Remote.press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        int paused = page.videoView.getCurrentPosition();
        // A never-true condition runs the full ~3 s, so a player still playing would have moved
        // well past the 500 ms allowed below.
        waitFor(() -> false);
        assertEquals(BaseInternalPlayer.STATE_PAUSED, page.videoView.getState());
        assertTrue(Math.abs(page.videoView.getCurrentPosition() - paused) < 500);
        // The file is still episode 01: seeking and pausing did not change episodes.
        assertEquals("/vod/201/01_1080P.mp4", android.net.Uri.parse(page.videoView.getDataSource().getData()).getPath());
    }

    @Test
    public void menuSpeed1_5xPlaysOnAndFocusStaysOnTheFullScreenPlayer() throws Exception {
        // Plan 1 runs the speed change on the ijk decoder rather than the default one.
        BaseVideoViewActivity page = fullScreen("201", 1);
        Remote.press(page, KeyEvent.KEYCODE_MENU);
        Remote.press(page, KeyEvent.KEYCODE_DPAD_RIGHT);
        Remote.press(page, KeyEvent.KEYCODE_DPAD_UP);
        TvRecyclerView speeds = page.findViewById(R.id.featuresList);
        // Steps towards position 2 from wherever focus lands: RIGHT while below it, LEFT while
        // above; e.g. two RIGHTs from 0, two LEFTs from 4.
        for (int at = speeds.getChildAdapterPosition(speeds.getFocusedChild()); at != 2; at += at < 2 ? 1 : -1) {
            Remote.press(page, at < 2 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
        }
        Remote.press(page, KeyEvent.KEYCODE_DPAD_CENTER);

        assertEquals(BaseInternalPlayer.STATE_STARTED, page.videoView.getState());
        // After the choice, focus must be back on the player, not left in the menu.
        assertTrue(page.findViewById(R.id.layoutVideoView).hasFocus());
        TextView chosen = speeds.getLayoutManager().findViewByPosition(2).findViewById(com.owen.R.id.title);
        assertEquals("1.5x", chosen.getText().toString());
        // The chosen speed is marked by the red2 colour.
        assertEquals(page.getResources().getColor(R.color.color_red2), chosen.getCurrentTextColor());
    }

    @Test
    public void leavingAProgrammeTheServerDoesNotKnowReleasesThePlayerGroup() throws Exception {
        ContentServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseVideoViewActivity.class)
                .putExtra("intent_param1", new VodProgram("999", "Unknown", null, "2", "0"))
                .putExtra("isAuto", "0");
        ActivityController<BaseVideoViewActivity> controller = Robolectric.buildActivity(BaseVideoViewActivity.class, intent).setup();
        BaseVideoViewActivity page = controller.get();
        // A never-true condition lets the full ~3 s pass so the no-such-programme reply is handled
        // before teardown.
        waitFor(() -> false); // the reply (no such programme) arrives
        controller.pause().stop().destroy();
        // playerManager is private, so it is read through ReflectionHelpers until destroy clears
        // it.
        waitFor(() -> ReflectionHelpers.getField(page, "playerManager") == null);
        assertNull(ReflectionHelpers.getField(page, "playerManager"));
    }
}
