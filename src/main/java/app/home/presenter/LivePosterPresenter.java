/*
 * Leanback presenter that inflates item_live_fav_layout and binds LiveContent.DataBean.WidgetsBean
 * items: getIcon supplies the URL Glide loads into the poster, and getDname supplies the label.
 * The Context saved by onCreateViewHolder is what onBindViewHolder passes to Glide and to the
 * dp-to-pixel conversion, so binding depends on an earlier create on this presenter. The holder
 * reads the same type-three ids as LiveBackPosterPresenter, so item_live_fav_layout must define
 * them too.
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
import com.calvemex.android.model.LiveContent;
import com.yby.v11.chaoneng.R;

import app.util.DensityUtil;
import com.bumptech.glide.request.RequestOptions;

public class LivePosterPresenter extends Presenter {
    /**
     * Context of the first parent, captured once and kept.
     */
    public Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        if (null == context) {
            context = viewGroup.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_fav_layout, viewGroup, false);
        return new PosterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Items of another type are skipped, so the holder keeps its previous image and text.
        if (item instanceof LiveContent.DataBean.WidgetsBean) {
            // The cast assumes the holder came from this presenter's onCreateViewHolder.
            PosterViewHolder holder = (PosterViewHolder) viewHolder;
            RequestManager requestManager = Glide.with(context);
            LiveContent.DataBean.WidgetsBean dataBean = (LiveContent.DataBean.WidgetsBean) item;
            // 272 and 80 dp are converted to pixels for this screen before being passed to RequestOptions,
            // together with R.drawable.ico_live_default.
            requestManager.load(dataBean.getIcon())
                    .apply(new RequestOptions().override(DensityUtil.dp2px(context, 272), DensityUtil.dp2px(context, 80)).placeholder(R.drawable.ico_live_default))
                    .into(PosterViewHolder.getPosterView(holder));
            // An empty name clears whatever text the view already shows.
            if (!TextUtils.isEmpty(dataBean.getDname())) {
                PosterViewHolder.getNameView(holder).setText(dataBean.getDname());
            } else {
                PosterViewHolder.getNameView(holder).setText("");
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Caches the poster and label views at construction so each bind avoids view lookups.
     */
    public static class PosterViewHolder extends Presenter.ViewHolder {

        public final ImageView posterView;
        public final TextView nameView;

        public PosterViewHolder(View itemView) {
            super(itemView);
            posterView = (ImageView) itemView.findViewById(R.id.iv_type_three_poster);
            nameView = itemView.findViewById(R.id.tv_type_three_name);
        }

        public static ImageView getPosterView(PosterViewHolder viewHolder) {
            return viewHolder.posterView;
        }

        public static TextView getNameView(PosterViewHolder viewHolder) {
            return viewHolder.nameView;
        }
    }
}
