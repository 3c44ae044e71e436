/*
 * Builds per-cycle statements for credit-card assets and caches them for repayment widgets,
 * reminders and the calendar. buildBillsForAsset loads an asset's bills, transfers, lends,
 * reimbursements or refunds, stock trades and repayment instalments, and drops each into the
 * CreditBill of the statement cycle its time falls in, raising or lowering that cycle's amount.
 * cacheAssetBills then lowers cycles by account-month instalments and indexes them into
 * billsByRepaymentDay and billsByKey. After sorting, allocateServiceCosts walks the cycles from
 * the asset balance to set remind numbers and add to serviceCostByAsset. getCreditBills repeats
 * the build and walk without touching any cache, and the refresh and reload entry points queue
 * their work on the IO executor.
 */
package com.welrovel.bill.manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CommonIconAction;
import com.welrovel.bill.database.action.InstalmentHelper;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Instalment;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.entity.CreditBillInfo;
import com.welrovel.bill.entity.DayInfo;
import com.welrovel.bill.entity.InstalmentInfo;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import com.welrovel.bill.event.CalendarRefreshEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 信用卡账单管理器
 */
public class CreditBillManager {
    /**
     * Created on the first getInstance call and then reused; the public maps below are shared by
     * every caller of that instance.
     */
    private static CreditBillManager instance;

    /**
     * Keyed by repayment day as "yyyy-MM-dd". One list can hold cycles of several assets whose
     * repayment falls on the same day.
     */
    public HashMap<String, List<CreditBill>> billsByRepaymentDay = new HashMap<>();
    /**
     * Keyed by repaymentDay + ":" + assetId, so each asset has at most one cycle per repayment day
     * here. A later put with the same key replaces the earlier cycle.
     */
    public HashMap<String, CreditBill> billsByKey = new HashMap<>();

    /**
     * 每个资产下的累计服务费缓存
     */
    public HashMap<Long, Double> serviceCostByAsset = new HashMap<>();

    // 判断 Lend 是否是对目标资产的还款（还款类型）
    private boolean isRepaymentToAsset(Lend lend, Asset asset) {
        // Only types 2 and 3 aimed at this asset count; lendToInfo titles them 收款 and 借入.
        // buildBillsForAsset lowers the cycle amount for these and raises it for every other lend.
        return lend.getRepaymentAssetId() == asset.getAssetId() && 
                (lend.getType() == 2 || lend.getType() == 3);
    }

    // 从缓存中移除指定资产的账单并通知刷新
    private void reloadAsset(Asset asset) {
        // Only removes the asset's cycles and does not rebuild them, unlike refreshAsset. Its
        // serviceCostByAsset entry is also left as it was.
        removeAssetFromCache(asset);
        AppHelper.updateWidgetRepayment(MyApplication.getInstance());
        EventBus.getDefault().post(new CalendarRefreshEvent());
    }

    // 全量重建信用卡账单缓存
    private void rebuildAllCache() {
        // Fresh map instances are assigned rather than cleared, so a caller still holding an old
        // reference keeps the old data.
        billsByRepaymentDay = new HashMap<>();
        billsByKey = new HashMap<>();
        serviceCostByAsset = new HashMap<>();

        // Only assets of type 2 are rebuilt here; refreshForBill uses the same type check.
        List<Asset> creditAssets = AssetRepository.listAssetsOfTypeInBook(2);
        if (creditAssets != null && !creditAssets.isEmpty()) {
            for (Asset asset : creditAssets) {
                cacheAssetBills(asset);
            }
        }

        AppHelper.updateWidgetRepayment(MyApplication.getInstance());
        EventBus.getDefault().post(new CalendarRefreshEvent());
        // Reminder scheduling happens only after a full rebuild, not after a single-asset refresh
        // or reload.
        RepaymentReminderManager.getInstance().scheduleReminderCheck(MyApplication.getInstance());
    }

    // 创建账单列表
    private static List createBillList(String key) {
        // The key is ignored; each new repayment-day group starts with an empty list.
        return new ArrayList<>();
    }

    // 刷新指定资产的信用卡账单
    private void refreshAsset(Asset asset) {
        removeAssetFromCache(asset);
        // addServiceCostToAsset adds onto any existing value, so the old total must be dropped
        // before re-caching. Otherwise every refresh would count the service cost again.
        serviceCostByAsset.remove(asset.getAssetId());
        cacheAssetBills(asset);
        AppHelper.updateWidgetRepayment(MyApplication.getInstance());
        EventBus.getDefault().post(new CalendarRefreshEvent());
    }

    /**
     * 累加到资产的累计服务费缓存
     */
    private void addServiceCostToAsset(long assetId, double amount) {
        // Adds to any stored value, for example 12.5 stored plus 3 gives 15.5; a missing key just
        // stores the amount.
        serviceCostByAsset.merge(assetId, amount, Double::sum);
    }

