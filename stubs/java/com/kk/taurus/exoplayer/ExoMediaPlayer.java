/*
 * Plays a data source through one ExoPlayer and turns its playback states into decoder states and
 * events. The preparing, buffering and seeking flags say what the next ready state closes: after
 * start, the first ready reports prepared, and started too when play-when-ready is set. Later
 * ready states end a buffering or a seek. Buffering is only reported when not preparing and not
 * already buffering, and an ended state reports completion. setDataSource clears all three flags,
 * while stop and an error clear only preparing. Audio tracks are listed one per audio group, and
 * choosing one overrides with that group's first track.
 */
package com.kk.taurus.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.kk.taurus.playerbase.config.PlayerLibrary;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;

import java.util.ArrayList;
import java.util.List;

import menu.AudioTrackItem;

/**
 * Replacement for playerbase's ExoPlayer decoder plugin (com.kk.taurus.exoplayer, not served):
 * plays the data source's URL ("data", with "extra" as HTTP request headers) through the served
 * ExoPlayer 2.19.1, HLS and DASH included, and offers its audio tracks.
 */
public class ExoMediaPlayer extends BaseInternalPlayer {

    private final Context context = PlayerLibrary.getAppContext();
    private final ExoPlayer player = new ExoPlayer.Builder(context).build();
    private boolean preparing;
    private boolean buffering;
    private boolean seeking;

    public ExoMediaPlayer() {
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_READY) {
                    if (preparing) {
                        preparing = false;
                        updateState(STATE_PREPARED);
                        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED, BundlePool.obtain());
                        if (player.getPlayWhenReady()) updateState(STATE_STARTED);
                    }
                    if (buffering) {
                        buffering = false;
                        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_END, BundlePool.obtain());
                    }
                    if (seeking) {
                        seeking = false;
                        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE, BundlePool.obtain());
                    }
                } else if (playbackState == Player.STATE_BUFFERING && !preparing && !buffering) {
                    buffering = true;
                    submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_START, BundlePool.obtain());
                } else if (playbackState == Player.STATE_ENDED) {
                    updateState(STATE_PLAYBACK_COMPLETE);
                    submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE, BundlePool.obtain());
                }
            }

            @Override
            public void onRenderedFirstFrame() {
                submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START, BundlePool.obtain());
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE, videoSize.width, videoSize.height);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                preparing = false;
                updateState(STATE_ERROR);
                Bundle bundle = BundlePool.obtain();
                bundle.putString("string_data", error.getMessage());
                submitErrorEvent(OnErrorEventListener.ERROR_EVENT_DECODER, bundle);
            }
        });
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
        if (dataSource.getExtra() != null) http.setDefaultRequestProperties(dataSource.getExtra());
        DefaultMediaSourceFactory sources = new DefaultMediaSourceFactory(new DefaultDataSource.Factory(context, http));
        player.setMediaSource(sources.createMediaSource(MediaItem.fromUri(Uri.parse(dataSource.getData()))));
        preparing = false;
        buffering = false;
        seeking = false;
        updateState(STATE_INITIALIZED);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    @Override
    public void start(int msc) {
        if (msc > 0) player.seekTo(msc);
        preparing = true;
        player.setPlayWhenReady(true);
        player.prepare();
    }

    @Override
    public void pause() {
        player.pause();
        updateState(STATE_PAUSED);
    }

    @Override
    public void resume() {
        player.play();
        updateState(STATE_STARTED);
    }

    @Override
    public void seekTo(int msc) {
        seeking = true;
        player.seekTo(msc);
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", msc);
        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_TO, bundle);
    }

    @Override
    public void stop() {
        player.stop();
        preparing = false;
        updateState(STATE_STOPPED);
        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_STOP, BundlePool.obtain());
    }

    @Override
    public void destroy() {
        player.release();
        updateState(STATE_END);
    }

    @Override
    public int getCurrentPosition() {
        return (int) player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        long duration = player.getDuration();
        return duration == C.TIME_UNSET ? 0 : (int) duration;
    }

    @Override
    public int getBufferPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume((left + right) / 2);
    }

    @Override
    public void setSpeed(float speed) {
        player.setPlaybackSpeed(speed);
    }

    /** One item per audio track group, in order; its action is that index. */
    @Override
    public List<AudioTrackItem> getAudioTrackList() {
        List<AudioTrackItem> items = new ArrayList<>();
        for (Tracks.Group group : audioGroups()) {
            Format format = group.getTrackFormat(0);
            String title = format.label != null ? format.label
                    : format.language != null ? format.language : String.valueOf(items.size() + 1);
            items.add(new AudioTrackItem(title, items.size()));
        }
        return items;
    }

    @Override
    public void setAudioTrack(int index) {
        List<Tracks.Group> groups = audioGroups();
        if (index < 0 || index >= groups.size()) return;
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                .setOverrideForType(new TrackSelectionOverride(groups.get(index).getMediaTrackGroup(), 0))
                .build());
    }

    private List<Tracks.Group> audioGroups() {
        List<Tracks.Group> groups = new ArrayList<>();
        for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
            if (group.getType() == C.TRACK_TYPE_AUDIO) groups.add(group);
        }
        return groups;
    }
}
