/*
 * Grid view that keeps its selected item across focus changes: when focus leaves, the current
 * selected position is stored, and when focus returns that position is selected again.
 */
package com.calvemex.android.newhome.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.GridView;

/**
 * 失去焦点时记住选中位置，再次获得焦点时恢复该位置
 */
public class TvGridView extends GridView {
    public String TAG = TvGridView.class.getSimpleName();
    /**
     * Starts at 0 and changes only when focus is lost; callers can also write it directly.
     */
    public int lastSelectItem = 0;

    public TvGridView(Context context, AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TvGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TvGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvGridView(Context context) {
        super(context);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // getSelectedItemPosition gives -1 when nothing is selected, and that is mapped to 0;
            // for example, leaving with item 7 selected stores 7, and gaining focus reselects item
            // 7.
            setSelection(lastSelectItem == -1 ? 0 : lastSelectItem);
        } else {
            lastSelectItem = getSelectedItemPosition();
        }
        Log.i(TAG, "onFocusChanged@gainFocus = " + gainFocus + " lastSelectItem = " + lastSelectItem);

    }

    public int getLastSelectItem() {
        return lastSelectItem;
    }
}
