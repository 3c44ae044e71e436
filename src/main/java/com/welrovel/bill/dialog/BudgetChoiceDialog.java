/*
 * A DialogFragment that lists budgets and hands the tapped one to a BudgetSelectListener.
 * onCreateView inflates the layout, binds it, attaches an empty adapter and fills it from
 * BudgetRepository, with a blank Budget added as the first row. A row tap reports that Budget and
 * then dismisses; the cancel and confirm buttons only dismiss. onResume sets the window size and
 * cancel behavior each time the dialog comes back to the front.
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

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.BudgetChoiceAdapter;
import com.welrovel.bill.database.action.BudgetRepository;
import com.welrovel.bill.database.entity.Budget;

import java.util.ArrayList;
import java.util.List;

/**
 * 预算选择弹窗
 */
public class BudgetChoiceDialog extends DialogFragment {

    /**
     * Bound in onCreateView before initList runs, which requires it.
     */
    @BindView(R.id.budget_list)
    RecyclerView budgetList;

    private BudgetChoiceAdapter adapter;

    /**
     * Set through setListener after newInstance and kept only in this field.
     */
    private BudgetSelectListener listener;

    public static BudgetChoiceDialog newInstance() {
        return new BudgetChoiceDialog();
    }

    /**
     * The list from the repository is changed in place, so it must allow add. A new Budget goes in
     * at index 0, e.g. [A, B] becomes [blank, A, B], and tapping the first row reports that blank
     * Budget.
     */
    private void loadBudgets() {
        List<Budget> budgets = BudgetRepository.listOrderedBudgets();
        budgets.add(0, new Budget());
        adapter.setList(budgets);
    }

    /**
     * The adapter starts empty and is attached before loadBudgets fills it, so the list view has
     * an adapter from the first layout pass.
     */
    private void initList() {
        adapter = new BudgetChoiceAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(this::onItemClick);
        budgetList.setLayoutManager(new LinearLayoutManager(getContext()));
        budgetList.setAdapter(adapter);
        loadBudgets();
    }

    /**
     * position indexes the adapter data, blank entry included, so position 1 is the first budget
     * from the repository.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Budget budget = (Budget) adapter.getData().get(position);
        if (listener != null) {
            // The listener is told before dismiss() runs. A null listener simply skips reporting.
            listener.onBudgetSelected(budget);
        }
        dismiss();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    /**
     * Confirm does the same as cancel and reports nothing; a choice is reported only by a row tap.
     */
    @OnClick(R.id.confirm)
    void confirm() {
        dismiss();
    }

    public BudgetChoiceDialog setListener(BudgetSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it must be in place before the fragment creates its
        // dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_budget_choice, container, false);
        ButterKnife.bind(this, view);
        initList();
        return view;
    }

    @Override
    public void onResume() {
        // The window is sized on every resume, before super.onResume(). Width is ScreenUtils.getScreenWidth() minus
        // ConvertUtils.dp2px(30); height wraps the content.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        // Tapping outside or pressing back closes the dialog without a selection being reported.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface BudgetSelectListener {
        void onBudgetSelected(Budget budget);
    }
}
