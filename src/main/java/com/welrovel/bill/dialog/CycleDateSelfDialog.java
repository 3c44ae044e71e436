/*
 * Shows a full-screen dialog for building a custom repeat rule and hands the result back as a
 * CycleDate through CycleDateListener. newInstance puts an optional existing rule into the
 * arguments and onCreate reads it back. onCreateView binds the views with ButterKnife, then
 * initViews fills the spinners and day grids and restores that rule. The mode spinner switches
 * which controls are visible through the four show methods. confirm reads the visible controls,
 * checks that a day is chosen where one is needed, builds the rule with a display message, passes
 * it to the listener and dismisses.
 */
package com.welrovel.bill.dialog;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.ChoiceCycleDayAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.entity.CycleDate;
import com.welrovel.bill.entity.CycleDateSelf;
import com.welrovel.bill.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Holds the bound controls, the listener and the rule being edited; the listener must be set
 * through setListener or confirm does nothing.
 */
public class CycleDateSelfDialog extends DialogFragment {

    @BindView(R.id.spinner_time)
    MaterialSpinner spinnerTime;
    @BindView(R.id.spinner_mode)
    MaterialSpinner spinnerMode;
    @BindView(R.id.spinner_one)
    MaterialSpinner spinnerOne;
    @BindView(R.id.spinner_two)
    MaterialSpinner spinnerTwo;
    @BindView(R.id.week_day_list)
    RecyclerView weekDayView;
    @BindView(R.id.month_day_list)
    RecyclerView monthDayView;
    @BindView(R.id.month_last)
    CheckBox monthLast;
    /**
     * Created in initViews; confirm reads back their selected label strings, so the label text is
     * also the value that gets parsed and stored.
     */
    ChoiceCycleDayAdapter monthDayAdapter;
    ChoiceCycleDayAdapter weekDayAdapter;

    private CycleDateListener listener;
    /**
     * Rule passed to newInstance and read in onCreate; when it is null the dialog opens in day
     * mode with the default selections.
     */
    private CycleDate cycleDate;

    /**
     * Stores the rule under the CycleDate simple class name, the same key onCreate reads; the rule
     * may be null.
     */
    public static CycleDateSelfDialog newInstance(CycleDate cycleDate) {
        CycleDateSelfDialog dialog = new CycleDateSelfDialog();
        Bundle args = new Bundle();
        args.putParcelable(CycleDate.class.getSimpleName(), cycleDate);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Seven columns lay the 31 day labels out in rows; each label is the plain number, which
        // confirm later turns back into an int with Integer.parseInt.
        monthDayView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        List<String> days = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            days.add(i + "");
        }
        monthDayAdapter = new ChoiceCycleDayAdapter(days);
        monthDayView.setAdapter(monthDayAdapter);

        weekDayView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        // The week grid shows these seven short weekday labels in this order, and confirm passes
        // the same labels to DateUtils.parseWeekdayChinese.
        List<String> weeks = new ArrayList<>();
        weeks.add("日");
        weeks.add("一");
        weeks.add("二");
        weeks.add("三");
        weeks.add("四");
        weeks.add("五");
        weeks.add("六");
        weekDayAdapter = new ChoiceCycleDayAdapter(weeks);
        weekDayView.setAdapter(weekDayAdapter);

