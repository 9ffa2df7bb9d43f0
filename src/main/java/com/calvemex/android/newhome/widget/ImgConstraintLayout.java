package com.calvemex.android.newhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Poster container that takes the focus changes its presenter forwards after the shared highlighter.
 */
public class ImgConstraintLayout extends ConstraintLayout implements View.OnFocusChangeListener {

    public ImgConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The zoom is done by the presenter's highlighter; no caller shows anything more to do here.
    }
}
