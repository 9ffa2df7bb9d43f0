/*
 * Checks under Robolectric that LetterSelectAdapter's getView puts each letter into le_tview and
 * colours the ll_item background by whether its position is the selected one.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.yby.v11.chaoneng.R;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LetterSelectAdapterTest {
    @Test
    public void bindsLettersIntoItsLayoutAndHighlightsTheSelectedOne() {
        LetterSelectAdapter adapter = new LetterSelectAdapter(RuntimeEnvironment.getApplication(), Arrays.asList("A", "B"));
        // Position 1, the letter "B", is selected before any view is built.
        adapter.setSelected(1);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // A null convertView makes each call build a fresh view.
        View second = adapter.getView(1, null, parent);
        assertEquals("B", ((TextView) second.findViewById(R.id.le_tview)).getText().toString());
        assertEquals(Color.parseColor("#ffa54f"), ((ColorDrawable) second.findViewById(R.id.ll_item).getBackground()).getColor());
        View first = adapter.getView(0, null, parent);
        // An unselected position gets the other background colour.
        assertEquals(Color.parseColor("#33FFFFFF"), ((ColorDrawable) first.findViewById(R.id.ll_item).getBackground()).getColor());
    }
}