        // Items for the yearly spinners: twelve months and 31 days, each with a label and a
        // numeric value that confirm reads through getStr and getDayOrMonth.
        List<CycleDateSelf> months = new ArrayList<>();
        List<CycleDateSelf> dayMonths = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(new CycleDateSelf(i + "月", i, 3));
        }
        for (int i = 1; i <= 31; i++) {
            dayMonths.add(new CycleDateSelf(i + "日", i, 2));
        }


        // Night mode only changes the check box tint and the spinner backgrounds; the text and
        // arrow colours below are set in every mode.
        if (MyApplication.getInstance().isNightMode()) {
            monthLast.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
            spinnerTime.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.white_night));
            spinnerMode.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.white_night));
            spinnerOne.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.white_night));
            spinnerTwo.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.white_night));
        }
        spinnerTime.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
        spinnerMode.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
        spinnerOne.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
        spinnerTwo.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
        spinnerTime.setArrowColor(SkinCompatResources.getColor(getContext(), R.color.black));
        spinnerMode.setArrowColor(SkinCompatResources.getColor(getContext(), R.color.black));
        spinnerOne.setArrowColor(SkinCompatResources.getColor(getContext(), R.color.black));
        spinnerTwo.setArrowColor(SkinCompatResources.getColor(getContext(), R.color.black));
        // Interval items run from 每1 to 每98, so the item at index i stands for i + 1; restoring
        // selects num - 1, and confirm strips 每 to get the number back.
        List<String> itemTime = new ArrayList<>();
        for (int i = 1; i < 99; i++) {
            itemTime.add("每" + i);
        }
        spinnerTime.setItems(itemTime);

        // confirm and onModeSelected switch on these exact strings, so a label changed here must
        // also be changed in both switches.
        spinnerMode.setItems("天", "周", "月", "每年");
        spinnerOne.setItems(months);
        spinnerTwo.setItems(dayMonths);

        // Day mode is the starting layout before any stored rule is applied.
        showDayMode();

        spinnerMode.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>) (materialSpinner, position, id, item) -> {
            onModeSelected(materialSpinner, position, id, item);
        });

        // Each branch shows the matching controls first and then selects the spinner items; a
        // stored num of 3 selects index 2, the item 每3.
        if (cycleDate != null) {
            if (cycleDate.getMode() == CycleDate.MODE_EVERY_WEEK) {
                showWeekMode();
                spinnerMode.setSelectedIndex(1);
                spinnerTime.setSelectedIndex(cycleDate.getNum() - 1);
                List<String> selectedDays = new ArrayList<>();
                for (Integer day : cycleDate.getWeekdays()) {
                    selectedDays.add(DateUtils.getWeekdayShortName(day));
                }
                // Stored weekday numbers are turned back into the short labels the week grid uses,
                // so the adapter can mark those labels as selected.
                weekDayAdapter.setSelectedItems(selectedDays);
            } else if (cycleDate.getMode() == CycleDate.MODE_EVERY_MONTH) {
                showMonthMode();
                spinnerMode.setSelectedIndex(2);
                spinnerTime.setSelectedIndex(cycleDate.getNum() - 1);

                List<String> selectedDays = new ArrayList<>();
                // A null list of month days leaves the grid with no selection; the last-day box is
                // restored separately below.
                if (cycleDate.getMonthDays() != null) {
                    for (int monthDay : cycleDate.getMonthDays()) {
                        selectedDays.add(monthDay + "");
                    }
                }
                monthDayAdapter.setSelectedItems(selectedDays);
                monthLast.setChecked(cycleDate.isMonthLast());
            } else if (cycleDate.getMode() == CycleDate.MODE_EVERY_YEAR) {
                // showYearMode resets the day spinner to index 0, so it has to run before the
                // stored month and day are selected.
                showYearMode();
                spinnerMode.setSelectedIndex(3);
                spinnerOne.setSelectedIndex(cycleDate.getMonth() - 1);
                spinnerTwo.setSelectedIndex(cycleDate.getMonthDay() - 1);
            } else if (cycleDate.getMode() == CycleDate.MODE_EVERY_DAY_NUM) {
                showDayMode();
                spinnerMode.setSelectedIndex(0);
                spinnerTime.setSelectedIndex(cycleDate.getNum() - 1);
            }
        }

    }

    /**
     * Orders weekday labels by the number DateUtils.parseWeekdayChinese returns after any 每 prefix
     * is removed, so the message and the weekday list follow that order rather than the order of
     * the taps.
     */
    private static int compareDayLabels(String day1, String day2) {
        int order1 = DateUtils.parseWeekdayChinese(day1.replace("每", ""));
        int order2 = DateUtils.parseWeekdayChinese(day2.replace("每", ""));
        return order1 - order2;
    }

    /**
     * Numeric order for month-day labels; plain string order would put 10 before 2.
     */
    private static int compareNumbers(String num1, String num2) {
      return Integer.parseInt(num1) - Integer.parseInt(num2);
    }

    /**
     * Switches the visible controls by the chosen label and then moves the month spinner back to
     * its first item; an unknown label leaves the layout as it is but still resets the month
     * spinner.
     */
    private void onModeSelected(MaterialSpinner materialSpinner, int position, long id, String item) {
        switch (item) {
            case "天":
                showDayMode();
                break;
            case "周":
                showWeekMode();
                break;
            case "月":
                showMonthMode();
                break;
            case "每年":
                showYearMode();
                break;
            default:
                break;
        }

        spinnerOne.setSelectedIndex(0);
    }

    /**
     * Day, week and month modes all show the interval spinner and hide both yearly spinners; they
     * differ only in which day grid and whether the last-day box is visible.
     */
    private void showDayMode() {
        spinnerTwo.setVisibility(View.GONE);
        spinnerOne.setVisibility(View.GONE);

        spinnerTime.setVisibility(View.VISIBLE);
        weekDayView.setVisibility(View.GONE);
        monthDayView.setVisibility(View.GONE);
        monthLast.setVisibility(View.GONE);
    }

    private void showMonthMode() {
        spinnerTwo.setVisibility(View.GONE);
        spinnerOne.setVisibility(View.GONE);

        spinnerTime.setVisibility(View.VISIBLE);
        weekDayView.setVisibility(View.GONE);
        monthDayView.setVisibility(View.VISIBLE);
        monthLast.setVisibility(View.VISIBLE);
    }

    private void showWeekMode() {
        spinnerTwo.setVisibility(View.GONE);
        spinnerOne.setVisibility(View.GONE);

        spinnerTime.setVisibility(View.VISIBLE);
        weekDayView.setVisibility(View.VISIBLE);
        monthDayView.setVisibility(View.GONE);
        monthLast.setVisibility(View.GONE);
    }

    /**
     * Yearly mode hides the interval spinner and both grids, shows the month and day spinners, and
     * resets the day spinner to the first day.
     */
    private void showYearMode() {
        spinnerTime.setVisibility(View.GONE);
        spinnerTwo.setVisibility(View.VISIBLE);
        spinnerOne.setVisibility(View.VISIBLE);
        spinnerTwo.setSelectedIndex(0);

        weekDayView.setVisibility(View.GONE);
        monthDayView.setVisibility(View.GONE);
        monthLast.setVisibility(View.GONE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog must be created through newInstance, so that the arguments bundle read here
        // exists.
        cycleDate = getArguments().getParcelable(CycleDate.class.getSimpleName());

        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initViews runs, because initViews uses every bound field.
        View view = inflater.inflate(R.layout.dialog_cycle_date_self, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        // Sizes the dialog window to the full screen width and height before the fragment resumes;
        // a touch outside the dialog or the back key cancels it.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = ScreenUtils.getScreenHeight();
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
        if (listener != null) {
            listener.cancel();
        }
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // Without a listener the confirm button does nothing and the dialog stays open.
        if (listener == null) {
            return;
        }
        CycleDate newCycleDate = new CycleDate();
        // Branches on the label of the selected mode item, so these cases must match the strings
        // given to spinnerMode.setItems.
        switch ((String) spinnerMode.getItems().get(spinnerMode.getSelectedIndex())) {
            case "天": {
                // Stripping 每 from the interval label gives the count; 每5 gives 5 and the message
                // 每5天.
                int num = Integer.parseInt(((String) spinnerTime.getItems().get(spinnerTime.getSelectedIndex()))
                        .replace("每", ""));
                newCycleDate.setMode(CycleDate.MODE_EVERY_DAY_NUM);
                newCycleDate.setMsg("每" + num + "天");
                newCycleDate.setNum(num);
                listener.onSelected(newCycleDate);
                dismiss();
                break;
            }
            case "周": {
                List<String> days = weekDayAdapter.getSelectedItems();
                // A week rule needs at least one chosen weekday; otherwise a toast asks for one
                // and the dialog stays open.
                if (days.size() > 0) {
                    int num = Integer.parseInt(((String) spinnerTime.getItems().get(spinnerTime.getSelectedIndex()))
                            .replace("每", ""));
                    StringBuilder daysStr = new StringBuilder();
                    List<Integer> daysInt = new ArrayList<>();
                    // The sorted labels are joined with full-width commas and the trailing comma
                    // is cut off; with 每2, the labels 一 and 三 selected, and 一 ranked lower by
                    // parseWeekdayChinese, the message is 每2周（一，三）.
                    Collections.sort(days, (day1, day2) -> {
                        return compareDayLabels(day1, day2);
                    });
                    for (String day : days) {
                        daysStr.append(day);
                        daysStr.append("，");
                        daysInt.add(DateUtils.parseWeekdayChinese(day));
                    }

                    newCycleDate.setMode(CycleDate.MODE_EVERY_WEEK);
                    newCycleDate.setMsg("每" + num + "周（"
                            + daysStr.substring(0, daysStr.length() - 1) + "）");
                    newCycleDate.setWeekdays(daysInt);
                    newCycleDate.setNum(num);

                    listener.onSelected(newCycleDate);
                    dismiss();
                } else {
                    ToastUtils.showShort("请选择重复日期");
                }
                break;
            }
            case "月": {
                List<String> days = monthDayAdapter.getSelectedItems();
                // A month rule is accepted with only the last-day box checked; daysInt then stays
                // empty and the part in brackets is only the last-day text.
                if ((days.size() > 0) || monthLast.isChecked()) {
                    int num = Integer.parseInt(((String) spinnerTime.getItems().get(spinnerTime.getSelectedIndex()))
                            .replace("每", ""));
                    StringBuilder daysStr = new StringBuilder();
                    List<Integer> daysInt = new ArrayList<>();
                    Collections.sort(days, (day1, day2) -> compareNumbers(day1, day2));
                    for (String day : days) {
                        daysStr.append(day);
                        daysStr.append("，");
                        daysInt.add(Integer.parseInt(day));
                    }
                    // The last-day text gets its own trailing comma so that the single trim below
                    // works in every case; days 5 and 20 plus the box with 每1 give 每1月（5，20，最后一天）.
                    if (monthLast.isChecked()) {
                        daysStr.append("最后一天");
                        daysStr.append("，");
                    }
                    newCycleDate.setMode(CycleDate.MODE_EVERY_MONTH);
                    newCycleDate.setMsg("每" + num + "月（"
                            + daysStr.substring(0, daysStr.length() - 1) + "）");
                    newCycleDate.setMonthDays(daysInt);
                    newCycleDate.setMonthLast(monthLast.isChecked());
                    newCycleDate.setNum(num);

                    listener.onSelected(newCycleDate);
                    dismiss();
                } else {
                    ToastUtils.showShort("请选择重复日期");
                }
                break;
            }
            case "每年": {
                // The yearly rule takes its label and numeric values from the selected
                // CycleDateSelf items and always uses an interval of 1.
                CycleDateSelf month = (CycleDateSelf) spinnerOne.getItems().get(spinnerOne.getSelectedIndex());
                CycleDateSelf monthDay = (CycleDateSelf) spinnerTwo.getItems().get(spinnerTwo.getSelectedIndex());
                newCycleDate.setMsg("每年（" + month.getStr() + monthDay.getStr() + "）");
                newCycleDate.setMode(CycleDate.MODE_EVERY_YEAR);
                newCycleDate.setMonth(month.getDayOrMonth());
                newCycleDate.setMonthDay(monthDay.getDayOrMonth());
                newCycleDate.setNum(1);
                listener.onSelected(newCycleDate);
                dismiss();
                break;
            }
        }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public CycleDateSelfDialog setListener(CycleDateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * onSelected receives the newly built rule; cancel is called after the cancel button has
     * dismissed the dialog.
     */
    public interface CycleDateListener {
        void onSelected(CycleDate cycleDate);

        void cancel();
    }
}
