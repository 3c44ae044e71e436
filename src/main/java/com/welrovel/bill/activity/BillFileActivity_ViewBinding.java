/*
 * Binds BillFileActivity's data list and empty-state layout on top of the toolbar bindings made by
 * BaseToolBarActivity_ViewBinding, and clears both on unbind.
 */
package com.welrovel.bill.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class BillFileActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    /**
     * Null once unbind has run, which makes a second unbind throw.
     */
    private BillFileActivity target2;

    @UiThread
    public BillFileActivity_ViewBinding(BillFileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BillFileActivity_ViewBinding(BillFileActivity target, View source) {
        // The base constructor runs first, so the toolbar bindings are in place before these two
        // are looked up.
        super(target, source);
        this.target2 = target;
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BillFileActivity target = this.target2;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // These fields are cleared before super.unbind clears the base ones, the reverse of the
        // binding order.
        this.target2 = null;
        target.dataList = null;
        target.noDataLayout = null;
        super.unbind();
    }
}
