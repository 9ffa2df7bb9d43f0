/*
 * Renders category names as list rows. The selected row gets larger text, a highlight color and a
 * wider row, with no animation. getView recycles rows through a tag-stored
 * CategoryAdapter.CategoryViewHolder, and bindView sets text size and color before getView sets
 * the row width. Both setters change the shared selection state and notify, so visible rows are
 * bound again.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvemex.android.model.Second_list_Model;
import com.yby.v11.chaoneng.R;

import java.util.List;

public class CategoryColorAdapter extends ItemListAdapter<Second_list_Model> {

    public int selectedPosition = -1;
    /**
     * When true, the selected row uses #FFFFFF instead of #F39910. Unselected rows always use
     * #C8C8C8.
     */
    public boolean highlightWhite = false;

    public CategoryColorAdapter(Context context, List<Second_list_Model> list) {
        super(context, list);
    }

    @SuppressLint("NewApi")
    public final void bindView(CategoryAdapter.CategoryViewHolder holder, int position) {
        Second_list_Model item = items.get(position);
        holder.label.setText(item.getName());

        if (position == selectedPosition) {
            holder.label.setTextSize(24);

            if (highlightWhite) holder.label.setTextColor(Color.parseColor("#FFFFFF"));
            else holder.label.setTextColor(Color.parseColor("#F39910"));

        } else {
            holder.label.setTextSize(22);
            holder.label.setTextColor(Color.parseColor("#C8C8C8"));
        }
    }

    /**
     * Stores the index and notifies the adapter's observers, so the list calls getView again and
     * both the old and the new selected rows are restyled.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        super.notifyDataSetChanged();
    }

    public void setHighlightWhite(boolean white) {
        this.highlightWhite = white;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryAdapter.CategoryViewHolder holder;
        View current;

        if (convertView == null) {
            holder = new CategoryAdapter.CategoryViewHolder();
            // The row is inflated with no parent, so the root's XML layout attributes are not
            // applied. The size set after bindView is what the row gets.
            current = inflater.inflate(R.layout.search_leftmenu_catgory_item, null);
            findViews(holder, current);
            current.setTag(holder);
        } else {
            holder = (CategoryAdapter.CategoryViewHolder) convertView.getTag();
            current = convertView;
        }

        bindView(holder, position);

        //需要膨胀的是当前项的背景，不是TextView
        if (position == selectedPosition) {
            // Widths are in pixels: the selected row is 250 wide, others 180, and all are 80 high.
            // Both branches run, so a recycled row drops any earlier width.
            current.setLayoutParams(new ViewGroup.LayoutParams(250, 80));
        } else {
            current.setLayoutParams(new ViewGroup.LayoutParams(180, 80));
        }

        return current;
    }


    public final void findViews(CategoryAdapter.CategoryViewHolder holder, View current) {
        holder.label = current.findViewById(R.id.search_catgory_item_text);
    }

    /**
     * Swaps the backing list without notifying. Rows show the new data once something triggers a
     * rebind, such as setSelectedPosition.
     */
    public void setList(List<Second_list_Model> items) {
        this.items = items;
    }

}
