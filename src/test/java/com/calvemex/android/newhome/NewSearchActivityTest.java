package com.calvemex.android.newhome;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.calvemex.android.model.SearchResModel_Speech;
import com.calvemex.android.model.Second_list_Model;
import com.yby.v11.chaoneng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class NewSearchActivityTest {

    @Test
    public void searchesByKeywordAndGroupsTheResultsByCategory() throws Exception {
        ContentServer.start();
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        search.editText.setText("night");
        search.findViewById(R.id.ll_search).performClick();
        waitUntil(() -> search.layRes.getVisibility() == View.VISIBLE);

        // Found: Night Shift (series), Night Train (movie), Night Lights (an api14 program, listed
        // under "More") and Night Harbour, a 4K movie that a set-top box (so Robolectric's device
        // for DeviceUtils) leaves out.
        assertEquals(3, search.category_list.size());
        assertEquals("TV series", ((Second_list_Model) search.speechList.getAdapter().getItem(0)).getName());
        assertEquals("Movies", search.category_list.get(1).getName());
        assertEquals("More", search.category_list.get(2).getName());
        assertEquals(1, search.speechGrid.getAdapter().getCount());
        assertEquals("Night Shift", ((SearchResModel_Speech.ResProgram) search.speechGrid.getAdapter().getItem(0)).getName());
        assertEquals(1, search.resultMap.get(14).size());
    }

    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
