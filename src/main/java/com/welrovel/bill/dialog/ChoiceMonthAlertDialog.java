/*
 * Shows a year-and-month wheel picker in a dialog and hands the chosen pair to a listener when the
 * user confirms. newInstance stores the starting year and month in the fragment arguments, and
 * onCreate copies them into fields. onCreateView styles the picker, limits its range, and then
 * either presets the wheels from those fields or reads the picker's own selection back into them.
 * While the dialog is open, onDateSelected keeps the fields in step with each wheel move, so
 * confirm reports the last selection; cancel only dismisses.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.zyyoona7.picker.DatePickerView;
import com.zyyoona7.picker.base.BaseDatePickerView;

import java.util.Calendar;
import java.util.Date;

import skin.support.content.res.SkinCompatResources;

public class ChoiceMonthAlertDialog extends SwitchColorDialog implements com.zyyoona7.picker.listener.OnDateSelectedListener {

    @BindView(R.id.choice_month_picker)
    DatePickerView choiceMonthPicker;

    /**
     * Current selection. It is seeded from the arguments in onCreate, may be replaced in
     * onCreateView, and is overwritten by each onDateSelected callback. A year of 0 means no
     * preset.
     */
    private int year;
    private int month;

    /**
     * Optional. confirm skips the callback when this is null, so a dialog shown without a listener
     * just closes.
     */
    private OnMonthChosenListener monthListener;

    /**
     * The keys year and month are read back in onCreate. Passing year 0 lets the picker choose the
     * starting selection.
     */
    public static ChoiceMonthAlertDialog newInstance(int year, int month) {

        Bundle bundle = new Bundle();
        bundle.putInt("year",year);
        bundle.putInt("month",month);
        ChoiceMonthAlertDialog dialog = new ChoiceMonthAlertDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // The dialog is dismissed before the listener runs. The values passed come from the fields
        // and are not read from the picker again.
        dismiss();
        if (monthListener != null) {
            monthListener.onMonthChosen(year, month);
        }
    }

    public ChoiceMonthAlertDialog setMonthListener(OnMonthChosenListener monthListener) {
        this.monthListener = monthListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is expected to be non-null here, which holds when the dialog is created
        // through newInstance.
        Bundle bundle = getArguments();
        year = bundle.getInt("year");
        month = bundle.getInt("month");

        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must contain choice_month_picker, cancel and confirm, because the binding
        // requires all three.
        View view = inflater.inflate(R.layout.dialog_choice_month_alert, container, false);
        ButterKnife.bind(this, view);

        choiceMonthPicker.setLabelTextColor(SkinCompatResources.getColor(getContext(),R.color.black));
        choiceMonthPicker.setNormalItemTextColorRes(R.color.grey);
        choiceMonthPicker.setSelectedItemTextColor(SkinCompatResources.getColor(getContext(),R.color.textColorBlack));
        choiceMonthPicker.setTextSize(22, true);
        choiceMonthPicker.setLabelTextSize(15);
        choiceMonthPicker.setVisibleItems(7);
        // With the day wheel hidden, only year and month can be chosen, and the day passed to
        // onDateSelected goes unused.
        choiceMonthPicker.hideDayItem();
        choiceMonthPicker.setLineSpacing(20, true);

        choiceMonthPicker.setCyclic(false);

        // Only the year is changed, so the upper limit keeps today's month and day, moved to 2099.
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(Calendar.YEAR, 2099);
        choiceMonthPicker.setMaxDate(maxDate);

        // Year and month are set while the day of month and time stay as today's, giving a lower
        // bound in January 1980.
        Calendar minDate = Calendar.getInstance();
        minDate.set(Calendar.YEAR, 1980);
        minDate.set(Calendar.MONTH, 0);
        choiceMonthPicker.setMinDate(minDate);

        // With year 0 the picker keeps its own default and the fields take the picker's shown
        // selection, so confirming without scrolling reports what is visible.
        if (year != 0) {
            choiceMonthPicker.setSelectedMonth(month);
            choiceMonthPicker.setSelectedYear(year);
        } else {
            year = choiceMonthPicker.getSelectedYear();
            month = choiceMonthPicker.getSelectedMonth();
        }

        // From here on, each wheel change rewrites year and month through onDateSelected.
        choiceMonthPicker.setOnDateSelectedListener(this);


        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Width is the value from ScreenUtils.getScreenWidth() less ConvertUtils.dp2px(60), leaving a margin on each side; height
        // follows the content.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(params);
        // Back presses and taps outside close the dialog without calling the listener.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    @Override
    public void onDateSelected(BaseDatePickerView pickerView, int year, int month, int day, @Nullable Date calendar) {
        this.year = year;
        this.month = month;
    }

    public interface OnMonthChosenListener {
        void onMonthChosen(int year, int month);
    }
}
