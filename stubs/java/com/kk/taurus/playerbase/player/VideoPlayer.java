package com.kk.taurus.playerbase.player;

import android.content.Context;

import com.kk.taurus.playerbase.entity.DataSource;

import java.util.List;

import menu.AudioTrackItem;

/**
 * Replacement for playerbase's player-state view given to covers (com.kk.taurus.playerbase, not
 * served), written from the covers' calls. BaseVideoView is the implementation. States:
 * -2 released, -1 error, 0 idle, 1 source set, 2 prepared, 3 paused, 4 playing, 5 stopped,
 * 6 played to the end.
 */
public interface VideoPlayer {

    int getState();

    boolean isBuffering();

    /** Bytes a second the app has received since the previous call. */
    long getNetSpeed(Context context);

    int getCurrentPosition();

    int getDuration();

    List<AudioTrackItem> getAudioTrackList();

    DataSource getDataSource();
}
