package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.event.OnReceiverEventListener;
import com.kk.taurus.playerbase.player.VideoPlayer;

/**
 * Replacement for playerbase's cover (com.kk.taurus.playerbase, not served), written from the
 * app's covers. A cover has a view (made once, in the constructor, by onCreateCoverView) that the
 * video view stacks by cover level, higher on top; it hears the video view's player, error and
 * receiver events and its group's values, reads the player through getVideoPlayer(), and sends
 * requests (pause, resume, seek...) and its own events to the video view's event handler.
 */
public abstract class BaseCover {

    private static final int LEVEL_HIGH = 1 << 8;

    private final Context context;
    private final View view;
    ReceiverGroup group;
    String key;

    public BaseCover(Context context) {
        this.context = context;
        view = onCreateCoverView(context);
        if (view != null) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    onCoverAttachedToWindow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    onCoverDetachedToWindow();
                }
            });
            onViewBound();
        }
    }

    /** Makes the cover's view; called once from the constructor. */
    public View onCreateCoverView(Context context) {
        return null;
    }

    /** The view has just been made. */
    public void onViewBound() {
    }

    public void onCoverAttachedToWindow() {
    }

    public void onCoverDetachedToWindow() {
    }

    /** The group was set on a video view. */
    public void onReceiverBind() {
    }

    /** The group was released. */
    public void onReceiverUnBind() {
    }

    public void onReceiverValue(String key, Object value) {
    }

    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    public int getCoverLevel() {
        return 0;
    }

    protected final int levelHigh(int level) {
        return LEVEL_HIGH + level;
    }

    public final View getView() {
        return view;
    }

    protected final <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public final Context getContext() {
        return context;
    }

    /** The key the cover was added to its group under. */
    public final Object getTag() {
        return key;
    }

    public final GroupValue getGroupValue() {
        return group.getGroupValue();
    }

    public final VideoPlayer getVideoPlayer() {
        return group == null ? null : group.player;
    }

    public final void setCoverVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    public final void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (group != null && group.eventSink != null) group.eventSink.onReceiverEvent(eventCode, bundle);
    }

    protected final void requestPause(Bundle bundle) {
        notifyReceiverEvent(OnReceiverEventListener.CODE_REQUEST_PAUSE, bundle);
    }

    protected final void requestResume(Bundle bundle) {
        notifyReceiverEvent(OnReceiverEventListener.CODE_REQUEST_RESUME, bundle);
    }

    /** bundle: "int_data" = position in ms. */
    protected final void requestSeek(Bundle bundle) {
        notifyReceiverEvent(OnReceiverEventListener.CODE_REQUEST_SEEK, bundle);
    }

    /** Plays the data source again; bundle: "int_data" = position in ms. */
    protected final void requestRetry(Bundle bundle) {
        notifyReceiverEvent(OnReceiverEventListener.CODE_REQUEST_RETRY, bundle);
    }

    /** Plays the data source again from its start. */
    protected final void requestReplay(Bundle bundle) {
        notifyReceiverEvent(OnReceiverEventListener.CODE_REQUEST_REPLAY, bundle);
    }

    /** bundle: "serializable_data" = the AudioTrackItem. */
    protected final void requestAudioTrack(Bundle bundle) {
        notifyReceiverEvent(OnReceiverEventListener.CODE_REQUEST_AUDIO_TRACK, bundle);
    }

    /** bundle: "serializable_data" = the AspectRatio. */
    protected final void requestZoom(Bundle bundle) {
        notifyReceiverEvent(OnReceiverEventListener.CODE_REQUEST_ZOOM, bundle);
    }

    /** bundle: "float_data" = the speed. */
    protected final void requestSpeed(Bundle bundle) {
        notifyReceiverEvent(OnReceiverEventListener.CODE_REQUEST_SPEED, bundle);
    }
}
