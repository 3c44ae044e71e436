/*
 * Builds month-by-month repayment schedules for loans and keeps three in-memory caches of the
 * results: one keyed by "loanId:period", one keyed by due date, and one holding the nearest unpaid
 * instalment for each asset. loadAll and updateAsset run on a background executor. They fetch
 * loans from the repository and pass each one to generateSchedule. generateSchedule walks periods
 * 1..N and chooses the rate for each period. It then calls calcProvidentFund, calcCommercial or
 * calcCommercialLpr to fill in principal, interest and the remaining balance. Those helpers read
 * and write shared instance fields (running remainders and the customize map) that
 * generateSchedule resets first, so they only give correct results when called from inside it.
 */
package com.welrovel.bill.manager;

import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.database.action.RepaymentCloseAction;
import com.welrovel.bill.database.action.LoanRepository;
import com.welrovel.bill.database.action.LoanCustomizeRepository;
import com.welrovel.bill.database.action.ItemMigrationAction;
import com.welrovel.bill.database.entity.Loan;
import com.welrovel.bill.database.entity.LoanCustomize;
import com.welrovel.bill.database.entity.LoanInterest;
import com.welrovel.bill.entity.LoanInfo;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.DataChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 贷款计算器
 * 提供贷款利息读取、还款计划生成，以及还款计划的内存缓存
 */
public class LoanManager {

    // 本次重新计算使用的商业贷款实时本金
    private double commercialPrincipal;
    // 本次重新计算使用的公积金贷款实时本金
    private double providentFundPrincipal;
    // 剩余的公积金期数
    private long providentFundPeriodsLeft;
    // 剩余的商业贷款期数
    private long commercialPeriodsLeft;
    // 剩余的公积金贷款金额
    private double providentFundRemainder;
    // 剩余的商业贷款金额
    private double commercialRemainder;
    // 即将还款的期数
    private int nextPeriod = -1;

    // 还款计划缓存，key为 loanId:periods
    private HashMap<String, LoanInfo> infoByKey;
    // 还款计划缓存，key为还款日期
    private HashMap<String, List<LoanInfo>> infosByDate;

    // 当前待还款缓存，key为资产id
    private HashMap<Long, LoanInfo> upcomingByAsset;
    // 当前贷款还款计划的调整计划
    private HashMap<Integer, LoanCustomize> customizeByPeriod;

    /**
     * Created on the first getInstance call; every cache below lives in this one object.
     */
    private static LoanManager instance;

    /**
     * Returns the shared calculator, constructing it lazily the first time it is asked for.
     */
    public static LoanManager getInstance() {
        if (instance == null) {
            instance = new LoanManager();
        }
        return instance;
    }

    /**
     * 异步刷新所有贷款计划
     */
    public void reloadAsync() {
        // Returns at once; the caches are filled later on the executor thread, so readers may
        // briefly see old or empty maps.
        AppExecutors.executeCached(this::loadAll);
    }

    /**
     * 异步刷新某个资产相关的贷款计划
     */
    public void updateAssetAsync(long assetId) {
        // The asset id is captured by the lambda, and updateAsset runs later on the executor.
        AppExecutors.executeCached(() -> updateAsset(assetId));
    }

    /**
     * 加载所有贷款的还款计划
     */
    private synchronized void loadAll() {
        // 初始化缓存
        infoByKey = new HashMap<>();
        // loadAll swaps in brand-new maps rather than clearing the old ones, so entries for loans
        // that no longer exist disappear. A caller still holding a map returned earlier by a
        // getter keeps seeing the old contents.
        infosByDate = new HashMap<>();
        upcomingByAsset = new HashMap<>();

        // 查询所有贷款
        List<Loan> allLoans = LoanRepository.findAllLoans();

        // With no loans, all caches stay empty. Unlike updateAsset, this path posts no
        // DataChangeEvent.
        if (allLoans == null || allLoans.size() <= 0) {
            return;
        }

        // 遍历生成还款计划
        for (Loan loan : allLoans) {
            // Passing true writes every period into the caches as it is generated.
            generateSchedule(loan, true);
        }
    }

    /**
     * 更新当前资产下的所有贷款计划，只删除该资产生成的数据，不影响其他资产
     */
    private synchronized void updateAsset(long assetId) {
        // 删除当前资产的待还款计划
        if (upcomingByAsset == null) {
            // updateAsset may run before loadAll has ever created the maps, so missing maps are
            // created here instead of being dereferenced.
            upcomingByAsset = new HashMap<>();
        } else {
            // Only this asset's upcoming entry is dropped. Entries for other assets are kept, and
            // generateSchedule rebuilds this one.
            upcomingByAsset.remove(assetId);
        }

        // 删除当前资产的每期还款计划
        if (infoByKey == null) {
            infoByKey = new HashMap<>();
        } else {
            // removeIf on the values view deletes the whole map entry for every period whose info
            // belongs to this asset.
            infoByKey.values().removeIf(info -> info.getAssetId() == assetId);
        }

        // 删除当前资产的还款计划
        if (infosByDate == null) {
            infosByDate = new HashMap<>();
        } else {
            // Lists are edited in place, so a date key whose list becomes empty stays in the map
            // with an empty list.
            infosByDate.forEach((key, value) -> removeAssetInfos(assetId, key, value));
        }

        List<Loan> loans = LoanRepository.findLoansByAsset(assetId);

        if (loans == null || loans.size() <= 0) {
            // The event is still posted when the asset has no loans left, so pages can drop the
            // schedules that were just removed.
            EventBus.getDefault().post(new DataChangeEvent());
            return;
        }

        for (Loan loan : loans) {
            // Regeneration appends to the date lists and upcoming map that were just pruned, so
            // other assets' entries remain alongside.
            generateSchedule(loan, true);
        }

        // 通知页面刷新数据
        EventBus.getDefault().post(new DataChangeEvent());
    }

