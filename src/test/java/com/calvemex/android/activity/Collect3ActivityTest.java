package com.calvemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import app.db.DramaDatabase;

import com.calvemex.android.player.BaseVideoViewActivity;
import com.calvemex.android.player.BaseVideoViewActivity14;
import com.ev.player.model.VodProgram;
import com.yby.v11.chaoneng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Collect3ActivityTest {

    static VodProgram favourite(String sid, String name, String from) {
        return new VodProgram(sid, name, null, "13", from);
    }

    @Test
    public void showsFavouritesNewestFirstOpensThePageOfTheirSourceAndDeletes() {
        Context app = RuntimeEnvironment.getApplication();
        DramaDatabase.favorites(app).add(favourite("11", "Alpha", "0"));
        DramaDatabase.favorites(app).add(favourite("22", "Beta", "1"));

        Collect3Activity activity = Robolectric.buildActivity(Collect3Activity.class).setup().get();
        GridView grid = activity.findViewById(R.id.recycler_fav);
        assertEquals(2, grid.getAdapter().getCount());
        TextView title = grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_mv_title);
        assertEquals("Beta", title.getText().toString());

        grid.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseVideoViewActivity14.class.getName(), started.getComponent().getClassName());
        assertEquals("22", ((VodProgram) started.getSerializableExtra("intent_param1")).getSid());
        assertEquals("0", started.getStringExtra("isAuto"));
        grid.performItemClick(null, 1, 0);
        assertEquals(BaseVideoViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_submit).performClick();
        assertNull(DramaDatabase.favorites(app).findBySid("22"));
        assertEquals(1, grid.getAdapter().getCount());
    }
}
