/* Binds the views and click handlers of AddHomeLoanActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.asset.loan;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class AddHomeLoanActivity_ViewBinding implements Unbinder {
    private AddHomeLoanActivity target;
    private View viewBack;
    private View viewBtnNext;
    private View viewBtnDelete;
    private View viewCommercialLoanNumLayout;
    private View viewProvidentFundLoanNumLayout;
    private View viewCommercialLoanInterestLayout;
    private View viewProvidentFundLoanInterestLayout;
    private View viewPeriodsNumLayout;
    private View viewLoanTypeLayout;
    private View viewCommercialLoanInterestTypeLayout;
    private View viewFirstRepaymentTimeLayout;
    private View viewRepaymentTypeLayout;
    private View viewRepaymentTypeTip;
    private View viewAdjustInterestDateLayout;
    private View viewAdjustInterestDateTip;
    private View viewTip;
    private View viewRepricingDateLayout;
    private View viewRepricingCycleLayout;
    private View viewRepricingDateTip;
    private View viewRepricingCycleTip;
    private View viewLprAddNumLayout;

    @UiThread
    public AddHomeLoanActivity_ViewBinding(AddHomeLoanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddHomeLoanActivity_ViewBinding(final AddHomeLoanActivity target, View source) {
        this.target = target;
        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'btnDelete'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnDelete();
            }
        });
        target.loanTypeView = Utils.findRequiredViewAsType(source, R.id.loan_type, "field 'loanTypeView'", TextView.class);
        target.commercialLoanInterestType = Utils.findRequiredViewAsType(source, R.id.commercial_loan_interest_type, "field 'commercialLoanInterestType'", TextView.class);
        target.commercialLoanNum = Utils.findRequiredViewAsType(source, R.id.commercial_loan_num, "field 'commercialLoanNum'", TextView.class);
        target.providentFundLoanNum = Utils.findRequiredViewAsType(source, R.id.provident_fund_loan_num, "field 'providentFundLoanNum'", TextView.class);
        target.commercialLoanInterest = Utils.findRequiredViewAsType(source, R.id.commercial_loan_interest, "field 'commercialLoanInterest'", TextView.class);
        target.providentFundLoanInterest = Utils.findRequiredViewAsType(source, R.id.provident_fund_loan_interest, "field 'providentFundLoanInterest'", TextView.class);
        target.periodsNum = Utils.findRequiredViewAsType(source, R.id.periods_num, "field 'periodsNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lpr_add_num_layout, "field 'lprAddNumLayout' and method 'lprAddNumLayout'");
        target.lprAddNumLayout = Utils.castView(view, R.id.lpr_add_num_layout, "field 'lprAddNumLayout'", RelativeLayout.class);
        viewLprAddNumLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lprAddNumLayout();
            }
        });
        target.lprAddNum = Utils.findRequiredViewAsType(source, R.id.lpr_add_num, "field 'lprAddNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.commercial_loan_interest_layout, "field 'commercialLoanInterestLayout' and method 'commercialLoanInterestLayout'");
        target.commercialLoanInterestLayout = Utils.castView(view, R.id.commercial_loan_interest_layout, "field 'commercialLoanInterestLayout'", RelativeLayout.class);
        viewCommercialLoanInterestLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commercialLoanInterestLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.provident_fund_loan_interest_layout, "field 'providentFundLoanInterestLayout' and method 'providentFundLoanInterestLayout'");
        target.providentFundLoanInterestLayout = Utils.castView(view, R.id.provident_fund_loan_interest_layout, "field 'providentFundLoanInterestLayout'", RelativeLayout.class);
        viewProvidentFundLoanInterestLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.providentFundLoanInterestLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.provident_fund_loan_num_layout, "field 'providentFundLoanNumLayout' and method 'providentFundLoanNumLayout'");
        target.providentFundLoanNumLayout = Utils.castView(view, R.id.provident_fund_loan_num_layout, "field 'providentFundLoanNumLayout'", RelativeLayout.class);
        viewProvidentFundLoanNumLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.providentFundLoanNumLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.commercial_loan_num_layout, "field 'commercialLoanNumLayout' and method 'commercialLoanNumLayout'");
        target.commercialLoanNumLayout = Utils.castView(view, R.id.commercial_loan_num_layout, "field 'commercialLoanNumLayout'", RelativeLayout.class);
        viewCommercialLoanNumLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commercialLoanNumLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.commercial_loan_interest_type_layout, "field 'commercialLoanInterestTypeLayout' and method 'commercialLoanInterestTypeLayout'");
        target.commercialLoanInterestTypeLayout = Utils.castView(view, R.id.commercial_loan_interest_type_layout, "field 'commercialLoanInterestTypeLayout'", RelativeLayout.class);
        viewCommercialLoanInterestTypeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commercialLoanInterestTypeLayout();
            }
        });
        target.repaymentTypeView = Utils.findRequiredViewAsType(source, R.id.repayment_type, "field 'repaymentTypeView'", TextView.class);
        target.firstRepaymentTime = Utils.findRequiredViewAsType(source, R.id.first_repayment_time, "field 'firstRepaymentTime'", TextView.class);
        target.adjustInterestDate = Utils.findRequiredViewAsType(source, R.id.adjust_interest_date, "field 'adjustInterestDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.adjust_interest_date_layout, "field 'adjustInterestDateLayout' and method 'adjustInterestDateLayout'");
        target.adjustInterestDateLayout = Utils.castView(view, R.id.adjust_interest_date_layout, "field 'adjustInterestDateLayout'", RelativeLayout.class);
        viewAdjustInterestDateLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.adjustInterestDateLayout();
            }
        });
        target.repricingDate = Utils.findRequiredViewAsType(source, R.id.repricing_date, "field 'repricingDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.repricing_date_layout, "field 'repricingDateLayout' and method 'repricingDateLayout'");
        target.repricingDateLayout = Utils.castView(view, R.id.repricing_date_layout, "field 'repricingDateLayout'", RelativeLayout.class);
        viewRepricingDateLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.repricingDateLayout();
            }
        });
        target.repricingCycle = Utils.findRequiredViewAsType(source, R.id.repricing_cycle, "field 'repricingCycle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.repricing_cycle_layout, "field 'repricingCycleLayout' and method 'repricingCycleLayout'");
        target.repricingCycleLayout = Utils.castView(view, R.id.repricing_cycle_layout, "field 'repricingCycleLayout'", RelativeLayout.class);
        viewRepricingCycleLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.repricingCycleLayout();
            }
        });
        target.commercialLoanInterestDesc = Utils.findRequiredViewAsType(source, R.id.commercial_loan_interest_desc, "field 'commercialLoanInterestDesc'", TextView.class);
        target.providentFundLoanInterestDesc = Utils.findRequiredViewAsType(source, R.id.provident_fund_loan_interest_desc, "field 'providentFundLoanInterestDesc'", TextView.class);
        target.lprAddNumDesc = Utils.findRequiredViewAsType(source, R.id.lpr_add_num_desc, "field 'lprAddNumDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tip, "field 'btnTip' and method 'tip'");
        target.btnTip = Utils.castView(view, R.id.tip, "field 'btnTip'", ImageView.class);
        viewTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tip();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'btnNext'");
        viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.periods_num_layout, "method 'periodsNumLayout'");
        viewPeriodsNumLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.periodsNumLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.loan_type_layout, "method 'loanTypeLayout'");
        viewLoanTypeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loanTypeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.first_repayment_time_layout, "method 'firstRepaymentTimeLayout'");
        viewFirstRepaymentTimeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.firstRepaymentTimeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.repayment_type_layout, "method 'repaymentTypeLayout'");
        viewRepaymentTypeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.repaymentTypeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.repayment_type_tip, "method 'repaymentTypeTip'");
        viewRepaymentTypeTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.repaymentTypeTip();
            }
        });
        view = Utils.findRequiredView(source, R.id.adjust_interest_date_tip, "method 'adjustInterestDateTip'");
        viewAdjustInterestDateTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.adjustInterestDateTip();
            }
        });
        view = Utils.findRequiredView(source, R.id.repricing_date_tip, "method 'repricingDateTip'");
        viewRepricingDateTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.repricingDateTip();
            }
        });
        view = Utils.findRequiredView(source, R.id.repricing_cycle_tip, "method 'repricingCycleTip'");
        viewRepricingCycleTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.repricingCycleTip();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddHomeLoanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.title = null;
        target.btnDelete = null;
        target.loanTypeView = null;
        target.commercialLoanInterestType = null;
        target.commercialLoanNum = null;
        target.providentFundLoanNum = null;
        target.commercialLoanInterest = null;
        target.providentFundLoanInterest = null;
        target.periodsNum = null;
        target.lprAddNumLayout = null;
        target.lprAddNum = null;
        target.commercialLoanInterestLayout = null;
        target.providentFundLoanInterestLayout = null;
        target.providentFundLoanNumLayout = null;
        target.commercialLoanNumLayout = null;
        target.commercialLoanInterestTypeLayout = null;
        target.repaymentTypeView = null;
        target.firstRepaymentTime = null;
        target.adjustInterestDate = null;
        target.adjustInterestDateLayout = null;
        target.repricingDate = null;
        target.repricingDateLayout = null;
        target.repricingCycle = null;
        target.repricingCycleLayout = null;
        target.commercialLoanInterestDesc = null;
        target.providentFundLoanInterestDesc = null;
        target.lprAddNumDesc = null;
        target.btnTip = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
        viewCommercialLoanNumLayout.setOnClickListener(null);
        viewCommercialLoanNumLayout = null;
        viewProvidentFundLoanNumLayout.setOnClickListener(null);
        viewProvidentFundLoanNumLayout = null;
        viewCommercialLoanInterestLayout.setOnClickListener(null);
        viewCommercialLoanInterestLayout = null;
        viewProvidentFundLoanInterestLayout.setOnClickListener(null);
        viewProvidentFundLoanInterestLayout = null;
        viewPeriodsNumLayout.setOnClickListener(null);
        viewPeriodsNumLayout = null;
        viewLoanTypeLayout.setOnClickListener(null);
        viewLoanTypeLayout = null;
        viewCommercialLoanInterestTypeLayout.setOnClickListener(null);
        viewCommercialLoanInterestTypeLayout = null;
        viewFirstRepaymentTimeLayout.setOnClickListener(null);
        viewFirstRepaymentTimeLayout = null;
        viewRepaymentTypeLayout.setOnClickListener(null);
        viewRepaymentTypeLayout = null;
        viewRepaymentTypeTip.setOnClickListener(null);
        viewRepaymentTypeTip = null;
        viewAdjustInterestDateLayout.setOnClickListener(null);
        viewAdjustInterestDateLayout = null;
        viewAdjustInterestDateTip.setOnClickListener(null);
        viewAdjustInterestDateTip = null;
        viewTip.setOnClickListener(null);
        viewTip = null;
        viewRepricingDateLayout.setOnClickListener(null);
        viewRepricingDateLayout = null;
        viewRepricingCycleLayout.setOnClickListener(null);
        viewRepricingCycleLayout = null;
        viewRepricingDateTip.setOnClickListener(null);
        viewRepricingDateTip = null;
        viewRepricingCycleTip.setOnClickListener(null);
        viewRepricingCycleTip = null;
        viewLprAddNumLayout.setOnClickListener(null);
        viewLprAddNumLayout = null;
    }
}
