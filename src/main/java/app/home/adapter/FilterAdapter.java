/*
 * Shows filter labels in a RecyclerView and styles each label by whether its item is marked
 * selected and whether it holds focus. onBindViewHolder sets the resting checked or unchecked
 * look, then attaches a focus listener and a click listener. The focus listener swaps to a
 * highlight background on focus and restores the checked look on blur. The click listener hands
 * the position to FilterClickListener. The highlight colors are chosen once in the constructor
 * from the app's package name.
 */
package app.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvemex.android.newhome.model.SecondModelBean;
import com.yby.v11.chaoneng.R;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    /**
     * Becomes true when the label at position 0 gains focus and false when any other label does;
     * losing focus leaves it unchanged, so it reflects the last focus gain.
     */
    public boolean selected;
    public List<SecondModelBean.DataBean.ListBean> items;

    public Context context;

    public FilterClickListener listener;

    /**
     * Drawable resource applied to a label's background while that label has focus.
     */
    public int selectedBackground;

    /**
     * Parsed with Color.parseColor each time a checked label is drawn. One value is six-digit RGB;
     * the other carries an alpha byte before the RGB digits.
     */
    public String selectedColor;


    public FilterAdapter(Context context, List<SecondModelBean.DataBean.ListBean> items, FilterClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        // Any exception while reading the package name falls back to the same values as the
        // default branch, so both fields are set once construction ends.
        try {
            if (context.getPackageName().equals("com.yby.v11.shark")) {
                selectedColor = "#FF5AC4F1";
                selectedBackground = R.drawable.bg_orange_list_item;
            } else {
                selectedColor = "#F39910";
                selectedBackground = R.drawable.bg_list_item_sel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            selectedColor = "#F39910";
            selectedBackground = R.drawable.bg_list_item_sel;
        }
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public LinearLayout container;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_name);
            container = itemView.findViewById(R.id.ll_item);
        }

        public TextView getLabel() {
            return label;
        }


    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.row_filter_lable, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        holder.getLabel().setText(items.get(position).getName());
        holder.getLabel().setGravity(Gravity.CENTER);

        // The item's isSelect flag sets the resting style; the focus styling below overrides it
        // only while the label is focused.
        if (items.get(position).isSelect()) {

            holder.getLabel().setTextColor(Color.parseColor(selectedColor));
            holder.itemView.setBackgroundResource(R.drawable.filter_bg_checked);
        } else {
            holder.getLabel().setTextColor(Color.WHITE);
            holder.itemView.setBackgroundResource(R.drawable.filter_bg);
        }

        holder.itemView.setFocusable(true);
        // The listener captures this bind's position; binding the row again replaces the listener,
        // so the captured index stays matched to the row.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(selectedBackground);

                    // A focused label always uses white text on the highlight background, whether
                    // or not it is checked.
                    holder.getLabel().setTextColor(Color.WHITE);
                    if (position == 0) {
                        selected = true;
                    } else {
                        selected = false;
                    }
                    holder.getLabel().setSelected(true);
                } else {
                    // On blur the plain background returns first. Checked labels then get the
                    // checked color and background back, while unchecked labels keep the white
                    // text set on focus.
                    v.setBackgroundResource(R.drawable.filter_bg);
                    if (items.get(position).isSelect()) {//已经选中的标签
                        holder.getLabel().setTextColor(Color.parseColor(selectedColor));
                        holder.itemView.setBackgroundResource(R.drawable.filter_bg_checked);
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener given, clicks do nothing.
                if (listener != null) {

                    listener.onFilterClick(position);

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<SecondModelBean.DataBean.ListBean> getItems() {
        return items;
    }

    public boolean isSelected() {
        return selected;
    }

}
