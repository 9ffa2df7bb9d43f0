// Stand-in for TvRecyclerView's VLayoutManager (not served), written from the app's callers only:
// the vlayout VirtualLayoutManager given to a TvRecyclerView from its layout XML
// (app:layoutManager="com.owen.tvrecyclerview.widget.VLayoutManager").
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.vlayout.VirtualLayoutManager;

public class VLayoutManager extends VirtualLayoutManager {

    public VLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
