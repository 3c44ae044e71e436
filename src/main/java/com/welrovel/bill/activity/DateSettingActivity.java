/*
 * Lets the user pick a start and end date on a calendar, or choose a preset or stored range from a
 * chip list, and returns the chosen range. onCreate reads startTime, endTime, allStartTime,
 * allEndTime and dateName from the intent extras, sets up the calendar and chip list, and then
 * fills the list with presets followed by stored history. selectingStart decides whether calendar
 * taps and refreshCalendar act on the start date or the end date, and the two date layouts switch
 * it. complete widens the range to whole days, saves it to history in the background, and hands it
 * back both as a posted DateRangeEvent and as the RESULT_OK intent.
 */
package com.welrovel.bill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.DateChoiceAdapter;
import com.welrovel.bill.database.action.DateHistoryAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.DateHistory;
import com.welrovel.bill.dialog.ChoiceMonthAlertDialog;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.DateUtils;

import com.welrovel.bill.event.DateRangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

public class DateSettingActivity extends BaseNotFullActivity implements CalendarView.OnCalendarSelectListener {

    @BindView(R.id.month)
    TextView monthView;
    @BindView(R.id.calendarView)
    CalendarView calendarView;

    @BindView(R.id.start_date_title)
    TextView startDateTitle;
    @BindView(R.id.start_date)
    TextView startDate;
    @BindView(R.id.end_date_title)
    TextView endDateTitle;
    @BindView(R.id.end_date)
    TextView endDate;
    @BindView(R.id.date_list)
    RecyclerView dateList;

    private DateChoiceAdapter historyAdapter;
    /**
     * True while the start date is being edited; startDateLayout and endDateLayout switch it, and
     * it starts true, so the calendar first shows startTime.
     */
    boolean selectingStart = true;
    /**
     * Holds only the preset ranges; saveDateRange checks against these so that picking a preset is
     * not stored as history.
     */
    private List<DateHistory> dateHistories;
    private long startTime;
    private long endTime;
    private long allStartTime;
    private long allEndTime;
    /**
     * Label returned with the range; a calendar tap clears it, so complete then builds a label
     * from the dates.
     */
    private String dateName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_date_setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras there is no range to edit, so the activity closes before any view is
        // bound.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }

