// Stand-in for zyyoona7's BaseDatePickerView: year/month/day wheels kept within a date range, reporting the chosen date.
package com.zyyoona7.picker.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zyyoona7.picker.listener.OnDateSelectedListener;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class BaseDatePickerView extends LinearLayout {

    private final WheelView<Integer> yearWv;
    private final WheelView<Integer> monthWv;
    private final WheelView<Integer> dayWv;
    private final TextView[] labels = new TextView[3];
    private Calendar minDate;
    private Calendar maxDate;
    private int year;
    private int month;
    private int day;
    private OnDateSelectedListener listener;

    public BaseDatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        minDate = Calendar.getInstance();
        minDate.clear();
        minDate.set(1900, Calendar.JANUARY, 1);
        maxDate = Calendar.getInstance();
        maxDate.clear();
        maxDate.set(2100, Calendar.DECEMBER, 31);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
        String[] names = {"年", "月", "日"};
        List<WheelView<Integer>> wheels = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            WheelView<Integer> wheel = new WheelView<>(context);
            int index = i;
            wheel.setOnItemSelectedListener((wv, value, position) -> onWheelChanged(index, value));
            addView(wheel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            labels[i] = new TextView(context);
            labels[i].setText(names[i]);
            addView(labels[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            wheels.add(wheel);
        }
        yearWv = wheels.get(0);
        monthWv = wheels.get(1);
        dayWv = wheels.get(2);
        refreshWheels();
    }

    private void onWheelChanged(int wheel, int value) {
        if (wheel == 0) {
            year = value;
        } else if (wheel == 1) {
            month = value;
        } else {
            day = value;
        }
        refreshWheels();
        if (listener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, day);
            listener.onDateSelected(this, year, month, day, c.getTime());
        }
    }

    /** Refills the wheels for the current year and month within the range, clamping the chosen date into it. */
    private void refreshWheels() {
        int minYear = minDate.get(Calendar.YEAR);
        int maxYear = maxDate.get(Calendar.YEAR);
        year = Math.max(minYear, Math.min(year, maxYear));
        int firstMonth = year == minYear ? minDate.get(Calendar.MONTH) + 1 : 1;
        int lastMonth = year == maxYear ? maxDate.get(Calendar.MONTH) + 1 : 12;
        month = Math.max(firstMonth, Math.min(month, lastMonth));
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        boolean minMonth = year == minYear && month == minDate.get(Calendar.MONTH) + 1;
        boolean maxMonth = year == maxYear && month == maxDate.get(Calendar.MONTH) + 1;
        int firstDay = minMonth ? minDate.get(Calendar.DAY_OF_MONTH) : 1;
        int lastDay = maxMonth ? maxDate.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.max(firstDay, Math.min(day, lastDay));
        fill(yearWv, minYear, maxYear, year);
        fill(monthWv, firstMonth, lastMonth, month);
        fill(dayWv, firstDay, lastDay, day);
    }

    private static void fill(WheelView<Integer> wheel, int from, int to, int selected) {
        List<Integer> values = new ArrayList<>();
        for (int v = from; v <= to; v++) {
            values.add(v);
        }
        wheel.setData(values);
        wheel.setSelectedItemPosition(selected - from);
    }

    public int getSelectedYear() {
        return year;
    }

    /** month is 1-12. */
    public int getSelectedMonth() {
        return month;
    }

    public void setSelectedYear(int year) {
        this.year = year;
        refreshWheels();
    }

    /** month is 1-12. */
    public void setSelectedMonth(int month) {
        this.month = month;
        refreshWheels();
    }

    public void setMinDate(Calendar minDate) {
        this.minDate = (Calendar) minDate.clone();
        refreshWheels();
    }

    public void setMaxDate(Calendar maxDate) {
        this.maxDate = (Calendar) maxDate.clone();
        refreshWheels();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void hideDayItem() {
        dayWv.setVisibility(View.GONE);
        labels[2].setVisibility(View.GONE);
    }

    public void setVisibleItems(int count) {
        yearWv.setVisibleItems(count);
        monthWv.setVisibleItems(count);
        dayWv.setVisibleItems(count);
    }

    public void setTextSize(float size, boolean isSp) {
        yearWv.setTextSize(size, isSp);
        monthWv.setTextSize(size, isSp);
        dayWv.setTextSize(size, isSp);
    }

    public void setLineSpacing(float spacing, boolean isDp) {
        yearWv.setLineSpacing(spacing, isDp);
        monthWv.setLineSpacing(spacing, isDp);
        dayWv.setLineSpacing(spacing, isDp);
    }

    public void setCyclic(boolean cyclic) {
        yearWv.setCyclic(cyclic);
        monthWv.setCyclic(cyclic);
        dayWv.setCyclic(cyclic);
    }

    public void setNormalItemTextColorRes(int colorRes) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        yearWv.setNormalItemTextColor(color);
        monthWv.setNormalItemTextColor(color);
        dayWv.setNormalItemTextColor(color);
    }

    public void setSelectedItemTextColor(int color) {
        yearWv.setSelectedItemTextColor(color);
        monthWv.setSelectedItemTextColor(color);
        dayWv.setSelectedItemTextColor(color);
    }

    public void setLabelTextColor(int color) {
        for (TextView label : labels) {
            label.setTextColor(color);
        }
    }

    /** Size in sp. */
    public void setLabelTextSize(float size) {
        for (TextView label : labels) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }
}
