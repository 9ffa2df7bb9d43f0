/*
 * Tests the V10 home screen against ContentServer. It covers the title row built from the
 * list_guide extra plus fixed ids, each tab's ContentFragment rows, a live channel with no
 * address, the tabs added by source and player modes, second-level titles with and without data,
 * and remote-key focus paths. server starts ContentServer and clears AppConfig.liveLoaded before
 * each test. modes resets both MyApplication modes afterwards, since these values are process-wide
 * and would otherwise carry into the next test. Pages are found with pageOf by each fragment's
 * tabPosition, not by fragment order.
 */
package com.calvemex.android.newhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.leanback.widget.ListRow;

import com.calvemex.android.activity.Collect3Activity;
import com.calvemex.android.activity.History3Activity;
import com.calvemex.android.activity.SettingActivity;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.ev.player.model.VodProgram;
import com.calvemex.android.model.LiveContent;
import com.calvemex.android.model.Vod1Content;
import com.calvemex.android.newhome.fragment.ContentFragment;
import com.calvemex.android.newhome.model.FirstTitleBean;
import com.yby.v11.chaoneng.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.net.AppConfig;
import app.storage.Preferences;
import host.Remote;
import stub.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class NewHomeV10ActivityTest {

    /** The home titles as the splash hands them on; 5 is a second-level title the server has no data for. */
    static final String GUIDE = "{\"data\":[{\"id\":1,\"title\":\"Movies\",\"type\":1},{\"id\":17,\"title\":\"Sports\",\"type\":0},"
            + "{\"id\":2,\"title\":\"Series\",\"type\":1},{\"id\":5,\"title\":\"Music\",\"type\":1}]}";

    @Before
    public void server() throws Exception {
        ContentServer.start();
        AppConfig.liveLoaded = false; // process-wide: a fresh process loads the live list once
    }

    @After
    public void modes() {
        MyApplication.setSourceMode(0);
        MyApplication.setPlayerType(0);
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * Builds the home with GUIDE and waits until the title adapter is filled. It gives no window
     * focus, so the tests that press keys use startFocusedHome instead.
     */
    public static NewHomeV10Activity startHome() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHomeV10Activity.class).putExtra("list_guide", GUIDE);
        NewHomeV10Activity home = Robolectric.buildActivity(NewHomeV10Activity.class, intent).setup().get();
        waitUntil(() -> home.titleAdapter.size() > 0);
        return home;
    }

    /**
     * Collects ids in adapter order. The four guide titles follow 1111, 2222 and 8888; 3333 and 17
     * appear only when the modes are set.
     */
    static List<Integer> titleIds(NewHomeV10Activity home) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < home.titleAdapter.size(); i++) ids.add(((FirstTitleBean.DataBean) home.titleAdapter.get(i)).getId());
        return ids;
    }

    /**
     * Selects the title at position and waits until its page exists and holds more than one row.
     * If that never happens within the wait, pageOf may return null here.
     */
    static ContentFragment page(NewHomeV10Activity home, int position) throws InterruptedException {
        home.getTitleGridView().setSelectedPosition(position);
        waitUntil(() -> pageOf(home, position) != null && pageOf(home, position).rowAdapter.size() > 1);
        return pageOf(home, position);
    }

    /**
     * Searches every fragment in the support manager for the one whose tabPosition matches. It
     * returns null while no page for that position has been made.
     */
    static ContentFragment pageOf(NewHomeV10Activity home, int position) {
        for (Object fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContentFragment && ((ContentFragment) fragment).tabPosition == position) return (ContentFragment) fragment;
        }
        return null;
    }

    @Test
    public void showsTheTitleRowAndEachTabLoadsItsRowsFromTheServer() throws Exception {
        NewHomeV10Activity home = startHome();
        assertEquals(List.of(1111, 2222, 8888, 1, 2, 5), titleIds(home));
        assertEquals("Recommended", ((FirstTitleBean.DataBean) home.titleAdapter.get(2)).getTitle());

        // Position 1 (id 2222) is the live page, whose first row is the Categories row of live
        // classes. Position 2 (id 8888) is the recommend page, and position 3 (id 1) is Movies.
        ListRow live = (ListRow) page(home, 1).rowAdapter.get(0);
        assertEquals("Categories", live.getHeaderItem().getName());
        assertEquals("News", ((LiveContent.DataBean.WidgetsBean) live.getAdapter().get(0)).getDname());
        ListRow picked = (ListRow) page(home, 2).rowAdapter.get(2);
        assertEquals("Picked for you", picked.getHeaderItem().getName());
        assertEquals(3, picked.getAdapter().size());
        ListRow movies = (ListRow) page(home, 3).rowAdapter.get(0);
        assertEquals("Night Train", ((Vod1Content.DataBean.WidgetsBean) movies.getAdapter().get(0)).getName());
        assertTrue(page(home, 0).rowAdapter.get(0) instanceof ListRow);
    }

    @Test
    public void aLiveChannelWithoutAddressLeavesTheOtherLiveRowsShown() throws Exception {
        // The cached live data holds one channel with an empty url list and one with a line; the
        // Categories row must still be built from the News classify.
        Preferences.put("cache_lives", "{\"code\":0,\"data\":[{\"classifyId\":1,\"classify\":\"News\",\"list\":["
                + "{\"id\":\"1\",\"dname\":\"One\",\"url\":\"[]\"},"
                + "{\"id\":\"2\",\"dname\":\"Two\",\"url\":\"[{\\\"line1\\\":\\\"http://127.0.0.1/2\\\"}]\"}]}]}");
        ListRow live = (ListRow) page(startHome(), 1).rowAdapter.get(0);
        assertEquals("Categories", live.getHeaderItem().getName());
        assertEquals("News", ((LiveContent.DataBean.WidgetsBean) live.getAdapter().get(0)).getDname());
    }

    @Test
    public void sourceAndPlayerModesKeepTab17AndAddTheWorldCupTab() throws Exception {
        // With both modes set to 1, 3333 is added after 8888 and 17 stays in the row; with the
        // default modes 17 is left out, as the first test shows.
        MyApplication.setSourceMode(1);
        MyApplication.setPlayerType(1);
        assertEquals(List.of(1111, 2222, 8888, 3333, 1, 17, 2, 5), titleIds(startHome()));
    }

    @Test
    public void clickingASecondLevelTitleOpensItsPage() throws Exception {
        NewHomeV10Activity home = startHome();
        // The title is selected and the looper runs so its view holder exists before its title
        // text is clicked.
        home.getTitleGridView().setSelectedPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        home.getTitleGridView().findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_main_title).performClick();
        Intent[] started = new Intent[1];
        // Polls the application's started intents and passes over any that do not target
        // NewSecondStarActivity, until one does.
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(NewSecondStarActivity.class.getName()));
        assertEquals(NewSecondStarActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(1, started[0].getIntExtra("classId", 0));
        assertEquals("Movies", started[0].getStringExtra("levName"));
        // The loading bar must be hidden again once the title's request has finished.
        assertEquals(View.GONE, home.loadingBar.getVisibility());
    }

    @Test
    public void aSecondLevelTitleWithoutDataShowsTheErrorCode() throws Exception {
        NewHomeV10Activity home = startHome();
        // Index 5 is the Music title with id 5, for which the server has no data, so the error
        // code is expected as a toast.
        home.onTitleClick((FirstTitleBean.DataBean) home.titleAdapter.get(5));
        // Looked for among all toasts: the domain chain's own toast may come right after it.
        waitUntil(() -> ShadowToast.showedToast("Code:100001"));
        assertTrue(ShadowToast.showedToast("Code:100001"));
        assertEquals(View.GONE, home.loadingBar.getVisibility());
    }

    @Test
    public void onTheLiveTabUpFromTheFirstRowAndOkOnBackToTopAtTheEndFocusTheTitleRow() throws Exception {
        NewHomeV10Activity home = startFocusedHome();
        // The tab selected at start is read rather than assumed; the Categories check below
        // confirms it is the live page.
        int tab = home.getTitleGridView().getSelectedPosition();
        waitUntil(() -> pageOf(home, tab) != null && pageOf(home, tab).gridView.getVisibility() == View.VISIBLE);
        ContentFragment page = pageOf(home, tab);
        assertEquals("Categories", ((ListRow) page.rowAdapter.get(0)).getHeaderItem().getName());
        Remote.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(page.gridView.hasFocus());
        Remote.press(home, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(home.getTitleGridView().hasFocus());

        // DOWN goes through both classify rows to the footer
        View backToTop = null;
        // Presses DOWN up to 10 times and stops once the back-to-top footer is found and focused.
        // It is looked up after each press because findViewById returns null until the footer is
        // laid out in the grid.
        for (int i = 0; i < 10 && (backToTop == null || !backToTop.isFocused()); i++) {
            Remote.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
            backToTop = page.gridView.findViewById(R.id.cl_back_to_top);
        }
        assertTrue(backToTop != null && backToTop.isFocused());
        Remote.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(home.getTitleGridView().hasFocus());
    }

    @Test
    public void okOnAFilmCardOpensItsVodPage() throws Exception {
        NewHomeV10Activity home = startFocusedHome();
        // The Movies tab is found by its id 1, then RIGHT is pressed until the selection reaches
        // that index.
        int movies = titleIds(home).indexOf(1);
        while (home.getTitleGridView().getSelectedPosition() < movies) Remote.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitUntil(() -> pageOf(home, movies) != null && pageOf(home, movies).gridView.getVisibility() == View.VISIBLE);
        Remote.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        // Earlier starts are cleared so the next started intent is the one the OK press caused.
        shadowOf(home).clearNextStartedActivities();
        Remote.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent vod = shadowOf(home).getNextStartedActivity();
        assertEquals(BaseVideoViewActivity.class.getName(), vod.getComponent().getClassName());
        // A card press hands the VOD page isAuto "0" and a VodProgram in intent_param1.
        assertEquals("0", vod.getStringExtra("isAuto"));
        assertTrue(vod.getSerializableExtra("intent_param1") instanceof VodProgram);
    }

    @Test
    public void upFromTheTitleRowReachesTheTopButtonsAndOkOpensEach() throws Exception {
        NewHomeV10Activity home = startFocusedHome();
        // UP from the title row lands on the search button, and RIGHT then steps to collect and
        // setting. The search button opens History3Activity.
        Remote.press(home, KeyEvent.KEYCODE_DPAD_UP);
        int[] buttons = {R.id.ll_search, R.id.ll_collect, R.id.ll_setting};
        Class<?>[] screens = {History3Activity.class, Collect3Activity.class, SettingActivity.class};
        shadowOf(home).clearNextStartedActivities();
        for (int i = 0; i < buttons.length; i++) {
            if (i > 0) Remote.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertTrue(home.findViewById(buttons[i]).hasFocus());
            Remote.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Like startHome, but it gives window focus and also waits until the title grid holds focus,
     * as the key-driven tests need.
     */
    static NewHomeV10Activity startFocusedHome() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHomeV10Activity.class).putExtra("list_guide", GUIDE);
        ActivityController<NewHomeV10Activity> controller = Robolectric.buildActivity(NewHomeV10Activity.class, intent).setup();
        controller.windowFocusChanged(true);
        NewHomeV10Activity home = controller.get();
        waitUntil(() -> home.titleAdapter.size() > 0 && home.getTitleGridView().hasFocus());
        return home;
    }
}
