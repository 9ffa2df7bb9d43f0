/*
 * Base adapter for lists: keeps the context, one LayoutInflater made from it, and the caller's
 * list by reference, so changes to that list show after notifyDataSetChanged. Item ids equal
 * positions.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器基类
 */
public abstract class ItemListAdapter<T> extends BaseAdapter{
	public Context context;
	public List<T> items;
	public LayoutInflater inflater;

	public ItemListAdapter(Context context, List<T> items2) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items2;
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
