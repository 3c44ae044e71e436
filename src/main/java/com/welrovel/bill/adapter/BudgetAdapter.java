/*
 * Lists budgets for the current account book, plus one special row, a BudgetInfo with a null
 * budget, that switches back to monthly budget mode. convert highlights the row matching the
 * book's current budget id, where id 0 means monthly mode, and shows each budget's date range,
 * total and remaining amounts. The edit icon opens a popup menu. Its edit choice calls the
 * listener directly, while copy and delete first ask for confirmation through CommonDialog and
 * then hand off to BudgetCopyConfirm and BudgetDeleteConfirm.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.entity.BudgetInfo;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import skin.support.content.res.SkinCompatResources;

import java.util.List;

public class BudgetAdapter extends BaseQuickAdapter<BudgetInfo, BaseViewHolder> {

    /**
     * Package-private so the confirm helper classes can reach it; each use of it in this package
     * checks it for null first.
     */
    BudgetItemListener listener;

    public BudgetAdapter(List<BudgetInfo> data) {
        super(R.layout.item_budget_self, data);
    }

    /**
     * 显示菜单
     * @param view
     * @param budgetInfo
     * @param position
     */
    private void showItemMenu(View view, BudgetInfo budgetInfo, int position) {
        Budget budget = budgetInfo.getBudget();
        CustomMenuPopupManager customMenuPopupManager = new CustomMenuPopupManager(getContext());
        customMenuPopupManager.inflateMenu(R.menu.budget_self_menu);
        // The menu listener captures this row's data and position as they were when the menu was
        // opened.
        customMenuPopupManager.setListener(item -> onMenuItemClick(budgetInfo, budget, position, item));
        customMenuPopupManager.showAt(view);
    }

    /**
     * 菜单点击事件
     * @param budgetInfo 预算
     * @param budget 预算配置的基本信息
     * @param position 位置
     * @param item
     * @return
     */
    private boolean onMenuItemClick(BudgetInfo budgetInfo, Budget budget, int position, MenuItem item) {
        // Every branch ends by returning true, marking the click as handled even when no listener
        // is set.
        if (item.getItemId() == R.id.edit_budget) {
            // 点击修改预算
            if (listener != null) {
                listener.onEdit(budgetInfo);
            }
        } else if (item.getItemId() == R.id.copy) {
            // 点击复制预算
            CommonDialog commonDialog = CommonDialog.newInstance("提示",
                    "确定要复制该预算吗", "确定", "取消");
            commonDialog.setListener(new BudgetCopyConfirm(this, budgetInfo));
            // The cast requires the adapter to run with an AppCompatActivity as its context,
            // otherwise it throws; the dialog is shown under the tag "tip".
            commonDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
        } else if (item.getItemId() == R.id.delete) {
            // 点击删除预算
            CommonDialog commonDialog = CommonDialog.newInstance("提示",
                    "确定要删除该预算吗", "删除", "取消");
            // Delete passes the Budget, its BudgetInfo and the position, so the helper can reset
            // the current budget, remove the database record and drop the row.
            commonDialog.setListener(new BudgetDeleteConfirm(this, budget, budgetInfo, position));
            commonDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
        }
        return true;
    }

    /**
     * 编辑图标点击
     * @param budgetInfo
     * @param baseViewHolder
     * @param view
     */
    private void onEditClick(BudgetInfo budgetInfo, BaseViewHolder baseViewHolder, View view) {
        // getLayoutPosition is read at click time, so it reflects the row's current place rather
        // than where it was first bound.
        showItemMenu(view, budgetInfo, baseViewHolder.getLayoutPosition());
    }

    /**
     * 设置点击监听
     * @param listener
     */
    public void setListener(BudgetItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull BudgetInfo budgetInfo) {
        Budget budget = budgetInfo.getBudget();
        // A null budget marks the mode-switch row, which is highlighted when the book's current
        // budget id is 0.
        if (budget == null) {
            // 切换为月度预算
            if (MyApplication.getInstance().getAccountBook().getCurrentBudgetId() == 0) {
                baseViewHolder.setTextColor(R.id.budget_time, ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else {
                baseViewHolder.setTextColor(R.id.budget_time, SkinCompatResources.getColor(getContext(), R.color.black));
            }
            baseViewHolder.setText(R.id.budget_time, "切换至月预算模式");
            // The amount, name and edit views are hidden for this row, and the else branch shows
            // them again because views are recycled.
            baseViewHolder.setGone(R.id.budget_num, true);
            baseViewHolder.setGone(R.id.budget_name, true);
            baseViewHolder.setGone(R.id.book_edit, true);
            baseViewHolder.setGone(R.id.remain_budget_num, true);
        } else {
            // 当前选中预算
            if (MyApplication.getInstance().getAccountBook().getCurrentBudgetId() == budget.getBudgetId()) {
                baseViewHolder.setTextColor(R.id.budget_time, ContextCompat.getColor(getContext(), R.color.colorPrimary));
                baseViewHolder.setTextColor(R.id.budget_name, ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else {
                baseViewHolder.setTextColor(R.id.budget_time, SkinCompatResources.getColor(getContext(), R.color.black));
                baseViewHolder.setTextColor(R.id.budget_name, SkinCompatResources.getColor(getContext(), R.color.black));
            }
            // Start and end times are epoch milliseconds formatted with a year-month-day pattern
            // and joined as "start - end".
            baseViewHolder.setText(R.id.budget_time, TimeUtils.millis2String(budget.getStartTime(), "yyyy年MM月dd日") + " - " + TimeUtils.millis2String(budget.getEndTime(), "yyyy年MM月dd日"));
            baseViewHolder.setVisible(R.id.budget_num, true);
            baseViewHolder.setVisible(R.id.book_edit, true);
            baseViewHolder.setVisible(R.id.remain_budget_num, true);
            baseViewHolder.setText(R.id.budget_num, "总预算:" + MoneyFormatUtils.formatMoney(budgetInfo.getBudgetNum()));
            // Remaining is total minus spent with no clamping, so overspending gives a negative
            // figure: total 500 and spent 620 shows formatMoney(-120).
            baseViewHolder.setText(R.id.remain_budget_num, "剩余预算:" + MoneyFormatUtils.formatMoney(budgetInfo.getBudgetNum() - budgetInfo.getPayNum()));
            // TextUtils.isEmpty covers both null and empty names, and either hides the name view.
            if (TextUtils.isEmpty(budget.getBudgetName())) {
                baseViewHolder.setGone(R.id.budget_name, true);
            } else {
                baseViewHolder.setVisible(R.id.budget_name, true);
                baseViewHolder.setText(R.id.budget_name, budget.getBudgetName());
            }

            // Only real budget rows get this listener; on the mode-switch row the edit icon is
            // hidden.
            baseViewHolder.findView(R.id.book_edit).setOnClickListener(view -> onEditClick(budgetInfo, baseViewHolder, view));
        }
    }

    /**
     * onEdit is called straight from the menu, and onCopy only after the copy dialog is confirmed.
     */
    public interface BudgetItemListener {
        /**
         * 选中预算
         * @param budgetInfo
         */
        void onSelect(BudgetInfo budgetInfo);

        /**
         * 编辑预算
         * @param budgetInfo
         */
        void onEdit(BudgetInfo budgetInfo);

        /**
         * 复制预算
         * @param budgetInfo
         */
        void onCopy(BudgetInfo budgetInfo);

    }
}
