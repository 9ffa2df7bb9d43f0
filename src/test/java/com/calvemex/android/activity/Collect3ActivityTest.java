/*
 * Drives Collect3Activity with the remote keys from host.Remote, against favourites saved through
 * DramaDatabase.favorites. The grid lists the newest entry first. OK opens a player chosen by the
 * entry's last constructor argument, and a held OK opens a confirm popup whose submit button
 * deletes the entry from both the database and the grid. The second test deletes the only entry
 * through showDeleteDialog and checks that the empty layout appears.
 */
package com.calvemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.db.DramaDatabase;

import com.calvemex.android.player.BaseVideoViewActivity;
import com.calvemex.android.player.BaseVideoViewActivity14;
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
public class Collect3ActivityTest {

    /**
     * Passes sid, name, null, 13 and the given last argument; in these tests the last argument
     * decides which player class opens.
     */
    static VodProgram favourite(String sid, String name, String from) {
        return new VodProgram(sid, name, null, "13", from);
    }

    @Test
    public void showsFavouritesNewestFirstOpensThePageOfTheirSourceOnOkAndDeletesOnLongOk() {
        Context app = RuntimeEnvironment.getApplication();
        DramaDatabase.favorites(app).add(favourite("11", "Alpha", "0"));
        // Added second, so it is shown first.
        DramaDatabase.favorites(app).add(favourite("22", "Beta", "1"));

        ActivityController<Collect3Activity> controller = Robolectric.buildActivity(Collect3Activity.class).setup();
        // The window gets focus before any of the remote presses below.
        controller.windowFocusChanged(true);
        Collect3Activity activity = controller.get();
        GridView grid = activity.findViewById(R.id.recycler_fav);
        assertEquals(2, grid.getAdapter().getCount());
        TextView title = grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_mv_title);
        // Position 0 holds Beta, the later of the two additions.
        assertEquals("Beta", title.getText().toString());

        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The focused first entry, Beta with last argument 1, opens BaseVideoViewActivity14 and
        // passes the program as intent_param1 with isAuto set to 0.
        assertEquals(BaseVideoViewActivity14.class.getName(), started.getComponent().getClassName());
        assertEquals("22", ((VodProgram) started.getSerializableExtra("intent_param1")).getSid());
        assertEquals("0", started.getStringExtra("isAuto"));
        // RIGHT moves to Alpha, whose last argument 0 opens BaseVideoViewActivity instead.
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(BaseVideoViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Remote.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        // LEFT returns to Beta; the held OK starts nothing and opens the delete popup instead.
        Remote.hold(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Takes the latest popup the application shadow recorded and confirms it with its submit
        // button.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_submit).performClick();
        assertNull(DramaDatabase.favorites(app).findBySid("22"));
        // The same adapter now holds only Alpha, so the grid is updated in place.
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void deletingTheLastFavouriteShowsTheEmptyState() {
        DramaDatabase.favorites(RuntimeEnvironment.getApplication()).add(favourite("33", "Gamma", "0"));
        Collect3Activity activity = Robolectric.buildActivity(Collect3Activity.class).setup().get();
        // With one favourite saved, the empty layout is hidden.
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());

        // Opens the delete dialog directly for position 0 of the activity's item list, without a
        // key press.
        activity.showDeleteDialog(0, activity.items);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_submit).performClick();
        assertEquals(0, activity.gridView.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
    }
}
