/*
 * Collects the inputs for a home loan and keeps them in one Loan object that every dialog callback
 * writes into. An existing Loan can arrive as an intent extra keyed by the Loan class simple name,
 * which puts the screen in edit mode and enables deletion; otherwise a Loan with defaults is
 * built. Typed rates are not stored as typed: they become a ratio of, or a basis-point offset
 * from, a reference rate that LoanManager returns for the first repayment date and the period
 * count. Changing either input recomputes those stored values. The next button validates the Loan
 * and passes it on without saving it here.
 */
package com.welrovel.bill.activity.asset.loan;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.database.action.ItemMigrationAction;
import com.welrovel.bill.database.action.LoanRepository;
import com.welrovel.bill.database.entity.Loan;
import com.welrovel.bill.database.entity.LoanInterest;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.ChoiceMonthDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.bottomDialog.TipDialog;
import com.welrovel.bill.entity.Tip;
import com.welrovel.bill.manager.LoanManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state is kept twice: bound views hold the visible text and the Loan holds what is passed
 * on, so every handler updates both. The int fields mirror the Loan's type codes so the layout
 * refresh methods can read them directly.
 */
public class AddHomeLoanActivity extends BaseNotFullActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.loan_type)
    TextView loanTypeView;
    @BindView(R.id.commercial_loan_interest_type)
    TextView commercialLoanInterestType;
    @BindView(R.id.commercial_loan_num)
    TextView commercialLoanNum;
    @BindView(R.id.provident_fund_loan_num)
    TextView providentFundLoanNum;
    @BindView(R.id.commercial_loan_interest)
    TextView commercialLoanInterest;
    @BindView(R.id.provident_fund_loan_interest)
    TextView providentFundLoanInterest;
    @BindView(R.id.periods_num)
    TextView periodsNum;

    @BindView(R.id.lpr_add_num_layout)
    RelativeLayout lprAddNumLayout;

    @BindView(R.id.lpr_add_num)
    TextView lprAddNum;

    @BindView(R.id.commercial_loan_interest_layout)
    RelativeLayout commercialLoanInterestLayout;
    @BindView(R.id.provident_fund_loan_interest_layout)
    RelativeLayout providentFundLoanInterestLayout;
    @BindView(R.id.provident_fund_loan_num_layout)
    RelativeLayout providentFundLoanNumLayout;
    @BindView(R.id.commercial_loan_num_layout)
    RelativeLayout commercialLoanNumLayout;
    @BindView(R.id.commercial_loan_interest_type_layout)
    RelativeLayout commercialLoanInterestTypeLayout;

    @BindView(R.id.repayment_type)
    TextView repaymentTypeView;

    @BindView(R.id.first_repayment_time)
    TextView firstRepaymentTime;

    @BindView(R.id.adjust_interest_date)
    TextView adjustInterestDate;

    @BindView(R.id.adjust_interest_date_layout)
    RelativeLayout adjustInterestDateLayout;

    @BindView(R.id.repricing_date)
    TextView repricingDate;

    @BindView(R.id.repricing_date_layout)
    RelativeLayout repricingDateLayout;

    @BindView(R.id.repricing_cycle)
    TextView repricingCycle;

    @BindView(R.id.repricing_cycle_layout)
    RelativeLayout repricingCycleLayout;

    @BindView(R.id.commercial_loan_interest_desc)
    TextView commercialLoanInterestDesc;

    @BindView(R.id.provident_fund_loan_interest_desc)
    TextView providentFundLoanInterestDesc;

    @BindView(R.id.lpr_add_num_desc)
    TextView lprAddNumDesc;

    /**
     * Hidden by showLoanInfo when an existing loan is edited, so the general tips only appear
     * while adding.
     */
    @BindView(R.id.tip)
    ImageView btnTip;

    /**
     * Loan kind code: 1 commercial, 2 provident fund, 3 combined, matching the labels in
     * showLoanInfo and onLoanTypeSelected; a new loan starts as commercial.
     */
    private int loanType = 1;

    /**
     * Commercial rate type code: 1 fixed, 2 LPR-based. New loans start on 2, so the LPR rows are
     * what a fresh screen shows.
     */
    private int interestType = 2;

    /**
     * 1 is equal installments (等额本息), 2 is equal principal (等额本金).
     */
    private int repaymentType = 1;

    /**
     * Repricing cycle code: 1 one year, 2 three months, 3 six months, 5 five years; the picker
     * lists them in a different order, see onRepricingCycleSelected.
     */
    private int repricingCycleType = 1;

    /**
     * Null only until onCreate finishes; it is either the parcel from the intent or the default
     * built by initLoan, and every click handler dereferences it without a null check.
     */
    private Loan loan;

    /**
     * Read from the intent with -1 when absent; it is copied only into a newly built Loan, so an
     * edited Loan keeps its own asset id.
     */
    private long assetId;

    /**
     * 刷新商贷利息描述
     */
    private void refreshCommercialLoanInterestDesc() {
        // Converts the typed commercial rate into a ratio of the reference rate and stores that
        // ratio, not the typed percent, in the Loan. The reference is LoanManager kind 2 at the
        // first repayment time, or the current time if none is chosen yet; up to 60 periods uses
        // getInterestOne, more uses getInterestFive. Example: reference 4.0 and typed 4.4 give
        // ratio 1.1, shown as an increase of about 10%; typed 3.6 gives 0.9, a decrease of about
        // 10%. Empty or non-numeric text leaves both Loan and description unchanged.
        String interestStr = commercialLoanInterest.getText().toString();
        // 计算利率转换
        if (!TextUtils.isEmpty(interestStr)
                && MoneyFormatUtils.isNumeric(interestStr)) {
            LoanInterest loanInterest = LoanManager.getInstance().getInterest(2, loan.getFirstRepaymentTime() == 0 ? System.currentTimeMillis() : loan.getFirstRepaymentTime());
            double interest = loan.getPeriodsNum() <= 60 ? loanInterest.getInterestOne() : loanInterest.getInterestFive();
            double rate = MoneyFormatUtils.parseDoubleSafe(interestStr) / interest;
            loan.setCommercialLoanInterest(rate);
            commercialLoanInterestDesc.setVisibility(View.VISIBLE);
            // A ratio of exactly 1 takes the else branch and reads as a 0% decrease.
            if (rate > 1) {
                commercialLoanInterestDesc.setText(getString(R.string.loan_interest_desc, interest + "%", "上浮" + MoneyFormatUtils.roundTo2Decimals((rate - 1) * 100) + "%"));
            } else {
                commercialLoanInterestDesc.setText(getString(R.string.loan_interest_desc, interest + "%", "下调" + MoneyFormatUtils.roundTo2Decimals((1 - rate) * 100) + "%"));
            }
        }
    }

    /**
     * 根据利率类型刷新布局显隐（商贷）
     */
    private void refreshInterestTypeLayouts() {
        // Touches only the rows that depend on rate type: fixed shows the rate input and the
        // yearly adjustment month; LPR shows the LPR rate, repricing date and repricing cycle
        // instead. It does not read loanType. When it runs after refreshLoanTypeLayouts, its
        // choice is the one that remains for the rows both methods set.
        if (interestType == 1) {
            commercialLoanInterestLayout.setVisibility(View.VISIBLE);
            lprAddNumLayout.setVisibility(View.GONE);
            repricingDateLayout.setVisibility(View.GONE);
            repricingCycleLayout.setVisibility(View.GONE);
            adjustInterestDateLayout.setVisibility(View.VISIBLE);
        } else {
            commercialLoanInterestLayout.setVisibility(View.GONE);
            lprAddNumLayout.setVisibility(View.VISIBLE);
            repricingDateLayout.setVisibility(View.VISIBLE);
            repricingCycleLayout.setVisibility(View.VISIBLE);
            adjustInterestDateLayout.setVisibility(View.GONE);
        }
    }

    private void initLoan() {
        // Must run after showLoanInfo, so it only builds a Loan when none came with the intent;
        // the int fields still hold their defaults at that point.
        if (loan == null) {
            loan = new Loan();
            loan.setLoanType(loanType);
            loan.setInterestType(interestType);
            loan.setRepaymentType(repaymentType);
            loan.setRepricingCycleType(repricingCycleType);
            loan.setAdjustInterestMonth(1);
            loan.setRepricingDate("1月1日");
            // -1000 marks a rate not yet entered: btnNext rejects it, and showLoanInfo skips
            // filling that field.
            loan.setCommercialLoanInterest(-1000);
            loan.setProvidentFundLoanInterest(-1000);
            loan.setLprAddNum(-1000);
            loan.setAssetId(assetId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_home_loan;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assetId = getIntent().getLongExtra("assetId", -1);
        loan = getIntent().getParcelableExtra(Loan.class.getSimpleName());
        // Views are bound before showLoanInfo writes to them. showLoanInfo runs before initLoan so
        // that a still-null loan means add mode, where only the default labels are applied.
        ButterKnife.bind(this);
        showLoanInfo();
        initLoan();
        ItemMigrationAction.initInterests();
    }

    /**
     * 根据当前 loanType / interestType 刷新布局显隐
     */
    private void refreshLoanTypeLayouts() {
        // Shows the amount and rate rows for the chosen kind. Commercial shows only commercial
        // rows plus the rate-type picker; provident fund shows only provident-fund rows and the
        // adjustment month; combined shows both. The nested interestType branches repeat
        // refreshInterestTypeLayouts for the kinds that have a commercial part.
        if (loanType == 1) {
            commercialLoanNumLayout.setVisibility(View.VISIBLE);
            providentFundLoanNumLayout.setVisibility(View.GONE);
            providentFundLoanInterestLayout.setVisibility(View.GONE);
            commercialLoanInterestTypeLayout.setVisibility(View.VISIBLE);
            if (interestType == 1) {
                commercialLoanInterestLayout.setVisibility(View.VISIBLE);
                lprAddNumLayout.setVisibility(View.GONE);
                repricingDateLayout.setVisibility(View.GONE);
                repricingCycleLayout.setVisibility(View.GONE);
                adjustInterestDateLayout.setVisibility(View.VISIBLE);
            } else {
                commercialLoanInterestLayout.setVisibility(View.GONE);
                lprAddNumLayout.setVisibility(View.VISIBLE);
                repricingDateLayout.setVisibility(View.VISIBLE);
                repricingCycleLayout.setVisibility(View.VISIBLE);
                adjustInterestDateLayout.setVisibility(View.GONE);
            }
        } else if (loanType == 2) {
            commercialLoanNumLayout.setVisibility(View.GONE);
            providentFundLoanNumLayout.setVisibility(View.VISIBLE);
            providentFundLoanInterestLayout.setVisibility(View.VISIBLE);
            commercialLoanInterestLayout.setVisibility(View.GONE);
            commercialLoanInterestTypeLayout.setVisibility(View.GONE);
            lprAddNumLayout.setVisibility(View.GONE);
            repricingDateLayout.setVisibility(View.GONE);
            repricingCycleLayout.setVisibility(View.GONE);
            adjustInterestDateLayout.setVisibility(View.VISIBLE);
        } else {
            commercialLoanNumLayout.setVisibility(View.VISIBLE);
            providentFundLoanNumLayout.setVisibility(View.VISIBLE);
            providentFundLoanInterestLayout.setVisibility(View.VISIBLE);
            commercialLoanInterestTypeLayout.setVisibility(View.VISIBLE);
            if (interestType == 1) {
                commercialLoanInterestLayout.setVisibility(View.VISIBLE);
                lprAddNumLayout.setVisibility(View.GONE);
                repricingDateLayout.setVisibility(View.GONE);
                repricingCycleLayout.setVisibility(View.GONE);
                adjustInterestDateLayout.setVisibility(View.VISIBLE);
            } else {
                commercialLoanInterestLayout.setVisibility(View.GONE);
                lprAddNumLayout.setVisibility(View.VISIBLE);
                repricingDateLayout.setVisibility(View.VISIBLE);
                repricingCycleLayout.setVisibility(View.VISIBLE);
                adjustInterestDateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新LPR加点描述
     */
    private void refreshLprAddNumDesc() {
        // Stores the LPR-based rate as an offset in basis points from the reference LPR
        // (LoanManager kind 3), not as the typed rate, using the same date and period rules as the
        // commercial rate. Example: reference 3.85 and typed 4.2 give (4.2 − 3.85) × 100 = 35,
        // shown as 加点 35. Typed 3.65 gives −20, shown as 减点 20 because Math.abs drops the sign. An
        // offset of exactly 0 takes the else branch.
        String interestStr = lprAddNum.getText().toString();
        // 计算利率转换
        if (!TextUtils.isEmpty(interestStr)
                && MoneyFormatUtils.isNumeric(interestStr)) {
            LoanInterest loanInterest = LoanManager.getInstance().getInterest(3, loan.getFirstRepaymentTime() == 0 ? System.currentTimeMillis() : loan.getFirstRepaymentTime());
            double interest = loan.getPeriodsNum() <= 60 ? loanInterest.getInterestOne() : loanInterest.getInterestFive();
            double rate = (MoneyFormatUtils.parseDoubleSafe(interestStr) - interest) * 100;
            loan.setLprAddNum(rate);
            lprAddNumDesc.setVisibility(View.VISIBLE);
            if (rate > 0) {
                lprAddNumDesc.setText(getString(R.string.loan_interest_desc, interest + "%", "LPR加点" + Math.abs(MoneyFormatUtils.roundTo2Decimals(rate))));
            } else {
                lprAddNumDesc.setText(getString(R.string.loan_interest_desc, interest + "%", "LPR减点" + Math.abs(MoneyFormatUtils.roundTo2Decimals(rate))));
            }
        }
    }

    /**
     * 刷新公积金利息描述
     */
    private void refreshProvidentFundLoanInterestDesc() {
        // Same ratio conversion as the commercial rate, but against LoanManager kind 1. For
        // example, reference 3.25 and typed 3.575 store 1.1; typed 3.25 stores 1, which falls into
        // the else branch as a 0% decrease.
        String interestStr = providentFundLoanInterest.getText().toString();
        // 计算利率转换
        if (!TextUtils.isEmpty(interestStr)
                && MoneyFormatUtils.isNumeric(interestStr)) {
            LoanInterest loanInterest = LoanManager.getInstance().getInterest(1, loan.getFirstRepaymentTime() == 0 ? System.currentTimeMillis() : loan.getFirstRepaymentTime());
            double interest = loan.getPeriodsNum() <= 60 ? loanInterest.getInterestOne() : loanInterest.getInterestFive();
            double rate = MoneyFormatUtils.parseDoubleSafe(interestStr) / interest;
            loan.setProvidentFundLoanInterest(rate);
            providentFundLoanInterestDesc.setVisibility(View.VISIBLE);
            if (rate > 1) {
                providentFundLoanInterestDesc.setText(getString(R.string.loan_interest_desc, interest + "%", "上浮" + MoneyFormatUtils.roundTo2Decimals((rate - 1) * 100) + "%"));
            } else {
                providentFundLoanInterestDesc.setText(getString(R.string.loan_interest_desc, interest + "%", "下调" + MoneyFormatUtils.roundTo2Decimals((1 - rate) * 100) + "%"));
            }
        }
    }

    private void showLoanInfo() {
        if (loan != null) {
            // Edit mode starts here: the title changes, and the delete button is shown only in
            // this branch.
            title.setText("编辑房贷");
            btnDelete.setVisibility(View.VISIBLE);
            btnTip.setVisibility(View.GONE);
            // The type codes are copied from the Loan into the fields so the label switches and
            // layout refreshes below reflect the stored loan, not the defaults.
            loanType = loan.getLoanType();
            interestType = loan.getInterestType();
            repaymentType = loan.getRepaymentType();
            repricingCycleType = loan.getRepricingCycleType();

            commercialLoanNum.setText(MoneyFormatUtils.formatDecimal(loan.getCommercialLoanNum(), 6));
            providentFundLoanNum.setText(MoneyFormatUtils.formatDecimal(loan.getProvidentFundLoanNum(), 6));
            adjustInterestDate.setText("每年" + loan.getAdjustInterestMonth() + "月");
            periodsNum.setText(loan.getPeriodsNum() + "");

            // 显示公积金贷款利率
            if (loan.getProvidentFundLoanInterest() != -1000) {
                // Reverses the stored ratio for display: ratio 1.1 times reference 3.25 shows
                // 3.575, passing 5 as the decimal count. The following refresh call parses that
                // text and divides again, rewriting the ratio and filling the description.
                LoanInterest loanInterest = LoanManager.getInstance().getInterest(1, loan.getFirstRepaymentTime());
                if (loan.getPeriodsNum() <= 60) {
                    providentFundLoanInterest.setText(MoneyFormatUtils.formatDecimal(loan.getProvidentFundLoanInterest() * loanInterest.getInterestOne(), 5));
                } else {
                    providentFundLoanInterest.setText(MoneyFormatUtils.formatDecimal(loan.getProvidentFundLoanInterest() * loanInterest.getInterestFive(), 5));
                }
                refreshProvidentFundLoanInterestDesc();
            }

            // 显示商业贷款利率
            if (loan.getCommercialLoanInterest() != -1000) {
                // Same reversal for the commercial ratio, using the kind 2 reference and the same
                // 60-period split.
                LoanInterest loanInterest = LoanManager.getInstance().getInterest(2, loan.getFirstRepaymentTime());
                if (loan.getPeriodsNum() <= 60) {
                    commercialLoanInterest.setText(MoneyFormatUtils.formatDecimal(loan.getCommercialLoanInterest() * loanInterest.getInterestOne(), 5));
                } else {
                    commercialLoanInterest.setText(MoneyFormatUtils.formatDecimal(loan.getCommercialLoanInterest() * loanInterest.getInterestFive(), 5));
                }
                refreshCommercialLoanInterestDesc();
            }

            // 显示LPR加点
            if (loan.getLprAddNum() != -1000) {
                // Reverses the basis-point offset: 35 / 100 + 3.85 puts 4.2 back in the field.
                // refreshLprAddNumDesc then recomputes the offset from that text.
                LoanInterest loanInterest = LoanManager.getInstance().getInterest(3, loan.getFirstRepaymentTime());
                if (loan.getPeriodsNum() <= 60) {
                    lprAddNum.setText(MoneyFormatUtils.formatDecimal(loan.getLprAddNum() / 100 + loanInterest.getInterestOne(), 5));
                } else {
                    lprAddNum.setText(MoneyFormatUtils.formatDecimal(loan.getLprAddNum() / 100 + loanInterest.getInterestFive(), 5));
                }
                refreshLprAddNumDesc();
            }

            repricingDate.setText(loan.getRepricingDate());
            // Maps the stored cycle code to its label; any code other than 1, 2 or 3 shows 5年. The
            // switch further down sets the same label again from repricingCycleType.
            if (loan.getRepricingCycleType() == 1) {
                repricingCycle.setText("1年");
            } else if (loan.getRepricingCycleType() == 2) {
                repricingCycle.setText("3个月");
            } else if (loan.getRepricingCycleType() == 3) {
                repricingCycle.setText("6个月");
            } else {
                repricingCycle.setText("5年");
            }

            firstRepaymentTime.setText(TimeUtils.millis2String(loan.getFirstRepaymentTime(), "yyyy年MM月dd日"));

            // 根据选择的类型显示布局
            refreshLoanTypeLayouts();
            refreshInterestTypeLayouts();
        }

        // 贷款类型显示
        switch (loanType) {
            case 1:
                loanTypeView.setText("商业贷款");
                break;
            case 2:
                loanTypeView.setText("公积金贷款");
                break;
            case 3:
                loanTypeView.setText("组合贷款");
                break;
        }
        // 利率类型显示
        switch (interestType) {
            case 1:
                commercialLoanInterestType.setText("固定利率");
                break;
            case 2:
                commercialLoanInterestType.setText("LPR利率");
                break;
        }
        // 还本类型显示
        switch (repaymentType) {
            case 1:
                repaymentTypeView.setText("等额本息");
                break;
            case 2:
                repaymentTypeView.setText("等额本金");
                break;
        }

        // 定价周期
        switch (repricingCycleType) {
            case 1:
                repricingCycle.setText("1年");
                break;
            case 5:
                repricingCycle.setText("5年");
                break;
            case 3:
                repricingCycle.setText("6个月");
                break;
            case 2:
                repricingCycle.setText("3个月");
                break;
            default:
                break;
        }

        // For a new loan this is the only layout refresh, and because interestType defaults to 2
        // it shows the LPR rows.
        refreshLoanTypeLayouts();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.btn_next)
    void btnNext() {
        // Checks run in a fixed order and stop at the first failure, passing its message to
        // ToastUtils.showShort. A zero period count or first repayment time means not set, a zero amount
        // counts as missing, and -1000 marks a missing rate. The commercial branch checks the
        // fixed rate or the LPR offset according to interestType. Combined loans (3) pass through
        // both branches.
        if (loan.getPeriodsNum() == 0) {
            ToastUtils.showShort("请输入贷款期数");
            return;
        }
        if (loan.getFirstRepaymentTime() == 0) {
            ToastUtils.showShort("请输入首次还款时间");
            return;
        }
        // 金额需要输入
        if (loan.getLoanType() == 1 || loan.getLoanType() == 3) {
            if (loan.getCommercialLoanNum() == 0) {
                ToastUtils.showShort("请输入商业贷款金额");
                return;
            }
            if (loan.getInterestType() == 1) {
                if (loan.getCommercialLoanInterest() == -1000) {
                    ToastUtils.showShort("请输入商业贷款利率");
                    return;
                }
            } else {
                if (loan.getLprAddNum() == -1000) {
                    ToastUtils.showShort("请输入LPR利率");
                    return;
                }
            }
        }
        if (loan.getLoanType() == 2 || loan.getLoanType() == 3) {
            if (loan.getProvidentFundLoanNum() == 0) {
                ToastUtils.showShort("请输入公积金贷款金额");
                return;
            }
            if (loan.getProvidentFundLoanInterest() == -1000) {
                ToastUtils.showShort("请输入公积金贷款利率");
                return;
            }
        }
        // The Loan travels as a Parcelable under the same key onCreate reads; nothing is persisted
        // by this screen.
        Bundle bundle = new Bundle();
        bundle.putParcelable(Loan.class.getSimpleName(), loan);
        ActivityLauncher.startActivityWithExtras(this, HomeLoanConfirmActivity.class, bundle);
    }

    @OnClick(R.id.btn_delete)
    void btnDelete() {
        // Deletes the Loan received through the intent, which is the only case where showLoanInfo
        // made this button visible. LoanManager is then asked to reload, ActivityUtils.finishActivity is called
        // with HomeLoanInfoActivity, and this screen finishes.
        LoanRepository.deleteLoan2(loan);
        LoanManager.getInstance().reloadAsync();
        ActivityUtils.finishActivity(HomeLoanInfoActivity.class);
        finish();
    }

    @OnClick(R.id.commercial_loan_num_layout)
    void commercialLoanNumLayout() {
        // The prompt asks for the amount in units of ten thousand yuan (万元), and the parsed number
        // is stored in that unit. Non-numeric input is dropped without any message.
        BottomEditDialog bottomEditDialog = new BottomEditDialog(this, "商业贷款金额", "", "请输入商业贷款金额，单位万元", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        bottomEditDialog.setSaveVisible(true).setCallback(new BottomEditDialog.BottomEditListener() {
            @Override
            public void onSave(String value) {
                if (MoneyFormatUtils.isNumeric(value)) {
                    commercialLoanNum.setText(value);
                    loan.setCommercialLoanNum(MoneyFormatUtils.parseDoubleSafe(value));
                }
            }

            @Override
            public void onDismiss(String value) {

            }
        }).show();
    }

    @OnClick(R.id.provident_fund_loan_num_layout)
    void providentFundLoanNumLayout() {
        // Same flow as the commercial amount, writing the provident fund amount instead.
        BottomEditDialog bottomEditDialog = new BottomEditDialog(this, "公积金贷款金额", "", "请输入公积金贷款金额，单位万元", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        bottomEditDialog.setSaveVisible(true).setCallback(new BottomEditDialog.BottomEditListener() {
            @Override
            public void onSave(String value) {
                if (MoneyFormatUtils.isNumeric(value)) {
                    providentFundLoanNum.setText(value);
                    loan.setProvidentFundLoanNum(MoneyFormatUtils.parseDoubleSafe(value));
                }
            }

            @Override
            public void onDismiss(String value) {

            }
        }).show();
    }

    @OnClick(R.id.commercial_loan_interest_layout)
    void commercialLoanInterestLayout() {
        // The period count must be set first because the rate conversion chooses getInterestOne or
        // getInterestFive by period count.
        if (loan.getPeriodsNum() == 0) {
            ToastUtils.showShort("请先设置贷款年限");
            return;
        }
        BottomEditDialog bottomEditDialog = new BottomEditDialog(this, "商贷利率", "", "请输入商贷利率，范围0-100", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        bottomEditDialog.setSaveVisible(true).setCallback(new BottomEditDialog.BottomEditListener() {
            @Override
            public void onSave(String value) {
                if (MoneyFormatUtils.isNumeric(value)) {
                    double interest = MoneyFormatUtils.parseDoubleSafe(value);
                    // The 0 to 100 range applies to the typed percent before conversion.
                    // Out-of-range input keeps the old text and stored ratio. Non-numeric input is
                    // ignored with no message.
                    if (interest >= 0 && interest <= 100) {
                        commercialLoanInterest.setText(value);
                        refreshCommercialLoanInterestDesc();
                    } else {
                        ToastUtils.showShort("请输入0-100");
                    }
                }
            }

            @Override
            public void onDismiss(String value) {

            }
        }).show();
    }

    @OnClick(R.id.provident_fund_loan_interest_layout)
    void providentFundLoanInterestLayout() {
        // Same period precondition as the commercial rate, for the same reason.
        if (loan.getPeriodsNum() == 0) {
            ToastUtils.showShort("请先设置贷款年限");
            return;
        }
        BottomEditDialog bottomEditDialog = new BottomEditDialog(this, "公积金利率", "", "请输入公积金利率，范围0-100", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        bottomEditDialog.setSaveVisible(true).setCallback(new BottomEditDialog.BottomEditListener() {
            @Override
            public void onSave(String value) {
                if (MoneyFormatUtils.isNumeric(value)) {
                    double interest = MoneyFormatUtils.parseDoubleSafe(value);
                    // Same range rule; the conversion itself happens in
                    // refreshProvidentFundLoanInterestDesc.
                    if (interest >= 0 && interest <= 100) {
                        providentFundLoanInterest.setText(value);
                        refreshProvidentFundLoanInterestDesc();
                    } else {
                        ToastUtils.showShort("请输入0-100");
                    }
                }
            }

            @Override
            public void onDismiss(String value) {

            }
        }).show();
    }

    @OnClick(R.id.periods_num_layout)
    void periodsNumLayout() {
        // The hint asks for a count of months, for example 360 for 30 years.
        BottomEditDialog bottomEditDialog = new BottomEditDialog(this, "贷款期数", "", "具体期数，例如30年请填360", InputType.TYPE_CLASS_NUMBER);
        bottomEditDialog.setSaveVisible(true).setCallback(new BottomEditDialog.BottomEditListener() {
            @Override
            public void onSave(String value) {
                // The pattern accepts an optional minus sign followed by a number without leading
                // zeros, or a bare 0. The 1 to 360 check below then rejects 0 and negatives with a
                // message.
                if (value.matches("^(-?[1-9]\\d*)|0$")) {
                    int num;
                    try {
                        num = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        num = 0;
                    }
                    if (num >= 1 && num <= 360) {
                        periodsNum.setText(value);
                        // The period count is stored before the three refreshes because each one
                        // reads it to pick the one-year or five-year reference. Crossing 60, for
                        // example from 60 to 61, therefore changes the stored ratio or offset for
                        // the same typed rate.
                        loan.setPeriodsNum(num);
                        // 重新计算利率转换
                        refreshProvidentFundLoanInterestDesc();
                        refreshCommercialLoanInterestDesc();
                        refreshLprAddNumDesc();
                    } else {
                        ToastUtils.showShort("请输入1-360");
                    }
                }
            }

            @Override
            public void onDismiss(String value) {

            }
        }).show();
    }

    @OnClick(R.id.loan_type_layout)
    void loanTypeLayout() {
        // 底部对话框列表
        ArrayList<String> types = new ArrayList<>();
        types.add("商业贷款");
        types.add("公积金贷款");
        types.add("组合贷款");
        CommonListDialog listDialog = CommonListDialog.newInstance(types);
        // The position is the list index: 0 commercial, 1 provident fund, 2 combined.
        listDialog.setListener(position -> {
            onLoanTypeSelected(position);
        });
        listDialog.show(getSupportFragmentManager(), "loan_type");
    }

    /**
     * 贷款类型选择回调处理
     */
    private void onLoanTypeSelected(int position) {
        // Any position other than 0 or 1 is treated as combined. The refresh reads the loanType
        // field, so the Loan can be updated after it.
        if (position == 0) {
            loanTypeView.setText("商业贷款");
            loanType = 1;
        } else if (position == 1) {
            loanTypeView.setText("公积金贷款");
            loanType = 2;
        } else {
            loanTypeView.setText("组合贷款");
            loanType = 3;
        }
        refreshLoanTypeLayouts();
        loan.setLoanType(loanType);
    }

    @OnClick(R.id.commercial_loan_interest_type_layout)
    void commercialLoanInterestTypeLayout() {
        // 底部对话框列表
        ArrayList<String> types = new ArrayList<>();
        types.add("固定利率");
        types.add("LPR利率");
        CommonListDialog listDialog = CommonListDialog.newInstance(types);
        listDialog.setListener(position -> {
            onInterestTypeSelected(position);
        });
        listDialog.show(getSupportFragmentManager(), "repayment_type");
    }

    /**
     * 利率类型选择回调处理
     */
    private void onInterestTypeSelected(int position) {
        // Any non-zero position means LPR. Switching does not clear the other rate kind's stored
        // value; btnNext checks only the one matching interestType.
        if (position == 0) {
            commercialLoanInterestType.setText("固定利率");
            loan.setInterestType(1);
            interestType = 1;
        } else {
            commercialLoanInterestType.setText("LPR利率");
            loan.setInterestType(2);
            interestType = 2;
        }
        refreshInterestTypeLayouts();
    }

    /**
     * 首次还款时间选择回调处理
     */
    private void onFirstRepaymentTimeSelected(String dateStr, long time) {
        // The time is stored before the refreshes so their reference lookups use this date instead
        // of falling back to the current time.
        firstRepaymentTime.setText(TimeUtils.millis2String(time, "yyyy年MM月dd日"));
        loan.setFirstRepaymentTime(time);
        // 重新计算利率转换
        refreshProvidentFundLoanInterestDesc();
        refreshCommercialLoanInterestDesc();
        refreshLprAddNumDesc();
    }

    @OnClick(R.id.first_repayment_time_layout)
    void firstRepaymentTimeLayout() {
        // The picker opens on the current time; the chosen date replaces it through
        // onFirstRepaymentTimeSelected.
        ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(System.currentTimeMillis(), false, false);
        choiceDateDialog.setDateSelectListener((dateStr, time) -> {
            onFirstRepaymentTimeSelected(dateStr, time);
        });
        choiceDateDialog.show(getSupportFragmentManager(), "choiceDate");
    }


    @OnClick(R.id.repayment_type_layout)
    void repaymentTypeLayout() {
        // 底部对话框列表
        ArrayList<String> types = new ArrayList<>();
        types.add("等额本息");
        types.add("等额本金");
        CommonListDialog listDialog = CommonListDialog.newInstance(types);
        listDialog.setListener(position -> {
            onRepaymentTypeSelected(position);
        });
        listDialog.show(getSupportFragmentManager(), "repayment_type");
    }

    /**
     * 还本类型选择回调处理
     */
    private void onRepaymentTypeSelected(int position) {
        // Position 0 means equal installments (code 1); any other position means equal principal
        // (code 2).
        if (position == 0) {
            repaymentTypeView.setText("等额本息");
            repaymentType = 1;
        } else {
            repaymentTypeView.setText("等额本金");
            repaymentType = 2;
        }
        loan.setRepaymentType(repaymentType);
    }

    @OnClick(R.id.repayment_type_tip)
    void repaymentTypeTip() {
        // Display only: explains the two repayment methods and leaves the Loan unchanged.
        TipDialog tipDialog = new TipDialog();
        List<Tip> tips = new ArrayList<>();
        Tip tip;
        tip = new Tip("等额本息", "指在贷款期限内每月以相等的金额平均还贷款本金和利息的还款方法");
        tips.add(tip);
        tip = new Tip("等额本金", "指在贷款期限内按月偿还贷款利息和本金，" +
                "其中每月所还本金相等，利息每月按照剩余的总本金之和来计算");
        tips.add(tip);
        tipDialog.show(this, tips);
    }

    @OnClick(R.id.adjust_interest_date_layout)
    void adjustInterestDateLayout() {
        // The selected month text goes to onAdjustInterestMonthSelected, which shows it and stores
        // its number.
        ChoiceMonthDialog choiceMonthDialog = ChoiceMonthDialog.newInstance();
        choiceMonthDialog.setMonthListener(dateStr -> {
            // 调息日期回调处理
            onAdjustInterestMonthSelected(dateStr);
        });
        choiceMonthDialog.show(getSupportFragmentManager(), "choiceMonth");
    }

    @OnClick(R.id.adjust_interest_date_tip)
    void adjustInterestDateTip() {
        // Display only: explains the yearly adjustment month; nothing is stored.
        TipDialog tipDialog = new TipDialog();
        List<Tip> tips = new ArrayList<>();
        Tip tip;
        tip = new Tip("调息日期", "当央行的基准利率发生变化时，剩余的房贷本金、贷款期限和现行利率将重新计算月供，贷款时利率打折或上浮的折扣保持不变。\n" +
                "调息时间一般约定有两种：\n" +
                "1.每年的1月1日更新至现行利率；\n" +
                "2.放款对应月更新至现行利率；");
        tips.add(tip);
        tipDialog.show(this, tips);
    }

    /**
     * 调息日期选择回调处理
     */
    private void onAdjustInterestMonthSelected(String dateStr) {
        // Every 月 is removed before parsing, so a selection such as 3月 stores 3. Any other
        // non-digit text left in dateStr would make Integer.parseInt throw NumberFormatException.
        adjustInterestDate.setText("每年" + dateStr);
        loan.setAdjustInterestMonth(Integer.parseInt(dateStr.replace("月", "")));
    }

    @OnClick(R.id.tip)
    void tip() {
        // Display only. This button is reachable only in add mode, because showLoanInfo hides it
        // when editing.
        TipDialog tipDialog = new TipDialog();
        List<Tip> tips = new ArrayList<>();
        Tip tip;
        tip = new Tip("事项一", "新增房贷并不会影响总资产，房贷只为用户展示还款提醒及贷款信息");
        tips.add(tip);
        tip = new Tip("事项二", "部分银行房贷首期还款金额与公式计算不一致，可尝试按剩余本金和剩余期数进行添加");
        tips.add(tip);
        tip = new Tip("事项三", "对于固定利率转LPR利率导致的还款对不上，可尝试按剩余本金和剩余期数进行添加");
        tips.add(tip);
        tip = new Tip("事项四", "如要将房贷设置为资产，可单独创建一个信贷账户，手动输入剩余本金，并且按期进行还款");
        tips.add(tip);
        tip = new Tip("事项五", "如果使用了组合贷款，但贷款期数不一致，建议分两次独立添加房贷");
        tips.add(tip);
        tipDialog.show(this, tips);
    }

    @OnClick(R.id.repricing_date_layout)
    void repricingDateLayout() {
        // The picker offers a full date, but only the month and day are kept, in
        // onRepricingDateSelected.
        ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(System.currentTimeMillis(), false, false);
        choiceDateDialog.setDateSelectListener((dateStr, time) -> {
            // 重定价日期回调处理
            onRepricingDateSelected(dateStr, time);
        });
        choiceDateDialog.show(getSupportFragmentManager(), "choiceDate");
    }

    /**
     * 重定价日期选择回调处理
     */
    private void onRepricingDateSelected(String dateStr, long time) {
        // The year is dropped. Chosen dates are stored zero-padded, such as 01月01日, while the
        // initLoan default is written as 1月1日.
        String formatDate = TimeUtils.millis2String(time, "MM月dd日");
        repricingDate.setText(formatDate);
        loan.setRepricingDate(formatDate);
    }

    @OnClick(R.id.repricing_cycle_layout)
    void repricingCycleLayout() {
        // 底部对话框列表
        ArrayList<String> types = new ArrayList<>();
        types.add("3个月");
        types.add("6个月");
        types.add("1年");
        types.add("5年");
        CommonListDialog listDialog = CommonListDialog.newInstance(types);
        listDialog.setListener(position -> {
            onRepricingCycleSelected(position);
        });
        listDialog.show(getSupportFragmentManager(), "repayment_type");
    }

    /**
     * 定价周期选择回调处理
     */
    private void onRepricingCycleSelected(int position) {
        // The list order 3个月, 6个月, 1年, 5年 maps to codes 2, 3, 1, 5, the same codes showLoanInfo
        // turns back into labels. Any position above 2 is treated as five years.
        if (position == 0) {
            repricingCycle.setText("3个月");
            repricingCycleType = 2;
        } else if (position == 1) {
            repricingCycle.setText("6个月");
            repricingCycleType = 3;
        } else if (position == 2) {
            repricingCycle.setText("1年");
            repricingCycleType = 1;
        } else {
            repricingCycle.setText("5年");
            repricingCycleType = 5;
        }
        loan.setRepricingCycleType(repricingCycleType);
    }

    @OnClick(R.id.repricing_date_tip)
    void repricingDateTip() {
        // Display only: explains the repricing date choices.
        TipDialog tipDialog = new TipDialog();
        List<Tip> tips = new ArrayList<>();
        Tip tip;
        tip = new Tip("重定价日", "在重定价日按照最新的LPR水平重新计算利率。\n" +
                "一般有两种方式：\n" +
                "1.每年的1月1日重定价；\n" +
                "2.每年对应的贷款发放日重定价；");
        tips.add(tip);
        tipDialog.show(this, tips);
    }

    @OnClick(R.id.repricing_cycle_tip)
    void repricingCycleTip() {
        // Display only: explains the repricing cycle with a five-year example.
        TipDialog tipDialog = new TipDialog();
        List<Tip> tips = new ArrayList<>();
        Tip tip;
        tip = new Tip("定价周期", "下一轮重定价日距离上一次的时间。"
                + "例如定价周期为5年，上一次定价日为2020年1月1日，那么下一次定价日为2025年1月1日。" +
                "\n一般有1年和5年两种时限");
        tips.add(tip);
        tipDialog.show(this, tips);
    }

    //= ========================================================= LPR利率相关代码 ==================================================================

    @OnClick(R.id.lpr_add_num_layout)
    void lprAddNumLayout() {
        // The user types the full LPR-based rate in percent, and refreshLprAddNumDesc turns it
        // into the stored offset. Unlike the fixed-rate dialogs there is no period check here:
        // with periods still 0, the 0 <= 60 test picks the one-year reference.
        BottomEditDialog bottomEditDialog = new BottomEditDialog(this, "LPR利率", "", "请输入LPR利率，范围0-100", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        bottomEditDialog.setSaveVisible(true).setCallback(new BottomEditDialog.BottomEditListener() {
            @Override
            public void onSave(String value) {
                if (MoneyFormatUtils.isNumeric(value)) {
                    double interest = MoneyFormatUtils.parseDoubleSafe(value);
                    // The range applies to the typed rate, not the offset. Out-of-range input
                    // keeps the old text and stored offset.
                    if (interest >= 0 && interest <= 100) {
                        lprAddNum.setText(value);
                        refreshLprAddNumDesc();
                    } else {
                        ToastUtils.showShort("请输入0-100");
                    }
                }
            }

            @Override
            public void onDismiss(String value) {

            }
        }).show();
    }
}