    /**
     * Matches are gathered first and removed with removeAll afterwards, because removing inside
     * the for-each would throw ConcurrentModificationException.
     */
    private static void removeAssetInfos(long assetId, String key, List<LoanInfo> value) {
        if (value != null) {
            // 将该日期的所有计划筛选出来 如果该计划属于指定的资产 则删除
            List<LoanInfo> infos = new ArrayList<>();
            for (LoanInfo info : value) {
                if (info.getAssetId() == assetId) {
                    infos.add(info);
                }
            }
            // Mutates the list object stored in infosByDate, so the map needs no re-put.
            value.removeAll(infos);
        }
    }

    /**
     * 根据利率类型及日期获取利率
     *
     * @param interestType 1：公积金利率，2：商业利率，3：lpr利率
     * @param time         日期
     */
    public LoanInterest getInterest(int interestType, long time) {
        // 查询该月1日对应的利率
        LoanInterest loanInterest = ItemMigrationAction.getInterest(interestType, DateUtils.withDayOfMonth(time, 1));
        // Rates are looked up for the first day of the month, so any day within a month gives the
        // same record. When nothing is stored, defaults are built: interestOne is used for terms
        // up to 60 periods and interestFive above that. Any interestType other than 1 or 2 gets
        // the third pair of defaults.
        if (loanInterest == null) {
            // 获取不到使用默认
            if (interestType == 1) {
                // 公积金
                loanInterest = new LoanInterest();
                loanInterest.setInterestOne(2.75);
                loanInterest.setInterestFive(3.25);
            } else if (interestType == 2) {
                // 商业基准
                loanInterest = new LoanInterest();
                loanInterest.setInterestOne(4.75);
                loanInterest.setInterestFive(4.9);
            } else {
                // LPR
                loanInterest = new LoanInterest();
                loanInterest.setInterestOne(3.85);
                loanInterest.setInterestFive(4.65);
            }
        }
        return loanInterest;
    }

    /**
     * 获取即将还款的期数
     */
    public int getNextPeriod() {
        // Holds the value from the most recent generateSchedule call, whichever loan that was. It
        // is -1 when no period falls after the current time.
        return nextPeriod;
    }