    // 构建指定资产的账单集合
    private HashMap<String, CreditBill> buildBillsForAsset(Asset asset) {
        // Keyed by cycle title, so every item whose time falls in the same cycle lands in one
        // shared CreditBill.
        HashMap<String, CreditBill> billsMap = new HashMap<>();
        // 资产出账日
        int outAccountDay = getOutAccountDay(asset);
        long assetId = asset.getAssetId();

        List<Bill> allBills = BillDao.findBillsByAsset(assetId, false);
        List<Transfer> allTransfers = TransferDao.findByAsset(assetId);
        List<Lend> allLends = LendDao.findLendsByRepaymentAsset(assetId);

        // 收集本资产作为转出方的转账/还款所关联的 billId
        Set<Integer> outgoingBillIds = collectOutgoingBillIds(allTransfers, allLends, assetId);
        // 从 allBills 中移除这些账单
        if (!outgoingBillIds.isEmpty()) {
            // These bills belong to outgoing transfers or repayment lends that the transfer and
            // lend loops below count. Keeping them would charge the same movement twice.
            allBills.removeIf(bill -> outgoingBillIds.contains(bill.getBillId()));
        }
        // Instalments are loaded once for the remaining bills and looked up by bill id inside the
        // loop.
        Map<Long, Instalment> instalmentMap = InstalmentHelper.getInstalmentsByBills(allBills);

        // ---------- 处理普通账单 ----------
        for (Bill bill : allBills) {
            long billId = bill.getBillId();
            // 检查是否存在退款
            if (RefundRepository.hasRefundForBill(billId) && TextUtils.isEmpty(bill.getCurrencyInfo())) {
                // Applied only when the currency info is empty. The cost becomes its absolute
                // value plus the refund, so a cost of -100 with a refund of 30 becomes 130.
                double refundAmount = RefundRepository.getRefundAmount(bill);
                bill.setCost(Math.abs(bill.getCost()) + refundAmount);
            }
            // 查找分期（已预加载）
            Instalment instalment = instalmentMap.get(billId);

            // 账单时间
            long billTime = bill.getInAssetTime() != 0 ? bill.getInAssetTime() : bill.getTime();

            // Without an instalment, the whole amount goes into the cycle of billTime. billTime
            // prefers the in-asset time and falls back to the bill time when that is 0.
            if (instalment == null) {
                // 无分期
                CreditBill creditBill = getOrCreateBill(asset, outAccountDay, billTime, billsMap);
                // Income lowers the amount owed in the cycle; every other category raises it.
                if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    creditBill.reduceNumber(Math.abs(bill.getCurrencyCost()));
                } else {
                    creditBill.addNumber(Math.abs(bill.getCurrencyCost()));
                }
                creditBill.addBill(toCreditBillInfo(bill));
            } else {
                // 有分期
                if (bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                    // Only the part not covered by the instalment is charged in the purchase
                    // cycle. For example, a bill of 1000 with an instalment total of 600 adds 400
                    // here, and the info shows -400. If the instalment covers the full amount or
                    // more, nothing is added, and income bills skip this step.
                    if (instalment.getTotalNumber() < Math.abs(bill.getCurrencyCost())) {
                        CreditBill creditBill = getOrCreateBill(asset, outAccountDay, billTime, billsMap);
                        creditBill.addNumber(Math.abs(bill.getCurrencyCost()) - instalment.getTotalNumber());
                        CreditBillInfo billInfo = toCreditBillInfo(bill);
                        billInfo.setNumber(instalment.getTotalNumber() - Math.abs(bill.getCurrencyCost()));
                        creditBill.addBill(billInfo);
                    }
                }
                // Each period lands in the cycle containing its own date.
                // getOrCreateInstalmentBill adds that period's amount and service cost, so nothing
                // more is added here.
                List<InstalmentInfo> periodInfoList = InstalmentHelper.getPeriodInfoList(instalment);
                for (InstalmentInfo info : periodInfoList) {
                    CreditBill creditBill = getOrCreateInstalmentBill(asset, outAccountDay, info, billsMap);
                    creditBill.addInstalment(instalmentBillInfo(bill, instalment, info));
                }
            }
        }

        // ---------- 报销/退款 ----------
        List<ReimbOrRefund> reimbLists = ReimbOrRefundManager.getInstance().getItemsByAsset(assetId, true);
        // The stored asset amount is subtracted without taking its absolute value, so its sign
        // decides the direction.
        for (ReimbOrRefund reimbOrRefund : reimbLists) {
            CreditBill creditBill = getOrCreateBill(asset, outAccountDay, reimbOrRefund.getTime(), billsMap);
            creditBill.reduceNumber(reimbOrRefund.getAssetNum());
            creditBill.addBill(reimbToInfo(reimbOrRefund));
        }

        // ---------- 转账（已预加载）----------
        for (Transfer transfer : allTransfers) {
            CreditBill creditBill = getOrCreateBill(asset, outAccountDay, transfer.getTime(), billsMap);
            // Outgoing transfers add the amount plus the service charge, so a cost of 500 with a
            // charge of 5 adds 505. Incoming transfers lower the cycle by the cost alone.
            if (transfer.getFromAssetId() == assetId) {
                creditBill.addNumber(Math.abs(transfer.getCost() + transfer.getServiceCharge()));
            } else {
                creditBill.reduceNumber(Math.abs(transfer.getCost()));
            }
            creditBill.addBill(transferToInfo(asset, transfer));
        }

        // ---------- 借贷（已预加载）----------
        for (Lend lend : allLends) {
            // Lends are grouped by their out time.
            CreditBill creditBill = getOrCreateBill(asset, outAccountDay, lend.getOutTime(), billsMap);
            double cost;
            // Interest is counted only when this asset is the repayment asset; otherwise only the
            // from-cost is used.
            if (lend.getRepaymentAssetId() == assetId) {
                cost = lend.getFromCost() + lend.getInterest();
            } else {
                cost = lend.getFromCost();
            }
            if (isRepaymentToAsset(lend, asset)) {
                creditBill.reduceNumber(Math.abs(cost));
            } else {
                creditBill.addNumber(Math.abs(cost));
            }
            creditBill.addBill(lendToInfo(asset, lend));
        }

