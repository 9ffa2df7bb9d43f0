/*
 * Leanback Presenter for video tiles. Each view is inflated from item_type_vod_tile_layout.
 * Binding loads the widget's logo URL into the poster through Glide and sets the widget's name.
 * Items of any other type are skipped.
 */
package app.home.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calvemex.android.model.Vod1Content;
import com.yby.v11.chaoneng.R;

/** A wide tile of a video row of content code 119 (three to a row): the picture and the name. */
public class VodTilePresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_vod_tile_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Other item types fall through, leaving a reused view's previous picture and name in
        // place.
        if (item instanceof Vod1Content.DataBean.WidgetsBean) {
            Vod1Content.DataBean.WidgetsBean widget = (Vod1Content.DataBean.WidgetsBean) item;
            // no_pic shows while loading and when the load fails; centerCrop fills the poster and
            // crops the overflow.
            Glide.with(viewHolder.view.getContext()).load(widget.getLogoUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.no_pic).error(R.drawable.no_pic).centerCrop())
                    .into((ImageView) viewHolder.view.findViewById(R.id.iv_poster));
            ((TextView) viewHolder.view.findViewById(R.id.tv_name)).setText(widget.getName());
        }
    }

    /**
     * Nothing is released when the view is unbound.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
