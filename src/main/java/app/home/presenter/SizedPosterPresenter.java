/*
 * Leanback presenter for image-only cards sized per item: big items get a 420×246 dp poster and
 * others 198×111 dp, and Glide crops the image to the same pixel size. Each new holder's container
 * gets a focus listener that first notifies a shared FocusHighlighter.ItemHighlight and then
 * forwards the event to the container. The Context and the highlight are both created lazily in
 * onCreateViewHolder and shared by all holders of this presenter.
 */
package app.home.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.calvemex.android.model.Content;
import com.calvemex.android.newhome.widget.ImgConstraintLayout;
import com.yby.v11.chaoneng.R;

import focus.FocusHighlighter;
import app.util.DensityUtil;
import com.bumptech.glide.request.RequestOptions;

public class SizedPosterPresenter extends Presenter {
    public Context context;
    /**
     * Created on the first onCreateViewHolder with arguments 2 and false unless a value was
     * assigned earlier; one instance serves all holders.
     */
    public FocusHighlighter.ItemHighlight focusChangeListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        if (null == focusChangeListener) {
            focusChangeListener = new FocusHighlighter.ItemHighlight(2, false);
        }
        if (null == context) {
            context = viewGroup.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_type_seven_layout, viewGroup, false);
        PosterViewHolder viewHolder = new PosterViewHolder(view);
        // The listener calls the highlight before the container's own onFocusChange, and skips the
        // highlight if the field has been set to null since.
        viewHolder.containerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (null != focusChangeListener) {
                    focusChangeListener.onItemFocused(view, b);
                }
                viewHolder.containerView.onFocusChange(view, b);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Other item types are ignored, leaving the card at its previous size and image.
        if (item instanceof Content.DataBean.WidgetsBean) {
            PosterViewHolder holder = (PosterViewHolder) viewHolder;
            Content.DataBean.WidgetsBean dataBean = (Content.DataBean.WidgetsBean) item;
            if (dataBean.isBigPic()) {   // 大的
                // The cast requires the poster's layout params to be
                // ConstraintLayout.LayoutParams; the same object is resized and then set on the
                // container view.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.posterView.getLayoutParams();
                params.width = DensityUtil.dp2px(context, 420);
                params.height = DensityUtil.dp2px(context, 246);
                holder.containerView.setLayoutParams(params);
                // The pixel sizes given to RequestOptions equal the layout size above, so change both
                // together.
                Glide.with(context).load(dataBean.getUrl())
                        .apply(new RequestOptions().centerCrop().override(DensityUtil.dp2px(context, 420), DensityUtil.dp2px(context, 246)).placeholder(R.drawable.bg_shape_default))
                        .into(holder.posterView);
            } else {   // 小的
                // Example: at a density factor of 2 the small card becomes 396×222 px, and the
                // Glide override below requests that same size.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.posterView.getLayoutParams();
                params.width = DensityUtil.dp2px(context, 198);
                params.height = DensityUtil.dp2px(context, 111);
                holder.containerView.setLayoutParams(params);
                Glide.with(context).load(dataBean.getUrl())
                        .apply(new RequestOptions().centerCrop().override(DensityUtil.dp2px(context, 198), DensityUtil.dp2px(context, 111)).placeholder(R.drawable.bg_shape_default))
                        .into(holder.posterView);
            }
        }
    }

    /**
     * Returns null until this presenter has created its first holder, unless the field was set
     * directly.
     */
    public static FocusHighlighter.ItemHighlight getFocusChangeListener(SizedPosterPresenter presenter) {
        return presenter.focusChangeListener;
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    public static class PosterViewHolder extends Presenter.ViewHolder {

        public final ImageView posterView;
        public final ImgConstraintLayout containerView;

        public PosterViewHolder(View itemView) {
            super(itemView);
            posterView = (ImageView) itemView.findViewById(R.id.iv_type_seven_poster);
            containerView = (ImgConstraintLayout) itemView.findViewById(R.id.cl_type_seven);
        }
    }
}
