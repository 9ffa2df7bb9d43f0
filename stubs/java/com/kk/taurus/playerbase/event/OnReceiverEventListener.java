package com.kk.taurus.playerbase.event;

import android.os.Bundle;

/**
 * Replacement for playerbase's receiver-event listener (com.kk.taurus.playerbase, not served).
 * Covers send the request codes below (and the app's own codes) to the video view, which hands
 * them to its OnVideoViewEventHandler. -66001 (pause) is the code the app's pages watch for.
 */
public interface OnReceiverEventListener {

    int CODE_REQUEST_PAUSE = -66001;
    int CODE_REQUEST_RESUME = -66002;
    int CODE_REQUEST_SEEK = -66003;
    int CODE_REQUEST_RETRY = -66004;
    int CODE_REQUEST_REPLAY = -66005;
    int CODE_REQUEST_AUDIO_TRACK = -66006;
    int CODE_REQUEST_ZOOM = -66007;
    int CODE_REQUEST_SPEED = -66008;

    void onReceiverEvent(int eventCode, Bundle bundle);
}
