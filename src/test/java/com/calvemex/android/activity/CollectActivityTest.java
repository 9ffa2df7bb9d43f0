/*
 * Checks CollectActivity against favourites saved through DramaDatabase's VOD DAO. Its
 * RecyclerView lists the newest entry first, a click opens BaseVideoViewActivity, and a long click
 * opens a confirm popup whose submit button deletes the entry. Rows are the real item views,
 * reached through their view holders.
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

import com.calvemex.android.player.BaseVideoViewActivity;
import com.ev.player.model.VodProgram;
import com.yby.v11.chaoneng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    @Test
    public void showsFavouritesNewestFirstPlaysAndDeletesOne() {
        Context app = RuntimeEnvironment.getApplication();
        DramaDatabase.getVodDao(app).insertVod(new VodProgram("71", "Iota", null, "13", "0"));
        DramaDatabase.getVodDao(app).insertVod(new VodProgram("72", "Kappa", null, "13", "0"));

        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        // Runs pending main-looper work so the RecyclerView has laid out its view holders before
        // they are looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView grid = activity.findViewById(R.id.recycler_collect);
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        // Position 0 is Kappa, inserted after Iota.
        assertEquals("Kappa", ((TextView) first.findViewById(R.id.tv_mv_title)).getText().toString());

        first.performClick();
        assertEquals(BaseVideoViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The long click opens the confirm popup, and its submit button performs the deletion.
        first.performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_submit).performClick();
        assertNull(DramaDatabase.getVodDao(app).findVod("72"));
        // Kappa is gone from the DAO, and the adapter count drops from 2 to 1.
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
