/*
 * Binds menu items into rows of a fixed width, using one of two layouts chosen by whether the item
 * has an icon. Icon rows show the item's drawable, if it has one, on the left of the title. Rows
 * without an icon turn red when their (position, title) pair equals one of six highlight slots,
 * which callers fill through the setters. isHighlighted compares against the slots, and
 * onBindItemHolder calls it for every row without an icon.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ev.player.view.DrawableCenterTextView;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.yby.v11.chaoneng.R;

import menu.MenuItem;

public class MenuAdapter<K extends MenuItem> extends CommonRecyclerViewAdapter {

    // 高亮项的位置列表
    public Pair<Integer, String> firstItem;
    public Pair<Integer, String> secondItem;
    public Pair<Integer, String> thirdItem;
    public Pair<Integer, String> fifthItem;
    public Pair<Integer, String> fourthItem;
    public Pair<Integer, String> sixthItem;
    public int itemWidth;

    public MenuAdapter(Context context, int itemWidth) {
        super(context);
        this.itemWidth = itemWidth;
    }

    /**
     * 判断该项(位置, 标题)是否为高亮项
     */
    public boolean isHighlighted(Pair<Integer, String> item) {
        // Pair.equals compares both parts, so (2, "Audio") matches secondItem only if both the
        // position and the title are equal. Null slots are skipped, and the order of the checks
        // never changes the result.
        if (firstItem != null && item.equals(firstItem)) {
            return true;
        }

        if (secondItem != null && item.equals(secondItem)) {
            return true;
        }

        if (thirdItem != null && item.equals(thirdItem)) {
            return true;
        }

        if (fifthItem != null && item.equals(fifthItem)) {
            return true;
        }

        if (fourthItem != null && item.equals(fourthItem)) {
            return true;
        }

        return sixthItem != null && item.equals(sixthItem);
    }

    @Override
    public int getItemViewType(int position) {
        MenuItem item = (MenuItem) getItem(position);
        // Icon items map to type 1 and all others to type 2. getItemLayoutId turns the type into a
        // layout, and the bind branch reads isWithIcon again, so the two must agree.
        return item.isWithIcon() ? 1 : 2;
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder holder, Object item, int position) {
        MenuItem menuItem = (MenuItem) item;
        if (menuItem.isWithIcon()) {
            LinearLayout linearLayout = holder.getHolder().getView(R.id.list_item_with_icon);
            ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
            params.width = itemWidth;
            linearLayout.setLayoutParams(params);
            DrawableCenterTextView textView = holder.getHolder().getView(com.owen.R.id.title);
            textView.setText(menuItem.getTitle());
            // An id of 0 clears the drawable, so a recycled row does not keep the previous item's
            // icon.
            if (menuItem.getResId() != 0) {
                Drawable drawable = mContext.getResources().getDrawable(menuItem.getResId());
                // setCompoundDrawables needs the bounds set to draw anything, so they are set to
                // the drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(drawable, null, null, null);
            } else {
                textView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            LinearLayout linearLayout = holder.getHolder().getView(R.id.list_item_no_icon);
            ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
            params.width = itemWidth;
            linearLayout.setLayoutParams(params);
            TextView textView = holder.getHolder().getView(com.owen.R.id.title);
            textView.setText(menuItem.getTitle());
            // Only rows without an icon can be highlighted. Because the position is part of the
            // key, the same title at another index is not highlighted.
            if (isHighlighted(new Pair<>(position, menuItem.getTitle()))) {
                textView.setTextColor(mContext.getResources().getColor(R.color.color_red2));
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * These setters do not redraw rows already bound; a new highlight shows only after the rows
     * are bound again.
     */
    public void setThirdItem(Pair<Integer, String> thirdItem) {
        this.thirdItem = thirdItem;
    }

    public void setSixthItem(Pair<Integer, String> sixthItem) {
        this.sixthItem = sixthItem;
    }

    public void setFirstItem(Pair<Integer, String> firstItem) {
        this.firstItem = firstItem;
    }

    public void setFourthItem(Pair<Integer, String> fourthItem) {
        this.fourthItem = fourthItem;
    }

    public void setSecondItem(Pair<Integer, String> secondItem) {
        this.secondItem = secondItem;
    }

    public void setFifthItem(Pair<Integer, String> fifthItem) {
        this.fifthItem = fifthItem;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Any view type other than 1 selects the layout without an icon.
        return viewType == 1 ? R.layout.item_list_menu_with_icon : R.layout.item_list_menu_no_icon;
    }
}
