/*
 * Shows extra statistics for a time range in a collapsible layout whose visibility the arrow
 * toggles. updateStatistics records the requested range in volatile fields and hands
 * computeStatistics to a background executor. That method queries the bill, transfer, lend, stock,
 * reimbursement and refund stores and builds a fee and discount breakdown text. Results are posted
 * back to the main thread and dropped if a newer range has been requested since. Otherwise
 * applyStatistics writes them into the bound TextViews. The breakdown from the last accepted
 * result feeds the popup shown when the service-cost row is tapped.
 */
package com.welrovel.bill.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.Refund;
import com.welrovel.bill.database.entity.Reimbursement;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.RefundInfo;
import com.welrovel.bill.popup.TipPopupManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.List;

public class StatisticsMoreInfoManager {
    /**
     * ButterKnife.bind in the constructor fills these fields from views inside the passed layout.
     * Every id here must exist there, or binding throws.
     */
    @BindView(R.id.day_pay_num)
    public TextView dayPayView;
    @BindView(R.id.day_income_num)
    public TextView dayIncomeView;
    @BindView(R.id.day_balance_num)
    public TextView dayBalanceView;
    @BindView(R.id.day_pay_num_title)
    public TextView dayPayTitle;
    @BindView(R.id.day_income_num_title)
    public TextView dayIncomeTitle;
    @BindView(R.id.day_balance_num_title)
    public TextView dayBalanceTitle;
    @BindView(R.id.transfer_num)
    public TextView transferView;
    @BindView(R.id.repayment_num)
    public TextView repaymentView;
    @BindView(R.id.collection_num)
    public TextView collectionView;
    @BindView(R.id.borrow_num)
    public TextView borrowView;
    @BindView(R.id.lend_num)
    public TextView lendView;
    @BindView(R.id.service_cost_num)
    public TextView serviceCostView;
    @BindView(R.id.reimbursement_num)
    public TextView reimbursementView;
    @BindView(R.id.reimbursement_do_num)
    public TextView reimbursementDoView;
    @BindView(R.id.reimbursement_not_do_num)
    public TextView reimbursementNotDoView;
    @BindView(R.id.refund_num)
    public TextView refundView;
    @BindView(R.id.refund_income_num)
    public TextView refundIncomeView;
    @BindView(R.id.refund_pay_num)
    public TextView refundPayView;
    @BindView(R.id.pay_discount_num)
    public TextView payDiscountView;
    @BindView(R.id.income_discount_num)
    public TextView incomeDiscountView;

    private Activity activity;
    private LinearLayout layout;
    ImageView arrow;
    /**
     * Fee and discount breakdown from the last accepted result. It stays null until the first
     * result arrives. It is empty when every listed component is zero, and then tapping the
     * service-cost row does nothing.
     */
    String detailText;
    /**
     * These hold the most recent requested range and mode. A finished computation compares its own
     * arguments against them to tell whether it is stale. They are volatile so a write from the
     * caller is seen by the check on the main thread.
     */
    private volatile long requestStartTime;
    private volatile long requestEndTime;
    private volatile boolean requestCurrentYear;

    public StatisticsMoreInfoManager(Activity activity, LinearLayout layout, ImageView arrowView) {
        this.layout = layout;
        arrow = arrowView;
        this.activity = activity;
        // Binds the annotated fields and the service-cost click handler against views under
        // layout. It must run before any other method touches the views.
        ButterKnife.bind(this, layout);
        // Tapping the arrow opens or closes the panel.
        arrowView.setOnClickListener(v -> toggleLayout(layout, arrowView, v));
    }

    /**
     * A visible layout is hidden and gets the downward arrow. Otherwise the layout is shown with
     * the upward arrow, so GONE and INVISIBLE both count as closed.
     */
    private static void toggleLayout(LinearLayout layout, ImageView arrow, View view) {
        if (layout.getVisibility() == View.VISIBLE) {
            layout.setVisibility(View.GONE);
            arrow.setImageResource(R.mipmap.ic_bottom_small);
        }
        else {
            layout.setVisibility(View.VISIBLE);
            arrow.setImageResource(R.mipmap.ic_top_small);
        }
    }

    /**
     * 更新统计数据
     *
     * @param startTime 开始时间戳（单位：ms）
     * @param endTime   结束时间戳（单位：ms）
     */
    @SuppressLint("SetTextI18n")
    public void updateStatistics(long startTime, long endTime, boolean currentYear) {
        // The database reads run in the background; results are applied on the main thread only
        // when they belong to the most recently requested range.
        requestStartTime = startTime;
        requestEndTime = endTime;
        requestCurrentYear = currentYear;
        // Each call starts a new task. Earlier tasks still run to completion, but the check in
        // computeStatistics discards their results.
        AppExecutors.executeCached(() -> computeStatistics(startTime, endTime, currentYear));
    }

