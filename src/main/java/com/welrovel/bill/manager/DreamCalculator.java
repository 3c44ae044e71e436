/*
 * Works out how far each savings goal ("dream") has got and wraps the result with day counts for
 * display. calculateDreamNum picks a method by add type: the fixed start value, a fixed amount per
 * cycle (walked with nextCycleDate), bill sums over a date range, a net of two bill sums, or
 * asset, debt, reimbursement and stock balances. buildDreamInfo clamps that amount and adds past,
 * remaining and needed days from calculatePastDays. The static build*Filter helpers turn id lists
 * into SQL fragments appended to LitePal where clauses. Results depend on the current user or
 * account book and the system clock.
 */
package com.welrovel.bill.manager;

import android.database.Cursor;
import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Dream;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.entity.CycleDate;
import com.welrovel.bill.entity.DreamInfo;
import com.welrovel.bill.entity.StockNum;
import com.welrovel.bill.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * @Description:
 * 梦想金额计算
 */
public class DreamCalculator {
    /**
     * Created on first call to getInstance and never replaced; the class has no other fields, so
     * the instance carries no state between calls.
     */
    private static DreamCalculator instance;

    public static DreamCalculator getInstance() {
        if (instance == null) {
            instance = new DreamCalculator();
        }
        return instance;
    }

    /**
     * 组装账户筛选条件（账户加总）
     */
    public static String buildAssetFilter(List<Long> assetList) {
        // Builds an OR group for the where clause, e.g. [3, 7] gives "and (assetId = 3 or assetId
        // = 7) ". The leading "and" means it must follow an existing condition; a null or empty
        // list gives "", leaving the caller's clause unchanged.
        StringBuilder selection = new StringBuilder();
        if (assetList != null && assetList.size() > 0) {
            selection.append("and (");
            for (int i = 0; i < assetList.size(); i++) {
                long assetId = assetList.get(i);
                selection.append("assetId = ").append(assetId);
                if (i < assetList.size() - 1) {
                    selection.append(" or ");
                } else {
                    selection.append(") ");
                }
            }
        }
        return selection.toString();
    }

