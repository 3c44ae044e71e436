/*
 * Binds BillGroupTipDialog's confirm button to its confirm method through a debounced click
 * listener. unbind removes that listener and drops the view and dialog references, and a second
 * unbind throws IllegalStateException.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class BillGroupTipDialog_ViewBinding implements Unbinder {
  private BillGroupTipDialog target;

  private View confirmBtnView;

  @UiThread
  public BillGroupTipDialog_ViewBinding(BillGroupTipDialog target, View source) {
    this.target = target;

    View view;
    // Throws when confirm_btn is missing from the inflated layout, so the failure shows up when
    // the dialog is created.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'confirm'");
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
