package com.kk.taurus.playerbase.receiver;

import android.content.Context;

/**
 * Replacement for playerbase's receiver group factory (com.kk.taurus.playerbase, not served).
 */
public final class ReceiverGroupManager {

    private static final ReceiverGroupManager INSTANCE = new ReceiverGroupManager();

    private ReceiverGroupManager() {
    }

    public static ReceiverGroupManager getInstance() {
        return INSTANCE;
    }

    /** A new, empty group for a page's video view. */
    public ReceiverGroup createReceiverGroup(Context context) {
        return new ReceiverGroup();
    }
}
