/*
 * Reports an UP press on an item in the first grid row to a FirstUpListener, then always passes
 * the key on to the normal RecyclerView handling. Focus therefore still moves as it would with no
 * listener set.
 */
package com.calvemex.android.newhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView the home and list screens lay their grids out in. UP pressed on an item of the
 * first row is told to the FirstUpListener.
 */
public class ExtendRecyclerView extends RecyclerView {

    public interface FirstUpListener {
        void onFirstUp();
    }

    private FirstUpListener firstUpListener;

    public ExtendRecyclerView(Context context) {
        super(context);
    }

    public ExtendRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFirstUpListener(FirstUpListener listener) {
        firstUpListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focused = getFocusedChild();
        if (firstUpListener != null && focused != null && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            // Uses the adapter position, so a child that is not bound yet gives a negative value
            // and fails the range check below.
            int position = getChildAdapterPosition(focused);
            // The first row holds span items, e.g. positions 0 to 3 for four columns. Any other
            // layout manager counts as one column, so then only position 0 is first-row.
            int span = getLayoutManager() instanceof GridLayoutManager ? ((GridLayoutManager) getLayoutManager()).getSpanCount() : 1;
            if (position >= 0 && position < span) {
                firstUpListener.onFirstUp();
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
