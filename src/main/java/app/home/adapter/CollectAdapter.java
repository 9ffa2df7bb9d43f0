/*
 * Backs a list of saved titles in which each row shows a poster, a name and a playback progress
 * line built from the entry's play index and position. getView inflates a row once and caches its
 * child views in a CollectViewHolder stored in the row's tag. On every bind it rewrites the title,
 * the progress text and the poster from the entry at that position. setItems swaps the whole
 * backing list and redraws it, and the Glide options built in the constructor are shared by every
 * poster load.
 */
package app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.AppConfig;
import app.util.TimeFormatter;
import com.calvemex.android.newhome.model.ItemEntryBean;
import com.yby.v11.chaoneng.R;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

@SuppressLint("InflateParams")
public class CollectAdapter extends BaseAdapter {

    public Context context;

    public List<ItemEntryBean> items;

    public LayoutInflater inflater;

    /**
     * Built once in the constructor and reused for every row, so all posters share the same
     * placeholder, error image and corner radius.
     */
    public RequestOptions imageOptions;


    public boolean animateEnabled = false;
    public Animation itemAnimation = null;


    public CollectAdapter(Context context, List<ItemEntryBean> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // skipMemoryCache(true) makes each bind fetch the poster from Glide's disk cache or the
        // network rather than from memory, and dontAnimate shows the image without a fade.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.pic_loading)
                .error(R.drawable.pic_loading)
                .dontAnimate()
                .skipMemoryCache(true);


         // transform yields options that round the loaded image's corners by 15 pixels.
         imageOptions = options.transform(new RoundedCorners(15));

    }

    public void setItems(List<ItemEntryBean> items) {
        // Keeps the caller's list reference rather than a copy, so later changes the caller makes
        // to that list appear on the next redraw.
        this.items = items;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectViewHolder holder = null;
        // The entry is read before the recycle check, so both the new-row and reused-row branches
        // bind from the same position.
        ItemEntryBean information = items.get(position);
        if (convertView == null) {
            holder = new CollectViewHolder();
            convertView = inflater.inflate(R.layout.collect_item, null);
            // Each setter returns the holder, which lets all seven view lookups be chained in one
            // statement.
            holder.setPosterImage((ImageView) convertView.findViewById(R.id.iv_big_img))
                    .setTitleText((TextView) convertView.findViewById(R.id.tv_mv_title))
                    .setTopIcon((ImageView) convertView.findViewById(R.id.iv_right_top_icon))
                    .setScoreText((TextView) convertView.findViewById(R.id.tv_left_bottom_score))
                    .setVoiceText((TextView) convertView.findViewById(R.id.iv_right_bottom_voice))
                    .setSubtitleText((TextView) convertView.findViewById(R.id.iv_right_bottom_subtitle))
                    .setPlayPosText((TextView) convertView.findViewById(R.id.tv_play_pos));
            convertView.setTag(holder);
        } else {
            holder = (CollectViewHolder) convertView.getTag();
        }

        // A null or empty name is shown as an empty string rather than passing null to setText.
        holder.getTitleText().setText(TextUtils.isEmpty(information.getName()) ? "" : information.getName());

        // Favourites have no play index and show no progress. "play" gives the prompt plus the
        // time only. Any other value is shown as an episode: "3" gives prompt + di + "3" + ji +
        // the time.
        if (information.getPlayIndex() == null) {
            holder.getPlayPosText().setText("");
        } else if (information.getPlayIndex().equals("play")) {
            // The progress time is formatted by TimeFormatter with a two-digit hour, minute and
            // second pattern.
            holder.getPlayPosText().setText(context.getResources().getString(R.string.history_prompt) + TimeFormatter.format("%02d:%02d:%02d", information.getPlayPos()));
        } else {
            holder.getPlayPosText().setText(context.getResources().getString(R.string.history_prompt) + context.getResources().getString(R.string.di)
                    + information.getPlayIndex() + context.getResources().getString(R.string.ji)
                    + TimeFormatter.format("%02d:%02d:%02d", information.getPlayPos()));
        }

        String imageUrl = information.getLogo();
        AppConfig.log("IMAGE:" + null);

        // into() on a recycled ImageView makes Glide drop that view's earlier request, so a fast
        // scroll does not leave another row's poster in place. pic_loading is shown while loading
        // and on failure.
        Glide.with(context).load(imageUrl).apply(imageOptions).into(holder.getPosterImage());

        return convertView;
    }


    /**
     * Caches the child views of one inflated row. getView reads back only the poster, title and
     * play position views.
     */
    public class CollectViewHolder {
        public ImageView posterImage;
        public TextView titleText;
        public ImageView topIcon;
        public TextView scoreText;
        public TextView voiceText;
        public TextView subtitleText;
        public TextView playPosText;

        public ImageView getPosterImage() {
            return posterImage;
        }

        public CollectViewHolder setPosterImage(ImageView posterImage) {
            this.posterImage = posterImage;
            return CollectViewHolder.this;
        }

        public TextView getTitleText() {
            return titleText;
        }

        public CollectViewHolder setTitleText(TextView titleText) {
            this.titleText = titleText;
            return CollectViewHolder.this;
        }

        public CollectViewHolder setTopIcon(ImageView topIcon) {
            this.topIcon = topIcon;
            return CollectViewHolder.this;
        }

        public CollectViewHolder setScoreText(TextView scoreText) {
            this.scoreText = scoreText;
            return CollectViewHolder.this;
        }

        public CollectViewHolder setVoiceText(TextView voiceText) {
            this.voiceText = voiceText;
            return CollectViewHolder.this;
        }

        public CollectViewHolder setSubtitleText(TextView subtitleText) {
            this.subtitleText = subtitleText;
            return CollectViewHolder.this;
        }

        public TextView getPlayPosText() {
            return playPosText;
        }

        public CollectViewHolder setPlayPosText(TextView playPosText) {
            this.playPosText = playPosText;
            return CollectViewHolder.this;
        }
    }
}
