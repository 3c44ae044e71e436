/*
 * Loads this month's repayment totals and available funds in the background, then shows them in
 * three text views. onCreateView binds the views and hands loadDebtData to a cached executor.
 * loadDebtData reads repository, loan and credit-bill data off the main thread and computes three
 * numbers. It posts them to showDebtInfo on the main thread, the only method that touches the
 * views. The views must therefore be bound before the load starts, and all arithmetic stays on the
 * background thread.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.AssetFixedDepositAction;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.RepaymentCloseAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetFixedDeposit;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.entity.LoanInfo;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.manager.LoanManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.List;

public class AssetMoreDataDialog extends DialogFragment {

    /**
     * Bound by ButterKnife in onCreateView; written only by showDebtInfo, together with the two
     * fields below.
     */
    @BindView(R.id.month_debt)
    TextView monthDebt;
    @BindView(R.id.month_remain_debt)
    TextView monthRemainDebt;
    @BindView(R.id.can_use_num)
    TextView canUseNum;

    public static AssetMoreDataDialog newInstance() {
        return new AssetMoreDataDialog();
    }

    /**
     * Runs on the main thread through AppExecutors.postToMain. Available funds are the total
     * balance minus money still locked in fixed deposits: 10000 total with 3000 in deposits shows
     * 7000.
     */
    private void showDebtInfo(double monthDebtNumber, double monthRemainDebtNumber, double totalAssetNum, double fixedDepositNum) {
        monthDebt.setText("本月总还款：" + MoneyFormatUtils.formatMoneyCompact(monthDebtNumber));
        monthRemainDebt.setText("本月剩余待还：" + MoneyFormatUtils.formatMoneyCompact(monthRemainDebtNumber));
        canUseNum.setText("可使用资金：" + MoneyFormatUtils.formatMoneyCompact((totalAssetNum - fixedDepositNum)));
    }

    /**
     * Runs on a background thread. Only assets whose type is 2 contribute repayments, and every
     * amount is divided by that asset's currency rate before it is summed. monthDebtNumber sums
     * everything due up to the cutoff. monthRemainDebtNumber sums only the part not yet repaid.
     */
    private void loadDebtData() {
        List<Asset> assetList = AssetRepository.listFullNormalAssetsOfBook();
        double totalAssetNum = AssetRepository.sumPositiveBalanceOfCurrentBook();
        double monthDebtNumber = 0.0;
        double monthRemainDebtNumber = 0.0;
        // The cutoff passed to DateUtils is built from the current year and getMonth(now) - 1. The
        // start bound on the next line uses the same arguments, so both edges refer to the same
        // month.
        long lastMonthEndTime = DateUtils.getMonthEnd(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(System.currentTimeMillis()) - 1);
        long lastMonthStartTime = DateUtils.getMonthStart(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(System.currentTimeMillis()) - 1);
        for (Asset asset : assetList) {
            if (asset.getAssetType() == 2) {
                // 计算汇率
                double rate = 1;
                // The rate stays 1 unless multi-currency is on and the asset's currency is
                // non-empty and known to the symbol map. An unknown currency is therefore summed
                // unconverted.
                if (SettingAction.isMultiCurrencyEnabled()
                        && !TextUtils.isEmpty(asset.getCurrency())
                        && CurrencyAction.getSymbolMap().containsKey(asset.getCurrency())) {
                    rate = CurrencyAction.getRate(asset.getCurrency());
                }
                // 房贷
                LoanInfo loanInfo = LoanManager.getInstance().getUpcomingByAsset().get(asset.getAssetId());
                if (loanInfo != null) {
                    // A loan counts only when the value from its yyyy年MM月dd日 date is at or before
                    // the cutoff. With commercial 3000, provident 2000 and rate 1, it adds 5000 to
                    // the total.
                    if (TimeUtils.string2Millis(loanInfo.getDate(), "yyyy年MM月dd日") <= lastMonthEndTime) {
                        // The same 5000 is also added to the remaining amount, but only when no
                        // repayment-close record of type 2 exists for the key built from the
                        // loan's asset id and date.
                        if (RepaymentCloseAction.countRepaymentClose(2, loanInfo.getAssetId() + loanInfo.getDate()) == 0) {
                            monthRemainDebtNumber += (loanInfo.getCommercialLoanNumber() + loanInfo.getProvidentFundLoanNumber()) / rate;
                        }
                        monthDebtNumber += (loanInfo.getCommercialLoanNumber() + loanInfo.getProvidentFundLoanNumber()) / rate;
                    }
                }
                // 信用卡账单
                List<CreditBill> creditBillList = CreditBillManager.getInstance().getCreditBills(asset);
                if (creditBillList != null && creditBillList.size() > 0) {
                    for (CreditBill creditBill : creditBillList) {
                        LogUtils.e("sssss", creditBill.getRepaymentDay(), TimeUtils.string2Millis(creditBill.getRepaymentDay(), "yyyy-MM-dd"), lastMonthEndTime, creditBill.getRemindNumber());
                        // Bills due after the cutoff are skipped but do not end the loop. Only the
                        // break condition below stops it.
                        if (TimeUtils.string2Millis(creditBill.getRepaymentDay(), "yyyy-MM-dd") <= lastMonthEndTime) {
                            // 还款日是本月或者小于本月，并且待还大于0
                            if (creditBill.getRemindNumber() > 0) {
                                monthRemainDebtNumber += (creditBill.getRemindNumber() / rate);
                                monthDebtNumber += (creditBill.getNumber() / rate);
                            } else {
                                // 待还款等于0且是本月需要还款的账单
                                if (DateUtils.isSameMonth(TimeUtils.string2Millis(creditBill.getRepaymentDay(), "yyyy-MM-dd"))) {
                                    monthDebtNumber += (creditBill.getNumber() / rate);
                                }
                            }
                        }
                        // Stops scanning this asset's bills at the first one dated before the
                        // start bound with nothing left to repay. Bills after it in the list are
                        // not counted, whatever their amounts.
                        if (TimeUtils.string2Millis(creditBill.getRepaymentDay(), "yyyy-MM-dd") < lastMonthStartTime && creditBill.getRemindNumber() <= 0) {
                            break;
                        }
                    }
                }
            }
        }
        // Effectively final copies are needed so the values can be captured by the main-thread
        // lambda below.
        double finalMonthDebtNumber = monthDebtNumber;
        double finalMonthRemainDebtNumber = monthRemainDebtNumber;
        // 定期中的资产
        double fixedDepositNum = 0;
        List<AssetFixedDeposit> fixedDepositList = AssetFixedDepositAction.listFixedDepositsForBook();
        if (fixedDepositList != null && !fixedDepositList.isEmpty()) {
            for (AssetFixedDeposit fixedDeposit : fixedDepositList) {
                long startTime = fixedDeposit.getStartTime();
                // A term unit of 年 adds whole years. Any other unit is treated as months. A
                // 6-month deposit started 2 months ago still counts, while one started 7 months
                // ago has matured and is excluded.
                long endTime = "年".equals(fixedDeposit.getTermUnit())
                        ? DateUtils.addYearsAtDayStart(startTime, fixedDeposit.getDepositTerm())
                        : DateUtils.shiftMonths(startTime, fixedDeposit.getDepositTerm());
                // A deposit ending exactly at the start of today counts as matured, because the
                // comparison is strict.
                if (endTime > DateUtils.getStartOfDayOf(System.currentTimeMillis())) {
                    fixedDepositNum += fixedDeposit.getDepositNum();
                }
            }
        }
        double finalFixedDepositNum = fixedDepositNum;
        // 显示账户数据
        AppExecutors.postToMain(() -> showDebtInfo(finalMonthDebtNumber, finalMonthRemainDebtNumber, totalAssetNum, finalFixedDepositNum));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_asset_more_data, container, false);
        ButterKnife.bind(this, view);
        // The load starts only after ButterKnife.bind, since showDebtInfo writes to the bound
        // views.
        AppExecutors.executeCached(this::loadDebtData);
        return view;
    }

    @Override
    public void onResume() {
        // Window size and cancel behaviour are applied on every resume, before super.onResume.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }


}
