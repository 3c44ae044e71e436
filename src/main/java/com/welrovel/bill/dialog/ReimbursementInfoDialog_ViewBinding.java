/*
 * Binds the two TextViews of a ReimbursementInfoDialog into its fields and adds no click handlers;
 * unbind nulls both fields and throws if called a second time.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ReimbursementInfoDialog_ViewBinding implements Unbinder {
    private ReimbursementInfoDialog target;

    @UiThread
    public ReimbursementInfoDialog_ViewBinding(ReimbursementInfoDialog target, View source) {
        this.target = target;

        // Both lookups fail with the quoted description if the layout lacks the id or the view
        // isn't a TextView.
        target.reimbursement = Utils.findRequiredViewAsType(source, R.id.reimbursement, "field 'reimbursement'", TextView.class);
        target.reimbursementList = Utils.findRequiredViewAsType(source, R.id.reimbursement_list, "field 'reimbursementList'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReimbursementInfoDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.reimbursement = null;
        target.reimbursementList = null;
    }
}
