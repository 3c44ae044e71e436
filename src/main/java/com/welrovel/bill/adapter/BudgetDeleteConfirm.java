/*
 * Handles the delete-budget dialog. On confirm it switches the book back to monthly mode if the
 * deleted budget was the current one, then deletes the budget together with its categories.
 * Finally it removes the row from the adapter's list and animates the removal.
 */
package com.welrovel.bill.adapter;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.BudgetRepository;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.entity.BudgetInfo;

class BudgetDeleteConfirm implements CommonDialog.DialogActionListener {
    final BudgetInfo info;
    final int position;
    final Budget budget;
    final BudgetAdapter adapter;

    BudgetDeleteConfirm(BudgetAdapter budgetAdapter, Budget budget, BudgetInfo budgetInfo, int position) {
        this.adapter = budgetAdapter;
        this.budget = budget;
        this.info = budgetInfo;
        this.position = position;
    }

    public void onConfirm() {
        // This runs before the delete so the book does not keep pointing at the removed budget; 0L
        // is the monthly-mode id that BudgetAdapter checks for.
        if (MyApplication.getInstance().getAccountBook().getCurrentBudgetId() == this.budget.getBudgetId()) {
            AccountBookRepository.updateCurrentBookBudget(0L);
        }
        BudgetRepository.deleteBudgetWithCategories(this.budget);
        // The row is removed from the data list by object, while notifyItemRemoved uses the
        // position captured when the menu was opened.
        this.adapter.getData().remove(this.info);
        this.adapter.notifyItemRemoved(this.position);
    }

    public void cancel() {
    }
}
