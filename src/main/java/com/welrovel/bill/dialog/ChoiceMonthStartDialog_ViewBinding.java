/*
 * Connects the start-day dialog to its view by finding the data_list RecyclerView, and nulls it on
 * unbind. A second unbind throws.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ChoiceMonthStartDialog_ViewBinding implements Unbinder {
    private ChoiceMonthStartDialog target;

    @UiThread
    public ChoiceMonthStartDialog_ViewBinding(ChoiceMonthStartDialog target, View source) {
        this.target = target;

        // If data_list is absent or is not a RecyclerView, this throws with the field named in the
        // message.
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoiceMonthStartDialog target = this.target;
        // Nulling target here makes a repeated unbind fail at the check above.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dataList = null;
    }
}
