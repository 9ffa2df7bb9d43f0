package com.calvemex.android.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cn.tordarel.utils.common.DLString;

import com.calvemex.android.model.OneKey;
import com.yby.v11.chaoneng.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.ContentServer;

/** The P2P self-check a VOD page opens with key 6: the engine's state for the stream playing. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyCruiseActivityTest {

    @Test
    public void theSelfCheckShowsTheRefusedAuthorizationAndNoPeers() throws Exception {
        String server = ContentServer.start();
        OneKey key = new OneKey();
        key.setPort(DLString.serverPort);
        key.setCurrentStreamId("s1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneKeyCruiseActivity.class).putExtra("OneKey", key);
        ActivityController<OneKeyCruiseActivity> controller = Robolectric.buildActivity(OneKeyCruiseActivity.class, intent);
        controller.get().serverUrls = Collections.singletonList("http://" + server + "/speedtest.bin");
        OneKeyCruiseActivity page = controller.setup().get();
        assertEquals("app鉴权：鉴权失败", ((TextView) page.findViewById(R.id.tv_auth)).getText().toString());
        assertEquals("Peers: 0", ((TextView) page.findViewById(R.id.peersNub)).getText().toString());
        assertEquals("Shared files: 0", ((TextView) page.findViewById(R.id.shareFiles)).getText().toString());
    }
}
