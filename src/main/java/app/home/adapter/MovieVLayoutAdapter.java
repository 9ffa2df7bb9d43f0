/*
 * Supplies one block of a vlayout DelegateAdapter page, made of poster tiles. Each tile shows an
 * image, an optional title, a quality badge, a score and voice and subtitle marks. Tile data comes
 * from the static list VLayoutFragment.items, indexed by the position counted over the whole
 * delegate page rather than within this block. onBindViewHolder sizes each tile from a copy of the
 * stored layout params, and onBindViewHolderWithOffset looks up the child views and fills them.
 * setQualityLabel turns a quality code into badge text, background and color.
 */
package app.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.image.ImageLoadHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.calvemex.android.newhome.fragment.VLayoutFragment;
import com.calvemex.android.newhome.model.ItemEntryBean;
import com.yby.v11.chaoneng.R;

import java.util.ArrayList;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class MovieVLayoutAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<ItemViewHolder> {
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
    public MovieVLayoutAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, ArrayList<ItemEntryBean> imeEntryBeans, int itemCount, int height) {
        this(context, layoutHelper, imeEntryBeans, itemCount, new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, height));
    }

    public MovieVLayoutAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, ArrayList<ItemEntryBean> imeEntryBeans, int itemCount, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.itemCount = itemCount;
        this.layoutParams = layoutParams;
        // no_pic stands in while loading and on failure. DiskCacheStrategy.DATA keeps the
        // downloaded source bytes on disk, so later loads skip the network.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.no_pic)
                .error(R.drawable.no_pic)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        defaultOptions = requestOptions.transform(new RoundedCorners(15));


        // Same as the default options plus high priority and override(Integer.MIN_VALUE), which
        // Glide treats as the image's original size.
        RequestOptions requestOptions1 = new RequestOptions()
                .placeholder(R.drawable.no_pic)
                .error(R.drawable.no_pic)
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
        // The child views are looked up on every bind because ItemViewHolder keeps no references
        // to them.
        ImageView tv = holder.itemView.findViewById(R.id.iv_big_img);

        TextView tvTitle = holder.itemView.findViewById(R.id.tv_mv_title);

        TextView ivQueality = holder.itemView.findViewById(R.id.iv_right_top_icon);

        TextView tvScore = holder.itemView.findViewById(R.id.tv_left_bottom_score);

        TextView ivVocie = holder.itemView.findViewById(R.id.iv_right_bottom_voice);

        TextView ivSubtitle = holder.itemView.findViewById(R.id.iv_right_bottom_subtitle);

        // offsetPosition is the page-wide index that vlayout's DelegateAdapter passes. For
        // example, if two items from other blocks come first, this block's first tile reads
        // VLayoutFragment.items index 2, so the list must cover every index up to the last tile's
        // page position.
        ItemEntryBean imeEntryBean = VLayoutFragment.items.get(offsetPosition);
        // Only page positions 0 and 1 get firstOptions. If this block does not start the page,
        // none of its tiles get the high-priority full-size load.
        if (offsetPosition <= 1) {
            ImageLoadHelper.loadImage(context, imeEntryBean.getLogo(), tv, firstOptions);  // 使用封装的工具类加载图片
        } else {
            ImageLoadHelper.loadImage(context, imeEntryBean.getLogo(), tv, defaultOptions);  // 使用封装的工具类加载图片
        }


        // The view is also set to GONE, so a hidden title takes no space in the tile.
        if (imeEntryBean.isNotShowName()) {
            //不显示标题
            tvTitle.setText("");
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(imeEntryBean.getName());
            tvTitle.setVisibility(View.VISIBLE);
        }

        //清晰度
        setQualityLabel(ivQueality, imeEntryBean.getQuality());


        // A null or empty score hides its view; any other text is shown exactly as given.
        if (!TextUtils.isEmpty(imeEntryBean.getPf())) {
            tvScore.setText(imeEntryBean.getPf());
            tvScore.setVisibility(View.VISIBLE);
        } else {
            tvScore.setText("");
            tvScore.setVisibility(View.GONE);
        }

        // The voice and subtitle marks only toggle visibility; their content comes from the
        // layout.
        ivVocie.setVisibility(imeEntryBean.isHasvoice() ? View.VISIBLE : View.GONE);

        ivSubtitle.setVisibility(imeEntryBean.isHassubtitle() ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps quality codes to badges. For example, "1" gives an "HD" badge with white 14sp text on
     * quality_hd2, and "3" gives "4K" with black text on quality_4k2. Null, empty or any other
     * code hides the badge.
     */
    public final void setQualityLabel(TextView ivQueality, String result) {
        // TextUtils.isEmpty also returns true for null, which keeps the switch below from
        // receiving a null string and throwing.
        if (TextUtils.isEmpty(result)) {
            ivQueality.setVisibility(View.GONE);
            return;
        }
        switch (result) {
            case "0":
                ivQueality.setBackground(context.getResources().getDrawable(R.drawable.quality_sd2));
                ivQueality.setText("SD");
                ivQueality.setTextSize(14);
                ivQueality.setTextColor(context.getResources().getColor(R.color.white));
                ivQueality.setVisibility(View.VISIBLE);
                break;
            case "1":
                ivQueality.setBackground(context.getResources().getDrawable(R.drawable.quality_hd2));
                ivQueality.setText("HD");
                ivQueality.setTextSize(14);
                ivQueality.setTextColor(context.getResources().getColor(R.color.white));
                ivQueality.setVisibility(View.VISIBLE);
                break;
            case "2":
                ivQueality.setBackground(context.getResources().getDrawable(R.drawable.quality_bluray2));
                ivQueality.setText("Blu-ray");
                ivQueality.setTextSize(14);
                ivQueality.setTextColor(context.getResources().getColor(R.color.white));
                ivQueality.setVisibility(View.VISIBLE);
                break;
            case "3":
                ivQueality.setBackground(context.getResources().getDrawable(R.drawable.quality_4k2));
                ivQueality.setText("4K");
                ivQueality.setTextSize(14);
                ivQueality.setTextColor(context.getResources().getColor(R.color.black));
                ivQueality.setVisibility(View.VISIBLE);
                break;
            default:
                ivQueality.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        // Gives each view its own copy, so items never share one mutable LayoutParams instance.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(layoutParams));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vlayout, parent, false));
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
