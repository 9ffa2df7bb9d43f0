/*
 * Cover with no behaviour of its own, built with a null context.
 */
package com.calvemex.android.player.cover;

import com.kk.taurus.playerbase.receiver.BaseCover;

public class CloseCover extends BaseCover {

    protected CloseCover() {
        super(null);
    }
}
