/*
 * Turns stored reimbursement and refund records into ReimbOrRefund list items. reload rebuilds
 * every book's list from the database. The add, update, remove and refresh methods patch only the
 * list of one bill's book. Bill lookups supply the book id and the fallback remark.
 * getItemsByAsset builds a separate list for one asset without touching the cache, and leaves its
 * time range in minTime and maxTime. The async entry points run on a cached executor through
 * synchronized methods and then post BillChangedEvent. The synchronous public methods post
 * nothing.
 */
package com.welrovel.bill.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Refund;
import com.welrovel.bill.database.entity.Reimbursement;
import com.welrovel.bill.entity.RefundInfo;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.greenrobot.eventbus.EventBus;

import com.welrovel.bill.event.BillChangedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Singleton cache of reimbursement (type 1) and refund (type 2) entries grouped by account book
 * id. The maps are static and are read and written from cached-executor threads; the background
 * tasks and reload are serialized on this instance, while other direct calls run concurrently only
 * at the caller's risk.
 */
public class ReimbOrRefundManager {

    private static ReimbOrRefundManager instance;

    /**
     * Items per book id. A list is sorted only after a call with sort set to true, or at the end
     * of reload.
     */
    public static HashMap<Long, List<ReimbOrRefund>> reimbOrRefundByBook = new HashMap<>();

    /**
     * Earliest item time per book id. A stored 0 means no time has been taken yet, so the next
     * item's time replaces it.
     */
    public static HashMap<Long, Long> earliestTimeByBook = new HashMap<>();

    public static HashMap<String, List<ReimbOrRefund>> reimbOrRefundByKey = new HashMap<>();

    public static ReimbOrRefundManager getInstance() {
        if (instance == null) {
            instance = new ReimbOrRefundManager();
        }
        return instance;
    }

    /**
     * Time range of the last getItemsByAsset result. Both are 0 when that result is empty.
     */
    public long minTime;
    public long maxTime;


    /**
     * 添加退款记录对应的条目
     *
     * @param refund 退款记录
     * @param sort   是否需要排序
     */
    public void addRefundItems(Refund refund, boolean sort) {
        // The bill supplies the book id and the fallback remark. A missing bill or a null info
        // list adds nothing.
        Bill bill = BillDao.findBillByBillId(refund.getBillId());
        if (bill == null || refund.getRefundInfos() == null) {
            return;
        }
        Gson gson = new Gson();
        for (int j = 0; j < refund.getRefundInfos().size(); j++) {
            String refundJson = refund.getRefundInfos().get(j);
            RefundInfo refundInfo = gson.fromJson(refundJson, RefundInfo.class);
            // The raw JSON is passed on as well as the Gson-parsed object, so fields set by
            // fillRefundInfoFromJson are in place before they are copied below.
            RefundRepository.fillRefundInfoFromJson(refundInfo, refundJson);
            ReimbOrRefund reimbOrRefund = new ReimbOrRefund();
            reimbOrRefund.setAssetId(refundInfo.getAssetId());
            reimbOrRefund.setNum(refundInfo.getNumber());
            reimbOrRefund.setCostNum(refundInfo.getCostNum());
            reimbOrRefund.setAssetNum(refundInfo.getAssetNum());
            reimbOrRefund.setTime(refundInfo.getTime());
            reimbOrRefund.setBillId(refund.getBillId());
            reimbOrRefund.setType(ReimbOrRefund.TYPE_REFUND);
            reimbOrRefund.setJsonStr(refundJson);
            reimbOrRefund.setDataId(refund.getRefundId());
            // Remark priority: the refund info's own remark, then the bill remark, then the bill's
            // category string.
            if (!TextUtils.isEmpty(refundInfo.getRemark())) {
                reimbOrRefund.setRemark(refundInfo.getRemark());
            } else if (!TextUtils.isEmpty(bill.getRemark())) {
                reimbOrRefund.setRemark(bill.getRemark());
            } else {
                reimbOrRefund.setRemark(bill.getCategoryString());
            }
            if (reimbOrRefundByBook.containsKey(bill.getBookId())) {
                reimbOrRefundByBook.get(bill.getBookId()).add(reimbOrRefund);
            } else {
                List<ReimbOrRefund> items = new ArrayList<>();
                items.add(reimbOrRefund);
                reimbOrRefundByBook.put(bill.getBookId(), items);
            }

            if (!earliestTimeByBook.containsKey(bill.getBookId())) {
                earliestTimeByBook.put(bill.getBookId(), 0L);
            }
            // Example: the stored 0 is replaced by the first time, say 300. A later item at 200
            // lowers it to 200, and one at 400 leaves it.
            if (earliestTimeByBook.get(bill.getBookId()) == 0 || reimbOrRefund.getTime() < earliestTimeByBook.get(bill.getBookId())) {
                earliestTimeByBook.put(bill.getBookId(), reimbOrRefund.getTime());
            }
        }
        // Sorted once after all infos are added, not once per item.
        if (sort && reimbOrRefundByBook.containsKey(bill.getBookId())) {
            Collections.sort(reimbOrRefundByBook.get(bill.getBookId()));
        }
    }

