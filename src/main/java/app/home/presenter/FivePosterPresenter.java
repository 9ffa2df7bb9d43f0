/*
 * Leanback presenter that inflates item_type_five_layout for each card and, on bind, fills it from
 * a Content.DataBean.WidgetsBean: Glide loads the URL into the poster image and the name goes into
 * the label. onCreateViewHolder captures the Context that onBindViewHolder later passes to Glide
 * and to the dp-to-pixel conversion, so a holder must have been created by this presenter before
 * any bind. Items of any other type are ignored.
 */
package app.home.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calvemex.android.model.Content;
import com.yby.v11.chaoneng.R;

import app.util.DensityUtil;
import com.bumptech.glide.request.RequestOptions;

public class FivePosterPresenter extends Presenter {
    /**
     * Set only by the first onCreateViewHolder call and never replaced, so every later holder and
     * Glide request uses the first parent's Context.
     */
    public Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        if (null == context) {
            context = viewGroup.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_type_five_layout, viewGroup, false);
        return new FivePosterPresenter.PosterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Any other item type is skipped without clearing the holder, so a recycled view keeps the
        // poster and name it last showed.
        if (item instanceof Content.DataBean.WidgetsBean) {
            // The cast holds only for holders this presenter created; a holder from another
            // presenter would throw ClassCastException here.
            FivePosterPresenter.PosterViewHolder holder = (FivePosterPresenter.PosterViewHolder) viewHolder;
            RequestManager requestManager = Glide.with(context);
            Content.DataBean.WidgetsBean dataBean = (Content.DataBean.WidgetsBean) item;
            // The RequestOptions chain calls centerCrop() first, then takes 272 and 80 dp converted to pixels. It is
            // given R.drawable.bg_shape_default_live rather than the live icon.
            requestManager.load(dataBean.getUrl())
                    .apply(new RequestOptions().centerCrop().override(DensityUtil.dp2px(context, 272), DensityUtil.dp2px(context, 80)).placeholder(R.drawable.bg_shape_default_live))
                    .into(FivePosterPresenter.PosterViewHolder.getPosterView(holder));
            // An empty name clears whatever text the view already shows.
            if (!TextUtils.isEmpty(dataBean.getName())) {
                FivePosterPresenter.PosterViewHolder.getNameView(holder).setText(dataBean.getName());
            } else {
                FivePosterPresenter.PosterViewHolder.getNameView(holder).setText("");
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Looks up both child views once at construction so binding needs no view lookups; a field is
     * null if item_type_five_layout lacks its id.
     */
    public static class PosterViewHolder extends Presenter.ViewHolder {

        public final ImageView posterView;
        public final TextView nameView;

        public PosterViewHolder(View itemView) {
            super(itemView);
            posterView = (ImageView) itemView.findViewById(R.id.iv_type_five_poster);
            nameView = itemView.findViewById(R.id.tv_type_five_name);
        }

        public static ImageView getPosterView(FivePosterPresenter.PosterViewHolder viewHolder) {
            return viewHolder.posterView;
        }

        public static TextView getNameView(FivePosterPresenter.PosterViewHolder viewHolder) {
            return viewHolder.nameView;
        }
    }
}
