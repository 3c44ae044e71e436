/*
 * Connects the month grid dialog to its view by finding the data_list RecyclerView, and clears
 * that field on unbind. A second unbind throws.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ChoiceMonthDialog_ViewBinding implements Unbinder {
    private ChoiceMonthDialog target;

    @UiThread
    public ChoiceMonthDialog_ViewBinding(ChoiceMonthDialog target, View source) {
        this.target = target;

        // This throws if data_list is missing or is not a RecyclerView, naming the field in the
        // message.
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoiceMonthDialog target = this.target;
        // target is nulled right after this check, so only the first unbind gets past it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dataList = null;
    }
}
