/*
 * Subclasses return the toast's look, and dp2px and sp2px convert density- and scale-independent
 * sizes with the display metrics of the context given at construction.
 */
package app.toast;

import android.content.Context;
import android.util.TypedValue;

/**
 * How ToastUtils draws a toast; subclasses give the values, in pixels of the device.
 */
public abstract class ToastStyleBase {

    private final Context context;

    public ToastStyleBase(Context context) {
        this.context = context;
    }

    public abstract int getCornerRadius();

    public abstract float getTextSize();

    public abstract int getPaddingStart();

    public abstract int getPaddingTop();

    public abstract int getBackgroundColor();

    public abstract int getTextColor();

    public abstract int getGravity();

    public abstract int getYOffset();

    protected int dp2px(float dp) {
        // The cast truncates, so 1.5 dp at density 1.5 gives 2.25 and then 2 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    protected float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
