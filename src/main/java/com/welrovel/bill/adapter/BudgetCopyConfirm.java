/*
 * Handles the copy-budget dialog: on confirm it passes the captured BudgetInfo to the adapter's
 * listener when one is set, and cancel does nothing.
 */
package com.welrovel.bill.adapter;

import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.entity.BudgetInfo;

class BudgetCopyConfirm implements CommonDialog.DialogActionListener {
    final BudgetAdapter adapter;
    final BudgetInfo info;

    BudgetCopyConfirm(BudgetAdapter budgetAdapter, BudgetInfo budgetInfo) {
        this.adapter = budgetAdapter;
        this.info = budgetInfo;
    }

    public void onConfirm() {
        // The listener is read when the user confirms, so a listener set or cleared while the
        // dialog was open is the one used.
        if (this.adapter.listener != null) {
            this.adapter.listener.onCopy(this.info);
        }
    }

    public void cancel() {
    }
}
