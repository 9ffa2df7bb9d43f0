package com.kk.taurus.playerbase.event;

import android.os.Bundle;

/**
 * Replacement for playerbase's error-event listener (com.kk.taurus.playerbase, not served).
 * A decoder failure comes as ERROR_EVENT_DECODER; a data provider's failure comes under the code
 * the provider gave, which is also put in the bundle as "int_data".
 */
public interface OnErrorEventListener {

    int ERROR_EVENT_DECODER = -88001;

    void onErrorEvent(int eventCode, Bundle bundle);
}
