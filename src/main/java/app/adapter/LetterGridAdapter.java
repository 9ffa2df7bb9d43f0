package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yby.v11.chaoneng.R;

import java.util.List;

public class LetterGridAdapter extends BaseAdapter {
	public List<String> items;
	public LayoutInflater inflater;

	public LetterGridAdapter(Context context, List<String> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Clears the old list in place before swapping, unless the same list is passed again, so any
	 * other holder of that list sees it emptied. The new list is kept by reference. Nothing is
	 * redrawn until notifyDataSetChanged is called.
	 */
	public void updateItems(List<String> l) {
		if (items != l) {
			items.clear();
		}
		items = l;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class LetterViewHolder {
		public TextView label;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LetterViewHolder holder;
		// 第一步：找到item视图的控件id
		if (convertView == null) {
			holder = new LetterViewHolder();
			convertView = inflater.inflate(R.layout.letter_grid_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.le_tview);
			convertView.setTag(holder);
		} else {
			holder = (LetterViewHolder) convertView.getTag();
		}
		// 第二步：为视图填充数据
		holder.label.setText(items.get(position));
		return convertView;
	}
}
