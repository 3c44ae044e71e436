/*
 * Shows a saved home loan (parcelable under the Loan class's simple name, from the instalment
 * list, the repayment calendar and the widgets): totals, paid periods, next repayment date and the
 * full schedule, whose per-period rates and principal can be adjusted in the list. The right text
 * edits the loan in AddHomeLoanActivity, which can also delete it and then closes this screen.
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

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.LoanInfoAdapter;
import com.welrovel.bill.database.action.LoanRepository;
import com.welrovel.bill.database.entity.Loan;
import com.welrovel.bill.entity.LoanInfo;
import com.welrovel.bill.manager.LoanManager;
import com.welrovel.bill.utils.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class HomeLoanInfoActivity extends BaseToolBarActivity {

    @BindView(R.id.total_loan)
    TextView totalLoan;
    @BindView(R.id.total_interest)
    TextView totalInterest;
    @BindView(R.id.total_repayment)
    TextView totalRepayment;
    @BindView(R.id.periods_info)
    TextView periodsInfo;
    @BindView(R.id.next_repay_time)
    TextView nextRepayTime;
    @BindView(R.id.data_list)
    RecyclerView dataList;

    private Loan loan;
    private LoanInfoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_loan_info;
    }

    @Override
    protected String getTitleText() {
        return "房贷详情";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "编辑";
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
        adapter = new LoanInfoAdapter(new ArrayList<>());
        adapter.setEditListener(this::refresh);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (loan != null) {
            refresh();
        }
    }

    /** Re-reads the stored loan (it may have been edited) and recomputes its schedule. */
    private void refresh() {
        Loan stored = LoanRepository.findLoanById(loan.getLoanId());
        if (stored != null) {
            loan = stored;
        }
        List<LoanInfo> schedule = LoanManager.getInstance().generateSchedule(loan, false);
        HomeLoanConfirmActivity.showSummary(loan, schedule, totalLoan, totalInterest, totalRepayment, periodsInfo);
        periodsInfo.setText("已还" + LoanManager.getInstance().getPaidPeriods(loan) + "/" + loan.getPeriodsNum() + "期");
        nextRepayTime.setText(TimeUtils.millis2String(LoanManager.getInstance().getNextRepayTime(loan), "yyyy-MM-dd"));
        adapter.setList(schedule);
        LoanManager.getInstance().updateAssetAsync(loan.getAssetId());
    }

    @OnClick(R.id.right_text)
    void rightText() {
        Bundle bundle = new Bundle();
        bundle.putLong("assetId", loan.getAssetId());
        bundle.putParcelable(Loan.class.getSimpleName(), loan);
        ActivityLauncher.startActivityWithExtras(this, AddHomeLoanActivity.class, bundle);
    }
}