    /**
     * Runs addRefundAndNotify on a cached executor, so the add is serialized with the other
     * synchronized tasks and is followed by BillChangedEvent.
     */
    public void addRefundAsync(Refund refund) {
        AppExecutors.executeCached(() -> addRefundAndNotify(refund));
    }

    /**
     * 添加报销记录对应的条目
     *
     * @param reimbursement 报销记录
     * @param sort          是否需要排序
     */
    public void addReimbursementItems(Reimbursement reimbursement, boolean sort) {
        // Each reimbursement number is "assetId:amount:time" with an optional fourth remark field,
        // e.g. "5:12.50:T" for asset 5, amount 12.5 and time T.
        Bill bill = BillDao.findBillByBillId(reimbursement.getBillId());
        if (reimbursement.getReimbursementNumbers() == null || bill == null) {
            return;
        }

        for (int j = 0; j < reimbursement.getReimbursementNumbers().size(); j++) {
            String numberData = reimbursement.getReimbursementNumbers().get(j);
            String[] numberDatas = numberData.split(":");
            // Entries with fewer than three fields are skipped. A non-numeric asset id or time
            // makes Long.parseLong throw NumberFormatException out of this method.
            if (numberDatas.length < 3) {
                continue;
            }

            ReimbOrRefund reimbOrRefund = new ReimbOrRefund();
            reimbOrRefund.setAssetId(Long.parseLong(numberDatas[0]));
            reimbOrRefund.setTime(Long.parseLong(numberDatas[2]));
            reimbOrRefund.setJsonStr(numberData);
            reimbOrRefund.setDataId(reimbursement.getReimbursementId());
            // Equality is decided by ReimbOrRefund.equals. A match merges into the existing item,
            // which keeps its first dataId and billId. For example, "5:10:T" followed by an equal
            // "5:2.5:T" gives one item with num 12.5, remark "批量报销" and both bill ids.
            if (reimbOrRefundByBook.containsKey(bill.getBookId()) && reimbOrRefundByBook.get(bill.getBookId()).contains(reimbOrRefund)) {
                // 有相同项，则合并
                ReimbOrRefund item = reimbOrRefundByBook.get(bill.getBookId()).get(reimbOrRefundByBook.get(bill.getBookId()).indexOf(reimbOrRefund));
                // The merge branch ignores any fourth remark field and does not touch the book's
                // earliest time.
                item.setNum(MoneyFormatUtils.roundTo2Decimals(item.getNum() + MoneyFormatUtils.parseDoubleSafe(numberDatas[1])));
                item.setRemark("批量报销");
                item.addBillId(reimbursement.getBillId());
            } else {
                reimbOrRefund.setNum(MoneyFormatUtils.parseDoubleSafe(numberDatas[1]));
                if (!TextUtils.isEmpty(bill.getRemark())) {
                    reimbOrRefund.setRemark(bill.getRemark());
                } else {
                    reimbOrRefund.setRemark(bill.getCategoryString());
                }
                reimbOrRefund.setBillId(reimbursement.getBillId());
                reimbOrRefund.addBillId(reimbursement.getBillId());
                reimbOrRefund.setType(ReimbOrRefund.TYPE_REIMBURSEMENT);
                if (reimbOrRefundByBook.containsKey(bill.getBookId())) {
                    reimbOrRefundByBook.get(bill.getBookId()).add(reimbOrRefund);
                } else {
                    List<ReimbOrRefund> items = new ArrayList<>();
                    items.add(reimbOrRefund);
                    reimbOrRefundByBook.put(bill.getBookId(), items);
                }

                if (!earliestTimeByBook.containsKey(bill.getBookId())) {
                    earliestTimeByBook.put(bill.getBookId(), 0L);
                }

                // A fourth field overrides the remark taken from the bill.
                if (numberDatas.length == 4) {
                    reimbOrRefund.setRemark(numberDatas[3]);
                }

                if (earliestTimeByBook.get(bill.getBookId()) == 0 || reimbOrRefund.getTime() < earliestTimeByBook.get(bill.getBookId())) {
                    earliestTimeByBook.put(bill.getBookId(), reimbOrRefund.getTime());
                }
            }
        }

        if (sort && reimbOrRefundByBook.containsKey(bill.getBookId())) {
            Collections.sort(reimbOrRefundByBook.get(bill.getBookId()));
        }
    }

