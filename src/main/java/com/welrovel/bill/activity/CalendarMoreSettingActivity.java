/*
 * Shows and edits the calendar preferences: week start day, repayment display, lunar dates and
 * fixed-deposit display, all read from and written to SettingAction. Each switch is first set from
 * stored config and only then given a listener, so filling in the screen writes nothing. Each
 * change is saved at once and announced through an EventBus event, so calendar views elsewhere can
 * refresh. The switch handlers are static and use no activity state.
 */
package com.welrovel.bill.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.dialog.CommonChoiceDialog;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.event.CalendarRefreshEvent;
import com.welrovel.bill.event.FixedDepositChangedEvent;
import com.welrovel.bill.event.LunarChangedEvent;
import com.welrovel.bill.event.WeekStartChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历页面高级设置
 */
public class CalendarMoreSettingActivity extends BaseToolBarActivity {

    @BindView(R.id.calendar_week_start)
    TextView calendarWeekStart;
    @BindView(R.id.switch_show_repayment)
    SwitchButton switchShowRepayment;
    @BindView(R.id.switch_calendar_lunar)
    SwitchButton switchCalendarLunar;
    @BindView(R.id.switch_show_fixed_deposit)
    SwitchButton switchShowFixedDeposit;

    /**
     * 根据周起始日设置更新显示文本
     *
     * @param weekStart 0 周日，1 周一，2 周六
     */
    private void updateWeekStartText(int weekStart) {
        // Only 0, 1 and 2 are mapped; any other value leaves the previous text in place.
        if (weekStart == 0) {
            calendarWeekStart.setText("周日");
        } else if (weekStart == 1) {
            calendarWeekStart.setText("周一");
        } else if (weekStart == 2) {
            calendarWeekStart.setText("周六");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar_more_setting;
    }

    @Override
    protected String getTitleText() {
        return "偏好设置";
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
        initSwitches();
    }

    /**
     * 初始化三个开关的状态与监听，以及周起始日显示
     */
    private void initSwitches() {
        switchShowRepayment.setChecked(SettingAction.isShowRepaymentBill());
        // The lunar setting is stored as "hidden", so the switch shows its inverse.
        switchCalendarLunar.setChecked(!SettingAction.isLunarHidden());
        switchShowFixedDeposit.setChecked(SettingAction.isShowFixedDepositBill());
        applyThumbColor(switchShowRepayment);
        applyThumbColor(switchCalendarLunar);
        applyThumbColor(switchShowFixedDeposit);
        // Listeners are attached after setChecked, so restoring the stored state saves nothing and
        // posts no events.
        switchShowRepayment.setOnCheckedChangeListener(CalendarMoreSettingActivity::onShowRepaymentChanged);
        switchShowFixedDeposit.setOnCheckedChangeListener(CalendarMoreSettingActivity::onShowFixedDepositChanged);
        switchCalendarLunar.setOnCheckedChangeListener(CalendarMoreSettingActivity::onCalendarLunarChanged);
        updateWeekStartText(SettingAction.getWeekStart());
    }

    /**
     * 日历起始周选择
     */
    @OnClick(R.id.calendar_week_start_layout)
    protected void calendarWeekStart() {
        // The item order matches the stored codes 0, 1 and 2, so the chosen index is saved as is.
        List<String> mList = new ArrayList<>();
        mList.add("周日");
        mList.add("周一");
        mList.add("周六");
        CommonChoiceDialog.newInstance("周起始日", SettingAction.getWeekStart(), mList)
                .setListener(this::onWeekStartChosen)
                .show(getSupportFragmentManager(), "choiceWeekStart");
    }

    /**
     * 保存周起始设置并通知刷新
     *
     * @param which 选择序号
     */
    private void onWeekStartChosen(int which) {
        // The value is saved before the event is posted, so receivers read the new setting.
        SettingAction.setWeekStart(which);
        updateWeekStartText(which);
        EventBus.getDefault().post(new WeekStartChangedEvent());
    }

    /**
     * 发送强制刷新日历事件
     */
    private static void postCalendarRefresh() {
        EventBus.getDefault().post(new CalendarRefreshEvent());
    }

    /**
     * 切换“日历显示还款”开关
     *
     * @param buttonView 开关控件
     * @param isChecked  开关状态
     */
    private static void onShowRepaymentChanged(CompoundButton buttonView, boolean isChecked) {
        SettingAction.setShowRepaymentBill(isChecked);
        // Unlike the other switches, the refresh is posted through AppExecutors after a 1000 ms
        // delay rather than at once.
        AppExecutors.postToMainDelayed(CalendarMoreSettingActivity::postCalendarRefresh, 1000L);
    }

    /**
     * 切换“日历显示定期存款”开关
     *
     * @param buttonView 开关控件
     * @param isChecked  开关状态
     */
    private static void onShowFixedDepositChanged(CompoundButton buttonView, boolean isChecked) {
        SettingAction.setShowFixedDepositBill(isChecked);
        EventBus.getDefault().post(new FixedDepositChangedEvent());
    }

    /**
     * 切换“日历显示农历”开关
     *
     * @param buttonView 开关控件
     * @param isChecked  开关状态
     */
    private static void onCalendarLunarChanged(CompoundButton buttonView, boolean isChecked) {
        // 保存的值与开关状态相反
        SettingAction.setLunarHidden(!isChecked);
        EventBus.getDefault().post(new LunarChangedEvent());
    }
}
