/*
 * Binds a Player into a card showing the name, a position-and-goals line, the team name, a photo
 * and a team flag. onCreateViewHolder inflates the player layout. onBindViewHolder fills it from
 * the Player getters and loads both images through Glide, the photo with a shaped placeholder and
 * the flag with none.
 */
package com.selnelix.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selnelix.model.Player;
import com.yby.v11.chaoneng.R;

public class PlayerPresenter extends Presenter {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selnelix_item_player, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Player player = (Player) item;
        View view = viewHolder.view;

        TextView tvName = (TextView) view.findViewById(R.id.player_name);
        TextView tvStats = (TextView) view.findViewById(R.id.player_stats);
        TextView tvTeam = (TextView) view.findViewById(R.id.player_team_name);
        ImageView ivPhoto = (ImageView) view.findViewById(R.id.player_photo);
        ImageView ivFlag = (ImageView) view.findViewById(R.id.player_team_flag);

        tvName.setText(player.getName());
        String positionLabel = player.getPosition();
        // The argument order must match the placeholders in selnelix_player_goals: position first,
        // then the goal count.
        tvStats.setText(view.getContext().getString(R.string.selnelix_player_goals, positionLabel, player.getGoals()));
        tvTeam.setText(player.getTeamName());

        // The photo and flag views are optional in the layout, and a missing one is skipped. The
        // name, stats and team text fields are written on every bind.
        if (ivPhoto != null) {
            ((RequestBuilder) Glide.with(view.getContext())
                .load(player.getPhotoUrl())
                .placeholder(R.drawable.selnelix_shape_player_photo))
                .into(ivPhoto);
        }
        if (ivFlag != null) {
            Glide.with(view.getContext())
                .load(player.getFlagUrl())
                .into(ivFlag);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
