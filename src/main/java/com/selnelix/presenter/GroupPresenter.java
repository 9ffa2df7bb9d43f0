/*
 * Binds a Group item into a Leanback card. onCreateViewHolder inflates the group card, and
 * onBindViewHolder writes the group name and builds one team row per Team under it. Each bind
 * empties the teams container first, so a recycled card never keeps rows from its previous group.
 * Flags load through Glide, with the launcher drawable as a placeholder while the image is
 * fetched.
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
import com.selnelix.model.Group;
import com.selnelix.model.Team;
import com.yby.v11.chaoneng.R;

public class GroupPresenter extends Presenter {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selnelix_item_group, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Group group = (Group) item;
        View view = viewHolder.view;
        TextView tvName = (TextView) view.findViewById(R.id.group_name);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.teams_container);

        tvName.setText(group.getName());
        // Clearing before the loop keeps rebinding repeatable; without it, a recycled card would
        // append a second set of team rows after the old ones.
        container.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        for (Team t : group.getTeams()) {
            // Each row is inflated with attachToRoot false, so it picks up LinearLayout params
            // from the container without being attached; addView at the end of the loop attaches
            // it once it is filled.
            View tv = inflater.inflate(R.layout.selnelix_item_team, container, false);
            TextView teamName = (TextView) tv.findViewById(R.id.team_name);
            ImageView teamFlag = (ImageView) tv.findViewById(R.id.team_flag);
            teamName.setText(t.getName());
            // A team layout without a flag view skips both the tint and the load. Only a team
            // named exactly "New Zealand" gets a white color filter; any other name, including
            // null, has the filter cleared.
            if (teamFlag != null) {
                if ("New Zealand".equals(t.getName())) {
                    teamFlag.setColorFilter(Color.WHITE);
                } else {
                    teamFlag.clearColorFilter();
                }
                ((RequestBuilder) Glide.with(view.getContext())
                        .load(t.getFlagUrl())
                        .placeholder(R.drawable.selnelix_ic_launcher_foreground))
                        .into(teamFlag);
            }
            container.addView(tv);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
