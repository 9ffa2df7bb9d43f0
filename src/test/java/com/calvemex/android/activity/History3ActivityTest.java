/*
 * Checks History3Activity, which shows progress entries from the history table in a GridView along
 * with the episode and time reached. OK opens BaseVideoViewActivity14, and a held OK opens a
 * confirm popup that deletes the entry. A pause and resume reloads the list from the database, so
 * entries added or cleared elsewhere show up afterwards. The second test shows that a row with a
 * non-numeric sid is left out while the other rows still appear.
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
import app.db.DramaDatabaseTest;

import com.calvemex.android.player.BaseVideoViewActivity14;
import com.google.gson.Gson;
import com.ev.player.model.Model_history;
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
public class History3ActivityTest {

    @Test
    public void showsWatchedEpisodesPlaysOnOkDeletesOnLongOkAndReloadsOnResume() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Saves episode 2 at 65000 ms.
        DramaDatabaseTest.saveProgress(app, new VodProgram("31", "Gamma", null, "13", "1"), "2", 65000);

        ActivityController<History3Activity> controller = Robolectric.buildActivity(History3Activity.class).setup();
        // The window gets focus before the remote presses below.
        controller.windowFocusChanged(true);
        History3Activity activity = controller.get();
        GridView grid = activity.findViewById(R.id.recycler_his);
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("Gamma", ((TextView) row.findViewById(R.id.tv_mv_title)).getText().toString());
        // 65000 ms is 65 s, that is one minute and five seconds, printed as hours, minutes and
        // seconds: 00:01:05.
        assertEquals("Watched to episode 2, 00:01:05", ((TextView) row.findViewById(R.id.tv_play_pos)).getText().toString());

        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseVideoViewActivity14.class.getName(), started.getComponent().getClassName());
        assertEquals("31", ((VodProgram) started.getSerializableExtra("intent_param1")).getSid());

        // The held OK starts no activity; it opens the delete popup.
        Remote.hold(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_submit).performClick();
        assertNull(DramaDatabase.history(app).findBySid("31"));
        // The adapter count drops to 0 straight away, before any resume.
        assertEquals(0, grid.getAdapter().getCount());

        // Saved while the activity is open; the pause and resume below make the grid pick it up.
        DramaDatabaseTest.saveProgress(app, new VodProgram("32", "Delta", null, "13", "0"), "0", 1000);
        controller.pause().resume();
        assertEquals(1, grid.getAdapter().getCount());
        // deleteAll empties the history table, so the next resume leaves the grid empty and shows
        // the empty layout.
        DramaDatabase.getInstance(app).deleteAll(Model_history.class);
        controller.pause().resume();
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_vEmptyLay).getVisibility());
    }

    @Test
    public void keepsTheOtherEntriesWhenOneHasANonNumericSid() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        DramaDatabase db = DramaDatabase.getInstance(app);
        // Rows are written directly as Model_history objects, each carrying its program as Gson
        // JSON; the second row has the non-numeric sid s42.
        db.insert(new Model_history(null, "41", "1", 1000, "13", gson.toJson(new VodProgram("41", "Epsilon", null, "13", "0")), null, 1));
        db.insert(new Model_history(null, "s42", "1", 1000, "13", gson.toJson(new VodProgram("s42", "Zeta", null, "13", "0")), null, 2));

        History3Activity activity = Robolectric.buildActivity(History3Activity.class).setup().get();
        GridView grid = activity.findViewById(R.id.recycler_his);
        // Only Epsilon appears: the s42 row is dropped and the other row is kept.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Epsilon", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_mv_title)).getText().toString());
        // Empties the history table once the checks have passed.
        db.deleteAll(Model_history.class);
    }
}
