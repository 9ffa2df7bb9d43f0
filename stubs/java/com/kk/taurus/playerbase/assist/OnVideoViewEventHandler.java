package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.event.OnReceiverEventListener;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.widget.BaseVideoView;

import menu.AudioTrackItem;

/**
 * Replacement for playerbase's video view event handler (com.kk.taurus.playerbase, not served),
 * written from the app's two pages, which extend it. Every event a cover sends reaches
 * onHandleEvent; the requests (OnReceiverEventListener.CODE_REQUEST_*) are carried out on the
 * video view here, so a page overriding it calls super first.
 */
public class OnVideoViewEventHandler {

    /** Resumes a paused player, or plays the data source again from "int_data" (ms). */
    public void onResumeRequest(BaseVideoView view, Bundle bundle) {
        if (view.isInPlaybackState()) {
            view.resume();
        } else {
            view.rePlay(bundle == null ? 0 : bundle.getInt("int_data"));
        }
    }

    public void onHandleEvent(BaseVideoView view, int eventCode, Bundle bundle) {
        switch (eventCode) {
            case OnReceiverEventListener.CODE_REQUEST_PAUSE:
                view.pause();
                break;
            case OnReceiverEventListener.CODE_REQUEST_RESUME:
                onResumeRequest(view, bundle);
                break;
            case OnReceiverEventListener.CODE_REQUEST_SEEK:
                view.seekTo(bundle.getInt("int_data"));
                break;
            case OnReceiverEventListener.CODE_REQUEST_RETRY:
                view.rePlay(bundle == null ? 0 : bundle.getInt("int_data"));
                break;
            case OnReceiverEventListener.CODE_REQUEST_REPLAY:
                view.rePlay(0);
                break;
            case OnReceiverEventListener.CODE_REQUEST_AUDIO_TRACK:
                view.setAudioTrack((AudioTrackItem) bundle.getSerializable("serializable_data"));
                break;
            case OnReceiverEventListener.CODE_REQUEST_ZOOM:
                view.setAspectRatio((AspectRatio) bundle.getSerializable("serializable_data"));
                break;
            case OnReceiverEventListener.CODE_REQUEST_SPEED:
                view.setSpeed(bundle.getFloat("float_data"));
                break;
            default:
                break;
        }
    }
}
