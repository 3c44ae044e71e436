/*
 * Connects the dialog's layout to its fields and click handlers. The constructor finds the
 * RecyclerView and stores it in the dialog's budgetList. It also wires the confirm and cancel
 * views to the dialog's methods through debouncing click listeners. unbind reverses all of this
 * and may run only once.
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

public class ChildBudgetChoiceDialog_ViewBinding implements Unbinder {

    private ChildBudgetChoiceDialog target;
    private View confirmButton;
    private View cancelButton;

    @UiThread
    public ChildBudgetChoiceDialog_ViewBinding(ChildBudgetChoiceDialog dialog, View view) {
        this.target = dialog;
        // Required lookups fail at bind time if the layout lacks these ids, using the given
        // descriptions in the message.
        dialog.budgetList = Utils.findRequiredViewAsType(view, R.id.budget_list, "field 'budgetList'", RecyclerView.class);
        this.confirmButton = Utils.findRequiredView(view, R.id.confirm, "method 'confirm'");
        this.confirmButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialog.confirm();
            }
        });
        this.cancelButton = Utils.findRequiredView(view, R.id.cancel, "method 'cancel'");
        this.cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialog.cancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target doubles as the bound flag: it is nulled first, so a second unbind call throws.
        ChildBudgetChoiceDialog b1 = this.target;
        if (b1 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        b1.budgetList = null;
        // Listeners are removed before the references are dropped, so the views stop calling into
        // the dialog.
        this.confirmButton.setOnClickListener(null);
        this.confirmButton = null;
        this.cancelButton.setOnClickListener(null);
        this.cancelButton = null;
    }
}
