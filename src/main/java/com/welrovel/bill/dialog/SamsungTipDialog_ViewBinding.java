/*
 * Connects the tip layout's cancel and confirm buttons to SamsungTipDialog's methods through
 * debounced click listeners, and unbind removes those listeners. Only the two button views are
 * kept, because no dialog fields are filled.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class SamsungTipDialog_ViewBinding implements Unbinder {
  private SamsungTipDialog target;

  private View cancelView;
  private View confirmView;

  @UiThread
  public SamsungTipDialog_ViewBinding(SamsungTipDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when an id is missing, and its message names the method that needed
    // the view.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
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
    // unbind works only once; a null target marks that it has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The anonymous listeners reference the dialog directly, so clearing them here drops that
    // reference.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