    /**
     * 为指定贷款生成完整的还款计划
     * 逐期计算每期的本金、利息、利率与剩余本金，支持自定义调整
     * @param loan 要生成还款计划的贷款
     * @param isOnLine 是否将结果写入缓存
     * @return 该贷款的全量还款计划列表
     */
    public synchronized List<LoanInfo> generateSchedule(Loan loan, boolean isOnLine) {
        // 生成贷款还款计划
        // 临时变量
        List<LoanInfo> infos = new ArrayList<>();
        // 利率
        LoanInterest providentInterest = getInterest(1, loan.getFirstRepaymentTime());
        // All three rate sets are read for the first repayment month regardless of loan type. The
        // period loop later reassigns or mutates these objects.
        LoanInterest commercialInterest = getInterest(2, loan.getFirstRepaymentTime());
        // lprInterest is replaced only when a repricing date is passed. Until then every
        // floating-rate period reuses this value.
        LoanInterest lprInterest = getInterest(3, loan.getFirstRepaymentTime());
        // 记录 下一次修改利率日期
        long nextTimeAdjustMonthly = nextRepricingTime(loan, loan.getFirstRepaymentTime(), loan.getFirstRepaymentTime());
        // 商贷本金
        commercialPrincipal = loan.getCommercialLoanNum() * 10000;
        // 公积金本金
        providentFundPrincipal = loan.getProvidentFundLoanNum() * 10000;
        // 剩余公积金金额
        providentFundRemainder = loan.getProvidentFundLoanNum() * 10000;
        // 剩余贷款金额
        commercialRemainder = loan.getCommercialLoanNum() * 10000;
        // 剩余的商贷期数
        commercialPeriodsLeft = loan.getPeriodsNum();
        // 剩余的公积金期数
        providentFundPeriodsLeft = loan.getPeriodsNum();

        // Reset per loan; the loop below sets it to the first period dated after now. For example,
        // if periods 1–3 are past and period 4 is later, it becomes 4.
        nextPeriod = -1;

        // 找出自定义还款计划
        List<LoanCustomize> customizes = LoanCustomizeRepository.findCustomizesByLoan(loan.getLoanId());
        // Kept in a field so the calc helpers can reach it. When two customizations share a period
        // number, the one read later replaces the earlier one.
        customizeByPeriod = new HashMap<>();
        for (LoanCustomize customize : customizes) {
            customizeByPeriod.put(customize.getPeriods(), customize);
        }

        // diff lives outside the loop, so an offset set by one customized period keeps applying to
        // every later floating-rate period until another customization with a non-zero commercial
        // rate recomputes it.
        double diff = 0;

        // 得到全部的还款计划
        for (int i = 1; i <= loan.getPeriodsNum(); i++) {
            // 循环处理每期还款数据
            LoanCustomize loanCustomize = customizeByPeriod.get(i);
            // 实例化
            LoanInfo loanInfo = new LoanInfo();
            // 期数
            loanInfo.setPeriods(i);
            // Loan type 2 or 3 runs the provident fund calculation and type 1 or 3 runs the
            // commercial one, so type 3 fills both halves of the same LoanInfo.
            loanInfo.setLoanType(loan.getLoanType());
            // 日期
            long timeMillis = DateUtils.getStartOfDayOf(DateUtils.shiftMonths(loan.getFirstRepaymentTime(), i - 1));
            if (timeMillis > System.currentTimeMillis() && nextPeriod == -1) {
                // Only the first future period is recorded, because the -1 check fails once it is
                // set.
                nextPeriod = i;
            }
            // This formatted string is later compared when merging upcoming entries and
            // concatenated into the repayment-close lookup key, so its format must stay in step
            // with those uses.
            loanInfo.setDate(TimeUtils.millis2String(timeMillis, "yyyy年MM月dd日"));
            // 计算还款
            if (loan.getLoanType() == 2 || loan.getLoanType() == 3) {
                // 判断是纯公积金贷款或组合贷款
                // 判断当前周期是否存在利率
                if (loan.getAdjustInterestMonth() == DateUtils.getMonth(timeMillis)) {
                    // The rate is refreshed only in periods whose month matches
                    // adjustInterestMonth. Every other period reuses the previous period's rate
                    // object.
                    providentInterest = getInterest(1, timeMillis);
                }
                // 判断是否存在自定义
                if (loanCustomize != null && loanCustomize.getProvidentFundLoanInterest() != 0) {
                    // The custom rate is divided by the loan's multiplier so that
                    // calcProvidentFund, which multiplies by it again, ends up at the custom
                    // value. For example, custom 3.1 with multiplier 1.1 stores about 2.8182, and
                    // 2.8182 × 1.1 = 3.1. The shared rate object is mutated, so this value also
                    // carries into later periods until the next adjust month replaces it.
                    providentInterest.setInterestOne(loanCustomize.getProvidentFundLoanInterest() / loan.getProvidentFundLoanInterest());
                    providentInterest.setInterestFive(loanCustomize.getProvidentFundLoanInterest() / loan.getProvidentFundLoanInterest());
                }
                // 计算本期的公积金贷款
                calcProvidentFund(loan, loanInfo, providentInterest);
            }

            // interestType 1 takes the fixed-rate path. Any other value takes the floating path,
            // which refreshes the LPR once a period's date is strictly later than the tracked
            // repricing time, then moves that time forward.
            if (loan.getLoanType() == 1 || loan.getLoanType() == 3) {
                // 判断是纯商业贷款或组合贷款
                if (loan.getInterestType() == 1) {
                    // 固定利率
                    if (loan.getAdjustInterestMonth() == DateUtils.getMonth(timeMillis)) {
                        // Same rule as the provident fund rate: refetched only in the adjust
                        // month, otherwise carried over.
                        commercialInterest = getInterest(2, timeMillis);
                    }
                    if (loanCustomize != null && loanCustomize.getCommercialLoanInterest() != 0) {
                        // Same divide-then-multiply adjustment as the provident fund branch, and
                        // it likewise persists into later periods through the mutated object.
                        commercialInterest.setInterestOne(loanCustomize.getCommercialLoanInterest() / loan.getCommercialLoanInterest());
                        commercialInterest.setInterestFive(loanCustomize.getCommercialLoanInterest() / loan.getCommercialLoanInterest());
                    }
                    // 计算本期的商业贷款
                    calcCommercial(loan, loanInfo, commercialInterest);
                } else {
                    // 浮动利率
                    // 到达重定价日后更新lpr利率
                    if (nextTimeAdjustMonthly < timeMillis) {
                        // 重新获取lpr利率逻辑为获取小于当前还款计划的上一个重定价日的利率
                        lprInterest = getInterest(3, nextTimeAdjustMonthly);
                        // 计算下次修改利率日期
                        nextTimeAdjustMonthly = nextRepricingTime(loan, timeMillis, nextTimeAdjustMonthly);
                    }

                    // diff is the gap between the custom rate and LPR plus lprAddNum/100. For
                    // example, custom 4.5 against an LPR of 4.2 with lprAddNum 30 gives 4.5 − 4.5
                    // = 0. calcCommercialLpr adds this gap back so the period's rate equals the
                    // custom value.
                    if (loanCustomize != null && loanCustomize.getCommercialLoanInterest() != 0) {
                        // 判断有生成修正的差值月利率
                        if (loan.getPeriodsNum() <= 60) {
                            // 1-5年
                            diff = loanCustomize.getCommercialLoanInterest() - (lprInterest.getInterestOne() + loan.getLprAddNum() / 100.0);
                        } else {
                            // 5年以上
                            diff = loanCustomize.getCommercialLoanInterest() - (lprInterest.getInterestFive() + loan.getLprAddNum() / 100.0);
                        }
                    }
                    // 计算本期的商业贷款
                    calcCommercialLpr(loan, loanInfo, lprInterest, diff);
                }
            }
            // The ids are set after the calc helpers run. Both cache removal by asset and the
            // upcoming map key rely on them.
            loanInfo.setAssetId(loan.getAssetId());
            loanInfo.setLoanId(loan.getLoanId());
            // 将当前还款计划添加到全部还款计划中
            infos.add(loanInfo);

            // A loanId of 0, or a false isOnLine, still produces the full returned list but leaves
            // every cache untouched.
            if (loan.getLoanId() == 0 || !isOnLine) {
                // 离线计算的 不需要把数据放入缓存
                continue;
            }

            // 存入到缓存
            // 存入每期的还款计划
            String key = loan.getLoanId() + ":" + loanInfo.getPeriods();
            // The key looks like "12:3" for loan 12, period 3. A repeated put replaces the entry
            // from an earlier run.
            infoByKey.put(key, loanInfo);
            // 按照日期添加到缓存
            String date = TimeUtils.millis2String(timeMillis, "yyyy-MM-dd");
            // Different loans due on the same day share one list under the "yyyy-MM-dd" key.
            if (infosByDate.containsKey(date)) {
                infosByDate.get(date).add(loanInfo);
            } else {
                List<LoanInfo> dateList = new ArrayList<>();
                dateList.add(loanInfo);
                infosByDate.put(date, dateList);
            }

            // 存入首页待还信息
            if (DateUtils.getStartOfDayOf(timeMillis) < DateUtils.getStartOfDayOf(System.currentTimeMillis()) ||
                    RepaymentCloseAction.countRepaymentClose(2, loanInfo.getAssetId() + loanInfo.getDate()) != 0) {
                // 已过期的还款计划或者已还款的不需要再缓存
                continue;
            }
            // The upcoming map stores this new LoanInfo rather than the cached period object, so
            // the sums added into it below change only the upcoming entry.
            LoanInfo copyLoanInfo = new LoanInfo(loanInfo);
            // Only periods due before one month from today qualify, because past-dated and
            // already-closed periods were skipped just above. For example, if today is the 10th, a
            // period due on the 5th of next month qualifies (5th of this month < 10th), but one
            // due on the 15th of next month does not.
            if (DateUtils.getStartOfDayOf(DateUtils.shiftMonths(timeMillis, -1)) < DateUtils.getStartOfDayOf(System.currentTimeMillis())) {
                // A second qualifying instalment for the same asset is summed into the entry when
                // the date strings match. It replaces the entry when its date is earlier, and it
                // is ignored when its date is later.
                if (upcomingByAsset.containsKey(loan.getAssetId())) {
                    // 判断数据是否相等
                    LoanInfo upcomingInfo = upcomingByAsset.get(loan.getAssetId());
                    // 日期相同
                    if (TimeUtils.millis2String(timeMillis, "yyyy年MM月dd日").equals(upcomingInfo.getDate())) {
                        // 数据合并
                        upcomingInfo.setCommercialLoanNumber(upcomingInfo.getCommercialLoanNumber() + loanInfo.getCommercialLoanNumber());
                        // Only amounts are summed. Rates and remaining balances keep the values of
                        // the entry stored first.
                        upcomingInfo.setProvidentFundLoanNumber(upcomingInfo.getProvidentFundLoanNumber() + loanInfo.getProvidentFundLoanNumber());
                        upcomingInfo.setCommercialLoanPrincipal(upcomingInfo.getCommercialLoanPrincipal() + loanInfo.getCommercialLoanPrincipal());
                        upcomingInfo.setCommercialLoanInterest(upcomingInfo.getCommercialLoanInterest() + loanInfo.getCommercialLoanInterest());
                        upcomingInfo.setProvidentFundLoanPrincipal(upcomingInfo.getProvidentFundLoanPrincipal() + loanInfo.getProvidentFundLoanPrincipal());
                        upcomingInfo.setProvidentFundLoanInterest(upcomingInfo.getProvidentFundLoanInterest() + loanInfo.getProvidentFundLoanInterest());
                    } else if (timeMillis < TimeUtils.string2Millis(upcomingInfo.getDate(), "yyyy年MM月dd日")) {
                        // 替换数据
                        upcomingByAsset.put(loan.getAssetId(), copyLoanInfo);
                    }
                } else {
                    // The first qualifying instalment for an asset becomes its upcoming entry.
                    upcomingByAsset.put(loan.getAssetId(), copyLoanInfo);
                }
            }
        }
        // The list always covers every period, whether or not anything was cached.
        return infos;
    }

