// Stand-in for vlayout's LayoutHelper (com.alibaba.android.vlayout, not served), written from the
// app's callers only: how one section of a DelegateAdapter is laid out (columns, gaps, margins).
package com.alibaba.android.vlayout;

import android.graphics.Rect;

public abstract class LayoutHelper {

    protected int mHGap, mVGap;
    protected int mMarginLeft, mMarginTop, mMarginRight, mMarginBottom;

    /** Space kept around the whole section. */
    public void setMargin(int left, int top, int right, int bottom) {
        mMarginLeft = left;
        mMarginTop = top;
        mMarginRight = right;
        mMarginBottom = bottom;
    }

    /** Number of columns the section's items are laid out in. */
    public int getSpanCount() {
        return 1;
    }

    /** Offsets of the item at index of a section of count items: gaps between items, margins outside. */
    public void getItemOffsets(Rect out, int index, int count) {
        int span = getSpanCount();
        int col = index % span;
        int row = index / span;
        out.left = col * mHGap / span + (col == 0 ? mMarginLeft : 0);
        out.right = mHGap - (col + 1) * mHGap / span + (col == span - 1 || index == count - 1 ? mMarginRight : 0);
        out.top = row == 0 ? mMarginTop : mVGap;
        out.bottom = row == (count - 1) / span ? mMarginBottom : 0;
    }
}
