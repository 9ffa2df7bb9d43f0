/*
 * Binds a video entry to a portrait tile with a logo, name, score, quality label and voice and
 * subtitle badges, following the same rules as Vod2Presenter. The logo URL is loaded unchanged,
 * using options built once per presenter at a fixed 178 by 260 dp size, so the application
 * instance must exist at construction. Each bind writes every text and badge, so recycled tiles
 * show only the current entry.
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

public class Vod4Presenter extends Presenter {
    /**
     * Cached from the first parent and used only to inflate the tile.
     */
    public Context context;


    /**
     * Decodes every logo at 178 by 260 dp in pixels, center-cropped, with no_pic on error. The
     * pixel sizes are fixed when the presenter is created.
     */
    public RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.no_pic)
            .error(R.drawable.no_pic)
            .placeholder(R.drawable.transport)
            .override(DensityUtil.dpToPx(MyApplication.getInstance(), 178), DensityUtil.dpToPx(MyApplication.getInstance(), 260))
            .centerCrop();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        if (context==null) {
            context = parent.getContext();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_type_vod4_layout, parent,false);

        Vod4ViewHolder viewHolder = new Vod4ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        if(item instanceof Vod1Content.DataBean.WidgetsBean){

            Vod4ViewHolder holder = (Vod4ViewHolder) viewHolder;

            Vod1Content.DataBean.WidgetsBean widgetsBean = ((Vod1Content.DataBean.WidgetsBean) item);

            String url = widgetsBean.getLogoUrl();

            // The null slot mirrors the IMAGE log of Vod1Presenter, where it holds a remapped
            // GlideUrl.
            AppConfig.log("IMAGE:"+url+","+null);

            // Glide is bound to the holder view's context rather than the cached field, so this
            // load does not read the context field.
            Glide.with(viewHolder.view.getContext())

                    .load((Object) url)

                    .apply(options)

                    .into(Vod4ViewHolder.getPoster(holder));

            String name = widgetsBean.getName();

            // Null or empty names and scores clear the view's text.
            if(!TextUtils.isEmpty(name)){
                Vod4ViewHolder.getName(holder).setText(name);
            }else{
                Vod4ViewHolder.getName(holder).setText("");
            }

            String score = widgetsBean.getPf();

            if(!TextUtils.isEmpty(score)){
                Vod4ViewHolder.getScore(holder).setText(score);
            }else{
                Vod4ViewHolder.getScore(holder).setText("");
            }

            //quality

            if(widgetsBean.getQuality()==1){

                // Codes 1, 2 and 3 map to HD, Bluray and 4K. Any other code clears the label.
                Vod4ViewHolder.getQuality(holder).setText("HD");

            }else if(widgetsBean.getQuality()==2){

                Vod4ViewHolder.getQuality(holder).setText("Bluray");

            }else if(widgetsBean.getQuality()==3){

                Vod4ViewHolder.getQuality(holder).setText("4K");

            }else{

                Vod4ViewHolder.getQuality(holder).setText("");

            }

            //voice&subtitle

            if(widgetsBean.getHasvoice().equals("true")){
                // Only the exact string "true" shows the voice badge; anything else hides it with
                // GONE so it takes no space.
                Vod4ViewHolder.getVoice(holder).setVisibility(View.VISIBLE);
            }else{
                Vod4ViewHolder.getVoice(holder).setVisibility(View.GONE);
            }

            // The subtitle badge follows the same exact-"true" rule.
            if(widgetsBean.getHassubtitle().equals("true")){
                Vod4ViewHolder.getSubtitle(holder).setVisibility(View.VISIBLE);
            }else{
                Vod4ViewHolder.getSubtitle(holder).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Caches the tile's child views once per inflated layout for the static getters.
     */
    public static class Vod4ViewHolder extends ViewHolder {

        public static ImageView getPoster(Vod4ViewHolder viewHolder) {

            return viewHolder.posterView;
        }

        public static TextView getName(Vod4ViewHolder viewHolder) {
            return viewHolder.nameView;
        }

        public static TextView getScore(Vod4ViewHolder viewHolder) {
            return viewHolder.scoreView;
        }

        public static TextView getQuality(Vod4ViewHolder viewHolder) {
            return viewHolder.qualityView;
        }

        public static TextView getVoice(Vod4ViewHolder viewHolder) {
            return viewHolder.voiceView;
        }

        public static TextView getSubtitle(Vod4ViewHolder viewHolder) {
            return viewHolder.subtitleView;
        }

        public final TextView nameView;

        public final TextView scoreView;

        public TextView typeView;

        public TextView qualityView;

        public TextView voiceView;

        public TextView subtitleView;

        public final ImageView posterView;

        public Vod4ViewHolder(View view) {

            super(view);
            // The poster id here is iv_poster, the same id that TypeSixPresenter's layout uses;
            // the text ids match the other Vod layouts.
            nameView = view.findViewById(R.id.tv_name);

            scoreView = view.findViewById(R.id.tv_score);
            posterView = view.findViewById(R.id.iv_poster);

            subtitleView = view.findViewById(R.id.tv_subtitle);

            voiceView = view.findViewById(R.id.tv_voice);

            typeView = view.findViewById(R.id.tv_type);

            qualityView = view.findViewById(R.id.tv_quality);

        }
    }

}
