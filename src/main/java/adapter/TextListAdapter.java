package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The list and grid adapters of the live and catch-up screens (and the catch-up players' episode
 * grid, p8.VideoListAdapter): one text row per item; the
 * selected row (the one playing or chosen while the list has no focus; -1 for none) is
 * highlighted.
 */
public abstract class TextListAdapter<T> extends BaseAdapter {
    public final Context context;
    public List<T> list;
    public int selectedPosition = -1;

    protected TextListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    protected abstract String textOf(T item);

    boolean isHighlighted(int position) {
        return position == selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(20, 12, 20, 12);
        view.setTextSize(20);
        view.setText(textOf(getItem(position)));
        view.setTextColor(isHighlighted(position) ? Color.parseColor("#f39910") : Color.WHITE);
        return view;
    }
}
