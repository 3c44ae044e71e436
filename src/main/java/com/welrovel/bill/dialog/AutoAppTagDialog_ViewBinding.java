/*
 * Binds AutoAppTagDialog's list view and wires its cancel and confirm views to the matching
 * methods, releasing all of them in unbind.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.view.MaxHeightRecyclerView;

public class AutoAppTagDialog_ViewBinding implements Unbinder {
  private AutoAppTagDialog target;

  /**
   * This field and confirmView are kept only so unbind can detach their click listeners.
   */
  private View cancelView;

  private View confirmView;

  @UiThread
  public AutoAppTagDialog_ViewBinding(AutoAppTagDialog target, View source) {
    this.target = target;

    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", MaxHeightRecyclerView.class);
    View view;
    // Both click targets are looked up as required views, so binding fails if the layout lacks
    // either id.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    // Debounced listeners forward to the dialog, so a quick double tap calls cancel() or confirm()
    // once rather than twice.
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
    AutoAppTagDialog target = this.target;
    // unbind is single-use. Calling it again throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;

    // Each listener is removed before the view reference is dropped, so the views stop holding the
    // dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