    /**
     * 汇总账户余额
     */
    private double sumAssetBalance(List<Long> assetList) {
        double num = 0;
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        String assetFilter = buildAssetFilter(assetList);
        // Rows with no currency are summed as they are; currency rows are handled by the grouped
        // query below.
        num += LitePal
                .where("currency is null and userId = ? " + assetFilter, "" + userId)
                .sum(Asset.class, "assetNumber", double.class);
        // One row per currency with that currency's total, filtered by the same user and asset
        // list as the sum above.
        Cursor cursor = LitePal.findBySQL(String.format("select sum(assetNumber) as assetNumber, currency from asset " +
                "where currency not null and userId = ? %s group by currency", assetFilter), "" + userId);
        // With no currency rows, the result is the no-currency sum alone; the cursor is closed on
        // this path as well.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return num;
        }
        do {
            double assetNumber = cursor.getDouble(cursor.getColumnIndex("assetNumber"));
            String currency = cursor.getString(cursor.getColumnIndex("currency"));
            double currencyNum = assetNumber;
            // A currency missing from the rate map is added at its raw amount; a present one is
            // scaled, e.g. a group total of 100 at rate 7 adds 700.
            if (CurrencyAction.getRateMap().containsKey(currency)) {
                currencyNum *= CurrencyAction.getRateMap().get(currency);
            }
            num += currencyNum;
        } while (cursor.moveToNext());
        cursor.close();
        return num;
    }

    /**
     * 计算梦想金额
     *
     * @param dream 梦想
     * @return 计算结果
     */
    public double calculateDreamNum(Dream dream) {
        // Add types 1 to 5 each have a branch; any other value falls through to the final return
        // of the start amount.
        if (dream.getAddType() == 2) {
            // 手动添加
            return dream.getStartNum();
        } else if (dream.getAddType() == 1) {
            // 周期添加
            long nextCycleTime = DateUtils.getStartOfDayOf(DateUtils.shiftDays(dream.getStartTime(), -1));
            long todayEndTime = DateUtils.getDayEndTime(System.currentTimeMillis());
            double addNum = 0;
            // The walk starts one day before the start day, so the first call can land on the
            // start day itself. With a daily cycle that started two days ago, the dates reached
            // are start, start+1 and start+2 (today), giving three additions. The next step passes
            // today's end and ends the loop without being counted. A start in the future adds
            // nothing.
            while (nextCycleTime < todayEndTime) {
                nextCycleTime = getInstance().nextCycleDate(
                        nextCycleTime,
                        dream.getDateMode(),
                        dream.getInterval(),
                        dream.getWeekdays(),
                        dream.getMonthDays(),
                        dream.isMonthLast(),
                        dream.getYearMonth(), dream.getYearDay());
                if (nextCycleTime <= todayEndTime) {
                    addNum += dream.getAddNum();
                }
            }
            return dream.getStartNum() + addNum;
        } else if (dream.getAddType() == 3) {
            // 收入加总
            int userId = MyApplication.getInstance().getAccountBook().getUserId();
            // Placeholders are, in order: start of the start day, end of range, the user id twice
            // (owner or fromUserId), and "9" for parentCategoryId. When endTime is 0 the range
            // ends now; otherwise it ends at the end of the end day.
            String selection = "time >= ? and time <= ? and (userId = ? or fromUserId = ?) and "
                    + "parentCategoryId = ?";
            double incomeSum;
            if (dream.isAllIncome()) {
                // Bills flagged notIntoTotal with a nonzero value are left out. abs(cost) sums
                // magnitudes, so the sign stored in cost does not matter.
                selection += " and (notIntoTotal is null or notIntoTotal = 0)";
                incomeSum = LitePal
                        .where(selection, "" + DateUtils.getStartOfDayOf(dream.getStartTime()), "" + (dream.getEndTime() == 0 ? System.currentTimeMillis() : DateUtils.getDayEndTime(dream.getEndTime())), "" + userId, "" + userId, "9")
                        .sum(Bill.class, "abs(cost)", double.class);
            } else {
                // An empty child list yields "", so the query then matches the same rows as the
                // all-categories branch.
                String childFilterList = buildChildCategoryFilter(dream.getChildIncomeCategoryList());
                selection += " and (notIntoTotal is null or notIntoTotal = 0) " + childFilterList;
                incomeSum = LitePal
                        .where(selection, "" + DateUtils.getStartOfDayOf(dream.getStartTime()),
                                "" + (dream.getEndTime() == 0 ? System.currentTimeMillis() : DateUtils.getDayEndTime(dream.getEndTime())),
                                "" + userId, "" + userId, "9")
                        .sum(Bill.class, "abs(cost)", double.class);
            }
            // E.g. start 100, ratio 0.1 and a sum of 2000 give 300.
            return dream.getStartNum() + dream.getRatio() * incomeSum;
        } else if (dream.getAddType() == 4) {
            // 净结余加总
            int userId = MyApplication.getInstance().getAccountBook().getUserId();
            String selection = "time >= ? and time <= ? and (userId = ? or fromUserId = ?) and "
                    + "parentCategoryId = ?";
            double incomeSum;
            double payNum = 0;
            if (dream.isAllIncome()) {
                selection += " and (notIntoTotal is null or notIntoTotal = 0)";
                incomeSum = LitePal
                        .where(selection, "" + DateUtils.getStartOfDayOf(dream.getStartTime()), "" + (dream.getEndTime() == 0 ? System.currentTimeMillis() : DateUtils.getDayEndTime(dream.getEndTime())), "" + userId, "" + userId, "9")
                        .sum(Bill.class, "abs(cost)", double.class);
            } else {
                String childFilterList = buildChildCategoryFilter(dream.getChildIncomeCategoryList());
                selection += " and (notIntoTotal is null or notIntoTotal = 0) " + childFilterList;
                incomeSum = LitePal
                        .where(selection, "" + DateUtils.getStartOfDayOf(dream.getStartTime()),
                                "" + (dream.getEndTime() == 0 ? System.currentTimeMillis() : DateUtils.getDayEndTime(dream.getEndTime())),
                                "" + userId, "" + userId, "9")
                        .sum(Bill.class, "abs(cost)", double.class);
            }
            // This side sums bills whose parentCategoryId is not "9" and whose reimbursement is 0,
            // over the same date range and user.
            if (dream.isAllPay()) {
                String paySelection = "time >= ? and time <= ? and (userId = ? or fromUserId = ?) and "
                        + "parentCategoryId != ? and (notIntoTotal is null or notIntoTotal = 0) and reimbursement = 0";
                payNum += LitePal
                        .where(paySelection,
                                "" + DateUtils.getStartOfDayOf(dream.getStartTime()),
                                "" + (dream.getEndTime() == 0 ? System.currentTimeMillis() : DateUtils.getDayEndTime(dream.getEndTime())),
                                "" + userId, "" + userId, "9")
                        .sum(Bill.class, "abs(cost)", double.class);
            } else {
                // The child-category and parent-category queries each add to payNum on their own.
                // When both lists are empty, payNum stays 0.
                String childFilterString = buildChildCategoryFilter(dream.getChildPayCategoryList());
                if (!TextUtils.isEmpty(childFilterString)) {
                    String childPaySelection = "time >= ? and time <= ? and (userId = ? or fromUserId = ?) and "
                            + "parentCategoryId != ? and (notIntoTotal is null or notIntoTotal = 0) and reimbursement = 0 " + childFilterString;
                    payNum += LitePal
                            .where(childPaySelection,
                                    "" + DateUtils.getStartOfDayOf(dream.getStartTime()),
                                    "" + (dream.getEndTime() == 0 ? System.currentTimeMillis() : DateUtils.getDayEndTime(dream.getEndTime())),
                                    "" + userId, "" + userId, "9")
                            .sum(Bill.class, "abs(cost)", double.class);
                }
                String parentFilterString = buildParentCategoryFilter(dream.getParentCategoryList());
                if (!TextUtils.isEmpty(parentFilterString)) {
                    // This query has no parentCategoryId placeholder, so only four arguments are
                    // passed.
                    String childPaySelection = "time >= ? and time <= ? and (userId = ? or fromUserId = ?) and "
                            + "(notIntoTotal is null or notIntoTotal = 0) and reimbursement = 0 " + parentFilterString;
                    payNum += LitePal
                            .where(childPaySelection,
                                    "" + DateUtils.getStartOfDayOf(dream.getStartTime()),
                                    "" + (dream.getEndTime() == 0 ? System.currentTimeMillis() : DateUtils.getDayEndTime(dream.getEndTime())),
                                    "" + userId, "" + userId)
                            .sum(Bill.class, "abs(cost)", double.class);
                }
            }
            // E.g. start 0, ratio 1, incomeSum 5000 and payNum 3200 give 1800. A negative result
            // is possible here and is floored to 0 in buildDreamInfo.
            return dream.getStartNum() + dream.getRatio() * (incomeSum - payNum);
        } else if (dream.getAddType() == 5) {
            double addNum = 0;
            if (dream.getAssetMode() == 2) {
                double reimburseNum = 0;
                // Only reimbursement assets with isIntoTotalAsset set contribute their outstanding
                // amount.
                for (Asset asset : AssetRepository.listVisibleReimburseAssets()) {
                    if (!asset.isIntoTotalAsset()) {
                        continue;
                    }
                    reimburseNum += ReimbursementAction.getOutstandingAmount(asset.getAssetId());
                }
                StockNum totalStockNum = AssetManager.getTotalStockNum();
                double assetNum = AssetRepository.sumBalanceOfCurrentBook();
                // The reimbursement and stock parts are dropped when the matching setting hides
                // them; the book balance is always included.
                addNum += assetNum
                        + (SettingAction.isReimbursementHidden() ? 0 : reimburseNum)
                        + (SettingAction.isStockHidden() ? 0 : totalStockNum.getIntoTotalNum());
                return dream.getStartNum() + (addNum) * dream.getRatio();
            } else if (dream.getAssetMode() == 1) {
                double reimburseNum = 0;
                for (Asset asset : AssetRepository.listVisibleReimburseAssets()) {
                    if (!asset.isIntoTotalAsset()) {
                        continue;
                    }
                    reimburseNum += ReimbursementAction.getOutstandingAmount(asset.getAssetId());
                }
                StockNum totalStockNum = AssetManager.getTotalStockNum();
                double debtNum = AssetRepository.sumNegativeBalanceOfCurrentBook();
                double assetNum = AssetRepository.sumBalanceOfCurrentBook();
                addNum += assetNum + (SettingAction.isReimbursementHidden() ? 0 : reimburseNum) + (SettingAction.isStockHidden() ?
                        0 : totalStockNum.getIntoTotalNum());
                // Same total as asset mode 2, minus sumNegativeBalanceOfCurrentBook before the
                // ratio, e.g. (10000 - 2000) × 1 added to the start amount.
                return dream.getStartNum() + (addNum - debtNum) * dream.getRatio();
            } else {
                // For each of assets, debts, reimbursements and stocks, the "all" flag wins over
                // the selected list. A null or empty list adds nothing.
                if (dream.isAllAsset()) {
                    addNum += AssetRepository.sumTotalAssetBalance();
                } else if (dream.getAssetList() != null && dream.getAssetList().size() > 0) {
                    addNum += sumAssetBalance(dream.getAssetList());
                }
                if (dream.isAllDebt()) {
                    addNum += AssetRepository.sumDebtBalance();
                } else if (dream.getDebtList() != null && dream.getDebtList().size() > 0) {
                    addNum += sumAssetBalance(dream.getDebtList());
                }
                if (dream.isAllReimbursement()) {
                    for (Asset asset : AssetRepository.listVisibleReimburseAssets()) {
                        if (!asset.isIntoTotalAsset()) {
                            continue;
                        }
                        addNum += ReimbursementAction.getOutstandingAmount(asset.getAssetId());
                    }
                } else if (dream.getReimbursementList() != null && dream.getReimbursementList().size() > 0) {
                    // Unlike the "all" branch, selected reimbursement assets are counted even when
                    // isIntoTotalAsset is false.
                    for (Asset asset : AssetRepository.listVisibleReimburseAssets()) {
                        if (dream.getReimbursementList().contains(asset.getAssetId())) {
                            addNum += ReimbursementAction.getOutstandingAmount(asset.getAssetId());
                        }
                    }
                }
                if (dream.isAllStock()) {
                    StockNum stockNum = AssetManager.getTotalStockNum();
                    // 计入总资产的投资
                    addNum += stockNum.getIntoTotalNum();
                } else if (dream.getStockList() != null && dream.getStockList().size() > 0) {
                    // The stock filter has no leading "and", which is why "userId = ? and " comes
                    // first. The size check above keeps it from being empty.
                    int userId = MyApplication.getInstance().getCurrentUser().getId();
                    List<StockAsset> stockAssetList = LitePal
                            .where("userId = ? and " + buildStockAssetFilter(dream.getStockList()), "" + userId)
                            .find(StockAsset.class);
                    StockNum stockNum = AssetManager.sumStockNum(stockAssetList, true);
                    addNum += stockNum.getIntoTotalNum();
                }
                return dream.getStartNum() + dream.getRatio() * addNum;
            }
        }
        return dream.getStartNum();
    }

    public static String buildStockAssetFilter (List<Long> stockList) {
        // Same shape as buildAssetFilter but with no leading "and", e.g. [5, 9] gives
        // "(stockAssetId = 5 or stockAssetId = 9) ".
        StringBuilder selection = new StringBuilder();
        if (stockList != null && stockList.size() > 0) {
            selection.append("(");
            for (int i = 0; i < stockList.size(); i++) {
                long stockId = stockList.get(i);
                selection.append("stockAssetId = ").append(stockId);
                if (i < stockList.size() - 1) {
                    selection.append(" or ");
                } else {
                    selection.append(") ");
                }
            }
        }
        return selection.toString();
    }

    /**
     * 组装主分类筛选条件
     */
    public static String buildParentCategoryFilter(List<Integer> parentCategoryList) {
        // E.g. [2, 4] gives "and (parentCategoryId = 2 or parentCategoryId = 4) "; a null or empty
        // list gives "".
        StringBuilder selection = new StringBuilder();
        if (parentCategoryList != null && parentCategoryList.size() > 0) {
            selection.append("and (");
            for (int i = 0; i < parentCategoryList.size(); i++) {
                int categoryId = parentCategoryList.get(i);
                selection.append("parentCategoryId = ").append(categoryId);
                if (i < parentCategoryList.size() - 1) {
                    selection.append(" or ");
                } else {
                    selection.append(") ");
                }
            }
        }
        return selection.toString();
    }

    /**
     * 组装子分类筛选条件
     */
    public static String buildChildCategoryFilter(List<Integer> childIncomeCategoryList) {
        // Used for both income and pay child lists, e.g. [11] gives "and (childCategoryId = 11) ";
        // a null or empty list gives "".
        StringBuilder selection = new StringBuilder();
        if (childIncomeCategoryList != null && childIncomeCategoryList.size() > 0) {
            selection.append("and (");
            for (int i = 0; i < childIncomeCategoryList.size(); i++) {
                int categoryId = childIncomeCategoryList.get(i);
                selection.append("childCategoryId = ").append(categoryId);
                if (i < childIncomeCategoryList.size() - 1) {
                    selection.append(" or ");
                } else {
                    selection.append(") ");
                }
            }
        }
        return selection.toString();
    }

    /**
     * 构建梦想信息
     * @param dream 梦想数据
     */
    public DreamInfo buildDreamInfo(Dream dream) {
        // 梦想数据
        DreamInfo dreamInfo = new DreamInfo();
        // The current amount is never below 0. For cycle goals it is also capped at totalNum.
        dreamInfo.setDream(dream);
        // 设置当前金额
        dreamInfo.setCurrentNum(Math.max(0, getInstance().calculateDreamNum(dream)));
        // 周期添加模式下最多只能设置到达金额
        if (dream.getAddType() == 1) {
            dreamInfo.setCurrentNum(Math.min(dreamInfo.getCurrentNum(), dreamInfo.getDream().getTotalNum()));
        }
        // 设置已经进行天数
        int pastDay = calculatePastDays(dream);
        // calculatePastDays already returns 0 for goals not yet started; the floor keeps the
        // stored value non-negative either way.
        dreamInfo.setPastDay(Math.max(pastDay, 0));
        // 设置剩余天数
        if (dream.getEndTime() != 0) {
            // Inclusive day span between the start and end days, e.g. the 1st to the 10th gives
            // 10, and the same day gives 1. When endTime is 0, no remaining days are set.
            int days = (int) ((DateUtils.getStartOfDayOf(dream.getEndTime()) - DateUtils.getStartOfDayOf(dream.getStartTime())) / (24 * 60 * 60 * 1000)) + 1;
            dreamInfo.setRemainderDay(days);
            if (pastDay > 0) {
                // E.g. a span of 10 with pastDay 4 leaves 6; it is floored at 0 once the span has
                // passed.
                dreamInfo.setRemainderDay(Math.max(0, dreamInfo.getRemainderDay() - pastDay));
            }
        }
        // 设置完成时间
        if (pastDay > 0 && (dreamInfo.getCurrentNum() - dream.getStartNum()) > 0) {
            // Divides the remaining amount by the average gain per past day. E.g. start 0, current
            // 300, pastDay 10 gives 30 per day; totalNum 1000 leaves 700, and ceil(23.3) = 24. The
            // guard above keeps the divisor from being zero.
            int needDays = (int) Math.ceil((dream.getTotalNum() - dreamInfo.getCurrentNum()) /
                    ((dreamInfo.getCurrentNum() - dream.getStartNum()) / pastDay));
            dreamInfo.setNeedDay(needDays);
        }
        return dreamInfo;
    }

    /**
     * 构建梦想数据列表
     * @param dreamList 梦想列表
     */
    public List<DreamInfo> buildDreamInfoList(List<Dream> dreamList) {
        // A null input yields an empty list; the output keeps the input order.
        List<DreamInfo> dreamInfoList = new ArrayList<>();
        if (dreamList != null) {
            for (Dream dream : dreamList) {
                dreamInfoList.add(buildDreamInfo(dream));
            }
        }
        return dreamInfoList;
    }

    /**
     * 下一个周期日期
     *
     * @param startTime   起始日期
     * @param mode        时间模式
     * @param interval    间隔
     * @param weekDays    周设置的子天数
     * @param monthDays   月设置的子天数
     * @param isMonthLast 月底
     * @param yearMonth   年份 月
     * @param yearDay     年天 日
     */
    public long nextCycleDate(long startTime, int mode, int interval,
                               List<Integer> weekDays, List<Integer> monthDays,
                               boolean isMonthLast, int yearMonth, int yearDay) {
        // An interval of 0 is treated as 1, so multiplying steps never yields a zero-length step.
        if (interval == 0) {
            interval++;
        }
        // A fixed date in 2099, returned when mode matches none of the branches below. That date
        // also ends the caller's walk, since it lies past today.
        long dateTime = TimeUtils.string2Millis("2099\u5e7401\u670801\u65e5", "yyyy\u5e74MM\u6708dd\u65e5");
        int startMonth = DateUtils.getMonth(startTime);
        int startYear = DateUtils.getYear(startTime);
        int startDay = DateUtils.getDayOfMonth(startTime);
        if (mode == CycleDate.MODE_EVERY_DAY) {
            dateTime = DateUtils.shiftDays(startTime, 1);
        } else if (mode == CycleDate.MODE_EVERY_DAY_NUM) {
            dateTime = DateUtils.shiftDays(startTime, interval);
        } else if (mode == CycleDate.MODE_EVERY_WEEK) {
            // Day numbers follow Calendar (Sunday 1, Saturday 7). Sunday is remapped to 8 so a
            // week runs Monday 2 through Sunday 8.
            int dayOfWeek = DateUtils.getDayOfWeek(startTime);
            if (dayOfWeek == 1) {
                dayOfWeek = 8;
            }
            int nextDayOfWeek = 0;
            if (weekDays != null && weekDays.size() > 0) {
                // Works on a copy so the caller's list is untouched. Sunday is removed and
                // appended as 8, which puts it last.
                List<Integer> newWeekDays = new ArrayList<>(weekDays);
                // 周日重新选择的话，日历里是 1 周六是 7，但是要计算到 8 里避免影响计算
                if (newWeekDays.contains(1)) {
                    newWeekDays.remove((Integer) 1);
                    newWeekDays.add(8);
                }
                // Takes the first entry, in list order, that is later than today's day. If there
                // is none, it wraps to the first entry, which falls in a following week.
                for (int weekDay : newWeekDays) {
                    if (weekDay > dayOfWeek) {
                        nextDayOfWeek = weekDay;
                        break;
                    }
                }
                if (nextDayOfWeek == 0) {
                    nextDayOfWeek = newWeekDays.get(0);
                }
            }
            if (nextDayOfWeek == 1) {
                nextDayOfWeek = 8;
            }
            // Days inside the current week are reached directly; the interval applies only on
            // wrap. E.g. Wednesday (4) to Friday (6) is +2. Wednesday to Monday (2) with interval
            // 2 is -2 + 14 = 12. The same weekday gives 7 × interval.
            int needAddDay = nextDayOfWeek - dayOfWeek;
            if (needAddDay < 0) {
                needAddDay += 7 * interval;
            } else if (needAddDay == 0) {
                needAddDay = 7 * interval;
            }
            dateTime = DateUtils.shiftDays(startTime, needAddDay);
        } else if (mode == CycleDate.MODE_EVERY_MONTH) {
            int nextMonthDay = 1;
            int maxMonthDay = DateUtils.getMaxDayOfMonthOf(startYear, startMonth - 1);
            if (monthDays == null) {
                monthDays = new ArrayList<>();
            }
            List<Integer> newMonthDays = new ArrayList<>(monthDays);
            // With isMonthLast, this month's last day becomes a candidate, unless it is already
            // listed or the start is on it.
            if (isMonthLast && !newMonthDays.contains(maxMonthDay) && startDay < maxMonthDay) {
                newMonthDays.add(maxMonthDay);
            }
            // Starting on the last day with isMonthLast jumps interval months ahead. It then takes
            // the first candidate below that month's last day, or the last day itself, e.g. Jan 31
            // with [15] gives Feb 15.
            if (startDay == maxMonthDay && isMonthLast) {
                startMonth = startMonth + interval;
                if (startMonth > 12) {
                    startMonth -= 12;
                    startYear++;
                }
                maxMonthDay = DateUtils.getMaxDayOfMonthOf(startYear, startMonth - 1);
                nextMonthDay = maxMonthDay;
                for (int monthDay : newMonthDays) {
                    if (monthDay < maxMonthDay) {
                        nextMonthDay = monthDay;
                        break;
                    }
                }
            } else {
                // Takes the first candidate after startDay that fits this month. The value 1 works
                // as "not found" because day 1 can never be after startDay.
                for (int monthDay : newMonthDays) {
                    if (monthDay > startDay && monthDay <= maxMonthDay) {
                        nextMonthDay = monthDay;
                        break;
                    }
                }
                if (nextMonthDay == 1) {
                    // Relies on newMonthDays holding at least one entry when no later day was
                    // found; the wrap takes the first listed day.
                    nextMonthDay = newMonthDays.get(0);
                }
            }
            // Skips ahead interval months until a month is long enough for nextMonthDay, e.g. day
            // 31 from April (30 days) with interval 1 lands in May.
            maxMonthDay = DateUtils.getMaxDayOfMonthOf(startYear, startMonth - 1);
            while (maxMonthDay < nextMonthDay) {
                startMonth += interval;
                if (startMonth > 12) {
                    startMonth -= 12;
                    startYear++;
                }
                maxMonthDay = DateUtils.getMaxDayOfMonthOf(startYear, startMonth - 1);
            }
            dateTime = DateUtils.getDateMillis(startYear, startMonth, nextMonthDay);
            // A wrapped day can fall on or before startTime in the same month. E.g. start Mar 20
            // with [5] first gives Mar 5, so the date moves to Apr 5, again skipping months too
            // short for the day.
            if (startTime >= dateTime) {
                startMonth = startMonth + interval;
                if (startMonth > 12) {
                    startMonth -= 12;
                    startYear++;
                }
                maxMonthDay = DateUtils.getMaxDayOfMonthOf(startYear, startMonth - 1);
                while (maxMonthDay < nextMonthDay) {
                    startMonth += interval;
                    if (startMonth > 12) {
                        startMonth -= 12;
                        startYear++;
                    }
                    maxMonthDay = DateUtils.getMaxDayOfMonthOf(startYear, startMonth - 1);
                }
                dateTime = DateUtils.getDateMillis(startYear, startMonth, nextMonthDay);
            }
        } else if (mode == CycleDate.MODE_EVERY_YEAR) {
            // A month or day of 0 defaults to 1.
            if (yearMonth == 0) {
                yearMonth = 1;
            }
            if (yearDay == 0) {
                yearDay = 1;
            }
            dateTime = DateUtils.getDateMillis(startYear, yearMonth, yearDay);
            // This year's date is used when it is after startTime, otherwise next year's.
            if (startTime >= dateTime) {
                dateTime = DateUtils.getDateMillis(startYear + 1, yearMonth, yearDay);
            }
        }
        return dateTime;
    }

    /**
     * 计算已经进行了多少天
     */
    public int calculatePastDays(Dream dream) {
        // For cycle goals, replays the same walk as calculateDreamNum but stops once the additions
        // reach totalNum. Past days then end at the cycle date where the goal was met.
        if (dream.getAddType() == 1) {
            long nextCycleTime = DateUtils.getStartOfDayOf(DateUtils.shiftDays(dream.getStartTime(), -1));
            long todayEndTime = DateUtils.getDayEndTime(System.currentTimeMillis());
            double addNum = 0;
            while (nextCycleTime < todayEndTime) {
                nextCycleTime = getInstance().nextCycleDate(
                        nextCycleTime,
                        dream.getDateMode(),
                        dream.getInterval(),
                        dream.getWeekdays(),
                        dream.getMonthDays(),
                        dream.isMonthLast(), dream.getYearMonth(), dream.getYearDay());
                if (nextCycleTime <= todayEndTime && nextCycleTime <= DateUtils.getDayEndTime(System.currentTimeMillis())) {
                    addNum += dream.getAddNum();
                }
                if (addNum >= dream.getTotalNum()) {
                    break;
                }
            }
            // Counts up to the earlier of the last cycle date and today's end. If the walk ran
            // past today, that is today's end. A point before the start day gives 0.
            if (Math.min(nextCycleTime, DateUtils.getDayEndTime(System.currentTimeMillis()))
                    < DateUtils.getStartOfDayOf(dream.getStartTime())) {
                return 0;
            }
            // Inclusive whole days, e.g. from start-day midnight to two days later at 23:59 gives
            // 2 + 1 = 3.
            return (int) ((Math.min(nextCycleTime, DateUtils.getDayEndTime(System.currentTimeMillis()))
                    - DateUtils.getStartOfDayOf(dream.getStartTime())) / (24 * 60 * 60 * 1000)) + 1;
        }
        if (DateUtils.getStartOfDayOf(dream.getStartTime()) > System.currentTimeMillis()) {
            // 还未开始
            return 0;
        }
        // Counts the start day as day 1, e.g. the start day itself gives 1 and the next day gives
        // 2.
        return (int) ((System.currentTimeMillis() - DateUtils.getStartOfDayOf(dream.getStartTime())) / (24 * 60 * 60 * 1000)) + 1;
    }
}
