/*
 * Reads and writes StockInfo trade rows in the LitePal database, always scoped to the id of the
 * user currently held by MyApplication. Each write stamps updateTime, saves locally and then sends
 * the row to the server through HttpManager. Failed uploads or deletes are recorded as CurdHistory
 * entries. mergeCloudInfos reads those entries, plus updateTime, to decide whether a pulled cloud
 * copy may replace the local one. Most range queries time type 1 rows by endTime and type 2 rows
 * by doTime. The "visible" queries then drop rows whose StockAsset restricts display to other
 * account books.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.entity.ExcelStockInfoBean;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import com.welrovel.bill.event.StockInfoChangeEvent;
import retrofit2.Response;

/**
 * All members are static and hold no state of their own; shared state lives in the database and in
 * the current user and account book exposed by MyApplication.
 */
public class StockInfoDb {

    /**
     * 获取指定用户交易的最新更新时间
     */
    public static long getLatestUpdateTime(int userId) {
        // The result pairs with getInfosUpdatedAfter, which keeps only rows whose updateTime is
        // strictly greater than the value passed in.
        return LitePal.where("userId = ?", String.valueOf(userId)).max(StockInfo.class, "updateTime", long.class);
    }

    /**
     * 获取所有确认中的交易信息
     */
    public static List<StockInfo> getConfirmedInfos() {
        // String.format is called without arguments and the pattern holds no % sign, so the text
        // passes through unchanged and LitePal binds the single ? to the user id.
        return LitePal.where(String.format("userId = ? and infoStatus = 1"),
                "" + MyApplication.getInstance().getCurrentUser().getId()).find(StockInfo.class);
    }

    /**
     * 获取某个标的确认中的买入总额
     */
    public static double getBoughtTotalCost(long stockAssetId) {
        // Sums abs(totalCost), so rows stored with a negative total still add their magnitude;
        // only type 2 rows with infoStatus 1 are counted.
        return LitePal.where(String.format("userId = ? and stockAssetId = ? and infoStatus = 1 and type = 2"),
                "" + MyApplication.getInstance().getCurrentUser().getId(), "" + stockAssetId
                ).sum(StockInfo.class, "abs(totalCost)", Double.class);
    }

    /**
     * 获取某个标的确认中的卖出总额
     */
    public static double getSoldTotalCost(long stockAssetId) {
        // Same shape as getBoughtTotalCost but restricted to type 1; abs makes the sign of stored
        // totals irrelevant.
        return LitePal.where(String.format("userId = ? and stockAssetId = ? and infoStatus = 1 and type = 1"),
                "" + MyApplication.getInstance().getCurrentUser().getId(), "" + stockAssetId
                ).sum(StockInfo.class, "abs(totalCost)", Double.class);
    }

    /**
     * 获取更新时间大于指定时间的所有交易
     */
    public static List<StockInfo> getInfosUpdatedAfter(long time) {
        // The comparison is strict, so a row whose updateTime equals the given time is not
        // returned.
        return LitePal.where("userId = ? and updateTime > ?",
                "" + MyApplication.getInstance().getCurrentUser().getId(), "" + time
                ).find(StockInfo.class);
    }

    /**
     * 保存交易信息，并请求网络同步
     */
    public static void saveAndSync(StockInfo stockInfo) {
        // The stamp must be set before save so that mergeCloudInfos later sees the local copy as
        // newer than any older cloud copy and keeps it.
        stockInfo.setUpdateTime(System.currentTimeMillis());
        stockInfo.save();
        // 请求网络，同步数据
        uploadStockInfo(stockInfo);
    }

    /**
     * 保存交易信息，并请求网络同步
     */
    public static void saveAndSyncWithEvent(StockInfo stockInfo) {
        // Same save-and-upload sequence as saveAndSync, with a change event added for listeners.
        stockInfo.setUpdateTime(System.currentTimeMillis());
        stockInfo.save();
        // 请求网络，同步数据
        uploadStockInfo(stockInfo);
        // The event is posted as soon as the upload is requested, without depending on the
        // upload's result.
        EventBus.getDefault().post(new StockInfoChangeEvent());
    }

