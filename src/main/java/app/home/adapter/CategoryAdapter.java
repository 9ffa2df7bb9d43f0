/*
 * Renders category names as rows of one text view each, and highlights the single row whose index
 * equals selectedPosition. The constructor picks the highlight drawable from the running app's
 * package name. setSelectedPosition stores a new index and redraws every row, and getView compares
 * each row's index with it to choose the selected or normal color state list.
 */
package app.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter.ItemListAdapter;
import com.calvemex.android.newhome.model.ItemLeftDataBean;
import com.yby.v11.chaoneng.R;

import java.util.List;

public class CategoryAdapter extends ItemListAdapter<ItemLeftDataBean> {

    /**
     * Starts at -1, which matches no row index, so no row is highlighted until setSelectedPosition
     * is called.
     */
    public int selectedPosition = -1;


    /**
     * Holds a drawable resource id that getView loads as a color state list, not a packed color
     * value.
     */
    public int selectedColor;


    public int normalColor;


    public CategoryAdapter(Context context, List<ItemLeftDataBean> items) {
        super(context, items);

        // Only selectedColor differs between the two known package names and the fallback branch;
        // normalColor is the same resource in all three.
        String packageName = context.getPackageName();
        if (packageName.equals("com.yby.v11.shark")) {
            selectedColor = R.drawable.left_color_click_selector_shark;
            normalColor = R.drawable.vod_left_color_selector;
        } else if (packageName.equals("com.yby.v11.chaoneng")) {
            selectedColor = R.drawable.left_color_click_selector_chaoneng;
            normalColor = R.drawable.vod_left_color_selector;
        } else {
            selectedColor = R.drawable.left_color_click_selector;
            normalColor = R.drawable.vod_left_color_selector;
        }

    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws every row so that the row highlighted before also loses its color.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CategoryViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            holder = new CategoryViewHolder();
            convertView = inflater.inflate(R.layout.left_item, null);
            holder.nameText = convertView.findViewById(R.id.catgory_item_text);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        ItemLeftDataBean category = items.get(position);

        holder.nameText.setText(category.getName());
        if (selectedPosition == position) {
            holder.nameText.setTextColor(context.getResources().getColorStateList(selectedColor));
        } else {
            holder.nameText.setTextColor(context.getResources().getColorStateList(normalColor));
        }
        return convertView;
    }

    public class CategoryViewHolder {
        public TextView nameText;
    }

}
