/* Binds the views and click handlers of HomeLoanInfoActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.asset.loan;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class HomeLoanInfoActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private HomeLoanInfoActivity target;
    private View viewRightText;

    @UiThread
    public HomeLoanInfoActivity_ViewBinding(HomeLoanInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeLoanInfoActivity_ViewBinding(final HomeLoanInfoActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.totalLoan = Utils.findRequiredViewAsType(source, R.id.total_loan, "field 'totalLoan'", TextView.class);
        target.totalInterest = Utils.findRequiredViewAsType(source, R.id.total_interest, "field 'totalInterest'", TextView.class);
        target.totalRepayment = Utils.findRequiredViewAsType(source, R.id.total_repayment, "field 'totalRepayment'", TextView.class);
        target.periodsInfo = Utils.findRequiredViewAsType(source, R.id.periods_info, "field 'periodsInfo'", TextView.class);
        target.nextRepayTime = Utils.findRequiredViewAsType(source, R.id.next_repay_time, "field 'nextRepayTime'", TextView.class);
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
        viewRightText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightText();
            }
        });
    }

    @Override
    public void unbind() {
        HomeLoanInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.totalLoan = null;
        target.totalInterest = null;
        target.totalRepayment = null;
        target.periodsInfo = null;
        target.nextRepayTime = null;
        target.dataList = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        super.unbind();
    }
}
