/*
 * Shows each DateModel as a two-line row through TextListAdapter: getW() on the first line and
 * getDate() on the second, joined by a newline.
 */
package adapter;

import android.content.Context;

import com.jalderen.model.DateModel;

import java.util.List;

/** The catch-up dates: weekday and date. */
public class DateMenuAdapter extends TextListAdapter<DateModel> {

    public DateMenuAdapter(Context context, List<DateModel> list) {
        super(context, list);
    }

    @Override
    protected String textOf(DateModel item) {
        return item.getW() + "\n" + item.getDate();
    }
}