        // ---------- 股票 ----------
        List<StockInfo> stockInfos = StockInfoDb.getInfosByAsset(assetId);
        // The stock list is fetched separately for this asset, unlike the preloaded lists above.
        for (StockInfo stockInfo : stockInfos) {
            CreditBill creditBill = getOrCreateBill(asset, outAccountDay, stockInfo.getDoTime(), billsMap);
            // Buys raise the amount owed; every other type lowers it.
            if (stockInfo.getType() == StockInfo.BUY) {
                creditBill.addNumber(Math.abs(stockInfo.getTotalCost()));
            } else {
                creditBill.reduceNumber(Math.abs(stockInfo.getTotalCost()));
            }
            creditBill.addBill(stockToInfo(asset, stockInfo));
        }

        // ---------- 还款分期 ----------
        List<Instalment> repaymentInstalments = InstalmentHelper.getByAssetId(assetId);
        // Each period of this asset's repayment instalments is placed in its cycle, and
        // getOrCreateInstalmentBill adds the period amount and service cost.
        for (Instalment instalment : repaymentInstalments) {
            List<InstalmentInfo> periodInfoList = InstalmentHelper.getPeriodInfoList(instalment);
            for (InstalmentInfo info : periodInfoList) {
                CreditBill creditBill = getOrCreateInstalmentBill(asset, outAccountDay, info, billsMap);
                creditBill.addInstalment(repaymentInstalmentInfo(instalment, info));
            }
        }

