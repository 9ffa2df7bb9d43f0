/*
 * Wraps SeekBar so a single listener gets the progress together with its fraction of the max.
 * setOnSeekBarChangeListener adapts that listener to the platform one, which replaces any earlier
 * platform listener.
 */
package com.live.palyer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** The time-shift bar's SeekBar; its listener also gets the progress as a fraction of the max. */
public class IndicatorSeekBar extends SeekBar {

	public interface OnSeekChangeListener {
		void onProgressChanged(SeekBar seekBar, int progress, float positionOffset);

		void onStartTrackingTouch(SeekBar seekBar);

		void onStopTrackingTouch(SeekBar seekBar);
	}

	public IndicatorSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekBarChangeListener(final OnSeekChangeListener listener) {
		setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Computes progress / max, e.g. 30 of 120 gives 0.25. A max of 0 gives 0 instead
				// of dividing by zero. The fromUser flag is dropped.
				listener.onProgressChanged(seekBar, progress, getMax() > 0 ? (float) progress / getMax() : 0f);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				listener.onStartTrackingTouch(seekBar);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				listener.onStopTrackingTouch(seekBar);
			}
		});
	}
}
