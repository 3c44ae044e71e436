/*
 * Collects the figures for the home banner in one object: bill totals, budget progress, and asset
 * and reimbursement sums. The no-argument constructor does all the work. It first fixes the
 * statistics window [min, max] and the day counts, then fills only the sections that the current
 * HomeBanner displays. The getDayBudget methods later derive daily figures from those stored
 * numbers and re-query BudgetManager for a balance. The Parcel constructor, writeToParcel and
 * readFromParcel must keep the same field order.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BudgetRepository;
import com.welrovel.bill.database.action.HomeBannerHelper;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.HomeBanner;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.BudgetManager;
import com.welrovel.bill.utils.DateUtils;

import java.util.List;

public class HomeBannerData implements Parcelable {

    /**
     * 账单周期内已过天数
     */
    private int dayNum;
    /**
     * 剩余天数
     */
    private int dayRemainder;
    /**
     * 本月账单
     */
    private BillAmount monthAmount = new BillAmount();
    /**
     * 今年账单
     */
    private BillAmount yearAmount = new BillAmount();
    /**
     * 今天账单
     */
    private BillAmount dayAmount = new BillAmount();
    /**
     * 本周账单
     */
    private BillAmount weekAmount = new BillAmount();
    /**
     * 总账单
     */
    private BillAmount totalAmount = new BillAmount();
    /**
     * 预算金额
     */
    private double budgetNum;
    /**
     * 预算周期内支出
     */
    private double payNum;
    /**
     * 负债
     */
    private double liabilitiesNum;
    /**
     * 资产
     */
    private double depositNum;
    /**
     * 账单起始周期
     */
    private long min;
    /**
     * 账单结束周期
     */
    private long max;
    /**
     * 已报销
     */
    private double reimbursementNumber = 0;
    /**
     * 未报销
     */
    private double notReimbursementNumber = 0;
    /**
     * 本月预计还款
     */
    private double monthRepayment = 0;
    /**
     * 预算
     */
    private Budget budget;

    public HomeBannerData() {
        int currentYear = DateUtils.getYear(System.currentTimeMillis());
        int monthIndex = DateUtils.getMonthIndex(System.currentTimeMillis());

        int year;
        int month;
        MonthOrYear monthOrYear = DateUtils.getCurrentBillMonth();
        year = monthOrYear.getYear();
        month = monthOrYear.getMonth();
        budget = BudgetRepository.findBudgetByBudgetId(MyApplication.getInstance().getAccountBook().getCurrentBudgetId());
        // A budget of type 1 uses its own start and end times as the window; any other budget, or
        // no budget, uses the current bill month.
        if (budget != null && budget.getType() == 1) {
            // 以预算起始日期作为统计依据
            min = DateUtils.getStartOfDayOf(budget.getStartTime());
            // One millisecond is added to what getDayEndTime returns, so max is the first instant
            // after the budget's last day.
            max = DateUtils.getDayEndTime(budget.getEndTime()) + 1;
        } else {
            // 账单始末依据 月份
            int billMonth = month - 1;
            min = DateUtils.getBillPeriodStart(year, billMonth);
            max = DateUtils.getBillPeriodEndWithDay(year, billMonth);
        }
        // Divisions by 8.64E07 (milliseconds per day) are rounded up. For example, 2.5 days since
        // min gives dayNum 3, and a 30-day window gives 30. A time exactly equal to min or max
        // falls into the final branch.
        if (System.currentTimeMillis() > max) {
            // 超过了账单结束日
            // 剩余天数为0
            dayRemainder = 0;
            // 超出后统计天数为预算周期内的全部天数
            dayNum = (int) Math.ceil((max - min) / 8.64E07);
        } else if (System.currentTimeMillis() > min && System.currentTimeMillis() < max) {
            // 当前处于账单周期内
            dayNum = (int) Math.ceil((System.currentTimeMillis() - min) / 8.64E07);
            dayRemainder = (int) Math.ceil((max - System.currentTimeMillis()) / 8.64E07);
        } else {
            // Before the window starts, no days have passed and the whole window still remains.
            dayNum = 0;
            dayRemainder = (int) Math.ceil((max - min) / 8.64E07);
        }

        // Each section below runs only if the current banner shows it, so hidden sections keep
        // their empty BillAmount or 0. The month, year, day and week figures use the calendar
        // date, not the bill window.
        HomeBanner current = HomeBannerHelper.getCurrentBanner();
        // 获取月支出数据
        if (HomeBannerHelper.isMonthAverageItem(current)) {
            monthAmount = BillAmountManager.getMonthAmount(currentYear, monthIndex);
        }
        // 获取年支出数据
        if (HomeBannerHelper.isYearItem(current)) {
            yearAmount = BillAmountManager.getYearAmount(currentYear);
        }
        // 获取日支出数据
        if (HomeBannerHelper.isTodayItem(current)) {
            dayAmount = BillAmountManager.getDayAmount(System.currentTimeMillis());
        }
        // 获取周支出数据
        if (HomeBannerHelper.isWeekItem(current)) {
            weekAmount = BillAmountManager.getWeekAmount(System.currentTimeMillis());
        }
        // 获取总支出数据
        if (HomeBannerHelper.isTotalItem(current)) {
            totalAmount = BillAmountManager.getTotalAmount();
        }
        // 预算剩余
        if (HomeBannerHelper.isBudgetItem(current) || SettingAction.isBudgetShownOnHome()) {
            // A current budget id of 0 means month budgets are used. A non-zero id that finds no
            // budget also falls back to month budgets.
            if (MyApplication.getInstance().getAccountBook().getCurrentBudgetId() == 0) {
                // 统计月预算
                budgetNum = BudgetManager.getInstance().getMonthBudget(year, month);
                payNum = BudgetManager.getInstance().getMonthSpent(year, month);
            } else {
                if (budget != null) {
                    budgetNum = BudgetManager.getInstance().getPeriodBudget(budget.getBudgetId());
                    payNum = BudgetManager.getInstance().getPeriodSpent(budget.getBudgetId());
                    // This replaces the dayRemainder computed above. It uses the budget's raw
                    // start and end times, not the day-aligned min and max, so its rounding can
                    // differ by a day.
                    if (System.currentTimeMillis() > budget.getEndTime()) {
                        // 超过预算周期
                        dayRemainder = 0;
                    } else if (System.currentTimeMillis() > budget.getStartTime() && System.currentTimeMillis() < budget.getEndTime()) {
                        // 当前处于预算周期内
                        dayRemainder = (int) Math.ceil((budget.getEndTime() - System.currentTimeMillis()) / 8.64E07);
                    } else {
                        dayRemainder = (int) Math.ceil((budget.getEndTime() - budget.getStartTime()) / 8.64E07);
                    }
                } else {
                    // 预算不存在时使用默认的月预算
                    budgetNum = BudgetManager.getInstance().getMonthBudget(year, month);
                    payNum = BudgetManager.getInstance().getMonthSpent(year, month);
                }
            }
        }
        // 账户数据
        if (HomeBannerHelper.isAssetItem(current)) {
            // The reimbursement totals are reset before summing, so they hold only this loop's
            // values.
            reimbursementNumber = 0;
            notReimbursementNumber = 0;
            double remindNumByReimburseAsset = 0;
            List<Asset> assets =  AssetRepository.listReimburseAssetsOfCurrentBook();
            for (Asset reimburseCurrencyAsset : assets) {
                ReimbursementAmount reimbursementAmount = new ReimbursementAmount(reimburseCurrencyAsset.getAssetId());
                // Every reimbursement asset counts toward reimbursementNumber and
                // notReimbursementNumber. Its remaining amount is added to total assets only when
                // the asset is counted in the total.
                if (reimburseCurrencyAsset.isIntoTotalAsset()) {
                    // 如果该账户计入总资产 待报销金额计入总资产
                    remindNumByReimburseAsset+=reimbursementAmount.getRemindNum();
                }
                reimbursementNumber += reimbursementAmount.getAlreadyNum();
                notReimbursementNumber += reimbursementAmount.getRemindNum();
            }
            StockNum stockNum = AssetManager.getTotalStockNum();
            // 负债总资产
            liabilitiesNum = AssetRepository.sumNegativeBalanceOfCurrentBook();
            // 总资产
            depositNum = AssetRepository.sumBalanceOfCurrentBook() + (SettingAction.isReimbursementHidden() ? 0 : remindNumByReimburseAsset)
                    + (SettingAction.isStockHidden() ? 0 : stockNum.getIntoTotalNum());
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The budget and
     * monthRepayment fields are not read, so they keep their initial values.
     */
    protected HomeBannerData(Parcel in) {
        dayNum = in.readInt();
        dayRemainder = in.readInt();
        monthAmount = in.readParcelable(BillAmount.class.getClassLoader());
        yearAmount = in.readParcelable(BillAmount.class.getClassLoader());
        dayAmount = in.readParcelable(BillAmount.class.getClassLoader());
        weekAmount = in.readParcelable(BillAmount.class.getClassLoader());
        totalAmount = in.readParcelable(BillAmount.class.getClassLoader());
        budgetNum = in.readDouble();
        payNum = in.readDouble();
        liabilitiesNum = in.readDouble();
        depositNum = in.readDouble();
        min = in.readLong();
        max = in.readLong();
        reimbursementNumber = in.readDouble();
        notReimbursementNumber = in.readDouble();
    }

    public static final Creator<HomeBannerData> CREATOR = new Creator<HomeBannerData>() {
        @Override
        public HomeBannerData createFromParcel(Parcel in) {
            return new HomeBannerData(in);
        }

        @Override
        public HomeBannerData[] newArray(int size) {
            return new HomeBannerData[size];
        }
    };

    /**
     * The BillAmount getters replace a null field, which a read from a Parcel can leave, with an
     * empty BillAmount and keep it.
     */
    public BillAmount getMonthAmount() {
        if (monthAmount == null) {
            monthAmount = new BillAmount();
        }
        return monthAmount;
    }

    public BillAmount getYearAmount() {
        if (yearAmount == null) {
            yearAmount = new BillAmount();
        }
        return yearAmount;
    }

    public BillAmount getDayAmount() {
        if (dayAmount == null) {
            dayAmount = new BillAmount();
        }
        return dayAmount;
    }

    public BillAmount getWeekAmount() {
        if (weekAmount == null) {
            weekAmount = new BillAmount();
        }
        return weekAmount;
    }

    public BillAmount getTotalAmount() {
        if (totalAmount == null) {
            totalAmount = new BillAmount();
        }
        return totalAmount;
    }

    public double getBudgetNum() {
        return budgetNum;
    }

    public double getPayNum() {
        return payNum;
    }

    /**
     * 获取每日预算
     *
     * @return double
     */
    public double getDayBudget() {
        // 剩余天数
        if (dayRemainder == 0) {
            return 0;
        }
        // 剩余预算
        double budgetRemain = budgetNum - payNum;
        // 剩余预算小于0
        if (budgetRemain < 0) {
            return 0;
        }
        // 剩余天数为最后一天
        if (dayRemainder == 1) {
            return budgetRemain / (double) dayRemainder;
        }
        // 当前处于账单周期内
        double balance = 0;
        if (System.currentTimeMillis() > min && System.currentTimeMillis() < max) {
            if (budget != null && budget.getType() == 1) {
                balance = BudgetManager.getInstance().getPeriodBalance(budget.getBudgetId());
            } else {
                MonthOrYear monthOrYear = DateUtils.getCurrentBillMonth();
                balance = BudgetManager.getInstance().getMonthBalance(monthOrYear.getYear(), monthOrYear.getMonth());
            }
        }
        double averageBalance = (budgetNum - payNum + balance) / (double) dayRemainder;
        if (balance <= averageBalance) {
            return averageBalance;
        } else {
            budgetRemain = budgetNum - payNum;
            // This divides by dayRemainder - 1. Reaching this line needs dayRemainder ≥ 2, so the
            // divisor is at least 1.
            return budgetRemain / (double) (dayRemainder - 1);
        }
    }

    /**
     * 预算平均剩余，不足不流转
     *
     * @return double
     */
    public double getDayBudgetRemain() {
        // 剩余天数
        if (dayRemainder == 0) {
            return 0;
        }
        // 剩余预算
        double budgetRemain = budgetNum - payNum;
        // 剩余预算小于0
        if (budgetRemain < 0) {
            return 0;
        }
        // 剩余天数为最后一天
        if (dayRemainder == 1) {
            return budgetRemain / (double) dayRemainder;
        }
        // 当前处于账单周期内时
        double balance = 0;
        if (System.currentTimeMillis() > min && System.currentTimeMillis() < max) {
            if (budget != null && budget.getType() == 1) {
                balance = BudgetManager.getInstance().getPeriodBalance(budget.getBudgetId());
            } else {
                MonthOrYear monthOrYear = DateUtils.getCurrentBillMonth();
                balance = BudgetManager.getInstance().getMonthBalance(monthOrYear.getYear(), monthOrYear.getMonth());
            }
        }
        double averageBalance = (budgetNum - payNum + balance) / (double) dayRemainder;
        if (balance <= averageBalance) {
            return averageBalance - balance;
        } else {
            return 0;
        }
    }

    /**
     * 每天花了多少钱
     *
     * @return double
     */
    public double getDayPayBudget() {
        // 已过天数为0时
        if (dayNum == 0) {
            return 0;
        }
        return payNum / (double) dayNum;
    }

    public double getLiabilitiesNum() {
        return liabilitiesNum;
    }

    public double getDepositNum() {
        return depositNum;
    }

    public double getReimbursementNumber() {
        return reimbursementNumber;
    }

    public void setReimbursementNumber(double reimbursementNumber) {
        this.reimbursementNumber = reimbursementNumber;
    }

    public double getNotReimbursementNumber() {
        return notReimbursementNumber;
    }

    public void setNotReimbursementNumber(double notReimbursementNumber) {
        this.notReimbursementNumber = notReimbursementNumber;
    }

    /**
     * The write order here must match the Parcel constructor and readFromParcel exactly. Adding a
     * field means changing all three in the same position.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dayNum);
        dest.writeInt(dayRemainder);
        dest.writeParcelable(monthAmount, flags);
        dest.writeParcelable(yearAmount, flags);
        dest.writeParcelable(dayAmount, flags);
        dest.writeParcelable(weekAmount, flags);
        dest.writeParcelable(totalAmount, flags);
        dest.writeDouble(budgetNum);
        dest.writeDouble(payNum);
        dest.writeDouble(liabilitiesNum);
        dest.writeDouble(depositNum);
        dest.writeLong(min);
        dest.writeLong(max);
        dest.writeDouble(reimbursementNumber);
        dest.writeDouble(notReimbursementNumber);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Refills an existing instance in the same order that writeToParcel uses.
     */
    public void readFromParcel(Parcel in) {
        dayNum = in.readInt();
        dayRemainder = in.readInt();
        monthAmount = in.readParcelable(BillAmount.class.getClassLoader());
        yearAmount = in.readParcelable(BillAmount.class.getClassLoader());
        dayAmount = in.readParcelable(BillAmount.class.getClassLoader());
        weekAmount = in.readParcelable(BillAmount.class.getClassLoader());
        totalAmount = in.readParcelable(BillAmount.class.getClassLoader());
        budgetNum = in.readDouble();
        payNum = in.readDouble();
        liabilitiesNum = in.readDouble();
        depositNum = in.readDouble();
        min = in.readLong();
        max = in.readLong();
        reimbursementNumber = in.readDouble();
        notReimbursementNumber = in.readDouble();
    }

}
