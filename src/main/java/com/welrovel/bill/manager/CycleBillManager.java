/*
 * Generates the records that recurring (cycle) entries owe. For each cycle that is not paused, it
 * works out the next date from the last generation time. While that date is before the end of
 * today and the cycle's end rule allows, it writes an ordinary bill, a transfer, a credit
 * repayment or a fund purchase, then advances and saves the cycle. checkCycleBills and
 * runCycleAsync hand the work to a cached executor, where processAllCycles or processCycle run the
 * same loop. Both are synchronized on the single instance. formatNextDate drives the loop, and for
 * legal-holiday modes it reads per-year holiday tables, fetching a missing year over HTTP and
 * rerunning the whole check once it is saved.
 */
package com.welrovel.bill.manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.CycleService;
import com.welrovel.bill.database.action.LegalHolidayAction;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.Cycle;
import com.welrovel.bill.database.entity.LegalHolidayInfo;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.entity.CycleDate;
import com.welrovel.bill.entity.CycleEnd;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.LegalHoliday;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MediaFileUtils;

import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.event.BillChangedEvent3;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class CycleBillManager {

    /**
     * Lazily created by getInstance; the class keeps no other state, so all per-cycle progress
     * lives on the Cycle objects themselves.
     */
    private static CycleBillManager instance;

    /**
     * Delegates the bill itself to BillAmountManager.addCycleBill and then copies the cycle's
     * attachments onto the new bill. The returned id is what the caller pushes onto
     * cycle.getBills().
     */
    private int addNormalBill(Cycle cycle, long time) {
        int billId = BillAmountManager.addCycleBill(cycle, time);
        attachFiles(billId, cycle);
        return billId;
    }

    /**
     * Each attachment id is looked up and its file imported again, so every generated bill gets
     * its own copy. Ids with no stored file, or whose import yields an empty path, are skipped
     * without error.
     */
    private void attachFiles(int billId, Cycle cycle) {
        if (cycle.getFiles() != null) {
            for (Long fileId : cycle.getFiles()) {
                BillFile billFile = BillFileAction.findById(fileId);
                if (billFile != null) {
                    String localPath = MediaFileUtils.importFile(billFile.getLocalPath());
                    if (!TextUtils.isEmpty(localPath)) {
                        OssStorageManager.getInstance().addBillFileFromPath(localPath, billId);
                    }
                }
            }
        }
    }

    /**
     * Moves abs(cost) from the source asset into the target asset, books any service charge as a
     * separate bill, and saves a lend record of type 4 that links both. The result is the lend id,
     * not a bill id, and it ends up in the cycle's bill list.
     */
    private int addRepaymentRecord(Cycle cycle, long time) {
        Asset fromAsset = AssetRepository.findAssetWithBooks(cycle.getFromAssetId());
        Asset toAsset = AssetRepository.findAssetWithBooks(cycle.getToAssetId());
        // If either asset cannot be found, nothing is written and -1 is returned, so the caller
        // adds no id but still advances the cycle.
        if (fromAsset == null || toAsset == null) {
            return -1;
        }
        // The sign of the cycle cost is dropped; direction comes only from which asset is the
        // source and which is the target.
        double cost = Math.abs(cycle.getCost());
        AssetRepository.increaseAssetBalanceQuietly(cost, toAsset, "从" + fromAsset.getAssetName() + "转入");
        AssetRepository.decreaseAssetBalanceQuietly(cost, fromAsset, "还款给" + toAsset.getAssetName());
        int billId = -1;
        double serviceCharge = cycle.getServiceCharge();
        // A positive charge is booked as interest paid and a negative one as a discount received.
        // The bill cost is set from abs(serviceCharge) further down, so for example -3 becomes a 3
        // entry categorized as income.
        if (serviceCharge != 0) {
            Bill bill = new Bill();
            bill.setTime(time);
            if (serviceCharge > 0) {
                bill.setRemark(toAsset.getAssetName() + " 还款利息");
            } else {
                bill.setRemark(toAsset.getAssetName() + " 还款优惠");
            }

            // Category, budget and total flags, and tags are copied from the latest type-4 lend
            // bill with the same charge sign, so repeated repayments keep whatever category the
            // user last chose. Only when there is no such bill are the fixed defaults used.
            Bill lastBill = LendDao.findBillByLendTypeAndCategory(4, serviceCharge < 0);
            if (lastBill == null) {
                if (serviceCharge > 0) {
                    bill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                } else {
                    bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                }
            } else {
                bill.setParentCategoryId(lastBill.getParentCategoryId());
                bill.setChildCategoryId(lastBill.getChildCategoryId());
                bill.setNotIntoBudget(lastBill.isNotIntoBudget());
                bill.setNotIntoTotal(lastBill.isNotIntoTotal());
                bill.setTags(lastBill.getTags());
            }
            bill.setCost(Math.abs(serviceCharge));
            bill.setRecordTime(System.currentTimeMillis());
            bill.setBillType(1);
            // The charge bill is booked against the paying asset and that asset's account book,
            // not the account being repaid.
            bill.setAssetId(fromAsset.getAssetId());
            bill.setBookId(fromAsset.getAccountBookId());
            bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            billId = BillDao.saveBillQuietly(bill);
        }

        // billId is still -1 here when the charge was zero, so the lend then carries no linked
        // bill. The interest field keeps the signed charge.
        Lend lend = new Lend();
        lend.setAssetId(toAsset.getAssetId());
        lend.setBillId(billId);
        lend.setOutTime(time);
        lend.setRemark(cycle.getRemark());
        lend.setNumber(cost);
        lend.setInterest(serviceCharge);
        lend.setType(4);
        lend.setRepaymentAssetId(fromAsset.getAssetId());
        long lendId = LendDao.saveNewLend(lend);

        // Attachments go to the lend record rather than a bill. The BillFile entity is given the
        // newly imported path before binding, unlike attachFiles, which passes only the path.
        if (cycle.getFiles() != null) {
            for (Long fileId : cycle.getFiles()) {
                BillFile billFile = BillFileAction.findById(fileId);
                if (billFile != null) {
                    String localPath = MediaFileUtils.importFile(billFile.getLocalPath());
                    if (!TextUtils.isEmpty(localPath)) {
                        billFile.setLocalPath(localPath);
                        OssStorageManager.getInstance().bindFileToLend(billFile, lendId);
                    }
                }
            }
        }
        // The long lend id is narrowed to int to fit the cycle's integer bill list.
        return (int) lendId;
    }

    /**
     * Records a purchase into a fund or stock holding. A missing target holding aborts with
     * nothing written. A missing source asset still records the purchase, only without any balance
     * deduction or asset id.
     */
    private void addStockPurchase(Cycle cycle, long time) {
        Asset fromAsset = AssetRepository.findAssetWithBooks(cycle.getFromAssetId());
        StockAsset toAsset = StockAssetAction.findByStockAssetId(cycle.getToAssetId());
        if (toAsset == null) {
            return;
        }
        StockInfo stockInfo = new StockInfo();
        stockInfo.setStockAssetId(toAsset.getStockAssetId());
        stockInfo.setTotalCost(cycle.getCost());
        // The cycle's service charge is read as a percentage of the cost: cost 1000 with charge
        // 0.15 gives a fee of 1000 * 0.15 / 100 = 1.5.
        stockInfo.setServiceCharge(cycle.getCost() * cycle.getServiceCharge() / 100);
        stockInfo.setRemark(cycle.getRemark());
        stockInfo.setDoTime(time);
        if (fromAsset != null) {
            stockInfo.setAssetId(fromAsset.getAssetId());
            AssetRepository.decreaseAssetBalanceQuietly(Math.abs(cycle.getCost()), fromAsset, "购买理财-" + toAsset.getName());
        }
        stockInfo.setType(StockInfo.BUY);
        // Monetary holdings and asset type 25 are settled immediately at a unit price of 1.
        // Continuing the example, num = 1000 - 1.5 = 998.5 units, and that amount is added to the
        // holding's primeNum before the holding is saved.
        if (toAsset.isMonetary() || toAsset.getAssetType() == 25) {
            stockInfo.setEndTime(time);
            stockInfo.setInfoStatus(StockInfo.STATUS_COMPLETE);
            stockInfo.setNum(cycle.getCost() - cycle.getCost() * cycle.getServiceCharge() / 100);
            stockInfo.setCost(1D);
            toAsset.setPrimeNum(toAsset.getPrimeNum() + stockInfo.getNum());
            StockAssetAction.saveAndNotify(toAsset);
        } else {
            // Other holdings are left in the waiting status, and the computed fee is replaced by
            // the raw percentage (0.15 in the example). The later stock sync sees that value.
            stockInfo.setInfoStatus(StockInfo.STATUS_WAIT);
            stockInfo.setServiceCharge(cycle.getServiceCharge());
        }
        StockInfoDb.addNewInfo(stockInfo);
    }

    /**
     * Same flow as addRepaymentRecord, but the charge bill's category is taken from the latest
     * transfer bill with the same charge sign. A Transfer record is written instead of a lend, and
     * the transfer id is returned.
     */
    private int addTransferRecord(Cycle cycle, long time) {
        Asset fromAsset = AssetRepository.findAssetWithBooks(cycle.getFromAssetId());
        Asset toAsset = AssetRepository.findAssetWithBooks(cycle.getToAssetId());
        // Either asset missing returns -1 before any balance is touched.
        if (fromAsset == null || toAsset == null) {
            return -1;
        }
        AssetRepository.increaseAssetBalanceQuietly(Math.abs(cycle.getCost()), toAsset, "从" + fromAsset.getAssetName() + "转入");
        AssetRepository.decreaseAssetBalanceQuietly(Math.abs(cycle.getCost()), fromAsset, "转帐到" + toAsset.getAssetName());
        int billId = -1;
        if (cycle.getServiceCharge() != 0) {
            // 有手续费
            Bill bill = new Bill();
            bill.setTime(time);
            if (cycle.getServiceCharge() > 0) {
                bill.setRemark(fromAsset.getAssetName() + " 转账手续费");
            } else {
                bill.setRemark(fromAsset.getAssetName() + " 转账优惠");
            }
            // Passing true asks for the last discount bill and false for the last fee bill, so
            // each sign keeps its own remembered category.
            Bill lastBill = TransferDao.getLastBillByCategory(cycle.getServiceCharge() < 0);
            if (lastBill == null) {
                if (cycle.getServiceCharge() > 0) {
                    bill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                } else {
                    bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                }
            } else {
                bill.setParentCategoryId(lastBill.getParentCategoryId());
                bill.setChildCategoryId(lastBill.getChildCategoryId());
                bill.setNotIntoBudget(lastBill.isNotIntoBudget());
                bill.setNotIntoTotal(lastBill.isNotIntoTotal());
                bill.setTags(lastBill.getTags());
            }
            bill.setCost(Math.abs(cycle.getServiceCharge()));
            bill.setRecordTime(System.currentTimeMillis());
            bill.setBillType(1);
            bill.setAssetId(fromAsset.getAssetId());
            bill.setBookId(fromAsset.getAccountBookId());
            bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            billId = BillDao.saveBillQuietly(bill);
        }
        // The transfer stores the cycle's cost and charge with their signs as configured, while
        // the balance moves above used absolute values.
        Transfer transfer = new Transfer();
        transfer.setFromAssetId(cycle.getFromAssetId());
        transfer.setToAssetId(cycle.getToAssetId());
        transfer.setCost(cycle.getCost());
        transfer.setServiceCharge(cycle.getServiceCharge());
        transfer.setTime(time);
        transfer.setRemark(cycle.getRemark());
        transfer.setBillId(billId);
        long transferId = TransferDao.saveTransfer(transfer);
        if (cycle.getFiles() != null) {
            for (Long fileId : cycle.getFiles()) {
                BillFile billFile = BillFileAction.findById(fileId);
                if (billFile != null) {
                    String localPath = MediaFileUtils.importFile(billFile.getLocalPath());
                    if (!TextUtils.isEmpty(localPath)) {
                        OssStorageManager.getInstance().addTransferFile(localPath, transferId);
                    }
                }
            }
        }
        return (int) transferId;
    }

    /**
     * Lazy creation with no locking. The first caller creates the instance that every later call
     * returns.
     */
    public static CycleBillManager getInstance() {
        if (instance == null) {
            instance = new CycleBillManager();
        }
        return instance;
    }

    /**
     * Walks forward one day at a time, recursing, until it finds a day that counts as a holiday,
     * and returns that day's millis. Each recursion looks up the holiday table for the candidate
     * day's year, so a search can cross into a year that has not been fetched yet.
     */
    private long nextLegalHoliday(long date) {
        long nextDay = DateUtils.shiftDays(date, 1);
        int dayOfWeek = DateUtils.getDayOfWeek(nextDay);
        int year = DateUtils.getYear(nextDay);
        String dateFormat = TimeUtils.millis2String(nextDay, "yyyy-MM-dd");
        LegalHolidayInfo legalHolidayInfo = LegalHolidayAction.findLegalHolidayByYear(year);
        // With no stored table for that year, the table is requested asynchronously and a
        // far-future date is returned at once. That date is not before the end of today, so the
        // generation loop stops for this cycle until the data arrives.
        if (legalHolidayInfo == null) {
            HttpManager.getInstance().getLegalHoliday(year, new MyCallback<CommonBaseJson<LegalHoliday>>() {
                @Override
                public void onResponse(Response<CommonBaseJson<LegalHoliday>> response) {
                    // Only a body with code 0 is stored. After saving, checkCycleBills reruns
                    // every cycle so the waiting ones resume with real holiday data. A failure is
                    // ignored, and the next check requests the year again.
                    if (response.body() != null && response.body().getCode() == 0) {
                        LegalHolidayInfo legalHolidayInfo = new LegalHolidayInfo();
                        legalHolidayInfo.setHolidayList(response.body().getResult().getHolidayList());
                        legalHolidayInfo.setWeekendList(response.body().getResult().getWeekendList());
                        legalHolidayInfo.setYear(year);
                        LegalHolidayAction.saveLegalHoliday(legalHolidayInfo);
                        checkCycleBills();
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
            return TimeUtils.string2Millis("2099-01-01", "yyyy-MM-dd");
        }

        // Sunday and Saturday are treated as the weekend (the weekly branch maps Sunday, 1, to 8).
        if (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY) {
            // A weekend day counts as a holiday unless it appears in the year's weekend list, in
            // which case the search continues from it.
            if (legalHolidayInfo.getWeekendList().contains(dateFormat)) {
                return nextLegalHoliday(nextDay);
            } else {
                return nextDay;
            }
        } else {
            // A weekday counts as a holiday only if it appears in the year's holiday list.
            if (legalHolidayInfo.getHolidayList().contains(dateFormat)) {
                return nextDay;
            } else {
                return nextLegalHoliday(nextDay);
            }
        }
    }

    /**
     * Mirror of nextLegalHoliday with the tests inverted. It fetches a missing year the same way
     * and returns the same far-future date in the meantime.
     */
    private long nextLegalWorkDay(long date) {
        long nextDay = DateUtils.shiftDays(date, 1);
        int dayOfWeek = DateUtils.getDayOfWeek(nextDay);
        int year = DateUtils.getYear(nextDay);
        String dateFormat = TimeUtils.millis2String(nextDay, "yyyy-MM-dd");
        LegalHolidayInfo legalHolidayInfo = LegalHolidayAction.findLegalHolidayByYear(year);
        if (legalHolidayInfo == null) {
            HttpManager.getInstance().getLegalHoliday(year, new MyCallback<CommonBaseJson<LegalHoliday>>() {
                @Override
                public void onResponse(Response<CommonBaseJson<LegalHoliday>> response) {
                    if (response.body() != null && response.body().getCode() == 0) {
                        LegalHolidayInfo legalHolidayInfo = new LegalHolidayInfo();
                        legalHolidayInfo.setHolidayList(response.body().getResult().getHolidayList());
                        legalHolidayInfo.setWeekendList(response.body().getResult().getWeekendList());
                        legalHolidayInfo.setYear(year);
                        LegalHolidayAction.saveLegalHoliday(legalHolidayInfo);
                        checkCycleBills();
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
            return TimeUtils.string2Millis("2099-01-01", "yyyy-MM-dd");
        }

        // A weekend day is accepted only when it is listed in the year's weekend list; otherwise
        // the search moves on.
        if (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY) {
            if (legalHolidayInfo.getWeekendList().contains(dateFormat)) {
                return nextDay;
            } else {
                return nextLegalWorkDay(nextDay);
            }
        } else {
            // A weekday is accepted unless the holiday list contains it.
            if (legalHolidayInfo.getHolidayList().contains(dateFormat)) {
                return nextLegalWorkDay(nextDay);
            } else {
                return nextDay;
            }
        }
    }

    /**
     * 处理所有周期账单
     */
    private synchronized void processAllCycles() {
        // Runs on a background executor (see checkCycleBills), never beside processCycle, so a due
        // record is not made twice. Paused cycles are skipped. Change
        // events are posted once, after all cycles are processed, not once per generated record.
        List<Cycle> cycleList = CycleService.loadRecentCycles();
        // A null or empty list ends the pass without posting any events.
        if (cycleList == null || cycleList.size() <= 0) {
            return;
        }
        // These flags gather results across all cycles, so the stock sync and the two events
        // happen at most once per pass.
        boolean isStock = false;
        boolean isBill = false;
        for (Cycle cycle : cycleList) {
            if (cycle.isPause()) {
                continue;
            }
            String dateFormat = formatNextDate(cycle);
            long nextCycleDate = TimeUtils.string2Millis(dateFormat, "yyyy年MM月dd日");
            // Catches up every missed occurrence, one per iteration. It keeps going while the next
            // date is before the end of today, fewer than 1999 records have been made, and the end
            // mode allows another one. With END_MODE_TIMES the limit is cycleTimes, and with
            // END_MODE_DATE the date must be before cycleEndDate. Any other end mode generates
            // nothing.
            while (nextCycleDate < DateUtils.getDayEndTime(System.currentTimeMillis()) && cycle.getAddTimes() < 1999
                    && (cycle.getEndMode() == CycleEnd.END_MODE_TIMES && cycle.getAddTimes() < cycle.getCycleTimes()
                    || cycle.getEndMode() == CycleEnd.END_MODE_NEVER
                    || cycle.getEndMode() == CycleEnd.END_MODE_DATE && nextCycleDate < cycle.getCycleEndDate())) {
                int id = -1;
                // Type 1 is a transfer, which becomes a repayment when the cycle is flagged as one
                // and the target asset has type 2. Type 0 is an ordinary bill and type 2 a fund
                // purchase. Other types write nothing but still advance the cycle.
                if (cycle.getCycleType() == 1) {
                    Asset asset = AssetRepository.findAssetById(cycle.getToAssetId());
                    if (cycle.isRepayment() && asset != null && asset.getAssetType() == 2) {
                        id = addRepaymentRecord(cycle, resolveAddTime(cycle, nextCycleDate));
                    } else {
                        id = addTransferRecord(cycle, resolveAddTime(cycle, nextCycleDate));
                    }
                } else if (cycle.getCycleType() == 0) {
                    id = addNormalBill(cycle, resolveAddTime(cycle, nextCycleDate));
                } else if (cycle.getCycleType() == 2) {
                    // On a weekend or legal holiday the count is decremented here and incremented
                    // again below. The count therefore stays the same while lastAddTime still
                    // moves past the date, so the occurrence is skipped without using up one of
                    // the allowed times.
                    if (DateUtils.getDayOfWeek(nextCycleDate) == Calendar.SATURDAY || DateUtils.getDayOfWeek(nextCycleDate) == Calendar.SUNDAY
                            || LegalHolidayManager.getInstance().isHoliday(nextCycleDate)) {
                        // 理财不支持周六周日与法定节日
                        cycle.setAddTimes(cycle.getAddTimes() - 1);
                    } else {
                        addStockPurchase(cycle, resolveAddTime(cycle, nextCycleDate));
                        isStock = true;
                    }
                }
                // Ids go to the front of the list, newest first. Fund purchases and failed
                // transfers leave the id at -1 and add nothing.
                if (id != -1) {
                    cycle.getBills().add(0, id);
                }
                // The next date is derived from lastAddTime, so storing the end of the processed
                // day is what moves the loop forward. Saving after every iteration keeps the
                // progress if a later iteration fails.
                cycle.setLastAddTime(DateUtils.getDayEndTime(nextCycleDate));
                cycle.setAddTimes(cycle.getAddTimes() + 1);
                CycleService.updateCycle(cycle);
                isBill = true;
                dateFormat = formatNextDate(cycle);
                nextCycleDate = TimeUtils.string2Millis(dateFormat, "yyyy年MM月dd日");
                LogUtils.e("next day:" + nextCycleDate);
            }
        }
        // One sync covers all purchases of the pass.
        if (isStock) {
            AssetManager.syncAllStockInfos();
        }
        if (isBill) {
            EventBus.getDefault().post(new BillChangedEvent3());
            EventBus.getDefault().post(new AssetChangeEvent());
        }
    }

    /**
     * 处理周期账单
     *
     * @param cycle
     */
    private synchronized void processCycle(Cycle cycle) {
        // Runs the same catch-up loop as processAllCycles for a single cycle, posting its own
        // events. Any change to the generation rules has to be made in both methods.
        if (cycle.isPause()) {
            return;
        }
        boolean isStock = false;
        boolean isBill = false;
        String dateFormat = formatNextDate(cycle);
        long nextCycleDate = TimeUtils.string2Millis(dateFormat, "yyyy年MM月dd日");
        while (nextCycleDate < DateUtils.getDayEndTime(System.currentTimeMillis()) && cycle.getAddTimes() < 1999
                && (cycle.getEndMode() == CycleEnd.END_MODE_TIMES && cycle.getAddTimes() < cycle.getCycleTimes()
                || cycle.getEndMode() == CycleEnd.END_MODE_NEVER
                || cycle.getEndMode() == CycleEnd.END_MODE_DATE && nextCycleDate < cycle.getCycleEndDate())) {
            int id = -1;
            if (cycle.getCycleType() == 1) {
                Asset asset = AssetRepository.findAssetById(cycle.getToAssetId());
                if (cycle.isRepayment() && asset != null && asset.getAssetType() == 2) {
                    id = addRepaymentRecord(cycle, resolveAddTime(cycle, nextCycleDate));
                } else {
                    id = addTransferRecord(cycle, resolveAddTime(cycle, nextCycleDate));
                }
            } else if (cycle.getCycleType() == 0) {
                id = addNormalBill(cycle, resolveAddTime(cycle, nextCycleDate));
            } else if (cycle.getCycleType() == 2) {
                if (DateUtils.getDayOfWeek(nextCycleDate) == Calendar.SATURDAY || DateUtils.getDayOfWeek(nextCycleDate) == Calendar.SUNDAY
                        || LegalHolidayManager.getInstance().isHoliday(nextCycleDate)) {
                    // 理财不支持周六周日与法定节日
                    cycle.setAddTimes(cycle.getAddTimes() - 1);
                } else {
                    addStockPurchase(cycle, resolveAddTime(cycle, nextCycleDate));
                    isStock = true;
                }
            }
            if (id != -1) {
                cycle.getBills().add(0, id);
            }
            cycle.setLastAddTime(DateUtils.getDayEndTime(nextCycleDate));
            cycle.setAddTimes(cycle.getAddTimes() + 1);
            CycleService.updateCycle(cycle);
            isBill = true;
            dateFormat = formatNextDate(cycle);
            nextCycleDate = TimeUtils.string2Millis(dateFormat, "yyyy年MM月dd日");
            LogUtils.e("next day:" + nextCycleDate);
        }
        if (isStock) {
            AssetManager.syncAllStockInfos();
        }
        if (isBill) {
            EventBus.getDefault().post(new BillChangedEvent3());
            EventBus.getDefault().post(new AssetChangeEvent());
        }
    }

    public void checkCycleBills() {
        LogUtils.e("checkCycleBill");
        AppExecutors.executeCached(this::processAllCycles);
    }

    public void runCycleAsync(Cycle cycle) {
        AppExecutors.executeCached(() -> processCycle(cycle));
    }

    /**
     * An addTime of 0 means the record takes the given date combined with the current time of day.
     * Otherwise the hour, minute and second are taken from addTime and put on the given date: a
     * date of the 5th with an addTime at 08:30:00 yields the 5th at 08:30:00.
     */
    public long resolveAddTime(Cycle cycle, long time) {
        if (cycle.getAddTime() == 0) {
            return DateUtils.withCurrentTime(time);
        } else {
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(System.currentTimeMillis());
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setTimeInMillis(time);
            calendar.set(Calendar.HOUR_OF_DAY, DateUtils.getHour(cycle.getAddTime()));
            calendar.set(Calendar.MINUTE, DateUtils.getMinute(cycle.getAddTime()));
            calendar.set(Calendar.SECOND, DateUtils.getSecond(cycle.getAddTime()));
            return calendar.getTimeInMillis();
        }
    }

    /**
     * 格式化下次周期账单执行日期
     *
     * @param cycle
     */
    public String formatNextDate(Cycle cycle) {
        // The one-year limit is computed as 365 * 24 * 3600 in int, then widened by the 1000L
        // factor, so the millisecond value does not overflow. This resets the cycle object in
        // memory; the change is persisted only when the loop later saves the cycle.
        if (cycle.getLastAddTime() < System.currentTimeMillis() - 365 * 24 * 3600 * 1000L) {
            // 如果上次生成时间早于一年前，设为当前时间，防止过多的历史账单
            cycle.setLastAddTime(System.currentTimeMillis());
        }
        int month = DateUtils.getMonth(cycle.getLastAddTime());
        int year = DateUtils.getYear(cycle.getLastAddTime());
        int day = DateUtils.getDayOfMonth(cycle.getLastAddTime());
        String nextDate;
        // Every branch starts from lastAddTime and returns a date string in the "yyyy年MM月dd日"
        // pattern, which the callers parse back with that same pattern.
        if (cycle.getDateMode() == CycleDate.MODE_EVERY_DAY) {
            // 每天
            nextDate = TimeUtils.millis2String(DateUtils.shiftDays(cycle.getLastAddTime(), 1), "yyyy年MM月dd日");
        } else if (cycle.getDateMode() == CycleDate.MODE_EVERY_DAY_NUM) {
            // A step of 0 is read as 1 day; otherwise the date moves by num days.
            int temp = 1;
            if (cycle.getNum() != 0) {
                temp = cycle.getNum();
            }
            nextDate = TimeUtils.millis2String(DateUtils.shiftDays(cycle.getLastAddTime(), temp), "yyyy年MM月dd日");
        } else if (cycle.getDateMode() == CycleDate.MODE_EVERY_WEEK) {
            // 每周
            int num = cycle.getNum();
            if (num == 0) {
                num = 1;
            }
            // Sunday (1) is moved to 8 so a week runs Monday 2 through Sunday 8, and "later in the
            // week" becomes a plain comparison.
            int dayOfWeek = DateUtils.getDayOfWeek(cycle.getLastAddTime());
            if (dayOfWeek == 1) {
                dayOfWeek = 8;
            }
            // The single weekday field is used only when no weekday list is set.
            int next = cycle.getWeekday();
            // The list is changed in place, with 1 replaced by 8 at the end. The search then takes
            // the first entry later than today in list order, or the first entry when none is
            // later.
            if (cycle.getWeekdays() != null && cycle.getWeekdays().size() > 0) {
                if (cycle.getWeekdays().contains(1)) {
                    cycle.getWeekdays().remove((Integer) 1);
                    cycle.getWeekdays().add(8);
                }
                next = 0;
                for (Integer weekday : cycle.getWeekdays()) {
                    if (weekday > dayOfWeek) {
                        next = weekday;
                        break;
                    }
                }
                if (next == 0) {
                    // 从头开始找
                    next = cycle.getWeekdays().get(0);
                }
            }
            if (next == 1) {
                // 周日按8计算
                next = 8;
            }
            // Worked example with weekdays [2,6], num 1. From Wednesday (4) next is 6, so add = 2
            // and the result is Friday. From Friday (6) next wraps to 2, so add = -4 + 7 = 3 and
            // the result is Monday. With num 2 the same case gives -4 + 14 = 10.
            int add = next - dayOfWeek;
            if (add < 0) {
                add += 7 * num;
            } else if (add == 0) {
                add = 7 * num;
            }
            nextDate = TimeUtils.millis2String(DateUtils.shiftDays(cycle.getLastAddTime(), add), "yyyy年MM月dd日");
        } else if (cycle.getDateMode() == CycleDate.MODE_EVERY_MONTH) {
            // 每月
            int num = cycle.getNum();
            if (num == 0) {
                num = 1;
            }
            // Handles a set of days of the month, optionally with "last day of month". Month is
            // treated as 1 to 12, hence the month - 1 passed to getMaxDayOfMonthOf. The search
            // takes matches in list order, so an ascending list gives the nearest later day.
            if (cycle.getMonthDays().size() > 0 || cycle.isMonthLast()) {
                // 每月多少号
                int now = day;
                int maxDay = DateUtils.getMaxDayOfMonthOf(year, month - 1);
                boolean addLastDay = false;
                // The month's last day is added to the list only for this call, and only while
                // lastAddTime is before it. It is removed again below so the stored list is
                // unchanged.
                if (cycle.isMonthLast() && !cycle.getMonthDays().contains(maxDay) && now < maxDay) {
                    // 如果设置日期为最后一天，并且cycleDates中未设置，则临时添加
                    cycle.getMonthDays().add(maxDay);
                    addLastDay = true;
                }
                // Starting on a month's last day with the last-day flag set jumps num months
                // ahead. The day becomes that month's length, or the first listed day smaller than
                // it. Example: [5,20] after Jan 31 gives Feb with day 5.
                if (now == maxDay && cycle.isMonthLast()) {
                    // 周期月以最后一天为准
                    month += num;
                    if (month > 12) {
                        month -= 12;
                        year += 1;
                    }
                    day = DateUtils.getMaxDayOfMonthOf(year, month - 1);
                    for (Integer monthDay : cycle.getMonthDays()) {
                        if (monthDay < day) {
                            // 找最后一天之前的日期
                            day = monthDay;
                            break;
                        }
                    }
                } else {
                    // Example with [5,20] and a last add on Mar 10: day 20, giving Mar 20. From
                    // Mar 25 no listed day is later, so day falls back to 5. That date is not
                    // after lastAddTime, so the next branch moves to Apr 5.
                    day = 0;
                    for (Integer monthDay : cycle.getMonthDays()) {
                        if (monthDay > now && monthDay <= maxDay) {
                            // 找出比当前时间大，比当前月最大天数小的一个
                            day = monthDay;
                            break;
                        }
                    }
                    if (day == 0) {
                        day = cycle.getMonthDays().get(0);
                    }
                }
                if (addLastDay) {
                    // 移除临时添加的最后一天
                    cycle.getMonthDays().remove((Integer) maxDay);
                }
                // 最终日期
                int targetDay = day;
                // 如果指定日子为30号或31号，根据月份最大日期找出月份
                while (DateUtils.getMaxDayOfMonthOf(year, month - 1) < targetDay) {
                    // Skips forward in steps of num months until the month is long enough for the
                    // target day, so day 31 is only ever placed in 31-day months.
                    month += num;
                    if (month > 12) {
                        month -= 12;
                        year += 1;
                    }
                }
                // If the computed date in the current month is already past, the code moves num
                // months on and again skips months too short for the day.
                long originTime = DateUtils.getDateMillis(year, month, day);
                if (cycle.getLastAddTime() < originTime) {
                    nextDate = TimeUtils.millis2String(originTime, "yyyy年MM月dd日");
                } else {
                    month += num;
                    if (month > 12) {
                        month -= 12;
                        year += 1;
                    }
                    while (DateUtils.getMaxDayOfMonthOf(year, month - 1) < targetDay) {
                        month += num;
                        if (month > 12) {
                            month -= 12;
                            year += 1;
                        }
                    }
                    nextDate = TimeUtils.millis2String(DateUtils.getDateMillis(year, month, day), "yyyy年MM月dd日");
                }
            } else {
                // 按设置的每月日期
                day = cycle.getMonthDay();
                // A stored day of 0 is read as the 1st. Example: day 31 with a last add on Apr 10
                // skips April (30 days) and yields May 31.
                if (day == 0) {
                    day = 1;
                }
                // 如果日期是31日，只在有31日的月份生成账单
                while (DateUtils.getMaxDayOfMonthOf(year, month - 1) < day) {
                    month += num;
                    if (month > 12) {//跨过年啦
                        month -= 12;
                        year += 1;
                    }
                }
                long originTime = DateUtils.getDateMillis(year, month, day);
                if (cycle.getLastAddTime() < originTime) {
                    nextDate = TimeUtils.millis2String(originTime, "yyyy年MM月dd日");
                } else {
                    month += num;
                    if (month > 12) {
                        month -= 12;
                        year += 1;
                    }
                    while (DateUtils.getMaxDayOfMonthOf(year, month - 1) < day) {
                        month += num;
                        if (month > 12) {
                            month -= 12;
                            year += 1;
                        }
                    }
                    nextDate = TimeUtils.millis2String(DateUtils.getDateMillis(year, month, day), "yyyy年MM月dd日");
                }
            }
        } else if (cycle.getDateMode() == CycleDate.MODE_EVERY_YEAR) {
            // 每年
            long originTime = DateUtils.getDateMillis(year, cycle.getMonth(), cycle.getMonthDay());
            // The configured month and day are tried in lastAddTime's year first. If that date is
            // not later, the same date in the following year is used.
            if (cycle.getLastAddTime() < originTime) {
                nextDate = TimeUtils.millis2String(originTime, "yyyy年MM月dd日");
            } else {
                nextDate = TimeUtils.millis2String(DateUtils.getDateMillis(year + 1, cycle.getMonth(), cycle.getMonthDay()), "yyyy年MM月dd日");
            }
        } else if (cycle.getDateMode() == CycleDate.MODE_EVERY_WORK_DAY) {
            // 每工作日
            int dayOfWeek = DateUtils.getDayOfWeek(cycle.getLastAddTime());
            // When the day-of-week value is outside 1 to 5 the date moves by 9 minus that value (7
            // gives 2, 6 gives 3); otherwise it moves one day.
            if (dayOfWeek < 1 || dayOfWeek > 5) {
                nextDate = TimeUtils.millis2String(DateUtils.shiftDays(cycle.getLastAddTime(), 9 - dayOfWeek), "yyyy年MM月dd日");
            } else {
                nextDate = TimeUtils.millis2String(DateUtils.shiftDays(cycle.getLastAddTime(), 1), "yyyy年MM月dd日");
            }
        } else if (cycle.getDateMode() == CycleDate.MODE_EVERY_WORK_DAY_LEGAL) {
            // 每周工作日除法假
            nextDate = TimeUtils.millis2String(nextLegalWorkDay(cycle.getLastAddTime()), "yyyy年MM月dd日");
        } else if (cycle.getDateMode() == CycleDate.MODE_EVERY_LEGAL_HOLIDAYS) {
            // 每法定节假日
            nextDate = TimeUtils.millis2String(nextLegalHoliday(cycle.getLastAddTime()), "yyyy年MM月dd日");
        } else {
            // An unknown date mode gives a far-future date, which is never before the end of
            // today, so such a cycle generates nothing.
            nextDate = "2099年01月01日";
        }
        return nextDate;
    }

}