    /**
     * A batch item can hold equal entries of several reimbursements under the first one's dataId.
     * This takes the given reimbursement's bill out of the item and sums the amount again from the
     * equal entries of the reimbursements left, which then lend the item their id. Returns false
     * when none is left, so the item goes.
     */
    private static boolean keepsOtherReimbursements(ReimbOrRefund item, Reimbursement reimbursement) {
        // The cast matters: the bill ids hold Long values, and a boxed Integer would never be
        // equal to them, so nothing would be removed. removeAll drops every copy of the id.
        item.getBillIds().removeAll(Collections.singleton((long) reimbursement.getBillId()));
        double num = 0;
        // Iterating over a HashSet copy visits each remaining bill once, so duplicate ids do not
        // add the same amount twice.
        for (Long billId : new HashSet<>(item.getBillIds())) {
            Reimbursement other = ReimbursementAction.getByBillId(billId.intValue());
            if (other == null || other.getReimbursementNumbers() == null) {
                continue;
            }
            for (String numberData : other.getReimbursementNumbers()) {
                String[] numberDatas = numberData.split(":");
                // Equal entries are found by comparing the asset id and time text. Example: with
                // asset 5 and time T, a remaining "5:4:T" adds 4, and the item takes that
                // reimbursement's id and bill. The last match seen wins.
                if (numberDatas.length >= 3 && numberDatas[0].equals(item.getAssetId() + "") && numberDatas[2].equals(item.getTime() + "")) {
                    num += MoneyFormatUtils.parseDoubleSafe(numberDatas[1]);
                    item.setDataId(other.getReimbursementId());
                    item.setBillId(billId);
                }
            }
        }
        item.setNum(MoneyFormatUtils.roundTo2Decimals(num));
        // With no bill ids left, num is 0 and false tells the caller to drop the item.
        return !item.getBillIds().isEmpty();
    }

    public void addReimbursementAsync(Reimbursement reimbursement) {
        AppExecutors.executeCached(() -> addReimbursementAndNotify(reimbursement));
    }

    /**
     * Looks only in the list of the bill's current book. Matching items are collected first and
     * removed afterwards, because removing inside the for-each loop would throw
     * ConcurrentModificationException.
     */
    public void removeRefundEntries(Refund refund) {
        Bill bill = BillDao.findBillByBillId(refund.getBillId());
        if (bill == null) {
            return;
        }
        if (reimbOrRefundByBook.containsKey(bill.getBookId())) {
            List<ReimbOrRefund> items = reimbOrRefundByBook.get(bill.getBookId());
            List<ReimbOrRefund> toRemoveItems = new ArrayList<>();
            for (ReimbOrRefund item : items) {
                if (item.getDataId() == refund.getRefundId() && item.getType() == ReimbOrRefund.TYPE_REFUND) {
                    toRemoveItems.add(item);
                }
            }
            items.removeAll(toRemoveItems);
        }
    }

