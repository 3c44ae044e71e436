/*
 * Shows a year-and-month wheel picker for budgets and offers two exits besides cancel. Confirm
 * passes the chosen year and month to the listener, and the self button calls onSelfClicked with
 * no values. Arguments set in newInstance seed the year and month fields in onCreate. onCreateView
 * styles and bounds the picker, then presets it or adopts its current selection, and
 * onDateSelected updates the fields as the wheels turn. Every button dismisses the dialog before
 * any callback runs.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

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

/**
 * Unlike the alert variant, this dialog extends DialogFragment directly.
 */
public class ChoiceMonthBudgetDialog extends DialogFragment implements com.zyyoona7.picker.listener.OnDateSelectedListener {

    @BindView(R.id.choice_month_picker)
    DatePickerView choiceMonthPicker;

    /**
     * These fields hold the selection that confirm reports: first the arguments, then the picker's
     * default when year is 0, then each wheel change.
     */
    private int year;
    private int month;

    /**
     * Optional. Both confirm and self check it for null before calling, so the dialog can close
     * without a listener.
     */
    private OnBudgetMonthChosenListener monthListener;

    /**
     * A year of 0 tells onCreateView to take the picker's own starting selection instead of
     * presetting it.
     */
    public static ChoiceMonthBudgetDialog newInstance(int year, int month) {

        Bundle bundle = new Bundle();
        bundle.putInt("year",year);
        bundle.putInt("month",month);
        ChoiceMonthBudgetDialog dialog = new ChoiceMonthBudgetDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // The dialog is closed first; the listener then receives the values stored in the fields,
        // not values read from the picker.
        dismiss();
        if (monthListener != null) {
            monthListener.onMonthChosen(year, month);
        }
    }

    @OnClick(R.id.self)
    void self() {
        // Unlike confirm, this path reports no year or month; the listener's onSelfClicked decides
        // what happens next.
        dismiss();
        if (monthListener != null) {
            monthListener.onSelfClicked();
        }
    }

    public ChoiceMonthBudgetDialog setMonthListener(OnBudgetMonthChosenListener monthListener) {
        this.monthListener = monthListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on the arguments set by newInstance; a dialog created any other way has
        // none.
        Bundle bundle = getArguments();
        year = bundle.getInt("year");
        month = bundle.getInt("month");

        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_choice_month_budget, container, false);
        ButterKnife.bind(this, view);

        choiceMonthPicker.setLabelTextColor(SkinCompatResources.getColor(getContext(),R.color.black));
        choiceMonthPicker.setNormalItemTextColorRes(R.color.grey);
        choiceMonthPicker.setSelectedItemTextColor(SkinCompatResources.getColor(getContext(),R.color.textColorBlack));
        choiceMonthPicker.setTextSize(22, true);
        choiceMonthPicker.setLabelTextSize(15);
        choiceMonthPicker.setVisibleItems(7);
        // Only the year and month wheels remain, so the day value from the picker plays no part.
        choiceMonthPicker.hideDayItem();
        choiceMonthPicker.setLineSpacing(20, true);

        choiceMonthPicker.setCyclic(false);

        // Only YEAR is changed, so the maximum is today's month and day in 2099.
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(Calendar.YEAR, 2099);
        choiceMonthPicker.setMaxDate(maxDate);

        // Setting YEAR and MONTH leaves today's day and time, so the minimum falls in January
        // 1980.
        Calendar minDate = Calendar.getInstance();
        minDate.set(Calendar.YEAR, 1980);
        minDate.set(Calendar.MONTH, 0);
        choiceMonthPicker.setMinDate(minDate);

        // Until the wheel moves, confirm reports the preset values, or the picker's initial selection if there was none.
        if (year != 0) {
            choiceMonthPicker.setSelectedMonth(month);
            choiceMonthPicker.setSelectedYear(year);
        } else {
            year = choiceMonthPicker.getSelectedYear();
            month = choiceMonthPicker.getSelectedMonth();
        }

        // After this call, wheel movement reaches onDateSelected and updates the fields.
        choiceMonthPicker.setOnDateSelectedListener(this);


        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The dialog is as wide as the value from ScreenUtils.getScreenWidth() less ConvertUtils.dp2px(60); height wraps content.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(params);
        // Dismissing by back press or an outside tap calls neither listener method.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    @Override
    public void onDateSelected(BaseDatePickerView pickerView, int year, int month, int day, @Nullable Date calendar) {
        this.year = year;
        this.month = month;
    }

    /**
     * onMonthChosen is called from confirm, and onSelfClicked from the self button.
     */
    public interface OnBudgetMonthChosenListener {
        void onMonthChosen(int year, int month);
        void onSelfClicked();
    }
}
