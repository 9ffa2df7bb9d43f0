/*
 * Draws a speedometer-style dial: a dark grey 270° track, a white arc whose length is proportional
 * to the velocity, evenly spaced tick dots along the track, and the velocity as centred text.
 * setVelocity clamps the value and calls invalidate, which makes Android call onDraw again with
 * the new value. One Paint and one RectF are reused across draws, so each step sets the style and
 * colour it needs before drawing.
 */
package com.zalsator.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The speed test's gauge: a 270° dial from 0 to mMax in mSection sections of mPortion steps each,
 * its needle arc at the velocity set (the speed test maps Mbps onto this scale).
 */
public class DashboardView extends View {

    /**
     * Canvas angles are in degrees clockwise from three o'clock, so starting at 135 (lower left)
     * and sweeping 270 ends at 405 (lower right), leaving the bottom quarter open.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final int mMax = 100;
    private final int mSection = 8;
    private final int mPortion = 5;
    private int velocity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(12);
    }

    public int getmMax() {
        return mMax;
    }

    public int getmSection() {
        return mSection;
    }

    public int getmPortion() {
        return mPortion;
    }

    public int getVelocity() {
        return velocity;
    }

    public void setVelocity(int velocity) {
        // Out-of-range input is clamped, so 130 becomes 100 and -5 becomes 0, and the white arc
        // can never sweep past the track.
        this.velocity = Math.max(0, Math.min(velocity, mMax));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect is inset by the stroke width because the stroke is centred on the arc's path,
        // and half of it would otherwise be clipped at the view's edges.
        float inset = paint.getStrokeWidth();
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(Color.WHITE);
        // The float SWEEP_ANGLE makes this float division, so velocity 50 gives 270 * 50 / 100 =
        // 135°, half the dial.
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * velocity / mMax, false, paint);
        for (int i = 0; i <= mSection; i++) {
            // Ticks fall every 270 / 8 = 33.75°, from 135° at i = 0 to 405° at i = 8, which puts
            // one dot at each end of the track and nine in all.
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / mSection);
            float r = arcRect.width() / 2;
            canvas.drawPoint(arcRect.centerX() + (float) (r * Math.cos(angle)), arcRect.centerY() + (float) (r * Math.sin(angle)), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size follows the dial, so a 300 px tall rect gives 60 px text; the centre y is the
        // baseline, so the number sits just above the middle.
        paint.setTextSize(arcRect.height() / 5);
        canvas.drawText(String.valueOf(velocity), arcRect.centerX(), arcRect.centerY(), paint);
    }
}
