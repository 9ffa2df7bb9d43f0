/*
 * Player control-layer cover that declares the cover and touch-gesture listener interfaces; its
 * constructor passes a null context to BaseCover.
 */
package com.calvemex.android.player.cover;

import com.kk.taurus.playerbase.receiver.CoverListener;

import com.kk.taurus.playerbase.receiver.BaseCover;

import com.kk.taurus.playerbase.touch.OnTouchGestureListener;

/**
 * @Description: Player control layer view
 */
public class ControllerCover extends BaseCover implements CoverListener, OnTouchGestureListener {

    protected ControllerCover() {
        super(null);
    }

}
