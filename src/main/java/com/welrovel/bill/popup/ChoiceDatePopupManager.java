/*
 * Full-screen date and time picker popup, made of a CalendarView for the day and two cyclic wheels
 * for hour and minute, all seeded from the timestamp given to the constructor. On confirm,
 * calendarToMillis combines the calendar's selected day with the wheels' current strings into
 * local-time epoch millis, and the result goes to OnDateSelectListener before the window closes.
 * Paging to another month updates the month and year header. show opens the window only when the
 * given view is attached to a window.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.haibin.calendarview.CalendarView;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.DateUtils;
import com.zyyoona7.picker.OptionsPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ChoiceDatePopupManager {

    private ViewGroup contentView;

    private PopupWindow popupWindow;

    private Context context;

    private OnDateSelectListener listener;

    @BindView(R.id.calendarView)
    CalendarView calendarView;

    @BindView(R.id.tv_month_day)
    TextView monthDay;

    @BindView(R.id.tv_year)
    TextView year;

    @BindView(R.id.tv_lunar)
    TextView lunar;

    @BindView(R.id.hour_picker)
    OptionsPickerView hourPicker;

    @BindView(R.id.minute_picker)
    OptionsPickerView minutePicker;

    private int selectedHour;
    private int selectedMinute;

    public ChoiceDatePopupManager(Context context, long date) {
        initView(context, date);
    }

    /**
     * Combines the day with the wheel values. For example, 5 May with wheels on "09" and "30" sets
     * year, month 4, day 5, 9:30:00.000 in the default time zone.
     */
    private long calendarToMillis(com.haibin.calendarview.Calendar calendar) {
        // 将选择的日期转换为时间戳
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, calendar.getYear());
        // The library Calendar's month is treated as one-based, while java.util.Calendar.MONTH is
        // zero-based, hence the - 1.
        c.set(Calendar.MONTH, calendar.getMonth() - 1);
        c.set(Calendar.DAY_OF_MONTH, calendar.getDay());
        // parseInt accepts the zero-padded labels, so "07" gives 7.
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt((String) hourPicker.getOpt1SelectedData()));
        c.set(Calendar.MINUTE, Integer.parseInt((String) minutePicker.getOpt1SelectedData()));
        // Zeroing seconds and millis removes the current time carried over from getInstance, so
        // the result lands exactly on a minute.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public void setListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    private void initView(Context context, long date) {
        this.context = context;
        // contentView is assigned inside the argument, before bind runs against it.
        ButterKnife.bind(this, contentView = (ViewGroup) (LayoutInflater.from(context).inflate(R.layout.popup_choice_date, null)));

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // The semi-transparent color covers the whole screen, because width and height are set to
        // MATCH_PARENT below in place of the constructor's WRAP_CONTENT height.
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.blackAlpha25)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        popupWindow.update();

        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setDay(DateUtils.getDayOfMonth(date));
        calendar.setMonth(DateUtils.getMonth(date));
        calendar.setYear(DateUtils.getYear(date));
        // Mode 0 starts weeks on Sunday, 1 on Monday and 2 on Saturday; any other value keeps the
        // view's default.
        switch (SettingAction.getCalendarMode()) {
            case 0:
                calendarView.setWeekStarWithSun();
                break;
            case 1:
                calendarView.setWeekStarWithMon();
                break;
            case 2:
                calendarView.setWeekStarWithSat();
                break;
        }

        calendarView.setSelectSingleMode();
        calendarView.setWeeColor(
                SkinCompatResources.getColor(context, R.color.white),
                SkinCompatResources.getColor(context, R.color.black)
        );
        calendarView.setSelectedColor(
                AppHelper.getPrimaryColor(context),
                -1,
                -1
        );

        // The month-change callback supplies (year, month), which matches updateMonthTitle's
        // parameters.
        calendarView.setOnMonthChangeListener(this::updateMonthTitle);

        monthDay.setText(calendar.getMonth() + "月");
        year.setText(calendar.getYear() + "");
        // Writing the delegate's selection directly seeds the day that confirm reads back through
        // getSelectedCalendar if the user never taps a day.
        calendarView.mDelegate.mSelectedCalendar = calendar;

        // 初始化时分
        selectedHour = DateUtils.getHour(date);
        selectedMinute = DateUtils.getMinute(date);

        // 初始化列表数据
        List<String> hourData = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            // Labels are two-digit strings, so 7 becomes "07". The initial position is found by
            // indexOf on the same format.
            hourData.add(i < 10 ? "0" + i : i + "");
        }
        hourPicker.setTextSize(20, true);
        hourPicker.setVisibleItems(8);
        hourPicker.setData(hourData);
        hourPicker.setResetSelectedPosition(true);
        hourPicker.setTextBoundaryMargin(0);
        hourPicker.setCurved(true);
        hourPicker.setCyclic(true); // 循环滚动
        hourPicker.setNormalItemTextColor(SkinCompatResources.getColor(context, R.color.grey));
        hourPicker.setSelectedItemTextColor(SkinCompatResources.getColor(context, R.color.black));
        // For hour 9, indexOf("09") is 9. The result could be -1 only if the hour fell outside
        // 0..23.
        hourPicker.setOpt1SelectedPosition(hourData.indexOf(selectedHour < 10 ? "0" + selectedHour : selectedHour + ""));

        List<String> minuteData = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            minuteData.add(i < 10 ? "0" + i : i + "");
        }
        minutePicker.setTextSize(20, true);
        minutePicker.setVisibleItems(8);
        minutePicker.setData(minuteData);
        minutePicker.setResetSelectedPosition(true);
        minutePicker.setTextBoundaryMargin(0);
        minutePicker.setCurved(true);
        minutePicker.setCyclic(true); // 循环滚动
        minutePicker.setNormalItemTextColor(SkinCompatResources.getColor(context, R.color.grey));
        minutePicker.setSelectedItemTextColor(SkinCompatResources.getColor(context, R.color.black));
        minutePicker.setOpt1SelectedPosition(minuteData.indexOf(selectedMinute < 10 ? "0" + selectedMinute : selectedMinute + ""));
    }

    private void updateMonthTitle(int y, int m) {
        monthDay.setText(m + "月");
        year.setText(y + "");
    }

    /**
     * 显示弹窗
     */
    public void show(View view) {
        // Nothing is shown for a null or detached view, since showAtLocation needs that view's
        // window.
        if (view != null && view.isAttachedToWindow()) {
            if (isShowing()) {
                dismiss();
            }
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 展示中
     * @return true:展示中 false:未展示
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        if (listener != null) {
            // The time comes from the wheels' current positions, not from selectedHour or
            // selectedMinute.
            long date = calendarToMillis(calendarView.getSelectedCalendar());
            listener.onDateSelected(date);
        }
        // The window closes even when no listener is set.
        dismiss();
    }

    public interface OnDateSelectListener {
        void onDateSelected(long date);
    }

}
