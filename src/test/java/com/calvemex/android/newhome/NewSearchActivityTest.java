/*
 * Drives the search screen under Robolectric against the local content server. One test types a
 * keyword straight into the edit field and clicks the search button. The other enters a letter
 * with D-pad presses through Remote on a landscape TV-sized screen. Each test waits with
 * waitUntil, which pumps the main looper, until the results or the no-result view appear. It then
 * checks how hits are split into categories and grid items.
 */
package com.calvemex.android.newhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.calvemex.android.model.SearchResModel_Speech;
import com.calvemex.android.model.Second_list_Model;
import com.yby.v11.chaoneng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import host.Remote;
import stub.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class NewSearchActivityTest {

    @Test
    public void searchesByKeywordAndGroupsTheResultsByCategory() throws Exception {
        // The server is started before setup() so the activity's first requests have somewhere to
        // go.
        ContentServer.start();
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        search.editText.setText("night");
        search.findViewById(R.id.ll_search).performClick();
        // Results arrive asynchronously, so the looper is pumped until layRes is shown; without
        // this the lists below would still be empty.
        waitUntil(() -> search.layRes.getVisibility() == View.VISIBLE);

        // Found: Night Shift (series), Night Train (movie), Night Lights (an api14 program, listed
        // under "More") and Night Harbour, a 4K movie that a set-top box (so Robolectric's device
        // for DeviceUtils) leaves out.
        assertEquals(3, search.category_list.size());
        // The category list adapter's first item is the series entry, while category_list indexes
        // 1 and 2 follow in the order Movies, More.
        assertEquals("TV series", ((Second_list_Model) search.speechList.getAdapter().getItem(0)).getName());
        assertEquals("Movies", search.category_list.get(1).getName());
        assertEquals("More", search.category_list.get(2).getName());
        // The grid holds only the first category's hits, so of the three matches it shows just
        // one, Night Shift.
        assertEquals(1, search.speechGrid.getAdapter().getCount());
        assertEquals("Night Shift", ((SearchResModel_Speech.ResProgram) search.speechGrid.getAdapter().getItem(0)).getName());
        // resultMap is keyed by an int; key 14 holds the single program filed under More.
        assertEquals(1, search.resultMap.get(14).size());
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land")
    public void aSearchWithNoMatchShowsTheNoResultMessage() throws Exception {
        ContentServer.start();
        ActivityController<NewSearchActivity> controller = Robolectric.buildActivity(NewSearchActivity.class).setup();
        // Window focus is given so the key presses reach a focused view on the key grid.
        controller.windowFocusChanged(true);
        NewSearchActivity search = controller.get();
        // "Z" on the key grid (six keys a row from "A"), then down to the search button.
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER}) {
            Remote.press(search, key);
        }
        assertEquals("Z", search.editText.getText().toString());
        // The search button's distance below the grid isn't fixed, so DOWN is pressed at most four
        // times and stops once searchLayout holds focus.
        for (int i = 0; i < 4 && !search.searchLayout.hasFocus(); i++) Remote.press(search, KeyEvent.KEYCODE_DPAD_DOWN);
        Remote.press(search, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> search.nullRes.getVisibility() == View.VISIBLE);

        assertTrue(search.nullRes.isShown());
    }

    /**
     * Up to 600 rounds, each advancing the main looper 10 ms and sleeping 10 ms of real time so
     * replies from other threads can land; after about 6 s it returns quietly and the next
     * assertion reports the failure.
     */
    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