    public void removeReimbursementEntries(Reimbursement reimbursement) {
        Bill bill = BillDao.findBillByBillId(reimbursement.getBillId());
        if (bill == null) {
            return;
        }
        if (reimbOrRefundByBook.containsKey(bill.getBookId())) {
            List<ReimbOrRefund> items = reimbOrRefundByBook.get(bill.getBookId());
            List<ReimbOrRefund> toRemoveItems = new ArrayList<>();
            for (ReimbOrRefund item : items) {
                // keepsOtherReimbursements runs only for items holding this bill, because of
                // short-circuit evaluation. It rewrites the batch items it keeps, so this filter
                // also changes their amount and id.
                if (item.getType() == ReimbOrRefund.TYPE_REIMBURSEMENT
                        && item.getBillIds().contains((long) reimbursement.getBillId()) && !keepsOtherReimbursements(item, reimbursement)) {
                    toRemoveItems.add(item);
                }
            }
            items.removeAll(toRemoveItems);
        }
    }

    /**
     * Removes this refund's items, then rebuilds them from the current refund data, sorted.
     * Nothing happens, and no event is posted, when the book has no list yet.
     */
    private synchronized void updateRefundEntries(Refund refund) {
        Bill bill = BillDao.findBillByBillId(refund.getBillId());
        if (bill == null) {
            return;
        }
        if (reimbOrRefundByBook.containsKey(bill.getBookId())) {
            List<ReimbOrRefund> items = reimbOrRefundByBook.get(bill.getBookId());
            List<ReimbOrRefund> toRemoveItems = new ArrayList<>();
            for (ReimbOrRefund item : items) {
                if (item.getDataId() == refund.getRefundId() && item.getType() == ReimbOrRefund.TYPE_REFUND) {
                    toRemoveItems.add(item);
                }
            }
            items.removeAll(toRemoveItems);
            addRefundItems(refund, true);
            EventBus.getDefault().post(new BillChangedEvent());
        }
    }

    public void updateRefundAsync(Refund refund) {
        AppExecutors.executeCached(() -> updateRefundEntries(refund));
    }

    /**
     * Same remove-then-rebuild steps for a reimbursement. Batch items shared with other
     * reimbursements are recomputed rather than dropped before this bill's entries are added
     * again.
     */
    public synchronized void updateReimbursementEntries(Reimbursement reimbursement) {
        Bill bill = BillDao.findBillByBillId(reimbursement.getBillId());
        if (bill == null) {
            return;
        }
        if (reimbOrRefundByBook.containsKey(bill.getBookId())) {
            List<ReimbOrRefund> items = reimbOrRefundByBook.get(bill.getBookId());
            List<ReimbOrRefund> toRemoveItems = new ArrayList<>();
            for (ReimbOrRefund item : items) {
                if (item.getType() == ReimbOrRefund.TYPE_REIMBURSEMENT
                        && item.getBillIds().contains((long) reimbursement.getBillId()) && !keepsOtherReimbursements(item, reimbursement)) {
                    toRemoveItems.add(item);
                }
            }
            items.removeAll(toRemoveItems);
            addReimbursementItems(reimbursement, true);
            EventBus.getDefault().post(new BillChangedEvent());
        }
    }