    /**
     * 计算统计数据并应用到UI
     */
    private void computeStatistics(long startTime, long endTime, boolean currentYear) {
        // 统计数据
        BillAmount billAmount = BillAmountManager.getBillAmount(startTime, endTime);

        // 天数
        int dayCount;
        // When now lies strictly inside the range, days are counted only up to now, so an
        // unfinished range is averaged over elapsed days. Example: a range that started 1.5 days
        // ago and ends in the future gives ceil(1.5) = 2. A finished 30-day range gives 30.
        if (endTime > System.currentTimeMillis() && System.currentTimeMillis() > startTime) {
            dayCount = (int) Math.ceil((System.currentTimeMillis() - startTime) / (1000.0 * 60 * 60 * 24));
        } else {
            dayCount = (int) Math.ceil((endTime - startTime) / (1000.0 * 60 * 60 * 24));
        }

        // 优惠金额
        double payDiscount = BillDao.getDiscountBetween(startTime, endTime);
        // Pay-side and income-side discount totals, shown unchanged in the two discount rows.
        double incomeDiscount = BillDao.sumDiscountBetween(startTime, endTime);

        // Transfer total summed as absolute costs over the range.
        double transfer = TransferDao.sumAbsCostInRange(startTime, endTime);
        // The same lend query with type codes 4, 2, 3 and 1 supplies the repayment, collection,
        // borrow and lend totals.
        double repayment = LendDao.sumNumberByTypeInRange(startTime, endTime, 4);
        double collection = LendDao.sumNumberByTypeInRange(startTime, endTime, 2);
        double borrow = LendDao.sumNumberByTypeInRange(startTime, endTime, 3);
        double lend = LendDao.sumNumberByTypeInRange(startTime, endTime, 1);
        double serviceCost = StockInfoDb.getServiceChargeInRange(startTime, endTime);
        // Combined charge figure made of transfer service charges, the lend interest difference
        // and the stock service charge. applyStatistics receives it as serviceCost and shows it
        // with its sign inverted.
        double allTransfer = TransferDao.sumServiceChargeInRange(startTime, endTime) + LendDao.sumInterestDifference(startTime, endTime) + serviceCost;

        StringBuilder detail = new StringBuilder();
        // Each block queries its fee and discount split only when its total is non-zero, and
        // appends a line only for a non-zero part. The breakdown therefore lists just the
        // components that contributed.
        if (transfer != 0) {
            // The true and false arguments select the two service-charge directions, written as
            // the fee line and the discount line respectively.
            double transferFees = TransferDao.sumServiceChargeByDirection(startTime, endTime, true);
            double transferDiscount = TransferDao.sumServiceChargeByDirection(startTime, endTime, false);
            if (transferFees != 0) {
                detail.append("转账手续费：").append(MoneyFormatUtils.formatDecimal2(transferFees)).append("\n");
            }
            if (transferDiscount != 0) {
                detail.append("转账优惠：").append(MoneyFormatUtils.formatDecimal2(transferDiscount)).append("\n");
            }
        }

        if (repayment != 0) {
            double repaymentFees = LendDao.sumInterestByType(startTime, endTime, 4, true);
            double repaymentDiscount = LendDao.sumInterestByType(startTime, endTime, 4, false);
            if (repaymentFees != 0) {
                detail.append("还款手续费：").append(MoneyFormatUtils.formatDecimal2(repaymentFees)).append("\n");
            }
            if (repaymentDiscount != 0) {
                detail.append("还款优惠：").append(MoneyFormatUtils.formatDecimal2(repaymentDiscount)).append("\n");
            }
        }

        if (serviceCost != 0) {
            detail.append("理财手续费：").append(MoneyFormatUtils.formatDecimal2(serviceCost)).append("\n");
        }

        if (collection != 0) {
            double collectionFees = LendDao.sumInterestByType(startTime, endTime, 2, true);
            double collectionDiscount = LendDao.sumInterestByType(startTime, endTime, 2, false);
            if (collectionFees != 0) {
                detail.append("收款利息：").append(MoneyFormatUtils.formatDecimal2(collectionFees)).append("\n");
            }
            if (collectionDiscount != 0) {
                detail.append("收款优惠：").append(MoneyFormatUtils.formatDecimal2(collectionDiscount)).append("\n");
            }
        }
        String finalDetailText = detail.toString();

        List<Reimbursement> reimbursements = ReimbursementAction.getAll();
        double reimbursementAmount = 0.0D;
        double reimbursementDo = 0.0D;
        double reimbursementNotDo = 0.0D;

        // The reimbursement list is read whole and filtered here by time, so a null or empty list
        // leaves all three totals at 0.
        if (reimbursements != null && reimbursements.size() > 0) {
            for (Reimbursement reimbursement : reimbursements) {
                // A reimbursement counts toward the range by the time returned for its bill. Its
                // expense is added to the total, and if it is not marked ended, the unreimbursed
                // part goes to the outstanding figure. Example: expense 100 with 30 reimbursed and
                // not ended adds 70. An ended or fully covered one adds nothing.
                long time = BillDao.findLatestBillTime(reimbursement.getBillId());
                if (time >= startTime && time <= endTime) {
                    double amount = BillDao.getBillExpense(reimbursement.getBillId());
                    reimbursementAmount += amount;
                    if (!reimbursement.isEnd() && amount > reimbursement.getReimbursementNum()) {
                        reimbursementNotDo = reimbursementNotDo + amount - reimbursement.getReimbursementNum();
                    }
                }
                // Payment entries are filtered by their own timestamps, regardless of whether the
                // bill time fell in the range.
                if (reimbursement.getReimbursementNumbers() == null) {
                    continue;
                }

                for (int j = 0; j < reimbursement.getReimbursementNumbers().size(); j++) {
                    // Each entry is colon-separated, with the amount in field 1 and a timestamp in
                    // field 2 compared against the millisecond range. Entries with fewer than
                    // three fields are skipped. Example: "x:50:T" with T in range adds 50. A
                    // non-numeric field 2 makes parseLong throw NumberFormatException inside the
                    // background task.
                    String[] reimbursementNumber = reimbursement.getReimbursementNumbers().get(j).split(":");
                    if (reimbursementNumber.length > 2) {
                        long reimbursementTime = Long.parseLong(reimbursementNumber[2]);
                        if (reimbursementTime >= startTime && reimbursementTime <= endTime) {
                            reimbursementDo += MoneyFormatUtils.parseDoubleSafe(reimbursementNumber[1]);
                        }
                    }
                }
            }
        }

        List<Refund> refunds = RefundRepository.findAllRefunds();
        double refundAmount = 0.0D;
        double refundIncome = 0.0D;
        double refundPay = 0.0D;

        if (refunds != null && refunds.size() > 0) {
            Gson gson = new Gson();
            for (Refund refund : refunds) {
                // Null refunds and refunds without an info list are skipped.
                if (refund == null || refund.getRefundInfos() == null) {
                    continue;
                }
                for (int j = 0; j < refund.getRefundInfos().size(); j++) {
                    String info = refund.getRefundInfos().get(j);
                    // Each info string is parsed with Gson. The raw string is kept and more fields
                    // are filled from it before its time is checked.
                    RefundInfo refundInfo = gson.fromJson(info, RefundInfo.class);
                    refundInfo.setJsonStr(info);
                    RefundRepository.fillRefundInfoFromJson(refundInfo, info);
                    if (refundInfo.getTime() >= startTime && refundInfo.getTime() <= endTime) {
                        // Negative numbers count as refund pay and positive ones as refund income,
                        // both as absolute values, and zero is ignored. The net is recomputed
                        // after each in-range entry, so it ends as income minus pay. Example: +80
                        // and -30 give 80, 30 and a net of 50. With no in-range entry the net
                        // stays 0.
                        if (refundInfo.getNumber() < 0) {
                            refundPay += Math.abs(refundInfo.getNumber());
                        } else if (refundInfo.getNumber() > 0) {
                            refundIncome += Math.abs(refundInfo.getNumber());
                        }
                        refundAmount = refundIncome - refundPay;
                    }
                }
            }
        }

        // Several accumulators above are reassigned in loops, so the main-thread lambda needs
        // effectively final copies.
        double finalRepayment = repayment;
        double finalReimbursementAmount = reimbursementAmount;
        double finalReimbursementDo = reimbursementDo;
        double finalReimbursementNotDo = reimbursementNotDo;
        double finalRefundAmount = refundAmount;
        double finalRefundIncome = refundIncome;
        double finalRefundPay = refundPay;
        int finalDayCount = dayCount;
        BillAmount finalBillAmount = billAmount;
        AppExecutors.postToMain(() -> {
            // Drops this result if updateStatistics has since been called with a different range
            // or mode, so an older, slower computation cannot overwrite newer numbers.
            if (startTime != requestStartTime || endTime != requestEndTime || currentYear != requestCurrentYear) {
                return;
            }
            // detailText is written only here on the main thread, so the click handler reads a
            // breakdown that matches the numbers on screen.
            detailText = finalDetailText;
            applyStatistics(currentYear, startTime, finalBillAmount, finalDayCount,
                    transfer, finalRepayment, collection, borrow, lend, allTransfer,
                    finalReimbursementAmount, finalReimbursementDo, finalReimbursementNotDo,
                    finalRefundAmount, finalRefundIncome, finalRefundPay, payDiscount, incomeDiscount);
        });
    }

