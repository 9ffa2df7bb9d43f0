/*
 * Supplies fixed styling values to the toast base class: background and text colours, gravity,
 * corner radius, padding, text size and vertical offset, with sizes converted through the
 * inherited dp2px and sp2px helpers.
 */
package cn.tordarel.utils.common;

import android.content.Context;

import app.toast.ToastStyleBase;

public class ToastTVStyle extends ToastStyleBase {
    public ToastTVStyle(Context context) {
        super(context);
    }

    @Override
    public int getBackgroundColor() {
        return -296265897;
    }

    @Override
    public int getCornerRadius() {
        return this.dp2px(5.0F);
    }

    @Override
    public int getGravity() {
        return 81;
    }

    @Override
    public int getPaddingStart() {
        return this.dp2px(16.0F);
    }

    @Override
    public int getPaddingTop() {
        return this.dp2px(10.0F);
    }

    @Override
    public int getTextColor() {
        return -1;
    }

    @Override
    public float getTextSize() {
        return this.sp2px(40.0F);
    }

    @Override
    public int getYOffset() {
        return this.dp2px(100.0F);
    }
}
