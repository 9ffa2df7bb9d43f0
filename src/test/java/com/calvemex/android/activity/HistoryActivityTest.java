/*
 * Checks HistoryActivity, a ListView of progress entries numbered from 1, where a row shows the
 * episode for Epsilon's 01 but no episode for Zeta's play. OK plays the focused entry in
 * BaseVideoViewActivity. A long-held OK deletes the entry at once with no popup. Clicking
 * tv_shanchuyijian clears all entries and shows the empty layout.
 */
package com.calvemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.db.DramaDatabaseTest;

import com.calvemex.android.player.BaseVideoViewActivity;
import com.ev.player.model.VodProgram;
import com.yby.v11.chaoneng.R;

import host.Remote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Test
    public void listsHistoryPlaysAnEntryDeletesOneAndClearsAll() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Saves episode 01 at 3725000 ms, which is 1 h 2 min 5 s, shown as 第1集 and 01:02:05.
        DramaDatabaseTest.saveProgress(app, new VodProgram("51", "Epsilon", null, "13", "0"), "01", 3725000);
        // Saves play as the episode instead of a number, so the row gives only the time 00:01:05.
        DramaDatabaseTest.saveProgress(app, new VodProgram("52", "Zeta", null, "13", "0"), "play", 65000);

        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        controller.windowFocusChanged(true);
        HistoryActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.history_list);
        assertEquals(2, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.history_item_content);
        // The saved order is kept: Epsilon, saved first, is row 1.
        assertEquals("1. 《Epsilon》 观看到 第1集  01:02:05", row.getText().toString());
        TextView film = list.getAdapter().getView(1, null, list).findViewById(R.id.history_item_content);
        assertEquals("2. 《Zeta》 观看到 00:01:05", film.getText().toString());

        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseVideoViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("51", ((VodProgram) started.getSerializableExtra("intent_param1")).getSid());
        // isAuto is passed as the string 1 here.
        assertEquals("1", started.getStringExtra("isAuto"));

        // Held past the list's 500 ms click lock: the row is deleted and the row moving up is not opened.
        Remote.hold(activity, KeyEvent.KEYCODE_DPAD_CENTER, 1500);
        // The held press removed Epsilon directly, with no popup to confirm.
        assertEquals(1, list.getAdapter().getCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A single click on this view clears every remaining entry.
        activity.findViewById(R.id.tv_shanchuyijian).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_vEmptyLay).getVisibility());
    }
}
