/*
 * Supplies fixed look and placement values for toasts by overriding ToastStyleBase getters. Sizes
 * are converted with the inherited dp2px and sp2px helpers.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import app.toast.ToastStyleBase;

public class ToastStyle extends ToastStyleBase {

    public ToastStyle(Context context) {
        super(context);
    }

    @Override
    public int getCornerRadius(){
        return dp2px(5);
    }

    @Override
    public float getTextSize(){
        return sp2px(40);
    }

    @Override
    public int getPaddingStart(){
        return dp2px(16);
    }

    @Override
    public int getPaddingTop(){
        return dp2px(10);
    }

    @Override
    public int getBackgroundColor() {
        return 0xee575757;
    }

    @Override
    public int getTextColor() {
        return Color.WHITE;
    }

    @Override
    public int getGravity(){
        // Bitwise OR combines the vertical and horizontal gravity flags: bottom edge, centred
        // horizontally.
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getYOffset(){
        return dp2px(100);
    }
}
