/*
 * Checks History2Activity against one progress entry saved with DramaDatabaseTest.saveProgress.
 * The RecyclerView shows the program's title, and a long click confirmed in the popup removes the
 * entry from DramaDatabase.history and shows the empty layout.
 */
package com.calvemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.DramaDatabase;
import app.db.DramaDatabaseTest;

import com.calvemex.android.player.BaseVideoViewActivity14;
import com.ev.player.model.VodProgram;
import com.yby.v11.chaoneng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class History2ActivityTest {

    @Test
    public void showsHistoryPlaysAndDeletesOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Saves episode 0 at 1000 ms; only the title is checked.
        DramaDatabaseTest.saveProgress(app, new VodProgram("81", "Lambda", null, "13", "1"), "0", 1000);

        History2Activity activity = Robolectric.buildActivity(History2Activity.class).setup().get();
        // Runs queued main-looper work so that the row's view holder exists.
        ShadowLooper.idleMainLooper();
        RecyclerView grid = activity.findViewById(R.id.recycler_his);
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Lambda", ((TextView) first.findViewById(R.id.tv_mv_title)).getText().toString());

        first.performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_submit).performClick();
        // The entry is removed from the history table itself, not only from the list.
        assertNull(DramaDatabase.history(app).findBySid("81"));
        // Once the only entry is gone, the empty layout becomes visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_vEmptyLay).getVisibility());
    }
}
