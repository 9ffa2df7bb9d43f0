/*
 * Plays a data source through one IjkMediaPlayer, whose callbacks become decoder states and
 * events; start keeps the position and prepares asynchronously, and the prepared callback seeks
 * there and plays. Calls that don't fit the state are ignored: start runs only once a source is
 * set, pause only while playing, resume only while paused, and seek, stop, position, duration and
 * speed only from prepared on, with seek and stop also skipped once stopped.
 */
package com.kk.taurus.ijkplayer;

import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;

import com.kk.taurus.playerbase.config.PlayerLibrary;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;

import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Replacement for playerbase's ijkplayer decoder plugin (com.kk.taurus.ijkplayer, not served):
 * plays the data source's URL ("data", with "extra" as request headers) through IjkMediaPlayer
 * (here the stand-in over the platform player).
 */
public class IjkPlayer extends BaseInternalPlayer {

    private final IjkMediaPlayer player = new IjkMediaPlayer();
    private int startPosition;
    private int bufferPercentage;

    public IjkPlayer() {
        player.setOnPreparedListener(mp -> {
            updateState(STATE_PREPARED);
            submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED, BundlePool.obtain());
            if (startPosition > 0) mp.seekTo(startPosition);
            mp.start();
            updateState(STATE_STARTED);
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START, BundlePool.obtain());
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_START, BundlePool.obtain());
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_END, BundlePool.obtain());
            }
            return true;
        });
        player.setOnSeekCompleteListener(mp ->
                submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE, BundlePool.obtain()));
        player.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
        player.setOnVideoSizeChangedListener((mp, width, height) ->
                submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE, width, height));
        player.setOnCompletionListener(mp -> {
            updateState(STATE_PLAYBACK_COMPLETE);
            submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE, BundlePool.obtain());
        });
        player.setOnErrorListener((mp, what, extra) -> {
            updateState(STATE_ERROR);
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_arg1", what);
            bundle.putInt("int_arg2", extra);
            submitErrorEvent(OnErrorEventListener.ERROR_EVENT_DECODER, bundle);
            return true;
        });
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        player.reset();
        bufferPercentage = 0;
        try {
            HashMap<String, String> headers = dataSource.getExtra();
            player.setDataSource(PlayerLibrary.getAppContext(), Uri.parse(dataSource.getData()), headers);
            updateState(STATE_INITIALIZED);
        } catch (Exception e) {
            updateState(STATE_ERROR);
            Bundle bundle = BundlePool.obtain();
            bundle.putString("string_data", String.valueOf(e.getMessage()));
            submitErrorEvent(OnErrorEventListener.ERROR_EVENT_DECODER, bundle);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void start(int msc) {
        if (getState() != STATE_INITIALIZED) return;
        startPosition = msc;
        player.prepareAsync();
    }

    @Override
    public void pause() {
        if (getState() != STATE_STARTED) return;
        player.pause();
        updateState(STATE_PAUSED);
    }

    @Override
    public void resume() {
        if (getState() != STATE_PAUSED) return;
        player.start();
        updateState(STATE_STARTED);
    }

    @Override
    public void seekTo(int msc) {
        if (getState() < STATE_PREPARED || getState() == STATE_STOPPED) return;
        player.seekTo(msc);
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", msc);
        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_TO, bundle);
    }

    @Override
    public void stop() {
        if (getState() < STATE_PREPARED || getState() == STATE_STOPPED) return;
        player.stop();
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
        return getState() >= STATE_PREPARED ? (int) player.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return getState() >= STATE_PREPARED ? (int) player.getDuration() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    @Override
    public void setSpeed(float speed) {
        if (getState() >= STATE_PREPARED) player.setSpeed(speed);
    }
}