    /**
     * Builds a fresh list for one asset straight from the database. All bills are fetched in a
     * single getBillsByIds call. minTime and maxTime are reset first, so they describe only this
     * result.
     */
    public List<ReimbOrRefund> getItemsByAsset(long assetId, boolean isInTime) {
        List<ReimbOrRefund> reimbOrRefunds = new ArrayList<>();
        minTime = 0L;
        maxTime = 0L;
        List<Reimbursement> reimbursements = ReimbursementAction.getByReimbursementNumber(assetId);
        List<Refund> refunds = RefundRepository.findRefundsByAssetId(assetId);
        List<Integer> billIds = new ArrayList<>();
        if (reimbursements != null) {
            for (Reimbursement reimbursement : reimbursements) {
                billIds.add(reimbursement.getBillId());
            }
        }
        if (refunds != null) {
            for (Refund refund : refunds) {
                billIds.add(refund.getBillId());
            }
        }
        HashMap<Integer, Bill> bills = BillDao.getBillsByIds(billIds);
        if (reimbursements != null) {
            for (Reimbursement reimbursement : reimbursements) {
                Bill bill = bills.get(reimbursement.getBillId());
                if (reimbursement.getReimbursementNumbers() == null || bill == null) {
                    continue;
                }
                for (int j = 0; j < reimbursement.getReimbursementNumbers().size(); j++) {
                    String numberData = reimbursement.getReimbursementNumbers().get(j);
                    String[] numberDatas = numberData.split(":");
                    if (numberDatas.length < 3) {
                        continue;
                    }
                    // A non-numeric asset id is skipped here, but the time at index 2 is still
                    // parsed without a guard.
                    try {
                        long aid = Long.parseLong(numberDatas[0]);
                        if (aid != assetId) {
                            continue;
                        }
                    } catch (NumberFormatException e) {
                        continue;
                    }

                    ReimbOrRefund reimbOrRefund = new ReimbOrRefund();
                    reimbOrRefund.setAssetId(Long.parseLong(numberDatas[0]));
                    reimbOrRefund.setTime(Long.parseLong(numberDatas[2]));
                    reimbOrRefund.setJsonStr(numberData);
                    // Merging happens within this result list, using the same equality as the
                    // cache.
                    if (reimbOrRefunds.contains(reimbOrRefund)) {
                        // 有相同项，则合并
                        reimbOrRefund = reimbOrRefunds.get(reimbOrRefunds.indexOf(reimbOrRefund));
                        reimbOrRefund.setNum(MoneyFormatUtils.roundTo2Decimals(reimbOrRefund.getNum() + MoneyFormatUtils.parseDoubleSafe(numberDatas[1])));
                        reimbOrRefund.setRemark("批量报销");
                        reimbOrRefund.addBillId(reimbursement.getBillId());
                    } else {
                        reimbOrRefund.setNum(MoneyFormatUtils.parseDoubleSafe(numberDatas[1]));
                        if (!TextUtils.isEmpty(bill.getRemark())) {
                            reimbOrRefund.setRemark(bill.getRemark());
                        } else {
                            reimbOrRefund.setRemark(bill.getCategoryString());
                        }
                        reimbOrRefund.setBillId(reimbursement.getBillId());
                        reimbOrRefund.addBillId(reimbursement.getBillId());
                        reimbOrRefund.setType(ReimbOrRefund.TYPE_REIMBURSEMENT);
                        reimbOrRefunds.add(reimbOrRefund);
                    }

                    // Unlike the cache path, a fourth field also overwrites the remark of a merged
                    // item, replacing "批量报销".
                    if (numberDatas.length == 4) {
                        reimbOrRefund.setRemark(numberDatas[3]);
                    }

                    // Example: item times 500, 200 and 800 give minTime 200 and maxTime 800. The 0
                    // check lets the first time seed both values.
                    if (minTime == 0 || reimbOrRefund.getTime() < minTime) {
                        minTime = reimbOrRefund.getTime();
                    }

                    if (maxTime == 0 || reimbOrRefund.getTime() > maxTime) {
                        maxTime = reimbOrRefund.getTime();
                    }
                }
            }
        }
        if (refunds != null) {
            Gson gson = new Gson();
            for (Refund refund : refunds) {
                Bill bill = bills.get(refund.getBillId());
                if (bill == null || refund.getRefundInfos() == null) {
                    continue;
                }
                for (int j = 0; j < refund.getRefundInfos().size(); j++) {
                    String refundJson = refund.getRefundInfos().get(j);
                    RefundInfo refundInfo = gson.fromJson(refundJson, RefundInfo.class);
                    RefundRepository.fillRefundInfoFromJson(refundInfo, refundJson);
                    if (refundInfo.getAssetId() != assetId) {
                        continue;
                    }

                    ReimbOrRefund reimbOrRefund = new ReimbOrRefund();
                    reimbOrRefund.setAssetId(refundInfo.getAssetId());
                    reimbOrRefund.setNum(refundInfo.getNumber());
                    reimbOrRefund.setCostNum(refundInfo.getCostNum());
                    reimbOrRefund.setAssetNum(refundInfo.getAssetNum());
                    // With isInTime set, a nonzero inTime replaces the refund time. A zero inTime
                    // falls back to the refund time.
                    if (isInTime) {
                        if (refundInfo.getInTime() != 0) {
                            reimbOrRefund.setTime(refundInfo.getInTime());
                        } else {
                            reimbOrRefund.setTime(refundInfo.getTime());
                        }
                    } else {
                        reimbOrRefund.setTime(refundInfo.getTime());
                    }
                    reimbOrRefund.setBillId(refund.getBillId());
                    reimbOrRefund.setType(ReimbOrRefund.TYPE_REFUND);
                    reimbOrRefund.setJsonStr(refundJson);
                    if (!TextUtils.isEmpty(refundInfo.getRemark())) {
                        reimbOrRefund.setRemark(refundInfo.getRemark());
                    } else if (!TextUtils.isEmpty(bill.getRemark())) {
                        reimbOrRefund.setRemark(bill.getRemark());
                    } else {
                        reimbOrRefund.setRemark(bill.getCategoryString());
                    }
                    reimbOrRefunds.add(reimbOrRefund);

                    if (minTime == 0 || reimbOrRefund.getTime() < minTime) {
                        minTime = reimbOrRefund.getTime();
                    }

                    if (maxTime == 0 || reimbOrRefund.getTime() > maxTime) {
                        maxTime = reimbOrRefund.getTime();
                    }
                }
            }
        }
        // Reimbursements and refunds are appended in two passes, so this sort puts them into one
        // order.
        if (reimbOrRefunds.size() > 0) {
            Collections.sort(reimbOrRefunds);
        }
        return reimbOrRefunds;
    }

