package com.kk.taurus.playerbase.touch;

/**
 * Replacement for playerbase's touch-gesture marker for covers (com.kk.taurus.playerbase, not
 * served). The app's one implementer (ControllerCover) takes no gesture callback, so none is
 * declared here.
 */
public interface OnTouchGestureListener {
}
