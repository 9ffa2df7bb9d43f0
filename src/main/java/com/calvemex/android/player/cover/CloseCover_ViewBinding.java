/*
 * Binding for CloseCover: it requires the iv_close view in the source and checks that it is an
 * ImageView, naming mCloseIcon in the lookup error.
 */
package com.calvemex.android.player.cover;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yby.v11.chaoneng.R;

public class CloseCover_ViewBinding implements Unbinder {
  @UiThread
  public CloseCover_ViewBinding(final CloseCover target, View source) {
    // findRequiredView throws when the id is missing, and castView throws when the view is not an
    // ImageView.
    Utils.castView(Utils.findRequiredView(source, R.id.iv_close, "field 'mCloseIcon' and method 'onViewClick'"), R.id.iv_close, "field 'mCloseIcon'", ImageView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
