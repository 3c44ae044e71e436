/* Binds the views and click handlers of HomeLoanConfirmActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.asset.loan;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class HomeLoanConfirmActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private HomeLoanConfirmActivity target;
    private View viewBtnConfirm;

    @UiThread
    public HomeLoanConfirmActivity_ViewBinding(HomeLoanConfirmActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeLoanConfirmActivity_ViewBinding(final HomeLoanConfirmActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.totalLoan = Utils.findRequiredViewAsType(source, R.id.total_loan, "field 'totalLoan'", TextView.class);
        target.totalInterest = Utils.findRequiredViewAsType(source, R.id.total_interest, "field 'totalInterest'", TextView.class);
        target.totalRepayment = Utils.findRequiredViewAsType(source, R.id.total_repayment, "field 'totalRepayment'", TextView.class);
        target.periodsInfo = Utils.findRequiredViewAsType(source, R.id.periods_info, "field 'periodsInfo'", TextView.class);
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'btnConfirm'");
        viewBtnConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnConfirm();
            }
        });
    }

    @Override
    public void unbind() {
        HomeLoanConfirmActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.totalLoan = null;
        target.totalInterest = null;
        target.totalRepayment = null;
        target.periodsInfo = null;
        target.dataList = null;
        viewBtnConfirm.setOnClickListener(null);
        viewBtnConfirm = null;
        super.unbind();
    }
}
