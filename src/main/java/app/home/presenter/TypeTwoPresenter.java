/*
 * Binds a single widget to a wide poster tile, loading its URL with Glide into a center-cropped
 * target of 272 by 186 dp. The inflating Context comes from the first parent seen and is cached
 * for later use.
 */
package app.home.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calvemex.android.model.Content;
import com.yby.v11.chaoneng.R;

import app.util.DensityUtil;

public class TypeTwoPresenter extends Presenter {

    /**
     * Cached from the first parent; onBindViewHolder still reads it for the dp sizes.
     */
    public Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        if (context==null) {

            context = parent.getContext();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_type_two_layout, parent,false);

        TypeTwoViewHolder viewHolder = new TypeTwoViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        if (item instanceof Content.DataBean.WidgetsBean) {

            TypeTwoViewHolder typeTwoViewHolder = (TypeTwoViewHolder) viewHolder;

            // Glide is tied to the holder view's own context, but the dp sizes still use the
            // cached field, so onCreateViewHolder must have run before this bind.
            Glide.with(viewHolder.view.getContext())

                    .load(((Content.DataBean.WidgetsBean) item).getUrl())

                    .apply(new RequestOptions()

                    .centerCrop()

                    .override(DensityUtil.dpToPx(context, 272), DensityUtil.dpToPx(context, 186))

                    .placeholder(R.drawable.bg_shape_default))

                    .into(TypeTwoViewHolder.getPoster(typeTwoViewHolder));

        }

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Finds the poster view once per inflated tile; getPoster returns it for binding.
     */
    public static class TypeTwoViewHolder extends Presenter.ViewHolder {
        public static ImageView getPoster(TypeTwoViewHolder viewHolder) {
            return viewHolder.posterView;
        }

        public final ImageView posterView;

        public TypeTwoViewHolder(View view) {
            super(view);
            posterView = view.findViewById(R.id.iv_type_two_poster);
        }
    }
}
