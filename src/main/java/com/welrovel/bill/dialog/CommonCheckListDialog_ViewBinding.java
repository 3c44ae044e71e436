/*
 * Connects CommonCheckListDialog to its inflated layout. The constructor finds the title, the
 * description and the MaxHeightRecyclerView list and stores them in the dialog's fields. It then
 * finds the cancel and confirm buttons and makes their clicks call the dialog methods of the same
 * name. unbind clears the three fields, detaches both listeners and forgets the dialog. It may be
 * called only once, because a second call finds no dialog and throws.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.view.MaxHeightRecyclerView;

public class CommonCheckListDialog_ViewBinding implements Unbinder {
    private CommonCheckListDialog target;

    /**
     * Button references are kept only so unbind can remove their listeners.
     */
    private View cancelView;
    private View confirmView;

    @UiThread
    public CommonCheckListDialog_ViewBinding(CommonCheckListDialog target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        // Cast to MaxHeightRecyclerView; a different view type under this id makes the lookup
        // throw.
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", MaxHeightRecyclerView.class);
        cancelView = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        // Debounced, so a double tap does not cancel twice.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        confirmView = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
        // Debounced as well, so one tap gives the listener one onConfirm call.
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
        CommonCheckListDialog target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.desc = null;
        target.dataList = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
