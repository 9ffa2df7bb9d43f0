/*
 * Binds a video entry to a wide tile with the same fields as Vod1Presenter: logo, name, score,
 * quality label and voice and subtitle badges. There is no host remapping; the logo URL string is
 * loaded as is. The Glide options are built once per presenter, with sizes converted from dp
 * through the application instance, so that instance must exist when the presenter is constructed.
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

import app.net.AppConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.Vod1Content;
import com.yby.v11.chaoneng.R;

import app.util.DensityUtil;

public class Vod2Presenter extends Presenter {

    /**
     * Cached from the first parent and used only to inflate the tile.
     */
    public Context context;


    /**
     * Decodes every logo at 279 by 155 dp in pixels, center-cropped, with no_pic on error. The dp
     * values are converted once at construction and are not recomputed later.
     */
    public RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.no_pic)
            .error(R.drawable.no_pic)
            .placeholder(R.drawable.transport)
            .override(DensityUtil.dpToPx(MyApplication.getInstance(), 279), DensityUtil.dpToPx(MyApplication.getInstance(), 155))
            .centerCrop();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        if (context==null) {
            context = parent.getContext();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_type_vod2_layout, parent,false);

        Vod2ViewHolder viewHolder = new Vod2ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        if(item instanceof Vod1Content.DataBean.WidgetsBean){

            Vod2ViewHolder holder = (Vod2ViewHolder) viewHolder;

            Vod1Content.DataBean.WidgetsBean widgetsBean = ((Vod1Content.DataBean.WidgetsBean) item);

            String url = ((Vod1Content.DataBean.WidgetsBean) item).getLogoUrl();

            // The trailing null keeps the same IMAGE log shape as Vod1Presenter, where that slot
            // holds the remapped GlideUrl.
            AppConfig.log("IMAGE:"+url+","+null);

            // The cast to Object selects Glide's generic load overload, and the same shared
            // options apply to every tile.
            Glide.with(viewHolder.view.getContext())

                    .load((Object) url)

                    .apply(options)

                    .into(Vod2ViewHolder.getPoster(holder));

            String name = widgetsBean.getName();

            // Null or empty names and scores clear the view's text.
            if(!TextUtils.isEmpty(name)){
                Vod2ViewHolder.getName(holder).setText(name);
            }else{
                Vod2ViewHolder.getName(holder).setText("");
            }

            String score = widgetsBean.getPf();

            if(!TextUtils.isEmpty(score)){
                Vod2ViewHolder.getScore(holder).setText(score);
            }else{
                Vod2ViewHolder.getScore(holder).setText("");
            }

            //quality

            if(widgetsBean.getQuality()==1){

                // Codes 1, 2 and 3 map to HD, Bluray and 4K. Any other code clears the label.
                Vod2ViewHolder.getQuality(holder).setText("HD");

            }else if(widgetsBean.getQuality()==2){

                Vod2ViewHolder.getQuality(holder).setText("Bluray");

            }else if(widgetsBean.getQuality()==3){

                Vod2ViewHolder.getQuality(holder).setText("4K");

            }else{

                Vod2ViewHolder.getQuality(holder).setText("");

            }

            //voice&subtitle

            if(widgetsBean.getHasvoice().equals("true")){
                // Only the exact string "true" shows the voice badge; anything else hides it with
                // GONE.
                Vod2ViewHolder.getVoice(holder).setVisibility(View.VISIBLE);
            }else{
                Vod2ViewHolder.getVoice(holder).setVisibility(View.GONE);
            }

            // The subtitle badge follows the same exact-"true" rule.
            if(widgetsBean.getHassubtitle().equals("true")){
                Vod2ViewHolder.getSubtitle(holder).setVisibility(View.VISIBLE);
            }else{
                Vod2ViewHolder.getSubtitle(holder).setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Caches the tile's child views once per inflated layout for the static getters.
     */
    public static class Vod2ViewHolder extends ViewHolder {

        public static ImageView getPoster(Vod2ViewHolder viewHolder) {

            return viewHolder.posterView;
        }

        public static TextView getName(Vod2ViewHolder viewHolder) {
            return viewHolder.nameView;
        }

        public static TextView getScore(Vod2ViewHolder viewHolder) {
            return viewHolder.scoreView;
        }

        public static TextView getQuality(Vod2ViewHolder viewHolder) {
            return viewHolder.qualityView;
        }

        public static TextView getVoice(Vod2ViewHolder viewHolder) {
            return viewHolder.voiceView;
        }

        public static TextView getSubtitle(Vod2ViewHolder viewHolder) {
            return viewHolder.subtitleView;
        }

        public TextView nameView;

        public TextView scoreView;

        public TextView typeView;

        public TextView qualityView;

        public TextView voiceView;

        public TextView subtitleView;

        public final ImageView posterView;

        public Vod2ViewHolder(View view) {

            super(view);
            // The poster id is iv_type_vod2; the text view ids match those of the other Vod
            // layouts.
            posterView = view.findViewById(R.id.iv_type_vod2);

            nameView = view.findViewById(R.id.tv_name);

            scoreView = view.findViewById(R.id.tv_score);

            subtitleView = view.findViewById(R.id.tv_subtitle);

            voiceView = view.findViewById(R.id.tv_voice);

            typeView = view.findViewById(R.id.tv_type);

            qualityView = view.findViewById(R.id.tv_quality);

        }
    }

}
