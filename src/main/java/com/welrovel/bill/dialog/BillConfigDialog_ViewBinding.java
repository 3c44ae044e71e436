/*
 * Connects BillConfigDialog to its inflated layout. The constructor looks up the two checkboxes
 * and assigns them to the dialog's fields. It also attaches debounced click listeners to the two
 * option rows and to the cancel and confirm buttons, each calling the dialog method of the same
 * name. unbind reverses this by clearing those fields and listeners, and it may run only once.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class BillConfigDialog_ViewBinding implements Unbinder {
  private BillConfigDialog target;

  private View totalLayoutView;

  private View budgetLayoutView;

  private View cancelView;

  private View confirmView;

  @UiThread
  public BillConfigDialog_ViewBinding(BillConfigDialog target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field or method when the id is missing
    // from the layout or the view has the wrong type. A broken layout therefore fails as soon as
    // the dialog is created.
    target.checkBoxConfigIntoBudget = Utils.findRequiredViewAsType(source, R.id.check_box_config_into_budget, "field 'checkBoxConfigIntoBudget'", CheckBox.class);
    target.checkBoxConfigIntoTotal = Utils.findRequiredViewAsType(source, R.id.check_box_config_into_total, "field 'checkBoxConfigIntoTotal'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.config_into_total_layout, "method 'configIntoTotalLayout'");
    totalLayoutView = view;
    // A debounced listener drops a tap that arrives while another debounced click is still being
    // handled. This keeps a double tap on confirm from saving twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.configIntoTotalLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.config_into_budget_layout, "method 'configIntoBudgetLayout'");
    budgetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.configIntoBudgetLayout();
      }
    });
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
    BillConfigDialog target = this.target;
    // A second unbind throws here. Clearing target first marks the binding as cleared, and the
    // lines below drop the view references held by this object and by the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBoxConfigIntoBudget = null;
    target.checkBoxConfigIntoTotal = null;

    totalLayoutView.setOnClickListener(null);
    totalLayoutView = null;
    budgetLayoutView.setOnClickListener(null);
    budgetLayoutView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
