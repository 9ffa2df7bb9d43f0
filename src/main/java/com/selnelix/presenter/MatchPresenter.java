/*
 * Binds a Match into a schedule card and opens MatchDetailActivity when the card is clicked. The
 * card shows team names, group info, a formatted start time, status, channel name, flags and the
 * channel logo. The displayed time comes from matchStartTime when it parses to a positive instant;
 * otherwise the match's preformatted time string is used. The click passes the raw fields to the
 * detail screen as extras, including the unformatted time and both start and end times.
 */
package com.selnelix.presenter;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selnelix.model.Match;
import com.selnelix.ui.MatchDetailActivity;
import com.yby.v11.chaoneng.R;

public class MatchPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selnelix_item_match, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Match match = (Match) item;
        View view = viewHolder.view;

        TextView teamA = (TextView) view.findViewById(R.id.match_team_a);
        TextView teamB = (TextView) view.findViewById(R.id.match_team_b);
        TextView groupInfo = (TextView) view.findViewById(R.id.match_group_info);
        TextView time = (TextView) view.findViewById(R.id.match_time);
        TextView status = (TextView) view.findViewById(R.id.match_status);
        TextView channelName = (TextView) view.findViewById(R.id.channel_name_text);
        ImageView flagA = (ImageView) view.findViewById(R.id.match_flag_a);
        ImageView flagB = (ImageView) view.findViewById(R.id.match_flag_b);
        ImageView channelLogo = (ImageView) view.findViewById(R.id.channel_logo);

        teamA.setText(match.getTeamA());
        teamB.setText(match.getTeamB());
        groupInfo.setText(match.getGroupInfo());
        
        // timeText starts as the preformatted time and is replaced only when startTimeStr parses
        // to a value above zero. Any parsing failure keeps the fallback.
        String timeText = match.getTime();
        String startTimeStr = match.getMatchStartTime();
        if (startTimeStr != null && !startTimeStr.isEmpty()) {
            try {
                long startTimeMs = 0;
                // An all-digit string is taken as an epoch value. Exactly 10 digits count as
                // seconds and are multiplied by 1000, so 1234567890 becomes 1234567890000; any
                // other length is used as milliseconds.
                if (startTimeStr.matches("\\d+")) {
                    startTimeMs = Long.parseLong(startTimeStr);
                    if (startTimeStr.length() == 10) startTimeMs *= 1000L;
                } else {
                    // Non-numeric text is read as GMT+8 wall-clock time, first with seconds and,
                    // if that parse throws, again without seconds. If both fail, startTimeMs stays
                    // 0 and the fallback text is kept.
                    java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
                    sdf.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
                    try {
                        java.util.Date date = sdf.parse(startTimeStr);
                        if (date != null) startTimeMs = date.getTime();
                    } catch (Exception e) {
                        java.text.SimpleDateFormat sdf2 = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA);
                        sdf2.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
                        try {
                            java.util.Date date = sdf2.parse(startTimeStr);
                            if (date != null) startTimeMs = date.getTime();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                if (startTimeMs > 0) {
                    // The output shows month-day, a 12-hour hour:minute, an AM/PM marker from the
                    // US locale and the literal suffix "(GMT +8)", always rendered in GMT+8
                    // whatever the device zone.
                    java.text.SimpleDateFormat targetSdf = new java.text.SimpleDateFormat("MM-dd hh:mm a '(GMT +8)'", java.util.Locale.US);
                    targetSdf.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
                    timeText = targetSdf.format(new java.util.Date(startTimeMs));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        time.setText(timeText);
        status.setText(match.getStatus());
        // The channel name view may be missing from the layout, so it is written only when found.
        if (channelName != null) {
            channelName.setText(match.getChannelName());
        }

        // Only the exact name "New Zealand" gets a white filter. Other names clear it, so a
        // recycled card does not keep the previous match's tint.
        if ("New Zealand".equals(match.getTeamA())) {
            flagA.setColorFilter(Color.WHITE);
        } else {
            flagA.clearColorFilter();
        }
        if ("New Zealand".equals(match.getTeamB())) {
            flagB.setColorFilter(Color.WHITE);
        } else {
            flagB.clearColorFilter();
        }
        if (flagA != null) {
            ((RequestBuilder) Glide.with(view.getContext())
                .load(match.getFlagA())
                .placeholder(R.drawable.selnelix_ic_launcher_foreground))
                .into(flagA);
        }
        if (flagB != null) {
            ((RequestBuilder) Glide.with(view.getContext())
                .load(match.getFlagB())
                .placeholder(R.drawable.selnelix_ic_launcher_foreground))
                .into(flagB);
        }
        // The channel logo loads without a placeholder, unlike the two flags.
        if (channelLogo != null) {
            Glide.with(view.getContext())
                .load(match.getChannelLogo())
                .into(channelLogo);
        }
        
        // The listener captures this bind's match. TIME carries the original preformatted time,
        // not the reformatted timeText shown on the card.
        view.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), MatchDetailActivity.class);
            intent.putExtra("TEAM_A", match.getTeamA());
            intent.putExtra("TEAM_B", match.getTeamB());
            intent.putExtra("FLAG_A", match.getFlagA());
            intent.putExtra("FLAG_B", match.getFlagB());
            intent.putExtra("GROUP_INFO", match.getGroupInfo());
            intent.putExtra("TIME", match.getTime());
            intent.putExtra("START_TIME", match.getMatchStartTime());
            intent.putExtra("END_TIME", match.getMatchEndTime());
            intent.putExtra("STATUS", match.getStatus());
            intent.putExtra("MATCH_ID", match.getMatchId());
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