    /**
     * 将统计结果应用到UI
     */
    private void applyStatistics(boolean currentYear, long startTime, BillAmount billAmount, int dayCount,
                                 double transfer, double repayment, double collection, double borrow, double lend, double serviceCost,
                                 double reimbursement, double reimbursementDo, double reimbursementNotDo,
                                 double refund, double refundIncome, double refundPay,
                                 double payDiscount, double incomeDiscount) {
        // 设置标题
        if (currentYear) {
            // Yearly mode switches the three titles and values from daily to monthly averages.
            dayPayTitle.setText("月均支出");
            dayIncomeTitle.setText("月均收入");
            dayBalanceTitle.setText("月均结余");

            // For a range starting in the current year, the totals are divided by the month value
            // DateUtils returns for now, and otherwise by 12. Example: pay 1200 with a month value
            // of 6 shows 200. The same pay in another year shows 100.
            if (DateUtils.isSameYear(startTime)) {
                int month = DateUtils.getMonth(System.currentTimeMillis());
                dayPayView.setText(MoneyFormatUtils.formatDecimal2(billAmount.getPay() / month));
                dayIncomeView.setText(MoneyFormatUtils.formatDecimal2(billAmount.getIncome() / month));
                dayBalanceView.setText(MoneyFormatUtils.formatDecimal2((billAmount.getIncome() - billAmount.getPay()) / month));
            } else {
                dayPayView.setText(MoneyFormatUtils.formatDecimal2(billAmount.getPay() / 12));
                dayIncomeView.setText(MoneyFormatUtils.formatDecimal2(billAmount.getIncome() / 12));
                dayBalanceView.setText(MoneyFormatUtils.formatDecimal2((billAmount.getIncome() - billAmount.getPay()) / 12));
            }
        } else {
            // Other modes divide by the day count from computeStatistics. Example: 600 over 30
            // days shows 20.
            dayPayView.setText(MoneyFormatUtils.formatDecimal2(billAmount.getPay() / dayCount));
            dayIncomeView.setText(MoneyFormatUtils.formatDecimal2(billAmount.getIncome() / dayCount));
            dayBalanceView.setText(MoneyFormatUtils.formatDecimal2((billAmount.getIncome() - billAmount.getPay()) / dayCount));
        }

        transferView.setText(MoneyFormatUtils.formatDecimal2(transfer));
        repaymentView.setText(MoneyFormatUtils.formatDecimal2(repayment));
        collectionView.setText(MoneyFormatUtils.formatDecimal2(collection));
        borrowView.setText(MoneyFormatUtils.formatDecimal2(borrow));
        lendView.setText(MoneyFormatUtils.formatDecimal2(lend));

        // The sign is inverted for display, so a negative combined charge shows "+" and a positive
        // one shows "-" before the formatted absolute value. Exactly zero shows a plain "0"
        // without formatting. Example: 5.5 shows "-" followed by the formatted 5.5.
        if (serviceCost < 0) {
            serviceCostView.setText("+" + MoneyFormatUtils.formatDecimal2(Math.abs(serviceCost)));
        } else if (serviceCost > 0) {
            serviceCostView.setText("-" + MoneyFormatUtils.formatDecimal2(Math.abs(serviceCost)));
        } else {
            serviceCostView.setText("0");
        }

        reimbursementView.setText(MoneyFormatUtils.formatDecimal2(reimbursement));
        reimbursementDoView.setText(MoneyFormatUtils.formatDecimal2(reimbursementDo));
        reimbursementNotDoView.setText(MoneyFormatUtils.formatDecimal2(reimbursementNotDo));
        refundView.setText(MoneyFormatUtils.formatDecimal2(refund));
        refundIncomeView.setText(MoneyFormatUtils.formatDecimal2(refundIncome));
        refundPayView.setText(MoneyFormatUtils.formatDecimal2(refundPay));

        payDiscountView.setText(MoneyFormatUtils.formatDecimal2(payDiscount));
        incomeDiscountView.setText(MoneyFormatUtils.formatDecimal2(incomeDiscount));
    }

    @OnClick(R.id.service_cost_layout)
    void serviceCostLayout() {
        // There is nothing to show before the first accepted result, or when every breakdown
        // component was zero.
        if (TextUtils.isEmpty(detailText)) {
            return;
        }
        // The popup is anchored at the service-cost amount.
        new TipPopupManager(activity).show(serviceCostView, detailText);
    }
}
