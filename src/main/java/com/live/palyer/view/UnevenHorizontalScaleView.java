/*
 * Draws a horizontal timeline of EPG entries centred on the current time. setScaleHeights hands
 * over the entry list, a vertical offset and a maximum entry count, then calls invalidate so that
 * onDraw runs with the new data. onDraw turns each entry's start time into a minute offset and
 * then into an x position, and draws a tick line there with the start time and name beside it.
 */
package com.live.palyer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.live.palyer.model.Model_EPG_list;

import java.util.ArrayList;
import java.util.List;

import app.util.TimeFormatter;

public class UnevenHorizontalScaleView extends View {
	private int scaleHeights = 0;
	private int scaleCount = 0;
	private float xPos = 0f;
	private Paint paint;

	private int min = 0;

	private List<Model_EPG_list.EpglistBean> epglist = new ArrayList<>();

	public UnevenHorizontalScaleView (Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * One paint for both lines and 22-pixel text, built once here and reused by every draw call.
	 */
	private void init(){
		paint = new Paint();
		paint.setColor(0xfff39910);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(true);
		paint.setTextSize(22f);
	}

	@Override
	public void onDraw (Canvas canvas){
		super.onDraw(canvas);
		float totalWidth = getWidth();
		float totalHeight = getHeight();
		try {
			// Pixels per minute: the width spans 960 minutes, and now sits at minute 480 in the
			// middle; a 1920-pixel view gives count 2.
			float count = totalWidth / 960f;
			if (epglist.size() > 0) {
				// Bounded by scaleCount and by epglist.size(), so no index runs past the list.
				for (int i = 0; i < Math.min(scaleCount, epglist.size()); i++) {
					float X;
					float Y;

					Math.random();
					// An entry without a name or a full start time is skipped, so the later
					// entries are still drawn.
					if (epglist.get(i).getName() == null || epglist.get(i).getStartime() == null
							|| epglist.get(i).getStartime().length() < 16) {
						continue;
					}

					// The five characters at offsets 11 to 15 are the time passed to
					// TimeFormatter; the length check above keeps substring from throwing.
					int diff = TimeFormatter.diffMinutes(epglist.get(i).getStartime().substring(11, 16),
							TimeFormatter.currentTime());

					// place the entry by its minute offset from now, with now at minute 480
					if (diff > 0) {
						min = 480 - diff;
					} else {
						min = Math.abs(diff) + 480;
					}

					// Worked example at count 2: diff 30 gives min 450 and X 902, while diff -30
					// gives min 510 and X 1022, on either side of the centre.
					X = count * (min + 1);


					// scaleHeights / 2 is integer division, so an odd offset of 5 adds 2, not 2.5.
					Y = totalHeight / 2 + scaleHeights / 2;


					// Even and odd entries alternate their labels above and below Y. Names over 12
					// characters are drawn as their first 9.
					if (i%2 == 0){
						canvas.drawLine(X, 0, X, Y - 50, paint);
						if (epglist.get(i).getName().length() > 12) {
							canvas.drawText(epglist.get(i).getStartime().substring(11, 16), X - 25, Y - 25, paint);
							canvas.drawText(epglist.get(i).getName().substring(0, 9),
									X - 50, Y, paint);
						} else {
							canvas.drawText(epglist.get(i).getStartime().substring(11, 16), X - 25, Y - 25, paint);
							canvas.drawText(epglist.get(i).getName(), X - 50, Y, paint);
						}
					}else {
						canvas.drawLine(X, 0, X, Y, paint);
						if (epglist.get(i).getName().length() > 12) {
							canvas.drawText(epglist.get(i).getStartime().substring(11, 16), X - 25, Y + 25, paint);
							canvas.drawText(epglist.get(i).getName().substring(0, 9),
									X - 50, Y + 50, paint);
						} else {
							canvas.drawText(epglist.get(i).getStartime().substring(11, 16), X - 25, Y + 25, paint);
							canvas.drawText(epglist.get(i).getName(), X - 50, Y + 50, paint);
						}
					}

				}
			}
		}catch (Exception e){
			// Any exception ends the whole loop for this frame, so entries after the failing one
			// are not drawn until the next invalidate.
			Log.w("UnevenHorizontalScaleView", "Failed to draw EPG entries", e);
		}

	}

	public void setScaleHeights (List<Model_EPG_list.EpglistBean> epg, int pos, float
			pos_width, int totalcount) {
		this.scaleHeights = pos;
		this.epglist = epg;
		this.xPos = pos_width;
		this.scaleCount = totalcount;
		invalidate();
	}
}
