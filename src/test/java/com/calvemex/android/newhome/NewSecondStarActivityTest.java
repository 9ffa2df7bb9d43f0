/*
 * Checks the second-level page whose left list and filter titles come from the JSON that
 * Main_model.Second_Info caches per class id. Its grid loads the videos of the group clicked in
 * that list. The cache is filled before the activity is built so setup can read it. The test then
 * clicks the second group and polls the main looper until vodList fills.
 */
package com.calvemex.android.newhome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calvemex.android.model.Main_model;
import com.calvemex.android.newhome.model.ItemLeftDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class NewSecondStarActivityTest {

    @Test
    public void showsTheLeftListAndLoadsTheChosenGroupIntoTheGrid() throws Exception {
        ContentServer.start();
        // What the home screen caches for title 1 before it opens this page.
        Main_model.Second_Info.put(1, "{\"speList\":[{\"id\":45,\"name\":\"Thriller\"},{\"id\":46,\"name\":\"Drama\"}],"
                + "\"scrList\":[{\"id\":1,\"name\":\"Region\",\"list\":[{\"id\":1,\"name\":\"Europe\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSecondStarActivity.class)
                .putExtra("classId", 1).putExtra("levName", "Movies").putExtra("secondLevName", "");
        NewSecondStarActivity page = Robolectric.buildActivity(NewSecondStarActivity.class, intent).setup().get();

        assertEquals(2, page.leftList.getAdapter().getCount());
        assertEquals("Drama", ((ItemLeftDataBean) page.leftList.getAdapter().getItem(1)).getName());
        assertEquals("Region", page.filterTitle1.getText().toString());

        // Position 1 selects the second entry, Drama.
        page.leftList.performItemClick(null, 1, 1);
        // The grid is filled from a reply, so the looper is pumped until vodList holds any video.
        waitUntil(() -> page.vodList.size() > 0);
        // Under Robolectric DeviceUtils takes the device for a set-top box, which drops the 4K video.
        assertEquals(2, page.gridAdapter.getItemCount());
        assertEquals("The Long Road", page.vodList.get(0).getName());
        assertEquals("Night Lights", page.vodList.get(1).getName());
    }

    /**
     * Polls up to 600 times, 10 ms of looper time then a 10 ms sleep, about 6 s in all, and
     * returns quietly on timeout.
     */
    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
