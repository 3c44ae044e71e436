/*
 * Sends taps on the cancel view to FingerIdentifyDialog.cancel() through a debouncing listener.
 * unbind() removes that listener once and throws if called again.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class FingerIdentifyDialog_ViewBinding implements Unbinder {
  private FingerIdentifyDialog target;

  private View cancelView;

  @UiThread
  public FingerIdentifyDialog_ViewBinding(final FingerIdentifyDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // No dialog fields are bound, so only the target and the cancel listener need clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
