/*
 * Tests the catch-up flow. PlayBackActivity lists channels, dates and each date's programmes from
 * the local content server. A chosen programme starts NewPBMyPlayerActivity with the whole day's
 * list in the videolist extra. Robolectric only records that start, so the player is built from
 * the recorded intent. Its ExoPlayer is then driven with remote keys, a pop-up of other dates,
 * touch on the seek bar and a host only the app's DNS resolves. server holds the host and port
 * that start() returns before each test, and the expected programme URLs are built from it.
 */
package com.jalderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import com.jalderen.model.ItemModel;
import com.jalderen.model.PBVodVideo;
import com.jalderen.player.NewPBMyPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Remote;

import stub.ContentServer;

/** Catch-up: channels, dates and programmes from the stand-in server; a programme plays in the catch-up player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class PlayBackActivityTest {
    String server;

    @Before
    public void server() throws Exception {
        // Started before each test so every page built afterwards reaches the server and server
        // can build expected URLs.
        server = ContentServer.start();
    }

    /**
     * Up to 500 rounds, about 5 s: 10 ms of looper time then a real 10 ms sleep; a timeout is not
     * reported, the next assertion fails instead.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void showsDatesAndProgrammesAndPlaysOne() throws Exception {
        PlayBackActivity pb = Robolectric.buildActivity(PlayBackActivity.class).setup().get();
        // Both adapters are set only after the dates and today's programmes have arrived.
        waitUntil(() -> pb.dateAdapter != null && pb.contentAdapter != null); // today's programmes first
        assertEquals("World News", pb.leftMenuAdapter.getItem(0).getName());
        assertEquals(7, pb.dateGrid.getAdapter().getCount());

        // Picks date index 1 through the listener itself; the view argument is null.
        pb.dateClickListener.onItemClick(pb.dateGrid, null, 1, 1);
        // Waiting for 24 items, one per hour, also shows the new date's list has replaced the
        // first one.
        waitUntil(() -> pb.contentAdapter != null && pb.contentAdapter.getCount() == 24);
        ItemModel.Data third = pb.items.get(2);
        assertTrue(third.getName().startsWith("02:00 "));
        String day = pb.dates.get(1).getDate().replace("-", "");
        // Index 2 is the 02:00 programme; its URL is channel 11, the date with its dashes removed,
        // then 02.mp4, so a date written with dashes becomes eight digits in the path.
        assertEquals("http://" + server + "/11/" + day + "/02.mp4", third.getUrl());

        // Clicking position 2 only records the player's start, which getNextStartedActivity then
        // returns.
        pb.contentClickListener.onItemClick(pb.contentList, null, 2, 2);
        Intent started = shadowOf(pb).getNextStartedActivity();
        assertEquals(NewPBMyPlayerActivity.class.getName(), started.getComponent().getClassName());
        List<PBVodVideo> videos = (List<PBVodVideo>) started.getSerializableExtra("videolist");
        // All 24 programmes of the day are passed along, not just the one clicked.
        assertEquals(24, videos.size());
        assertEquals("11", videos.get(2).getChannelId());

        NewPBMyPlayerActivity player = Robolectric.buildActivity(NewPBMyPlayerActivity.class, started).setup().windowFocusChanged(true).get();
        Player playing = ((PlayerView) player.findViewById(com.yby.v11.chaoneng.R.id.player_view)).getPlayer();
        // The player starts on the clicked programme, the third of the day.
        assertEquals(third.getUrl(), playing.getCurrentMediaItem().localConfiguration.uri.toString());

        // it plays at its rate; RIGHT shows the bar on its seek bar, and each RIGHT or LEFT there steps 15 s from the shown time as the key is let go; OK pauses
        waitUntil(() -> playing.getCurrentPosition() >= 2000);
        assertTrue(playing.isPlaying());
        android.widget.SeekBar bar = player.findViewById(com.yby.v11.chaoneng.R.id.video_progress);
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT}) {
            long after = System.currentTimeMillis() + 600; // steps closer than 500 ms are dropped
            waitUntil(() -> System.currentTimeMillis() > after);
            int shown = bar.getProgress();
            Remote.press(player, key);
            // shown is read just before the press, so the step is measured from the bar: e.g.
            // shown 5000 with RIGHT expects about 20000, within 1 s either way.
            long step = playing.getCurrentPosition() - shown;
            assertTrue(step + " ms", shown > 0 && Math.abs(step - (key == KeyEvent.KEYCODE_DPAD_RIGHT ? 15000 : -15000)) < 1000);
        }
        waitUntil(playing::isPlaying); // done buffering after the seek
        Remote.press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        long paused = playing.getCurrentPosition();
        // A never-true condition runs the full ~5 s so a player still playing would have moved
        // past the 500 ms allowed.
        waitUntil(() -> false);
        assertTrue(!playing.isPlaying() && Math.abs(playing.getCurrentPosition() - paused) < 500);
        assertEquals(third.getUrl(), playing.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void thePlayersPopUpPlaysAProgrammeOfAnotherDate() throws Exception {
        PlayBackActivity pb = Robolectric.buildActivity(PlayBackActivity.class).setup().windowFocusChanged(true).get();
        waitUntil(() -> pb.dateAdapter != null);
        // 400 ms more of looper time lets the list screen settle before keys are sent.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        // yesterday's programmes from the list screen, its first one opens the player
        Remote.press(pb, KeyEvent.KEYCODE_DPAD_RIGHT);
        Remote.press(pb, KeyEvent.KEYCODE_DPAD_RIGHT);
        Remote.press(pb, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> pb.contentAdapter != null && pb.contentAdapter.getCount() == 24);
        Remote.press(pb, KeyEvent.KEYCODE_DPAD_DOWN);
        Remote.press(pb, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent started = shadowOf(pb).getNextStartedActivity();
        NewPBMyPlayerActivity player = Robolectric.buildActivity(NewPBMyPlayerActivity.class, started).setup().windowFocusChanged(true).get();
        PlayerView view = player.findViewById(com.yby.v11.chaoneng.R.id.player_view);
        String day = pb.dates.get(1).getDate().replace("-", "");
        // Yesterday is date index 1, and its first programme is file 00.
        assertEquals("http://" + server + "/11/" + day + "/00.mp4", view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());

        // MENU's pop-up: the date two days back, then its fourth programme
        Remote.press(player, KeyEvent.KEYCODE_MENU);
        // The MENU pop-up is a PopupWindow, so its keys go to its content view through pressIn
        // rather than to the activity.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Remote.pressIn(popup, KeyEvent.KEYCODE_DPAD_RIGHT);
        Remote.pressIn(popup, KeyEvent.KEYCODE_DPAD_RIGHT);
        Remote.pressIn(popup, KeyEvent.KEYCODE_DPAD_CENTER);
        String other = pb.dates.get(2).getDate().replace("-", "");
        android.widget.ListView items = popup.findViewById(com.yby.v11.chaoneng.R.id.main_list_content);
        // Waits for 24 items whose first URL holds the new date, so the earlier date's 24 items
        // aren't taken for it.
        waitUntil(() -> items.getAdapter() != null && items.getAdapter().getCount() == 24
                && ((ItemModel.Data) items.getAdapter().getItem(0)).getUrl().contains("/" + other + "/"));
        List<String> played = new ArrayList<>();
        // Records a URL only when the player is ready and set to play, so a load that doesn't play
        // isn't counted.
        view.getPlayer().addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY && view.getPlayer().getPlayWhenReady()) {
                    played.add(view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
                }
            }
        });
        // Four DOWNs from the first item reach index 3, file 03, the fourth programme.
        for (int i = 0; i < 4; i++) Remote.pressIn(popup, KeyEvent.KEYCODE_DPAD_DOWN);
        Remote.pressIn(popup, KeyEvent.KEYCODE_DPAD_CENTER);
        String chosen = "http://" + server + "/11/" + other + "/03.mp4";
        waitUntil(() -> played.contains(chosen));
        assertTrue(played.contains(chosen));

        // NEXT on the control bar (LEFT shows it on its seek bar, DOWN reaches its buttons) goes on in that date's programmes
        Remote.press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        Remote.press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        View nextButton = player.findViewById(com.yby.v11.chaoneng.R.id.foward_next);
        // RIGHT at most three times, stopping once the next button has focus.
        for (int i = 0; i < 3 && !nextButton.isFocused(); i++) Remote.press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        Remote.press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        // NEXT moves from 03 to 04 within the same date's list.
        String next = "http://" + server + "/11/" + other + "/04.mp4";
        waitUntil(() -> played.contains(next));
        assertTrue(played.toString(), played.contains(next));
    }

    @Test
    public void aProgrammeOnAHostOnlyTheAppsDnsKnowsPlaysAfterTheFallback() throws Exception {
        // the system can't resolve the host; the DNS fallback asks the app's resolver and loads it again through it
        PBVodVideo video = new PBVodVideo();
        // Only the address is swapped for a .invalid name, which the system never resolves; the
        // port and path stay the server's.
        video.setUrl("http://" + server.replace("127.0.0.1", "catchup.invalid") + "/11/20240101/02.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPBMyPlayerActivity.class)
                .putExtra("videolist", new ArrayList<>(List.of(video)));
        NewPBMyPlayerActivity player = Robolectric.buildActivity(NewPBMyPlayerActivity.class, intent).setup().get();
        Player playing = ((PlayerView) player.findViewById(com.yby.v11.chaoneng.R.id.player_view)).getPlayer();
        // Reaching 1000 ms shows the programme loaded through the fallback and played.
        waitUntil(() -> playing.getCurrentPosition() >= 1000);
        assertTrue(playing.isPlaying());
    }

    @Test
    public void draggingTheBarSeeksAndOkPausesWhileItBuffers() throws Exception {
        PlayBackActivity pb = Robolectric.buildActivity(PlayBackActivity.class).setup().get();
        waitUntil(() -> pb.dateAdapter != null && pb.contentAdapter != null && pb.contentAdapter.getCount() > 0);
        pb.contentClickListener.onItemClick(pb.contentList, null, 0, 0);
        NewPBMyPlayerActivity player = Robolectric.buildActivity(NewPBMyPlayerActivity.class, shadowOf(pb).getNextStartedActivity()).setup().windowFocusChanged(true).get();
        Player playing = ((PlayerView) player.findViewById(com.yby.v11.chaoneng.R.id.player_view)).getPlayer();
        waitUntil(playing::isPlaying);

        // the bar dragged by touch to 10:00 and let go: the player goes there, and OK as it buffers pauses
        android.widget.SeekBar bar = player.findViewById(com.yby.v11.chaoneng.R.id.video_progress);
        // The bar's listener is taken from its shadow and called as a touch would be: start,
        // change with fromUser true, then stop.
        android.widget.SeekBar.OnSeekBarChangeListener touch = shadowOf(bar).getOnSeekBarChangeListener();
        touch.onStartTrackingTouch(bar);
        // 600000 ms is the 10:00 the bar is dragged to.
        touch.onProgressChanged(bar, 600000, true);
        touch.onStopTrackingTouch(bar);
        // The position must land within 1 s of 600000 right after the touch ends, with no looper
        // step in between.
        assertTrue(playing.getCurrentPosition() + " ms", Math.abs(playing.getCurrentPosition() - 600000) < 1000);
        Remote.press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        // playWhenReady is checked rather than isPlaying, since the player may still be buffering
        // after the seek.
        assertTrue(!playing.getPlayWhenReady());
    }
}