    /**
     * 计算公积金贷款的本期数据
     */
    private void calcProvidentFund(Loan loan, LoanInfo info, LoanInterest providentInterest) {
        // 本期还款合计
        double loanNumber;
        // 贷款利息
        double loanInterest;
        // 本期还款本金
        double loanPrincipal;
        // 月利率
        double monthlyInterest;

        // 贷款年数
        if (loan.getPeriodsNum() <= 60) {
            // 1-5年
            monthlyInterest = MoneyFormatUtils.roundTo5Decimals(providentInterest.getInterestOne() * loan.getProvidentFundLoanInterest()) / 1200;
        } else {
            // 5年以上
            monthlyInterest = MoneyFormatUtils.roundTo5Decimals(providentInterest.getInterestFive() * loan.getProvidentFundLoanInterest()) / 1200;
        }

        // 剩余还款期数
        providentFundPeriodsLeft = loan.getPeriodsNum() - info.getPeriods() + 1;

        // 当前剩余本金金额
        providentFundPrincipal = providentFundRemainder;

        // The monthly rate is round5(rate × multiplier)/1200; for example, 3.25 × 1.0 gives about
        // 0.0027083. For type 1, periodsLeft is N − p + 1, so the exponent p − (N − periodsLeft) −
        // 1 is always 0. This makes interest equal to remainder × rate: 100000 × 0.0027083 =
        // 270.83. Because everything is recomputed from the current remainder, a customized
        // principal in one period reshapes all later instalments.
        if (loan.getRepaymentType() == 1) {
            // 等额本息 计算月供
            loanNumber = MoneyFormatUtils.roundTo2Decimals(
                    (providentFundPrincipal * monthlyInterest * Math.pow((1 + monthlyInterest), providentFundPeriodsLeft))
                            /
                            (Math.pow((1 + monthlyInterest), providentFundPeriodsLeft) - 1));
            // 计算本期还款利息=剩余本金 * 月利率 * (（1+月利率）^剩余还款期数-（1 + 月利率） ^（当前期数-（总期数-剩余还款期数）-1）） /（(1 + 月利率) ^ 剩余还款月数 - 1）
            loanInterest = MoneyFormatUtils.roundTo2Decimals(
                    (providentFundPrincipal * monthlyInterest * (Math.pow((1 + monthlyInterest), providentFundPeriodsLeft) - Math.pow((1 + monthlyInterest), info.getPeriods() - (loan.getPeriodsNum() - providentFundPeriodsLeft) - 1)))
                            / (Math.pow((1 + monthlyInterest), providentFundPeriodsLeft) - 1));
            // 计算本期还款本金=剩余本金 * 月利率 *（1+ 月利率）^（当前期数-（总期数-剩余还款期数)-1) / (（1 + 月利率）^ 剩余还款期数-1)
            loanPrincipal = MoneyFormatUtils.roundTo2Decimals(
                    (providentFundPrincipal * monthlyInterest * Math.pow((1 + monthlyInterest), info.getPeriods() - (loan.getPeriodsNum() - providentFundPeriodsLeft) - 1))
                            / (Math.pow((1 + monthlyInterest), providentFundPeriodsLeft) - 1));
        } else {
            // 等额本金
            // 计算本期还款本金
            loanPrincipal = MoneyFormatUtils.roundTo2Decimals(providentFundRemainder / (loan.getPeriodsNum() - info.getPeriods() + 1));
            // 计算本期还款利息
            loanInterest = MoneyFormatUtils.roundTo2Decimals(providentFundRemainder * monthlyInterest);
            // 计算本期还款
            loanNumber = loanPrincipal + loanInterest;
        }

        // Other repayment types use equal principal: remainder / periods left, plus remainder ×
        // rate as interest. For example, 120000 over 120 periods at 0.004 gives 1000 + 480 = 1480.
        // After that, customized principal or interest replaces the computed value only when
        // non-zero, because 0 is treated as not set.
        if (customizeByPeriod.containsKey(info.getPeriods())) {
            // 判断是否存在自定义还款数据
            LoanCustomize loanCustomize = customizeByPeriod.get(info.getPeriods());
            if (loanCustomize != null) {
                if (loanCustomize.getProvidentFundLoanPrincipal() != 0) {
                    // 自定义本金
                    loanPrincipal = loanCustomize.getProvidentFundLoanPrincipal();
                }
                if (loanCustomize.getProvidentFundLoanInterestNumber() != 0) {
                    // 自定义利息
                    loanInterest = loanCustomize.getProvidentFundLoanInterestNumber();
                }
                // The total is rebuilt from the possibly overridden parts, so it always equals
                // principal plus interest after customization.
                loanNumber = loanPrincipal + loanInterest;
            }
        }
        info.setProvidentFundLoanNumber(loanNumber);
        info.setProvidentFundLoanInterest(loanInterest);
        // These three setters write only the provident fund fields, leaving the commercial fields
        // of a combination loan for the commercial helper.
        info.setProvidentFundLoanPrincipal(loanPrincipal);

        // 单独计算月利率
        if (loan.getPeriodsNum() <= 60) {
            // The stored rate is the annual percentage after the multiplier, rounded to five
            // decimals, not the monthly fraction used above.
            info.setProvidentFundLoanRate(MoneyFormatUtils.roundTo5Decimals(providentInterest.getInterestOne() * loan.getProvidentFundLoanInterest()));
        } else {
            info.setProvidentFundLoanRate(MoneyFormatUtils.roundTo5Decimals(providentInterest.getInterestFive() * loan.getProvidentFundLoanInterest()));
        }
        // 当前剩余本金
        providentFundRemainder -= loanPrincipal;
        // The remainder is clamped at zero, for example when a customized principal exceeds what
        // is left or rounding overshoots in the last period. This keeps later periods from working
        // on a negative balance.
        if (providentFundRemainder < 0) {
            providentFundRemainder = 0;
        }
        // This remainder is also the starting principal for the next period's call, which is why
        // periods must be processed in ascending order.
        info.setProvidentFundLoanRemainder(providentFundRemainder);
    }

