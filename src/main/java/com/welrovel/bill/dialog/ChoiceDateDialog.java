/*
 * Shows a month calendar with hour and minute wheels in a dialog and passes the chosen day and
 * time to a listener the caller supplies. newInstance packs the start time and two flags into
 * arguments, onCreate reads them into fields, and onCreateView builds the calendar and both wheels
 * from those fields. Calendar taps go through onCalendarSelect, which moves the wheels, and the
 * time button goes through onTimePicked; confirm reads the calendar and both wheels and merges
 * them in getSelectedTimeMillis. The select listener is attached only once the dialog is shown,
 * and the chained setters must run before the views are created for the clear-button flag to take
 * effect.
 */
package com.welrovel.bill.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.haibin.calendarview.CalendarView;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.DateUtils;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.zyyoona7.picker.OptionsPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ChoiceDateDialog extends SwitchColorDialog implements CalendarView.OnCalendarSelectListener {

    @BindView(R.id.tv_month_day)
    TextView monthDay;
    @BindView(R.id.tv_year)
    TextView year;
    @BindView(R.id.tv_lunar)
    TextView lunar;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.time_layout)
    LinearLayout timeLayout;
    @BindView(R.id.clear_btn)
    TextView clearBtn;
    @BindView(R.id.hour_picker)
    OptionsPickerView hourPicker;
    @BindView(R.id.minute_picker)
    OptionsPickerView minutePicker;

    /**
     * Receives the result of confirm, or a null text and 0 from the clear button.
     */
    private DateSelectListener dateSelectListener;
    /**
     * Called only from the cancel button handler; closing by an outside tap does not reach it.
     */
    private CancelListener cancelListener;
    // 今天之后的日期都将不可选择
    private boolean addIntercept = false;
    // 是否可以选择时间
    private boolean showTimeChoice = false;
    // 临时选择的时间
    private long selectedTime;
    // 是否显示清除按钮
    private boolean showClearButton = false;

    // 临时选择的日期
    private com.haibin.calendarview.Calendar selectedCalendar;
    // 临时选择的小时，分钟
    private int selectedHour = 0;
    private int selectedMinute = 0;
    // 选择非今天的日期时，是否将时间重置为23:59
    private boolean resetTimeOnEmpty = true;


    /**
     * The time and two flags go into the fragment arguments, where onCreate reads them back. The
     * clear-button and reset flags are not stored here and are set through the chained setters
     * instead.
     */
    public static ChoiceDateDialog newInstance(long selectedTime, boolean addIntercept, boolean showTimeChoice) {
        ChoiceDateDialog dialog = new ChoiceDateDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("time", selectedTime);
        bundle.putBoolean("addIntercept", addIntercept);
        bundle.putBoolean("showTimeChoice", showTimeChoice);
        dialog.setArguments(bundle);
        return dialog;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
        // The listener is optional and stays null when setCancelListener was never called.
        if (cancelListener != null) {
            cancelListener.cancel();
        }
    }

    @OnClick(R.id.clear_btn)
    void clearBtn() {
        dismiss();
        if (dateSelectListener != null) {
            // A null label and a time of 0 tell the listener the date was cleared rather than
            // chosen.
            dateSelectListener.onDateSelected(null, 0L);
        }
    }

    @OnClick(R.id.confirm)
    void confirm() {
        if (dateSelectListener != null) {
            // The date comes from the calendar's live selection rather than selectedCalendar, so
            // it reflects taps made after the dialog opened.
            com.haibin.calendarview.Calendar calendar = calendarView.getSelectedCalendar();
            String text;
            // The label is the today string, the yesterday string, or "month月day日" for any other
            // day, so month 3 day 5 gives "3月5日".
            if (TimeUtils.isToday(calendar.getTimeInMillis())) {
                text = getString(R.string.today);
            } else if (DateUtils.isYesterday(calendar.getTimeInMillis())) {
                text = getString(R.string.yestaday);
            } else {
                text = calendar.getMonth() + "月" + calendar.getDay() + "日";
            }
            dateSelectListener.onDateSelected(text, getSelectedTimeMillis(calendar));
        }
        // Dismissal runs even when no listener is set, so confirm always closes the dialog.
        dismiss();
    }

    /**
     * Starts from the current time and overwrites the date, hour and minute, zeroing seconds and
     * milliseconds. The library calendar's month is 1-based, so month 3 becomes Calendar.MONTH 2.
     */
    private long getSelectedTimeMillis(com.haibin.calendarview.Calendar calendar) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, calendar.getYear());
        c.set(Calendar.MONTH, calendar.getMonth() - 1);
        c.set(Calendar.DAY_OF_MONTH, calendar.getDay());
        // The wheels hold zero-padded strings such as "07", which parseInt turns into 7.
        c.set(Calendar.MINUTE, Integer.parseInt((String) minutePicker.getOpt1SelectedData()));
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt((String) hourPicker.getOpt1SelectedData()));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // With future days blocked, the result is capped at now. Choosing today at 23:59 while the
        // clock reads 14:20 returns the current instant instead.
        if (addIntercept) {
            return Math.min(c.getTimeInMillis(), System.currentTimeMillis());
        } else {
            return c.getTimeInMillis();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        selectedTime = bundle.getLong("time");
        // If the incoming time is not today, the 23:59 reset stays off for the life of the dialog.
        // This overrides an earlier setResetTimeOnEmpty(true) call.
        if (!TimeUtils.isToday(selectedTime) && resetTimeOnEmpty) {
            resetTimeOnEmpty = false;
        }
        // Defaults to true when the key is absent; newInstance always writes it.
        addIntercept = bundle.getBoolean("addIntercept", true);
        showTimeChoice = bundle.getBoolean("showTimeChoice", false);
        // Only the day, month and year are copied here; the hour and minute are read from
        // selectedTime later, in onCreateView.
        selectedCalendar = new com.haibin.calendarview.Calendar();
        selectedCalendar.setDay(DateUtils.getDayOfMonth(selectedTime));
        selectedCalendar.setMonth(DateUtils.getMonth(selectedTime));
        selectedCalendar.setYear(DateUtils.getYear(selectedTime));
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_date_choice, container, false);
        ButterKnife.bind(this, view);
        if (showTimeChoice) {
            timeLayout.setVisibility(View.VISIBLE);
        } else {
            timeLayout.setVisibility(View.GONE);
        }
        if (showClearButton) {
            clearBtn.setVisibility(View.VISIBLE);
        } else {
            clearBtn.setVisibility(View.GONE);
        }
        // Modes 0, 1 and 2 start the week on Sunday, Monday and Saturday; any other value leaves
        // the calendar's own default.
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

        // 设置自定义主题
        calendarView.setWeeColor(
                SkinCompatResources.getColor(getContext(), R.color.white),
                SkinCompatResources.getColor(getContext(), R.color.black)
        );

        calendarView.setSelectedColor(
                AppHelper.getPrimaryColor(getContext()),
                -1,
                -1
        );

        // Days after the end of today are reported as intercepted, so future dates cannot be
        // selected; the click callback does nothing.
        if (addIntercept) {
            calendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
                @Override
                public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
                    return calendar.getTimeInMillis() > DateUtils.getDayEndTime(System.currentTimeMillis());
                }

                @Override
                public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {

                }
            });
        }
        // Paging the calendar keeps the month and year headers in step with the visible month.
        calendarView.setOnMonthChangeListener((year, month) -> {
            updateMonthYear(year, month);
        });
        monthDay.setText(selectedCalendar.getMonth() + "月");
        year.setText(selectedCalendar.getYear() + "");

        selectedHour = DateUtils.getHour(selectedTime);
        selectedMinute = DateUtils.getMinute(selectedTime);

        // Writes the start day straight into the calendar's internal delegate so it is marked as
        // selected before the dialog shows. scrollToSelectCalendar later brings it into view.
        calendarView.mDelegate.mSelectedCalendar = selectedCalendar;

        // The select listener is attached only when the dialog is shown, so onCalendarSelect runs
        // only for selections made after that point.
        getDialog().setOnShowListener(dialog -> refreshCalendarOnShow(dialog));

        // 小时控件选择
        List<String> hourData = new ArrayList<>();
        // The labels "00" to "23" are zero-padded so that the indexOf lookup and the parseInt in
        // confirm use the same format; hour 7 maps to "07" at index 7.
        for (int i = 0; i <= 23; i++) {
            if (i < 10) {
                hourData.add("0" + i);
            } else {
                hourData.add(i + "");
            }
        }
        hourPicker.setTextSize(20.0F, true);
        hourPicker.setVisibleItems(8);
        hourPicker.setData(hourData);
        hourPicker.setResetSelectedPosition(true);
        hourPicker.setTextBoundaryMargin(0.0F);
        hourPicker.setCurved(true);
        hourPicker.setCyclic(true);
        hourPicker.setNormalItemTextColor(SkinCompatResources.getColor(getContext(), R.color.grey));
        hourPicker.setSelectedItemTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
        // 选中当前小时
        hourPicker.setOpt1SelectedPosition(
                hourData.indexOf(selectedHour < 10 ? "0" + selectedHour : selectedHour + "")
        );

        // 分钟控件选择
        List<String> minuteData = new ArrayList<>();
        // The minute labels "00" to "59" are built the same way as the hours, so minute m sits at
        // index m.
        for (int i = 0; i <= 59; i++) {
            if (i < 10) {
                minuteData.add("0" + i);
            } else {
                minuteData.add(i + "");
            }
        }
        minutePicker.setTextSize(20.0F, true);
        minutePicker.setVisibleItems(8);
        minutePicker.setData(minuteData);
        minutePicker.setResetSelectedPosition(true);
        minutePicker.setTextBoundaryMargin(0.0F);
        minutePicker.setCurved(true);
        minutePicker.setCyclic(true);
        minutePicker.setNormalItemTextColor(SkinCompatResources.getColor(getContext(), R.color.grey));
        minutePicker.setSelectedItemTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
        // 选中当前分钟
        minutePicker.setOpt1SelectedPosition(
                minuteData.indexOf(selectedMinute < 10 ? "0" + selectedMinute : selectedMinute + "")
        );
        return view;
    }

    /**
     * 更新月份
     * @param year 年份
     * @param month 月份
     */
    private void updateMonthYear(int year, int month) {
        // Also called by the month-change listener whenever the calendar pages to another month.
        monthDay.setText(month + "月");
        this.year.setText(year + "");
    }

    /**
     * 日期选择器滚动到指定月份
     * @param year 年
     * @param month 月
     */
    private void scrollToMonth(int year, int month) {
        // Jumps to day 1 of the chosen month. It is the callback for the month chooser that
        // tvMonthDay opens.
        calendarView.scrollToCalendar(year, month, 1);
    }

    private void refreshCalendarOnShow(DialogInterface dialog) {
        // Does nothing if the views are not bound. Otherwise it scrolls to the day set in
        // onCreateView and starts listening for selections.
        if (calendarView != null) {
            calendarView.scrollToSelectCalendar();
            calendarView.setOnCalendarSelectListener(this);
        }
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // Only days before the end of today move the wheels; for later days only the lunar text
        // changes. selectedTime becomes the end of the tapped day.
        if (calendar.getTimeInMillis() < DateUtils.getDayEndTime(System.currentTimeMillis())) {
            selectedTime = DateUtils.getDayEndTime(calendar.getTimeInMillis());
            // With the reset on, tapping an earlier day sets the wheels to 23:59. Tapping today
            // while they show 23:59 restores the current hour and minute, such as 14:20.
            if (resetTimeOnEmpty && !TimeUtils.isToday(selectedTime)) {
                selectedHour = 23;
                selectedMinute = 59;
            } else if (selectedHour == 23 && selectedMinute == 59 && TimeUtils.isToday(selectedTime)) {
                selectedHour = DateUtils.getHour(System.currentTimeMillis());
                selectedMinute = DateUtils.getMinute(System.currentTimeMillis());
            }
            // 选中当前小时
            hourPicker.setOpt1SelectedPosition(
                    hourPicker.getOptionsWv1().getData().indexOf(selectedHour < 10 ? "0" + selectedHour : selectedHour + "")
            );
            // 选中当前分钟
            minutePicker.setOpt1SelectedPosition(
                    minutePicker.getOptionsWv1().getData().indexOf(selectedMinute < 10 ? "0" + selectedMinute : selectedMinute + "")
            );
        }
        // The lunar label updates on every selection, including future days.
        lunar.setText(calendar.getLunar());
    }

    @Override
    public void onResume() {
        // Sizes the window to the screen width minus 30dp each time the dialog resumes.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.ConvertUtils.dp2px(30.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    @OnClick(R.id.time_setting_layout)
    void timeSettingLayout() {
        // The true flag asks the library picker for 24-hour mode; the chosen values come back
        // through onTimePicked.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                (view, hourOfDay, minute, second) -> onTimePicked(view, hourOfDay, minute, second),
                true
        );
        if (MyApplication.getInstance().isNightMode()) {
            timePickerDialog.setThemeDark(true);
        } else {
            timePickerDialog.setThemeDark(false);
            // 设置主题色
            timePickerDialog.setAccentColor(SkinCompatResources.getColor(getContext(), R.color.floatBallColor));
        }
        // 选中选取时间
        timePickerDialog.setInitialSelection(Integer.parseInt((String) hourPicker.getOpt1SelectedData()),
                Integer.parseInt((String) minutePicker.getOpt1SelectedData()));
        // The dialog's context must be an AppCompatActivity, because the picker is shown on that
        // activity's fragment manager.
        timePickerDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "choice_start_time");
    }

    /**
     * Seconds from the picker are ignored. The wheels move to the padded hour and minute, so 9
     * becomes "09" at index 9.
     */
    private void onTimePicked(TimePickerDialog view, int hourOfDay, int minute, int second) {
        selectedHour = hourOfDay;
        selectedMinute = minute;
        hourPicker.setOpt1SelectedPosition(
                hourPicker.getOptionsWv1().getData().indexOf(selectedHour < 10 ? "0" + selectedHour : selectedHour + "")
        );
        // 选中当前分钟
        minutePicker.setOpt1SelectedPosition(
                minutePicker.getOptionsWv1().getData().indexOf(selectedMinute < 10 ? "0" + selectedMinute : selectedMinute + "")
        );
    }

    @OnClick(R.id.tv_month_day)
    void tvMonthDay() {
        // The month chooser opens on the calendar's current selection. Its result scrolls the
        // calendar without changing the selected day.
        com.haibin.calendarview.Calendar calendar = calendarView.getSelectedCalendar();
        ChoiceMonthAlertDialog dialog = ChoiceMonthAlertDialog.newInstance(calendar.getYear(), calendar.getMonth());
        dialog.setMonthListener(this::scrollToMonth);
        dialog.show(getChildFragmentManager(), "choiceMonth");
    }

    /**
     * Each setter returns this so calls can be chained after newInstance.
     */
    public ChoiceDateDialog setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * onCreate may later turn this off when the start time is not today.
     */
    public ChoiceDateDialog setResetTimeOnEmpty(boolean resetTimeOnEmpty) {
        this.resetTimeOnEmpty = resetTimeOnEmpty;
        return this;
    }

    public ChoiceDateDialog setDateSelectListener(DateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
        return this;
    }

    /**
     * Must be called before onCreateView, which reads the flag once to show or hide the button.
     */
    public ChoiceDateDialog setShowClearButton(boolean showClearButton) {
        this.showClearButton = showClearButton;
        return this;
    }

    /**
     * dataText is null and selectedTime is 0 when the clear button was used.
     */
    public interface DateSelectListener {
        void onDateSelected(String dataText, long selectedTime);
    }

    public interface CancelListener {
        void cancel();
    }

}
