/*
 * Supplies one block of a vlayout DelegateAdapter page, made of a fixed number of tiles that each
 * show an icon and a title and are arranged by the LayoutHelper passed in. Tile data is read by
 * index from the static list LiveFragment.rowThreeBeans, and itemCount sets how many tiles the
 * block asks for. onBindViewHolder sizes each tile from a copy of the stored layout params, and
 * onBindViewHolderWithOffset fills the icon and the title. The first two icons load with higher
 * priority at full size.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.image.ImageLoadHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.veldavia.http.model.HomeDataBean;
import com.calvemex.android.newhome.fragment.LiveFragment;
import com.yby.v11.chaoneng.R;

import java.util.ArrayList;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class LiveRowSecondAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<ItemViewHolder> {
    public Context context;
    public com.alibaba.android.vlayout.LayoutHelper layoutHelper;
    public VirtualLayoutManager.LayoutParams layoutParams;
    public int itemCount;

    public RequestOptions defaultOptions;
    public RequestOptions firstOptions;

    /**
     * Builds layout params of full parent width and the given height in pixels, then delegates to
     * the main constructor.
     */
    public LiveRowSecondAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, ArrayList<HomeDataBean.ListBean> imeEntryBeans, int itemCount, int height) {
        this(context, layoutHelper, imeEntryBeans, itemCount, new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, height));
    }

    public LiveRowSecondAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, ArrayList<HomeDataBean.ListBean> imeEntryBeans, int itemCount, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.itemCount = itemCount;
        this.layoutParams = layoutParams;
        // DiskCacheStrategy.DATA keeps the downloaded source bytes on disk, so a later load
        // decodes again without fetching over the network.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.pic_loading)
                .error(R.drawable.pic_loading)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        defaultOptions = requestOptions.transform(new RoundedCorners(15));


        // Same as the default options plus high priority and override(Integer.MIN_VALUE), which
        // Glide treats as the image's original size.
        RequestOptions requestOptions1 = new RequestOptions()
                .placeholder(R.drawable.pic_loading)
                .error(R.drawable.pic_loading)
                .dontAnimate()
                .priority(Priority.HIGH) // 设置图片加载优先级
                .diskCacheStrategy(DiskCacheStrategy.DATA).override(Integer.MIN_VALUE);

        firstOptions = requestOptions1.transform(new RoundedCorners(15));
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolderWithOffset(ItemViewHolder holder, int position, int offsetPosition) {
        ImageView ivBigImg = holder.itemView.findViewById(R.id.iv_big_img);

        TextView tvTitle = holder.itemView.findViewById(R.id.tv_mv_title);

        // Indexed by the position local to this block; itemCount must not exceed the size of
        // LiveFragment.rowThreeBeans, or this get throws.
        HomeDataBean.ListBean listBean = LiveFragment.rowThreeBeans.get(position);


        // Positions 0 and 1 use firstOptions, so the block's first two icons load ahead of the
        // rest and are not scaled down to their view.
        if (position <= 1) {

            ImageLoadHelper.loadImage(context, listBean.getIcon(), ivBigImg, firstOptions);  // 使用封装的工具类加载图片
        } else {

            ImageLoadHelper.loadImage(context, listBean.getIcon(), ivBigImg, defaultOptions);  // 使用封装的工具类加载图片
        }


        tvTitle.setText(listBean.getDname());
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        // Gives each view its own copy, so items never share one mutable LayoutParams instance.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(layoutParams));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live_vlayout, parent, false));
    }

    @Override
    public int getItemCount() {
        // Fixed at construction and not recomputed from the static list's size.
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item reports view type 1, so any recycled view from this block can rebind to any
        // position.
        return 1;
    }
}
