/*
 * Binds a list of video entries to poster cards in a plain RecyclerView, showing a split title,
 * the poster, and badges for quality, score, audio tracks, subtitles and update status. Each bind
 * wires focus, click and long-click handlers to the card. Focus scales and outlines the card and
 * records selectedPosition, a click opens the player activity and finishes the host, and a long
 * click stores the entry in DramaDatabase. The listener hears when the last row is bound and when
 * a row at position 4 or less changes focus. Card width comes from the constructor and is applied
 * as each holder is built.
 */
package app.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.player.model.VodProgram;
import com.kk.taurus.playerbase.entity.VodBean;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.yby.v11.chaoneng.R;

import java.util.List;

import app.db.DramaDatabase;
import app.net.AppConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class VodListAdapter extends RecyclerView.Adapter<VodListAdapter.VodViewHolder> {

    public Activity activity;
    public List<VodBean.DataBean> items;
    public OnItemActionListener listener;
    public RequestOptions options;
    /**
     * -1 means no card has gained focus yet; this file sets it only on focus gain, and losing
     * focus leaves it unchanged.
     */
    public int selectedPosition ;
    /**
     * In pixels; written into each card container's layout width when the holder is built.
     */
    public int coverWidth;

    public VodListAdapter(Activity activity,
                          List<VodBean.DataBean> items,
                          OnItemActionListener listener,
                          int coverWidth){
        this.selectedPosition = -1;
        this.activity = activity;
        this.items    = items;
        this.listener = listener;
        this.coverWidth = coverWidth;
        // skipMemoryCache(true) keeps posters out of Glide's memory cache, so a rebind loads the
        // poster again instead of reusing one held in memory.
        options = new RequestOptions().placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).dontAnimate().skipMemoryCache(true);
        options = options.transform(new RoundedCorners(15));
    }

    /**
     * onReachEnd receives the last position each time that row is bound; onNearTop fires for focus
     * gain and loss alike on positions 0 to 4.
     */
    public interface OnItemActionListener {
        void onReachEnd(int position);
        void onNearTop();
    }

    /**
     * The list is held by reference and its size is read live, so changes to it need a matching
     * notify call.
     */
    @Override public int getItemCount(){ return items.size(); }


    /**
     * Inner (non-static) class so the constructor can read the outer adapter's coverWidth.
     */
    public class VodViewHolder extends RecyclerView.ViewHolder{
        public ImageView    posterImage;
        public TextView     titleText, subtitleText, qualityBadge, scoreText, voiceText, subtitleBadge, updateStatusText;
        public LinearLayout container;

        public VodViewHolder(@NonNull View v){
            super(v);
            posterImage = v.findViewById(R.id.iv_big_img);
            titleText   = v.findViewById(R.id.tv_mv_title);
            subtitleText   = v.findViewById(R.id.tv_mv_title_zh);
            qualityBadge = v.findViewById(R.id.iv_right_top_icon);
            scoreText   = v.findViewById(R.id.tv_left_bottom_score);
            voiceText   = v.findViewById(R.id.iv_right_bottom_voice);
            subtitleBadge = v.findViewById(R.id.iv_right_bottom_subtitle);
            updateStatusText = v.findViewById(R.id.tv_update_statue);

            container = v.findViewById(R.id.recommendlayout);
            // Reuses the container's params from inflation and changes only the width, then sets
            // them back so the new width takes effect.
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.width = VodListAdapter.this.coverWidth;
            container.setLayoutParams(layoutParams);
        }

        /**
         * These static accessors only return the holder's fields; the bind and focus code reads
         * the views through them.
         */
        public static TextView getTitle(VodViewHolder holder) {
            return holder.titleText;
        }

        public static TextView getSubtitle(VodViewHolder holder) {
            return holder.subtitleText;
        }

        public static ImageView getPoster(VodViewHolder holder) {
            return holder.posterImage;
        }

        public static TextView getQualityBadge(VodViewHolder holder) {
            return holder.qualityBadge;
        }

        public static TextView getScore(VodViewHolder holder) {
            return holder.scoreText;
        }

        public static TextView getVoiceBadge(VodViewHolder holder) {
            return holder.voiceText;
        }

        public static TextView getSubtitleBadge(VodViewHolder holder) {
            return holder.subtitleBadge;
        }

        public static TextView getUpdateStatus(VodViewHolder holder) {
            return holder.updateStatusText;
        }
    }

    @Override @NonNull public VodViewHolder onCreateViewHolder(@NonNull ViewGroup p, int vt){
        // Inflating against the parent without attaching gives the root RecyclerView layout params
        // but leaves adding the view to RecyclerView.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_six_layout, p, false);

        return new VodViewHolder(v);
    }

    @Override public void onBindViewHolder(@NonNull VodViewHolder h, int i){
        // p and item are fixed here and captured by the handlers below, so those handlers act on
        // the entry as of this bind.
        final int     p   = h.getAdapterPosition();
        final VodBean.DataBean item = items.get(p);

        try {
            // Names take the form "title&subtitle", e.g. "Foo&Bar" gives title "Foo" and subtitle
            // "Bar". With no '&', both views show the whole name. A part shorter than 2 characters
            // shows the whole name in that view instead. Any exception, such as a null
            // name, falls back to the whole name on both.
            String[] splitArray = item.getName().split("&");

            if (splitArray==null||splitArray.length<2){
                VodViewHolder.getTitle(h).setText(item.getName());
                VodViewHolder.getSubtitle(h).setText(item.getName());
            } else {
                // Example: "Foo&Bar&Baz" gives title "Foo" and subtitle "Bar", with the third part
                // dropped; "A&Bcd" gives title "A&Bcd" and subtitle "Bcd".
                if(splitArray[0].length()>=2){
                    VodViewHolder.getTitle(h).setText(splitArray[0]);
                } else {
                    VodViewHolder.getTitle(h).setText(item.getName());
                }
                if(splitArray[1].length()>=2){
                    VodViewHolder.getSubtitle(h).setText(splitArray[1]);
                } else {
                    VodViewHolder.getSubtitle(h).setText(item.getName());
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
            VodViewHolder.getSubtitle(h).setText(item.getName());
            VodViewHolder.getTitle(h).setText(item.getName());
        }

        String url     = item.getIconUrl();
        AppConfig.log("IMAGE:"+url + "," + null);
        // Glide.with(activity) ties the request to the activity's lifecycle, and into() on a
        // recycled view replaces its earlier request.
        Glide.with(activity).load(url).apply(options).into(VodViewHolder.getPoster(h));

        // Appending "" turns a null into "null" and a number into its digits. Only "1", "2" and
        // "3" show the badge; any other value hides it.
        VodViewHolder.getQualityBadge(h).setVisibility(View.GONE);
        // Hidden first so a recycled card does not keep an earlier item's badge, because
        // setQualityBadge only ever makes the badge visible.
        setQualityBadge(VodViewHolder.getQualityBadge(h), item.getQuality()+"");

        // An empty grade hides the score view.
        if (!TextUtils.isEmpty(item.getGrade())) {
            VodViewHolder.getScore(h).setText(item.getGrade());
            VodViewHolder.getScore(h).setVisibility(View.VISIBLE);
        } else {
            VodViewHolder.getScore(h).setVisibility(View.GONE);
        }

        // Only the exact string "1" shows the audio badge; null or any other value hides it.
        VodViewHolder.getVoiceBadge(h).setVisibility("1".equals(item.getIsmultitrack()) ? View.VISIBLE : View.GONE);
        // Any non-empty subtitle id string shows the subtitle badge.
        VodViewHolder.getSubtitleBadge(h).setVisibility(TextUtils.isEmpty(item.getSubtitleids()) ? View.GONE : View.VISIBLE);

        if (TextUtils.isEmpty(item.getUpdatestatus())) {
            VodViewHolder.getUpdateStatus(h).setVisibility(View.GONE);
        } else {
            VodViewHolder.getUpdateStatus(h).setText(item.getUpdatestatus());
            VodViewHolder.getUpdateStatus(h).setVisibility(View.VISIBLE);
        }

        // Setting the listeners again on each bind replaces those left by an earlier item on a
        // recycled card.
        h.itemView.setOnFocusChangeListener((view, hasFocus) -> onItemFocusChanged(p,h,view, hasFocus));
        h.itemView.setOnClickListener(view -> openPlayer(item, view));
        h.itemView.setOnLongClickListener(view -> addToFavorites(item, view));

        // Runs inside binding, so it fires again whenever the last row is rebound, for example
        // after scrolling back, not just once.
        if (p==getItemCount()-1 && listener != null) listener.onReachEnd(p);
    }

    private void onItemFocusChanged(int position, VodViewHolder h, View itemView, boolean hasFocus){
        // Checked before the focus branch, so focus moving from position 3 to 8 calls onNearTop
        // once, for position 3 losing focus.
        if(listener != null && position <= 4) listener.onNearTop();

        if(hasFocus){
            selectedPosition = position;
            itemView.setBackgroundResource(R.drawable.item_white_boader_line);
            TextView titleView = itemView.findViewById(R.id.tv_mv_title);
            TextView subTitleView = itemView.findViewById(R.id.tv_mv_title_zh);
            if (titleView != null) {
                titleView.setSelected(true);
                subTitleView.setSelected(true);
            }
            // Grows the card to 106% and lifts it slightly; the loss branch scales back to 100%
            // but keeps translationZ at 1.0, so scale and background mark focus.
            ViewCompat.animate(itemView).scaleX(1.06f).scaleY(1.06f).translationZ(1.0f).start();
        } else {
            itemView.setBackgroundResource(R.drawable.boader_no2);
            TextView titleView = itemView.findViewById(R.id.tv_mv_title);
            TextView subTitleView = itemView.findViewById(R.id.tv_mv_title_zh);
            // Losing focus also resets both titles to a transparent background and white text.
            VodViewHolder.getSubtitle(h).setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            VodViewHolder.getTitle(h).setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            VodViewHolder.getSubtitle(h).setTextColor(Color.parseColor("#FFFFFF"));
            VodViewHolder.getTitle(h).setTextColor(Color.parseColor("#FFFFFF"));
            if (titleView != null) {
                titleView.setSelected(false);
                subTitleView.setSelected(false);
            }
            ViewCompat.animate(itemView).scaleX(1.0f).scaleY(1.0f).translationZ(1.0f).start();
        }
    }

    /**
     * Builds a VodProgram from the item's id, icon and name with from set to "0", then passes it
     * as "intent_param1" with isAutoFinish true.
     */
    private void openPlayer(final VodBean.DataBean item, View view) {
        VodProgram program = new VodProgram();
        program.setSid(String.valueOf(item.getId()));
        program.setLogo(item.getIconUrl());
        program.setName(item.getName());
        program.setFrom("0");

        Intent it = new Intent(this.activity, BaseVideoViewActivity.class);
        it.putExtra("intent_param1", program);
        it.putExtra("isAutoFinish", true);
        activity.startActivity(it);
        // Finishing after the start removes this screen from the back stack, so Back from the
        // player does not return here.
        this.activity.finish();
    }

    private boolean addToFavorites(final VodBean.DataBean item, View view) {
        VodProgram program = new VodProgram();
        program.setSid(String.valueOf(item.getId()));
        program.setLogo(item.getIconUrl());
        program.setName(item.getName());

        String sid = program.getSid();
        // The entry is added only when no program with this sid is stored, so repeat long presses
        // store no duplicate; the success toast shows either way.
        VodProgram pp = DramaDatabase.getInstance(activity).getProgram(sid);

        String tips = activity.getResources().getString(R.string.collection_success);
        if (pp == null) DramaDatabase.getInstance(activity).addProgram(program);
        Toast.makeText(activity,  tips, Toast.LENGTH_SHORT).show();

        // Returning true consumes the long press, so no click and player launch follows it.
        return true;
    }

    /**
     * Does nothing for an empty string or a value other than "1", "2" or "3"; the caller hides the
     * badge beforehand. Only the "3" badge uses black text; the other two use white.
     */
    public final void setQualityBadge(TextView qualityBadge, String quality) {
        if (TextUtils.isEmpty(quality)) return;

        switch (quality) {
            case "1":
                qualityBadge.setBackground(activity.getResources().getDrawable(R.drawable.quality_hd2));
                qualityBadge.setText("HD");
                qualityBadge.setTextColor(activity.getResources().getColor(R.color.white));
                qualityBadge.setVisibility(View.VISIBLE);
                break;
            case "2":
                qualityBadge.setBackground(activity.getResources().getDrawable(R.drawable.quality_bluray2));
                qualityBadge.setText("Blu-ray");
                qualityBadge.setTextColor(activity.getResources().getColor(R.color.white));
                qualityBadge.setVisibility(View.VISIBLE);
                break;
            case "3":
                qualityBadge.setBackground(activity.getResources().getDrawable(R.drawable.quality_4k2));
                qualityBadge.setText("4K");
                qualityBadge.setTextColor(activity.getResources().getColor(R.color.black));
                qualityBadge.setVisibility(View.VISIBLE);
                break;
        }
    }
}
