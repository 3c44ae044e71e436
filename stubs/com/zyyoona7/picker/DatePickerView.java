// Stand-in for zyyoona7's DatePickerView: year, month and day wheels with their labels.
package com.zyyoona7.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.zyyoona7.picker.base.BaseDatePickerView;

public class DatePickerView extends BaseDatePickerView {

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
