/*
 * Budgets over a custom period (type 1) of the current book, with their total and what is left,
 * below an entry for going back to monthly budgets. A tap makes a budget (or monthly mode) the
 * book's current budget; each budget's menu edits, copies or deletes it (BudgetAdapter). The
 * right text opens the form for a new one: name, first and last day, amount.
 */
package com.welrovel.bill.activity.budget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.BudgetAdapter;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.BudgetRepository;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.entity.BudgetInfo;
import com.welrovel.bill.event.BudgetChangedEvent;
import com.welrovel.bill.manager.BudgetManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BudgetSelfActivity extends BaseToolBarActivity {

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.edit_layout)
    LinearLayout editLayout;
    @BindView(R.id.budget_name)
    EditText budgetName;
    @BindView(R.id.start_time)
    TextView startTimeView;
    @BindView(R.id.end_time)
    TextView endTimeView;
    @BindView(R.id.budget_num)
    EditText budgetNum;

    private BudgetAdapter adapter;
    /** The budget in the form; null while the form is closed. */
    private Budget editing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_budget_self;
    }

    @Override
    protected String getTitleText() {
        return "自定义预算";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "新增";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        adapter = new BudgetAdapter(new ArrayList<>());
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> select(adapter.getData().get(position)));
        adapter.setListener(new BudgetAdapter.BudgetItemListener() {
            @Override
            public void onSelect(BudgetInfo budgetInfo) {
                select(budgetInfo);
            }

            @Override
            public void onEdit(BudgetInfo budgetInfo) {
                openForm(budgetInfo.getBudget());
            }

            @Override
            public void onCopy(BudgetInfo budgetInfo) {
                Budget source = budgetInfo.getBudget();
                Budget copy = new Budget();
                copy.setType(1);
                copy.setBudgetName(TextUtils.isEmpty(source.getBudgetName()) ? "" : source.getBudgetName() + "副本");
                copy.setStartTime(source.getStartTime());
                copy.setEndTime(source.getEndTime());
                copy.setNum(source.getNum());
                BudgetRepository.addBudget(copy);
                loadBudgets();
            }
        });
        editLayout.setVisibility(View.GONE);
        loadBudgets();
    }

    private void loadBudgets() {
        AppExecutors.executeCached(() -> {
            List<BudgetInfo> infos = new ArrayList<>();
            infos.add(new BudgetInfo());
            for (Budget budget : BudgetRepository.listOrderedBudgets()) {
                BudgetInfo info = new BudgetInfo();
                info.setBudget(budget);
                info.setBudgetNum(BudgetManager.getInstance().getPeriodBudget(budget.getBudgetId()));
                info.setPayNum(BudgetManager.getInstance().getPeriodSpent(budget.getBudgetId()));
                infos.add(info);
            }
            AppExecutors.postToMain(() -> adapter.setList(infos));
        });
    }

    /** A budget becomes the book's current one; the entry without a budget means monthly mode. */
    private void select(BudgetInfo budgetInfo) {
        AccountBookRepository.updateCurrentBookBudget(budgetInfo.getBudget() == null ? 0L : budgetInfo.getBudget().getBudgetId());
        EventBus.getDefault().post(new BudgetChangedEvent());
        finish();
    }

    private void openForm(Budget budget) {
        if (budget == null) {
            budget = new Budget();
            budget.setType(1);
            long now = System.currentTimeMillis();
            budget.setStartTime(DateUtils.getStartOfDayOf(now));
            budget.setEndTime(DateUtils.getDayEndTime(DateUtils.shiftMonths(now, 1)));
        }
        editing = budget;
        budgetName.setText(budget.getBudgetName());
        budgetNum.setText(budget.getNum() == 0 ? "" : MoneyFormatUtils.formatDecimal2(budget.getNum()));
        showDates();
        editLayout.setVisibility(View.VISIBLE);
    }

    private void showDates() {
        startTimeView.setText(TimeUtils.millis2String(editing.getStartTime(), "yyyy年MM月dd日"));
        endTimeView.setText(TimeUtils.millis2String(editing.getEndTime(), "yyyy年MM月dd日"));
    }

    @OnClick(R.id.right_text)
    void rightText() {
        openForm(null);
    }

    @OnClick(R.id.start_time_layout)
    void startTimeLayout() {
        KeyboardUtils.hideSoftInput(this);
        ChoiceDateDialog.newInstance(editing.getStartTime(), false, false).setDateSelectListener((day, time) -> {
            if (time != 0) {
                editing.setStartTime(DateUtils.getStartOfDayOf(time));
                showDates();
            }
        }).show(getSupportFragmentManager(), "startTime");
    }

    @OnClick(R.id.end_time_layout)
    void endTimeLayout() {
        KeyboardUtils.hideSoftInput(this);
        ChoiceDateDialog.newInstance(editing.getEndTime(), false, false).setDateSelectListener((day, time) -> {
            if (time != 0) {
                editing.setEndTime(DateUtils.getDayEndTime(time));
                showDates();
            }
        }).show(getSupportFragmentManager(), "endTime");
    }

    @OnClick(R.id.btn_cancel)
    void btnCancel() {
        KeyboardUtils.hideSoftInput(this);
        editing = null;
        editLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_save)
    void btnSave() {
        KeyboardUtils.hideSoftInput(this);
        String num = budgetNum.getText().toString();
        if (TextUtils.isEmpty(num) || !MoneyFormatUtils.isNumeric(num) || MoneyFormatUtils.parseDoubleSafe(num) <= 0) {
            ToastUtils.showShort("请输入有效的预算金额");
            return;
        }
        if (editing.getEndTime() <= editing.getStartTime()) {
            ToastUtils.showShort("结束日期需晚于开始日期");
            return;
        }
        editing.setBudgetName(budgetName.getText().toString().trim());
        editing.setNum(MoneyFormatUtils.parseDoubleSafe(num));
        if (editing.getBudgetId() == 0) {
            BudgetRepository.addBudget(editing);
        } else {
            editing.setUpdateTime(System.currentTimeMillis());
            editing.save();
            BudgetRepository.pushBudget(editing);
            EventBus.getDefault().post(new BudgetChangedEvent());
        }
        editing = null;
        editLayout.setVisibility(View.GONE);
        loadBudgets();
    }
}