    /**
     * 计算商业贷款（固定利率）本期数据
     */
    private void calcCommercial(Loan loan, LoanInfo info, LoanInterest commercialInterest) {
        // 本期还款合计
        double loanNumber;
        // 贷款利息
        double loanInterest;
        // 本期还款本金
        double loanPrincipal;
        // 月利率
        double monthlyInterest;

        // 贷款年数
        if (loan.getPeriodsNum() <= 60) {
            // 1-5年
            monthlyInterest = MoneyFormatUtils.roundTo5Decimals(commercialInterest.getInterestOne() * loan.getCommercialLoanInterest()) / 1200;
        } else {
            // 5年以上
            monthlyInterest = MoneyFormatUtils.roundTo5Decimals(commercialInterest.getInterestFive() * loan.getCommercialLoanInterest()) / 1200;
        }

        // 剩余还款期数
        commercialPeriodsLeft = loan.getPeriodsNum() - info.getPeriods() + 1;

        // 当前剩余本金金额
        commercialPrincipal = commercialRemainder;

        // Uses the same annuity and equal-principal formulas as the provident fund helper, applied
        // to commercialRemainder with the fixed commercial rate × multiplier / 1200.
        if (loan.getRepaymentType() == 1) {
            // 等额本息 计算月供
            loanNumber = MoneyFormatUtils.roundTo2Decimals(
                    (commercialPrincipal * monthlyInterest * Math.pow((1 + monthlyInterest), commercialPeriodsLeft))
                            /
                            (Math.pow((1 + monthlyInterest), commercialPeriodsLeft) - 1));
            // 计算本期还款利息=剩余本金 * 月利率 * (（1+月利率）^剩余还款期数-（1 + 月利率） ^（当前期数-（总期数-剩余还款期数）-1）） /（(1 + 月利率) ^ 剩余还款月数 - 1）
            loanInterest = MoneyFormatUtils.roundTo2Decimals(
                    (commercialPrincipal * monthlyInterest * (Math.pow((1 + monthlyInterest), commercialPeriodsLeft) - Math.pow((1 + monthlyInterest), info.getPeriods() - (loan.getPeriodsNum() - commercialPeriodsLeft) - 1)))
                            / (Math.pow((1 + monthlyInterest), commercialPeriodsLeft) - 1));
            // 计算本期还款本金=剩余本金 * 月利率 *（1+ 月利率）^（当前期数-（总期数-剩余还款期数)-1) / (（1 + 月利率）^ 剩余还款期数-1)
            loanPrincipal = MoneyFormatUtils.roundTo2Decimals(
                    (commercialPrincipal * monthlyInterest * Math.pow((1 + monthlyInterest), info.getPeriods() - (loan.getPeriodsNum() - commercialPeriodsLeft) - 1))
                            / (Math.pow((1 + monthlyInterest), commercialPeriodsLeft) - 1));
        } else {
            // 等额本金
            // 计算本期还款本金
            loanPrincipal = MoneyFormatUtils.roundTo2Decimals(commercialRemainder / (loan.getPeriodsNum() - info.getPeriods() + 1));
            // 计算本期还款利息
            loanInterest = MoneyFormatUtils.roundTo2Decimals(commercialRemainder * monthlyInterest);
            // 计算本期还款合计
            loanNumber = loanPrincipal + loanInterest;
        }

        // Customization works the same way as for the provident fund half, but reads the
        // commercial principal and interest fields.
        if (customizeByPeriod.containsKey(info.getPeriods())) {
            // 判断是否存在自定义还款数据
            LoanCustomize loanCustomize = customizeByPeriod.get(info.getPeriods());
            if (loanCustomize != null) {
                if (loanCustomize.getCommercialLoanPrincipal() != 0) {
                    // 存在指定还款本金
                    loanPrincipal = loanCustomize.getCommercialLoanPrincipal();
                }
                if (loanCustomize.getCommercialLoanInterestNumber() != 0) {
                    // 存在指定还款利息
                    loanInterest = loanCustomize.getCommercialLoanInterestNumber();
                }
                loanNumber = loanPrincipal + loanInterest;
            }
        }
        info.setCommercialLoanNumber(loanNumber);
        info.setCommercialLoanInterest(loanInterest);
        info.setCommercialLoanPrincipal(loanPrincipal);

        // 单独计算月利率
        if (loan.getPeriodsNum() <= 60) {
            // Records the annual percentage including the multiplier, matching the rate used for
            // this period's amounts.
            info.setCommercialLoanRate(MoneyFormatUtils.roundTo5Decimals(commercialInterest.getInterestOne() * loan.getCommercialLoanInterest()));
        } else {
            info.setCommercialLoanRate(MoneyFormatUtils.roundTo5Decimals(commercialInterest.getInterestFive() * loan.getCommercialLoanInterest()));
        }
        // 当前剩余本金
        commercialRemainder -= loanPrincipal;
        // commercialRemainder is shared with calcCommercialLpr, but only one of the two runs for a
        // given loan, chosen by interestType.
        if (commercialRemainder < 0) {
            commercialRemainder = 0;
        }
        info.setCommercialLoanRemainder(commercialRemainder);
    }

