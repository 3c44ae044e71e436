/* Binds the views and click handlers of CreditCurrentBillActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.instalment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class CreditCurrentBillActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private CreditCurrentBillActivity target;
    private View viewBtnRepayment;

    @UiThread
    public CreditCurrentBillActivity_ViewBinding(CreditCurrentBillActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreditCurrentBillActivity_ViewBinding(final CreditCurrentBillActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.billTitle = Utils.findRequiredViewAsType(source, R.id.bill_title, "field 'billTitle'", TextView.class);
        target.billNumber = Utils.findRequiredViewAsType(source, R.id.bill_number, "field 'billNumber'", TextView.class);
        target.remindNumber = Utils.findRequiredViewAsType(source, R.id.remind_number, "field 'remindNumber'", TextView.class);
        target.inDate = Utils.findRequiredViewAsType(source, R.id.in_date, "field 'inDate'", TextView.class);
        target.repaymentDate = Utils.findRequiredViewAsType(source, R.id.repayment_date, "field 'repaymentDate'", TextView.class);
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_repayment, "method 'btnRepayment'");
        viewBtnRepayment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnRepayment();
            }
        });
    }

    @Override
    public void unbind() {
        CreditCurrentBillActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.billTitle = null;
        target.billNumber = null;
        target.remindNumber = null;
        target.inDate = null;
        target.repaymentDate = null;
        target.dataList = null;
        viewBtnRepayment.setOnClickListener(null);
        viewBtnRepayment = null;
        super.unbind();
    }
}
