/*
 * Concrete focus-on-stop scroller that takes its scroll direction from the TvGridLayoutManager it
 * is built with.
 */
package com.calvemex.android.newhome.widget;

import android.content.Context;
import android.graphics.PointF;

/**
 * 带聚焦请求的平滑滚动器
 */
public class TvGridSmoothScroller extends TvGridLayoutManager.FocusOnStopSmoothScroller {
    private final TvGridLayoutManager layoutManager;

    public TvGridSmoothScroller(TvGridLayoutManager layoutManager, Context context) {
        // The qualified super call makes the given manager the enclosing instance, so the view
        // focused in onStop and the direction vector come from the same manager.
        layoutManager.super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return layoutManager.scrollVectorForPosition(targetPosition);
    }
}
