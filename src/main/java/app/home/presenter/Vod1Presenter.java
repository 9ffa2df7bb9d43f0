/*
 * Binds a video entry to a tile showing its logo image, name, score, a quality label and voice and
 * subtitle badges. onBindViewHolder first decides how to fetch the image. When AppConfig.hostIpMap
 * has a non-empty entry for the URL's host, it swaps in the mapped value, forces http and sends
 * the original host as a header; otherwise it loads the raw URL string. The text fields and badges
 * are then set on every bind, so recycled holders keep no stale values.
 */
package app.home.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import app.net.AppConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.calvemex.android.model.Vod1Content;
import com.yby.v11.chaoneng.R;

public class Vod1Presenter extends Presenter {
    /**
     * Cached from the first parent and used only to inflate the tile.
     */
    public Context context;


    /**
     * Shared by every bind. Errors show no_pic, and centerCrop fills the poster frame. No override
     * is set, so the decode size follows the target view.
     */
    public RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.no_pic)
            .error(R.drawable.no_pic)
            .placeholder(R.drawable.transport)
            .centerCrop();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        if (context==null) {
            context = parent.getContext();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_type_vod1_layout, parent,false);

        Vod1ViewHolder viewHolder = new Vod1ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        if(item instanceof Vod1Content.DataBean.WidgetsBean){

            Vod1ViewHolder holder = (Vod1ViewHolder) viewHolder;

            Vod1Content.DataBean.WidgetsBean widgetsBean = ((Vod1Content.DataBean.WidgetsBean) item);

            String url = ((Vod1Content.DataBean.WidgetsBean) item).getLogoUrl();
            // The default source is the plain URL string; it is replaced by a GlideUrl only when
            // the host is mapped.
            Object imageSource = url;
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            GlideUrl temp = null;
            // a mapped host is loaded over http while keeping the original host header
            if(!TextUtils.isEmpty(AppConfig.hostIpMap.get(host))){
                String newUrl = url.replace(host,AppConfig.hostIpMap.get(host));
                newUrl = newUrl.replace("https://","http://");

                // Besides the host header, the request carries a fixed browser-style User-Agent
                // and an image Accept header, which LazyHeaders attaches to this load only.
                GlideUrl glideUrl = new GlideUrl(newUrl,
                        new LazyHeaders.Builder()
                                .addHeader("host",host)
                                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                                .addHeader("Accept", "image/webp,image/apng,image/*,*/*;q=0.8")
                                .build());
                temp = glideUrl;
            }

            // Logs the original URL together with the GlideUrl, which prints as null when no
            // mapping applied.
            AppConfig.log("IMAGE:"+url+","+temp);

            // The mapped GlideUrl wins when present; otherwise the plain string is loaded with the
            // shared options.
            Glide.with(viewHolder.view.getContext())

                    .load(temp!=null?temp:imageSource)

                    .apply(options)

                    .into(Vod1ViewHolder.getPoster(holder));

            String name = widgetsBean.getName();

            // Null or empty names and scores clear the view's text.
            if(!TextUtils.isEmpty(name)){
                Vod1ViewHolder.getName(holder).setText(name);
            }else{
                Vod1ViewHolder.getName(holder).setText("");
            }

            String score = widgetsBean.getPf();

            if(!TextUtils.isEmpty(score)){
                Vod1ViewHolder.getScore(holder).setText(score);
            }else{
                Vod1ViewHolder.getScore(holder).setText("");
            }

            //quality

            if(widgetsBean.getQuality()==1){

                // Codes 1, 2 and 3 map to HD, Bluray and 4K. Any other code clears the label.
                Vod1ViewHolder.getQuality(holder).setText("HD");

            }else if(widgetsBean.getQuality()==2){

                Vod1ViewHolder.getQuality(holder).setText("Bluray");

            }else if(widgetsBean.getQuality()==3){

                Vod1ViewHolder.getQuality(holder).setText("4K");

            }else{

                Vod1ViewHolder.getQuality(holder).setText("");

            }

            //voice&subtitle

            if(widgetsBean.getHasvoice().equals("true")){
                // Only the exact string "true" shows the badge. Any other value, including
                // different casing, hides it with GONE, so it takes no space.
                Vod1ViewHolder.getVoice(holder).setVisibility(View.VISIBLE);
            }else{
                Vod1ViewHolder.getVoice(holder).setVisibility(View.GONE);
            }

            // The subtitle badge follows the same exact-"true" rule.
            if(widgetsBean.getHassubtitle().equals("true")){
                Vod1ViewHolder.getSubtitle(holder).setVisibility(View.VISIBLE);
            }else{
                Vod1ViewHolder.getSubtitle(holder).setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Caches the tile's child views from the inflated layout; the static getters return them for
     * onBindViewHolder.
     */
    public static class Vod1ViewHolder extends ViewHolder {

        public static ImageView getPoster(Vod1ViewHolder viewHolder) {

            return viewHolder.posterView;
        }

        public static TextView getName(Vod1ViewHolder viewHolder) {
            return viewHolder.nameView;
        }

        public static TextView getScore(Vod1ViewHolder viewHolder) {
            return viewHolder.scoreView;
        }

        public static TextView getQuality(Vod1ViewHolder viewHolder) {
            return viewHolder.qualityView;
        }

        public static TextView getVoice(Vod1ViewHolder viewHolder) {
            return viewHolder.voiceView;
        }

        public static TextView getSubtitle(Vod1ViewHolder viewHolder) {
            return viewHolder.subtitleView;
        }

        public TextView nameView;

        public TextView scoreView;

        public TextView typeView;

        public TextView qualityView;

        public TextView voiceView;

        public TextView subtitleView;

        public final ImageView posterView;

        public Vod1ViewHolder(View view) {

            super(view);
            // The poster id here is iv_type_one_poster; the text ids are shared with the other Vod
            // layouts.
            posterView = view.findViewById(R.id.iv_type_one_poster);
            nameView = view.findViewById(R.id.tv_name);
            scoreView = view.findViewById(R.id.tv_score);
            subtitleView = view.findViewById(R.id.tv_subtitle);
            voiceView = view.findViewById(R.id.tv_voice);
            typeView = view.findViewById(R.id.tv_type);
            qualityView = view.findViewById(R.id.tv_quality);

        }
    }
}
