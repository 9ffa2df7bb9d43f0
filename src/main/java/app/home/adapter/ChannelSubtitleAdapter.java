/*
 * Supplies a vlayout DelegateAdapter section of exactly one row, which inflates the subtitle row
 * layout and sets its text view to the channel string resource. The constructor creates one
 * default layout helper, and onCreateLayoutHelper returns it. The text is set in the offset-aware
 * bind, and the plain bind leaves the row alone.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yby.v11.chaoneng.R;

public class ChannelSubtitleAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<ItemViewHolder> {

    public Context context;
    public com.alibaba.android.vlayout.LayoutHelper layoutHelper;

    public ChannelSubtitleAdapter(Context context) {
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.DefaultLayoutHelper();
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolderWithOffset(ItemViewHolder holder, int position, int offsetTotal) {
        TextView enterChannelTV = holder.itemView.findViewById(R.id.tv_subtitle);
        enterChannelTV.setText(context.getResources().getString(R.string.str_channel));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.row_item_subtitle, parent, false));
    }

    @Override
    public int getItemCount() {
        // With one row, the bind never needs to check the position.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 keeps this row apart from the type 1 rows of LiveClassAdapter in this package.
        return 0;
    }
}