    /**
     * 计算商业贷款（浮动利率/LPR）本期数据
     */
    private void calcCommercialLpr(Loan loan, LoanInfo info, LoanInterest lpr, double diff) {
        // 本期还款合计
        double loanNumber;
        // 贷款利息
        double loanInterest;
        // 本期还款本金
        double loanPrincipal;
        // 月利率
        double monthlyInterest;

        // 贷款年数
        if (loan.getPeriodsNum() <= 60) {
            // 1-5年
            monthlyInterest = MoneyFormatUtils.roundTo5Decimals(lpr.getInterestOne() + loan.getLprAddNum() / 100.0 + diff) / 1200;
        } else {
            // 5年以上
            monthlyInterest = MoneyFormatUtils.roundTo5Decimals(lpr.getInterestFive() + loan.getLprAddNum() / 100.0 + diff) / 1200;
        }

        // 剩余还款期数
        commercialPeriodsLeft = loan.getPeriodsNum() - info.getPeriods() + 1;

        // 当前剩余本金金额
        commercialPrincipal = commercialRemainder;

        // 等额本息 计算月供
        if (loan.getRepaymentType() == 1) {
            // Here the annual rate is additive rather than multiplied: LPR + lprAddNum/100 + diff,
            // rounded and then divided by 1200. For example, an LPR of 4.2 with lprAddNum −20 and
            // diff 0 gives 4.0, which becomes about 0.0033333 per month.
            loanNumber = MoneyFormatUtils.roundTo2Decimals(
                    (commercialPrincipal * monthlyInterest * Math.pow((1 + monthlyInterest), commercialPeriodsLeft))
                            /
                            (Math.pow((1 + monthlyInterest), commercialPeriodsLeft) - 1));
            // 计算本期还款利息=剩余本金 * 月利率 * (（1+月利率）^剩余还款期数-（1 + 月利率） ^（当前期数-（总期数-剩余还款期数）-1）） /（(1 + 月利率) ^ 剩余还款月数 - 1）
            loanInterest = MoneyFormatUtils.roundTo2Decimals(
                    (commercialPrincipal * monthlyInterest * (Math.pow((1 + monthlyInterest), commercialPeriodsLeft) - Math.pow((1 + monthlyInterest), info.getPeriods() - (loan.getPeriodsNum() - commercialPeriodsLeft) - 1)))
                            / (Math.pow((1 + monthlyInterest), commercialPeriodsLeft) - 1));
            // 计算本期还款本金=剩余本金 * 月利率 *（1+ 月利率）^（当前期数-（总期数-剩余还款期数)-1) / (（1 + 月利率）^ 剩余还款期数-1)
            loanPrincipal = MoneyFormatUtils.roundTo2Decimals(
                    (commercialPrincipal * monthlyInterest * Math.pow((1 + monthlyInterest), info.getPeriods() - (loan.getPeriodsNum() - commercialPeriodsLeft) - 1))
                            / (Math.pow((1 + monthlyInterest), commercialPeriodsLeft) - 1));
        } else {
            // 等额本金
            // 计算本期还款本金
            loanPrincipal = MoneyFormatUtils.roundTo2Decimals(commercialRemainder / (loan.getPeriodsNum() - info.getPeriods() + 1));
            // 计算本期还款利息
            loanInterest = MoneyFormatUtils.roundTo2Decimals(commercialRemainder * monthlyInterest);
            // 计算本期还款合计
            loanNumber = loanPrincipal + loanInterest;
        }

        // Explicit principal or interest overrides apply after the rate-based amounts. A period
        // can therefore carry both a custom rate, through diff, and custom amounts, and the
        // amounts win.
        if (customizeByPeriod.containsKey(info.getPeriods())) {
            // 判断是否存在自定义还款数据
            LoanCustomize loanCustomize = customizeByPeriod.get(info.getPeriods());
            if (loanCustomize != null) {
                if (loanCustomize.getCommercialLoanPrincipal() != 0) {
                    // 存在指定还款本金
                    loanPrincipal = loanCustomize.getCommercialLoanPrincipal();
                }
                if (loanCustomize.getCommercialLoanInterestNumber() != 0) {
                    // 存在指定还款利息
                    loanInterest = loanCustomize.getCommercialLoanInterestNumber();
                }
                loanNumber = loanPrincipal + loanInterest;
            }
        }

        info.setCommercialLoanNumber(loanNumber);
        info.setCommercialLoanInterest(loanInterest);
        info.setCommercialLoanPrincipal(loanPrincipal);

        // 单独计算月利率
        if (loan.getPeriodsNum() <= 60) {
            // The stored rate includes diff, so a customized period reports the custom rate it was
            // computed with.
            info.setCommercialLoanRate(MoneyFormatUtils.roundTo5Decimals(lpr.getInterestOne() + loan.getLprAddNum() / 100.0 + diff));
        } else {
            info.setCommercialLoanRate(MoneyFormatUtils.roundTo5Decimals(lpr.getInterestFive() + loan.getLprAddNum() / 100.0 + diff));
        }
        // 当前剩余本金
        commercialRemainder -= loanPrincipal;
        // Clamped at zero so a large custom principal cannot push later periods negative.
        if (commercialRemainder < 0) {
            commercialRemainder = 0;
        }
        // This value feeds the next period's calculation and is also cached on the info.
        info.setCommercialLoanRemainder(commercialRemainder);
    }

