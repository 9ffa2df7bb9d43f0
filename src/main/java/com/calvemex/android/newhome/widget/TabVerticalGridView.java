package com.calvemex.android.newhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;

/**
 * The rows of a home tab. It remembers whether the last D-pad press was up or down, which the
 * content page reads to show or hide the title bar, and gives the focus back to the title row on UP
 * from the first row.
 */
public class TabVerticalGridView extends VerticalGridView {

    private HorizontalGridView tabView;
    private Group group;
    private boolean pressUp;
    private boolean pressDown;

    public TabVerticalGridView(Context context) {
        super(context);
    }

    public TabVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTabView(HorizontalGridView tabView) {
        this.tabView = tabView;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public boolean isPressUp() {
        return pressUp;
    }

    public boolean isPressDown() {
        return pressDown;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            pressUp = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP;
            pressDown = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;
            if (pressUp && getSelectedPosition() == 0 && tabView != null) {
                backToTop();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /** Selects the first row, shows the title bar again and gives the focus back to the title row. */
    public void backToTop() {
        setSelectedPosition(0);
        if (group != null) {
            group.setVisibility(VISIBLE);
        }
        if (tabView != null) {
            tabView.requestFocus();
        }
    }
}
