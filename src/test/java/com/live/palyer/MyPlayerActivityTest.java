/*
 * Reaches the live player the way a user does: the home screen is built with the title guide and
 * waits for the live channel list, then a centre press on its focused Live title starts the player
 * with the intent the home produced. Each test then sends remote keys or calls the player's list
 * listeners, and checks the stream, the EPG, the control bar, the favourites and the popups.
 * waitUntil and played are the shared polling pair: the first advances the main looper and real
 * time together, and the second decides whether a given stream is really playing. Setup resets
 * state before each test because AppConfig.liveLoaded would otherwise stay set from an earlier
 * test.
 */
package com.live.palyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.newhome.NewHomeV10Activity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.yby.v11.chaoneng.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.net.AppConfig;
import app.storage.Preferences;
import cache.ProgramCache;
import host.Remote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.ContentServer;

/** The live player started as the home's Live title starts it, its channels, EPG and media from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class MyPlayerActivityTest {
    /** The home titles as the splash hands them on. */
    static final String GUIDE = "{\"data\":[{\"id\":1,\"title\":\"Movies\",\"type\":1},{\"id\":2,\"title\":\"Series\",\"type\":1}]}";
    String server;

    @Before
    public void server() throws Exception {
        server = ContentServer.start();
        AppConfig.liveLoaded = false; // process-wide: a fresh process loads the live list once
        // Stored before any activity is built, so the home screen and the player both read
        // firstRun as true.
        Preferences.put(RuntimeEnvironment.getApplication(), "firstRun", true);
    }

    /**
     * Each of up to 1000 rounds advances the main looper by 10 ms and sleeps 10 ms so the player
     * and network threads can progress; a condition that is never met costs ten seconds of looper
     * time and about ten seconds of wall time.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * Null when there is no player or no current item; otherwise the current item's URI as text.
     */
    static String playing(MyPlayerActivity player) {
        return player.player == null || player.player.getCurrentMediaItem() == null ? null
                : player.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /** True when the activity's player plays a URI with that ending and has reached the playing state (ready, to play). */
    static boolean played(MyPlayerActivity activity, String ending) {
        SimpleExoPlayer player = activity.player;
        // String.valueOf turns a null URI into the text "null", so endsWith fails instead of
        // throwing; a matching URI also needs no player error, the ready state and playWhenReady.
        return player != null && String.valueOf(playing(activity)).endsWith(ending) && player.getPlayerError() == null
                && player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    /** The home loads the live list; OK on its Live title (focused at start) opens the player. */
    MyPlayerActivity start() throws InterruptedException {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), NewHomeV10Activity.class).putExtra("list_guide", GUIDE);
        // setup runs create, start and resume, and window focus is given so that key handling
        // which needs a focused window works.
        NewHomeV10Activity homeScreen = Robolectric.buildActivity(NewHomeV10Activity.class, home).setup().windowFocusChanged(true).get();
        // Waits until the application marks the TV as initialised, holds three live channels and
        // the home's title adapter has entries, so the centre press lands on a loaded Live title.
        waitUntil(() -> MyApplication.tvInited && MyApplication.getInstance().liveProgramList.size() == 3 && homeScreen.titleAdapter.size() > 0);
        Remote.press(homeScreen, KeyEvent.KEYCODE_DPAD_CENTER);
        // The home may start other activities first; this loop discards started intents until it
        // finds the one for MyPlayerActivity.
        Intent started = shadowOf(homeScreen).getNextStartedActivity();
        while (started != null && !MyPlayerActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(homeScreen).getNextStartedActivity();
        }
        // The player is built from the exact intent the home started, so its extras come from the
        // home screen.
        MyPlayerActivity player = Robolectric.buildActivity(MyPlayerActivity.class, started).setup().windowFocusChanged(true).get();
        // The first channel's live stream, 11.wav, must be playing before start() returns.
        waitUntil(() -> played(player, "/live/11.wav"));
        return player;
    }

    /** LEFT on the live player starts time shift; returns once its bar knows duration and position. */
    MyPlayerActivity startInTimeShift() throws InterruptedException {
        MyPlayerActivity player = start();
        // LEFT is pressed only after the EPG adapter has entries.
        waitUntil(() -> player.epgAdapter != null && player.epgAdapter.getCount() > 0);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        waitUntil(() -> played(player, "/timeshift/11.wav"));
        // Four seconds of looper time let the control bar take up the stream's duration and
        // position before they are polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitUntil(() -> player.controlBar.duration > 0 && player.controlBar.position > 0);
        return player;
    }

    static void press(MyPlayerActivity player, int key) {
        Remote.press(player, key);
    }

    @Test
    public void playsTheChannelShowsItsEpgAndZapsWithUpAndDown() throws Exception {
        MyPlayerActivity player = start();
        assertEquals("http://" + server + "/live/11.wav", playing(player));
        assertTrue(played(player, "/live/11.wav"));
        waitUntil(() -> player.epgAdapter != null && player.epgAdapter.getCount() > 0);
        // The content server's guide for the first channel yields 24 EPG entries.
        assertEquals(24, player.epgAdapter.getCount());
        assertEquals(View.VISIBLE, player.epgMenuList.getVisibility());
        waitUntil(() -> player.adTextView.getVisibility() == View.VISIBLE);
        assertEquals("Welcome to live TV: press OK for the channel list", player.adTextView.getText().toString());
        // The condition is never true, so this runs all 1000 rounds, which is ten seconds of
        // looper time.
        waitUntil(() -> false); // ten seconds on, the channel still plays and MENU offers its audio tracks
        assertTrue(played(player, "/live/11.wav"));
        press(player, KeyEvent.KEYCODE_MENU);
        // The popup that MENU opens must list exactly one audio track for this stream.
        RecyclerView tracks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.audio_recyclerview);
        assertEquals(1, tracks.getAdapter().getItemCount());
        // BACK inside the popup closes it before the zapping keys reach the player.
        Remote.pressIn(tracks, KeyEvent.KEYCODE_BACK);

        // DOWN moves to City News on 12.wav; a second DOWN brings back 11.wav instead of going on
        // to 21.wav.
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        waitUntil(() -> played(player, "/live/12.wav"));
        assertEquals("City News", player.channelNameText.getText().toString());
        assertEquals("http://" + server + "/live/12.wav", playing(player));
        assertTrue(played(player, "/live/12.wav"));
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        waitUntil(() -> String.valueOf(playing(player)).endsWith("/11.wav"));
        assertEquals("http://" + server + "/live/11.wav", playing(player));
    }

    @Test
    public void longPressAddsAFavouriteAndRemovesItInTheFavourites() throws Exception {
        MyPlayerActivity player = start();
        // OK opens the channel list, and the current category then holds two channels.
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> player.classifyPrograms.size() == 2);
        assertEquals(View.VISIBLE, player.listLayout.getVisibility());
        // A long-press on row 1 stores channel 12 as the only ProgramCache entry, and the player's
        // favourites grow to one.
        player.rightProgramList.getOnItemLongClickListener().onItemLongClick(player.rightProgramList, null, 1, 1);
        assertEquals("12", new ProgramCache(player).getAll().get(0).getId());
        waitUntil(() -> player.favoritePrograms.size() == 1);

        // Row 0 of the left menu shows the favourites, so the right list shrinks to that single
        // channel.
        player.leftItemClickListener.onItemClick(player.leftMenuList, null, 0, 0);
        waitUntil(() -> player.classifyPrograms.size() == 1);
        // A long-press on the favourite in that view removes it from the cache and from the shown
        // list at once.
        player.rightProgramList.getOnItemLongClickListener().onItemLongClick(player.rightProgramList, null, 0, 0);
        assertTrue(new ProgramCache(player).getAll().isEmpty());
        assertTrue(player.classifyPrograms.isEmpty());
    }

    @Test
    public void reopeningWithAFavouriteLeavesTheChannelListAsItWas() throws Exception {
        MyPlayerActivity player = start();
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> player.classifyPrograms.size() == 2);
        player.rightProgramList.getOnItemLongClickListener().onItemLongClick(player.rightProgramList, null, 1, 1);
        player.finish();
        // The count is taken after the favourite was added; the reopened player reuses the first
        // player's intent and must leave the shared live list at this size.
        int channels = MyApplication.getInstance().liveProgramList.size();

        MyPlayerActivity again = Robolectric.buildActivity(MyPlayerActivity.class, player.getIntent()).setup().windowFocusChanged(true).get();
        waitUntil(() -> played(again, "/live/11.wav"));
        assertTrue(played(again, "/live/11.wav"));
        assertEquals(channels, MyApplication.getInstance().liveProgramList.size());
    }

    @Test
    public void leftStartsTimeShiftAndShowsTheEpgBar() throws Exception {
        MyPlayerActivity player = start();
        waitUntil(() -> player.epgAdapter != null && player.epgAdapter.getCount() > 0);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        waitUntil(() -> String.valueOf(playing(player)).endsWith("/timeshift/11.wav"));
        // timeShifting is static on MyPlayerActivity, so it is read from the class.
        assertTrue(MyPlayerActivity.timeShifting);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, player.controlBar.getControlVisibility());
        assertFalse(player.controlBar.epgInRange.isEmpty());

        // minute steps on the bar: none back from the start, one forward, then the player seeks there
        player.controlBar.duration = 600000;
        // With a ten-minute duration and position 0, a minute back stays at 0; a minute forward
        // gives 60000, a tenth of the duration, and the bar's progress then reads 10.
        player.controlBar.position = 0;
        player.controlBar.seekByMinute(true);
        assertEquals(0, player.controlBar.position);
        player.controlBar.seekByMinute(false);
        assertEquals(60000, player.controlBar.position);
        assertEquals(10, player.controlBar.progressBar.getProgress());
        // The seek is not immediate: only after 1.7 seconds of real time and a run of the looper
        // does seekTarget hold 60000.
        Thread.sleep(1700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60000, player.controlBar.seekTarget);

        press(player, KeyEvent.KEYCODE_BACK);
        // BACK hides the control bar.
        assertEquals(View.GONE, player.controlBar.getControlVisibility());
    }

    @Test
    public void leftInTimeShiftStepsBackFromTheLiveEndAndExitReturnsToLive() throws Exception {
        MyPlayerActivity player = startInTimeShift();
        // In time shift the bar starts at the live end, so the position equals the duration.
        long end = player.controlBar.duration;
        assertEquals(end, player.controlBar.position);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        // The end must be longer than one minute, or the step back could not move a full 60000.
        assertTrue(end > 60000);
        assertEquals(end - 60000, player.controlBar.position);

        press(player, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, player.controlBar.getControlVisibility());
        // A second BACK, with the bar already hidden, opens the exit popup; LEFT and then OK
        // inside it leave time shift, and live 11.wav plays again.
        press(player, KeyEvent.KEYCODE_BACK);
        View exitPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Remote.pressIn(exitPopup, KeyEvent.KEYCODE_DPAD_LEFT);
        Remote.pressIn(exitPopup, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> played(player, "/live/11.wav"));
        assertFalse(MyPlayerActivity.timeShifting);
        assertEquals("http://" + server + "/live/11.wav", playing(player));
        assertTrue(played(player, "/live/11.wav"));
    }

    @Test
    public void minuteStepsInTimeShiftSeekTheStreamOnceAfterTheLastStep() throws Exception {
        MyPlayerActivity player = startInTimeShift();
        // A one-element array, so the anonymous listener can update the count.
        int[] seeks = {0};
        player.player.addListener(new Player.Listener() {
            @Override
            public void onPositionDiscontinuity(Player.PositionInfo from, Player.PositionInfo to, int reason) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks[0]++;
            }
        });
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        // Three LEFT presses in a row must lead to a single seek once 1.7 seconds of real time
        // have passed and the looper has run.
        Thread.sleep(1700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, seeks[0]);
    }

    @Test
    public void digitsPickAChannelByItsNumberOrSayThereIsNone() throws Exception {
        MyPlayerActivity player = start();
        // After the single digit 3 and three seconds of looper time, the channel numbered 3 plays:
        // Sports One on 21.wav.
        press(player, KeyEvent.KEYCODE_3);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        waitUntil(() -> String.valueOf(playing(player)).endsWith("/21.wav"));
        assertEquals("Sports One", player.currentProgram.getDname());
        // Channel 99 matches nothing, so the player's no-channel text must appear.
        press(player, KeyEvent.KEYCODE_9);
        press(player, KeyEvent.KEYCODE_9);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("没有此频道", player.noChannelText.getText().toString());
    }
}
