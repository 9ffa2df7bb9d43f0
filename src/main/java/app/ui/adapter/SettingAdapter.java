/*
 * Binds download-setting entries into rows of a fixed width, each showing the entry's speed type.
 * The row at selectedPosition gets red text and a visible tag image, and every other row is white
 * with the tag hidden.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvemex.android.model.BTParameter;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.yby.v11.chaoneng.R;

public class SettingAdapter extends CommonRecyclerViewAdapter<BTParameter.DlcnfDTO> {
    /**
     * An int field starts at 0, so the first row is marked until setSelectedPosition is called.
     */
    public int selectedPosition;
    public int itemWidth;

    public SettingAdapter(Context context, int itemWidth) {
        super(context);
        this.itemWidth = itemWidth;
    }


    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder holder, BTParameter.DlcnfDTO item, int position) {
        RelativeLayout relativeLayout = holder.getHolder().getView(R.id.list_item_layout);
        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        params.width = itemWidth;
        relativeLayout.setLayoutParams(params);
        TextView textView = holder.getHolder().getView(com.owen.R.id.title);
        ImageView imageView = holder.getHolder().getView(R.id.tv_tag);
        holder.getHolder().setText(com.owen.R.id.title, item.getSpeedtype());
        if (position == selectedPosition) {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_red2));
            imageView.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
            // GONE rather than INVISIBLE, so a hidden tag takes no room in the row.
            imageView.setVisibility(View.GONE);
        }
    }


    /**
     * Takes effect only for rows bound after this call.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_list_setting;
    }
}