    /**
     * Assigns new maps rather than clearing the old ones, so code still holding an old map keeps
     * its old contents. Reimbursements are added before refunds, unsorted, and each list is sorted
     * once at the end.
     */
    private synchronized void reload() {
        reimbOrRefundByBook = new HashMap<>();
        reimbOrRefundByKey = new HashMap<>();
        earliestTimeByBook = new HashMap<>();
        List<Reimbursement> reimbursements = ReimbursementAction.getAll();
        if (reimbursements != null) {
            for (Reimbursement reimbursement : reimbursements) {
                addReimbursementItems(reimbursement, false);
            }
        }
        List<Refund> refunds = RefundRepository.findAllRefunds();
        if (refunds != null) {
            for (Refund refund : refunds) {
                addRefundItems(refund, false);
            }
        }
        // 排序
        for (Map.Entry<Long, List<ReimbOrRefund>> entry : reimbOrRefundByBook.entrySet()) {
            Collections.sort(entry.getValue());
        }
        EventBus.getDefault().post(new BillChangedEvent());
    }

    public void reloadAsync() {
        AppExecutors.executeCached(this::reload);
    }

    /**
     * Runs on the caller's thread without locking and posts no event. oldBookId is used only to
     * remove the old items. The re-add goes to the book found by looking up the bill again, which
     * lets an item move between books.
     */
    public void updateBillEntries(long oldBookId, Bill bill) {
        if (RefundRepository.hasRefundForBill(bill.getBillId())) {
            Refund refund = RefundRepository.findRefundByBillId(bill.getBillId());
            if (refund != null) {
                if (reimbOrRefundByBook.containsKey(oldBookId)) {
                    List<ReimbOrRefund> items = reimbOrRefundByBook.get(oldBookId);
                    List<ReimbOrRefund> toRemoveItems = new ArrayList<>();
                    for (ReimbOrRefund item : items) {
                        if (item.getDataId() == refund.getRefundId() && item.getType() == ReimbOrRefund.TYPE_REFUND) {
                            toRemoveItems.add(item);
                        }
                    }
                    items.removeAll(toRemoveItems);
                }
                addRefundItems(refund, true);
            }
        }
        if (bill.isReimbursement()) {
            Reimbursement reimbursement = ReimbursementAction.getByBillId(bill.getBillId());
            if (reimbursement != null) {
                if (reimbOrRefundByBook.containsKey(oldBookId)) {
                    List<ReimbOrRefund> items = reimbOrRefundByBook.get(oldBookId);
                    List<ReimbOrRefund> toRemoveItems = new ArrayList<>();
                    for (ReimbOrRefund item : items) {
                        if (item.getType() == ReimbOrRefund.TYPE_REIMBURSEMENT
                                && item.getBillIds().contains((long) reimbursement.getBillId()) && !keepsOtherReimbursements(item, reimbursement)) {
                            toRemoveItems.add(item);
                        }
                    }
                    items.removeAll(toRemoveItems);
                }
                addReimbursementItems(reimbursement, true);
            }
        }
    }

