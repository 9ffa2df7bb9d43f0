/*
 * Renders one ScheduleGroup as a wide card with a date header and a stack of match rows, each
 * filled by updateMatchRow. onBindViewHolder reuses the existing rows when their count equals the
 * number of matches and rebuilds them otherwise. updateMatchRow fills the time, names, flags and
 * channel logo, and uses the status to decide whether a score shows and which action icon appears.
 * It also wires a click that opens MatchDetailActivity and a long press that toggles the match's
 * subscription in SubscriptionManager. Status checks accept both numeric codes and localized
 * labels read from MyApplication's resources.
 */
package com.selnelix.presenter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.selnelix.model.Match;
import com.selnelix.model.ScheduleGroup;
import com.selnelix.ui.MatchDetailActivity;
import com.yby.v11.chaoneng.R;

import java.util.List;

import subscription.SubscriptionManager;

import app.ui.ToastUtils;

public class ScheduleGroupPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selnelix_item_match_wide, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ScheduleGroup group = (ScheduleGroup) item;
        View view = viewHolder.view;

        TextView tvDateHeader = (TextView) view.findViewById(R.id.match_date_header);
        LinearLayout subContainer = (LinearLayout) view.findViewById(R.id.matches_sub_container);

        tvDateHeader.setText(group.getDateHeader());

        List<Match> matches = group.getMatches();
        int currentChildCount = subContainer.getChildCount();

        // Equal counts let existing rows be rebound in place without re-inflating. Any other
        // count, including an empty list, clears and rebuilds every row. Reuse assumes each child
        // was inflated from selnelix_item_schedule_row by an earlier bind.
        if (currentChildCount == matches.size()) {
            // Update existing views in-place
            for (int i = 0; i < matches.size(); i++) {
                Match match = matches.get(i);
                View row = subContainer.getChildAt(i);
                
                updateMatchRow(row, match);
            }
        } else {
            // Full rebuild if count changed
            subContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(view.getContext());

            for (Match match : matches) {
                View row = inflater.inflate(R.layout.selnelix_item_schedule_row, subContainer, false);
                updateMatchRow(row, match);
                subContainer.addView(row);
            }
        }
    }

    /**
     * Fills one row from match and replaces its listeners. It runs on both fresh and reused rows,
     * so each view state it touches (filters, score visibility, VS text size, icon) is set on
     * every branch rather than taken from the layout default.
     */
    private void updateMatchRow(View row, Match match) {
        TextView rowTime = row.findViewById(R.id.match_time);
        TextView rowTeamA = row.findViewById(R.id.match_team_a);
        TextView rowTeamB = row.findViewById(R.id.match_team_b);
        TextView rowInfo = row.findViewById(R.id.match_group_info);
        ImageView rowFlagA = row.findViewById(R.id.match_flag_a);
        ImageView rowFlagB = row.findViewById(R.id.match_flag_b);

        // rowTime shows the preformatted time as given; this path does not parse matchStartTime
        // the way MatchPresenter does.
        rowTime.setText(match.getTime());
        rowTeamA.setText(match.getTeamA());
        rowTeamB.setText(match.getTeamB());
        rowInfo.setText(match.getGroupInfo());

        if (rowFlagA != null) {
            if ("New Zealand".equals(match.getTeamA())) {
                rowFlagA.setColorFilter(Color.WHITE);
            } else {
                rowFlagA.clearColorFilter();
            }
            ((RequestBuilder) Glide.with(row.getContext())
                .load(match.getFlagA())
                .placeholder(R.drawable.selnelix_ic_launcher_foreground))
                .into(rowFlagA);
        }
        if (rowFlagB != null) {
            if ("New Zealand".equals(match.getTeamB())) {
                rowFlagB.setColorFilter(Color.WHITE);
            } else {
                rowFlagB.clearColorFilter();
            }
            ((RequestBuilder) Glide.with(row.getContext())
                .load(match.getFlagB())
                .placeholder(R.drawable.selnelix_ic_launcher_foreground))
                .into(rowFlagB);
        }
        
        // Load channel logo if exists
        ImageView channelLogo = row.findViewById(R.id.channel_logo);
        if (channelLogo != null) {
            // A null or empty channel logo URL skips loading and clears the view.
            if (match.getChannelLogo() != null && !match.getChannelLogo().isEmpty()) {
                Glide.with(row.getContext())
                    .load(match.getChannelLogo())
                    .into(channelLogo);
            } else {
                Glide.with(row.getContext()).clear(channelLogo);
                channelLogo.setImageDrawable(null);
            }
        }
        
        // Handle Score & VS Text
        TextView tvVs = row.findViewById(R.id.match_vs_text);
        TextView tvScore = row.findViewById(R.id.match_score);
        String status = match.getStatus();
        android.util.Log.i("TAG", "status: " + status);
        // The score shows only for a finished match: status "2", or text containing the finished
        // or replay label. A finished match with an empty score hides it as well. The VS text is
        // 13sp beside a visible score and 14sp otherwise.
        if ("2".equals(status) || (status != null && (status.contains(MyApplication.getInstance().getString(R.string.selnelix_status_finished)) || status.contains(MyApplication.getInstance().getString(R.string.selnelix_btn_replay))))) {
            if (match.getScore() != null && !match.getScore().isEmpty()) {
                tvScore.setText(match.getScore());
                tvScore.setVisibility(View.VISIBLE);
                if (tvVs != null) {
                    tvVs.setTextSize(13);
                }
            } else {
                tvScore.setVisibility(View.GONE);
                if (tvVs != null) {
                    tvVs.setTextSize(14);
                }
            }
        } else {
            tvScore.setVisibility(View.GONE);
            if (tvVs != null) {
                tvVs.setTextSize(14);
            }
        }

        // Handle Action Icon
        ImageView actionIcon = row.findViewById(R.id.action_icon);
        if (actionIcon != null) {
            String actionStatus = match.getStatus();
            // Icons are chosen in this order. A finished match ("2" or the finished label) shows
            // the playback icon only when backUrl is non-empty, and otherwise no icon. A live
            // match ("1" or the live label) shows the live icon. Anything else, including a null
            // status, shows the subscribed or unsubscribed icon according to SubscriptionManager.
            // Here the replay label does not count as finished, unlike in the score check.
            if ("2".equals(actionStatus) || (actionStatus != null && actionStatus.contains(MyApplication.getInstance().getString(R.string.selnelix_status_finished)))) {
                if (!TextUtils.isEmpty(match.getBackUrl())) {
                    actionIcon.setImageResource(R.drawable.worldcup_playback);
                } else {
                    actionIcon.setImageDrawable(null);
                }
            } else if ("1".equals(actionStatus) || (actionStatus != null && actionStatus.contains(MyApplication.getInstance().getString(R.string.selnelix_status_live)))) {
                actionIcon.setImageResource(R.drawable.worldcup_live);
            } else {
                // If not playable, check subscription status
                if (SubscriptionManager.getInstance().isSubscribed(match.getMatchId())) {
                    actionIcon.setImageResource(R.drawable.worldcup_subscription);
                } else {
                    actionIcon.setImageResource(R.drawable.worldcup_unsubscription);
                }
            }
        }

        // Click listener for details
        row.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), MatchDetailActivity.class);
            intent.putExtra("TEAM_A", match.getTeamA());
            intent.putExtra("TEAM_B", match.getTeamB());
            intent.putExtra("FLAG_A", match.getFlagA());
            intent.putExtra("FLAG_B", match.getFlagB());
            intent.putExtra("GROUP_INFO", match.getGroupInfo());
            intent.putExtra("TIME", match.getTime());
            intent.putExtra("START_TIME", match.getMatchStartTime());
            intent.putExtra("STATUS", match.getStatus());
            intent.putExtra("MATCH_ID", match.getMatchId());
            v.getContext().startActivity(intent);
        });

        // Add long press for subscription
        row.setOnLongClickListener(v -> {
            String matchId = match.getMatchId();
            if (SubscriptionManager.getInstance().isSubscribed(matchId)) {
                SubscriptionManager.getInstance().unsubscribe(matchId);
                ToastUtils.showToast(R.string.selnelix_msg_unsubscribe_success);
            } else {
                SubscriptionManager.getInstance().subscribe(match);
                ToastUtils.showToast(R.string.selnelix_msg_subscribe_success);
            }
            
            // Update icon immediately
            if (actionIcon != null) {
                String currentStatus = match.getStatus();
                // The icon is redrawn only in the case that is neither finished nor live, matching
                // the last branch of the icon logic above, so a playback or live icon stays as it
                // is. It reads isSubscribed again rather than inverting the previous state.
                if (!"2".equals(currentStatus) && (currentStatus == null || !currentStatus.contains(MyApplication.getInstance().getString(R.string.selnelix_status_finished))) && 
                    !"1".equals(currentStatus) && (currentStatus == null || !currentStatus.contains(MyApplication.getInstance().getString(R.string.selnelix_status_live)))) {
                    if (SubscriptionManager.getInstance().isSubscribed(match.getMatchId())) {
                        actionIcon.setImageResource(R.drawable.worldcup_subscription);
                    } else {
                        actionIcon.setImageResource(R.drawable.worldcup_unsubscription);
                    }
                }
            }
            
            return true;
        });
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
