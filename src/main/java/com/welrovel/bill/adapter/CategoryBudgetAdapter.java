/*
 * Renders per-child-category budgets as rows with an icon, the category name, spent or remaining
 * text and a two-layer circular progress. Binding prunes budgets whose amount is not positive or
 * whose child category no longer resolves, by deleting them from storage and posting their removal
 * from the list. Spending is summed through BillDao, either by budget id or by year and month, and
 * the progress style setting decides whether the row stresses remaining or spent money. Row taps
 * are forwarded to the OnBudgetClickListener type declared by BudgetCategoryAdapter.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BudgetSettingAction;
import com.welrovel.bill.database.action.CategoryBudgetAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.entity.CategoryBudget;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.CircleLineView;

import androidx.annotation.NonNull;

import java.util.List;

public class CategoryBudgetAdapter extends BaseQuickAdapter<CategoryBudget, BaseViewHolder> {

    /**
     * Null until setListener is called; taps are then ignored.
     */
    private BudgetCategoryAdapter.OnBudgetClickListener listener;

    public CategoryBudgetAdapter(List<CategoryBudget> data) {
        super(R.layout.item_child_category_budget, data);
    }

    private void onTotalClick(CategoryBudget categoryBudget, View view) {
        if (this.listener != null) {
            this.listener.onBudgetClick(categoryBudget);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull CategoryBudget item) {
        // A budget with no positive amount is removed from storage while binding, the binding stops
        // here and the row leaves the list once the layout that binds it is done.
        if (item.getNum() <= 0) {
            CategoryBudgetAction.deleteBudget(item);
            getRecyclerView().post(() -> remove(item));
            return;
        }
        // Same pruning as above for a budget whose child category can no longer be found.
        if (ChildCategoryHelper.findByCategoryId(item.getChildCategory()) == null) {
            CategoryBudgetAction.deleteBudget(item);
            getRecyclerView().post(() -> remove(item));
            return;
        }
        double payNumber;
        // A non-zero budget id sums the expenses tied to that budget; otherwise the child
        // category's spending is summed for the stored year and the month minus one, so a stored
        // month 3 is passed as 2.
        if (item.getBudgetId() != 0) {
            payNumber = BillDao.sumBudgetExpenseForBudget(item.getParentCategory(), item.getChildCategory(), item.getBudgetId());
        } else {
            payNumber = BillDao.sumBudgetExpenseByChild(
                    item.getParentCategory(),
                    item.getChildCategory(),
                    item.getYear(),
                    item.getMonth() - 1
            );
        }
        String name = ChildCategoryHelper.nameById.get(item.getChildCategory());
        String icon = ChildCategoryHelper.getIconUrlById(item.getChildCategory());
        if (!TextUtils.isEmpty(icon)) {
            ImageUtils.setIconImageForVip(getContext(), helper.getView(R.id.icon), icon);
        }
        helper.setText(R.id.category, name);
        // Example: num 500, addNum 100 and payNumber 650 give a total of 600 and a balance of -50,
        // so isExcess is true.
        double num = item.getNum() + item.getAddNum();
        double balance = num - payNumber;
        int progressStyle = BudgetSettingAction.getProgressStyle2();
        boolean reverse = progressStyle == 1;
        boolean isExcess = balance <= 0;
        int warningColor = skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.budgetWarning);

        // Style 1 shows "remaining" and spent/total, with the warning colour on the remaining
        // text; any other style shows "spent" and balance/total, with the warning colour on the
        // total.
        if (reverse) {
            helper.setText(R.id.pay_num, "剩余：" + MoneyFormatUtils.formatMoney(balance));
            helper.setTextColor(R.id.pay_num, isExcess ? warningColor : skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.grey));
            helper.setText(R.id.budget_total, MoneyFormatUtils.formatAmountWithUnitOneDecimal(payNumber) + "/" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(num));
            helper.setTextColor(R.id.budget_total, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.darkGrey));
        } else {
            helper.setText(R.id.pay_num, "支出：" + MoneyFormatUtils.formatMoney(payNumber));
            helper.setTextColor(R.id.pay_num, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.grey));
            helper.setText(R.id.budget_total, MoneyFormatUtils.formatAmountWithUnitOneDecimal(balance) + "/" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(num));
            helper.setTextColor(R.id.budget_total, isExcess ? warningColor : skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.darkGrey));
        }
        int progress = 0;
        // Clamping comes after the texts, so the text can still show a negative balance while the
        // progress uses 0.
        if (balance < 0) {
            balance = 0;
        }
        CircleLineView progressView = helper.findView(R.id.progress_view_one);
        CircleLineView progressView2 = helper.findView(R.id.progress_view_two);
        progressView.setColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimaryAlpha10));
        // The first view is drawn full at 100 as a track, and the second view shows the real
        // progress over it.
        progressView.setProgress(100, 0);
        progressView2.setColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        if (reverse) {
            // Reverse shows the share spent, e.g. 650 of 600 gives 108 with no cap; otherwise it
            // shows the share left, e.g. 450 spent of 600 leaves 150 and gives 25; both are
            // truncated by the int cast.
            if (!(payNumber <= 0) && !(num <= 0)) {
                progress = (int) (100 * payNumber / num);
            }
        } else if (balance == 0) {
            progress = 0;
        } else {
            progress = (int) (100 * balance / num);
        }
        progressView2.setProgress(progress, 0);

        helper.findView(R.id.total_layout).setOnClickListener(v -> onTotalClick(item, v));
    }

    public void setListener(BudgetCategoryAdapter.OnBudgetClickListener listener) {
        this.listener = listener;
    }
}
