/*
 * Binding for ErrorCover. The constructor requires tv_error_info and tv_retry in the source view,
 * fills mInfo and mRetry, and attaches a debounced click listener that forwards retry clicks to
 * onViewClick. unbind clears those fields and detaches the listener. It works once: it nulls
 * target, so a second call throws IllegalStateException.
 */
package com.calvemex.android.player.cover;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yby.v11.chaoneng.R;

public class ErrorCover_ViewBinding implements Unbinder {
  public ErrorCover target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  public View retryView;

  @UiThread
  public ErrorCover_ViewBinding(final ErrorCover target, View source) {
    this.target = target;

    target.mInfo = Utils.findRequiredViewAsType(source, R.id.tv_error_info, "field 'mInfo'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mRetry' and method 'onViewClick'");
    target.mRetry = Utils.castView(view, R.id.tv_retry, "field 'mRetry'", TextView.class);
    retryView = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous click is still being
    // handled, so a double tap fires retry once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorCover target = this.target;
    // target is null only after an earlier unbind, so this guard limits unbinding to one call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfo = null;
    target.mRetry = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
