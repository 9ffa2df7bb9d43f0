/*
 * Shows each Second_list_Model's name as one text row in a list, reusing recycled rows through a
 * holder stored as the row's tag. getView inflates or recycles a row, findViews caches its
 * TextView, and bindView fills it. The row whose index equals selectedPosition gets larger text
 * and a slight scale-up to 1.01.
 */
package app.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvemex.android.model.Second_list_Model;
import com.yby.v11.chaoneng.R;

import java.util.List;

public class CategoryAdapter extends ItemListAdapter<Second_list_Model> {

    /**
     * Index of the highlighted row. The value -1 matches no row because list positions start at 0.
     * Setting it does not refresh the list by itself.
     */
    public int selectedPosition = -1;

    public CategoryAdapter(Context context, List<Second_list_Model> list) {
        super(context, list);
    }

    @SuppressLint("NewApi")
    public final void bindView(CategoryViewHolder holder, int position) {
        Second_list_Model item = items.get(position);
        holder.label.setText(item.getName());

        // Both branches set the text size, so a recycled row that was highlighted goes back to 22
        // when it is bound to another position. Example: with selectedPosition 2, row 2 gets size
        // 25 and rows 0 and 1 get 22.
        if (selectedPosition == position) {
            holder.label.setTextSize(25);

            ObjectAnimator animator1 = ObjectAnimator.ofFloat(holder.label, "scaleX", 1f, 1.01f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(holder.label, "scaleY", 1f, 1.01f);

            AnimatorSet as = new AnimatorSet();
            as.playTogether(animator1, animator2);
            as.start();

        } else {
            holder.label.setTextSize(22);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        View current;
        if (convertView == null) {
            holder = new CategoryViewHolder();
            current = inflater.inflate(R.layout.search_leftmenu_catgory_item, null);
            findViews(holder, current);
            current.setTag(holder);
        } else {
            // The cast holds because every row this adapter creates gets its holder as tag before
            // it is returned.
            holder = (CategoryViewHolder) convertView.getTag();
            current = convertView;
        }

        bindView(holder, position);
        return current;
    }

    public final void findViews(CategoryViewHolder holder, View current) {
        holder.label = current.findViewById(R.id.search_catgory_item_text);
    }

    public static class CategoryViewHolder {
        public TextView label;
    }

}
