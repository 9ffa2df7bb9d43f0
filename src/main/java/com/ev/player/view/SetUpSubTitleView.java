package com.ev.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import subtitle.SeekListener;

/**
 * The subtitle set-up panel of the player's menu: while it has the focus, Left/Right change the
 * subtitle time shift by half a second (the total shift is shown and handed to the call-back),
 * Up/Down raise/lower the subtitles.
 */
public class SetUpSubTitleView extends LinearLayout {

    private static final long STEP = 500;

    private final TextView timeText;
    private SeekListener callBack;
    private long calibration;

    public SetUpSubTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setGravity(Gravity.CENTER);
        timeText = new TextView(context);
        addView(timeText);
        showCalibration();
    }

    public void setCallBack(SeekListener callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                calibration += keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -STEP : STEP;
                showCalibration();
                if (callBack != null) callBack.onTimeCalibrated(calibration);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (callBack != null) callBack.onMarginChanged(keyCode == KeyEvent.KEYCODE_DPAD_UP);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void showCalibration() {
        timeText.setText(String.format("%+.1fs", calibration / 1000f));
    }
}
