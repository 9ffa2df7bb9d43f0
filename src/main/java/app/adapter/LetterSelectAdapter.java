/*
 * Shows a list of strings as rows and highlights one selected position with a color chosen from
 * the app's package name. setSelected stores the position and asks for a redraw. getView then
 * paints the matching row with that color and every other row with a fixed unselected color. Each
 * row keeps a cached holder in its tag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yby.v11.chaoneng.R;

import java.util.List;

public class LetterSelectAdapter extends BaseAdapter {

	public List<String> items;
	public LayoutInflater inflater;
	/**
	 * -1 matches no position, so no row is highlighted until setSelected is called.
	 */
	public int selectedPos = -1;// 选中的位置
	public String selectedColor;

	public LetterSelectAdapter(Context context, List<String> items) {
		super();
		this.items = items;
		inflater = LayoutInflater.from(context);
		// 根据packagename 来判断颜色
		try {
			// Two known package names get their own highlight color, and any other name gets the
			// default.
			String thispkname = context.getPackageName();
			if (thispkname.equals("com.yby.v11.shark")) {
				selectedColor = "#FF5AC4F1";
			} else if (thispkname.equals("com.yby.v11.chaoneng")) {
				selectedColor = "#ffa54f";
			} else{
				selectedColor = "#F39910";
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Same default as the last branch, so selectedColor is set even if the lookup throws.
			selectedColor = "#F39910";
		}
	}

	public void setSelected(int pos) {
		selectedPos = pos;
		this.notifyDataSetChanged();
	}

	public class LetterSelectViewHolder {
		public TextView label;
		public LinearLayout container;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LetterSelectViewHolder holder;
		// 第一步：找到item视图的控件id
		if (convertView == null) {
			holder = new LetterSelectViewHolder();
			convertView = inflater.inflate(R.layout.new_letter_grid_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.le_tview);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_item);
			convertView.setTag(holder);
		} else {
			holder = (LetterSelectViewHolder) convertView.getTag();
		}
		// 第二步：为视图填充数据
		holder.label.setText(items.get(position));
		// Both branches set a color, so a recycled row never keeps the previous row's highlight.
		if (selectedPos == position) {
			holder.container.setBackgroundColor(Color.parseColor(selectedColor));

		} else {
			holder.container.setBackgroundColor(Color.parseColor("#33FFFFFF"));

		}
		return convertView;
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
}
