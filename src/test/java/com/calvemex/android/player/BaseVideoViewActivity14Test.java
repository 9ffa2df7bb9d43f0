package com.calvemex.android.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import app.net.AppConfig;

import com.ev.player.model.VodProgram;
import com.kk.taurus.playerbase.entity.DataSource;
import com.yby.v11.chaoneng.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.ContentServer;

/** The api14 page: its detail comes over GET /api14/vod/detail and its first episode plays. */
@RunWith(RobolectricTestRunner.class)
public class BaseVideoViewActivity14Test {

    @Test
    public void theApi14DetailFillsThePageAndPlaysTheFirstEpisode() throws Exception {
        AppConfig.serverHost = ContentServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseVideoViewActivity14.class)
                .putExtra("intent_param1", new VodProgram("201", "City Detectives", null, "2", "1"));
        BaseVideoViewActivity14 page = Robolectric.buildActivity(BaseVideoViewActivity14.class, intent).setup().get();
        for (int i = 0; i < 300 && (page.videoView.getDataSource() == null || page.videoView.getDataSource().getData() == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals("Director: Sam Ortiz", ((TextView) page.findViewById(R.id.video_type)).getText().toString());
        DataSource playing = page.videoView.getDataSource();
        assertEquals("http", playing.getPlayType());
        assertEquals("/vod/201/01_1080P.mp4", Uri.parse(playing.getData()).getPath());
    }
}
