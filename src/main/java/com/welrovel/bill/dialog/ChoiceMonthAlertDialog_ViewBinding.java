/*
 * Connects the month alert dialog's picker field and its two buttons to the inflated view. The
 * constructor looks up the picker and routes the cancel and confirm clicks to the dialog's
 * methods, and unbind undoes all of it. Each binding can be unbound only once; a second call
 * throws.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.zyyoona7.picker.DatePickerView;

public class ChoiceMonthAlertDialog_ViewBinding implements Unbinder {
    private ChoiceMonthAlertDialog target;

    private View cancelView;
    private View confirmView;

    @UiThread
    public ChoiceMonthAlertDialog_ViewBinding(final ChoiceMonthAlertDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not a DatePickerView,
        // naming the field in the message.
        target.choiceMonthPicker = Utils.findRequiredViewAsType(source, R.id.choice_month_picker, "field 'choiceMonthPicker'", DatePickerView.class);
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previous one has
        // finished dispatching, so a double tap does not run confirm twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoiceMonthAlertDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind hit the exception above.
        this.target = null;

        target.choiceMonthPicker = null;

        // Removing the click listeners stops the views from holding a reference to the dialog
        // through the anonymous classes.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
