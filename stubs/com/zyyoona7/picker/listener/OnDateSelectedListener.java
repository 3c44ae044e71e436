// Stand-in for zyyoona7's OnDateSelectedListener: told the date (month 1-12) a date picker's wheels show after a change.
package com.zyyoona7.picker.listener;

import com.zyyoona7.picker.base.BaseDatePickerView;

import java.util.Date;

public interface OnDateSelectedListener {
    void onDateSelected(BaseDatePickerView datePickerView, int year, int month, int day, Date date);
}