    /**
     * 计算浮动利率指定月的下次定价日
     */
    private long nextRepricingTime(Loan loan, long firstRepayTime, long lastRepaymentTime) {
        // 定价日只保存月日，拼接年份后解析出定价的月份和日期
        long fixedTime = TimeUtils.string2Millis("2021年" + loan.getRepricingDate(), "yyyy年MM月dd日");
        // The year prefix only lets the stored month-day text be parsed. Just the month and day of
        // fixedTime are used afterwards.
        int fixedMonth = DateUtils.getMonth(fixedTime) - 1;
        int fixedDay = DateUtils.getDayOfMonth(fixedTime);
        // 构造出定价时间
        long nextAdjustTime = DateUtils.getStartOfDayOf(DateUtils.getDateSeconds(DateUtils.getYear(firstRepayTime), fixedMonth, fixedDay));
        // Traced from generateSchedule's first call, where both arguments are the first repayment
        // time: the result is that same day. Period 1 does not pass it because the test is strict,
        // so period 2 refetches the LPR for that month and then asks for the following repricing
        // time.
        if (nextAdjustTime > firstRepayTime) {
            // 假如根据`firstRepayTime`的年份构造出来的定价日比其要晚，则直接返回`lastRepaymentTime`当天
            return DateUtils.getStartOfDayOf(lastRepaymentTime);
        }
        // Type 1 adds one year and 5 adds five years, each applied once. Types 3 and 2 step six or
        // three months repeatedly, and any other value falls back to one year.
        if (loan.getRepricingCycleType() == 1) {
            // 每年修改
            nextAdjustTime = DateUtils.getStartOfDayOf(DateUtils.addYearsAtDayStart(nextAdjustTime, 1));
        } else if (loan.getRepricingCycleType() == 5) {
            // 每五年修改
            nextAdjustTime = DateUtils.getStartOfDayOf(DateUtils.addYearsAtDayStart(nextAdjustTime, 5));
        } else if (loan.getRepricingCycleType() == 3) {
            // 每半年修改
            nextAdjustTime = DateUtils.getStartOfDayOf(DateUtils.shiftMonths(nextAdjustTime, 6));
            // Steps until the date is no longer before firstRepayTime. For example, starting 7
            // months before it: +6 gives 1 month before, and +6 again gives 5 months after, where
            // the loop stops.
            while (nextAdjustTime < firstRepayTime) {
                nextAdjustTime = DateUtils.getStartOfDayOf(DateUtils.shiftMonths(nextAdjustTime, 6));
            }
        } else if (loan.getRepricingCycleType() == 2) {
            // 每季修改
            nextAdjustTime = DateUtils.getStartOfDayOf(DateUtils.shiftMonths(nextAdjustTime, 3));
            // Quarterly version of the same loop. Starting 7 months before firstRepayTime, it goes
            // to 4 before, then 1 before, then 2 after, and stops.
            while (nextAdjustTime < firstRepayTime) {
                nextAdjustTime = DateUtils.getStartOfDayOf(DateUtils.shiftMonths(nextAdjustTime, 3));
            }
        } else {
            // 默认每年修改
            nextAdjustTime = DateUtils.getStartOfDayOf(DateUtils.addYearsAtDayStart(nextAdjustTime, 1));
        }
        // Yearly and five-yearly results are not looped, so they may still fall before
        // firstRepayTime.
        return nextAdjustTime;
    }

