/*
 * Binds HuaweiTipDialog's cancel and confirm views by id to its cancel and confirm methods through
 * debouncing click listeners. No fields are injected, so unbind only removes the two listeners and
 * its own view references.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class HuaweiTipDialog_ViewBinding implements Unbinder {
  private HuaweiTipDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public HuaweiTipDialog_ViewBinding(final HuaweiTipDialog dialog, View source) {
    this.target = dialog;

    View view;
    // Throws at bind time if the layout has no cancel or confirm view.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    this.cancelView = view;
    // Debouncing stops one fast double tap from calling cancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    this.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HuaweiTipDialog target = this.target;
    // Because target was cleared by the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Detaching the listeners means later taps no longer reach the unbound dialog.
    this.cancelView.setOnClickListener(null);
    this.cancelView = null;
    this.confirmView.setOnClickListener(null);
    this.confirmView = null;
  }
}
