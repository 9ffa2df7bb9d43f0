/*
 * Draws a vertical wheel of adapter items around a centre row and moves it by touch. A fling
 * schedules FlingTask every 5 ms on a single-thread executor. A release without a fling, or a
 * reattach with scroll left over, schedules SnapScrollTask every 10 ms with the pixel offset to
 * the nearest item. The tasks read and set totalScrollY through the public getters and setters.
 * onItemSelected folds the scroll into initPosition and resets it to 0.
 */
package com.live.palyer.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import adapter.WheelAdapter;
import app.wheel.scroll.FlingTask;
import app.wheel.scroll.ScrollHandler;
import app.wheel.scroll.SnapScrollTask;

/**
 * A vertical wheel of text items (the live player's channel wheel). The item at the centre is the
 * selected one; a fling scrolls it (FlingTask) and it then snaps onto the nearest item
 * (SnapScrollTask). The tasks talk back through the ScrollHandler: 1000 redraw, 2000 snap,
 * 3000 selected.
 */
public class WheelView extends View {

    public enum ActionType {
        FLING
    }

    private final ScrollHandler handler = new ScrollHandler(this);
    /**
     * Not final because onDetachedFromWindow shuts it down and onAttachedToWindow builds a new
     * one; a shut-down executor accepts no more tasks.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * The fling or snap task now scheduled. Each start cancels the previous one first, so at most
     * one is scheduled at a time.
     */
    private ScheduledFuture<?> future;
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint();
    private final GestureDetector gestureDetector;
    private WheelAdapter<?> adapter;
    private boolean loop;
    private int itemsVisible = 5;
    /**
     * The item at the centre when unscrolled. totalScrollY is the pixel scroll since then;
     * positive values move toward later items.
     */
    private int initPosition;
    private int totalScrollY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintOuter.setTextSize(28f);
        paintCenter.setTextSize(28f);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelFuture();
                future = executor.scheduleWithFixedDelay(new FlingTask(WheelView.this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        initPosition = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        loop = cyclic;
    }

    public void setItemsVisibleCount(int count) {
        itemsVisible = count;
    }

    public void setDividerColor(int color) {
        paintDivider.setColor(color);
    }

    public void setTextColorCenter(int color) {
        paintCenter.setColor(color);
    }

    public void setTextColorOut(int color) {
        paintOuter.setColor(color);
    }

    /**
     * Returns the ScrollHandler built with this view in place of the handler View would give.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
            // Scroll left part-way at detach is snapped onto an item once a new executor exists.
            if (totalScrollY != 0) {
                smoothScroll(ActionType.FLING);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        // Drops pending handler messages so no redraw or selection reaches a detached view.
        handler.removeCallbacksAndMessages(null);
        executor.shutdownNow();
        super.onDetachedFromWindow();
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // cancel(true) also interrupts a task that is running.
            future.cancel(true);
            future = null;
        }
    }

    /** Snaps the scroll onto the nearest item. */
    public void smoothScroll(ActionType action) {
        cancelFuture();
        float itemHeight = getItemHeight();
        // The double modulo keeps the offset in 0..itemHeight even for negative scroll. With
        // itemHeight 56, totalScrollY -70 gives -14, then 42.
        int offset = (int) ((totalScrollY % itemHeight + itemHeight) % itemHeight);
        // Past half an item the wheel moves on to the next item, otherwise back. For example, 42 >
        // 28 gives +14, reaching -56, while an offset of 10 gives -10, reaching 0.
        offset = offset > itemHeight / 2 ? (int) (itemHeight - offset) : -offset;
        future = executor.scheduleWithFixedDelay(new SnapScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    /** Settles on the item now at the centre: it becomes the wheel's position, unscrolled. */
    public void onItemSelected() {
        // Rounds to the nearest whole item. For example, initPosition 3 with totalScrollY -56 and
        // itemHeight 56 lands on 2, which is then wrapped or clamped.
        initPosition = positionAt(initPosition + Math.round(totalScrollY / getItemHeight()));
        totalScrollY = 0;
        invalidate();
    }

    private int positionAt(int index) {
        int count = getItemsCount();
        // An empty or missing adapter yields 0, so the modulo never divides by zero.
        if (count == 0) {
            return 0;
        }
        // A cyclic wheel wraps, so -1 of 10 items becomes 9. Otherwise the index is clamped to
        // 0..count-1, so -1 becomes 0.
        return loop ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        // A release the detector did not take as a fling snaps onto the nearest item at once.
        if (!handled && event.getAction() == MotionEvent.ACTION_UP) {
            smoothScroll(ActionType.FLING);
        }
        // Returns true even when nothing was handled, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float itemHeight = getItemHeight();
        // Whole items scrolled are truncated toward zero, and the remainder in shift offsets every
        // row, so rows follow the finger between items.
        int centre = initPosition + (int) (totalScrollY / itemHeight);
        float shift = totalScrollY % itemHeight;
        float centreY = getHeight() / 2f;
        // Draws itemsVisible / 2 rows on each side of the centre, e.g. 2 and 2 for the default 5.
        // An even count draws one more row than asked.
        for (int i = -itemsVisible / 2; i <= itemsVisible / 2; i++) {
            int index = centre + i;
            // A non-cyclic wheel leaves rows before the first or after the last item blank instead
            // of repeating an edge item.
            if (!loop && (index < 0 || index >= count)) {
                continue;
            }
            float y = centreY + i * itemHeight - shift;
            // The baseline sits a third of the text size below the row centre, and the centre row
            // uses the centre paint.
            canvas.drawText(String.valueOf(adapter.getItem(positionAt(index))), 10, y + paintCenter.getTextSize() / 3,
                    i == 0 ? paintCenter : paintOuter);
        }
        // Two dividers frame the centre row, half an item above and below the middle of the view.
        canvas.drawLine(0, centreY - itemHeight / 2, getWidth(), centreY - itemHeight / 2, paintDivider);
        canvas.drawLine(0, centreY + itemHeight / 2, getWidth(), centreY + itemHeight / 2, paintDivider);
    }

    public boolean isLoop() {
        return loop;
    }

    public float getItemHeight() {
        // Twice the centre text size, so 56 px for the 28 set in the constructor. Changing that
        // size also changes the scroll and snap steps.
        return paintCenter.getTextSize() * 2;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public int getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(int totalScrollY) {
        this.totalScrollY = totalScrollY;
    }
}
