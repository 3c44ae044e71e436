/*
 * Connects the cancellation button inside a source view to
 * UserInfoMenuPopupManager.btnCancellation, and removes that click listener on unbind.
 */
package com.welrovel.bill.popup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class UserInfoMenuPopupManager_ViewBinding implements Unbinder {
  private UserInfoMenuPopupManager target;

  private View cancellationView;

  @UiThread
  public UserInfoMenuPopupManager_ViewBinding(final UserInfoMenuPopupManager target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the button id is missing from the source view.
    view = Utils.findRequiredView(source, R.id.btn_cancellation, "method 'btnCancellation'");
    cancellationView = view;
    // The debouncing listener filters rapid repeat clicks, so one burst of taps opens the dialog
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCancellation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first marks the binding as used, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancellationView.setOnClickListener(null);
    cancellationView = null;
  }
}
