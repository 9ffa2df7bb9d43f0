/*
 * Lists one channel's ItemModel.Data programmes through TextListAdapter; each row shows only the
 * name, while row views and the highlight come from the base class.
 */
package adapter;

import android.content.Context;

import com.jalderen.model.ItemModel;

import java.util.List;

/** The catch-up programmes of one channel and date. */
public class ContentScheduleAdapter extends TextListAdapter<ItemModel.Data> {

    public ContentScheduleAdapter(Context context, List<ItemModel.Data> list) {
        super(context, list);
    }

    @Override
    protected String textOf(ItemModel.Data item) {
        return item.getName();
    }
}
