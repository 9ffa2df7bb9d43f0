/*
 * Binds a single widget to a tile that shows only a poster. onCreateViewHolder caches the first
 * parent's Context and inflates the layout. onBindViewHolder loads the widget's URL into the
 * poster with Glide, sized and cropped to a fixed frame, and ignores items of any other type.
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

public class TypeThreePresenter extends Presenter {
    /**
     * Cached on the first onCreateViewHolder call and reused by every bind, including for the dp
     * conversions.
     */
    public Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        if (context==null) {
            context = parent.getContext();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_type_three_layout, parent,false);

        TypeThreeViewHolder viewHolder = new TypeThreeViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        if (item instanceof Content.DataBean.WidgetsBean) {

            TypeThreeViewHolder holder = (TypeThreeViewHolder) viewHolder;

            // centerCrop fills the 124 by 186 dp target and trims whichever axis overflows; the
            // default shape shows until the image arrives.
            Glide.with(context)

                    .load(((Content.DataBean.WidgetsBean) item).getUrl())

                    .apply(new RequestOptions()

                    .centerCrop()

                    .override(DensityUtil.dpToPx(context, 124),DensityUtil.dpToPx(context, 186))

                    .placeholder(R.drawable.bg_shape_default))

                    .into(TypeThreeViewHolder.getPoster(holder));

        }

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Finds the poster view once per inflated tile; getPoster returns it for binding.
     */
    public static class TypeThreeViewHolder extends Presenter.ViewHolder {

        public static ImageView getPoster(TypeThreeViewHolder viewHolder) {
            return viewHolder.posterView;
        }

        public final ImageView posterView;

        public TypeThreeViewHolder(View view) {
            super(view);
            posterView = view.findViewById(R.id.iv_type_three_poster);

        }
    }
}
