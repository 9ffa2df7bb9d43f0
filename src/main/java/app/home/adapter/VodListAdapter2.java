/*
 * Binds VOD entries into rows showing split titles, a Glide-loaded cover, a text quality badge,
 * and score, multitrack, subtitle and update-status markers. A click starts BaseVideoViewActivity
 * for the entry; a long click saves it to the VOD table of DramaDatabase unless it is already
 * there. Focus changes go through onItemFocusChanged, which records selectedPosition, swaps
 * borders and calls both listeners. Binding the last row of a list with at least 76 entries asks
 * loadListener for more, and new pages are expected to arrive in the same items list.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.player.model.VodProgram;
import com.kk.taurus.playerbase.entity.VodBean;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.yby.v11.chaoneng.R;

import app.net.AppConfig;
import app.db.DramaDatabase;
import app.util.DensityUtil;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class VodListAdapter2 extends RecyclerView.Adapter<VodListAdapter2.VodHolder> {

    /**
     * Shared with the caller, which appends pages to it; getItemCount reads it without a null
     * check.
     */
    public List<VodBean.DataBean> items;
    public RequestOptions glideOptions;
    public Activity activity;
    /**
     * Position of the last row that gained focus; -1 until any row does, and not reset when focus
     * leaves.
     */
    public int selectedPosition = -1;

    /**
     * Called without a null check for load-more, so it must be set once a list can reach 76
     * entries.
     */
    public OnLoadListener loadListener;
    public OnItemSelectListener selectListener;

    public interface OnItemSelectListener {
        /**
         * Told the position on every focus change, gained or lost.
         */
        void onItemSelected2(int position);
    }

    /**
     * onTopItemFocused fires on focus changes of the first five rows; onLoadMore fires when the
     * last row of a long list is bound.
     */
    public interface OnLoadListener {
        void onTopItemFocused();
        void onLoadMore(int position);
    }

    public VodListAdapter2(Activity activity, List<VodBean.DataBean> items,
                           OnLoadListener loadListener, OnItemSelectListener selectListener) {
        this.activity = activity;
        this.items = items;
        this.loadListener = loadListener;
        this.selectListener = selectListener;

        // Covers are center-cropped and resized to 200 by 265 dp in pixels. The second placeholder
        // call replaces the first, so transport shows while loading and pic_loading only on error.
        // Memory caching is skipped.
        glideOptions = new RequestOptions()
                .placeholder(R.drawable.pic_loading)
                .error(R.drawable.pic_loading)
                .centerCrop()
                .override(DensityUtil.dpToPx(activity, 200.0f),
                        DensityUtil.dpToPx(activity, 265.0f))
                .placeholder(R.drawable.transport)
                .skipMemoryCache(true);
    }

    /**
     * Turns a quality code into a labelled 14sp badge: "1" HD and "2" Blu-ray in white text, "3"
     * 4K in black; any other code, "0" included, hides it. A null or empty code returns early and
     * leaves the view as the previous bind set it.
     */
    public final void setQualityBadge(TextView view, String quality) {
        if (TextUtils.isEmpty(quality)) return;

        switch (quality) {
            case "1":
                view.setBackground(activity.getResources().getDrawable(R.drawable.quality_hd2));
                view.setText("HD");
                view.setTextSize(14.0f);
                view.setTextColor(activity.getResources().getColor(R.color.white));
                view.setVisibility(View.VISIBLE);
                break;
            case "2":
                view.setBackground(activity.getResources().getDrawable(R.drawable.quality_bluray2));
                view.setText("Blu-ray");
                view.setTextSize(14.0f);
                view.setTextColor(activity.getResources().getColor(R.color.white));
                view.setVisibility(View.VISIBLE);
                break;
            case "3":
                view.setBackground(activity.getResources().getDrawable(R.drawable.quality_4k2));
                view.setText("4K");
                view.setTextSize(14.0f);
                view.setTextColor(activity.getResources().getColor(R.color.black));
                view.setVisibility(View.VISIBLE);
                break;
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Saves the entry as a VodProgram keyed by its id as a string, inserting only when findVod
     * finds nothing with that sid. The success toast shows either way, so a repeat long press
     * inserts nothing but shows the same message. Returns true so the long click is consumed.
     */
    private boolean addToFavorites(VodBean.DataBean item, View v) {
        String sid = String.valueOf(item.getId());
        VodProgram vodProgram = new VodProgram();
        vodProgram.setSid(sid);
        vodProgram.setLogo(item.getIconUrl());
        vodProgram.setName(item.getName());

        VodProgram existing = DramaDatabase.getVodDao(activity)
                .findVod(vodProgram.getSid());
        String message = activity.getResources().getString(R.string.collection_success);

        if (existing == null) {
            DramaDatabase.getVodDao(activity).insertVod(vodProgram);
        }

        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        return true;
    }

    private void onItemFocusChanged(int position, final VodHolder holder, View v, boolean hasFocus) {
        // Runs for both gaining and losing focus; e.g. position 4 calls onTopItemFocused and
        // position 5 does not.
        if (loadListener != null && position <= 4) {
            loadListener.onTopItemFocused();
        }
        if (selectListener != null) {
            selectListener.onItemSelected2(position);
        }

        // Gaining focus records the position, draws the white border and selects both titles;
        // losing it restores boader_no2, makes the title backgrounds transparent and their text
        // white, deselects them and animates the row back to scale 1.0.
        if (hasFocus) {
            selectedPosition = position;
            v.setBackgroundResource(R.drawable.item_white_boader_line);
            TextView titleMain = (TextView) v.findViewById(R.id.tv_mv_title);
            TextView titleEn = (TextView) v.findViewById(R.id.tv_mv_title_zh);
            // Only the main title is tested for null; the layout is expected to hold both titles
            // together.
            if (titleMain != null) {
                titleMain.setSelected(true);
                titleEn.setSelected(true);
            }
        } else {
            v.setBackgroundResource(R.drawable.boader_no2);
            TextView titleEn = (TextView) v.findViewById(R.id.tv_mv_title_zh);
            TextView titleMain = (TextView) v.findViewById(R.id.tv_mv_title);
            holder.titleZh
                    .setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            holder.title
                    .setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            holder.titleZh
                    .setTextColor(Color.parseColor("#FFFFFF"));
            holder.title
                    .setTextColor(Color.parseColor("#FFFFFF"));
            if (titleMain != null) {
                titleMain.setSelected(false);
                titleEn.setSelected(false);
            }

            ViewCompat.animate(v)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .translationZ(1.0f).start();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VodHolder holder, int pos) {
        // The focus listener captures this position; the click and long-click listeners capture
        // the item.
        int adapterPos = holder.getAdapterPosition();
        final VodBean.DataBean item = items.get(adapterPos);

        try {
            // A name like "Alpha&Beta" puts "Alpha" in title and "Beta" in titleZh; a name without
            // "&" fills both with the full name. A part shorter than two characters is not
            // written, so that view keeps its previous text. Any exception, such as a null name,
            // falls back to writing getName() into both views.
            String[] nameParts = item.getName().split("&");
            if (nameParts == null || nameParts.length < 2) {
                holder.title.setText(item.getName());
                holder.titleZh.setText(item.getName());
            } else {
                if (nameParts[0].length() >= 2) {
                    holder.title.setText(nameParts[0]);
                }
                if (nameParts[1].length() >= 2) {
                    holder.titleZh.setText(nameParts[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.titleZh.setText(item.getName());
            holder.title.setText(item.getName());
        }

        String imgUrl = item.getIconUrl();
        AppConfig.log("uuu==" + imgUrl);
        Glide.with(holder.itemView.getContext())
                .load(imgUrl)
                .apply(glideOptions)
                .into(holder.cover);

        // Concatenation makes a string; if getQuality returns null it becomes "null", which the
        // badge hides.
        setQualityBadge(holder.cornerIcon, "" + item.getQuality());

        // Each marker is set per bind so recycled rows do not keep old values; multitrack shows
        // only for exactly "1", subtitles for any non-empty id list.
        if (!TextUtils.isEmpty(item.getGrade())) {
            holder.scoreView.setText(item.getGrade());
            holder.scoreView.setVisibility(View.VISIBLE);
        } else {
            holder.scoreView.setVisibility(View.GONE);
        }

        holder.voiceView.setVisibility(
                "1".equals(item.getIsmultitrack()) ? View.VISIBLE : View.GONE);
        holder.subtitleView.setVisibility(
                TextUtils.isEmpty(item.getSubtitleids()) ? View.GONE : View.VISIBLE);

        if (TextUtils.isEmpty(item.getUpdatestatus())) {
            holder.updateStatus.setVisibility(View.GONE);
        } else {
            holder.updateStatus.setText(item.getUpdatestatus());
            holder.updateStatus.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnFocusChangeListener((v, hasFocus) ->
                onItemFocusChanged(adapterPos, holder, v, hasFocus));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The program's from is set to "0" before the player starts.
                VodProgram program = new VodProgram();
                program.setSid(String.valueOf(item.getId()));
                program.setLogo(item.getIconUrl());
                program.setName(item.getName());
                program.setFrom("0");

                Intent intent = new Intent(activity, BaseVideoViewActivity.class);
                intent.putExtra("isAuto", "0");
                intent.putExtra("intent_param1", program);
                activity.startActivity(intent);
            }
        });

        // Long press saves the entry to favourites; addToFavorites returns true, so no click
        // follows.
        holder.itemView.setOnLongClickListener(v -> addToFavorites(item, v));

        // Ask for the next page once the last item of a long list is bound
        if (adapterPos == getItemCount() - 1 && adapterPos >= 75) {
            // With 76 entries the last index is 75, which passes both tests and calls
            // onLoadMore(75); with 50 entries the last index is 49 and nothing is asked. The
            // request repeats each time that last row is rebound until the list grows.
            loadListener.onLoadMore(adapterPos);
        }
    }

    @NonNull
    @Override
    public VodHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_five2_layout, parent, false);
        return new VodHolder(view);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        // Assumes items is non-null.
        return items.size();
    }

    /**
     * Looks up every view once when the row is created; cornerIcon is a TextView because this
     * badge carries its label as text.
     */
    public class VodHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView updateStatus;
        public TextView scoreView;
        public TextView voiceView;
        public TextView subtitleView;
        public TextView titleZh;
        public TextView cornerIcon;

        public VodHolder(@NonNull View v) {
            super(v);
            cover = (ImageView) v.findViewById(R.id.iv_big_img);
            title = (TextView) v.findViewById(R.id.tv_mv_title);
            titleZh = (TextView) v.findViewById(R.id.tv_mv_title_zh);

            cornerIcon = (TextView) v.findViewById(R.id.iv_right_top_icon);
            scoreView = (TextView) v.findViewById(R.id.tv_left_bottom_score);
            voiceView = (TextView) v.findViewById(R.id.iv_right_bottom_voice);
            subtitleView = (TextView) v.findViewById(R.id.iv_right_bottom_subtitle);
            updateStatus = (TextView) v.findViewById(R.id.tv_update_statue);
        }
    }
}
