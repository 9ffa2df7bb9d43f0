package com.kk.taurus.playerbase.player;

import android.os.Bundle;
import android.view.Surface;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;

import java.util.ArrayList;
import java.util.List;

import menu.AudioTrackItem;

/**
 * Replacement for playerbase's decoder base (com.kk.taurus.playerbase, not served). A decoder
 * (named by a DecoderPlan, built with no arguments) plays one data source at a time on the
 * video view's surface and reports what happens as player and error events; its state follows
 * the numbering in VideoPlayer. Calls and events are on the main thread.
 */
public abstract class BaseInternalPlayer {

    public static final int STATE_END = -2;
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_STARTED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PLAYBACK_COMPLETE = 6;

    private int state = STATE_IDLE;
    private OnPlayerEventListener playerEventListener;
    private OnErrorEventListener errorEventListener;

    public abstract void setDataSource(DataSource dataSource);

    public abstract void setSurface(Surface surface);

    /** Prepares the data source set and plays it from msc (ms). */
    public abstract void start(int msc);

    public abstract void pause();

    public abstract void resume();

    public abstract void seekTo(int msc);

    public abstract void stop();

    public abstract void destroy();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getBufferPercentage();

    public abstract void setVolume(float left, float right);

    public abstract void setSpeed(float speed);

    /** The audio tracks the decoder can switch between; none unless it says otherwise. */
    public List<AudioTrackItem> getAudioTrackList() {
        return new ArrayList<>();
    }

    public void setAudioTrack(int index) {
    }

    public final int getState() {
        return state;
    }

    public final void setOnPlayerEventListener(OnPlayerEventListener listener) {
        playerEventListener = listener;
    }

    public final void setOnErrorEventListener(OnErrorEventListener listener) {
        errorEventListener = listener;
    }

    protected final void updateState(int newState) {
        state = newState;
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", newState);
        submitPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_STATUS_CHANGE, bundle);
    }

    protected final void submitPlayerEvent(int eventCode, Bundle bundle) {
        if (playerEventListener != null) playerEventListener.onPlayerEvent(eventCode, bundle);
    }

    protected final void submitErrorEvent(int eventCode, Bundle bundle) {
        if (errorEventListener != null) errorEventListener.onErrorEvent(eventCode, bundle);
    }

    /** A player event with int_arg1/int_arg2 (for sizes and positions). */
    protected final void submitPlayerEvent(int eventCode, int arg1, int arg2) {
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_arg1", arg1);
        bundle.putInt("int_arg2", arg2);
        submitPlayerEvent(eventCode, bundle);
    }
}
