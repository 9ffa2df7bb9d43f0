package com.jalderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalderen.model.ItemModel;
import com.jalderen.model.PBVodVideo;
import com.jalderen.player.NewPBMyPlayerActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.ContentServer;

/** Catch-up: channels, dates and programmes from the stand-in server; a programme plays in the catch-up player. */
@RunWith(RobolectricTestRunner.class)
public class PlayBackActivityTest {
    String server;

    @Before
    public void server() throws Exception {
        server = ContentServer.start();
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void showsDatesAndProgrammesAndPlaysOne() throws Exception {
        PlayBackActivity pb = Robolectric.buildActivity(PlayBackActivity.class).setup().get();
        waitUntil(() -> pb.dateAdapter != null);
        assertEquals("World News", pb.leftMenuAdapter.getItem(0).getName());
        assertEquals(7, pb.dateGrid.getAdapter().getCount());

        pb.dateClickListener.onItemClick(pb.dateGrid, null, 1, 1);
        waitUntil(() -> pb.contentAdapter != null && pb.contentAdapter.getCount() == 24);
        ItemModel.Data third = pb.items.get(2);
        assertTrue(third.getName().startsWith("02:00 "));
        String day = pb.dates.get(1).getDate().replace("-", "");
        assertEquals("http://" + server + "/c11/" + day + "/02.mp4", third.getUrl());

        pb.contentClickListener.onItemClick(pb.contentList, null, 2, 2);
        Intent started = shadowOf(pb).getNextStartedActivity();
        assertEquals(NewPBMyPlayerActivity.class.getName(), started.getComponent().getClassName());
        List<PBVodVideo> videos = (List<PBVodVideo>) started.getSerializableExtra("videolist");
        assertEquals(24, videos.size());
        assertEquals("c11", videos.get(2).getChannelId());

        NewPBMyPlayerActivity player = Robolectric.buildActivity(NewPBMyPlayerActivity.class, started).setup().get();
        com.google.android.exoplayer2.ui.PlayerView view = player.findViewById(com.yby.v11.chaoneng.R.id.player_view);
        assertEquals(third.getUrl(), view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }
}
