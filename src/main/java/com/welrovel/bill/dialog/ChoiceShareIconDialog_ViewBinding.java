/*
 * Connects ChoiceShareIconDialog to its inflated layout. The constructor looks up the icon list
 * and both buttons by id and routes button clicks to the dialog's cancel and confirm methods.
 * unbind undoes all of it. ButterKnife.bind in the dialog's onCreateView creates this object.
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

public class ChoiceShareIconDialog_ViewBinding implements Unbinder {
    private ChoiceShareIconDialog target;

    /**
     * Both buttons are kept so unbind can detach their listeners.
     */
    private View cancelView;
    private View confirmView;

    @UiThread
    public ChoiceShareIconDialog_ViewBinding(ChoiceShareIconDialog target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id, or if that view is not a RecyclerView.
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        cancelView = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap runs cancel once.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        confirmView = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoiceShareIconDialog target = this.target;
        // unbind may run only once. A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field and the listeners drops the references between the dialog and the
        // views.
        target.dataList = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
