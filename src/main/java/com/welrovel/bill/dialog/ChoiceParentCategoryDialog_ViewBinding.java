/*
 * Connects the parent category dialog to its view. The constructor finds the data_list
 * RecyclerView and sends the cancel and confirm button clicks to the dialog's methods. unbind
 * removes the listeners, nulls the list field, and throws if it is called again.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ChoiceParentCategoryDialog_ViewBinding implements Unbinder {
    private ChoiceParentCategoryDialog target;

    private View cancelView;
    private View confirmView;

    @UiThread
    public ChoiceParentCategoryDialog_ViewBinding(final ChoiceParentCategoryDialog target, View source) {
        this.target = target;

        View view;
        // This throws if data_list is missing or is not a RecyclerView, naming the field in the
        // message.
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView = view;
        // The debouncing listener drops a click that arrives before the previous one has finished
        // dispatching, so a double tap on confirm cannot report the category twice.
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
        ChoiceParentCategoryDialog target = this.target;
        // target is cleared right after this check, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dataList = null;

        // Removing both click listeners releases the views' references to the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
