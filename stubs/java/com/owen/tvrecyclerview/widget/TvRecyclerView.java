// Stand-in for TvRecyclerView (com.owen.tvrecyclerview, not served), written from the app's callers
// only: a RecyclerView for the remote. Its items take focus and clicks; it reports the item losing
// and the item gaining focus, keeps the selected and the activated position, can keep the focused
// item centred, tells a listener of keys that would leave the list at its border, and spaces items.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TvRecyclerView extends RecyclerView {

    public interface OnItemListener {
        /** The item at position loses the selection (focus). */
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    public interface OnInBorderKeyEventListener {
        /** A direction key (View.FOCUS_*) with no item further that way; true consumes it. */
        boolean onInBorderKeyEvent(int direction, View focused);
    }

    private OnItemListener itemListener;
    private OnInBorderKeyEventListener borderListener;
    private boolean selectedItemCentered;
    private int selectedPosition = NO_POSITION;
    private int activatedPosition = NO_POSITION;
    private View centeredChild;

    private final ViewTreeObserver.OnGlobalFocusChangeListener focusWatcher = (oldFocus, newFocus) -> {
        View oldItem = oldFocus == null ? null : findContainingItemView(oldFocus);
        View newItem = newFocus == null ? null : findContainingItemView(newFocus);
        if (oldItem == newItem) return;
        if (oldItem != null && itemListener != null) {
            itemListener.onItemPreSelected(this, oldItem, getChildAdapterPosition(oldItem));
        }
        if (newItem != null) {
            selectedPosition = getChildAdapterPosition(newItem);
            if (itemListener != null) itemListener.onItemSelected(this, newItem, selectedPosition);
        }
    };

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) setLayoutManager(new LinearLayoutManager(context));
    }

    public void setOnItemListener(OnItemListener listener) {
        itemListener = listener;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        borderListener = listener;
    }

    public void setSelectedItemAtCentered(boolean centered) {
        selectedItemCentered = centered;
    }

    /** Spacing between items (half of it on each side of every item). */
    public void setSpacingWithMargins(final int verticalSpacing, final int horizontalSpacing) {
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                outRect.set(horizontalSpacing / 2, verticalSpacing / 2, horizontalSpacing / 2, verticalSpacing / 2);
            }
        });
    }

    /** Moves the selection to position: scrolls to it and, while the list holds focus, focuses it. */
    public void setSelection(final int position) {
        selectedPosition = position;
        scrollToPosition(position);
        post(() -> {
            View item = getLayoutManager().findViewByPosition(position);
            if (item != null && hasFocus()) item.requestFocus();
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Marks the item at position activated (View.setActivated), and only that one. */
    public void setItemActivated(int position) {
        activatedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setActivated(getChildAdapterPosition(child) == position);
        }
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, offset);
        } else {
            scrollToPosition(position);
        }
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        child.setFocusable(true);
        child.setActivated(activatedPosition != NO_POSITION && getChildAdapterPosition(child) == activatedPosition);
        if (!child.hasOnClickListeners()) {
            child.setOnClickListener(v -> {
                if (itemListener != null) itemListener.onItemClick(this, v, getChildAdapterPosition(v));
            });
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // a layout pass asks again for the child already focused: only a newly focused child is centred
        if (selectedItemCentered && child != null && child != centeredChild && getLayoutManager() != null) {
            centeredChild = child;
            if (getLayoutManager().canScrollVertically()) {
                smoothScrollBy(0, (child.getTop() + child.getBottom() - getHeight()) / 2);
            } else {
                smoothScrollBy((child.getLeft() + child.getRight() - getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (borderListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            int direction = 0;
            boolean canScroll = false;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP: direction = FOCUS_UP; canScroll = canScrollVertically(-1); break;
                case KeyEvent.KEYCODE_DPAD_DOWN: direction = FOCUS_DOWN; canScroll = canScrollVertically(1); break;
                case KeyEvent.KEYCODE_DPAD_LEFT: direction = FOCUS_LEFT; canScroll = canScrollHorizontally(-1); break;
                case KeyEvent.KEYCODE_DPAD_RIGHT: direction = FOCUS_RIGHT; canScroll = canScrollHorizontally(1); break;
            }
            View focused = findFocus();
            if (direction != 0 && focused != null && !canScroll
                    && FocusFinder.getInstance().findNextFocus(this, focused, direction) == null
                    && borderListener.onInBorderKeyEvent(direction, focused)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusWatcher);
        super.onDetachedFromWindow();
    }
}