    /**
     * 某个还款日期的全部期供信息
     */
    public synchronized HashMap<String, List<LoanInfo>> getInfosByDate() {
        // Returns the live map itself, which loadAll replaces and updateAsset edits in place.
        if (infosByDate == null) {
            infosByDate = new HashMap<>();
        }
        return infosByDate;
    }

    /**
     * 根据期供key获取贷款期供详细信息
     *
     * @param key (loanId:periods)
     */
    public synchronized LoanInfo getInfoByKey(String key) {
        // A missing key yields a fresh empty LoanInfo instead of null.
        if (infoByKey != null && infoByKey.containsKey(key)) {
            return infoByKey.get(key);
        }
        return new LoanInfo();
    }

    /**
     * Returns null until loadAll or updateAsset has created the map.
     */
    public synchronized HashMap<String, LoanInfo> getInfoMap() {
        return infoByKey;
    }

    /**
     * 获取下一个还款日
     */
    public long getNextRepayTime(Loan loan) {
        // A first repayment day still in the future is returned unchanged, time of day included.
        if (DateUtils.getStartOfDayOf(loan.getFirstRepaymentTime()) > DateUtils.getStartOfDayOf(System.currentTimeMillis())) {
            // 首次还款日未到，直接返回首次还款日
            return loan.getFirstRepaymentTime();
        }
        // 首次还款日已到，获取每月还款日
        int month = DateUtils.getDayOfMonth(loan.getFirstRepaymentTime());

        // 与当前月份构成日期
        long repayTime = DateUtils.withDayOfMonth(System.currentTimeMillis(), month);

        // 判断是否小于当前日期，小于则加 1 个月
        if (DateUtils.getStartOfDayOf(repayTime) < DateUtils.getStartOfDayOf(System.currentTimeMillis())) {
            // A repayment day that has already passed this month rolls to next month. For example,
            // with repayments on the 15th, today the 20th gives next month's 15th, while today the
            // 15th gives today.
            repayTime = DateUtils.shiftMonths(repayTime, 1);
        }
        return repayTime;
    }

    /**
     * 得到已还期数
     */
    public int getPaidPeriods(Loan loan) {
        // 根据当前日期匹配已还期数
        if (DateUtils.getStartOfDayOf(loan.getFirstRepaymentTime()) > DateUtils.getStartOfDayOf(System.currentTimeMillis())) {
            // 首次还款日未到，直接返回0
            return 0;
        }
        // 计算还款月数
        int paid = DateUtils.getMonth(System.currentTimeMillis()) - DateUtils.getMonth(loan.getFirstRepaymentTime()) + (DateUtils.getYear(System.currentTimeMillis()) - DateUtils.getYear(loan.getFirstRepaymentTime())) * 12;
        // 当前日期大于首次还款日 还款月数 + 1
        if (DateUtils.getDayOfMonth(System.currentTimeMillis()) > DateUtils.getDayOfMonth(loan.getFirstRepaymentTime())) {
            // Partial months count only after the repayment day has passed. For example, three
            // calendar months after a first repayment on the 10th, the 12th gives 3 + 1 = 4, while
            // the 10th itself gives 3.
            paid = paid + 1;
        }
        // 还款月数不能大于总期数
        if (paid > loan.getPeriodsNum()) {
            // Capped so a loan whose last period has passed reports exactly its total number of
            // periods.
            paid = loan.getPeriodsNum();
        }
        return paid;
    }

    public synchronized HashMap<Long, LoanInfo> getUpcomingByAsset() {
        // Created lazily so callers never receive null, even before the first load.
        if (upcomingByAsset == null) {
            upcomingByAsset = new HashMap<>();
        }
        return upcomingByAsset;
    }
}
