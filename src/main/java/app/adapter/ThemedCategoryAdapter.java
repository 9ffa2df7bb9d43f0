/*
 * Lists category names as text rows and highlights the selected one with larger text and a color
 * picked per app package. The constructor chooses selectedColor from the running package name.
 * getView recycles rows through a tag-stored CategoryAdapter.CategoryViewHolder, and bindView
 * styles each row from selectedPosition, highlightWhite and selectedColor.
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

public class ThemedCategoryAdapter extends ItemListAdapter<Second_list_Model> {

    public int selectedPosition = -1;
    public boolean highlightWhite = false;
    /**
     * Must be a string Color.parseColor accepts, such as #RRGGBB or #AARRGGBB. Otherwise binding
     * the selected row throws IllegalArgumentException.
     */
    public String selectedColor = "#F39910";
    public String whiteColor = "#FFFFFF";

    public ThemedCategoryAdapter(Context context, List<Second_list_Model> list) {
        super(context, list);
        // Each of two known package names picks its own highlight color. Any other package, or an
        // exception while reading the name, keeps #F39910.
        try {
            String pkg = context.getPackageName();
            if (pkg.equals("com.yby.v11.shark")) {
                selectedColor = "#FF5AC4F1";
            } else if (pkg.equals("com.yby.v11.chaoneng")) {
                selectedColor = "#ffa54f";
            } else {
                selectedColor = "#F39910";
            }
        } catch (Exception e) {
            selectedColor = "#F39910";
        }
    }

    @SuppressLint("NewApi")
    public final void bindView(CategoryAdapter.CategoryViewHolder holder, int position, View current) {
        Second_list_Model item = items.get(position);
        holder.label.setText(item.getName());

        // Example: with selectedPosition 1 and highlightWhite false, row 1 gets size 24 in
        // selectedColor, while rows 0 and 2 get size 20 in #C8C8C8.
        if (position == selectedPosition) {
            holder.label.setTextSize(24);

            if (highlightWhite) holder.label.setTextColor(Color.parseColor("#FFFFFF"));
            else holder.label.setTextColor(Color.parseColor(selectedColor));

        } else {
            holder.label.setTextSize(20);
            holder.label.setTextColor(Color.parseColor("#C8C8C8"));
        }
    }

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
            current = inflater.inflate(R.layout.search_leftmenu_catgory_item3, null);
            findViews(holder, current);
            current.setTag(holder);
        } else {
            holder = (CategoryAdapter.CategoryViewHolder) convertView.getTag();
            current = convertView;
        }

        bindView(holder, position, current);

        return current;
    }


    public final void findViews(CategoryAdapter.CategoryViewHolder holder, View current) {
        holder.label = current.findViewById(R.id.search_catgory_item_text);
    }

    public void setList(List<Second_list_Model> items) {
        this.items = items;
    }

    /**
     * Unlike setSelectedPosition and setHighlightWhite, this does not notify, so the new color
     * shows only when rows are next bound.
     */
    public void setSelectedColor(String color) {
        this.selectedColor = color;
    }
}
