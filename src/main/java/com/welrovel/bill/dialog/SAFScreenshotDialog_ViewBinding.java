/*
 * Connects SAFScreenshotDialog's layout to its cancel and confirm methods. The constructor looks
 * up both buttons in the inflated view and installs click listeners, and unbind undoes that once.
 * The binding keeps the two button views so that unbind can detach their listeners.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class SAFScreenshotDialog_ViewBinding implements Unbinder {
  private SAFScreenshotDialog target;

  private View cancelView;
  private View confirmView;

  @UiThread
  public SAFScreenshotDialog_ViewBinding(SAFScreenshotDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks this id, and its error message includes the
    // given description.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    // The debouncing listener drops a repeat click that arrives before it resets, so a double tap
    // does not dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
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
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The click listeners capture the constructor's target parameter, not the field, so they must
    // be removed here to release the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
