/*
 * Keeps the current user's bill groups in step across the local LitePal tables, in-memory caches
 * and the server. buildGroup derives a group's totals, currency, lists, category and asset flag
 * from its member bills. saveGroup and deleteGroup write locally and then call the server; when a
 * request fails, a CurdHistory entry is left so a later sync can retry. mergeServerGroups applies
 * server copies that have no pending local change. reloadCache fills the static maps keyed by bill
 * id, and the lookup methods load it lazily on first use. saveGroup does not touch these caches,
 * so callers must reload after changing groups.
 */
package com.welrovel.bill.database.action;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HttpBillGroup;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import com.welrovel.bill.event.BillChangedEvent2;
import retrofit2.Response;

public class BillGroupUtils {

    /**
     * Maps a group's firstBillId to its group, built by reloadCache; a group's other member bills
     * are not keys here. Null until first loaded.
     */
    public static HashMap<Integer, BillGroup> groupsByBillId;


    /**
     * Same keys as groupsByBillId, restricted to groups whose assetGroup flag is set.
     */
    public static HashMap<Integer, BillGroup> assetGroupsByBillId;

    /**
     * Reimbursement status keyed by billGroupId. It is set to null by resetReimbursementCache and
     * rebuilt lazily by getReimbursementStatus.
     */
    private static HashMap<Long, Integer> reimbursementStatusByGroupId;

    /**
     * Comma-separated ids of link-table bills that are not any group's firstBillId. Empty string
     * when there are none.
     */
    public static String orphanBillIds;


    /**
     * Comma-separated ids of the non-first member bills of asset groups. For an asset group
     * [5,7,9] with firstBillId 9, this holds "5,7".
     */
    public static String assetBillIds;

    /**
     * 账单组的报销状态：0 无报销，1 部分报销，2 全部报销。
     * 基于 reloadCache / resetReimbursementCache 建立的缓存判定。
     */
    public static final int REIMBURSEMENT_NONE = 0;
    public static final int REIMBURSEMENT_PARTIAL = 1;
    public static final int REIMBURSEMENT_FULL = 2;

    /**
     * A null group counts as no reimbursement. If the group caches were never loaded, reloadCache
     * builds the status map as well. After a reset, only the status map is rebuilt, and only from
     * groups held as values of groupsByBillId. A group missing from the map reads as
     * REIMBURSEMENT_NONE.
     */
    public static int getReimbursementStatus(BillGroup billGroup) {
        if (billGroup == null) {
            return REIMBURSEMENT_NONE;
        }
        if (groupsByBillId == null) {
            reloadCache();
        } else if (reimbursementStatusByGroupId == null) {
            reimbursementStatusByGroupId = computeReimbursementStatuses(groupsByBillId.values());
        }
        Integer status = reimbursementStatusByGroupId == null
                ? null : reimbursementStatusByGroupId.get(billGroup.getBillGroupId());
        return status == null ? REIMBURSEMENT_NONE : status;
    }

    /**
     * Mutates and returns the given group, or a new one, without saving it. Ids with no matching
     * bill are skipped, so an empty or all-missing list yields zero totals, firstBillId 0 and
     * bookId 0.
     */
    public static BillGroup buildGroup(BillGroup group, List<Integer> billList) {
        BillGroup billGroup = group != null ? group : new BillGroup();
        List<Integer> bills = new ArrayList<>();
        List<Long> assets = new ArrayList<>();
        List<Long> tags = new ArrayList<>();
        List<Long> files = new ArrayList<>();
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        String symbol = null;
        double cost = 0;
        double symbolCost = 0;
        double symbolDiscount = 0;
        double refundNum = 0;
        double reimbursement = 0;
        int firstBillId = 0;
        long bookId = 0;
        // Stays true only while every bill's currency matches the first bill's. Bills with no
        // currency info count as the default currency code.
        boolean otherCurrency = true;
        // Cleared as soon as one bill's time falls outside the first bill's minute, as judged by
        // DateUtils.isSameMinute.
        boolean sameDay = true;

        long firstTime = 0;
        long lastTime = 0;

        double discountNum = 0;

        ParentCategory parentCategory = null;
        ChildCategory childCategory = null;

        for (Integer id : billList) {
            Bill bill = BillDao.findBillByBillId(userId, id);
            if (bill == null) {
                continue;
            }
            // Each found bill overwrites the book id, so the group ends with the last found bill's
            // book.
            bookId = bill.getBookId();
            bills.add(bill.getBillId());
            if (bill.getAssetId() > 0 && !assets.contains(bill.getAssetId())) {
                assets.add(bill.getAssetId());
            }
            if (TextUtils.isEmpty(symbol)) {
                if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                    symbol = MoneyFormatUtils.getCurrencyCode();
                } else {
                    symbol = bill.getSymbol();
                }
            } else {
                String billSymbol;
                if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                    billSymbol = MoneyFormatUtils.getCurrencyCode();
                } else {
                    billSymbol = bill.getSymbol();
                }
                if (!symbol.equals(billSymbol)) {
                    otherCurrency = false;
                }
            }

