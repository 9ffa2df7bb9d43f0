/*
 * Checks FavoriteActivity, which lists programs added through
 * DramaDatabase.getInstance(...).addProgram in a GridView. A row's text joins the language and the
 * title type with a slash. An item click opens BaseVideoViewActivity for that entry, and a long
 * click followed by the activity's submitButton removes the entry from both the database and the
 * grid.
 */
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
import com.ev.player.model.VodProgram;
import com.yby.v11.chaoneng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Test
    public void showsFavouritesPlaysOneAndDeletesOne() {
        Context app = RuntimeEnvironment.getApplication();
        VodProgram first = new VodProgram("61", "Eta", null, "13", "0");
        // Language EN and title type HD make up the row text EN/HD.
        first.setLanguagenew("EN");
        first.setTitletype("HD");
        DramaDatabase.getInstance(app).addProgram(first);
        DramaDatabase.getInstance(app).addProgram(new VodProgram("62", "Theta", null, "13", "0"));

        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.favorite_list);
        assertEquals(2, grid.getAdapter().getCount());
        // Row 0 shows Eta's EN/HD, so this grid keeps the order in which programs were added.
        TextView langAndTitle = grid.getAdapter().getView(0, null, grid).findViewById(R.id.program_favo_langandtitle);
        assertEquals("EN/HD", langAndTitle.getText().toString());

        // Position 1 is Theta, which is carried to the player as intent_param1.
        grid.performItemClick(null, 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseVideoViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Theta", ((VodProgram) started.getSerializableExtra("intent_param1")).getName());

        // Calls the long-click listener directly for position 0 (Eta), then confirms with the
        // activity's own submit button rather than a popup view.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        activity.submitButton.performClick();
        assertNull(DramaDatabase.getInstance(app).getProgram("61"));
        // getProgram returns null once 61 is deleted, and one row remains.
        assertEquals(1, grid.getAdapter().getCount());
    }
}
