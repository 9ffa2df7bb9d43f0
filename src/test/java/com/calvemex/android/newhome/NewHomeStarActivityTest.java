/*
 * Tests the star home screen built from a list_guide extra with three titles: the type tabs, the
 * recommend grid fed through VLayoutFragment.items, the live rows in LiveFragment.allHomeData,
 * digit-key kernel switching, the setting button, the exit popup, a second-level tab, and focus
 * settling in the film grid. start builds a fresh activity before each test. However,
 * VLayoutFragment.items, LiveFragment.allHomeData, MyApplication.historyList and
 * Main_model.Second_Info are static, so data left by one test is visible to the next. The history
 * test clears historyList in a finally block so its entry does not reach other tests.
 */
package com.calvemex.android.newhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.Preferences;

import com.calvemex.android.activity.SettingActivity;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.Main_model;
import com.calvemex.android.newhome.fragment.LiveFragment;
import com.calvemex.android.newhome.fragment.VLayoutFragment;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.live.palyer.MyPlayerActivity;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.veldavia.http.model.HomeDataBean;
import com.yby.v11.chaoneng.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import host.Remote;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class NewHomeStarActivityTest {

    /** The titles the splash hands on: the recommend page, a second-level class and a plain type. */
    static final String GUIDE = "{\"data\":[{\"id\":8888,\"title\":\"Recommend\",\"type\":0},"
            + "{\"id\":1,\"title\":\"Movies\",\"type\":1},{\"id\":17,\"title\":\"Sports\",\"type\":0}]}";

    /**
     * Kept as a field so the focus test can send windowFocusChanged through the controller after
     * setup.
     */
    ActivityController<NewHomeStarActivity> controller;
    NewHomeStarActivity home;

    @Before
    public void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHomeStarActivity.class).putExtra("list_guide", GUIDE);
        controller = Robolectric.buildActivity(NewHomeStarActivity.class, intent).setup();
        home = controller.get();
    }

    /**
     * Runs due main-looper tasks and sleeps 10 ms per round, for at most 600 rounds. Unlike the
     * V10 helper, it does not advance the looper clock. It returns on timeout without failing and
     * leaves that to the assertions that follow.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void showsTheTypeTabsTheRecommendGridsAndTheLiveRows() throws Exception {
        // The adapter holds six tabs although the guide lists three titles; the Live tab at
        // position 0 is one of the added entries, as the last check shows.
        assertEquals(6, home.typeAdapter.size());
        waitUntil(() -> !VLayoutFragment.items.isEmpty() && home.contentFragment.adapter != null
                && home.contentFragment.adapter.getItemCount() > 0);
        assertEquals("Night Train", VLayoutFragment.items.get(0).getName());
        assertTrue(home.contentFragment.adapter.getItemCount() > 0);

        // Selecting position 0 shows the live tab, whose rows arrive asynchronously in
        // LiveFragment.allHomeData, so that list is polled before the checks.
        home.typeList.setSelectedPosition(0);
        waitUntil(() -> !LiveFragment.allHomeData.isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.live_content).getVisibility());
        assertEquals("News", LiveFragment.allHomeData.get(0).getClassify());
        assertFalse(MyApplication.enabledZ);
        TextView first = home.typeList.getChildAt(0).findViewById(R.id.tv_main_title);
        assertEquals("Live", first.getText().toString());
    }

    @Test
    public void withAHistoryTheLiveTabListsEveryCategoryAndOneClickedOpensThePlayer() throws Exception {
        // A non-empty history changes what the live tab lists: the nine categories followed by an
        // entry with classify id 6666 at index 9.
        MyApplication.historyList.add(new HomeDataBean.ListBean());
        try {
            home.typeList.setSelectedPosition(0);
            waitUntil(() -> LiveFragment.allHomeData.size() > 9);
            // the nine live categories and the "more" entry
            assertEquals(10, LiveFragment.allHomeData.size());
            assertEquals(6666, LiveFragment.allHomeData.get(9).getClassifyId());

            TvRecyclerView list = home.liveFragment.getView().findViewById(R.id.live_list);
            waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
            // Starts left by setup are cleared, so the intent polled afterwards is the one the
            // click started.
            shadowOf(home).clearNextStartedActivities();
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            // A one-element array lets the lambda keep the intent it polled, because a lambda can
            // only capture effectively final locals.
            Intent[] started = new Intent[1];
            waitUntil(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
            assertEquals(MyPlayerActivity.class.getName(), started[0].getComponent().getClassName());
        } finally {
            MyApplication.historyList.clear();
        }
    }

    @Test
    public void digitCodesSwitchThePlayerKernelAndTheSettingButtonOpensSettings() {
        // Pressing the digit keys 1, 1, 3, 3 switches the default player plan to id 2, which is
        // stored both in preferences and in PlayerConfig.
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_3}) {
            home.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals(2, Preferences.get(home, "default_plan_id", -1));
        assertEquals(2, PlayerConfig.getDefaultPlan().getId());

        home.findViewById(R.id.ll_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // BACK on the first tabs asks before leaving; cancel keeps the screen
        home.typeList.setSelectedPosition(1);
        // The looper runs so the selection of tab 1 is applied before BACK is handled.
        shadowOf(Looper.getMainLooper()).idle();
        home.onBackPressed();
        PopupWindow exit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(exit.isShowing());
        exit.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void aSecondLevelTabLoadsItsListThenOpensTheSecondPage() throws Exception {
        shadowOf(home).clearNextStartedActivities();
        // onTypeSelected(1) leads to the Movies title. Its second-level list is stored in
        // Main_model.Second_Info under class id 1, and then NewSecondStarActivity is started with
        // classId 1 and levName Movies.
        home.onTypeSelected(1);
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(NewSecondStarActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(1, started[0].getIntExtra("classId", 0));
        assertEquals("Movies", started[0].getStringExtra("levName"));
        assertTrue(Main_model.Second_Info.get(1).contains("speList"));
    }

    @Test
    public void focusMovedDownIntoTheFilmGridSettles() throws Exception {
        // Window focus is needed for the DPAD press below to move focus into the grid.
        controller.windowFocusChanged(true);
        RecyclerView grid = home.contentFragment.recyclerView;
        // the recommend page is shown, then shown again from its cache when its tab's delayed load runs
        waitUntil(() -> grid.getChildCount() > 0 && !home.firstLaunch);
        // One more second of looper time lets the delayed reload run. The grid is then waited on
        // again, because the reload can replace its children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> grid.getChildCount() > 0);
        int[] scrolls = new int[1];
        // Counts each time the grid comes to rest, so repeated scrolling after the focus move
        // shows up as a count above 1.
        grid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) scrolls[0]++;
            }
        });
        Remote.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        View focused = home.getWindow().getDecorView().findFocus();
        assertNotNull(String.valueOf(focused), grid.findContainingItemView(focused));
        // the layout passes that the items' image loads bring ask for no further scroll
        for (int task = 0; task < 3000; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (task % 30 == 0) Thread.sleep(5);
        }
        // At most one settle is allowed, which is the scroll that brings the focused card into
        // view.
        assertTrue("scrolls: " + scrolls[0], scrolls[0] <= 1);
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, grid.getScrollState());
        // Focus must still be on the same card after all those layout passes.
        assertEquals(focused, home.getWindow().getDecorView().findFocus());
    }
}
