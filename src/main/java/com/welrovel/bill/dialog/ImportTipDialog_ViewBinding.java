/*
 * Wires ImportTipDialog's cancel and confirm views to its cancel() and confirm() methods through
 * debouncing click listeners, and unbind() detaches both listeners. The dialog has no bound
 * fields, so only the two buttons are held.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ImportTipDialog_ViewBinding implements Unbinder {
  private ImportTipDialog target;

  private View cancelButton;

  private View confirmButton;

  @UiThread
  public ImportTipDialog_ViewBinding(final ImportTipDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the method in its message, if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmButton = view;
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
    // The target is cleared on the first call, so a repeat unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
