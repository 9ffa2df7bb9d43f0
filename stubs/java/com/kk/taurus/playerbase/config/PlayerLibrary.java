package com.kk.taurus.playerbase.config;

import android.content.Context;

/**
 * Replacement for playerbase's library start (com.kk.taurus.playerbase, not served): keeps the
 * application context the decoders are built with.
 */
public final class PlayerLibrary {

    private static Context appContext;

    private PlayerLibrary() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
