/*
 * Attaches debouncing click listeners from the dialog's cancel and confirm views to its cancel and
 * confirm methods. The dialog has no bound view fields, so only these two views are tracked.
 * unbind detaches both listeners and throws if it is run a second time.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class AddWidgetTipDialog_ViewBinding implements Unbinder {
  private AddWidgetTipDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public AddWidgetTipDialog_ViewBinding(AddWidgetTipDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    // After one click, this listener ignores further clicks until a re-enable posted to the view
    // runs, so a double tap dismisses once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWidgetTipDialog target = this.target;
    // The first unbind nulls target, so a repeat call fails here rather than touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