        // -1 marks a missing value; when allStartTime or allEndTime is -1, the "所有时间" preset is
        // left out.
        startTime = getIntent().getExtras().getLong("startTime", -1);
        endTime = getIntent().getExtras().getLong("endTime", -1);
        allStartTime = getIntent().getExtras().getLong("allStartTime", -1);
        allEndTime = getIntent().getExtras().getLong("allEndTime", -1);
        dateName = getIntent().getExtras().getString("dateName");
        ButterKnife.bind(this);
        // initCalendarView creates historyAdapter, which loadDateHistories fills, so this order is
        // required.
        initCalendarView();
        loadDateHistories();
    }

    private void loadDateHistories() {
        dateHistories = new ArrayList<>();
        if (allStartTime != -1 && allEndTime != -1) {
            dateHistories.add(new DateHistory(DateUtils.getStartOfDayOf(allStartTime), DateUtils.getDayEndTime(allEndTime), "所有时间"));
        }
        int currentYear = DateUtils.getYear(System.currentTimeMillis());
        int currentMonth = DateUtils.getMonth(System.currentTimeMillis());
        long currentTime = DateUtils.getDayEndTime(System.currentTimeMillis());
        // Runs from the start of the day returned by getPreviousMonth to the end of today.
        dateHistories.add(new DateHistory(DateUtils.getStartOfDayOf(DateUtils.getPreviousMonth(currentTime)), currentTime, "近一月"));
        // The getMonth value minus 1 is passed as the month argument: when currentMonth is 5, "本月"
        // uses 4 and "上月" below uses 3.
        dateHistories.add(new DateHistory(DateUtils.getBillPeriodStart(currentYear, currentMonth - 1), DateUtils.getBillPeriodEndWithDay(currentYear, currentMonth - 1), "本月"));
        // In January currentMonth - 2 would be -1, so "上月" wraps to month 11 of the previous year.
        if (currentMonth - 1 == 0) {
            dateHistories.add(new DateHistory(DateUtils.getBillPeriodStart(currentYear - 1, 11), DateUtils.getBillPeriodEndWithDay(currentYear - 1, 11), "上月"));
        } else {
            dateHistories.add(new DateHistory(DateUtils.getBillPeriodStart(currentYear, currentMonth - 2), DateUtils.getBillPeriodEndWithDay(currentYear, currentMonth - 2), "上月"));
        }
        dateHistories.add(new DateHistory(DateUtils.getWeekStart(currentTime), DateUtils.getWeekEnd(DateUtils.getWeekStart(currentTime)), "本周"));
        dateHistories.add(new DateHistory(DateUtils.getPreviousWeekStart(currentTime), DateUtils.getWeekEnd(DateUtils.getPreviousWeekStart(currentTime)), "上周"));
        dateHistories.add(new DateHistory(DateUtils.getStartOfYear(currentTime), DateUtils.getEndOfYearOf(currentTime), "今年"));
        // A copy, so stored entries can be appended while dateHistories keeps only the presets for
        // saveDateRange.
        List<DateHistory> histories = new ArrayList<>(dateHistories);
        List<DateHistory> dateHistoryList = DateHistoryAction.getAllDateHistory();
        if (dateHistoryList != null && !dateHistoryList.isEmpty()) {
            for (DateHistory dateHistory : dateHistoryList) {
                // At most 20 chips in total, presets included; the remaining stored entries are
                // dropped.
                if (histories.size() >= 20) {
                    break;
                }
                // Duplicates are detected through DateHistory's equals.
                if (histories.contains(dateHistory)) {
                    continue;
                }
                // An entry whose name holds "-今天" keeps its name, and its end is moved to
                // currentTime, so the range always ends today.
                if (!TextUtils.isEmpty(dateHistory.getName()) && dateHistory.getName().contains("-今天")) {
                    histories.add(new DateHistory(dateHistory.getStartTime(), currentTime, dateHistory.getName()));
                    continue;
                }
                // Every other stored entry is relabelled as its start and end short dates; the
                // stored name is not shown.
                histories.add(new DateHistory(dateHistory.getStartTime(), dateHistory.getEndTime(), DateUtils.formatShortDate(dateHistory.getStartTime()) + "-" + DateUtils.formatShortDate(dateHistory.getEndTime())));
            }
        }
        historyAdapter.setList(histories);
    }

    private void refreshCalendar() {
        // Moves the calendar to whichever date is being edited and updates the month title to
        // match.
        if (selectingStart) {
            calendarView.scrollToCalendar(DateUtils.getYear(startTime), DateUtils.getMonth(startTime), DateUtils.getDayOfMonth(startTime));
            monthView.setText(getString(R.string.num_month, DateUtils.getYear(startTime), DateUtils.getMonth(startTime)));
        } else {
            calendarView.scrollToCalendar(DateUtils.getYear(endTime), DateUtils.getMonth(endTime), DateUtils.getDayOfMonth(endTime));
            monthView.setText(getString(R.string.num_month, DateUtils.getYear(endTime), DateUtils.getMonth(endTime)));
        }
    }

    private void initCalendarView() {
        calendarView.setWeeColor(SkinCompatResources.getColor(this, R.color.white), SkinCompatResources.getColor(this, R.color.black));
        calendarView.setSelectedColor(AppHelper.getPrimaryColor(this), -1, -1);
        // Values 0, 1 and 2 from getWeekStartMode each pick one calendar call; any other value
        // leaves the calendar's default.
        switch (SettingAction.getWeekStart()) {
            case 0:
                calendarView.setWeekStarWithSun();
                break;
            case 1:
                calendarView.setWeekStarWithMon();
                break;
            case 2:
                calendarView.setWeekStarWithSat();
                break;
            default:
        }
        calendarView.setSelectSingleMode();
        calendarView.setOnCalendarSelectListener(this);
        // Keeps the month title in step when the user swipes between months.
        calendarView.setOnMonthChangeListener(this::updateMonthText);
        startDate.setText(TimeUtils.millis2String(startTime, "yyyy年MM月dd日"));
        endDate.setText(TimeUtils.millis2String(endTime, "yyyy年MM月dd日"));
        refreshCalendar();

        dateList.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP));
        historyAdapter = new DateChoiceAdapter(new ArrayList<>());
        dateList.setAdapter(historyAdapter);
        // Chip clicks go to onHistoryItemClick, which takes the range from the clicked position.
        historyAdapter.setOnItemClickListener(this::onHistoryItemClick);
    }

    /**
     * Called from complete through executeCached; it returns early when the range equals a preset,
     * so presets are never stored again.
     */
    private void saveDateRange() {
        for (DateHistory dateHistory : dateHistories) {
            if (startTime == dateHistory.getStartTime() && endTime == dateHistory.getEndTime()) {
                return;
            }
        }
        // When TimeUtils.isToday holds for endTime, the range is saved with the remark "<start>-今天", the name
        // loadDateHistories later extends to end today.
        if (TimeUtils.isToday(endTime)) {
            DateHistoryAction.saveDateHistoryWithRemark(startTime, endTime, DateUtils.formatShortDate(startTime) + "-今天");
        } else {
            DateHistoryAction.saveDateHistory(startTime, endTime);
        }
    }

    private void updateMonthText(int year, int month) {
        monthView.setText(getString(R.string.num_month, year, month));
    }

    /**
     * Copies the chip's start, end and name into the fields and date texts; keeping dateName means
     * complete returns the chip's label.
     */
    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        DateHistory item = (DateHistory) adapter.getData().get(position);
        if (selectingStart) {
            calendarView.scrollToCalendar(DateUtils.getYear(startTime), DateUtils.getMonth(startTime), DateUtils.getDayOfMonth(startTime));
            monthView.setText(getString(R.string.num_month, DateUtils.getYear(startTime), DateUtils.getMonth(startTime)));
        } else {
            calendarView.scrollToCalendar(DateUtils.getYear(endTime), DateUtils.getMonth(endTime), DateUtils.getDayOfMonth(endTime));
            monthView.setText(getString(R.string.num_month, DateUtils.getYear(endTime), DateUtils.getMonth(endTime)));
        }
        startTime = item.getStartTime();
        endTime = item.getEndTime();
        dateName = item.getName();
        this.startDate.setText(TimeUtils.millis2String(startTime, "yyyy年MM月dd日"));
        this.endDate.setText(TimeUtils.millis2String(endTime, "yyyy年MM月dd日"));
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        if (selectingStart) {
            startTime = calendar.getTimeInMillis();
            startDate.setText(TimeUtils.millis2String(startTime, "yyyy年MM月dd日"));
        } else {
            endTime = calendar.getTimeInMillis();
            endDate.setText(TimeUtils.millis2String(endTime, "yyyy年MM月dd日"));
        }
        if (isClick) {
            dateName = null;
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @OnClick(R.id.start_date_layout)
    void startDateLayout() {
        startDateTitle.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        startDate.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        endDateTitle.setTextColor(SkinCompatResources.getColor(this, R.color.grey));
        endDate.setTextColor(SkinCompatResources.getColor(this, R.color.grey));
        selectingStart = true;
        refreshCalendar();
    }

    @OnClick(R.id.end_date_layout)
    void endDateLayout() {
        startDateTitle.setTextColor(SkinCompatResources.getColor(this, R.color.grey));
        startDate.setTextColor(SkinCompatResources.getColor(this, R.color.grey));
        endDateTitle.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        endDate.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        selectingStart = false;
        refreshCalendar();
    }

    /**
     * Jumps the calendar to day 1 of the year and month picked in the dialog.
     */
    private void selectMonth(int year, int month) {
        calendarView.scrollToCalendar(year, month, 1);
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.month)
    void month() {
        // The dialog opens at the year and month of the calendar's selected day.
        Calendar selectedCalendar = calendarView.getSelectedCalendar();
        ChoiceMonthAlertDialog.newInstance(selectedCalendar.getYear(), selectedCalendar.getMonth())
                .setMonthListener(this::selectMonth)
                .show(getSupportFragmentManager(), "choiceMonth");
    }

    @OnClick(R.id.btn_complete)
    void complete() {
        // Widening both ends to whole days before comparing lets a start and end on the same day
        // pass the check.
        startTime = DateUtils.getStartOfDayOf(startTime);
        endTime = DateUtils.getDayEndTime(endTime);
        // A reversed range only shows a toast, and the activity stays open.
        if (startTime > endTime) {
            ToastUtils.showShort("起始日期需小于结束日期");
            return;
        }
        // Saving runs in the background; the event and the result are built at once without
        // waiting for it.
        AppExecutors.executeCached(this::saveDateRange);
        // Fallback label "<start>-<end>" made with formatShortDate, the same form
        // loadDateHistories gives stored ranges.
        String finalDateName = !TextUtils.isEmpty(dateName) ? dateName : DateUtils.formatShortDate(startTime) + "-" + DateUtils.formatShortDate(endTime);
        DateRangeEvent rangeEvent = new DateRangeEvent(startTime, endTime);
        rangeEvent.setDateName(finalDateName);
        // The same range goes out twice: to EventBus subscribers, and to the caller through the
        // startTime, endTime and dateName result extras.
        EventBus.getDefault().post(rangeEvent);
        Intent intent = new Intent();
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("dateName", finalDateName);
        setResult(RESULT_OK, intent);
        finish();
    }
}