    /**
     * 上传全部交易
     */
    public static int uploadAll() {
        // Loads all of the current user's rows and re-uploads each one; the returned size is the
        // number of uploads requested, not the number that succeeded.
        List<StockInfo> stockInfos = LitePal.where("userId = ?",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId())).find(StockInfo.class);
        for (StockInfo stockInfo : stockInfos) {
            uploadAddWithHistory(stockInfo);
        }
        return stockInfos.size();
    }

    /**
     * 请求网络，保存交易；成功时删除本地操作历史，失败时记录操作历史
     */
    public static void uploadAddWithHistory(StockInfo stockInfo) {
        // The server call adds or updates the row; the two callbacks decide whether a retry record
        // is kept.
        HttpManager.getInstance().addOrUpdateStockInfo(stockInfo, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                // A transport failure leaves an ADD_OR_UPDATE history entry, so the row counts as
                // pending and mergeCloudInfos will not overwrite it.
                recordUpdateHistory(stockInfo);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // Success requires both a non-null body and the HttpManager success code; anything
                // else is treated as a failure.
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    // 上传成功，删除本地的操作历史
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_STOCK_INFO, stockInfo.getStockInfoId());
                } else {
                    // A response with a missing body or a non-success code is recorded exactly
                    // like a network failure.
                    recordUpdateHistory(stockInfo);
                }
            }
        });
    }

    /**
     * 请求网络，保存交易
     */
    public static void uploadStockInfo(StockInfo stockInfo) {
        // Unlike uploadAddWithHistory, a successful response here removes no history entry that
        // may already exist for this row.
        HttpManager.getInstance().addOrUpdateStockInfo(stockInfo, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(stockInfo);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // Only failures are handled; success needs no local action in this method.
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUpdateHistory(stockInfo);
                }
            }
        });
    }


    /**
     * The condition is appended directly after "userId = ?", so it must begin with its own
     * connector, for example " and type = 1". It must also contain no further ? placeholders,
     * because only the user id is bound.
     */
    public static List<StockInfo> getInfosWhere(String condition) {
        return LitePal.where("userId = ?" + condition,
                "" + MyApplication.getInstance().getCurrentUser().getId()).find(StockInfo.class);
    }

    /**
     * 插入云端拉取的数据，如果该数据无更新则覆盖本地，如果本地有更新则本地为主
     */
    public static void mergeCloudInfos(List<StockInfo> stockInfos) {
        // For each cloud row the order of checks matters: pending local history wins first, then a
        // missing local row is inserted, then the newer updateTime wins.
        for (StockInfo stockInfo : stockInfos) {
            // 本地有未提交的操作历史时跳过该条
            CurdHistory curdHistory = new CurdHistory(CurdHistory.TYPE_STOCK_INFO,
                            (int) stockInfo.getStockInfoId(), stockInfo.getUserId());
            // A match means a local change for this trade has not reached the server yet, so the
            // cloud copy is ignored to avoid losing that change.
            if (CurdHistoryRepository.findHistoryMatch(curdHistory) != null) {
                continue;
            }
            // The lookup uses the shared stockInfoId, not the local database id, because cloud
            // rows carry only the former.
            StockInfo localStockInfo = getStockInfoById(stockInfo.getStockInfoId());
            // A null result means the trade is new on this device.
            if (localStockInfo == null) {
                // 本地为空，则直接插入
                stockInfo.save();
            } else if (localStockInfo.getUpdateTime() < stockInfo.getUpdateTime()) {
                // 云端的数据更新，将本地的数据覆盖
                stockInfo.assignBaseObjId(localStockInfo.getId());
                // assignBaseObjId gives the cloud object the local row's database id, so save
                // updates that row instead of inserting a duplicate. With equal updateTime values
                // neither branch runs and the local row is kept.
                stockInfo.save();
            }
            // 本地的数据更新，以本地数据为准
        }
    }

    /**
     * findFirst returns the first match, or null when the user has no trade with this stockInfoId;
     * mergeCloudInfos relies on that null.
     */
    public static StockInfo getStockInfoById(long id) {
        return LitePal.where("userId = ? and stockInfoId = ?",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()),
                String.valueOf(id)).findFirst(StockInfo.class);
    }

    /**
     * Fills in owner, timestamp and a fresh id before the first save; the save must run before
     * uploadStockInfo so the row exists locally even if the upload fails.
     */
    public static void addNewInfo(StockInfo stockInfo) {
        stockInfo.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        stockInfo.setUpdateTime(System.currentTimeMillis());
        // generateUniqueId only checks local rows of the current user, so uniqueness is per user
        // on this device.
        stockInfo.setStockInfoId(generateUniqueId());
        stockInfo.save();
        uploadStockInfo(stockInfo);
    }

    /**
     * 记录添加/更新交易的操作历史
     */
    private static void recordUpdateHistory(StockInfo stockInfo) {
        // The entry stores only type, typeId and action; typeId is an int, which holds any id from
        // generateUniqueId because those stay below Integer.MAX_VALUE.
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_STOCK_INFO);
        curdHistory.setTypeId((int)stockInfo.getStockInfoId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 记录删除交易的操作历史
     */
    private static void recordAddHistory(StockInfo stockInfo) {
        // Despite the method name, this records ACTION_TYPE_DELETE, so a failed delete can be
        // retried later.
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_STOCK_INFO);
        curdHistory.setTypeId((int)stockInfo.getStockInfoId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 请求网络，删除交易
     */
    private static void uploadDelete(StockInfo stockInfo) {
        // Any failure of the server delete leaves a DELETE history entry through recordAddHistory.
        HttpManager.getInstance().deleteStockInfo(stockInfo, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordAddHistory(stockInfo);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordAddHistory(stockInfo);
                }
            }
        });
    }

    public static void deleteById(int id) {
        // Removes the local row by stockInfoId for the current user and sends nothing to the
        // server.
        LitePal.deleteAll(StockInfo.class, " userId = ? and stockInfoId = ?",
                "" + MyApplication.getInstance().getCurrentUser().getId(),
                "" + id
                );
        // Clearing the history afterwards stops a pending retry from acting on a trade that no
        // longer exists locally.
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_STOCK_INFO, id);
    }

    /**
     * 删除交易，并请求网络
     * @param stockInfo 交易信息
     */
    public static void deleteInfo(StockInfo stockInfo) {
        // The local row goes first; the same in-memory object is then passed to the server delete.
        stockInfo.delete();
        uploadDelete(stockInfo);
    }

    /**
     * 获取某个资产在时间段内的所有交易
     * @param assetId 资产id
     * @return 所有交易
     */
    public static List<StockInfo> getInfosByAssetInRange(long assetId, long start, long end) {
        // A non-positive start returns an empty list without querying, so a missing period start
        // yields no trades.
        if (start <= 0) {
            return new ArrayList<>();
        }
        // Filters on the assetId column, not stockAssetId. Bounds are inclusive on both ends: type
        // 1 rows are tested on endTime and type 2 rows on doTime, so each trade falls in the range
        // by a single timestamp.
        return LitePal.where(String.format("userId = ? and assetId = ? " +
                        "and ((type = 1 and endTime >= ? and endTime <= ?) " +
                        "or (type = 2 and doTime >= ? and doTime <= ?))"),
                "" + MyApplication.getInstance().getCurrentUser().getId(), "" + assetId,
                "" + start, "" + end, "" + start, "" + end).find(StockInfo.class);
    }

    /**
     * 获取某个资产下的所有交易
     * @param stockAssetId 资产id
     * @return 所有交易
     */
    public static List<StockInfo> getInfosByAsset(long stockAssetId) {
        // Filters on the assetId column and lists the newest doTime first.
        return LitePal.where("userId = ? and assetId = ?",
                "" + MyApplication.getInstance().getCurrentUser().getId(), "" + stockAssetId
        ).order("doTime desc").find(StockInfo.class);
    }

    /**
     * 获取某个标的下的所有交易,交易时间降序排列
     * @param stockAssetId 标的id
     * @return 所有交易
     */
    public static List<StockInfo> getInfosByStockAssetDesc(long stockAssetId) {
        // Filters on the stockAssetId column, newest doTime first.
        return LitePal.where("userId = ? and stockAssetId = ?",
                "" + MyApplication.getInstance().getCurrentUser().getId(), "" + stockAssetId
        ).order("doTime desc").find(StockInfo.class);
    }

    /**
     * 随机生成当前用户下唯一的交易id
     */
    public static int generateUniqueId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // nextInt(Integer.MAX_VALUE) yields 0 to Integer.MAX_VALUE - 1, so ids are never negative.
        Random random = new Random();
        int id = random.nextInt(Integer.MAX_VALUE);
        // Draws again while the user already has a row with this id; with a 31-bit range a repeat
        // is rare, so the loop usually runs once.
        while (LitePal.isExist(StockInfo.class, String.format("userId = ? and stockInfoId = ?"),
                String.valueOf(userId),
                String.valueOf(id))) {
            id = random.nextInt(Integer.MAX_VALUE);
        }
        return id;
    }

    /**
     * 获取某个标的下的所有交易,按id升序排列
     * @param stockAssetId 标的id
     * @return 所有交易
     */
    public static List<StockInfo> getInfosByStockAssetAsc(long stockAssetId) {
        // Ordering by the local id follows the order in which rows were inserted on this device,
        // not doTime.
        return LitePal.where("userId = ? and stockAssetId = ?",
                "" + MyApplication.getInstance().getCurrentUser().getId(), "" + stockAssetId
        ).order("id asc").find(StockInfo.class);
    }

    /**
     * 获取指定年月下的所有指定资产的交易信息
     * @param assetId 资产id
     * @param year 年
     * @param month 月
     * @return 交易列表
     */
    public static List<StockInfo> getInfosByAssetInMonth(long assetId, int year, int month) {
        // The period bounds come from DateUtils; if the start is not positive,
        // getInfosByAssetInRange returns an empty list.
        long start = DateUtils.getBillPeriodStart(year, month);
        long end = DateUtils.getBillPeriodEndWithDay(year, month);
        return getInfosByAssetInRange(assetId, start, end);
    }

    /**
     * 统计当前用户下的所有交易信息数量
     * @return 数量
     */
    public static int countAll() {
        return LitePal.where("userId = ?",
                "" + MyApplication.getInstance().getCurrentUser().getId()
        ).count(StockInfo.class);
    }

    /**
     * 根据type统计交易信息数量
     */
    public static int countByType(int type) {
        // select("id") limits the columns read; the count is the same as counting whole rows.
        return LitePal.select("id").where("userId = ? and type = ?",
                "" + MyApplication.getInstance().getCurrentUser().getId(), "" + type
        ).count(StockInfo.class);
    }

    /**
     * 获取账单中展示的交易信息
     * @param startTime 起始时间
     * @param endTime 结束时间
     * @return 交易list
     */
    public static List<StockInfo> getVisibleInfosInRange(long startTime, long endTime) {
        // A non-positive start returns an empty list without querying.
        if (startTime <= 0) {
            return new ArrayList<>();
        }
        // The lower bound is exclusive (> start) while the upper is inclusive, unlike
        // getInfosByAssetInRange, which includes both ends.
        List<StockInfo> infos = LitePal.where(String.format("userId = ? and " +
                        "((type = 1 and endTime > ? and endTime <= ?) " +
                        "or (type = 2 and doTime > ? and doTime <= ?))"),
                "" + MyApplication.getInstance().getCurrentUser().getId(),
                "" + startTime, "" + endTime, "" + startTime, "" + endTime).find(StockInfo.class);
        // A null or empty result is returned as it is, so callers can receive null here.
        if (infos == null || infos.isEmpty()) {
            return infos;
        }
        List<StockInfo> rmList = new ArrayList<>();
        // The current account book is the one rows must be shown in.
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        for (StockInfo info : infos) {
            StockAsset stockAsset = StockAssetAction.findShowBook(info.getStockAssetId());
            // 标的不存在，或设置了展示账本但不包含当前账本，则需要移除
            if (stockAsset == null || (!stockAsset.getShowBook().isEmpty()
                    && !stockAsset.getShowBook().contains(bookId))) {
                rmList.add(info);
            }
        }
        // Removal is deferred to a second list because removing from infos inside the for-each
        // loop would throw a ConcurrentModificationException.
        infos.removeAll(rmList);
        return infos;
    }

    /**
     * 获取账单中展示的交易信息
     * @param time 日期
     * @param bookId 账本id
     * @return 交易list
     */
    public static List<StockInfo> getVisibleInfosInRangeForBook(long time, long bookId) {
        // The window runs from the start of the day containing time to that day's end, with the
        // start exclusive and the end inclusive.
        List<StockInfo> infos = LitePal.where(String.format("userId = ? and " +
                        "((type = 1 and endTime > ? and endTime <= ?) " +
                        "or (type = 2 and doTime > ? and doTime <= ?))"),
                "" + MyApplication.getInstance().getCurrentUser().getId(),
                "" + DateUtils.getStartOfDayOf(time), "" + DateUtils.getDayEndTime(time),
                "" + DateUtils.getStartOfDayOf(time), "" + DateUtils.getDayEndTime(time)).find(StockInfo.class);
        // A null or empty result is returned unchanged.
        if (infos == null || infos.isEmpty() || infos.size() <= 0) {
            return infos;
        }
        List<StockInfo> rmList = new ArrayList<>();
        for (StockInfo info : infos) {
            StockAsset stockAsset = StockAssetAction.findShowBook(info.getStockAssetId());
            // 标的不存在，或设置了展示账本但不包含指定账本，则需要移除
            if (stockAsset == null || (stockAsset.getShowBook().size() != 0
                    && !stockAsset.getShowBook().contains(bookId))) {
                rmList.add(info);
            }
        }
        infos.removeAll(rmList);
        return infos;
    }

    /**
     * 获取账单中展示的交易信息
     * @param startTime 日期
     * @param accountBookList 共享账本列表
     * @return 交易list
     */
    public static List<StockInfo> getVisibleInfosInRangeForBooks(long startTime, List<AccountBook> accountBookList) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Uses the same one-day window as getVisibleInfosInRangeForBook, built from startTime.
        List<StockInfo> infos = LitePal.where(String.format("userId = ? " +
                        "and ((type = 1 and endTime > ? and endTime <= ?) " +
                        "or (type = 2 and doTime > ? and doTime <= ?))"),
                "" + userId,
                "" + DateUtils.getStartOfDayOf(startTime),
                "" + DateUtils.getDayEndTime(startTime),
                "" + DateUtils.getStartOfDayOf(startTime),
                "" + DateUtils.getDayEndTime(startTime)).find(StockInfo.class);
        // A null or empty result is returned unchanged.
        if (infos == null || infos.isEmpty() || infos.size() <= 0) {
            return infos;
        }
        List<StockInfo> rmList = new ArrayList<>();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        for (StockInfo info : infos) {
            StockAsset stockAsset = StockAssetAction.findShowBook(info.getStockAssetId());
            // 标的不存在，或设置了展示账本但不包含列表中的任一账本，则需要移除
            if (stockAsset == null || !(stockAsset.getShowBook().size() == 0
                    || isBookShared(accountBookList, stockAsset.getShowBook()))) {
                rmList.add(info);
            }
        }
        infos.removeAll(rmList);
        return infos;
    }

    public static double getBoughtNumSince(long assetId, long start) {
        // Counts type 1 rows by endTime on or after start, summing abs(num) so the stored sign of
        // quantities does not matter.
        return LitePal.where(String.format("userId = ? and stockAssetId = ? and endTime >= ? and type = 1"),
                "" + MyApplication.getInstance().getCurrentUser().getId(), "" + assetId, "" + start
                ).sum(StockInfo.class, "abs(num)", double.class);
    }

    public static double getSoldNumSince(long assetId, long start) {
        // Counts type 2 rows by endTime on or after start, with the same abs(num) summing.
        return LitePal.where(String.format("userId = ? and stockAssetId = ? and endTime >= ? and type = 2"),
                "" + MyApplication.getInstance().getCurrentUser().getId(), "" + assetId, "" + start
                ).sum(StockInfo.class, "abs(num)", double.class);
    }

    public static double getBuyCostSince(long assetId, long start) {
        // Filters on the assetId column and on doTime for type 2 rows.
        List<StockInfo> stockInfos = LitePal.where(String.format("userId = ? and assetId = ? and doTime >= ? and type = 2"),
                "" + MyApplication.getInstance().getCurrentUser().getId(), "" + assetId, "" + start
        ).find(StockInfo.class);
        double sum = 0;
        if (stockInfos != null) {
            for (StockInfo info : stockInfos) {
                // A zero totalCost falls back to num * cost plus serviceCharge. For example, 100 ×
                // 1.5 + 5 = 155.00; each row is rounded to two decimals before it is added.
                sum += info.getTotalCost() != 0 ? MoneyFormatUtils.roundTo2Decimals(info.getTotalCost()) : MoneyFormatUtils.roundTo2Decimals(info.getNum() * info.getCost() + info.getServiceCharge());
            }
        }
        return sum;
    }

    public static double getSellCostSince(long assetId, long start) {
        // Filters on the assetId column and on endTime for type 1 rows.
        List<StockInfo> stockInfos = LitePal.where(String.format("userId = ? and assetId = ? and endTime >= ? and type = 1"),
                "" + MyApplication.getInstance().getCurrentUser().getId(), "" + assetId, "" + start
        ).find(StockInfo.class);
        double sum = 0;
        if (stockInfos != null) {
            for (StockInfo info : stockInfos) {
                // The fallback here subtracts the charge: 100 × 1.5 − 5 = 145.00, rounded per row
                // to two decimals.
                sum += info.getTotalCost() != 0 ? MoneyFormatUtils.roundTo2Decimals(info.getTotalCost()) : MoneyFormatUtils.roundTo2Decimals(info.getNum() * info.getCost() - info.getServiceCharge());
            }
        }
        return sum;
    }

    public static double getServiceChargeInRange(long start, long end) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // The returned text is inserted verbatim after "in", so it must already be a parenthesised
        // list such as "(1,2)"; an empty string makes the method return 0.
        String assetIdsStr = StockAssetAction.getVisibleAssetIds();
        if (!TextUtils.isEmpty(assetIdsStr)) {
            // The placeholders bind in the order end, then start, matching "endTime <= ? and
            // endTime >= ?"; the second format argument has no matching %s and is ignored.
            return LitePal.where(String.format("userId = ? and endTime <= ? and endTime >= ? and (stockAssetId in %s)", assetIdsStr, assetIdsStr),
                    "" + userId,
                    "" + end,
                    "" + start).sum(StockInfo.class, "serviceCharge", Double.class);
        }
        return 0;
    }

    /**
     * 查询标的最近交易关联的账单
     */
    public static Bill findLastBill(StockAsset stockAsset, boolean income) {
        // Only billId is loaded; rows without a linked bill (billId 0) are excluded, and the
        // newest by local id come first.
        List<StockInfo> infos = LitePal.select("billId")
                .where("userId = ? and stockAssetId = ? and billId != 0", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(stockAsset.getStockAssetId()))
                .order("id desc").find(StockInfo.class);
        if (infos != null && infos.size() > 0) {
            for (StockInfo info : infos) {
                // Bills that findVisibleBill does not return are skipped, and the search continues
                // with older trades.
                Bill bill = BillDao.findVisibleBill(info.getBillId());
                // The income case wants a bill whose parent category is the income category; the
                // other case wants any visible bill outside it. The first match in newest-first
                // order is returned.
                if (income && bill != null && bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    return bill;
                }
                if (!income && bill != null && bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                    return bill;
                }
            }
        }
        // Null when no linked visible bill of the requested kind exists.
        return null;
    }

    /**
     * 查询标的最新的关联账单的交易，没有则取当前用户最新的关联账单的交易
     */
    public static StockInfo findLatestInfo(StockAsset stockAsset) {
        // Only billId is filled on the returned object; its other fields keep their defaults.
        StockInfo stockInfo = LitePal.select("billId")
                .where("userId = ? and stockAssetId = ? and billId != 0", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(stockAsset.getStockAssetId()))
                .order("id desc").findFirst(StockInfo.class);
        if (stockInfo == null) {
            // The fallback searches all of the user's stock assets and orders by doTime rather
            // than by id.
            stockInfo = LitePal.select("billId")
                    .where("userId = ? and billId != 0", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()))
                    .order("doTime desc").findFirst(StockInfo.class);
        }
        return stockInfo;
    }

    /**
     * 获取最新的交易
     */
    public static StockInfo getLatestInfoByAsset(long stockAssetId) {
        // "Latest" here means the most recently inserted row by local id, not the latest doTime.
        return LitePal.where("userId = ? and stockAssetId = ?",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(stockAssetId)
        ).order("id desc").findFirst(StockInfo.class);
    }

    /**
     * 获取最新的交易时间
     *
     * @return 时间（毫秒值）
     */
    public static long getLatestTradeTime() {
        // Type 1 trades are dated by endTime and type 2 by doTime; rows whose date is 0 are
        // excluded from each maximum.
        long endTimeMax = LitePal.
                where("userId = ? and type = 1 and endTime != ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "0")
                .max(StockInfo.class, "endTime", Long.class);
        long doTimeMax = LitePal.
                where("userId = ? and type = 2 and doTime != ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "0")
                .max(StockInfo.class, "doTime", Long.class);
        // The later of the two maxima wins.
        return Math.max(endTimeMax, doTimeMax);
    }

    /**
     * 获取最早的交易时间
     *
     * @return 时间（毫秒值）
     */
    public static long getEarliestTradeTime() {
        // Zero dates are excluded so that unset times cannot become the minimum.
        long endTimeMin = LitePal.
                where("userId = ? and type = 1 and endTime != ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "0")
                .min(StockInfo.class, "endTime", Long.class);
        long doTimeMin = LitePal.
                where("userId = ? and type = 2 and doTime != ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "0")
                .min(StockInfo.class, "doTime", Long.class);
        // A 0 from one query is treated as "no trades of that type". For example, doTimeMin 0 and
        // endTimeMin 1000 returns 1000.
        if (doTimeMin == 0) {
            return endTimeMin;
        }
        if (endTimeMin == 0) {
            return doTimeMin;
        }
        return Math.min(doTimeMin, endTimeMin);
    }

    /**
     * 获取最新的交易时间
     */
    public static long getLatestTradeTimeByAsset(long stockAssetId) {
        // Filters on the assetId column with the given id; unset (0) dates are excluded.
        long endTimeMax = LitePal.
                where("userId = ? and assetId = ? and type = 1 and endTime != ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + stockAssetId,
                        "0")
                .max(StockInfo.class, "endTime", Long.class);
        long doTimeMax = LitePal.
                where("userId = ? and assetId = ? and type = 2 and doTime != ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + stockAssetId,
                        "0")
                .max(StockInfo.class, "doTime", Long.class);
        // The later of endTime (type 1) and doTime (type 2) is returned.
        return Math.max(endTimeMax, doTimeMax);
    }

    /**
     * 获取最新的交易时间
     *
     * @return 时间（毫秒值）
     */
    public static long getLatestTradeTimeBefore(long time) {
        // Strictly before time; unlike getLatestTradeTime, zero dates are not excluded here.
        long endTimeMax = LitePal.
                where("userId = ? and type = 1 and endTime < ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + time)
                .max(StockInfo.class, "endTime", Long.class);
        long doTimeMax = LitePal.
                where("userId = ? and type = 2 and doTime < ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + time)
                .max(StockInfo.class, "doTime", Long.class);
        // The later of the two per-type maxima below time.
        return Math.max(endTimeMax, doTimeMax);
    }

    /**
     * 获取最新的交易时间
     */
    public static long getLatestTradeTimeBeforeByAsset(long stockAssetId, long time) {
        // Same as getLatestTradeTimeBefore but limited by the assetId column.
        long endTimeMax = LitePal.
                where("userId = ? and assetId = ? and type = 1 and endTime < ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + stockAssetId,
                        "" + time)
                .max(StockInfo.class, "endTime", Long.class);
        long doTimeMax = LitePal.
                where("userId = ? and assetId = ? and type = 2 and doTime < ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + stockAssetId,
                        "" + time)
                .max(StockInfo.class, "doTime", Long.class);
        return Math.max(endTimeMax, doTimeMax);
    }

    /**
     * 获取最早的交易时间
     */
    public static long getEarliestTradeTimeByAsset(long stockAssetId) {
        // Zero dates are excluded from both minima.
        long doTimeMin = LitePal.
                where("userId = ? and assetId = ? and type = 2 and doTime != ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + stockAssetId,
                        "0")
                .min(StockInfo.class, "doTime", Long.class);
        long endTimeMin = LitePal.
                where("userId = ? and assetId = ? and type = 1 and endTime != ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + stockAssetId,
                        "0")
                .min(StockInfo.class, "endTime", Long.class);
        // A 0 minimum from one type yields the other type's value, as in getEarliestTradeTime.
        if (doTimeMin == 0) {
            return endTimeMin;
        }
        if (endTimeMin == 0) {
            return doTimeMin;
        }
        return Math.min(doTimeMin, endTimeMin);
    }

    /**
     * 构建导出查询语句
     *
     * @param typeIds 类型id
     * @return 语句
     */
    public static String buildTypeClause(List<Integer> typeIds) {
        // Builds an OR of type tests. For example, [1, 2] gives "(type = 1 or type = 2) ". The
        // closing parenthesis is only added after the last id, so the list needs at least one id
        // for the clause to close.
        StringBuilder subWhere = new StringBuilder();
        subWhere.append("(");
        for (int i = 0; i < typeIds.size(); i++) {
            int typeId = typeIds.get(i);
            subWhere.append("type = ").append(typeId);
            if (i < typeIds.size() - 1) {
                subWhere.append(" or ");
            } else {
                subWhere.append(") ");
            }
        }
        return subWhere.toString();
    }

    /**
     * 获取要导出Excel的交易信息
     *
     * @param startTime   起始时间
     * @param endTime     结束时间
     * @param assetIds    标的id集合
     * @param typeIdList  类型id集合
     * @return 要导出Excel的交易信息
     */
    public static List<ExcelStockInfoBean> buildExcelRows(long startTime, long endTime, List<Integer> assetIds,
                                                         List<Integer> typeIdList) {
        List<StockInfo> stockInfos;
        // Both bounds are logged as readable times before querying; -1 is also logged as a time.
        LogUtils.e("startTime:" + TimeUtils.millis2String(startTime));
        LogUtils.e("endTime:" + TimeUtils.millis2String(endTime));
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Start and end both -1 mean no time limit; otherwise doTime must lie within the inclusive
        // range.
        if (startTime == -1 && endTime == -1) {
            stockInfos = LitePal.where(String.format("userId = ? and %s", buildTypeClause(typeIdList)),
                    "" + userId).find(StockInfo.class);
        } else {
            // 获取对应类型和时间内的交易
            stockInfos = LitePal.where(String.format("userId = ? and doTime >= ? and doTime <= ? " +
                            "and %s", buildTypeClause(typeIdList)), "" + userId,
                    "" + startTime, "" + endTime).find(StockInfo.class);
        }
        if (stockInfos == null || stockInfos.isEmpty()) {
            return new ArrayList<>();
        }

        // Codes are loaded once into a map so each row needs no extra query; a null code is stored
        // as an empty string.
        Map<Long, String> codeMap = new HashMap<>();
        List<StockAsset> stockAssets = LitePal.select("stockAssetId", "code")
                .where("userId = ?", String.valueOf(userId))
                .find(StockAsset.class);
        if (stockAssets != null) {
            for (StockAsset stockAsset : stockAssets) {
                codeMap.put(stockAsset.getStockAssetId(), stockAsset.getCode() == null ? "" : stockAsset.getCode());
            }
        }

        List<ExcelStockInfoBean> excelStockInfoBeans = new ArrayList<>();
        for (StockInfo stockInfo : stockInfos) {
            // The id is cast to int so that boxing produces an Integer; contains on a
            // List<Integer> would never match a boxed Long.
            if (assetIds.contains((int) stockInfo.getStockAssetId())) {
                ExcelStockInfoBean excelStockInfoBean = new ExcelStockInfoBean();
                excelStockInfoBean.setStockAsset(StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                excelStockInfoBean.setStockCode(codeMap.getOrDefault(stockInfo.getStockAssetId(), ""));
                // Trades whose account id has no name in the map are labelled "无账户".
                excelStockInfoBean.setAsset(AssetRepository.getAssetNameMap().getOrDefault(stockInfo.getAssetId(), "无账户"));
                excelStockInfoBean.setCost(MoneyFormatUtils.formatDecimal4(stockInfo.getCost()));
                excelStockInfoBean.setNum(MoneyFormatUtils.formatDecimal4(stockInfo.getNum()));
                excelStockInfoBean.setDoTime(TimeUtils.millis2String(stockInfo.getDoTime(), "yyyy-MM-dd HH:mm"));
                excelStockInfoBean.setEndTime(TimeUtils.millis2String(stockInfo.getEndTime(), "yyyy-MM-dd HH:mm"));
                excelStockInfoBean.setRemark(stockInfo.getRemark());
                excelStockInfoBean.setServiceCharge(MoneyFormatUtils.formatDecimal2(stockInfo.getServiceCharge()));
                // A zero totalCost is rebuilt as num × cost + serviceCharge and shown with four
                // decimals, the same formula used by getBuyCostSince.
                if (stockInfo.getTotalCost() == 0) {
                    excelStockInfoBean.setTotalCost(MoneyFormatUtils.formatDecimal4(stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge()));
                } else {
                    excelStockInfoBean.setTotalCost(MoneyFormatUtils.formatDecimal4(stockInfo.getTotalCost()));
                }
                // Any type other than StockInfo.BUY is labelled as a sale, and any status other
                // than STATUS_COMPLETE as "确认中".
                excelStockInfoBean.setType(stockInfo.getType() == StockInfo.BUY ? "买入" : "卖出");
                excelStockInfoBean.setInfoStatus(stockInfo.getInfoStatus() == StockInfo.STATUS_COMPLETE ? "交易成功" : "确认中");
                // The raw doTime is kept alongside the formatted text.
                excelStockInfoBean.setTime(stockInfo.getDoTime());
                excelStockInfoBeans.add(excelStockInfoBean);
            }
        }
        return excelStockInfoBeans;
    }

    public static double getAutoBuyNum(long stockAssetId) {
        // Sums num as stored, without abs, for automatic-income type 2 rows of the asset.
        return LitePal.where(String.format("userId = ? and stockAssetId = ? and autoIncome = 1 and type = 2"),
                "" + MyApplication.getInstance().getCurrentUser().getId(), "" + stockAssetId
                ).sum(StockInfo.class, "num", double.class);
    }

    /**
     * 自动收益记录合计（收益减亏损）
     */
    public static double getTotalIncome(long stockAssetId) {
        // Type 2 automatic rows count as gains and type 1 as losses. For example, 30 − 10 = 20.
        return getAutoBuyNum(stockAssetId) - getAutoSellNum(stockAssetId);
    }

    public static double getAutoSellNum(long stockAssetId) {
        // Sums num as stored, without abs, for automatic-income type 1 rows.
        return LitePal.where(String.format("userId = ? and stockAssetId = ? and autoIncome = 1 and type = 1"),
                "" + MyApplication.getInstance().getCurrentUser().getId(), "" + stockAssetId
                ).sum(StockInfo.class, "num", double.class);
    }

    public static double getAutoBuyNumInRange(long stockAssetId, long time) {
        // Limited to the day containing time with both bounds inclusive, and unlike getAutoBuyNum
        // it sums abs(num).
        return LitePal.where(String.format("userId = ? and stockAssetId = ? and autoIncome = 1 and type = 2 and endTime >= ? and endTime <= ?"),
                "" + MyApplication.getInstance().getCurrentUser().getId(), "" + stockAssetId,
                "" + DateUtils.getStartOfDayOf(time),
                "" + DateUtils.getDayEndTime(time)
                ).sum(StockInfo.class, "abs(num)", double.class);
    }

    /**
     * 指定日的自动收益（收益减亏损）
     */
    public static double getIncomeByDay(long stockAssetId, long time) {
        // Both sides use abs(num), so sign comes only from type. For example, gains of 12 and
        // losses of 5 give 7.
        return getAutoBuyNumInRange(stockAssetId, time) - getAutoSellNumInRange(stockAssetId, time);
    }

    public static double getAutoSellNumInRange(long stockAssetId, long time) {
        // Same one-day window as getAutoBuyNumInRange, applied to type 1 automatic rows.
        return LitePal.where(String.format("userId = ? and stockAssetId = ? and autoIncome = 1 and type = 1 and endTime >= ? and endTime <= ?"),
                "" + MyApplication.getInstance().getCurrentUser().getId(), "" + stockAssetId,
                "" + DateUtils.getStartOfDayOf(time),
                "" + DateUtils.getDayEndTime(time)
                ).sum(StockInfo.class, "abs(num)", double.class);
    }


    /**
     * 判断列表中是否有账本在展示账本中
     */
    public static boolean isBookShared(List<AccountBook> bookList, List<Long> showBook) {
        // Returns on the first book whose id is in showBook; an empty bookList gives false.
        for (AccountBook accountBook : bookList) {
            if (showBook.contains(accountBook.getAccountBookId())) {
                return true;
            }
        }
        return false;
    }

}
