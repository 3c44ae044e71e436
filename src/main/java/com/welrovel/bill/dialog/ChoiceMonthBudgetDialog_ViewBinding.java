/*
 * Connects the budget month dialog to its view. The constructor finds the picker and routes the
 * cancel, confirm and self buttons to the matching dialog methods. unbind removes those listeners,
 * nulls the picker field and forbids a second unbind.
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

public class ChoiceMonthBudgetDialog_ViewBinding implements Unbinder {
    private ChoiceMonthBudgetDialog target;

    private View cancelView;
    private View confirmView;
    private View selfView;

    @UiThread
    public ChoiceMonthBudgetDialog_ViewBinding(final ChoiceMonthBudgetDialog target, View source) {
        this.target = target;

        View view;
        // This throws if choice_month_picker is missing or is not a DatePickerView, with the field
        // named in the message.
        target.choiceMonthPicker = Utils.findRequiredViewAsType(source, R.id.choice_month_picker, "field 'choiceMonthPicker'", DatePickerView.class);
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView = view;
        // The debouncing listener ignores a click that arrives before the previous one has
        // finished dispatching, so the dialog cannot be dismissed twice from one double tap.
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
        // The layout must also have a view with id self; findRequiredView throws if it is absent.
        view = Utils.findRequiredView(source, R.id.self, "method 'self'");
        selfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.self();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoiceMonthBudgetDialog target = this.target;
        // target is nulled immediately below, so this check turns a repeated unbind into an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.choiceMonthPicker = null;

        // Each of the three listeners is removed so the views stop referencing the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        // The self button is released the same way as the other two.
        selfView.setOnClickListener(null);
        selfView = null;
    }
}
