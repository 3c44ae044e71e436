/*
 * Budget settings (BudgetSetting): carry an unspent budget into the next period, take an
 * overspent one out of it, and the style of the progress display.
 */
package com.welrovel.bill.activity.budget;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.BudgetSettingAction;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.event.BudgetChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

public class BudgetSettingActivity extends BaseToolBarActivity {

    @BindView(R.id.switch_auto_add)
    SwitchButton switchAutoAdd;
    @BindView(R.id.switch_auto_reduce)
    SwitchButton switchAutoReduce;
    @BindView(R.id.progress_style)
    TextView progressStyle;

    private static final String[] STYLES = {"默认样式", "简洁样式"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_budget_setting;
    }

    @Override
    protected String getTitleText() {
        return "预算设置";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        switchAutoAdd.setChecked(BudgetSettingAction.isAutoAddBudget2());
        switchAutoReduce.setChecked(BudgetSettingAction.isAutoReduceBudget2());
        applyThumbColor(switchAutoAdd);
        applyThumbColor(switchAutoReduce);
        showStyle();
        switchAutoAdd.setOnCheckedChangeListener((button, checked) -> {
            BudgetSettingAction.setAutoAddBudget(checked);
            EventBus.getDefault().post(new BudgetChangedEvent());
        });
        switchAutoReduce.setOnCheckedChangeListener((button, checked) -> {
            BudgetSettingAction.setAutoReduceBudget(checked);
            EventBus.getDefault().post(new BudgetChangedEvent());
        });
    }

    private void showStyle() {
        int style = BudgetSettingAction.getProgressStyle2();
        progressStyle.setText(STYLES[style == BudgetSettingAction.STYLE_ALTERNATE ? 1 : 0]);
    }

    @OnClick(R.id.progress_style_layout)
    void progressStyleLayout() {
        CommonListDialog.newInstance(new ArrayList<>(Arrays.asList(STYLES))).setListener(position -> {
            BudgetSettingAction.setProgressStyle(position == 1 ? BudgetSettingAction.STYLE_ALTERNATE : BudgetSettingAction.STYLE_DEFAULT);
            showStyle();
            EventBus.getDefault().post(new BudgetChangedEvent());
        }).show(getSupportFragmentManager(), "progressStyle");
    }
}
