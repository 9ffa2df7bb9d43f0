package com.live.palyer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The live player's advert line: after init gives it the screen width, startScroll shows it and
 * moves the text from the right edge to the left, again and again, for the given milliseconds,
 * then hides it.
 */
public class GGTextView extends TextView {
	private int screenWidth;
	private long endTime;
	private float x;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			if (System.currentTimeMillis() >= endTime) {
				setVisibility(GONE);
				return;
			}
			x -= 3;
			if (x < -getPaint().measureText(getText().toString())) {
				x = screenWidth;
			}
			setTranslationX(x);
			postDelayed(this, 20);
		}
	};

	public GGTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(WindowManager windowManager) {
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
	}

	public void startScroll(long duration) {
		removeCallbacks(step);
		endTime = System.currentTimeMillis() + duration;
		x = screenWidth;
		setVisibility(VISIBLE);
		post(step);
	}
}
