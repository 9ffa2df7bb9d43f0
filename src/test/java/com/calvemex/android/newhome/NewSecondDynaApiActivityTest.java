/*
 * Opens the second-level page for class 1 with secondLevName Drama and checks its film list, then
 * the list after each filter value chosen from the MENU panel, on a landscape TV-sized screen. The
 * home screen is driven first to press the class 1 title, and the test waits until the home
 * records a started activity. That recorded activity is not used: the page is built from its own
 * intent carrying classId, levName and secondLevName. names flattens vodList to names so whole
 * lists can be compared in order.
 */
package com.calvemex.android.newhome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.kk.taurus.playerbase.entity.VodBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import host.Remote;
import stub.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class NewSecondDynaApiActivityTest {

    @Test
    public void listsTheFilmsOfTheClassKindNamedBySecondLevNameAndFiltersTheClassByEachValueChosen() throws Exception {
        ContentServer.start();
        // The home loads class 1 ("Movies") when its title is pressed.
        NewHomeV10Activity home = NewHomeV10ActivityTest.startFocusedHome();
        // RIGHT is pressed until the title grid's selection reaches position 3, capped at six
        // presses so a stuck selection can't loop forever.
        for (int i = 0; i < 6 && home.getTitleGridView().getSelectedPosition() < 3; i++) Remote.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        Remote.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        // The wait ends once the home has started any activity.
        NewHomeV10ActivityTest.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSecondDynaApiActivity.class)
                .putExtra("classId", 1).putExtra("levName", "Movies").putExtra("secondLevName", "Drama");
        ActivityController<NewSecondDynaApiActivity> controller = Robolectric.buildActivity(NewSecondDynaApiActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        NewSecondDynaApiActivity dyna = controller.get();
        Remote.press(dyna, KeyEvent.KEYCODE_DPAD_DOWN);
        // vodList fills asynchronously; the wait returns on the first film, and the full list is
        // compared next.
        NewHomeV10ActivityTest.waitUntil(() -> !dyna.vodList.isEmpty());
        assertEquals(List.of("The Long Road", "Night Harbour", "Night Lights"), names(dyna));

        // MENU shows the filter panel, a second MENU focuses its first Region value (Europe): OK filters
        // the class by it, then RIGHT, OK by Asia.
        Remote.press(dyna, KeyEvent.KEYCODE_MENU);
        Remote.press(dyna, KeyEvent.KEYCODE_MENU);
        Remote.press(dyna, KeyEvent.KEYCODE_DPAD_CENTER);
        List<String> europe = List.of("Night Train", "The Long Road", "Night Lights");
        // The wait compares the whole list, not its size, because the Europe list has three films
        // just like the unfiltered one.
        NewHomeV10ActivityTest.waitUntil(() -> names(dyna).equals(europe));
        assertEquals(europe, names(dyna));
        Remote.press(dyna, KeyEvent.KEYCODE_DPAD_RIGHT);
        Remote.press(dyna, KeyEvent.KEYCODE_DPAD_CENTER);
        List<String> asia = List.of("Harbour Lights", "Night Harbour");
        NewHomeV10ActivityTest.waitUntil(() -> names(dyna).equals(asia));
        // Asia swaps the list for two other films, so both the order and the contents of the
        // filtered list are checked.
        assertEquals(asia, names(dyna));
    }

    /**
     * Copies names in vodList order so List.equals checks both contents and order.
     */
    static List<String> names(NewSecondDynaApiActivity dyna) {
        List<String> names = new ArrayList<>();
        for (VodBean.DataBean vod : dyna.vodList) names.add(vod.getName());
        return names;
    }
}
