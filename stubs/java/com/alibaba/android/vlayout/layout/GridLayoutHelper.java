// Stand-in for vlayout's GridLayoutHelper (not served), written from the app's callers only:
// a section laid out in a fixed number of columns with gaps between rows and columns.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {

    private final int spanCount;

    public GridLayoutHelper(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanCount() {
        return spanCount;
    }

    /** Gap between columns. */
    public void setHGap(int hGap) {
        mHGap = hGap;
    }

    /** Gap between rows. */
    public void setVGap(int vGap) {
        mVGap = vGap;
    }
}
