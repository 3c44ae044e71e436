/*
 * Splits an instalment's principal and fee into per-period amounts, works out each period's date
 * and repayment day from an asset's bill-day and repayment-day settings, and keeps Instalment rows
 * in the LitePal database in step with the server. The amount methods build on one another:
 * calculatePeriodAmount does the cent-level split, getPeriodAmount and getPeriodServiceCost choose
 * what to split by fee type, and getPeriodInfo and getPeriodInfoList gather both for each period.
 * Every LitePal query here filters by a user id. Writes save locally first and then upload
 * asynchronously; a failed request records a CurdHistory entry, and mergeFromServer skips any
 * instalment that still has such an entry.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.Instalment;
import com.welrovel.bill.entity.DayInfo;
import com.welrovel.bill.entity.InstalmentInfo;
import com.welrovel.bill.entity.InstalmentSelfInfo;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.PreciseMathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

public class InstalmentHelper {

    /**
     * 计算指定期数的分期金额
     * @param instalment    分期
     * @param totalNum 待拆分的总金额
     * @param period 指定期数
     * @return 分期金额
     */
    public static double calculatePeriodAmount(Instalment instalment, double totalNum, int period) {
        //剩余分到每期的钱，单位分
        int remainderForEachPeriodInFen = (int) PreciseMathUtils.multiply2(MoneyFormatUtils.roundTo2Decimals(totalNum), 100D) % instalment.getPeriods();
        // The remainder is taken in whole cents (fen) so that it can be given to a single period
        // exactly. For 100.00 over 3 periods, 10000 % 3 = 1, so one cent is left over; for 90.00
        // over 3, 9000 % 3 = 0 and each period is simply 30.00. A periods value of 0 makes the int
        // modulo throw ArithmeticException.
        if (remainderForEachPeriodInFen == 0) {
            // 无剩余金额，每期简单拆分
            return MoneyFormatUtils.roundTo2Decimals(totalNum / instalment.getPeriods());

        } else {
            // 总钱，单位分
            double totalFen = PreciseMathUtils.multiply2(MoneyFormatUtils.roundTo2Decimals(totalNum), 100D);
            // 单期基本钱，单位分
            double baseForEachPeriodInFen = (totalFen - remainderForEachPeriodInFen) / instalment.getPeriods();
            // 单期基本钱，单位元
            double baseForEachPeriod = baseForEachPeriodInFen / 100;
            // Continuing 100.00 over 3: the base is (10000 - 1) / 3 = 3333 fen, which is 33.33
            // yuan, and the remainder is 0.01 yuan.
            double remainderForEachPeriod = remainderForEachPeriodInFen / 100D;
            // remainderType picks which period absorbs the leftover; a value outside 0 to 3 falls
            // out of the switch, and the method returns 0.
            switch (instalment.getRemainderType()) {
                // Type 0 gives the whole cent remainder to period 1, so 100.00 over 3 yields
                // 33.34, 33.33, 33.33.
                case 0:
                    // 首期
                    if (period == 1) {
                        return MoneyFormatUtils.roundTo2Decimals(baseForEachPeriod + remainderForEachPeriod);
                    } else {
                        return baseForEachPeriod;
                    }
                // Type 1 gives it to the last period instead, so 100.00 over 3 yields 33.33,
                // 33.33, 33.34.
                case 1:
                    // 尾期
                    if (period == instalment.getPeriods()) {
                        return MoneyFormatUtils.roundTo2Decimals(baseForEachPeriod + remainderForEachPeriod);
                    } else {
                        return baseForEachPeriod;
                    }
                // Type 2 rounds the plain average and gives the difference to period 1, which can
                // make period 1 smaller than the rest. For 0.05 over 3, the average 0.0167 rounds
                // to 0.02, so period 1 gets 0.05 - 2 × 0.02 = 0.01, whereas type 0 gives 0.03,
                // 0.01, 0.01.
                case 2: {
                    // 每期按四舍五入后的均值，差额计入首期
                    double roundedBaseForEachPeriod = MoneyFormatUtils.roundTo2Decimals(totalNum / instalment.getPeriods());
                    double adjustedPeriodAmount = totalNum - (instalment.getPeriods() - 1) * roundedBaseForEachPeriod;
                    if (period == 1) {
                        return MoneyFormatUtils.roundTo2Decimals(adjustedPeriodAmount);
                    } else {
                        return roundedBaseForEachPeriod;
                    }
                }
                // Type 3 uses the same rounding but puts the difference on the last period, giving
                // 0.02, 0.02, 0.01 for 0.05 over 3.
                case 3: {
                    // 每期按四舍五入后的均值，差额计入尾期
                    double roundedBaseForEachPeriod = MoneyFormatUtils.roundTo2Decimals(totalNum / instalment.getPeriods());
                    double adjustedPeriodAmount = totalNum - (instalment.getPeriods() - 1) * roundedBaseForEachPeriod;
                    if (period == instalment.getPeriods()) {
                        return MoneyFormatUtils.roundTo2Decimals(adjustedPeriodAmount);
                    } else {
                        return roundedBaseForEachPeriod;
                    }
                }
            }
        }
        return 0D;
    }

    /**
     * 计算指定期数的分期金额-考虑手续费
     * @param instalment 分期
     * @param period 指定期数
     * @param selfInfoHashMap 自定义的各期信息
     * @return 分期金额
     */
    public static double getPeriodAmount(Instalment instalment, int period, HashMap<Integer, InstalmentSelfInfo> selfInfoHashMap) {
        // A custom entry for this period overrides every fee rule. Otherwise serviceType picks the
        // branch: type 3 keeps the fee out of every payment, and a non-zero fee with a type
        // outside 1 to 4 leaves the amount at 0. selfInfoHashMap cannot be null because
        // containsKey is called on it, so callers with no custom data pass an empty map.
        double periodAmount = 0D;
        if (selfInfoHashMap.containsKey(period)) {
            InstalmentSelfInfo instalmentSelfInfo = selfInfoHashMap.get(period);
            // The payment for a custom period is its principal plus its fee.
            periodAmount =  instalmentSelfInfo.getNumber() + instalmentSelfInfo.getService();
        } else if (instalment.getServiceNumber() == 0 || instalment.getServiceType() == 1) {
            // 手续费与本金合并后拆分到每期
            periodAmount = calculatePeriodAmount(instalment, instalment.getTotalNumber()
                    + instalment.getServiceNumber(), period);
        } else if (instalment.getServiceNumber() != 0 && instalment.getServiceType() == 2) {
            // 首期收取手续费且手续费计入首期期供
            periodAmount = calculatePeriodAmount(instalment, instalment.getTotalNumber(), period);
            // Type 2 adds the whole fee to period 1 only: a principal of 1000 and a fee of 30 over
            // 10 periods give 130 for period 1 and 100 for each other period.
            if (period == 1) {
                // 首期加上手续费
                periodAmount = periodAmount + instalment.getServiceNumber();
            }

        } else if (instalment.getServiceNumber() != 0 && instalment.getServiceType() == 3) {
            // 首期收取手续费且手续费不计入首期期供
            periodAmount = calculatePeriodAmount(instalment, instalment.getTotalNumber(), period);
        } else if (instalment.getServiceNumber() != 0 && instalment.getServiceType() == 4) {
            // 每期收取手续费，且每期手续费都一致
            if (period == instalment.getPeriods()) {
                // 尾期加上本金
                periodAmount = calculatePeriodAmount(instalment, instalment.getServiceNumber(), period)
                        + instalment.getTotalNumber();
            } else {
                // Periods before the last pay only their share of the fee. With a principal of
                // 1000 and a fee of 30 over 3 periods, periods 1 and 2 pay 10, and period 3 pays
                // 10 + 1000 = 1010.
                periodAmount = calculatePeriodAmount(instalment, instalment.getServiceNumber(), period);
            }
        }
        return periodAmount;
    }

    /**
     * 计算指定期数的手续费
     * @param instalment 分期
     * @param period 指定期数
     * @param selfInfoHashMap 自定义的各期信息
     * @return 手续费
     */
    public static double getPeriodServiceCost(Instalment instalment, int period, HashMap<Integer, InstalmentSelfInfo> selfInfoHashMap) {
        // Follows the same branches as getPeriodAmount, so the fee reported for a period matches
        // the payment it belongs to. Types 1 and 4 split the fee with calculatePeriodAmount's cent
        // rule, and a zero fee splits to 0 in every period.
        if (selfInfoHashMap.containsKey(period)) {
            return selfInfoHashMap.get(period).getService();
        } else if (instalment.getServiceNumber() == 0 || instalment.getServiceType() == 1) {
            // 手续费拆分到每期
            return calculatePeriodAmount(instalment, instalment.getServiceNumber(), period);
        } else if (instalment.getServiceNumber() != 0 && instalment.getServiceType() == 2) {
            // 首期收取手续费且手续费计入首期期供
            if (period == 1) {
                // 首期收取全部手续费
                return instalment.getServiceNumber();
            }

        } else if (instalment.getServiceNumber() != 0 && instalment.getServiceType() == 3) {
            // 首期收取手续费且手续费不计入首期期供
            if (period == 1) {
                // 首期收取全部手续费
                return instalment.getServiceNumber();
            }
        } else if (instalment.getServiceNumber() != 0 && instalment.getServiceType() == 4) {
            // 每期收取手续费，且每期手续费都一致
            return calculatePeriodAmount(instalment, instalment.getServiceNumber(), period);
        }
        // Reached by every period after the first for types 2 and 3, and by a non-zero fee of an
        // unknown type.
        return 0D;
    }

    /**
     * Returns 0 while the instalment's start day is still after today. Otherwise it returns the
     * first period whose repayment day has not yet come, or periods + 1 once every repayment day
     * has passed. Each repayment day is parsed as the start of that day and compared with the
     * current instant, so a repayment day equal to today already counts as passed. An empty map is
     * passed because only the repayment dates are read, and those dates do not depend on custom
     * amounts.
     */
    public static int getNextRepaymentPeriod(Asset asset, Instalment instalmentInfo) {
        long startTime = DateUtils.getStartOfDayOf(instalmentInfo.getInAssetTime());
        long currentTime = DateUtils.getStartOfDayOf(System.currentTimeMillis());
        // 分期未生效
        if (startTime > currentTime) {
            return 0;
        }
        for (int i = 1; i <= instalmentInfo.getPeriods(); i++) {
            InstalmentInfo periodInfo = getPeriodInfo(asset, instalmentInfo, i, new HashMap<>());
            long repaymentDay = TimeUtils.string2Millis(periodInfo.getRepaymentDay(), "yyyy-MM-dd");
            // 还款日未到
            if (repaymentDay > System.currentTimeMillis()) {
                return i;
            }
        }
        return instalmentInfo.getPeriods() + 1;
    }
    
    /**
     * Keeps a bill's instalment consistent with the bill amount. A cost of 0 deletes the
     * instalment both locally and on the server. A principal larger than the bill's absolute cost
     * is cut down to that cost and saved, while a principal at or below it is left unchanged, so
     * the principal never grows here. For example, a principal of 500 with the bill changed to
     * -300 becomes 300.
     */
    public static void updateOnBillCostChange(Bill bill) {
        Instalment instalment = getByBillId(bill.getBillId());
        if (instalment == null) {
            return;
        }
        if (bill.getCost() == 0) {
            deleteInstalment2(instalment);
            return;
        }
        if (instalment.getTotalNumber() > Math.abs(bill.getCost())) {
            instalment.setTotalNumber(Math.abs(bill.getCost()));
            saveAndRefresh(instalment);
        }
    }

    /**
     * 保存后刷新关联资产并上传。
     */
    public static void saveAndRefresh(Instalment instalment) {
        // Unlike saveAndUpload, this keeps whatever userId and instalmentId the object already
        // has.
        instalment.setUpdateTime(System.currentTimeMillis());
        instalment.save();
        refreshAssetAndUpload(instalment);
    }

    /**
     * Stamps the current user and time, gives a new instalment (id 0) a random unused id, saves
     * it, and then refreshes the linked asset and uploads it.
     */
    public static void saveAndUpload(Instalment instalment) {
        instalment.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        instalment.setUpdateTime(System.currentTimeMillis());
        if (instalment.getInstalmentId() == 0) {
            // 生成新id
            instalment.setInstalmentId(generateInstalmentId());
        }
        instalment.save();
        refreshAssetAndUpload(instalment);
    }

    /**
     * Sends one instalment to the server. A success removes any pending CurdHistory entry for its
     * id. An error code, an empty body or a network failure records an add-or-update entry
     * instead.
     */
    public static void uploadInstalment(Instalment instalment) {
        HttpManager.getInstance().addOrUpdateInstalment(instalment, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_INSTALMENT, instalment.getInstalmentId());
                } else {
                    addUpdateHistory(instalment);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                addUpdateHistory(instalment);
            }
        });
    }
    
    /**
     * Starts one asynchronous upload per instalment of the current user and returns before any of
     * them finish.
     */
    public static void uploadAll() {
        List<Instalment> instalments = LitePal.where("userId = ?", "" + MyApplication.getInstance().getCurrentUser().getId())
                .find(Instalment.class);
        for (Instalment instalment : instalments) {
            uploadInstalment(instalment);
        }
    }

    /**
     * Records a local add or update that the server has not confirmed; mergeFromServer skips
     * instalments that have such an entry.
     */
    private static void addUpdateHistory(Instalment instalment) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_INSTALMENT);
        curdHistory.setTypeId((int) instalment.getInstalmentId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * Finds the asset the instalment affects. When billId is set, the asset comes through the
     * bill, and a missing bill or a bill with no asset gives none; otherwise it comes from the
     * instalment's own assetId. Only an asset of type 2 is refreshed, asynchronously, before the
     * upload. Unlike uploadInstalment, a successful response here leaves existing CurdHistory
     * entries untouched, and only failures add one.
     */
    public static void refreshAssetAndUpload(Instalment instalment) {
        Asset asset = null;
        if (instalment.getBillId() != 0) {
            Bill bill = BillDao.findVisibleBill(instalment.getBillId());
            if (bill != null && bill.getAssetId() != 0) {
                asset = AssetRepository.findAssetById(bill.getAssetId());
            }
        } else if (instalment.getAssetId() != 0) {
            asset = AssetRepository.findAssetById(instalment.getAssetId());
        }
        if (asset != null && asset.getAssetType() == 2) {
            CreditBillManager.getInstance().refreshAssetAsync(asset);
        }
        HttpManager.getInstance().addOrUpdateInstalment(instalment, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    addUpdateHistory(instalment);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                addUpdateHistory(instalment);
            }
        });
    }

    /**
     * Deletes the first instalment found for the bill, if there is one, both locally and on the
     * server.
     */
    public static void deleteByBillId(int billId) {
        Instalment instalment = getByBillId(billId);
        if (instalment != null) {
            deleteInstalment2(instalment);
        }
    }

    /**
     * Matches only instalments tied to the asset through their own assetId; instalments linked
     * through a bill are not found by this query.
     */
    public static void deleteByAssetId(long assetId) {
        List<Instalment> instalments = getByAssetId(assetId);
        if (instalments != null && instalments.size() > 0) {
            for (Instalment instalment : instalments) {
                deleteInstalment2(instalment);
            }
        }
    }

    /**
     * Removes the local row first; deleteFromServer then uses the same object to find the linked
     * asset and to send the delete request.
     */
    public static void deleteInstalment2(Instalment instalment) {
        instalment.delete();
        deleteFromServer(instalment);
    }

    /**
     * Works locally only: it removes the row and its CurdHistory entries without any server
     * request.
     */
    public static void deleteById(int instalmentId) {
        LitePal.deleteAll(Instalment.class, " userId = ? and instalmentId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", instalmentId + "");
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_INSTALMENT, instalmentId);
    }

    /**
     * Uses the same asset lookup as refreshAssetAndUpload and refreshes a type 2 asset, then sends
     * the delete; an error code, an empty body or a failure records a delete entry in CurdHistory.
     */
    private static void deleteFromServer(Instalment instalment) {
        Asset asset = null;
        if (instalment.getBillId() != 0) {
            Bill bill = BillDao.findVisibleBill(instalment.getBillId());
            if (bill != null && bill.getAssetId() != 0) {
                asset = AssetRepository.findAssetById(bill.getAssetId());
            }
        } else if (instalment.getAssetId() != 0) {
            asset = AssetRepository.findAssetById(instalment.getAssetId());
        }
        if (asset != null && asset.getAssetType() == 2) {
            CreditBillManager.getInstance().refreshAssetAsync(asset);
        }
        HttpManager.getInstance().deleteInstalment(instalment, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    addDeleteHistory(instalment);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                addDeleteHistory(instalment);
            }
        });
    }
    
    /**
     * Records a delete that the server has not confirmed for this instalment id.
     */
    private static void addDeleteHistory(Instalment instalment) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_INSTALMENT);
        curdHistory.setTypeId((int) instalment.getInstalmentId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * Draws a random int in [0, Integer.MAX_VALUE) and redraws until no instalment of the current
     * user has that id, so ids are unique only per user. Each draw costs one existence query.
     */
    public static int generateInstalmentId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int instalmentId = random.nextInt(Integer.MAX_VALUE);
        while (LitePal.isExist(Instalment.class, "userId = ? and instalmentId = ?",
                userId + "", instalmentId + "")) {
            instalmentId = random.nextInt(Integer.MAX_VALUE);
        }
        return instalmentId;
    }

    /**
     * Returns instalments attached to a bill, recognised by billId > 0.
     */
    public static List<Instalment> getBillLinkedInstalments() {
        return LitePal.where("userId = ? and billId > 0", "" + MyApplication.getInstance().getCurrentUser().getId())
                .find(Instalment.class);
    }

    public static int getCount() {
        return LitePal.where("userId = ?", "" + MyApplication.getInstance().getCurrentUser().getId()).count(Instalment.class);
    }

    /**
     * 根据日期获取账期的日期范围
     * @param billDay 账单日
     */
    public static DayInfo getDayRange(int billDay, long timeStamp) {
        DayInfo dayInfo = new DayInfo();
        int year = DateUtils.getYear(timeStamp);
        int month = DateUtils.getMonth(timeStamp);
        int day = DateUtils.getDayOfMonth(timeStamp);
        // A bill day of 0 means no bill day was given, so the default from settings is used.
        if (billDay == 0) {
            // 获取全局默认账单日
            billDay = SettingAction.getDefaultBillDay();
        }
        // month - 1 is passed here, matching the getMaxDayOfMonthOf(year, month - 1) calls
        // elsewhere in this class. The start and end of the billing cycle that contains the given
        // day are stored as minDay and maxDay.
        dayInfo.setMinDay(DateUtils.getBillPeriodStartClamped(year, month - 1, day, billDay));
        dayInfo.setMaxDay(DateUtils.getBillPeriodEndClamped(year, month - 1, day, billDay));
        return dayInfo;
    }

    public static Instalment findByInstalmentId(long instalmentId) {
        return LitePal.where("userId = ? and instalmentId = ?", "" + MyApplication.getInstance().getCurrentUser().getId(), "" + instalmentId)
                .findFirst(Instalment.class);
    }

    /**
     * Builds the full record for period i: the amount and fee from getPeriodAmount and
     * getPeriodServiceCost, the period date, and the repayment day derived from the asset's
     * bill-day and repayment-day settings. asset cannot be null, because its fields are read
     * unconditionally.
     */
    public static InstalmentInfo getPeriodInfo(Asset asset, Instalment instalment, int i, HashMap<Integer, InstalmentSelfInfo> selfInfoHashMap) {
        int year = DateUtils.getYear(instalment.getInAssetTime());
        int month = DateUtils.getMonth(instalment.getInAssetTime());
        int day = DateUtils.getDayOfMonth(instalment.getInAssetTime());
        // This gives the month of period i, period 1 falling in the month of inAssetTime. The day is
        // clamped to the length of that month, for example 31 becomes 30 in April.
        month += i;
        // For example, with inAssetTime in November and i = 3, month becomes 14; since 14 - 1 = 13
        // exceeds 12, the date falls in January of the next year, the third month when November is
        // period 1.
        if (month - 1 > 12) {
            month = month - 1 - 12;
            year += 1;
        } else {
            month = month - 1;
        }
        int maxDayOfMonthOf = DateUtils.getMaxDayOfMonthOf(year, month - 1);
        InstalmentInfo installmentInfo = new InstalmentInfo();
        installmentInfo.setPeriods(i);
        installmentInfo.setNumber(getPeriodAmount(instalment, i, selfInfoHashMap));
        installmentInfo.setServiceCost(getPeriodServiceCost(instalment, i, selfInfoHashMap));
        // The date is turned back into millis because the billing cycle is looked up for that
        // exact day.
        long dateMillis = TimeUtils.string2Millis(year + "." + month + "." + Math.min(maxDayOfMonthOf, day), "yyyy.MM.dd");
        installmentInfo.setDate(TimeUtils.millis2String(dateMillis, "yyyy-MM-dd"));
        // When the asset has an out-account date, the bill day is parsed from
        // getCurrentOutAccountDate; otherwise 0 makes getDayRange use the default.
        DayInfo dayRange = getDayRange(TextUtils.isEmpty(asset.getOutAccountDate()) ? 0 :
                Integer.parseInt(asset.getCurrentOutAccountDate()), dateMillis);
        // The bill day used below is the day of month on which the cycle containing the period
        // date ends.
        int outAccountDate = DateUtils.getDayOfMonth(dayRange.getMaxDay());
        int inAcDate = 0;
        if (!TextUtils.isEmpty(asset.getInAccountDate())) {
            // A value starting with 出账日 holds a number of days counted after the bill day, so a
            // bill day of 25 with 出账日10 gives 35 before clamping. Any other value is read as a
            // fixed day of the month.
            if (asset.getInAccountDate().startsWith("出账日")) {
                inAcDate = Integer.parseInt(asset.getInAccountDate().replace("出账日", "")) + outAccountDate;
            } else {
                inAcDate = Integer.parseInt(asset.getInAccountDate());
            }
            // 还款日超出当月最大天数时顺延的天数
            int dayOfMonth = 0;
            // 账单周期最后一天所在月的最大天数
            int maxDayOfMonth = DateUtils.getMaxDayOfMonth(dayRange.getMaxDay());
            // 还款日大于当月最大天数，取当月最后一天并记录相差的天数
            if (inAcDate > maxDayOfMonth) {
                // Continuing the example, if the cycle's last month has 30 days, 35 is clamped to
                // 30 and 5 days are carried over.
                dayOfMonth = inAcDate - maxDayOfMonth;
                inAcDate = maxDayOfMonth;
            }
            // A repayment day after the bill day, or one that overflowed onto it, falls in the
            // month the cycle ends and is then moved forward by the carried days, so day 30 plus 5
            // lands on the 5th of the next month. A day at or before the bill day with no overflow
            // falls in the following month, for example a fixed day 5 with a bill day of 25.
            if (inAcDate > outAccountDate || (inAcDate == outAccountDate && dayOfMonth > 0)) {
                long timeStamp = DateUtils.shiftDays(TimeUtils.string2Millis(DateUtils.getYear(dayRange.getMaxDay()) + "." +
                        DateUtils.getMonth(dayRange.getMaxDay()) + "." + inAcDate, "yyyy.MM.dd"), dayOfMonth);
                installmentInfo.setRepaymentDay(TimeUtils.millis2String(timeStamp, "yyyy-MM-dd"));
            } else {
                // Takes the month after the cycle end, wrapping December to January of the next
                // year; inAcDate is used as the day without further clamping.
                int dueMonth = DateUtils.getMonth(dayRange.getMaxDay()) + 1;
                int dueYear = DateUtils.getYear(dayRange.getMaxDay());
                if (dueMonth > 12) {
                    dueMonth = 1;
                    dueYear += 1;
                }
                installmentInfo.setRepaymentDay(TimeUtils.millis2String(TimeUtils.string2Millis(dueYear + "." +
                        dueMonth + "." + inAcDate, "yyyy.MM.dd"), "yyyy-MM-dd"));
            }
        } else {
            // With no repayment setting, the repayment day is the bill day in the following month.
            inAcDate = outAccountDate;
            int dueMonth = DateUtils.getMonth(dayRange.getMaxDay()) + 1;
            int dueYear = DateUtils.getYear(dayRange.getMaxDay());
            if (dueMonth > 12) {
                dueMonth = 1;
                dueYear += 1;
            }
            installmentInfo.setRepaymentDay(TimeUtils.millis2String(TimeUtils.string2Millis(dueYear + "." +
                    dueMonth + "." + inAcDate, "yyyy.MM.dd"), "yyyy-MM-dd"));
        }
        return installmentInfo;
    }

    /**
     * Lists every period with its amount, fee and a display date in 年月日 form; unlike
     * getPeriodInfo, it needs no asset and sets no repayment day. Custom per-period entries come
     * from the instalment's selfInfo JSON and are keyed by period number, so a later entry with
     * the same number replaces an earlier one.
     */
    public static List<InstalmentInfo> getPeriodInfoList(Instalment instalment) {
        List<InstalmentInfo> installmentInfoList = new ArrayList<>();
        int year = DateUtils.getYear(instalment.getInAssetTime());
        int month = DateUtils.getMonth(instalment.getInAssetTime());
        int day = DateUtils.getDayOfMonth(instalment.getInAssetTime());
        HashMap<Integer, InstalmentSelfInfo> selfInfoHashMap = new HashMap<>();
        if (!TextUtils.isEmpty(instalment.getSelfInfo())) {
            Gson gson = new Gson();
            List<InstalmentSelfInfo> selfInfos = gson.fromJson(instalment.getSelfInfo(),
                    new TypeToken<List<InstalmentSelfInfo>>(){}.getType());
            for (InstalmentSelfInfo instalmentSelfInfo : selfInfos) {
                selfInfoHashMap.put(instalmentSelfInfo.getPeriods(), instalmentSelfInfo);
            }
        }
        for (int i = 1; i <= instalment.getPeriods(); i++) {
            InstalmentInfo installmentInfo = new InstalmentInfo();
            installmentInfo.setPeriods(i);
            installmentInfo.setNumber(getPeriodAmount(instalment, i, selfInfoHashMap));
            installmentInfo.setServiceCost(getPeriodServiceCost(instalment, i, selfInfoHashMap));
            // The day itself is never changed, so a start on the 31st gives the 30th in April and
            // the 31st again in May.
            int maxDayOfMonthOf = DateUtils.getMaxDayOfMonthOf(year, month - 1);
            // The dates start at the month of inAssetTime itself, as in getPeriodInfo.
            installmentInfo.setDate(year + "年" + month + "月" + Math.min(maxDayOfMonthOf, day) + "日");
            installmentInfoList.add(installmentInfo);
            // Moves one calendar month per period and wraps 12 to 1 with a year increment at every
            // step, so long terms keep rolling over the year.
            month++;
            if (month > 12) {
                month = 1;
                year += 1;
            }
        }
        return installmentInfoList;
    }

    /**
     * 获取交易关联的分期
     */
    public static Map<Long, Instalment> getInstalmentsByBills(List<Bill> billList) {
        Map<Long, Instalment> instalmentMap = new HashMap<>();
        // Returning early here also keeps an empty in () clause out of the query.
        if (billList == null || billList.isEmpty()) {
            return instalmentMap;
        }
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Bill ids are joined into a literal list such as (12,15,20) inside the where clause.
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        for (int i = 0; i < billList.size(); i++) {
            builder.append(billList.get(i).getBillId());
            if (i < billList.size() - 1) {
                builder.append(",");
            }
        }
        builder.append(")");
        List<Instalment> instalments = LitePal.where("userId = ? and billId in " + builder.toString(), "" + userId)
                .find(Instalment.class);
        // The map is keyed by billId; if two instalments share a bill, the one returned last wins.
        for (Instalment instalment : instalments) {
            instalmentMap.put((long) instalment.getBillId(), instalment);
        }
        return instalmentMap;
    }

    /**
     * Returns only strictly newer rows, so a row whose updateTime equals the given mark is left
     * out.
     */
    public static List<Instalment> getUpdatedAfter(long updateTime) {
        return LitePal.where("userId = ? and updateTime > ?", "" + MyApplication.getInstance().getCurrentUser().getId(), "" + updateTime)
                .find(Instalment.class);
    }

    public static List<Instalment> getAll() {
        return LitePal.where("userId = ?", "" + MyApplication.getInstance().getCurrentUser().getId()).find(Instalment.class);
    }

    public static List<Instalment> getByAssetId(long assetId) {
        return LitePal.where("userId = ? and assetId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "").find(Instalment.class);
    }

    public static Instalment getByBillId(long billId) {
        return LitePal.where("userId = ? and billId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", billId + "").findFirst(Instalment.class);
    }

    /**
     * Takes the user id as a parameter, unlike the other queries here, which use the current user.
     */
    public static long getMaxUpdateTime(int userId) {
        return LitePal.where("userId = ?", "" + userId).max(Instalment.class, "updateTime", long.class);
    }

    /**
     * Applies copies from the server. An instalment with a matching CurdHistory entry is skipped,
     * so changes not yet sent are kept. An unknown instalmentId is inserted, and an existing one
     * is overwritten only when the server's updateTime is strictly newer. assignBaseObjId gives
     * the server object the local row's id, so save updates that row instead of adding a second
     * one.
     */
    public static void mergeFromServer(List<Instalment> list) {
        for (Instalment instalment : list) {
            CurdHistory curdHistory = new CurdHistory(CurdHistory.TYPE_INSTALMENT, (int) instalment.getInstalmentId(), instalment.getUserId());
            if (CurdHistoryRepository.findHistoryMatch(curdHistory) == null) {
                Instalment local = findByInstalmentId(instalment.getInstalmentId());
                if (local == null) {
                    instalment.save();
                } else if (local.getUpdateTime() < instalment.getUpdateTime()) {
                    instalment.assignBaseObjId(local.getId());
                    instalment.save();
                }
            }
        }
    }
}
