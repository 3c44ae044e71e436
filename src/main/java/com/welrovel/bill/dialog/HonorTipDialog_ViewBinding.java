/*
 * Binds HonorTipDialog's cancel and confirm views by id to its cancel and confirm methods through
 * debouncing click listeners. No view fields are injected, so unbind only detaches the two
 * listeners and drops its own references.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class HonorTipDialog_ViewBinding implements Unbinder {
  private HonorTipDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public HonorTipDialog_ViewBinding(final HonorTipDialog dialog, View source) {
    this.target = dialog;

    View view;
    // Throws at bind time if the layout lacks cancel or confirm.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    this.cancelView = view;
    // Debouncing keeps a fast double tap from calling cancel twice.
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
    HonorTipDialog target = this.target;
    // A second unbind throws because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Removing the listeners stops later taps from reaching a dialog that has been unbound.
    this.cancelView.setOnClickListener(null);
    this.cancelView = null;
    this.confirmView.setOnClickListener(null);
    this.confirmView = null;
  }
}
