/*
 * Reads and writes the current user's lend records, which carry type codes 1 to 4. The export code
 * below labels these as lend out, collection, borrow and repayment. Most queries take the user id
 * from MyApplication at call time and filter by type, asset id, repayment asset id and outTime
 * ranges, and the resulting lists, sums and min/max values go to balance, statistics and export
 * code. Writes go through saveNewLend, saveLendUpdate and deleteLend2, which change the local
 * LitePal table first and then send the change to the server asynchronously. Any push that fails
 * is stored as a CurdHistory entry, and mergeLends skips incoming server rows that still have such
 * an entry. Converters turn Lend rows into TransferInfo or ExcelTransferBean objects, resolving
 * asset names, book visibility and attached files along the way.
 */
package com.welrovel.bill.database.action;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.entity.ExcelTransferBean;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import com.welrovel.bill.event.RefreshEvent;
import com.welrovel.bill.event.BillChangedEvent3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import retrofit2.Response;

/**
 * Every member is static and the class holds no state of its own. Most methods read the current
 * user from MyApplication each time they run, so their results follow whichever user is current at
 * that moment.
 */
public class LendDao {

    /**
     * Counts the current user's lends with the given type code. Selecting only the id column keeps
     * the query narrow, since only the count is needed.
     */
    public static int countByType(int type){
        String selection = "userId = ? and type = ?";
        return LitePal.select("id").where(selection,
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + type)
                .count(Lend.class);
    }

    /**
     * Starts one upload per lend through uploadLend and returns how many uploads were started, not
     * how many succeeded. Each upload completes later on its own callback, and a failure there
     * records a CurdHistory entry.
     */
    public static int syncAllLends(){
        String selection = "userId = ?";
        List<Lend> lendList = LitePal.where(selection, "" + MyApplication.getInstance().getCurrentUser().getId()).find(Lend.class);
        for (Lend lend : lendList) {
            uploadLend(lend);
        }
        return lendList.size();
    }

    /**
     * Returns the type 1 and type 3 rows, which the export labels as lend out and borrow, with the
     * newest outTime first.
     */
    public static List<Lend> findOutgoingLends() {
        return LitePal.where("userId = ? and (type = 1 or type = 3)",
                        "" + MyApplication.getInstance().getCurrentUser().getId())
                .order("outTime desc")
                .find(Lend.class);
    }

    /**
     * Totals the number field of collection rows (type 2) booked against this asset.
     */
    public static double sumReceiptNumber(long assetId) {
        return LitePal.where("userId = ? and assetId = ? and type = 2",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId)
                .sum(Lend.class, "number", double.class);
    }

    /**
     * Same filter as sumReceiptNumber, but totals interest instead of number.
     */
    public static double sumReceiptInterest(long assetId) {
        return LitePal.where("userId = ? and assetId = ? and type = 2",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId)
                .sum(Lend.class, "interest", double.class);
    }

    public static int countLends(){
        String selection = "userId = ?";
        return LitePal.where(selection, "" + MyApplication.getInstance().getCurrentUser().getId()).count(Lend.class);
    }

    /**
     * Builds export rows from lends in an optional outTime window whose type is in typeIds. The
     * asset filter runs in Java and uses assetIds.contains on the int-cast assetId, so assetIds
     * must not be null. An empty assetIds list exports nothing, because every row fails the check.
     */
    public static List<ExcelTransferBean> buildExcelBeans(long startTime, long endTime, List<Integer> assetIds, List<Integer> typeIds) {
        LogUtils.e("startTime:" + TimeUtils.millis2String(startTime));
        LogUtils.e("endTime:" + TimeUtils.millis2String(endTime));

        int userId = MyApplication.getInstance().getCurrentUser().getId();
        List<Lend> lendList;
        // The window is skipped only when both bounds are -1. If only one is -1, the range query
        // still runs with -1 as a real bound. For example, startTime -1 and endTime 5000 selects
        // every row with outTime up to 5000.
        if (startTime == -1 && endTime == -1) {
            // The text from buildTypeCondition is inserted into the selection by String.format.
            // Only the user id and the time bounds are passed as bound parameters.
            lendList = LitePal.where(String.format("userId = ? and %s", buildTypeCondition(typeIds)), "" + userId).find(Lend.class);
        } else {
            lendList = LitePal.where(String.format("userId = ? and outTime >= ? and outTime <= ? and %s", buildTypeCondition(typeIds)), "" + userId, "" + startTime, "" + endTime).find(Lend.class);
        }

        if (lendList != null && lendList.size() > 0) {
            List<ExcelTransferBean> beans = new ArrayList<>();
            for (Lend lend : lendList) {

                // 验证是否满足导出条件
                if (!assetIds.contains((int) lend.getAssetId())) {
                    continue;
                }

                // One bean is built per lend that passes the asset filter, so the output keeps the
                // order of the query result.
                ExcelTransferBean excelTransferBean = new ExcelTransferBean();
                // assetFrom is the repayment asset's name and assetIn is the asset's name. Any id
                // missing from AssetRepository's name map shows the label "无账户" (no account).
                excelTransferBean.setAssetFrom(AssetRepository.getAssetNameMap().containsKey(lend.getRepaymentAssetId()) ? AssetRepository.getAssetNameMap().get(lend.getRepaymentAssetId()) : "无账户");
                excelTransferBean.setAssetIn(AssetRepository.getAssetNameMap().containsKey(lend.getAssetId()) ? AssetRepository.getAssetNameMap().get(lend.getAssetId()) : "无账户");

                // Both amounts are formatted by MoneyFormatUtils.formatMoneyCompact, and interest
                // goes into the service charge column.
                excelTransferBean.setCost(MoneyFormatUtils.formatMoneyCompact(lend.getNumber()));
                // The date text has minute precision, so setTime below keeps the raw millis for
                // sorting or further use.
                excelTransferBean.setDate(TimeUtils.millis2String(lend.getOutTime(), "yyyy-MM-dd HH:mm"));
                excelTransferBean.setRemark(lend.getRemark());
                excelTransferBean.setServiceCharge(MoneyFormatUtils.formatMoneyCompact(lend.getInterest()));
                // Maps each type code to its export label: 1 lend out, 3 borrow, 4 repayment, 2
                // collection. Any other code leaves the type column unset.
                if (lend.getType() == 1) {
                    excelTransferBean.setType("借出");
                } else if (lend.getType() == 3) {
                    excelTransferBean.setType("借入");
                } else if (lend.getType() == 4) {
                    excelTransferBean.setType("还款");
                } else if (lend.getType() == 2) {
                    excelTransferBean.setType("收款");
                }
                excelTransferBean.setTime(lend.getOutTime());
                // Attachments fill at most three remote slots and three local slots, each set in
                // order one, two, three. A fourth file that has a remote path is dropped from the
                // remote columns. The two sets of slots fill independently, so fileOne and
                // fileOneLocal can come from different BillFile rows when a file has only one of
                // the two paths.
                if (BillFileAction.containsLendId(lend.getLendId())) {
                    List<BillFile> fileList = BillFileAction.findByLendId(lend.getLendId());
                    if (fileList != null && fileList.size() > 0) {
                        for (BillFile billFile : fileList) {
                            if (!TextUtils.isEmpty(billFile.getRemotePath())) {
                                // Remote paths are turned into presigned URLs by
                                // OssStorageManager. An empty result takes no slot, so the next
                                // file can still use fileOne.
                                String url = OssStorageManager.getInstance().presignStaticUrl(billFile.getRemotePath());
                                if (!TextUtils.isEmpty(url)) {
                                    if (TextUtils.isEmpty(excelTransferBean.getFileOne())) {
                                        excelTransferBean.setFileOne(url);
                                    } else if (TextUtils.isEmpty(excelTransferBean.getFileTwo())) {
                                        excelTransferBean.setFileTwo(url);
                                    } else if (TextUtils.isEmpty(excelTransferBean.getFileThree())) {
                                        excelTransferBean.setFileThree(url);
                                    }
                                }
                            }

                            // A local path is listed only if the file still exists on the device.
                            // Stale paths are skipped without taking a slot.
                            if (!TextUtils.isEmpty(billFile.getLocalPath())) {
                                File file = new File(billFile.getLocalPath());
                                if (file.exists()) {
                                    if (TextUtils.isEmpty(excelTransferBean.getFileOneLocal())) {
                                        excelTransferBean.setFileOneLocal(billFile.getLocalPath());
                                    } else if (TextUtils.isEmpty(excelTransferBean.getFileTwoLocal())) {
                                        excelTransferBean.setFileTwoLocal(billFile.getLocalPath());
                                    } else if (TextUtils.isEmpty(excelTransferBean.getFileThreeLocal())) {
                                        excelTransferBean.setFileThreeLocal(billFile.getLocalPath());
                                    }
                                }
                            }
                        }
                    }
                }

                beans.add(excelTransferBean);
            }
            return beans;
        } else {
            // Returns a new empty list instead of null when no lend matched, so callers can
            // iterate the result directly.
            return new ArrayList<>();
        }
    }