    /**
     * Synchronized so it cannot interleave with reload or the other background updates. The event
     * is posted after the list is sorted.
     */
    private synchronized void addRefundAndNotify(Refund refund) {
        addRefundItems(refund, true);
        EventBus.getDefault().post(new BillChangedEvent());
    }

    private synchronized void addReimbursementAndNotify(Reimbursement reimbursement) {
        addReimbursementItems(reimbursement, true);
        EventBus.getDefault().post(new BillChangedEvent());
    }

    /**
     * 在子线程中更新账单对应的退款与报销条目
     *
     * @param bill      账单信息
     * @param oldBookId 原账本 ID
     * @param postEvent 有更新时是否发送刷新事件
     */
    public void refreshBillEntriesAsync(long oldBookId, Bill bill, boolean postEvent) {
        AppExecutors.executeCached(() -> refreshBillEntries(bill, oldBookId, postEvent));
    }

    /**
     * Same steps as updateBillEntries, but serialized on this instance. hasRefund becomes true
     * when a refund or a reimbursement record is found.
     */
    private synchronized void refreshBillEntries(Bill bill, long oldBookId, boolean postEvent) {
        // 更新退款
        boolean hasRefund = false;
        if (RefundRepository.hasRefundForBill(bill.getBillId())) {
            Refund refund = RefundRepository.findRefundByBillId(bill.getBillId());
            if (refund != null) {
                hasRefund = true;
                if (reimbOrRefundByBook.containsKey(oldBookId)) {
                    List<ReimbOrRefund> items = reimbOrRefundByBook.get(oldBookId);
                    List<ReimbOrRefund> toRemoveItems = new ArrayList<>();
                    for (ReimbOrRefund item : items) {
                        if (item.getDataId() == refund.getRefundId() && item.getType() == ReimbOrRefund.TYPE_REFUND) {
                            toRemoveItems.add(item);
                        }
                    }
                    items.removeAll(toRemoveItems);
                }
                addRefundItems(refund, true);
            }
        }
        // 更新报销
        if (bill.isReimbursement()) {
            Reimbursement reimbursement = ReimbursementAction.getByBillId(bill.getBillId());
            if (reimbursement != null) {
                hasRefund = true;
                if (reimbOrRefundByBook.containsKey(oldBookId)) {
                    List<ReimbOrRefund> items = reimbOrRefundByBook.get(oldBookId);
                    List<ReimbOrRefund> toRemoveItems = new ArrayList<>();
                    for (ReimbOrRefund item : items) {
                        if (item.getType() == ReimbOrRefund.TYPE_REIMBURSEMENT
                                && item.getBillIds().contains((long) reimbursement.getBillId()) && !keepsOtherReimbursements(item, reimbursement)) {
                            toRemoveItems.add(item);
                        }
                    }
                    items.removeAll(toRemoveItems);
                }
                addReimbursementItems(reimbursement, true);
            }
        }
        // No event when the bill has neither record or the caller asked for none.
        if (!hasRefund || !postEvent) {
            return;
        }
        EventBus.getDefault().post(new BillChangedEvent());
    }
}
