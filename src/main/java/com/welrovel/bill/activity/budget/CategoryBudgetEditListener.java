/*
 * Saves an edit to an existing category budget. It checks the amount, updates or deletes that
 * budget, then makes the owning BudgetManagerActivity reload and posts a BudgetChangedEvent. It
 * reads the activity's currentBudget, selectedYear and selectedMonth to find the child budget sum.
 */
package com.welrovel.bill.activity.budget;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.database.action.CategoryBudgetAction;
import com.welrovel.bill.database.entity.CategoryBudget;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.utils.MoneyFormatUtils;

import com.welrovel.bill.event.BudgetChangedEvent;

import org.greenrobot.eventbus.EventBus;

class CategoryBudgetEditListener implements BottomEditDialog.BottomEditListener {

    final BudgetManagerActivity activity;
    final CategoryBudget budget;

    CategoryBudgetEditListener(BudgetManagerActivity activity, CategoryBudget budget) {
        this.activity = activity;
        this.budget = budget;
    }

    @Override
    public void onSave(String text) {
        if (MoneyFormatUtils.hasLeadingNumber(text)) {
            double num = MoneyFormatUtils.parseDoubleSafe(text);
            if (num > 0) {
                // A childCategory of 0 or -1 marks a parent-level budget, which must stay at or
                // above its children's sum; children of 200 and 300 reject 400. Child-level
                // budgets are saved without a check.
                if (budget.getChildCategory() == 0 || budget.getChildCategory() == -1) {
                    // 一级分类预算金额需要大于等于二级分类预算金额之和
                    double totalChildBudget = activity.currentBudget == null ?
                            CategoryBudgetAction.getChildBudgetTotal(
                                    budget.getParentCategory(), activity.selectedYear, activity.selectedMonth) :
                            CategoryBudgetAction.getChildBudgetSumByBudget(
                                    budget.getParentCategory(), activity.currentBudget.getBudgetId());
                    if (num < totalChildBudget) {
                        ToastUtils.showShort("一级分类预算需要大于等于二级分类预算总和");
                    } else {
                        budget.setNum(num);
                        budget.setAddNum(0);
                        CategoryBudgetAction.saveBudget(budget);
                    }
                } else {
                    budget.setNum(num);
                    budget.setAddNum(0);
                    CategoryBudgetAction.saveBudget(budget);
                }
            } else {
                // An amount of 0 or less deletes the budget. Text without a leading number changes
                // nothing and skips the reload.
                CategoryBudgetAction.deleteBudget(budget);
            }
            activity.refreshBudgetData();
            EventBus.getDefault().post(new BudgetChangedEvent());
        }
    }

    @Override
    public void onDismiss(String text) {
    }
}
