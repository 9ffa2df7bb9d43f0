/*
 * Binding for ControllerCover: the constructor requires the top-container view in the source, and
 * the lookup error names the field mTopContainer when that view is absent.
 */
package com.calvemex.android.player.cover;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yby.v11.chaoneng.R;

public class ControllerCover_ViewBinding implements Unbinder {
  @UiThread
  public ControllerCover_ViewBinding(ControllerCover target, View source) {
    Utils.findRequiredView(source, R.id.cover_player_controller_top_container, "field 'mTopContainer'");
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
