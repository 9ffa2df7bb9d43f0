package p8;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalderen.model.PBVodVideo;

import java.util.List;

/** The catch-up players' episode grid: the videos' names, the one playing highlighted. */
public class VideoListAdapter extends BaseAdapter {
    public final Context context;
    public final List<PBVodVideo> list;
    public int selectedPosition = -1;

    public VideoListAdapter(Context context, List<PBVodVideo> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PBVodVideo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(16, 10, 16, 10);
        view.setText(getItem(position).getName());
        view.setTextColor(position == selectedPosition ? Color.parseColor("#f39910") : Color.WHITE);
        return view;
    }
}
