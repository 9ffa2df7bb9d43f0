package com.kk.taurus.playerbase.event;

import android.os.Bundle;

/**
 * Replacement for playerbase's event bundle source (com.kk.taurus.playerbase, not served): hands
 * out a fresh Bundle for an event or request.
 */
public final class BundlePool {

    private BundlePool() {
    }

    public static Bundle obtain() {
        return new Bundle();
    }
}
