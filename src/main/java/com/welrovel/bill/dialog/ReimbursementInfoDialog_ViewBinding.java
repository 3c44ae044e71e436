package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.i_2;
import androidx.annotation.l1_2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ReimbursementInfoDialog_ViewBinding implements Unbinder {
    private ReimbursementInfoDialog target;

    @l1_2
    public ReimbursementInfoDialog_ViewBinding(ReimbursementInfoDialog target, View source) {
        this.target = target;

        target.reimbursement = Utils.f(source, R.id.reimbursement, "field 'reimbursement'", TextView.class);
        target.reimbursementList = Utils.f(source, R.id.reimbursement_list, "field 'reimbursementList'", TextView.class);
    }

    @Override
    @i_2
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
