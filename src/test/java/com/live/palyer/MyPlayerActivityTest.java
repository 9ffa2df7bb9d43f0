package com.live.palyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.calvemex.android.iptv.arb.film.MyApplication;
import com.live.palyer.model.Model_Classify;
import com.live.palyer.model.Model_LiveProgram;
import com.veldavia.http.model.EncryptUrlModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.storage.Preferences;
import cache.ProgramCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.ContentServer;

/** The live player started as the home screen starts it, its channels and EPG from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MyPlayerActivityTest {
    String server;

    @Before
    public void channels() throws Exception {
        server = ContentServer.start();
        Preferences.put(RuntimeEnvironment.getApplication(), "firstRun", true);
        MyApplication app = MyApplication.getInstance();
        app.classifyList.clear();
        app.classifyList.addAll(Arrays.asList(new Model_Classify(0, "Favourites", ""), new Model_Classify(1, "News", ""),
                new Model_Classify(2, "Sports", "")));
        app.liveProgramList.clear();
        app.liveProgramList.addAll(Arrays.asList(channel(1, "c11", "World News", "1", "http://" + server + "/live/c11-shift.m3u8"),
                channel(1, "c12", "City News", "2", ""), channel(2, "c21", "Sports One", "3", "")));
    }

    Model_LiveProgram channel(int classify, String id, String name, String order, String shiftUrl) {
        String url = "http://" + server + "/live/" + id + ".m3u8";
        return new Model_LiveProgram(classify, name, "0", url, new ArrayList<>(Arrays.asList(new EncryptUrlModel("line1", url))),
                "", order, "", "1", id, shiftUrl.isEmpty() ? 0 : 1, 0, shiftUrl, 0, 0, 0);
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static String playing(MyPlayerActivity player) {
        return player.player == null || player.player.getCurrentMediaItem() == null ? null
                : player.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    MyPlayerActivity start() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPlayerActivity.class)
                .putStringArrayListExtra("ids", new ArrayList<>()).putExtra("classify", 1).putExtra("channelIndex", 0);
        MyPlayerActivity player = Robolectric.buildActivity(MyPlayerActivity.class, intent).setup().get();
        waitUntil(() -> playing(player) != null && player.epgAdapter != null && player.epgAdapter.getCount() > 0);
        return player;
    }

    static void press(MyPlayerActivity player, int key) {
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    @Test
    public void playsTheChannelShowsItsEpgAndZapsWithUpAndDown() throws Exception {
        MyPlayerActivity player = start();
        assertEquals("http://" + server + "/live/c11.m3u8", playing(player));
        assertEquals(24, player.epgAdapter.getCount());
        assertEquals(View.VISIBLE, player.epgMenuList.getVisibility());
        waitUntil(() -> player.adTextView.getVisibility() == View.VISIBLE);
        assertEquals("Welcome to live TV: press OK for the channel list", player.adTextView.getText().toString());

        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        waitUntil(() -> playing(player).endsWith("c12.m3u8"));
        assertEquals("City News", player.channelNameText.getText().toString());
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        waitUntil(() -> playing(player).endsWith("c11.m3u8"));
        assertEquals("http://" + server + "/live/c11.m3u8", playing(player));
    }

    @Test
    public void longPressAddsAFavouriteAndRemovesItInTheFavourites() throws Exception {
        MyPlayerActivity player = start();
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> player.classifyPrograms.size() == 2);
        assertEquals(View.VISIBLE, player.listLayout.getVisibility());
        player.rightProgramList.getOnItemLongClickListener().onItemLongClick(player.rightProgramList, null, 1, 1);
        assertEquals("c12", new ProgramCache(player).getAll().get(0).getId());
        waitUntil(() -> player.favoritePrograms.size() == 1);

        player.leftItemClickListener.onItemClick(player.leftMenuList, null, 0, 0);
        waitUntil(() -> player.classifyPrograms.size() == 1);
        player.rightProgramList.getOnItemLongClickListener().onItemLongClick(player.rightProgramList, null, 0, 0);
        assertTrue(new ProgramCache(player).getAll().isEmpty());
        assertTrue(player.classifyPrograms.isEmpty());
    }

    @Test
    public void leftStartsTimeShiftAndShowsTheEpgBar() throws Exception {
        MyPlayerActivity player = start();
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        waitUntil(() -> String.valueOf(playing(player)).endsWith("c11-shift.m3u8"));
        assertTrue(MyPlayerActivity.timeShifting);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, player.controlBar.getControlVisibility());
        assertTrue(player.controlBar.epgInRange.size() >= 9);

        // minute steps on the bar: none back from the start, one forward, then the player seeks there
        player.controlBar.duration = 600000;
        player.controlBar.position = 0;
        player.controlBar.seekByMinute(true);
        assertEquals(0, player.controlBar.position);
        player.controlBar.seekByMinute(false);
        assertEquals(60000, player.controlBar.position);
        assertEquals(10, player.controlBar.progressBar.getProgress());
        Thread.sleep(1700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60000, player.controlBar.seekTarget);

        press(player, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, player.controlBar.getControlVisibility());
    }

    @Test
    public void digitsPickAChannelByItsNumberOrSayThereIsNone() throws Exception {
        MyPlayerActivity player = start();
        press(player, KeyEvent.KEYCODE_3);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        waitUntil(() -> playing(player).endsWith("c21.m3u8"));
        assertEquals("Sports One", player.currentProgram.getDname());
        press(player, KeyEvent.KEYCODE_9);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("没有此频道", player.noChannelText.getText().toString());
    }
}
