/*
 * Supplies one fixed header row to a vlayout DelegateAdapter. The row is inflated from the
 * subtitle row layout and placed by a DefaultLayoutHelper. Its text is filled in the offset bind
 * callback with the classify string resource, so the plain onBindViewHolder has nothing to do and
 * stays empty.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yby.v11.chaoneng.R;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;

public class ClassifyHeaderAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<ItemViewHolder> {

    public Context context;
    public com.alibaba.android.vlayout.LayoutHelper layoutHelper;

    public ClassifyHeaderAdapter(Context ctx) {
        this.context = ctx;
        layoutHelper = new DefaultLayoutHelper();
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return this.layoutHelper;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolderWithOffset(ItemViewHolder holder, int position, int pos) {
        TextView titleView = (TextView) holder.itemView.findViewById(R.id.tv_subtitle);
        titleView.setText(context.getResources().getString(R.string.str_classify));
    }

    @Override
    public int getItemCount() {
        // Always one row of view type 0, so this header takes exactly one position in the combined
        // list.
        return 1;
    }

    @Override
    public int getItemViewType(int pos) {
        return 0;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.row_item_subtitle, parent, false));
    }
}
