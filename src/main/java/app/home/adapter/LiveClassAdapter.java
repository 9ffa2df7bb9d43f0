/*
 * Provides a vlayout section with a number of class tiles chosen by the caller. Each tile's label
 * is read by position from the static LiveFragment.allHomeData list. The constructor stores the
 * layout helper, the row count and a layout-params template. Every plain bind copies the template
 * onto the item view, then the offset-aware bind either shows the label or hides the content when
 * the position runs past the list. Two Glide option sets with rounded corners are built at
 * construction.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.veldavia.http.model.HomeDataBean;
import com.calvemex.android.newhome.fragment.LiveFragment;
import com.yby.v11.chaoneng.R;

import java.util.ArrayList;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class LiveClassAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<ItemViewHolder> {

    public Context context;
    /**
     * Row count reported to vlayout; it may exceed allHomeData's size, and the extra rows are
     * bound with hidden content.
     */
    public int itemCount;
    public VirtualLayoutManager.LayoutParams layoutParams;
    public com.alibaba.android.vlayout.LayoutHelper layoutHelper;

    public RequestOptions options, optionsH;
    public LiveClassAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, ArrayList<HomeDataBean> list, int count, @NonNull VirtualLayoutManager.LayoutParams layout) {

        this.context = context;
        this.layoutHelper = layoutHelper;
        this.itemCount = count;
        this.layoutParams = layout;
        //占位图
        options = new RequestOptions().placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);
        // RoundedCorners rounds the image with a 15-pixel radius; optionsH below gets the same
        // rounding plus high priority.
        options = options.transform(new RoundedCorners(15));
        optionsH = new RequestOptions().placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).dontAnimate().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.DATA).override(Integer.MIN_VALUE);
        optionsH = optionsH.transform(new RoundedCorners(15));
    }

    /**
     * Convenience form: full-width rows of height h pixels, e.g. h = 200 gives MATCH_PARENT by
     * 200.
     */
    public LiveClassAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, ArrayList<HomeDataBean> list, int count, int h) {
        this(context, layoutHelper, list, count, new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, h));
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Copies the template so each bound view owns its params, and changing one view never
        // alters the template or other rows.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(layoutParams));
    }

    @Override
    public void onBindViewHolderWithOffset(ItemViewHolder holder, int position, int offsetTotal) {
        ImageView coverImage = holder.itemView.findViewById(R.id.iv_big_img);
        TextView title = holder.itemView.findViewById(R.id.tv_mv_title);
        LinearLayout contentContainer = holder.itemView.findViewById(R.id.ll_live_item);

        // Example: with 3 entries in allHomeData and itemCount 5, positions 3 and 4 keep their
        // space but show nothing, since INVISIBLE still takes part in layout.
        if (position < LiveFragment.allHomeData.size()) {
            title.setText(LiveFragment.allHomeData.get(position).getClassify());
            contentContainer.setVisibility(View.VISIBLE);
        }
        else {
            contentContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live_class_vlayout, parent, false));
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }
}
