package com.live.palyer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util.TimeFormatter;

/** A time text of the time-shift bar: formatTime shows milliseconds as "mm:ss" or "HH:mm:ss". */
public class TimerView extends TextView {

	public TimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void formatTime(int time) {
		setText(TimeFormatter.format(TimeFormatter.getFormat(time), time));
	}
}