    /**
     * Exports repayments (type 4) that have generalServiceBill 0, using the same -1 rule for the
     * time window as buildExcelBeans. Unlike that method, each asset filter list may be null or
     * empty, which disables that filter. Each row must also belong to an asset whose assetType is
     * 2.
     */
    public static List<ExcelTransferBean> buildRepaymentExcelBeans(long startTime, long endTime, List<Integer> repaymentAssetIds, List<Integer> assetIds) {
        LogUtils.e("startTime:" + TimeUtils.millis2String(startTime));
        LogUtils.e("endTime:" + TimeUtils.millis2String(endTime));

        int userId = MyApplication.getInstance().getCurrentUser().getId();
        List<Lend> lendList;
        if (startTime == -1 && endTime == -1) {
            lendList = LitePal.where("userId = ? and type = 4 and generalServiceBill = 0", "" + userId).find(Lend.class);
        } else {
            lendList = LitePal.where("userId = ? and type = 4 and generalServiceBill = 0 and outTime >= ? and outTime <= ?", "" + userId, "" + startTime, "" + endTime).find(Lend.class);
        }

        if (lendList != null && lendList.size() > 0) {
            List<ExcelTransferBean> beans = new ArrayList<>();
            for (Lend lend : lendList) {
                // 只处理资产类型为 2 的账户
                Asset repaymentAsset = AssetRepository.findAssetTypeById(lend.getAssetId());
                // Despite its name, repaymentAsset here is the asset found by lend.getAssetId().
                // Rows whose asset cannot be found are skipped as well.
                if (repaymentAsset == null || repaymentAsset.getAssetType() != 2) {
                    continue;
                }

                // 验证是否满足导出条件
                if (repaymentAssetIds != null && !repaymentAssetIds.isEmpty() && !repaymentAssetIds.contains((int) lend.getRepaymentAssetId())) {
                    continue;
                }

                // With repaymentAssetIds [5] and assetIds empty, only rows whose repaymentAssetId
                // is 5 pass, and assetId is not checked.
                if (assetIds != null && !assetIds.isEmpty() && !assetIds.contains((int) lend.getAssetId())) {
                    continue;
                }

                ExcelTransferBean excelTransferBean = new ExcelTransferBean();
                excelTransferBean.setAssetFrom(AssetRepository.getAssetNameMap().containsKey(lend.getRepaymentAssetId()) ? AssetRepository.getAssetNameMap().get(lend.getRepaymentAssetId()) : "无账户");
                excelTransferBean.setAssetIn(AssetRepository.getAssetNameMap().containsKey(lend.getAssetId()) ? AssetRepository.getAssetNameMap().get(lend.getAssetId()) : "无账户");

                excelTransferBean.setCost(MoneyFormatUtils.formatMoneyCompact(lend.getNumber()));
                excelTransferBean.setDate(TimeUtils.millis2String(lend.getOutTime(), "yyyy-MM-dd HH:mm"));
                excelTransferBean.setRemark(lend.getRemark());
                excelTransferBean.setServiceCharge(MoneyFormatUtils.formatMoneyCompact(lend.getInterest()));
                // The label is fixed because the query only returns type 4 rows.
                excelTransferBean.setType("还款");

                excelTransferBean.setTime(lend.getOutTime());
                // Attachment slots fill by the same rules as in buildExcelBeans.
                if (BillFileAction.containsLendId(lend.getLendId())) {
                    List<BillFile> fileList = BillFileAction.findByLendId(lend.getLendId());
                    if (fileList != null && fileList.size() > 0) {
                        for (BillFile billFile : fileList) {
                            if (!TextUtils.isEmpty(billFile.getRemotePath())) {
                                String url = OssStorageManager.getInstance().presignStaticUrl(billFile.getRemotePath());
                                if (!TextUtils.isEmpty(url)) {
                                    if (TextUtils.isEmpty(excelTransferBean.getFileOne())) {
                                        excelTransferBean.setFileOne(url);
                                    } else if (TextUtils.isEmpty(excelTransferBean.getFileTwo())) {
                                        excelTransferBean.setFileTwo(url);
                                    } else if (TextUtils.isEmpty(excelTransferBean.getFileThree())) {
                                        excelTransferBean.setFileThree(url);
                                    }
                                }
                            }

                            if (!TextUtils.isEmpty(billFile.getLocalPath())) {
                                File file = new File(billFile.getLocalPath());
                                if (file.exists()) {
                                    if (TextUtils.isEmpty(excelTransferBean.getFileOneLocal())) {
                                        excelTransferBean.setFileOneLocal(billFile.getLocalPath());
                                    } else if (TextUtils.isEmpty(excelTransferBean.getFileTwoLocal())) {
                                        excelTransferBean.setFileTwoLocal(billFile.getLocalPath());
                                    } else if (TextUtils.isEmpty(excelTransferBean.getFileThreeLocal())) {
                                        excelTransferBean.setFileThreeLocal(billFile.getLocalPath());
                                    }
                                }
                            }
                        }
                    }
                }

                beans.add(excelTransferBean);
            }
            return beans;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns repayments without a general service bill that were paid from the given asset,
     * keeping only those whose own asset has assetType 2. Only the assetId column is requested, so
     * callers should rely on assetId alone in the returned objects.
     */
    public static List<Lend> findRepaymentLendsByRepaymentAsset(long repaymentAssetId) {
        List<Lend> lendList = LitePal.where("userId = ? and type = 4 and generalServiceBill = 0 and repaymentAssetId = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + repaymentAssetId)
                .select("assetId")
                .find(Lend.class);
        if (lendList != null && lendList.size() > 0) {
            List<Lend> finalLends = new ArrayList<>();
            for (Lend lend : lendList) {
                // Each row costs one asset lookup, so a long list means many lookups.
                Asset asset = AssetRepository.findAssetById(lend.getAssetId());
                if (asset != null && asset.getAssetType() == 2) {
                    finalLends.add(lend);
                }
            }
            return finalLends;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * "Latest" here means the highest local row id, not the latest outTime.
     */
    public static Lend findLatestReceiptLend(long assetId) {
        return LitePal.where("userId = ? and assetId = ? and type = 2",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId)
                .order("id desc")
                .findFirst(Lend.class);
    }

    /**
     * Finds the smallest inTime that is still later than the moment of the call, across every type
     * for this asset.
     */
    public static long findEarliestFutureInTime(long assetId) {
        return LitePal.where("userId = ? and assetId = ? and inTime > ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId,
                        "" + System.currentTimeMillis())
                .min(Lend.class, "inTime", long.class);
    }

    /**
     * Finds the most recently inserted lend of any type on this asset, by local row id.
     */
    public static Lend findLatestLendByAsset(long assetId) {
        return LitePal.where("userId = ? and assetId = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId)
                .order("id desc")
                .findFirst(Lend.class);
    }

    /**
     * Walks the rows of this type that have a bill, newest id first, and returns the first bill
     * that matches the side implied by the type. Types 3 and 2 want a bill whose parent category
     * is INCOME_CATEGORY_ID, and types 1 and 4 want any other parent. No other type code ever
     * returns a bill.
     */
    public static Bill findBillByLendType(int type) {
        List<Lend> lends = LitePal.where("userId = ? and type = ? and billId != 0",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + type)
                .order("id desc")
                .find(Lend.class);
        if (lends == null || lends.size() == 0) {
            return null;
        }

        for (Lend lend : lends) {
            // Bills that are not found are skipped, so a dangling billId does not stop the search.
            Bill bill = BillDao.findBillByBillId(lend.getBillId());
            if (bill == null) {
                continue;
            }

            // For example, with type 4 and newest-first bills income then expense, the first is
            // skipped and the expense bill is returned.
            if (type == 3 || type == 2) {
                if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    return bill;
                }
            } else if (type == 1 || type == 4) {
                if (bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                    return bill;
                }
            }
        }
        return null;
    }

    /**
     * Same walk as findBillByLendType, but the caller picks the income or non-income side directly
     * instead of deriving it from the type.
     */
    public static Bill findBillByLendTypeAndCategory(int type, boolean income) {
        List<Lend> lends = LitePal.where("userId = ? and type = ? and billId != 0",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + type)
                .order("id desc")
                .find(Lend.class);
        if (lends == null || lends.size() == 0) {
            return null;
        }

        for (Lend lend : lends) {
            Bill bill = BillDao.findVisibleBill(lend.getBillId());
            if (bill == null) {
                continue;
            }

            // income selects bills under parent category 9. Only bills that findVisibleBill
            // returns are considered.
            if (income) {
                if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    return bill;
                }
            } else {
                if (bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                    return bill;
                }
            }
        }
        return null;
    }

    /**
     * Finds the newest repayment on the asset by local row id.
     */
    public static Lend findLatestRepaymentLend(long assetId) {
        return LitePal.where("userId = ? and assetId = ? and type = 4",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId)
                .order("id desc")
                .findFirst(Lend.class);
    }

    /**
     * Silences the lint warning that getColumnIndex may return -1. The remark column is always in
     * this query's select list.
     */
    @SuppressLint("Range")
    public static List<Lend> findRemarkSuggestions(String keyword) {
        // With an empty keyword, returns up to 10 distinct non-empty remarks, newest first. With a
        // keyword, returns every distinct remark containing it, with no limit. The user id and
        // keyword are concatenated into raw SQL. Single quotes and question marks are stripped
        // from the keyword first, so "it's" is searched as "its".
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        String sql;
        if (TextUtils.isEmpty(keyword)) {
            sql = "select distinct remark from (select id, remark from lend where userId = " + userId
                    + " and remark !='' order by id desc) limit 10";
        } else {
            sql = "select distinct remark from (select id, remark from lend where userId = " + userId
                    + " and remark like '%" + keyword.replace("'", "").replace("?", "") + "%' order by id desc)";
        }
        Cursor cursor = LitePal.findBySQL(sql);
        List<Lend> lends = new ArrayList<>();
        // Each cursor row becomes a new Lend that holds only its remark. The cursor is closed
        // after reading, and a null cursor yields an empty list.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String remark = cursor.getString(cursor.getColumnIndex("remark"));
                    Lend lend = new Lend();
                    lend.setRemark(remark);
                    lends.add(lend);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return lends;
    }

    /**
     * Takes the user id as a parameter instead of reading the current user, and returns the
     * largest updateTime among that user's lends.
     */
    public static long getMaxUpdateTime(int userId) {
        String selection = "userId = ?";
        return LitePal.where(selection, "" + userId).max(Lend.class, "updateTime", long.class);
    }

    /**
     * Returns the lends whose assetId matches, newest outTime first. Rows that reference the asset
     * only as repaymentAssetId are not included.
     */
    public static List<Lend> findLendsByAsset(long assetId) {
        String selection = "userId = ? and assetId = ?";
        return LitePal.where(selection,
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId)
                .order("outTime desc")
                .find(Lend.class);
    }

    /**
     * lendId is unique per user by generateLendId, so at most one row is expected here.
     */
    public static Lend findLendByLendId(long lendId) {
        String selection = "userId = ? and lendId = ?";
        return LitePal.where(selection,
                "" + MyApplication.getInstance().getCurrentUser().getId(),
                "" + lendId).findFirst(Lend.class);
    }

    /**
     * Takes the largest outTime among the current user's rows with this lendId.
     */
    public static long getLatestOutTimeByLendId(long lendId) {
        String selection = "userId = ? and lendId = ?";
        return LitePal.where(selection,
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + lendId).limit(1)
                .max(Lend.class, "outTime", Long.class);
    }

    /**
     * Matches the asset on either side of the record, with month bounds taken from
     * DateUtils.getMonthStart and getMonthEnd and both ends inclusive.
     */
    public static List<Lend> findLendsForAssetInMonth(long assetId, int year, int month) {
        String selection = "userId = ? and (assetId = ? or repaymentAssetId = ?) and outTime >= ? and outTime <= ?";
        return LitePal.where(selection,
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId,
                        "" + assetId,
                        "" + DateUtils.getMonthStart(year, month),
                        "" + DateUtils.getMonthEnd(year, month))
                .order("outTime desc")
                .find(Lend.class);
    }

    /**
     * Same as findLendsForAssetInMonth, but the caller supplies the inclusive time bounds.
     */
    public static List<Lend> findLendsForAssetBetween(long assetId, long startTime, long endTime) {
        String selection = "userId = ? and (assetId = ? or repaymentAssetId = ?) and outTime >= ? and outTime <= ?";
        return LitePal.where(selection,
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId,
                        "" + assetId,
                        "" + startTime,
                        "" + endTime)
                .order("outTime desc")
                .find(Lend.class);
    }

    public static List<Lend> findRepaymentsForAsset(long assetId) {
        return LitePal.where("userId = ? and assetId = ? and type = 4",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId)
                .order("outTime desc")
                .find(Lend.class);
    }

    /**
     * Sets repaymentAssetId to 0 on every lend that used this asset. Each row goes through
     * saveLendUpdate, so each gets a new updateTime and its own server push.
     */
    public static void clearRepaymentAsset(long repaymentAssetId) {
        List<Lend> lends = LitePal.where("userId = ? and repaymentAssetId = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + repaymentAssetId)
                .find(Lend.class);
        if (lends != null && lends.size() > 0) {
            for (Lend lend : lends) {
                lend.setRepaymentAssetId(0L);
                saveLendUpdate(lend);
            }
        }
    }

    /**
     * Returns repayments into this asset whose outTime lies in the inclusive window, newest first.
     */
    public static List<Lend> findRepaymentsBetween(long assetId, long startTime, long endTime) {
        String selection = "userId = ? and assetId = ? and type = 4 and outTime >= ? and outTime <= ?";
        return LitePal.where(selection,
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId,
                        "" + startTime,
                        "" + endTime)
                .order("outTime desc")
                .find(Lend.class);
    }

    /**
     * Sums abs(fromCost) over two row sets from beginTime on. The first set is repayments with
     * this assetId. The second is type 2 or 3 rows where this asset is the repayment asset and no
     * bill is linked (billId 0 or -1) or generalServiceBill is set. For example, a repayment with
     * fromCost -300 and a borrow with billId 0 and fromCost 200 give 500.
     */
    public static double sumFromCostSince(long assetId, long beginTime) {
        String selection = "userId = ? and ((assetId = ? and type = 4) or " +
                "(repaymentAssetId = ? and (type = 2 or type = 3) and " +
                "(billId = 0 or billId = -1 or generalServiceBill = 1))) and outTime >= ?";
        return LitePal.where(selection,
                "" + MyApplication.getInstance().getCurrentUser().getId(),
                "" + assetId,
                "" + assetId,
                "" + beginTime).sum(Lend.class, "abs(fromCost)", double.class);
    }

    /**
     * Unlinks the bill from its lends by setting billId to -1. The balance sums in this class
     * treat -1 like 0, as "no bill".
     */
    public static void detachBill(int billId) {
        List<Lend> lends = LitePal.where("userId = ? and billId = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + billId)
                .find(Lend.class);
        if (lends == null || lends.isEmpty()) {
            return;
        }
        for (Lend lend : lends) {
            // 资产类型为 7 或 6 的记录保留账单关联
            Asset asset = AssetRepository.findAssetById(lend.getAssetId());
            if (asset != null && (asset.getAssetType() == 7 || asset.getAssetType() == 6)) {
                continue;
            }
            // Each change goes through saveLendUpdate, so it is pushed to the server and
            // timestamped like any other edit.
            lend.setBillId(-1);
            saveLendUpdate(lend);

        }
    }

    /**
     * Sums abs(number) for one type in the inclusive window, limited to the asset ids from
     * AssetRepository.getVisibleAssetIds. That string is inserted as-is after "in". An empty id
     * string returns 0 without running a query.
     */
    public static double sumNumberByTypeInRange(long beginTime, long endTime, int type) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        String assetIdsString = AssetRepository.getVisibleAssetIds();
        if (!TextUtils.isEmpty(assetIdsString)) {
            String selection = String.format("userId = ? and type = ? and outTime <= ? and outTime >= ? and (assetId in %s)", assetIdsString);
            return LitePal.where(selection, ""+userId, ""+type, ""+endTime, ""+beginTime).sum(Lend.class, "abs(number)", double.class);
        }
        return 0;
    }

    /**
     * Removes every lend on the asset and reverses its effect first. If the asset itself cannot be
     * found, nothing is deleted. For each lend, its visible bill is deleted and removed from
     * groups, or, if no bill is visible, the repayment asset's balance is corrected directly. The
     * lend is then deleted locally, its files are removed and a server delete is sent. A single
     * BillChangedEvent3 follows the loop.
     */
    public static void deleteLendsForAsset(long assetId) {
        List<Lend> lends = LitePal.where("userId = ? and assetId = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId)
                .find(Lend.class);
        Asset asset = AssetRepository.findAssetById(assetId);
        if (asset != null) {
            if (lends != null && lends.size() > 0) {
                for (Lend lend : lends) {
                    Bill bill = BillDao.findVisibleBill(lend.getBillId());
                    if (bill != null) {
                        BillDao.deleteBillSilently(bill);
                        BillGroupUtils.removeBillFromGroups(bill, true, true);
                        
                        // 根据lend刷新余额
                        if (lend.getType() == 4) {
                            // The repayment total is principal plus interest, rounded. If the
                            // deleted bill covered less than that, the gap goes back to the
                            // repayment asset. For example, number 1000 and interest 20 give 1020;
                            // with a bill cost of -1000, gap is 20 and 20 is added back. If gap is
                            // zero or negative, nothing is adjusted here.
                            double number = MoneyFormatUtils.roundTo2Decimals(lend.getNumber() + lend.getInterest());
                            double billNumber = MoneyFormatUtils.roundTo2Decimals(Math.abs(bill.getCost()));
                            double gap = number - billNumber;
                            if (gap > 0) {
                                Asset repaymentAsset = AssetRepository.findAssetById(lend.getRepaymentAssetId());
                                if (repaymentAsset != null) {
                                    AssetRepository.increaseAssetBalance(gap, repaymentAsset,
                                            "删除还款记录-" + asset.getAssetName());
                                }
                            }
                        }
                    } else {
                        // 根据lend刷新余额
                        Asset repaymentAsset = AssetRepository.findAssetById(lend.getRepaymentAssetId());
                        // Direct correction applies only when billId is 0, so rows set to -1 by
                        // detachBill get no balance change. By number: types 1 and 4 add back,
                        // types 3 and 2 subtract. For example, a type 1 lend of 500 adds 500 to
                        // the repayment asset.
                        if (repaymentAsset != null && lend.getBillId() == 0) {
                            if (lend.getType() == 1) {
                                AssetRepository.increaseAssetBalance(lend.getNumber(), repaymentAsset,
                                        "删除借出-" + asset.getAssetName());
                            } else if (lend.getType() == 3) {
                                AssetRepository.decreaseAssetBalance(lend.getNumber(), repaymentAsset,
                                        "删除借入-" + asset.getAssetName());
                            } else if (lend.getType() == 2) {
                                AssetRepository.decreaseAssetBalance(lend.getNumber(), repaymentAsset,
                                        "删除收款记录-" + asset.getAssetName());
                            } else if (lend.getType() == 4) {
                                AssetRepository.increaseAssetBalance(lend.getNumber(), repaymentAsset,
                                        "删除还款记录-" + asset.getAssetName());
                            }
                        }
                    }
                    // Runs after the balance work, because the adjustment above still needs the
                    // lend's fields and its bill.
                    deleteLend2(lend);
                }
                // Posted once for the whole batch, and only when at least one lend was processed.
                EventBus.getDefault().post(new BillChangedEvent3());
            }
        }
    }

    /**
     * Totals the number field of repayments booked against this asset, with no time limit.
     */
    public static double sumRepaymentNumber(long assetId) {
        return LitePal.where("userId = ? and assetId = ? and type = 4",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId)
                .sum(Lend.class, "number", double.class);
    }

    /**
     * Covers rows where this asset paid money out. These are repayments with no bill, a general
     * service bill, or an assetId found in the subquery over assets whose assetType is not 7, plus
     * type 1 lends with no bill. Each row adds abs(fromCost), from the given time on.
     */
    public static double sumRepaymentFromCostSince(long assetId, long since) {
        return LitePal.where("userId = ? and repaymentAssetId = ? and ((type = 4 and (billId = 0 or billId = -1 or generalServiceBill = 1 or assetId in (select assetId from asset where assetType != 7))) or (type = 1 and (billId = 0 or billId = -1))) " +
                        " and outTime >= ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId,
                        "" + since)
                .sum(Lend.class, "abs(fromCost)", double.class);
    }

    /**
     * Same row set as sumRepaymentFromCostSince, but each row adds abs(number).
     */
    public static double sumRepaymentNumberSince(long assetId, long since) {
        return LitePal.where("userId = ? and repaymentAssetId = ? and ((type = 4 and (billId = 0 or billId = -1 or generalServiceBill = 1 or assetId in (select assetId from asset where assetType != 7))) or (type = 1 and (billId = 0 or billId = -1))) " +
                        " and outTime >= ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId,
                        "" + since)
                .sum(Lend.class, "abs(number)", double.class);
    }

    /**
     * fromCost 不为 0 时取 fromCost，否则取 number
     */
    public static double sumRepaymentAmountSince(long assetId, long since) {
        // For example, a row with fromCost 0 and number 100 adds 100, and a row with fromCost -98
        // and number 100 adds 98.
        return LitePal.where("userId = ? and repaymentAssetId = ? and ((type = 4 and (billId = 0 or billId = -1 or generalServiceBill = 1 or assetId in (select assetId from asset where assetType != 7))) or (type = 1 and (billId = 0 or billId = -1))) " +
                        " and outTime >= ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId,
                        "" + since)
                .sum(Lend.class, "abs(case when fromCost != 0 then fromCost else number end)", double.class);
    }

    /**
     * Same row set as sumFromCostSince, but each row adds abs(number) instead of abs(fromCost).
     */
    public static double sumAbsNumberSince(long assetId, long since) {
        return LitePal.where("userId = ? and ((assetId = ? and type = 4) or " +
                        "(repaymentAssetId = ? and (type = 2 or type = 3) and " +
                        "(billId = 0 or billId = -1 or generalServiceBill = 1))) and outTime >= ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId,
                        "" + assetId,
                        "" + since).sum(Lend.class, "abs(number)", double.class);
    }

    /**
     * Same row set as sumAbsNumberSince. fromCost replaces number only on rows where this asset is
     * the repayment asset. A repayment into the asset with number 1000 and fromCost 990 adds 1000.
     * A borrow whose repaymentAssetId is this asset, with number 500 and fromCost 495, adds 495.
     * The asset id is concatenated into the sum expression.
     */
    public static double sumAdjustedAmountSince(long assetId, long since) {
        return LitePal.where("userId = ? and ((assetId = ? and type = 4) or " +
                        "(repaymentAssetId = ? and (type = 2 or type = 3) and " +
                        "(billId = 0 or billId = -1 or generalServiceBill = 1))) and outTime >= ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId,
                        "" + assetId,
                        "" + since)
                .sum(Lend.class, "abs(case when repaymentAssetId = " + assetId + " and fromCost != 0 then fromCost else number end)", double.class);
    }

    /**
     * 查询 inTime 在给定时间段内、当前账本可见的借出/借入记录
     */
    public static List<Lend> findMonthlyLendsForBooks(long time) {
        // The window is the day containing time, from getStartOfDayOf to getDayEndTime, and it
        // filters on inTime rather than outTime. Only type 1 and type 3 rows are read.
        List<Lend> originList = LitePal.where("userId = ? and (type = 1 or type = 3) and inTime >= ? and inTime <= ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + DateUtils.getStartOfDayOf(time),
                        "" + DateUtils.getDayEndTime(time))
                .order("inTime desc")
                .find(Lend.class);

        List<Lend> hideLends = new ArrayList<>();
        for (Lend lend : originList) {
            Asset asset = AssetRepository.findAssetById(lend.getAssetId());
            // A row is kept when its asset exists and its showBook is null, empty, or contains the
            // current book id. Rows whose asset cannot be found are dropped.
            if (asset != null && (asset.getShowBook() == null || asset.getShowBook().isEmpty() || asset.getShowBook().contains(MyApplication.getInstance().getAccountBook().getAccountBookId()))) {
                hideLends.add(lend);
            }
        }
        return hideLends;
    }

    /**
     * Returns every lend that names this asset as its repayment asset, in no set order.
     */
    public static List<Lend> findLendsByRepaymentAsset(long assetId) {
        return LitePal.where("userId = ? and repaymentAssetId = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId)
                .find(Lend.class);
    }

    /**
     * Totals the interest of repayments booked against this asset.
     */
    public static double sumRepaymentInterest(long assetId) {
        return LitePal.where("userId = ? and assetId = ? and type = 4",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId)
                .sum(Lend.class, "interest", double.class);
    }

    /**
     * Rows with outTime 0 are excluded, so the maximum reflects real dates.
     */
    public static long getLatestOutTime() {
        return LitePal.where("userId = ? and outTime != ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "0")
                .max(Lend.class, "outTime", Long.class);
    }

    /**
     * The upper bound is inclusive, and zero outTimes are not excluded here.
     */
    public static long getLatestOutTimeUpTo(long time) {
        return LitePal.where("userId = ? and outTime <= ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + time)
                .max(Lend.class, "outTime", Long.class);
    }

    public static long getLatestOutTimeForAsset(long assetId) {
        return LitePal.where("userId = ? and (assetId = ? or repaymentAssetId = ?) and outTime != ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId,
                        "" + assetId,
                        "0")
                .max(Lend.class, "outTime", Long.class);
    }

    /**
     * Excluding outTime 0 matters for the minimum, because a single zero row would otherwise
     * always win.
     */
    public static long getEarliestOutTime() {
        return LitePal.where("userId = ? and outTime != ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "0")
                .min(Lend.class, "outTime", Long.class);
    }

    /**
     * Matches the asset on either side and skips zero outTimes.
     */
    public static long getEarliestOutTimeForAsset(long assetId) {
        return LitePal.where("userId = ? and (assetId = ? or repaymentAssetId = ?) and outTime != ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId,
                        "" + assetId,
                        "0")
                .min(Lend.class, "outTime", Long.class);
    }

    /**
     * Strictly before beforeTime, with the asset matched on either side.
     */
    public static long getLatestOutTimeBefore(long assetId, long beforeTime) {
        return LitePal.where("userId = ? and (assetId = ? or repaymentAssetId = ?) and outTime < ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId,
                        "" + assetId,
                        "" + beforeTime)
                .max(Lend.class, "outTime", Long.class);
    }

    /**
     * 时间范围内 type != 2 的利息合计减去 type = 2 的利息合计
     */
    public static double sumInterestDifference(long beginTime, long endTime) {
        // Both queries share the same bounds and visible-asset filter. For example, type 4
        // interest of 30 and type 2 interest of 10 give 20. An empty visible-id string returns 0.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        String assetIdsString = AssetRepository.getVisibleAssetIds();
        if (!TextUtils.isEmpty(assetIdsString)) {
            String selection = String.format("userId = ? and outTime <= ? and outTime >= ? and (assetId in %s)", assetIdsString);
            return LitePal.where(selection + " and type != 2", ""+userId, ""+endTime, ""+beginTime).sum(Lend.class, "interest", double.class)
                    - LitePal.where(selection + " and type = 2", ""+userId, ""+endTime, ""+beginTime).sum(Lend.class, "interest", double.class);
        }
        return 0;
    }

    /**
     * isIncome selects rows with positive interest, otherwise rows with negative interest, and abs
     * makes the total non-negative. For example, interests 5, -3 and 8 with isIncome false give 3.
     */
    public static double sumInterestByType(long startTime, long endTime, int type, boolean isIncome) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        String assetIdsString = AssetRepository.getVisibleAssetIds();
        if (!TextUtils.isEmpty(assetIdsString)) {
            String selection;
            if (isIncome) {
                selection = String.format("userId = ? and type = ? and interest > 0 and outTime <= ? and outTime >= ? and (assetId in %s)", assetIdsString);
            } else {
                selection = String.format("userId = ? and type = ? and interest < 0 and outTime <= ? and outTime >= ? and (assetId in %s)", assetIdsString);
            }
            return LitePal.where(selection,
                    ""+userId,
                    ""+type,
                    ""+endTime,
                    ""+startTime).sum(Lend.class, "abs(interest)", double.class);
        }
        return 0;
    }

    /**
     * 保存借还款记录
     */
    public static long saveNewLend(Lend lend) {
        // Fills userId, both timestamps and a fresh lendId before the insert, and returns that
        // lendId rather than the local row id. The push comes after the save, so a failed push can
        // be recorded against the lendId.
        lend.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        lend.setUpdateTime(System.currentTimeMillis());
        lend.setLendId(generateLendId());
        lend.setCreateTime(System.currentTimeMillis());
        lend.save();
        pushLend(lend);
        return lend.getLendId();
    }

    /**
     * 更新借还款记录
     */
    public static void saveLendUpdate(Lend lend) {
        // Only updateTime is refreshed. A newer updateTime is what lets this copy win in
        // mergeLends over older incoming data.
        lend.setUpdateTime(System.currentTimeMillis());
        lend.save();
        pushLend(lend);
    }

    /**
     * Deletes locally and drops any pending sync entry for this lendId. Unlike deleteLend2, it
     * sends no server request and leaves the BillFile rows in place.
     */
    public static void deleteLendById(int lendId) {
        String selection = " userId = ? and lendId = ?";
        LitePal.deleteAll(Lend.class, selection,
                "" + MyApplication.getInstance().getCurrentUser().getId(),
                "" + lendId);
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_LEND, lendId);
    }

    /**
     * delete() returns the number of rows removed. Attachments and the server delete are handled
     * only when at least one row went, so deleting an unsaved Lend does nothing more.
     */
    public static int deleteLend2(Lend lend) {
        int result = lend.delete();
        if (result > 0) {
            BillFileAction.deleteByLendId(lend.getLendId());
            deleteLendOnServer(lend);
        }
        return result;
    }

    public static void updateLendOutTime(long lendId, long outTime) {
        // Stamps the new outTime and updateTime, saves, pushes, then posts a RefreshEvent so views
        // reload. The row is loaded by lendId for the current user.
        Lend lend = findLendByLendId(lendId);
        lend.setOutTime(outTime);
        lend.setUpdateTime(System.currentTimeMillis());
        lend.save();
        pushLend(lend);
        EventBus.getDefault().post(new RefreshEvent());
    }

    /**
     * The start bound is exclusive here while the end is inclusive, and the rows are filtered by
     * the current book's visibility.
     */
    public static List<TransferInfo> findTransferInfosBetween(long beginTime, long endTime) {
        return convertToTransferInfosForBooks(LitePal.where("userId = ? and outTime > ? and outTime <= ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + beginTime,
                        "" + endTime)
                .find(Lend.class));
    }

    /**
     * Both bounds are inclusive and no order is requested, unlike the two variants below that sort
     * by outTime descending.
     */
    public static List<TransferInfo> findTransferInfosForAsset(long assetId, long beginTime, long endTime) {
        String selection = "userId = ? and (assetId = ? or repaymentAssetId = ?) and outTime >= ? and outTime <= ?";
        return toTransferInfos(LitePal.where(selection,
                "" + MyApplication.getInstance().getCurrentUser().getId(),
                "" + assetId,
                "" + assetId,
                "" + beginTime,
                "" + endTime).find(Lend.class));
    }

    public static List<TransferInfo> findTransferInfosForAssetInMonth(long assetId, int year, int month) {
        String selection = "userId = ? and (assetId = ? or repaymentAssetId = ?) and outTime >= ? and outTime <= ?";
        return toTransferInfos(LitePal.where(selection,
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId,
                        "" + assetId,
                        "" + DateUtils.getMonthStart(year, month),
                        "" + DateUtils.getMonthEnd(year, month))
                .order("outTime desc")
                .find(Lend.class));
    }

    public static List<TransferInfo> findTransferInfosForAssetBetween(long assetId, long beginTime, long endTime) {
        String selection = "userId = ? and (assetId = ? or repaymentAssetId = ?) and outTime >= ? and outTime <= ?";

        return toTransferInfos(LitePal.where(selection,
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId,
                        "" + assetId,
                        "" + beginTime,
                        "" + endTime)
                .order("outTime desc")
                .find(Lend.class));
    }

    /**
     * Looks up a repayment by its lendId and converts it, returning null when none matches.
     */
    public static TransferInfo findRepaymentTransferInfo(long lendId) {
        Lend lend = LitePal.where("userId = ? and type = 4 and lendId = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + lendId)
                .findFirst(Lend.class);
        if (lend == null) {
            return null;
        }
        return toTransferInfo(lend);
    }

    /**
     * All rows share the same assetId, so the asset type check has the same outcome for each row.
     * The result is either every matching repayment, or an empty list when the asset is missing or
     * its type is not 2.
     */
    public static List<Lend> findRepaymentsWithoutServiceBill(long assetId) {
        List<Lend> lendList = LitePal.where("userId = ?  and type = 4 and generalServiceBill = 0 and assetId = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId)
                .find(Lend.class);
        if (lendList != null && lendList.size() > 0) {
            List<Lend> finalLends = new ArrayList<>();
            for (Lend lend : lendList) {
                Asset asset = AssetRepository.findAssetById(lend.getAssetId());
                if (asset != null && asset.getAssetType() == 2) {
                    finalLends.add(lend);
                }
            }
            return finalLends;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Rows are limited to the month containing time and kept if visible in any of the given books.
     */
    public static List<TransferInfo> findMonthTransferInfos(long time, List<AccountBook> accountBooks) {
        String selection = "userId = ? and outTime >= ? and outTime <= ?";
        return convertToTransferInfosForBookList(LitePal.where(selection,
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + DateUtils.getMonthStartOf(time),
                        "" + DateUtils.getMonthEndOf(time))
                .find(Lend.class), accountBooks);
    }

    /**
     * Rows are limited to the month containing time and kept if visible in one book given by id.
     */
    public static List<TransferInfo> findMonthTransferInfosForBook(long time, long bookId) {
        String selection = "userId = ? and outTime >= ? and outTime <= ?";
        return convertToTransferInfosForBook(LitePal.where(selection,
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + DateUtils.getMonthStartOf(time),
                        "" + DateUtils.getMonthEndOf(time))
                .find(Lend.class), bookId);
    }

    /**
     * tag is appended right after "type = ?" with no separator, so it must start with its own
     * space and operator. It is not passed as a parameter.
     */
    public static List<TransferInfo> findTransferInfosByType(String tag, int type) {
        String selection = "userId = ? and type = ?" + tag;
        return toTransferInfoList(LitePal.where(selection,
                "" + MyApplication.getInstance().getCurrentUser().getId(),
                "" + type).find(Lend.class));
    }

    public static List<TransferInfo> findTransferInfosWhere(String where){
        // where is appended after "userId = ?" in the same raw way, so it must start with its own
        // space and operator.
        String selection = "userId = ?" + where;
        return toTransferInfoList(LitePal.where(selection,
                "" + MyApplication.getInstance().getCurrentUser().getId()).find(Lend.class));
    }

    /**
     * Joins the ids into an OR group. For example, [1, 3] gives "(type = 1 or type = 3) " with a
     * trailing space.
     */
    public static String buildTypeCondition(List<Integer> typeIds) {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        for (int i=0; i<typeIds.size(); i++) {
            int typeId = typeIds.get(i);
            builder.append("type = ");
            builder.append(typeId);
            if (i < typeIds.size() - 1) {
                builder.append(" or ");
            } else {
                builder.append(") ");
            }
        }
        return builder.toString();
    }

    /**
     * Keeps a lend if its repayment asset or its asset is visible in the current book, where an
     * empty showBook counts as visible everywhere, or if neither asset is found. The ids are
     * fixed: fromAssetId is always repaymentAssetId and toAssetId is always assetId.
     */
    public static List<TransferInfo> convertToTransferInfosForBooks(List<Lend> originList){
        List<TransferInfo> transferInfos = new ArrayList<>();
        long accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        if (originList != null) {
            for (Lend lend : originList) {
                Asset typeAsset = AssetRepository.findAssetTypeWithBooks(lend.getAssetId());
                Asset asset = AssetRepository.findAssetWithBooks(lend.getRepaymentAssetId());
                if ((asset != null && (asset.getShowBook().isEmpty() || asset.getShowBook().contains(accountBookId)))
                        || (typeAsset != null && (typeAsset.getShowBook().isEmpty() || typeAsset.getShowBook().contains(accountBookId)))
                        || (asset == null && typeAsset == null)) {
                    TransferInfo transferInfo = new TransferInfo();
                    transferInfo.setCost(lend.getNumber());
                    transferInfo.setAnotherCost(lend.getFromCost());
                    transferInfo.setFromAssetId(lend.getRepaymentAssetId());
                    transferInfo.setToAssetId(lend.getAssetId());
                    transferInfo.setServiceCharge(lend.getInterest());
                    transferInfo.setRemark(lend.getRemark());
                    transferInfo.setTime(lend.getOutTime());
                    transferInfo.setTransferId(lend.getLendId());
                    transferInfo.setBillId(lend.getBillId());
                    switch (lend.getType()) {
                        case 1: transferInfo.setType(TransferInfo.TYPE_LEND); break;
                        case 2: transferInfo.setType(TransferInfo.TYPE_COLLECTION); break;
                        case 3: transferInfo.setType(TransferInfo.TYPE_BORROW); break;
                        case 4: transferInfo.setType(TransferInfo.TYPE_REPAYMENT); break;
                    }
                    // For types 3 and 2 the name runs from asset to repayment asset, otherwise the
                    // other way. A borrow from asset A into repayment asset B reads "A→B". A
                    // missing asset shows "无账户" in the name and an empty string in the from/to
                    // name fields.
                    if (lend.getType() == 3 || lend.getType() == 2) {
                        transferInfo.setTransferName((typeAsset == null ? "无账户" : typeAsset.getAssetName()) + "→" + (asset == null ? "无账户" : asset.getAssetName()));
                        transferInfo.setFromAssetName(typeAsset == null ? "" : typeAsset.getAssetName());
                        transferInfo.setToAssetName(asset == null ? "" : asset.getAssetName());
                    } else {
                        transferInfo.setTransferName((asset == null ? "无账户" : asset.getAssetName()) + "→" + (typeAsset == null ? "无账户" : typeAsset.getAssetName()));
                        transferInfo.setFromAssetName(asset == null ? "" : asset.getAssetName());
                        transferInfo.setToAssetName(typeAsset == null ? "" : typeAsset.getAssetName());
                    }
                    transferInfo.setGeneralServiceBill(lend.isGeneralServiceBill());
                    transferInfo.setHasFile(BillFileAction.containsLendId(lend.getLendId()));
                    transferInfos.add(transferInfo);
                }
            }
        }
        return transferInfos;
    }

    /**
     * Same filter as convertToTransferInfosForBooks, but a showBook passes if it contains any of
     * the given books. This variant sets the transfer name but not the separate from/to names.
     */
    public static List<TransferInfo> convertToTransferInfosForBookList(List<Lend> originList, List<AccountBook> accountBooks){
        List<TransferInfo> transferInfos = new ArrayList<>();
        if (originList != null) {
            for (Lend lend : originList) {
                Asset typeAsset = AssetRepository.findAssetTypeWithBooks(lend.getAssetId());
                Asset asset = AssetRepository.findAssetWithBooks(lend.getRepaymentAssetId());
                if ((asset != null && (asset.getShowBook().isEmpty() || containsAnyBook(accountBooks, asset.getShowBook())))
                        || (typeAsset != null && (typeAsset.getShowBook().isEmpty() || containsAnyBook(accountBooks, typeAsset.getShowBook())))
                        || (asset == null && typeAsset == null)) {
                    TransferInfo transferInfo = new TransferInfo();
                    transferInfo.setCost(lend.getNumber());
                    transferInfo.setAnotherCost(lend.getFromCost());
                    transferInfo.setFromAssetId(lend.getRepaymentAssetId());
                    transferInfo.setToAssetId(lend.getAssetId());
                    transferInfo.setServiceCharge(lend.getInterest());
                    transferInfo.setRemark(lend.getRemark());
                    transferInfo.setTime(lend.getOutTime());
                    transferInfo.setTransferId(lend.getLendId());
                    transferInfo.setBillId(lend.getBillId());
                    switch (lend.getType()) {
                        case 1: transferInfo.setType(TransferInfo.TYPE_LEND); break;
                        case 2: transferInfo.setType(TransferInfo.TYPE_COLLECTION); break;
                        case 3: transferInfo.setType(TransferInfo.TYPE_BORROW); break;
                        case 4: transferInfo.setType(TransferInfo.TYPE_REPAYMENT); break;
                    }
                    if (lend.getType() == 3 || lend.getType() == 2) {
                        transferInfo.setTransferName((typeAsset == null ? "无账户" : typeAsset.getAssetName()) + "→" + (asset == null ? "无账户" : asset.getAssetName()));
                    } else {
                        transferInfo.setTransferName((asset == null ? "无账户" : asset.getAssetName()) + "→" + (typeAsset == null ? "无账户" : typeAsset.getAssetName()));
                    }
                    transferInfo.setGeneralServiceBill(lend.isGeneralServiceBill());
                    transferInfo.setHasFile(BillFileAction.containsLendId(lend.getLendId()));
                    transferInfos.add(transferInfo);
                }
            }
        }
        return transferInfos;
    }

    /**
     * Same filter for one book id. fromAssetName is always the repayment asset and toAssetName the
     * asset, set only when each was found, whatever the type.
     */
    public static List<TransferInfo> convertToTransferInfosForBook(List<Lend> originList, long accountBookId){
        List<TransferInfo> transferInfos = new ArrayList<>();
        if (originList != null) {
            for (Lend lend : originList) {
                Asset typeAsset = AssetRepository.findAssetTypeWithBooks(lend.getAssetId());
                Asset asset = AssetRepository.findAssetWithBooks(lend.getRepaymentAssetId());
                if ((asset != null && (asset.getShowBook().isEmpty() || asset.getShowBook().contains(accountBookId)))
                        || (typeAsset != null && (typeAsset.getShowBook().isEmpty() || typeAsset.getShowBook().contains(accountBookId)))
                        || (asset == null && typeAsset == null)) {
                    TransferInfo transferInfo = new TransferInfo();
                    transferInfo.setCost(lend.getNumber());
                    transferInfo.setAnotherCost(lend.getFromCost());
                    transferInfo.setFromAssetId(lend.getRepaymentAssetId());
                    transferInfo.setToAssetId(lend.getAssetId());
                    transferInfo.setServiceCharge(lend.getInterest());
                    transferInfo.setRemark(lend.getRemark());
                    transferInfo.setTime(lend.getOutTime());
                    transferInfo.setTransferId(lend.getLendId());
                    transferInfo.setBillId(lend.getBillId());
                    switch (lend.getType()) {
                        case 1: transferInfo.setType(TransferInfo.TYPE_LEND); break;
                        case 2: transferInfo.setType(TransferInfo.TYPE_COLLECTION); break;
                        case 3: transferInfo.setType(TransferInfo.TYPE_BORROW); break;
                        case 4: transferInfo.setType(TransferInfo.TYPE_REPAYMENT); break;
                    }
                    if (lend.getType() == 3 || lend.getType() == 2) {
                        transferInfo.setTransferName((typeAsset == null ? "无账户" : typeAsset.getAssetName()) + "→" + (asset == null ? "无账户" : asset.getAssetName()));
                    } else {
                        transferInfo.setTransferName((asset == null ? "无账户" : asset.getAssetName()) + "→" + (typeAsset == null ? "无账户" : typeAsset.getAssetName()));
                    }
                    if (asset != null) transferInfo.setFromAssetName(asset.getAssetName());
                    if (typeAsset != null) transferInfo.setToAssetName(typeAsset.getAssetName());
                    transferInfo.setGeneralServiceBill(lend.isGeneralServiceBill());
                    transferInfo.setHasFile(BillFileAction.containsLendId(lend.getLendId()));
                    transferInfos.add(transferInfo);
                }
            }
        }
        return transferInfos;
    }

    /**
     * Converts without any visibility check. Names come from AssetRepository's name map using the
     * same direction rule by type, and the from/to name fields stay unset.
     */
    private static TransferInfo toTransferInfo(Lend lend){
        TransferInfo transferInfo = new TransferInfo();
        transferInfo.setCost(lend.getNumber());
        transferInfo.setAnotherCost(lend.getFromCost());
        transferInfo.setFromAssetId(lend.getRepaymentAssetId());
        transferInfo.setToAssetId(lend.getAssetId());
        transferInfo.setServiceCharge(lend.getInterest());
        transferInfo.setRemark(lend.getRemark());
        transferInfo.setTime(lend.getOutTime());
        transferInfo.setTransferId(lend.getLendId());
        transferInfo.setBillId(lend.getBillId());
        transferInfo.setGeneralServiceBill(lend.isGeneralServiceBill());
        switch (lend.getType()) {
            case 1:
                transferInfo.setType(TransferInfo.TYPE_LEND);
                break;
            case 2:
                transferInfo.setType(TransferInfo.TYPE_COLLECTION);
                break;
            case 3:
                transferInfo.setType(TransferInfo.TYPE_BORROW);
                break;
            case 4:
                transferInfo.setType(TransferInfo.TYPE_REPAYMENT);
                break;
        }
        if (lend.getType() == 3 || lend.getType() == 2) {
            transferInfo.setTransferName((AssetRepository.getAssetNameMap().containsKey(lend.getAssetId()) ? AssetRepository.getAssetNameMap().get(lend.getAssetId()) : "无账户")
                    + "→"
                    + (AssetRepository.getAssetNameMap().containsKey(lend.getRepaymentAssetId()) ? AssetRepository.getAssetNameMap().get(lend.getRepaymentAssetId()) : "无账户"));
        } else {
            transferInfo.setTransferName((AssetRepository.getAssetNameMap().containsKey(lend.getRepaymentAssetId()) ? AssetRepository.getAssetNameMap().get(lend.getRepaymentAssetId()) : "无账户")
                    + "→"
                    + (AssetRepository.getAssetNameMap().containsKey(lend.getAssetId()) ? AssetRepository.getAssetNameMap().get(lend.getAssetId()) : "无账户"));
        }
        transferInfo.setHasFile(BillFileAction.containsLendId(lend.getLendId()));
        return transferInfo;
    }

    /**
     * 上传借还款记录，成功后清除对应的同步记录
     */
    public static void uploadLend(Lend lend) {
        // On success, removes any pending sync entry for this lend. A non-success body or a
        // network failure records an add-or-update entry instead. The callback runs later and
        // reads the same Lend object.
        HttpManager.getInstance().addOrUpdateLend(lend, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_LEND, lend.getLendId());
                } else {
                    recordUpdateHistory(lend);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(lend);
            }
        });
    }

    /**
     * Unlike uploadLend, success does not clear existing sync entries. Only failures add one.
     */
    public static void pushLend(Lend lend) {
        HttpManager.getInstance().addOrUpdateLend(lend, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUpdateHistory(lend);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(lend);
            }
        });
    }

    public static List<Lend> findLendsForAsset(long assetId) {
        String selection = "userId = ? and assetId = ?";
        // Only the lendId column is requested. An empty or null result becomes a new empty list,
        // so the caller never gets null.
        List<Lend> lendList = LitePal.select("lendId").where(selection,
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId)
                .find(Lend.class);
        if (lendList != null && lendList.size() > 0) {
            return lendList;
        }
        return new ArrayList<>();
    }

    /**
     * Converts each row with toTransferInfo and keeps their order. A null input gives an empty
     * list.
     */
    public static List<TransferInfo> toTransferInfos(List<Lend> originList){
        List<TransferInfo> transferInfos = new ArrayList<>();
        if (originList != null) {
            for (Lend lend : originList) {
                TransferInfo transferInfo = toTransferInfo(lend);
                transferInfos.add(transferInfo);
            }
        }
        return transferInfos;
    }

    /**
     * Draws random non-negative ints below Integer.MAX_VALUE until none of the current user's
     * saved lends uses the value. Usually the first draw is free.
     */
    public static int generateLendId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int lendId = random.nextInt(Integer.MAX_VALUE);
        while (LitePal.isExist(Lend.class, "userId = ? and lendId = ?", "" + userId, "" + lendId)) {
            lendId = random.nextInt(Integer.MAX_VALUE);
        }
        return lendId;
    }

    /**
     * Same conversion as toTransferInfos: one TransferInfo per lend, no filtering, and an empty
     * list for null input.
     */
    public static List<TransferInfo> toTransferInfoList(List<Lend> originLendList) {
        List<TransferInfo> finalTransferInfos = new ArrayList<>();
        if (originLendList != null) {
            for (Lend lend : originLendList) {
                finalTransferInfos.add(toTransferInfo(lend));
            }
        }
        return finalTransferInfos;
    }

    /**
     * Merges lends received from the server. A lend with a pending local sync entry is skipped, so
     * unsent local changes are not overwritten. An unknown lendId is inserted. An existing row is
     * replaced only when the incoming updateTime is strictly newer. For example, local 100 and
     * incoming 120 replaces the row, while incoming 100 keeps the local one.
     */
    public static void mergeLends(List<Lend> lends) {
        for (Lend lend : lends) {
            if (CurdHistoryRepository.findHistoryMatch(new CurdHistory(CurdHistory.TYPE_LEND, lend.getLendId(), lend.getUserId())) != null) {
                continue;
            }
            Lend originLend = LendDao.findLendByLendId(lend.getLendId());
            if (originLend == null) {
                lend.save();
                continue;
            }

            if (originLend.getUpdateTime() < lend.getUpdateTime()) {
                // Reusing the local row id makes save() update the existing row instead of
                // inserting a second copy.
                lend.assignBaseObjId(originLend.getId());
                lend.save();
            }
        }
    }

    /**
     * Stores a pending add-or-update entry keyed by the lend type and lendId, for a later retry.
     */
    private static void recordUpdateHistory(Lend lend) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_LEND);
        curdHistory.setTypeId(lend.getLendId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * Stores a pending entry with ACTION_TYPE_DELETE for this lendId. It is used when the server
     * delete does not succeed.
     */
    private static void recordInsertHistory(Lend lend) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_LEND);
        curdHistory.setTypeId(lend.getLendId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    private static void deleteLendOnServer(Lend lend) {
        // Sends the delete request. A non-success body or a failure leaves a pending entry through
        // recordInsertHistory.
        HttpManager.getInstance().deleteLend(lend, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordInsertHistory(lend);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                recordInsertHistory(lend);
            }
        });
    }

    /**
     * Returns true as soon as one book id appears in showBook. An empty accountBooks list returns
     * false.
     */
    public static boolean containsAnyBook(List<AccountBook> accountBooks, List<Long> showBook) {
        for (AccountBook accountBook : accountBooks) {
            if (showBook.contains(accountBook.getAccountBookId())) {
                return true;
            }
        }
        return false;
    }
}
