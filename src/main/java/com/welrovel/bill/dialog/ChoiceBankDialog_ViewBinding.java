/*
 * Binds ChoiceBankDialog's layout. The constructor stores the RecyclerView and the sort label in
 * the dialog's fields. It also attaches debouncing click listeners that call sortByLetter and
 * close. The sort view is both a field and a click target, so it is found once and then cast.
 * unbind clears the fields and listeners, and may be called once.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ChoiceBankDialog_ViewBinding implements Unbinder {
    private ChoiceBankDialog target;
    private View sortButton;
    private View closeButton;

    @UiThread
    public ChoiceBankDialog_ViewBinding(ChoiceBankDialog dialog, View view) {
        this.target = dialog;
        dialog.bankList = Utils.findRequiredViewAsType(view, R.id.bank_list, "field 'bankList'", RecyclerView.class);
        // One lookup serves both uses. castView then checks that the view is a TextView before it
        // is stored in the dialog's sortByLetter.
        View sortView = Utils.findRequiredView(view, R.id.sort_by_letter, "field 'sortByLetter' and method 'sortByLetter'");
        dialog.sortByLetter = Utils.castView(sortView, R.id.sort_by_letter, "field 'sortByLetter'", TextView.class);
        this.sortButton = sortView;
        this.sortButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialog.sortByLetter();
            }
        });
        this.closeButton = Utils.findRequiredView(view, R.id.btn_close, "method 'close'");
        this.closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialog.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling target marks the binding as cleared, so a repeated unbind throws
        // IllegalStateException.
        ChoiceBankDialog b1 = this.target;
        if (b1 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        b1.bankList = null;
        b1.sortByLetter = null;
        // Listeners are detached before the view references are released, so later clicks no
        // longer reach the dialog.
        this.sortButton.setOnClickListener(null);
        this.sortButton = null;
        this.closeButton.setOnClickListener(null);
        this.closeButton = null;
    }
}
