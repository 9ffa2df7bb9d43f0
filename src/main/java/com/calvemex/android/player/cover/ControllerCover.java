package com.calvemex.android.player.cover;

import control.CoverListener;

import receiver.BaseCover;

import touch.TouchListener;

/**
 * @Description: Player control layer view
 */
public class ControllerCover extends BaseCover implements CoverListener, TouchListener {

    protected ControllerCover() {
        super(null);
    }

}
