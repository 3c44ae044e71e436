/*
 * Shows a list of category budgets for the user to pick one, and hands the picked entry to a
 * listener before closing. When the view is created, setupList builds the adapter, which then
 * loads budgets either for one budget (type 1) or for the current bill month. While loading, it
 * deletes stale budgets from the database. Parent-level entries are shown directly, child entries
 * are grouped by parent, and a parent placeholder stands in when a parent has no budget of its
 * own. The budget and listener must be set through the chained setters before the dialog is shown,
 * because they live only in fields.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.BudgetCategoryAdapter;
import com.welrovel.bill.database.action.CategoryBudgetAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.CategoryBudget;
import com.welrovel.bill.entity.MonthOrYear;
import com.welrovel.bill.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子预算选择弹窗
 */
public class ChildBudgetChoiceDialog extends DialogFragment {

    /**
     * Chooses the data source in loadBudgets; when it is null or its type is not 1, the current
     * bill month is used instead.
     */
    private Budget budget;
    @BindView(R.id.budget_list)
    RecyclerView budgetList;

    private BudgetCategoryAdapter budgetAdapter;

    public static ChildBudgetChoiceDialog newInstance() {
        return new ChildBudgetChoiceDialog();
    }

    /**
     * Returns this, so it can be chained after newInstance.
     */
    public ChildBudgetChoiceDialog setBudget(Budget budget) {
        this.budget = budget;
        return this;
    }

    /**
     * Needs budgetList, which is only assigned once ButterKnife has bound the view, so this is
     * called from onCreateView after binding.
     */
    private void setupList() {
        budgetAdapter = new BudgetCategoryAdapter(new ArrayList<>());
        budgetAdapter.setOnBudgetClickListener(this::onBudgetPicked);
        budgetList.setLayoutManager(new LinearLayoutManager(getContext()));
        budgetList.setAdapter(budgetAdapter);
        loadBudgets();
    }

    /**
     * Opening the dialog has a side effect: entries with a non-positive amount, or whose category
     * no longer exists, are deleted from the database here, not just hidden.
     */
    private void loadBudgets() {
        List<CategoryBudget> budgets;
        if (budget != null && budget.getType() == 1) {
            budgets = CategoryBudgetAction.listBudgetsByBudget(budget.getBudgetId());
        } else {
            MonthOrYear currentBillMonth = DateUtils.getCurrentBillMonth();
            budgets = CategoryBudgetAction.listMonthBudgets(currentBillMonth.getYear(), currentBillMonth.getMonth());
        }
        List<CategoryBudget> displayList = new ArrayList<>();
        if (budgets != null && !budgets.isEmpty()) {
            List<CategoryBudget> removeList = new ArrayList<>();
            List<Integer> parentCategoryIds = new ArrayList<>();
            // 删除金额无效或分类已不存在的预算
            for (CategoryBudget budget : budgets) {
                if (budget.getNum() <= 0) {
                    CategoryBudgetAction.deleteBudget(budget);
                    removeList.add(budget);
                    continue;
                }
                if (budget.getChildCategory() != -1) {
                    if (ChildCategoryHelper.findByCategoryId(budget.getChildCategory()) == null) {
                        CategoryBudgetAction.deleteBudget(budget);
                        removeList.add(budget);
                    }
                    continue;
                }
                if (ParentCategoryActions.findCategoryById(budget.getParentCategory()) == null) {
                    CategoryBudgetAction.deleteBudget(budget);
                    removeList.add(budget);
                } else {
                    parentCategoryIds.add(budget.getParentCategory());
                }
            }
            // A second pass is needed because parentCategoryIds must be complete before the code
            // decides whether a child's parent has its own entry.
            budgets.removeAll(removeList);
            HashMap<Integer, List<CategoryBudget>> childMap = new HashMap<>();
            for (CategoryBudget budget : budgets) {
                if (budget.getChildCategory() != -1) {
                    if (!parentCategoryIds.contains(budget.getParentCategory())) {
                        // The placeholder has only parentCategory set and childCategory -1.
                        // Whether contains finds an earlier one depends on CategoryBudget.equals.
                        CategoryBudget defaultBudget = new CategoryBudget();
                        defaultBudget.setParentCategory(budget.getParentCategory());
                        defaultBudget.setChildCategory(-1);
                        if (!displayList.contains(defaultBudget)) {
                            displayList.add(defaultBudget);
                        }
                    }
                    if (!childMap.containsKey(budget.getParentCategory())) {
                        childMap.put(budget.getParentCategory(), new ArrayList<>());
                    }
                    childMap.get(budget.getParentCategory()).add(budget);
                } else {
                    displayList.add(budget);
                }
            }
            // 只有一个子预算时直接用它替换父分类占位项
            for (Map.Entry<Integer, List<CategoryBudget>> entry : childMap.entrySet()) {
                // A parent with exactly one child shows that child in place of the placeholder.
                // Inserting at indexOf + 1 and then removing indexOf puts the child in the
                // placeholder's old slot. For example, with [A, P, B], P at 1: insert gives [A, P,
                // C, B], and the removal gives [A, C, B].
                if (entry.getValue().size() == 1) {
                    CategoryBudget childBudget = entry.getValue().get(0);
                    CategoryBudget defaultBudget = new CategoryBudget();
                    defaultBudget.setParentCategory(childBudget.getParentCategory());
                    defaultBudget.setChildCategory(-1);
                    if (displayList.contains(defaultBudget)) {
                        int indexOf = displayList.indexOf(defaultBudget);
                        displayList.add(indexOf + 1, childBudget);
                        displayList.remove(indexOf);
                    }
                }
            }
            // The adapter gets the full grouping, including single-child groups. It is only
            // updated when some budgets were loaded.
            budgetAdapter.setChildBudgetMap(childMap);
        }
        if (!displayList.isEmpty()) {
            budgetAdapter.setList(displayList);
        } else {
            budgetAdapter.setList(new ArrayList<>());
        }
    }

    /**
     * Registered as the adapter's click callback. Dismisses even when no listener is set.
     */
    private void onBudgetPicked(CategoryBudget budget) {
        if (listener != null) {
            listener.onBudgetChosen(budget);
        }
        dismiss();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // Confirm does the same as cancel here: a choice is only delivered through a list tap.
        dismiss();
    }

    private OnBudgetChosenListener listener;

    public interface OnBudgetChosenListener {
        void onBudgetChosen(CategoryBudget budget);
    }

    public ChildBudgetChoiceDialog setListener(OnBudgetChosenListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_category_budget_choice, container, false);
        ButterKnife.bind(this, contentView);
        setupList();
        return contentView;
    }

    @Override
    public void onResume() {
        // Width is the screen width minus 30dp. On a 1080px-wide screen at density 3, that gives
        // 1080 − 90 = 990px. Height wraps the content.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

}
