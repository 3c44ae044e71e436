/*
 * Shows each Budget in a choice list with the item_budget_choice layout, filling a title line and
 * an optional remark line per row. A budget id of 0 gets the fixed "本月预算" title with no remark;
 * other budgets show their name with the time info as remark, or the time info alone as the title
 * when the name is empty.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.Budget;

import androidx.annotation.NonNull;

import java.util.List;

public class BudgetChoiceAdapter extends BaseQuickAdapter<Budget, BaseViewHolder> {

    public BudgetChoiceAdapter(List<Budget> data) {
        super(R.layout.item_budget_choice, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Budget budget) {
        if (budget.getBudgetId() == 0) {
            holder.setText(R.id.budget_name, "本月预算");
            holder.setGone(R.id.budget_remark, true);
        } else {
            if (TextUtils.isEmpty(budget.getBudgetName())) {
                holder.setGone(R.id.budget_remark, true);
                holder.setText(R.id.budget_name, budget.getTimeInfo());
            } else {
                // Visibility is set in every branch because row views are recycled; without
                // setVisible here a row reused from a nameless budget would keep its remark
                // hidden.
                holder.setVisible(R.id.budget_remark, true);
                holder.setText(R.id.budget_name, budget.getBudgetName());
                holder.setText(R.id.budget_remark, budget.getTimeInfo());
            }
        }
    }
}
