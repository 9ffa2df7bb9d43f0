/*
 * Grid layout manager whose smooth scrolls move focus: each smoothScrollToPosition call starts a
 * fresh TvGridSmoothScroller bound to this manager. When that scroller stops, it asks this manager
 * for the view now at the target position and requests focus on it. The scroll direction also
 * comes from this manager, through scrollVectorForPosition.
 */
package com.calvemex.android.newhome.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 平滑滚动结束后，让目标位置的视图获取焦点
 */
public class TvGridLayoutManager extends GridLayoutManager {

    public TvGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Gives the scroller this manager's direction vector for the target position.
     */
    public PointF scrollVectorForPosition(int position) {
        return super.computeScrollVectorForPosition(position);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller per call; startSmoothScroll stops any scroll still running before this
        // one takes over.
        TvGridSmoothScroller linearSmoothScroller = new TvGridSmoothScroller(this, recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    /**
     * Non-static inner class, so findViewByPosition in onStop resolves against the enclosing
     * manager; subclasses must be built with an outer instance.
     */
    public abstract class FocusOnStopSmoothScroller extends LinearSmoothScroller {
        public FocusOnStopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public void onStop() {
            super.onStop();
            // findViewByPosition returns null when the target is not laid out, so focus is only
            // requested when a view exists.
            View view = findViewByPosition(getTargetPosition());
            if (view != null) {
                view.requestFocus();
            }
            super.onStop();
        }
    }
}
