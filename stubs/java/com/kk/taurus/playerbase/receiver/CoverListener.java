package com.kk.taurus.playerbase.receiver;

import android.view.KeyEvent;

/**
 * Replacement for the key and progress callbacks playerbase's video view gives covers
 * (com.kk.taurus.playerbase, not served). While its super container takes key events and the
 * video view itself holds the focus, each key press and release goes to the covers implementing
 * this: OK/Enter to onPlayKeyEvent, Back, Menu, Left/Right to onFocusKeyEvent, Up/Down to
 * onSubKeyEvent; isDown tells a press from a release. onProgressUpdate comes with each timer
 * update (once a second) while playing.
 */
public interface CoverListener {

    default void onPlayKeyEvent(boolean isDown, KeyEvent keyEvent) {
    }

    default void onBackKeyEvent(boolean isDown, KeyEvent keyEvent) {
    }

    default void onMenuKeyEvent(boolean isDown, KeyEvent keyEvent) {
    }

    default void onFocusKeyEvent(boolean isDown, KeyEvent keyEvent) {
    }

    default void onSubKeyEvent(boolean isDown, KeyEvent keyEvent) {
    }

    default void onProgressUpdate(int currPos, int duration, int bufferPercent) {
    }
}
