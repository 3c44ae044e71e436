/*
 * Connects a BudgetChoiceDialog to its layout by assigning the budget_list view to its field. It
 * also routes clicks on confirm and cancel to the dialog's methods through debouncing listeners,
 * which drop a repeat tap while one is being handled. unbind() clears the field and both listeners
 * and throws if it is called twice.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class BudgetChoiceDialog_ViewBinding implements Unbinder {
  private BudgetChoiceDialog target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public BudgetChoiceDialog_ViewBinding(BudgetChoiceDialog target, View source) {
    this.target = target;

    View view;
    // This throws if budget_list is missing from the layout or is not a RecyclerView.
    target.budgetList = Utils.findRequiredViewAsType(source, R.id.budget_list, "field 'budgetList'", RecyclerView.class);
    // Confirm is bound only as a click target; it has no field in the dialog.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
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
  }

  @Override
  @CallSuper
  public void unbind() {
    BudgetChoiceDialog target = this.target;
    // Clearing the target first is what lets a repeated unbind() be detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.budgetList = null;

    // The listeners hold the target, so removing them releases the dialog from these views.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
