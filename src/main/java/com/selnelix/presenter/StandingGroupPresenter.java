/*
 * Renders a StandingGroup as a table card with a header holding the group name and one row per
 * StandingItem, each filled by updateRow. onBindViewHolder rebinds the existing rows when their
 * count matches and rebuilds them otherwise, so updateRow must set every field each time. A row
 * shows rank, team name, played count, the wdl and gfga strings and points, plus a flag loaded
 * through Glide with the launcher drawable as placeholder.
 */
package com.selnelix.presenter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selnelix.model.StandingGroup;
import com.selnelix.model.StandingItem;
import com.yby.v11.chaoneng.R;

import java.util.List;

public class StandingGroupPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selnelix_item_standing_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        StandingGroup group = (StandingGroup) item;
        View view = viewHolder.view;

        TextView tvHeader = (TextView) view.findViewById(R.id.standing_group_header);
        view.getContext().getString(R.string.selnelix_group);
        tvHeader.setText(group.getGroupName());

        LinearLayout rowsContainer = (LinearLayout) view.findViewById(R.id.standing_rows_container);
        
        List<StandingItem> items = group.getItems();
        int currentChildCount = rowsContainer.getChildCount();
        
        // Equal counts rebind existing rows in place. Otherwise all rows are removed and
        // re-inflated from selnelix_item_standing_row, and reuse assumes every child came from that
        // layout.
        if (currentChildCount == items.size()) {
            // Update existing views in-place
            for (int i = 0; i < items.size(); i++) {
                StandingItem item2 = items.get(i);
                View row = rowsContainer.getChildAt(i);
                updateRow(row, item2);
            }
        } else {
            // Full rebuild if count changed
            rowsContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(view.getContext());

            for (StandingItem item2 : items) {
                // Rows are inflated with attachToRoot false to get LinearLayout params from
                // rowsContainer, and are attached by addView only after updateRow has filled them.
                View row = inflater.inflate(R.layout.selnelix_item_standing_row, rowsContainer, false);
                updateRow(row, item2);
                rowsContainer.addView(row);
            }
        }
    }

    /**
     * Writes one StandingItem into a row. It serves both reused and newly inflated rows, so it
     * sets every text and the flag tint on each call instead of relying on the row's earlier
     * state.
     */
    private void updateRow(View row, StandingItem item2) {
        TextView rank = (TextView) row.findViewById(R.id.standing_rank);
        TextView name = (TextView) row.findViewById(R.id.standing_team_name);
        TextView played = (TextView) row.findViewById(R.id.standing_played);
        TextView wdl = (TextView) row.findViewById(R.id.standing_wdl);
        TextView gfga = (TextView) row.findViewById(R.id.standing_gfga);
        TextView pts = (TextView) row.findViewById(R.id.standing_points);
        ImageView flag = (ImageView) row.findViewById(R.id.standing_flag);

        rank.setText(item2.getRank());
        name.setText(item2.getTeamName());
        // played and points pass through String.valueOf because TextView.setText with an int
        // argument looks up a string resource instead of showing the number.
        played.setText(String.valueOf(item2.getPlayed()));
        wdl.setText(item2.getWdl());
        gfga.setText(item2.getGfga());
        pts.setText(String.valueOf(item2.getPoints()));

        // The flag view is optional. When present, its tint is set or cleared on every call,
        // because a reused row may still carry another team's white filter.
        if (flag != null) {
            if ("New Zealand".equals(item2.getTeamName())) {
                flag.setColorFilter(Color.WHITE);
            } else {
                flag.clearColorFilter();
            }
            ((RequestBuilder) Glide.with(row.getContext())
                .load(item2.getFlagUrl())
                .placeholder(R.drawable.selnelix_ic_launcher_foreground))
                .into(flag);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
