/*
 * Binds a single widget to a tile that shows a poster image and its description text. The first
 * onCreateViewHolder call caches the parent's Context. onBindViewHolder relies on that cached
 * value both for Glide and for the dp sizes, so binding assumes a holder has been created first.
 * Items that are not WidgetsBean are left unbound.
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
import com.bumptech.glide.request.RequestOptions;
import com.calvemex.android.model.Content;
import com.yby.v11.chaoneng.R;

import app.util.DensityUtil;

public class TypeSixPresenter extends Presenter {

    /**
     * Set once from the first parent, then used in onBindViewHolder for Glide and for dp
     * conversion.
     */
    public Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        if (context==null) {
            context = parent.getContext();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_type_six_layout, parent,false);

        TypeSixViewHolder viewHolder = new TypeSixViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        if (item instanceof Content.DataBean.WidgetsBean) {

            TypeSixViewHolder holder = (TypeSixViewHolder) viewHolder;

            // The image is decoded at 124 by 207 dp converted to pixels, without cropping, and the
            // default shape shows while it loads.
            Glide.with(context)

                    .load(((Content.DataBean.WidgetsBean) item).getUrl())

                    .apply(new RequestOptions()

                    .override(DensityUtil.dpToPx(context, 124),DensityUtil.dpToPx(context, 207))

                    .placeholder(R.drawable.bg_shape_default))

                    .into(TypeSixViewHolder.getPoster(holder));

            String name = ((Content.DataBean.WidgetsBean) item).getDesc();

            // A null or empty description clears the text the view holds.
            if (!TextUtils.isEmpty(name)) {

                TypeSixViewHolder.getDesc(holder).setText(name);
            } else {
                TypeSixViewHolder.getDesc(holder).setText("");
            }
            
        }

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Both child views are looked up once at construction; the static getters just return them.
     */
    public static class TypeSixViewHolder extends Presenter.ViewHolder {

        public final TextView descView;

        /**
         * Static accessor used by onBindViewHolder to reach the description view.
         */
        public static TextView getDesc(TypeSixViewHolder viewHolder) {
            return viewHolder.descView;
        }

        public static ImageView getPoster(TypeSixViewHolder viewHolder) {
            return viewHolder.posterView;
        }

        public final ImageView posterView;

        public TypeSixViewHolder(View view) {
            super(view);
            descView = view.findViewById(R.id.tv_desc);
            posterView = view.findViewById(R.id.iv_poster);

        }
    }
}
