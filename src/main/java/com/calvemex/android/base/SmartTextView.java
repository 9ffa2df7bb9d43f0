/*
 * A TextView that sets itself GONE when it has no text and no compound drawables, and VISIBLE
 * otherwise. Each override of setText, setCompoundDrawables and setCompoundDrawablesRelative calls
 * the parent setter first and then refreshVisibilityStatus, so visibility follows content changes
 * made through these setters.
 */
package com.calvemex.android.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自动管理显影状态
 */
public final class SmartTextView extends AppCompatTextView {

    public SmartTextView(Context context) {
        this(context, null);
    }

    public SmartTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SmartTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Evaluates the starting state from the text and drawables read from attrs, so a view with
        // no content starts as GONE.
        refreshVisibilityStatus();
    }

    private boolean isEmptyContent() {
        if (!TextUtils.isEmpty(getText())) {
            return false;
        }
        Drawable[] drawables = getCompoundDrawables();
        // Both arrays are checked because drawables may be set through either the absolute or the
        // relative setter; any non-null entry counts as content.
        Drawable[] drawablesRelative = getCompoundDrawablesRelative();
        for (Drawable d : drawables) {
            if (d != null) {
                return false;
            }
        }
        for (Drawable d : drawablesRelative) {
            if (d != null) {
                return false;
            }
        }
        return true;
    }

    private void refreshVisibilityStatus() {
        if (isEmptyContent()) {
            // setVisibility is only called when the state actually changes, and any visibility set
            // elsewhere, such as INVISIBLE, is replaced with GONE or VISIBLE at the next refresh.
            if (getVisibility() != GONE) {
                setVisibility(GONE);
            }
        } else if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        refreshVisibilityStatus();
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        refreshVisibilityStatus();
    }

    @Override
    public void setCompoundDrawablesRelative(@Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end, @Nullable Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        refreshVisibilityStatus();
    }
}