            if (firstTime == 0) {
                firstTime = bill.getTime();
            } else {
                if (!DateUtils.isSameMinute(firstTime, bill.getTime())) {
                    sameDay = false;
                }
            }

            // Absolute values keep signs from cancelling. Costs of -30 and -20 add up to a total
            // of 50.
            cost = cost + Math.abs(bill.getCost());
            symbolCost = symbolCost + Math.abs(bill.getSymbolNum());
            discountNum = discountNum + Math.abs(bill.getDiscountNumber());
            symbolDiscount = symbolDiscount + Math.abs(bill.getCurrencyDiscountNumber());
            if (RefundRepository.hasRefundForBill(bill.getBillId())) {
                refundNum = refundNum + Math.abs(RefundRepository.getRefundNumByBillId(bill.getBillId()));
            }
            if (bill.isReimbursement()) {
                reimbursement = reimbursement + Math.abs(ReimbursementAction.sumAmountByBillId(bill.getBillId()));
            }
            // The strict comparison makes firstBillId the latest bill, keeping the earlier one on
            // a tie. A bill whose time is 0 never passes this test.
            if (bill.getTime() > lastTime) {
                lastTime = bill.getTime();
                firstBillId = bill.getBillId();
            }
            // Categories come from the first bill whose lookup returns non-null. Later bills do
            // not override them.
            if (parentCategory == null) {
                parentCategory = ParentCategoryActions.findCategoryById(bill.getParentCategoryId());
            }
            if (childCategory == null) {
                childCategory = ChildCategoryHelper.findByCategoryId(bill.getChildCategoryId());
            }
            // Tags and files are merged without duplicates, in the order they are first seen.
            if (bill.getTags() != null && !bill.getTags().isEmpty()) {
                for (Long tagId : bill.getTags()) {
                    if (!tags.contains(tagId)) {
                        tags.add(tagId);
                    }
                }
            }
            if (BillFileAction.containsBillId(bill.getBillId())) {
                List<BillFile> billFiles = BillFileAction.findByBillId(bill.getBillId());
                if (billFiles != null && !billFiles.isEmpty()) {
                    for (BillFile billFile : billFiles) {
                        if (!files.contains(billFile.getFileId())) {
                            files.add(billFile.getFileId());
                        }
                    }
                }
            }
        }

        billGroup.setFirstBillId(firstBillId);
        billGroup.setBillList(bills);
        billGroup.setAssetList(assets);
        billGroup.setTagList(tags);
        billGroup.setFileList(files);

        // The foreign-currency sums are used only when all bills share one code that differs from
        // the default. For example, two bills in the same non-default code use symbolCost. A mix
        // of codes, or the default code, falls back to cost in the default currency.
        if (otherCurrency && !TextUtils.isEmpty(symbol) && !MoneyFormatUtils.getCurrencyCode().equals(symbol)) {
            billGroup.setCurrency(symbol);
            billGroup.setTotalNumber(symbolCost);
            billGroup.setDiscountNum(symbolDiscount);
        } else {
            billGroup.setCurrency("");
            billGroup.setTotalNumber(cost);
            billGroup.setDiscountNum(discountNum);
        }

        // Marked as an asset group only when every bill is in the same minute and exactly one
        // distinct asset id was collected.
        billGroup.setAssetGroup(sameDay && assets.size() == 1);

        billGroup.setReimbursementNum(reimbursement);
        billGroup.setRefundNum(refundNum);

        billGroup.setBookId(bookId);


        // A category already set on the group is kept; it is filled from the bills only while the
        // parent category id is 0.
        if (billGroup.getParentCategoryId() == 0) {
            billGroup.setChildCategoryId(childCategory == null ? 0 : childCategory.getCategoryId());
            billGroup.setParentCategoryId(parentCategory == null ? 0 : parentCategory.getCategoryId());
        }

        return billGroup;
    }

    /**
     * Replaces both maps and both id strings before querying, so a failed query leaves empty
     * caches rather than stale ones. Must run after any change to groups for lookups to see it.
     */
    public static void reloadCache() {
        groupsByBillId = new HashMap<>();
        orphanBillIds = "";

        assetGroupsByBillId = new HashMap<>();
        assetBillIds = "";

        List<BillGroup> billGroups = LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").find(BillGroup.class);
        // Groups are indexed by firstBillId. If two groups share a first bill, the later one in
        // the query result wins.
        HashMap<Integer, BillGroup> firstBillToGroups = new HashMap<>();
        if (billGroups != null && !billGroups.isEmpty()) {
            for (BillGroup billGroup : billGroups) {
                firstBillToGroups.put(billGroup.getFirstBillId(), billGroup);
            }
        }
        // 复用同一份账单组数据构建报销状态缓存
        reimbursementStatusByGroupId = computeReimbursementStatuses(billGroups);

        // Walks every row of the bill-to-group link table. Each id that matches a group's first
        // bill is cached; the rest are collected into orphanBillIds.
        Cursor cursor = LitePal.findBySQL("select billlist from billgroup_billlist");
        StringBuffer ids = new StringBuffer();
        StringBuffer assetIds = new StringBuffer();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int billId = cursor.getInt(cursor.getColumnIndex("billlist"));
                BillGroup exitBillGroup = firstBillToGroups.get(billId);
                if (exitBillGroup == null) {
                    ids.append(billId).append(",");
                } else {
                    groupsByBillId.put(billId, exitBillGroup);
                    if (exitBillGroup.isAssetGroup()) {
                        assetGroupsByBillId.put(billId, exitBillGroup);
                        for (Integer groupBillId : exitBillGroup.getBillList()) {
                            // This compares an int with an Integer, which unboxes, so it is a
                            // value comparison. It keeps the group's first bill out of
                            // assetBillIds.
                            if (billId != groupBillId) {
                                assetIds.append(groupBillId).append(",");
                            }
                        }
                    }
                }
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        // Strips the trailing comma left by the append loop. For example, "5,7," becomes "5,7".
        if (!TextUtils.isEmpty(ids)) {
            orphanBillIds = ids.substring(0, ids.length() - 1);
        }
        if (!TextUtils.isEmpty(assetIds)) {
            assetBillIds = assetIds.substring(0, assetIds.length() - 1);
        }
    }

    /**
     * True for both partial and full reimbursement.
     */
    public static boolean hasReimbursement(BillGroup billGroup) {
        return getReimbursementStatus(billGroup) != REIMBURSEMENT_NONE;
    }

    /**
     * Only a group's first bill is a key, so other members of an asset group return false here.
     */
    public static boolean isAssetGroupBill(int billId) {
        if (assetGroupsByBillId == null) {
            reloadCache();
        }
        return assetGroupsByBillId.containsKey(billId);
    }

    /**
     * 查询本地是否已存在指定 billId 的 billgroup_billlist 关联记录。
     *
     * @param billId 账单的本地 billId
     * @return true 表示已存在关联记录
     */
    public static boolean existsBillGroupRecord(int billId) {
        // The cursor is closed whether or not a row exists.
        Cursor cursor = LitePal.findBySQL(
                "select * from billgroup_billlist where billlist = " + billId + " limit 1");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }


    /**
     * True only for bills that are some group's firstBillId, as built by reloadCache.
     */
    public static boolean isBillGrouped(int billId) {
        if (groupsByBillId == null) {
            reloadCache();
        }
        return groupsByBillId.containsKey(billId);
    }



    /**
     * 将账单组中的账单移动到目标账本，并同步更新组的 bookId。
     * @param billGroup 账单组
     * @param bookId    账单要归属到的账本id。
     * @return 被移动的账单集合。
     */
    public static List<Bill> moveBillsToBook(BillGroup billGroup, long bookId) {
        // Returns only the bills actually changed. Bills that are missing, that are notSelf or
        // that are already in the target book are skipped.
        List<Bill> movedBills = new ArrayList<>();
        if (billGroup == null || billGroup.getBillList() == null) {
            return movedBills;
        }
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        for (Integer billId : billGroup.getBillList()) {
            Bill bill = BillDao.findBillByBillId(userId, billId);
            if (bill == null || bill.notSelf() || bill.getBookId() == bookId) {
                continue;
            }
            bill.setBookId(bookId);
            BillDao.saveBill2(bill);
            movedBills.add(bill);
        }
        // The group is saved even when no bill moved, which also uploads it through saveGroup.
        billGroup.setBookId(bookId);
        saveGroup(billGroup);
        return movedBills;
    }

    /**
     * 将账单从其所在的组中移除，并同步更新对应的组（含远程）。
     * @param bill            待操作的账单
     * @param removeAlways    true=无论账单的 bookId 与组的 bookId 是否一致，都强制从组中移除；
     *                        false=仅在账单的 bookId 与组的 bookId 不一致时才移除。
     * @param reloadCacheFlag true=操作后重载组缓存；false=不重载。
     */
    public static void removeBillFromGroups(Bill bill, boolean removeAlways, boolean reloadCacheFlag) {
        // The limit means at most one link row, so the loop below runs at most once per call.
        Cursor cursor = LitePal.findBySQL(
                "select * from billgroup_billlist where billlist = " + bill.getBillId() + " limit 1");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int billGroupId = cursor.getInt(cursor.getColumnIndex("billgroup_id"));
                BillGroup billGroup = LitePal.find(BillGroup.class, billGroupId);
                if (billGroup != null) {
                    if (removeAlways || bill.getBookId() != billGroup.getBookId()) {
                        // Integer.valueOf forces List.remove(Object). A plain int would call
                        // remove(int) and drop the element at that index instead.
                        billGroup.getBillList().remove(Integer.valueOf(bill.getBillId()));
                    }
                    // This runs even when the bill was not removed, so a group that already had
                    // one bill or none is deleted. A larger group is recomputed and saved.
                    if (billGroup.getBillList().size() > 1) {
                        //多个账单就用 buildGroup 重算组信息
                        saveGroup(buildGroup(billGroup, billGroup.getBillList()));
                    } else {
                        //少于两个账单，删除并同步删除到服务器
                        deleteGroup(billGroup);
                    }
                }
            } while (cursor.moveToNext());
            cursor.close();
            // The reload runs only when a link row was found.
            if (reloadCacheFlag) {
                reloadCache();
            }
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns how many groups an upload was requested for, not how many succeeded. Results are
     * handled in uploadGroup's callback.
     */
    public static int refreshAllGroups() {
        List<BillGroup> groups = LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .find(BillGroup.class);
        for (BillGroup group : groups) {
            uploadGroup(group);
        }
        return groups.size();
    }


    /**
     * Reusing the existing row's base id makes save() update that row instead of inserting a
     * duplicate. An id is generated before saving so that the local row and the upload carry the
     * same billGroupId.
     */
    public static void saveGroup(BillGroup billGroup) {
        BillGroup exitGroup = findGroupByBillGroupId(billGroup.getBillGroupId());
        if (exitGroup != null) {
            billGroup.assignBaseObjId(exitGroup.getId());
        }
        billGroup.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        billGroup.setUpdateTime(System.currentTimeMillis());
        if (billGroup.getBillGroupId() == 0) {
            billGroup.setBillGroupId(generateBillGroupId());
        }
        billGroup.save();
        // 保存到远程
        uploadGroup(billGroup);


    }

    /**
     * Writes a bill-group history entry whose action type is ACTION_TYPE_DELETE; deleteGroupRemote
     * calls it when the server delete fails. The int cast keeps ids from generateBillGroupId
     * intact, since they are below Integer.MAX_VALUE.
     */
    private static void recordGroupAdd(BillGroup billGroup) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_BILL_GROUP);
        curdHistory.setTypeId((int) billGroup.getBillGroupId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 同步服务器账单组
     *
     * @param httpBillGroups 服务器账单组
     */
    public static void mergeServerGroups(List<HttpBillGroup> httpBillGroups) {
        // A server group is applied only when no local history entry matches it. A match means a
        // local change is still waiting to upload, and it takes precedence.
        for (HttpBillGroup httpBillGroup : httpBillGroups) {
            // 查找该账单组在本地的变更记录
            CurdHistory curdHistorys = new CurdHistory(CurdHistory.TYPE_BILL_GROUP
            , (int) httpBillGroup.getBillGroupId(), httpBillGroup.getUserId());
            CurdHistory localCurdHistory = CurdHistoryRepository.findHistoryMatch(curdHistorys);
            // 如果本地变更记录为空，说明没有未同步到服务器的数据
            if (localCurdHistory == null) {
                BillGroup serverBillGroup = toLocalGroup(httpBillGroup);
                BillGroup localBillGroup = findGroupByBillGroupId(serverBillGroup.getBillGroupId());
                if (localBillGroup == null) {
                    serverBillGroup.save();
                } else {
                    // The server copy replaces the local row only when it is strictly newer. With
                    // equal update times the local row is kept.
                    if (localBillGroup.getUpdateTime() < serverBillGroup.getUpdateTime()) {
                        serverBillGroup.assignBaseObjId(localBillGroup.getId());
                        serverBillGroup.save();
                    }
                }
            }
        }
        // The reload and the event run once, after every group has been processed, so listeners
        // see the rebuilt caches.
        reloadCache();
        // 通知账单组数据已更新
        org.greenrobot.eventbus.EventBus.getDefault().post(new BillChangedEvent2());
    }

    /**
     * On success the group's pending history entries are deleted. On failure, or on a non-success
     * code, an add-or-update entry is recorded so a later sync can retry.
     */
    public static void uploadGroup(BillGroup billGroup) {
        HttpManager.getInstance().addOrUpdateBillGroup(BillGroupUtils.toHttpGroup(billGroup), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordGroupUpdate(billGroup);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordGroupUpdate(billGroup);
                } else {
                    // 删除变更记录
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_BILL_GROUP, billGroup.getBillGroupId());
                }
            }
        });
    }


    /**
     * Same request as uploadGroup, but a successful response leaves existing history entries in
     * place.
     */
    public static void pushGroup(BillGroup billGroup) {
        HttpManager.getInstance().addOrUpdateBillGroup(BillGroupUtils.toHttpGroup(billGroup), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordGroupUpdate(billGroup);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordGroupUpdate(billGroup);
                }
            }
        });
    }

    /**
     * Marks the group as needing an add-or-update on the server.
     */
    private static void recordGroupUpdate(BillGroup billGroup) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_BILL_GROUP);
        curdHistory.setTypeId((int) billGroup.getBillGroupId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 计算每个账单组的报销状态：0 无报销，1 部分报销，2 全部报销。
     * 返回以 billGroupId 为 key 的 MAP。
     */
    private static HashMap<Long, Integer> computeReimbursementStatuses(Collection<BillGroup> billGroups) {
        // Returns an empty map when there are no groups or no current user, so every lookup then
        // falls back to REIMBURSEMENT_NONE.
        HashMap<Long, Integer> result = new HashMap<>();
        if (billGroups == null || billGroups.isEmpty() || MyApplication.getInstance() == null
                || MyApplication.getInstance().getCurrentUser() == null) {
            return result;
        }
        HashMap<Integer, boolean[]> billFlagsById = new HashMap<>();
        Cursor cursor = null;
        try {
            // 单次查询当前用户在账单组中的账单的报销状态
            cursor = LitePal.findBySQL("select billId, reimbursement, reimbursementEnd from bill where userId = "
                    + MyApplication.getInstance().getCurrentUser().getId()
                    + " and billId in (select billlist from billgroup_billlist)");
            while (cursor != null && cursor.moveToNext()) {
                // Stores, per bill, whether the reimbursement column is 1 and whether the
                // reimbursementEnd column is 1. Columns are read by position, in the select order.
                billFlagsById.put(cursor.getInt(0), new boolean[]{cursor.getInt(1) == 1, cursor.getInt(2) == 1});
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        for (BillGroup billGroup : billGroups) {
            result.put(billGroup.getBillGroupId(), computeReimbursementStatus(billGroup, billFlagsById));
        }
        return result;
    }

    /**
     * A group is FULL only if every bill is flagged and ended, and NONE if any bill is missing or
     * unflagged. For example, bills 3 and 4, both flagged, with only 3 ended, give
     * REIMBURSEMENT_PARTIAL. An empty or null list is NONE.
     */
    private static int computeReimbursementStatus(BillGroup billGroup, HashMap<Integer, boolean[]> billFlagsById) {
        List<Integer> billIds = billGroup.getBillList();
        if (billIds == null || billIds.isEmpty()) {
            return REIMBURSEMENT_NONE;
        }
        boolean allReimbursed = true;
        for (Integer billId : billIds) {
            boolean[] flags = billFlagsById.get(billId);
            if (flags == null || !flags[0]) {
                // 组内存在账单丢失或未标记报销，该组视为无报销
                return REIMBURSEMENT_NONE;
            }
            if (!flags[1]) {
                allReimbursed = false;
            }
        }
        return allReimbursed ? REIMBURSEMENT_FULL : REIMBURSEMENT_PARTIAL;
    }

    /**
     * 清空报销状态缓存。
     */
    public static void resetReimbursementCache() {
        // 懒加载：仅丢弃旧 MAP，由 getReimbursementStatus 下次查询时按当前数据重建
        reimbursementStatusByGroupId = null;
    }


    /**
     * Deletes only the local rows for the current user. It does not call the server and writes no
     * history entry.
     */
    public static void deleteGroupById(long billGroupId) {
        String[] deleteWhere = new String[3];
        deleteWhere[0] = " userId = ? and billGroupId = ?";
        deleteWhere[1] = MyApplication.getInstance().getCurrentUser().getId() + "";
        deleteWhere[2] = billGroupId + "";
        LitePal.deleteAll(BillGroup.class, deleteWhere);
    }


    /**
     * The local row is removed before the server call, so a failed remote delete can only be
     * recovered through the recorded history entry.
     */
    public static void deleteGroup(BillGroup billGroup) {
        // 删除本地账单组
        billGroup.delete();
        // 同步删除到服务器
        deleteGroupRemote(billGroup);
    }


    /**
     * On a network failure or a non-success code, the deletion is recorded through recordGroupAdd
     * for a later sync.
     */
    private static void deleteGroupRemote(BillGroup billGroup) {
        HttpManager.getInstance().deleteBillGroup(BillGroupUtils.toHttpGroup(billGroup), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordGroupAdd(billGroup);
            }
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    // 删除失败，记录本次删除信息，后续同步服务器数据
                    recordGroupAdd(billGroup);
                }
            }
        });
    }


    /**
     * Draws ids from 0 up to Integer.MAX_VALUE - 1 and redraws until no group of the current user
     * has that id. Uniqueness is checked only within this user.
     */
    public static int generateBillGroupId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int billGroupId = random.nextInt(Integer.MAX_VALUE);
        // 检查 BillGroup 是否已存在，如果存在继续生成新的 ID
        String[] queryWhere = new String[3];
        queryWhere[0] = "userId = ? and billGroupId = ?";
        queryWhere[1] = userId + "";
        queryWhere[2] = billGroupId + "";
        while (LitePal.isExist(BillGroup.class, queryWhere)) {
            // 如果 ID 已存在，重新生成
            billGroupId = random.nextInt(Integer.MAX_VALUE);
            queryWhere[2] = billGroupId + "";
        }
        return billGroupId;
    }

    /**
     * Keyed by first bill id only, so this returns null for the other members of an asset group.
     */
    public static BillGroup getAssetGroupByBillId(int billId) {
        if (assetGroupsByBillId == null) {
            reloadCache();
        }
        return assetGroupsByBillId.get(billId);
    }


    /**
     * Returns null for bills that are not a group's first bill. The cache is loaded on first use.
     */
    public static BillGroup getGroupByBillId(int billId) {
        if (groupsByBillId == null) {
            reloadCache();
        }
        return groupsByBillId.get(billId);
    }

    private static BillGroup toLocalGroup(HttpBillGroup httpBillGroup) {
        BillGroup billGroup = new BillGroup();
        billGroup.setAssetGroup(httpBillGroup.isAssetGroup());
        billGroup.setRemark(httpBillGroup.getRemark());
        billGroup.setBillGroupId(httpBillGroup.getBillGroupId());
        billGroup.setCurrency(httpBillGroup.getCurrency());
        billGroup.setChildCategoryId(httpBillGroup.getChildCategoryId());
        billGroup.setParentCategoryId(httpBillGroup.getParentCategoryId());
        billGroup.setBookId(httpBillGroup.getBookId());
        billGroup.setRefundNum(httpBillGroup.getRefundNum());
        billGroup.setReimbursementNum(httpBillGroup.getReimbursementNum());
        billGroup.setFirstBillId(httpBillGroup.getFirstBillId());
        billGroup.setUserId(httpBillGroup.getUserId());
        billGroup.setDiscountNum(httpBillGroup.getDiscountNum());
        billGroup.setTotalNumber(httpBillGroup.getTotalNumber());
        billGroup.setUpdateTime(httpBillGroup.getUpdateTime());

        // 创建Gson实例
        Gson gson = new Gson();
        // With matches() the whole string must be a bare integer such as "12", "-3" or "0"; such
        // values leave the list unset. A JSON array such as "[5,7]" is decoded to [5, 7].
        if (!TextUtils.isEmpty(httpBillGroup.getAssetList()) && !httpBillGroup.getAssetList().matches("^(-?[1-9]\\d*)|0$")) {
            billGroup.setAssetList(Arrays.asList(gson.fromJson(httpBillGroup.getAssetList(), Long[].class)));
        }
        if (!TextUtils.isEmpty(httpBillGroup.getBillList()) && !httpBillGroup.getBillList().matches("^(-?[1-9]\\d*)|0$")) {
            billGroup.setBillList(Arrays.asList(gson.fromJson(httpBillGroup.getBillList(), Integer[].class)));
        }
        if (!TextUtils.isEmpty(httpBillGroup.getTagList()) && !httpBillGroup.getTagList().matches("^(-?[1-9]\\d*)|0$")) {
            billGroup.setTagList(Arrays.asList(gson.fromJson(httpBillGroup.getTagList(), Long[].class)));
        }
        if (!TextUtils.isEmpty(httpBillGroup.getFileList()) && !httpBillGroup.getFileList().matches("^(-?[1-9]\\d*)|0$")) {
            billGroup.setFileList(Arrays.asList(gson.fromJson(httpBillGroup.getFileList(), Long[].class)));
        }
        return billGroup;
    }
    

    /**
     * The condition is appended directly after the userId placeholder, so it must start with its
     * own connector, such as " and ...". Only one argument is bound.
     */
    public static List<BillGroup> queryGroups(String condition) {
        String[] queryWhere = new String[2];
        queryWhere[0] = "userId = ?" + condition;
        queryWhere[1] = MyApplication.getInstance().getCurrentUser().getId() + "";
        return LitePal.where(queryWhere).find(BillGroup.class);
    }


    /**
     * The limit means at most one row, so this returns that row's group looked up by its primary
     * id, or null when the bill is in no group.
     */
    public static BillGroup findGroupContainingBill(int billId) {
        //找组
        Cursor cursor = LitePal.findBySQL("select * from billgroup_billlist where billlist = " + billId + " limit 1");
        BillGroup billGroup = null;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int billGroupId = cursor.getInt(cursor.getColumnIndex("billgroup_id"));
                billGroup = LitePal.find(BillGroup.class, billGroupId);
            } while (cursor.moveToNext());
            // 关闭游标
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return billGroup;
    }


    /**
     * Scoped to the current user. Returns the first match, or null.
     */
    public static BillGroup findGroupByFirstBillId(long bId) {
        String[] findWhere = new String[3];
        findWhere[0] = "userId = ? and firstBillId = ?";
        findWhere[1] = MyApplication.getInstance().getCurrentUser().getId() + "";
        findWhere[2] = bId + "";
        return LitePal.where(findWhere).findFirst(BillGroup.class);
    }


    /**
     * Looks up by the group's own billGroupId rather than the LitePal row id, scoped to the
     * current user.
     */
    public static BillGroup findGroupByBillGroupId(long bId) {
        String[] findWhere = new String[3];
        findWhere[0] = "userId = ? and billGroupId = ?";
        findWhere[1] = MyApplication.getInstance().getCurrentUser().getId() + "";
        findWhere[2] = bId + "";
        return LitePal.where(findWhere).findFirst(BillGroup.class);
    }

    /**
     * 统计账单组的数量
     *
     * @return 账单组数量
     */
    public static int countGroups() {
        String[] findWhere = new String[2];
        findWhere[0] = "userId = ?";
        findWhere[1] = MyApplication.getInstance().getCurrentUser().getId() + "";
        return LitePal.where(findWhere).count(BillGroup.class);
    }
    
    /**
     * 统计当前用户下账单组的数量
     * 
     * @return 账单组数量
     */
    public static int countGroupsOfUser() {
        // Runs the same user-scoped count query as countGroups.
        String[] findWhere = new String[2];
        findWhere[0] = "userId = ?";
        findWhere[1] = MyApplication.getInstance().getCurrentUser().getId() + "";
        return LitePal.where(findWhere).count(BillGroup.class);
    }

    /**
     * 根据账单ID查找其所属的账单组（如果存在）
     * 
     * @param billId 账单ID
     * @return 对应的账单组，如果不存在则返回null
     */
    public static BillGroup findFirstGroupContainingBill(int billId) {
        // The finally block closes the cursor even when the group is returned from inside the try.
        Cursor cursor = null;
        try {
            cursor = LitePal.findBySQL("select billgroup_id from billgroup_billlist where billlist = " + billId + " limit 1");
            if (cursor != null && cursor.moveToFirst()) {
                int billGroupId = cursor.getInt(cursor.getColumnIndex("billgroup_id"));
                return LitePal.find(BillGroup.class, billGroupId);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
    
    /**
     * 将本地BillGroup对象转换为HttpBillGroup对象
     * 
     * @param billGroup 本地BillGroup对象
     * @return HttpBillGroup对象
     */
    public static HttpBillGroup toHttpGroup(BillGroup billGroup) {
        // Mirrors toLocalGroup. Scalar fields are copied one to one, and lists are sent as JSON
        // arrays.
        HttpBillGroup httpBillGroup = new HttpBillGroup();
        
        httpBillGroup.setAssetGroup(billGroup.isAssetGroup());
        httpBillGroup.setRemark(billGroup.getRemark());
        httpBillGroup.setBillGroupId(billGroup.getBillGroupId());
        httpBillGroup.setCurrency(billGroup.getCurrency());
        httpBillGroup.setChildCategoryId(billGroup.getChildCategoryId());
        httpBillGroup.setParentCategoryId(billGroup.getParentCategoryId());
        httpBillGroup.setBookId(billGroup.getBookId());
        httpBillGroup.setRefundNum(billGroup.getRefundNum());
        httpBillGroup.setReimbursementNum(billGroup.getReimbursementNum());
        httpBillGroup.setFirstBillId(billGroup.getFirstBillId());
        httpBillGroup.setUserId(billGroup.getUserId());
        httpBillGroup.setDiscountNum(billGroup.getDiscountNum());
        httpBillGroup.setTotalNumber(billGroup.getTotalNumber());
        httpBillGroup.setUpdateTime(billGroup.getUpdateTime());

        // 创建Gson实例
        Gson gson = new Gson();
        
        // 处理列表类型字段，转换为JSON字符串
        if (billGroup.getAssetList() != null && !billGroup.getAssetList().isEmpty()) {
            httpBillGroup.setAssetList(gson.toJson(billGroup.getAssetList()));
        }

        if (billGroup.getBillList() != null && !billGroup.getBillList().isEmpty()) {
            httpBillGroup.setBillList(gson.toJson(billGroup.getBillList()));
        }

        if (billGroup.getFileList() != null && !billGroup.getFileList().isEmpty()) {
            httpBillGroup.setFileList(gson.toJson(billGroup.getFileList()));
        }

        if (billGroup.getTagList() != null && !billGroup.getTagList().isEmpty()) {
            httpBillGroup.setTagList(gson.toJson(billGroup.getTagList()));
        }
        
        return httpBillGroup;
    }
}
