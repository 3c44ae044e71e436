/*
 * Binds the history screen's list and empty-state layout after the base toolbar binding has bound
 * its own views. unbind() nulls these two fields, then calls the base unbind(). The null-target
 * check makes a repeated call throw before anything is cleared.
 */
package com.welrovel.bill.activity.asset.reimbursement;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ReimbursementHistoryActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private ReimbursementHistoryActivity target;

    @UiThread
    public ReimbursementHistoryActivity_ViewBinding(ReimbursementHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReimbursementHistoryActivity_ViewBinding(ReimbursementHistoryActivity target, View source) {
        super(target, source);

        this.target = target;

        // The field name differs from the id; the description string uses the field name, so a
        // missing view is reported against reimbursementList.
        target.reimbursementList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'reimbursementList'", RecyclerView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ReimbursementHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.reimbursementList = null;
        target.noDataLayout = null;

        super.unbind();
    }
}
