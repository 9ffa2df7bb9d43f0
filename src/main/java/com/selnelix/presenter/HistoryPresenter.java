/*
 * Renders a HistoryItem as a card with a title, two team logos and a score, and makes the card
 * start playback of its replay URL. onBindViewHolder fills each view only when the layout has it.
 * For missing data it clears the view, so a recycled card does not show the previous item's logo
 * or score. A click wraps the item in a one-entry PBVodVideo list and launches
 * NewPBMyPlayerActivity at index 0, with the player type from AppConfig.
 */
package com.selnelix.presenter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.jalderen.model.PBVodVideo;
import com.jalderen.player.NewPBMyPlayerActivity;
import com.selnelix.model.HistoryItem;
import com.yby.v11.chaoneng.R;

import java.util.ArrayList;

import app.net.AppConfig;

public class HistoryPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selnelix_item_history_card, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        HistoryItem historyItem = (HistoryItem) item;
        View view = viewHolder.view;

        TextView tvTitle = view.findViewById(R.id.history_title);
        ImageView ivHomeLogo = view.findViewById(R.id.history_home_logo);
        ImageView ivAwayLogo = view.findViewById(R.id.history_away_logo);
        TextView tvScore = view.findViewById(R.id.history_score);

        // Title
        if (tvTitle != null) {
            String titleText = historyItem.getTitle();
            // Only the first " VS " is styled. The span runs from idx + 1 to idx + 3, covering the
            // letters "VS" but not the spaces around them. For "Spain VS Italy", idx is 5, so
            // characters 6 and 7 are colored.
            if (titleText != null && titleText.contains(" VS ")) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(titleText);
                int idx = titleText.indexOf(" VS ");
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9900")),
                        idx + 1, idx + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitle.setText(ssb);
            } else {
                tvTitle.setText(titleText);
            }
        }

        // Logos
        if (ivHomeLogo != null && historyItem.getHomeTeamLogo() != null) {
            if ("New Zealand".equals(historyItem.getHomeTeamName())) {
                ivHomeLogo.setColorFilter(Color.WHITE);
            } else {
                ivHomeLogo.clearColorFilter();
            }
            Glide.with(view.getContext())
                    .load(historyItem.getHomeTeamLogo())
                    .into(ivHomeLogo);
        } else if (ivHomeLogo != null) {
            Glide.with(view.getContext()).clear(ivHomeLogo);
            ivHomeLogo.clearColorFilter();
            ivHomeLogo.setImageDrawable(null);
        }

        // The away logo is handled the same way as the home logo, keyed on the away team's name
        // and URL.
        if (ivAwayLogo != null && historyItem.getAwayTeamLogo() != null) {
            if ("New Zealand".equals(historyItem.getAwayTeamName())) {
                ivAwayLogo.setColorFilter(Color.WHITE);
            } else {
                ivAwayLogo.clearColorFilter();
            }
            Glide.with(view.getContext())
                    .load(historyItem.getAwayTeamLogo())
                    .into(ivAwayLogo);
        } else if (ivAwayLogo != null) {
            Glide.with(view.getContext()).clear(ivAwayLogo);
            ivAwayLogo.clearColorFilter();
            ivAwayLogo.setImageDrawable(null);
        }

        // Score
        if (tvScore != null && historyItem.getMatchScore() != null) {
            tvScore.setText(historyItem.getMatchScore());
        } else if (tvScore != null) {
            tvScore.setText(null);
        }

        // Click listener for playback
        view.setOnClickListener(v -> {
            if (historyItem.getBackUrl() != null && !historyItem.getBackUrl().isEmpty()) {
                PBVodVideo video = new PBVodVideo();
                video.setName(historyItem.getTitle());
                video.setUrl(historyItem.getBackUrl());

                // Extract streamIp and channelId if present in backUrl
                String[] parts = historyItem.getBackUrl().split("/");
                if (parts.length > 3) {
                    video.setStreamip(parts[2]);
                    video.setChannelId(parts[3]);
                }

                ArrayList<PBVodVideo> list = new ArrayList<>();
                list.add(video);

                android.content.Intent intent = new android.content.Intent(v.getContext(), NewPBMyPlayerActivity.class);
                intent.putExtra("programName", video.getName());
                intent.putExtra("videolist", list);
                intent.putExtra("index", 0);
                intent.putExtra("tvOrPad", AppConfig.playerType);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
