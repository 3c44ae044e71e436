/*
 * Second step of entering a home loan: shows the repayment schedule that LoanManager computes for
 * the Loan passed by AddHomeLoanActivity (parcelable under the Loan class's simple name), with the
 * totals, and saves the loan on confirmation. Closes the entry screen too, so the user lands back
 * where the loan was started from.
 */
package com.welrovel.bill.activity.asset.loan;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.LoanInfoAdapter;
import com.welrovel.bill.database.action.LoanRepository;
import com.welrovel.bill.database.entity.Loan;
import com.welrovel.bill.entity.LoanInfo;
import com.welrovel.bill.manager.LoanManager;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeLoanConfirmActivity extends BaseToolBarActivity {

    @BindView(R.id.total_loan)
    TextView totalLoan;
    @BindView(R.id.total_interest)
    TextView totalInterest;
    @BindView(R.id.total_repayment)
    TextView totalRepayment;
    @BindView(R.id.periods_info)
    TextView periodsInfo;
    @BindView(R.id.data_list)
    RecyclerView dataList;

    private Loan loan;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_loan_confirm;
    }

    @Override
    protected String getTitleText() {
        return "还款计划";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        loan = getIntent().getParcelableExtra(Loan.class.getSimpleName());
        if (loan == null) {
            ToastUtils.showShort("无效的贷款");
            finish();
            return;
        }
        List<LoanInfo> schedule = LoanManager.getInstance().generateSchedule(loan, false);
        showSummary(loan, schedule, totalLoan, totalInterest, totalRepayment, periodsInfo);
        LoanInfoAdapter adapter = new LoanInfoAdapter(new ArrayList<>(schedule));
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
    }

    /** Fills the summary rows from a schedule; amounts of a loan are entered in units of 10,000. */
    static void showSummary(Loan loan, List<LoanInfo> schedule, TextView totalLoan, TextView totalInterest,
                            TextView totalRepayment, TextView periodsInfo) {
        double principal = (loan.getCommercialLoanNum() + loan.getProvidentFundLoanNum()) * 10000;
        double interest = 0;
        for (LoanInfo info : schedule) {
            interest += info.getCommercialLoanInterest() + info.getProvidentFundLoanInterest();
        }
        totalLoan.setText(MoneyFormatUtils.formatMoney(principal));
        totalInterest.setText(MoneyFormatUtils.formatMoney(interest));
        totalRepayment.setText(MoneyFormatUtils.formatMoney(principal + interest));
        periodsInfo.setText(loan.getPeriodsNum() + "期");
    }

    @OnClick(R.id.btn_confirm)
    void btnConfirm() {
        LoanRepository.saveLoan(loan);
        LoanManager.getInstance().reloadAsync();
        ActivityUtils.finishActivity(AddHomeLoanActivity.class);
        finish();
    }
}