        // Keys are cycle titles such as "<year>年<month>月账单", which getCreditBills and
        // cacheAssetBills match against instalment account months.
        return billsMap;
    }

    /**
     * 收集本资产作为转出方的转账/还款所关联的账单 ID。
     */
    private Set<Integer> collectOutgoingBillIds(List<Transfer> outTransfers,
            List<Lend> outLends, long assetId) {
        // Both lists may be null. Only positive bill ids are collected, and the set absorbs
        // duplicates shared by a transfer and a lend.
        Set<Integer> ids = new HashSet<>();
        if (outTransfers != null) {
            for (Transfer t : outTransfers) {
                if (t.getFromAssetId() == assetId && t.getBillId() > 0) {
                    ids.add(t.getBillId());
                }
            }
        }
        if (outLends != null) {
            for (Lend l : outLends) {
                if (l.getRepaymentAssetId() == assetId && l.getBillId() > 0) {
                    ids.add(l.getBillId());
                }
            }
        }
        return ids;
    }

    // ---------- 预分摊服务费 ----------
    private void allocateServiceCosts(Asset asset, List<CreditBill> sortedBills, int outAccountDay) {
        // The walk starts from the asset balance, with a negative value meaning money is owed. It
        // goes through the cycles in the order Collections.sort gave them and stops at the first
        // cycle whose running balance is positive, or zero without a future service cost.
        double available = asset.getAssetNumber();
        for (CreditBill bill : sortedBills) {
            double cur = MoneyFormatUtils.roundTo2Decimals(available);
            if (cur < 0) {
                // Running balance after this cycle: only a positive cycle amount is added, and the
                // service cost is subtracted.
                double nextAvail = MoneyFormatUtils.roundTo2Decimals(available + Math.max(0, bill.getNumber()) - bill.getServiceCost());
                double remain = sumInterestInPeriod(asset, bill, outAccountDay);
                // Service cost still due is this cycle's service cost minus interest already
                // repaid in its window, never below 0.
                bill.setRemainServiceCost(Math.max(0, Math.abs(bill.getServiceCost()) - remain));
                // If the debt is not cleared by this cycle, all of its amount is due. Otherwise
                // the due amount is the debt carried in plus remaining service cost. For example,
                // balance -300, amount 500, service cost 20 and repaid interest 5 give a next
                // balance of 180 and a due amount of 300 + 15 = 315.
                if (nextAvail < 0) {
                    bill.setRemindNumber(bill.getNumber());
                } else {
                    bill.setRemindNumber(MoneyFormatUtils.roundTo2Decimals(Math.abs(available) + Math.max(0, Math.abs(bill.getServiceCost()) - remain)));
                }
                // Accumulates into serviceCostByAsset; refreshAsset clears the entry first so this
                // does not pile up across refreshes.
                addServiceCostToAsset(asset.getAssetId(), Math.max(0, Math.abs(bill.getServiceCost()) - remain));
                available = nextAvail;
            } else if (cur == 0 && bill.getServiceCost() > 0
                    && TimeUtils.string2Millis(bill.getRepaymentDay(), "yyyy-MM-dd") > DateUtils.getDayEndTime(System.currentTimeMillis())) {
                // Balance exactly 0 with a service cost whose repayment day is after today: only
                // the service cost not yet covered by repaid interest is due.
                double real = sumInterestInPeriod(asset, bill, outAccountDay);
                bill.setRemainServiceCost(Math.max(0, Math.abs(bill.getServiceCost()) - real));
                if (real < bill.getServiceCost()) {
                    bill.setRemindNumber(MoneyFormatUtils.roundTo2Decimals(bill.getServiceCost() - real));
                    addServiceCostToAsset(asset.getAssetId(), Math.abs(bill.getServiceCost()) - real);
                }
            } else {
                // A positive balance, or zero with nothing still to pay, ends the walk; later
                // cycles keep their default remind numbers.
                break;
            }
        }
    }

    // ---------- 标记欠费 ----------
    private void markRemindNumbers(Asset asset, List<CreditBill> sortedBills, int outAccountDay) {
        // Same walk as allocateServiceCosts, but it leaves serviceCostByAsset untouched, so the
        // uncached getCreditBills can run it without accumulating cost.
        double available = asset.getAssetNumber();
        for (CreditBill bill : sortedBills) {
            double cur = MoneyFormatUtils.roundTo2Decimals(available);
            if (cur < 0) {
                double nextAvail = MoneyFormatUtils.roundTo2Decimals(available + Math.max(0, bill.getNumber()) - bill.getServiceCost());
                double remain = sumInterestInPeriod(asset, bill, outAccountDay);
                bill.setRemainServiceCost(Math.max(0, Math.abs(bill.getServiceCost()) - remain));
                if (nextAvail < 0) {
                    bill.setRemindNumber(bill.getNumber());
                } else {
                    bill.setRemindNumber(MoneyFormatUtils.roundTo2Decimals(Math.abs(available) + Math.max(0, Math.abs(bill.getServiceCost()) - remain)));
                }
                available = nextAvail;
            } else if (cur == 0 && bill.getServiceCost() > 0
                    && TimeUtils.string2Millis(bill.getRepaymentDay(), "yyyy-MM-dd") > DateUtils.getDayEndTime(System.currentTimeMillis())) {
                double real = sumInterestInPeriod(asset, bill, outAccountDay);
                bill.setRemainServiceCost(Math.max(0, Math.abs(bill.getServiceCost()) - real));
                if (real < bill.getServiceCost()) {
                    bill.setRemindNumber(MoneyFormatUtils.roundTo2Decimals(bill.getServiceCost() - real));
                }
            } else {
                break;
            }
        }
    }

    /**
     * The previous cycle is found from the day before this cycle's start, and its repayment day is
     * computed. Interest is summed from the day after that repayment day to the end of this
     * cycle's repayment day, counting only positive interest. With no repayments found, the result
     * is 0.
     */
    private double sumInterestInPeriod(Asset asset, CreditBill bill, int outAccountDay) {
        DayInfo prevRange = InstalmentHelper.getDayRange(outAccountDay, DateUtils.shiftDays(bill.getMinTime(), -1));
        long prevEndDay = TimeUtils.string2Millis(calcRepaymentDay(asset, prevRange), "yyyy-MM-dd");
        List<Lend> rawRepayments = LendDao.findRepaymentsBetween(
                asset.getAssetId(),
                DateUtils.getStartOfDayOf(DateUtils.shiftDays(prevEndDay, 1)),
                DateUtils.getDayEndTime(TimeUtils.string2Millis(bill.getRepaymentDay(), "yyyy-MM-dd")));
        double sum = 0;
        if (rawRepayments != null && !rawRepayments.isEmpty()) {
            for (Lend repayment : rawRepayments) {
                if (repayment.getInterest() > 0) {
                    sum += repayment.getInterest();
                }
            }
        }
        return sum;
    }

    // 获取或创建账单
    private CreditBill getOrCreateBill(Asset asset, int outAccountDay, long dayTime, HashMap<String, CreditBill> billsMap) {
        // 获取账单日期范围
        DayInfo dayRange = InstalmentHelper.getDayRange(outAccountDay, dayTime);
        // 格式化账单日期范围
        String date = TimeUtils.millis2String(dayRange.getMinDay(), "yyyy.MM.dd") + "-" + TimeUtils.millis2String(dayRange.getMaxDay(), "yyyy.MM.dd");
        // The title doubles as the map key, so two ranges whose end day falls in the same month
        // share one CreditBill.
        String title = DateUtils.getYear(dayRange.getMaxDay()) + "年" + DateUtils.getMonth(dayRange.getMaxDay()) + "月账单";

        CreditBill creditBill;
        // An existing cycle is returned unchanged; only a new one gets its range, title, owner and
        // repayment day.
        if (billsMap.containsKey(title)) {
            creditBill = billsMap.get(title);
        } else {
            creditBill = new CreditBill();
            creditBill.setInDate(date);
            creditBill.setMaxTime(dayRange.getMaxDay());
            creditBill.setMinTime(dayRange.getMinDay());
            creditBill.setTime(dayRange.getMaxDay());
            creditBill.setYear(DateUtils.getYear(dayRange.getMaxDay()));
            creditBill.setMonth(DateUtils.getMonth(dayRange.getMaxDay()));
            creditBill.setTitle(title);
            creditBill.setAssetId(asset.getAssetId());
            // The repayment day is fixed when the cycle is created and is also the grouping key
            // used by cacheAssetBills.
            creditBill.setRepaymentDay(calcRepaymentDay(asset, dayRange));
            billsMap.put(title, creditBill);
        }
        return creditBill;
    }

    // 将账单转换为信用卡账单信息
    private CreditBillInfo toCreditBillInfo(Bill bill) {
        CreditBillInfo creditBillInfo = new CreditBillInfo();
        // Display sign is the opposite of the cycle effect: income shows positive, and every other
        // category shows negative.
        creditBillInfo.setNumber(bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID ?
                Math.abs(bill.getCurrencyCost()) : Math.abs(bill.getCurrencyCost()) * -1);
        creditBillInfo.setRemark(bill.getRemark());
        String title;
        String icon;

        // With a known child category, the sync setting decides the title. With sync enabled, the
        // child name is used and "其他" is swapped for the parent name. Otherwise the child name is
        // prefixed with the category name. Unknown children fall back to the parent name and icon.
        if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
            title = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
            if (MyApplication.getInstance().isSyncEnabled()) {
                if ("其他".equals(title)) {
                    title = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                }
            } else {
                title = MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()) + "-" + title;
            }
            icon = ChildCategoryHelper.getIconUrlById(bill.getChildCategoryId());
        } else {
            title = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
            icon = ParentCategoryActions.getCurrentIconUrl(bill.getParentCategoryId());
        }

        // 根据设置决定以备注还是类别名称作为标题
        if (MyApplication.getInstance().isFingerprintEnabled() ) {
            // With that setting on and a non-empty remark, the remark becomes the title and the
            // category name moves into the remark.
            if (TextUtils.isEmpty(bill.getRemark())) {
                creditBillInfo.setTitle(title);
            } else {
                creditBillInfo.setTitle(bill.getRemark());
                creditBillInfo.setRemark(title);
            }
        } else {
            creditBillInfo.setTitle(title);
        }

        creditBillInfo.setIcon(icon);
        creditBillInfo.setBillId(bill.getBillId());
        // 设置账单时间，优先使用入账时间
        if (bill.getInAssetTime() != 0) {
            // Same date choice as billTime in buildBillsForAsset, so the item's date matches the
            // cycle it was placed in.
            creditBillInfo.setDate(bill.getInAssetTime());
        } else {
            creditBillInfo.setDate(bill.getTime());
        }
        return creditBillInfo;
    }

    /**
     * 报销/退款转换
     */
    private CreditBillInfo reimbToInfo(ReimbOrRefund reimbOrRefund) {
        CreditBillInfo creditBillInfo = new CreditBillInfo();
        // The stored amount is shown as it is, without changing its sign.
        creditBillInfo.setNumber(reimbOrRefund.getAssetNum());
        creditBillInfo.setRemark(reimbOrRefund.getRemark());

        // Every type other than reimbursement is shown as a refund.
        if (reimbOrRefund.getType() == ReimbOrRefund.TYPE_REIMBURSEMENT) {
            creditBillInfo.setTitle("报销到账");
            // A custom icon URL in slot 8 or 9 is used when present; otherwise a bundled icon name
            // is used.
            if (CommonIconAction.urlMap.containsKey(8)) {
                creditBillInfo.setIcon(CommonIconAction.getCurrentIconUrl(8));
            } else {
                creditBillInfo.setIcon("ic_data_baoxiao");
            }
        } else {
            creditBillInfo.setTitle("退款");
            if (CommonIconAction.urlMap.containsKey(9)) {
                creditBillInfo.setIcon(CommonIconAction.getCurrentIconUrl(9));
            } else {
                creditBillInfo.setIcon("ic_refund");
            }
        }

        creditBillInfo.setBillId(creditBillInfo.getBillId());
        creditBillInfo.setDate(reimbOrRefund.getTime());
        return creditBillInfo;
    }

    /**
     * 将账单分期转换为信用卡账单信息
     */
    private CreditBillInfo instalmentBillInfo(Bill bill, Instalment instalment, InstalmentInfo instalmentInfo) {
        // Category title and icon come from the normal bill conversion; then date, title and
        // amount are replaced with this period's values.
        CreditBillInfo creditBillInfo = toCreditBillInfo(bill);
        // 重新设置账单时间
        creditBillInfo.setDate(TimeUtils.string2Millis(instalmentInfo.getDate(), "yyyy年MM月dd日"));
        // 设置账单标题
        creditBillInfo.setTitle("[" + instalmentInfo.getPeriods() + "/" + instalment.getPeriods() + "]" + creditBillInfo.getTitle());
        // 设置当前期账单金额
        creditBillInfo.setNumber(Math.abs(instalmentInfo.getNumber()) * -1);
        return creditBillInfo;
    }

    /**
     * 将还款分期转换为信用卡账单信息
     */
    private CreditBillInfo repaymentInstalmentInfo(Instalment instalment, InstalmentInfo instalmentInfo) {
        // There is no source bill, so the title uses the instalment's account month and the icon
        // is a text glyph.
        CreditBillInfo creditBillInfo = new CreditBillInfo();
        // 重新设置账单时间
        creditBillInfo.setDate(TimeUtils.string2Millis(instalmentInfo.getDate(), "yyyy年MM月dd日"));
        // 设置账单标题
        creditBillInfo.setTitle("[" + instalmentInfo.getPeriods() + "/" + instalment.getPeriods() + "]"+ instalment.getAccountMonth() + "还款分期");
        // This icon is a text glyph rather than an image name.
        creditBillInfo.setIcon("font:分");
        // 设置当前期账单金额
        creditBillInfo.setNumber(Math.abs(instalmentInfo.getNumber()) * -1);
        return creditBillInfo;
    }

    /**
     * 将借还转换为信用卡账单信息
     */
    private CreditBillInfo lendToInfo(Asset asset, Lend lend) {
        CreditBillInfo creditBillInfo = new CreditBillInfo();

        double cost;
        if (lend.getRepaymentAssetId() == asset.getAssetId()) {
            cost = lend.getFromCost() + lend.getInterest();
        } else {
            cost = lend.getFromCost();
        }
        // 判断是还款类型还是非还款类型
        boolean isRepayment = isRepaymentToAsset(lend, asset);
        // 分别处理借还类型
        creditBillInfo.setNumber(isRepayment ? Math.abs(cost) : Math.abs(cost) * -1);
        creditBillInfo.setRemark(lend.getRemark());
        String title;

        // The title names the counterpart asset from lend.getAssetId(). An unknown type gets an
        // empty title and no icon.
        switch (lend.getType()) {
            case 1:
                title = "借出-" + AssetRepository.getAssetNameMap().get(lend.getAssetId());
                if (CommonIconAction.urlMap.containsKey(6)) {
                    creditBillInfo.setIcon(CommonIconAction.getCurrentIconUrl(6));
                } else {
                    creditBillInfo.setIcon("ic_data_jiechu");
                }
                break;
            case 2:
                title = "收款-" + AssetRepository.getAssetNameMap().get(lend.getAssetId());
                if (CommonIconAction.urlMap.containsKey(5)) {
                    creditBillInfo.setIcon(CommonIconAction.getCurrentIconUrl(5));
                } else {
                    creditBillInfo.setIcon("ic_data_collection");
                }
                break;
            case 3:
                title = "借入-" + AssetRepository.getAssetNameMap().get(lend.getAssetId());
                if (CommonIconAction.urlMap.containsKey(7)) {
                    creditBillInfo.setIcon(CommonIconAction.getCurrentIconUrl(7));
                } else {
                    creditBillInfo.setIcon("ic_data_jieru");
                }
                break;
            case 4:
                title = "还款-" + AssetRepository.getAssetNameMap().get(lend.getAssetId());
                if (CommonIconAction.urlMap.containsKey(4)) {
                    creditBillInfo.setIcon(CommonIconAction.getCurrentIconUrl(4));
                } else {
                    creditBillInfo.setIcon("ic_data_repayment");
                }
                break;
            default:
                title = "";
                break;
        }
        creditBillInfo.setTitle(title);
        creditBillInfo.setDate(lend.getOutTime());
        return creditBillInfo;
    }

    /**
     * 将理财转换为信用卡账单信息
     */
    private CreditBillInfo stockToInfo(Asset asset, StockInfo stockInfo) {
        CreditBillInfo creditBillInfo = new CreditBillInfo();
        // 账单金额
        creditBillInfo.setNumber(stockInfo.getType() == StockInfo.BUY ? Math.abs(stockInfo.getTotalCost()) * -1 : Math.abs(stockInfo.getTotalCost()));
        creditBillInfo.setRemark(stockInfo.getRemark());
        String title;
        // 账单标题及图标
        switch (stockInfo.getType()) {
            case StockInfo.SELL:
                title = "卖出理财-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId());
                if (CommonIconAction.urlMap.containsKey(11)) {
                    creditBillInfo.setIcon(CommonIconAction.getCurrentIconUrl(11));
                } else {
                    creditBillInfo.setIcon("ic_stock_out");
                }
                break;
            case StockInfo.BUY:
                title = "买入理财-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId());
                if (CommonIconAction.urlMap.containsKey(10)) {
                    creditBillInfo.setIcon(CommonIconAction.getCurrentIconUrl(10));
                } else {
                    creditBillInfo.setIcon("ic_stock_in");
                }
                break;
            default:
                title = "";
                break;
        }
        creditBillInfo.setTitle(title);
        creditBillInfo.setDate(stockInfo.getDoTime());
        return creditBillInfo;
    }

    /**
     * 将转账转换为信用卡账单信息
     */
    private CreditBillInfo transferToInfo(Asset asset, Transfer transfer) {
        CreditBillInfo creditBillInfo = new CreditBillInfo();
        // 账单金额，转出时计入手续费
        if (transfer.getFromAssetId() == asset.getAssetId()) {
            // The outgoing amount includes the service charge, matching what buildBillsForAsset
            // adds to the cycle.
            creditBillInfo.setNumber(Math.abs(transfer.getCost() + transfer.getServiceCharge()) * -1);
        } else {
            creditBillInfo.setNumber(Math.abs(transfer.getCost()));
        }
        creditBillInfo.setRemark(transfer.getRemark());
        // The title stays empty if this asset is neither side of the transfer.
        String title = "";
        // 账单标题及图标
        if (transfer.getFromAssetId() == asset.getAssetId()) {
            // If the target asset is no longer in the name map, it is shown as a deleted account.
            title = AssetRepository.getAssetNameMap().containsKey(transfer.getToAssetId()) ? "转账到" + AssetRepository.getAssetNameMap().get(transfer.getToAssetId()) : "转账到已删账户";

            if (CommonIconAction.urlMap.containsKey(3)) {
                creditBillInfo.setIcon(CommonIconAction.getCurrentIconUrl(3));
            } else {
                creditBillInfo.setIcon("ic_transfer_out");
            }
        } else if (transfer.getToAssetId() == asset.getAssetId()) {
            title = AssetRepository.getAssetNameMap().containsKey(transfer.getFromAssetId()) ? "从" + AssetRepository.getAssetNameMap().get(transfer.getFromAssetId()) + "转入" : "从已删账户转入";
            if (CommonIconAction.urlMap.containsKey(2)) {
                creditBillInfo.setIcon(CommonIconAction.getCurrentIconUrl(2));
            } else {
                creditBillInfo.setIcon("ic_transfer_in");
            }
        }
        creditBillInfo.setTitle(title);
        creditBillInfo.setDate(transfer.getTime());
        return creditBillInfo;
    }

    // 获取或创建分期所在的账单，并累加该期金额与服务费
    private CreditBill getOrCreateInstalmentBill(Asset asset, int outAccountDay, InstalmentInfo instalmentInfo, HashMap<String, CreditBill> billsMap) {
        // 获取账单日期范围
        DayInfo dayRange = InstalmentHelper.getDayRange(outAccountDay, TimeUtils.string2Millis(instalmentInfo.getDate(), "yyyy年MM月dd日"));
        // 格式化账单日期范围
        String date = TimeUtils.millis2String(dayRange.getMinDay(), "yyyy.MM.dd") + "-" + TimeUtils.millis2String(dayRange.getMaxDay(), "yyyy.MM.dd");
        // Same cycle lookup and creation as getOrCreateBill, but keyed by the period date parsed
        // from "yyyy年MM月dd日".
        String title = DateUtils.getYear(dayRange.getMaxDay()) + "年" + DateUtils.getMonth(dayRange.getMaxDay()) + "月账单";

        CreditBill creditBill;
        if (billsMap.containsKey(title)) {
            creditBill = billsMap.get(title);
        } else {
            creditBill = new CreditBill();
            creditBill.setInDate(date);
            creditBill.setMaxTime(dayRange.getMaxDay());
            creditBill.setMinTime(dayRange.getMinDay());
            creditBill.setTime(dayRange.getMaxDay());
            creditBill.setYear(DateUtils.getYear(dayRange.getMaxDay()));
            creditBill.setMonth(DateUtils.getMonth(dayRange.getMaxDay()));
            creditBill.setTitle(title);
            creditBill.setAssetId(asset.getAssetId());
            creditBill.setRepaymentDay(calcRepaymentDay(asset, dayRange));
            billsMap.put(title, creditBill);
        }
        // Unlike getOrCreateBill, every call also adds the period's service cost and amount, so
        // callers must not add them again.
        creditBill.addServiceCost(Math.abs(instalmentInfo.getServiceCost()));
        creditBill.addNumber(Math.abs(instalmentInfo.getNumber()));
        return creditBill;
    }

    // 获取 CreditBillManager 的单例实例
    public static CreditBillManager getInstance() {
        // No locking: the first call creates the instance and later calls return it.
        if (instance == null) {
            instance = new CreditBillManager();
        }
        return instance;
    }

    // 获取资产的出账日
    private int getOutAccountDay(Asset asset) {
        int outAccountDay;
        // 判断出账日是否为空，不为空则获取出账日
        if (!TextUtils.isEmpty(asset.getOutAccountDate())) {
            // Emptiness is checked on getOutAccountDate, but the number is parsed from
            // getCurrentOutAccountDate; non-numeric text throws NumberFormatException. Empty gives
            // 0, which is passed on to getDayRange.
            outAccountDay = Integer.parseInt(asset.getCurrentOutAccountDate());
        } else {
            outAccountDay = 0;
        }
        return outAccountDay;
    }

    // 获取按还款日分组的所有账单
    public HashMap<String, List<CreditBill>> getBillsByRepaymentDay() {
        if (billsByRepaymentDay == null) {
            billsByRepaymentDay = new HashMap<>();
        }
        return billsByRepaymentDay;
    }

    // 计算给定资产和日期范围的还款日
    public String calcRepaymentDay(Asset asset, DayInfo dayInfo) {
        // max is the closing day of the cycle.
        int max = DateUtils.getDayOfMonth(dayInfo.getMaxDay());

        int inAccountDate;
        int inDay = 0;
        if (!TextUtils.isEmpty(asset.getInAccountDate())) {
            // "出账日N" means N days after the closing day. For example, closing on the 20th with
            // "出账日20" gives 40.
            if (asset.getInAccountDate().startsWith("出账日")) {
                inAccountDate = Integer.parseInt(asset.getInAccountDate().replace("出账日", "")) + max;
            } else {
                inAccountDate = Integer.parseInt(asset.getInAccountDate());
            }
            // 超出当月天数时取月末，并记录顺延天数
            if (inAccountDate > DateUtils.getMaxDayOfMonth(dayInfo.getMaxDay())) {
                inDay = inAccountDate - DateUtils.getMaxDayOfMonth(dayInfo.getMaxDay());
                inAccountDate = DateUtils.getMaxDayOfMonth(dayInfo.getMaxDay());
            }
        } else {
            // Without a setting, the due day is the last day of the closing month, and the
            // condition below always takes the else branch.
            inAccountDate = DateUtils.getMaxDayOfMonth(dayInfo.getMaxDay());
        }
        // A due day on or before the closing day falls in the next month. For example, closing on
        // the 20th with a fixed "8" gives the 8th of the next month, and December rolls to January
        // of the next year. The exception is a capped date equal to the closing day with overflow,
        // such as closing on the 31st with "出账日5", which goes to the else branch and becomes the
        // 31st plus 5 days.
        if (max >= inAccountDate && (inAccountDate != max || inDay <= 0) && !TextUtils.isEmpty(asset.getInAccountDate())) {
            int month = DateUtils.getMonth(dayInfo.getMaxDay()) + 1;
            int year = DateUtils.getYear(dayInfo.getMaxDay());
            if (month > 12) {
                month = 1;
                year += 1;
            }
            return TimeUtils.millis2String(TimeUtils.string2Millis(year + "." + month + "." + inAccountDate, "yyyy.MM.dd"), "yyyy-MM-dd");
        } else {
            // Same month as the closing day, shifted forward by any overflow days; when nothing
            // was capped, inDay is 0.
            return TimeUtils.millis2String(DateUtils.shiftDays(TimeUtils.string2Millis(DateUtils.getYear(dayInfo.getMaxDay()) + "." + DateUtils.getMonth(dayInfo.getMaxDay()) + "." + inAccountDate, "yyyy.MM.dd"), inDay), "yyyy-MM-dd");
        }
    }

    /**
     * 请求刷新指定资产数据
     */
    public void refreshAssetAsync(Asset asset) {
        // All rebuilding runs on the IO executor, off the caller's thread.
        AppExecutors.executeIo(() -> refreshAsset(asset));
    }

    public void refreshForBill(Bill bill) {
        // Returns at once for a null bill or an asset id of 0; only credit assets of type 2 are
        // refreshed.
        if (bill == null || bill.getAssetId() == 0) return;
        Asset asset = AssetRepository.findAssetById(bill.getAssetId());
        if (asset != null && asset.getAssetType() == 2) {
            refreshAssetAsync(asset);
        }
    }

    /**
     * 从缓存中移除指定资产的账单并通知刷新（异步，在IO线程执行）
     */
    public void reloadAssetAsync(Asset asset) {
        // Queued on the IO executor like refreshAssetAsync, but the asset's cycles are not rebuilt
        // afterwards.
        AppExecutors.executeIo(() -> reloadAsset(asset));
    }

    /**
     * 从缓存中移除指定Asset的所有账单
     */
    public void removeAssetFromCache(Asset asset) {
        if (billsByRepaymentDay != null) {
            // Matches are collected first and removed after the scan, so no list is changed while
            // it is being iterated. Emptied lists stay in the map under their repayment day.
            for (Map.Entry<String, List<CreditBill>> entry : billsByRepaymentDay.entrySet()) {
                List<CreditBill> value = entry.getValue();
                List<CreditBill> removeList = new ArrayList<>();
                for (CreditBill bill : value) {
                    if (bill.getAssetId() == asset.getAssetId()) {
                        removeList.add(bill);
                    }
                }
                value.removeAll(removeList);
            }
        }
        // Keys are collected first and removed after the scan for the same reason.
        List<String> removeKeys = new ArrayList<>();
        if (billsByKey != null) {
            for (Map.Entry<String, CreditBill> entry : billsByKey.entrySet()) {
                if (entry.getValue().getAssetId() == asset.getAssetId()) {
                    removeKeys.add(entry.getKey());
                }
            }
        }
        for (String key : removeKeys) {
            billsByKey.remove(key);
        }
    }

    /**
     * 获取按 "repaymentDay:assetId" 索引的账单Map
     */
    public HashMap<String, CreditBill> getBillsByKeyMap() {
        // Returns the live map itself, so a later rebuild or removal shows through this reference.
        return billsByKey;
    }

    // 计算并返回给定资产的信用卡账单
    public List<CreditBill> getCreditBills(Asset asset) {
        // 构建所有账单
        HashMap<String, CreditBill> creditBillMap = buildBillsForAsset(asset);
        // This path builds and returns cycles without writing to any cache, so it can be called
        // for display at any time.
        int outAccountDay = getOutAccountDay(asset);
        // 获取信用卡分期
        List<Instalment> creditInstalmentList = InstalmentHelper.getByAssetId(asset.getAssetId());
        // 刷新分期数据
        for (Instalment instalment : creditInstalmentList) {
            if (!TextUtils.isEmpty(instalment.getAccountMonth())) {
                // The instalment's account month plus "账单" must equal a cycle title,
                // "<year>年<month>月账单", or the instalment is ignored. A match moves its total out
                // of the amount owed into the instalment amount.
                CreditBill target = creditBillMap.get(instalment.getAccountMonth() + "账单");
                if (target != null) {
                    // 设置分期金额
                    target.addInstalmentNumber(instalment.getTotalNumber());
                    // 减少待还账单
                    target.reduceNumber(instalment.getTotalNumber());
                }
            }
        }

        List<CreditBill> result = new ArrayList<>(creditBillMap.size());

        long currentTime = System.currentTimeMillis();
        // 标记当前所在周期的账单
        for (CreditBill creditBill : creditBillMap.values()) {
            // Marks the cycle as current when the present time lies strictly between its start and
            // end.
            if (currentTime > creditBill.getMinTime() && currentTime < creditBill.getMaxTime()) {
                creditBill.setCurrent(true);
            }
            result.add(creditBill);
        }

        // Sorting must come before markRemindNumbers, which walks the cycles in order from the
        // asset balance.
        Collections.sort(result);
        markRemindNumbers(asset, result, outAccountDay);
        return result;
    }

    /**
     * 全量重建信用卡账单缓存（异步，在IO线程执行）
     */
    public void reloadAll() {
        // The rebuild is queued only after the IO pool has been reset.
        AppExecutors.resetIoPool();
        AppExecutors.executeIo(this::rebuildAllCache);
    }

    /**
     * 缓存指定资产的信用卡账单
     */
    public void cacheAssetBills(Asset asset) {
        // 构建所有账单
        HashMap<String, CreditBill> creditBillMap = buildBillsForAsset(asset);
        // Existing cached entries are not removed first. refreshAsset removes them before calling,
        // and rebuildAllCache starts from fresh maps, so a second call on its own would add
        // duplicates to the repayment-day lists.
        int outAccountDay = getOutAccountDay(asset);
        // 获取信用卡分期
        List<Instalment> creditInstalmentList = InstalmentHelper.getByAssetId(asset.getAssetId());
        // 刷新分期数据
        for (Instalment instalment : creditInstalmentList) {
            if (!TextUtils.isEmpty(instalment.getAccountMonth())) {
                CreditBill target = creditBillMap.get(instalment.getAccountMonth() + "账单");
                if (target != null) {
                    // 设置分期金额
                    target.addInstalmentNumber(instalment.getTotalNumber());
                    // 减少待还账单
                    target.reduceNumber(instalment.getTotalNumber());
                }
            }
        }

        List<CreditBill> result = new ArrayList<>(creditBillMap.size());
        for (CreditBill creditBill : creditBillMap.values()) {
            // 按还款日分组缓存
            billsByRepaymentDay.computeIfAbsent(creditBill.getRepaymentDay(), (key) -> createBillList(key)).add(creditBill);
            // 同时放入按 repaymentDay:assetId 索引的 Map
            billsByKey.put(creditBill.getRepaymentDay() + ":" + creditBill.getAssetId(), creditBill);
            result.add(creditBill);
        }
        // Sorting must come before allocateServiceCosts, whose walk depends on cycle order and
        // adds each asset's service cost into serviceCostByAsset.
        Collections.sort(result);
        allocateServiceCosts(asset, result, outAccountDay);
    }
}
