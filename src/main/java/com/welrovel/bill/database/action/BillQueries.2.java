/*
 * Reads and writes Bill rows through LitePal for the current user and account book, and pushes
 * changed bills to the server. Most queries take their scope from MyApplication's current user and
 * current account book, and split rows by whether parentCategoryId equals 9. The save paths stamp
 * updateTime, save the row, clear the HomeFragment and BillCacheManager day and month caches, and
 * call uploadBill. Bulk upload is a chain. uploadPendingBills reads 100 bills at offset
 * cachedValue and uploadBills sends them. Each response or failure calls uploadNextBatch, until an
 * empty page clears SyncManager's syncing flag and posts DataSyncEvent(false).
 */
package com.welrovel.bill.database.action;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.text.TextUtils;

import com.blankj.utilcode.util.t0_2;
import com.blankj.utilcode.util.y_2;
import com.welrovel.bill.Fragment.HomeFragment;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.entity.BillMember;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HttpBill;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.BillCacheManager;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.manager.SyncManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;

import event.AssetChangeEvent;
import event.BillChangedEvent3;
import event.DataSyncEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import retrofit2.Response;

public class BillQueries {
    public static String accountBookFilter;
    public static String assetFilter;

    // 分批上传账单时的偏移量
    private static int cachedValue;

    /**
     * Resolves the year and month to a bill period through DateUtils and delegates to
     * listMemberCosts, so the period bounds are DateUtils' and not the calendar month's.
     */
    public static List<BillMember> listMemberCostsByMonth(int year, int month, boolean expense) {
        long startTime = DateUtils.getBillPeriodStart(year, month);
        long endTime = DateUtils.getBillPeriodEndWithDay(year, month);
        return listMemberCosts(startTime, endTime, expense);
    }

    /**
     * 获取时间范围内各成员的支出或收入
     */
    @SuppressLint("Range")
    public static List<BillMember> listMemberCosts(long startTime, long endTime, boolean expense) {
        // Scopes the query to the current book's owner and book id. Rows are grouped by
        // fromUserId, not userId, so each member's total covers the bills that member wrote into
        // this book.
        StringBuilder accountFilterSql = new StringBuilder();
        accountFilterSql.append("(userId = ").append(MyApplication.getInstance().getAccountBook().getUserId()).append(" and bookId = ").append(MyApplication.getInstance().getAccountBook().getAccountBookId()).append(") ");

        String sqlStr;
        // Both branches sum abs(cost), so sign is dropped. For example, costs -30 and 20 in one
        // group total 50. Reimbursement rows and rows flagged notIntoTotal are left out. The two
        // branches differ only in taking parentCategoryId 9 rows or all other rows.
        if (expense) {
            sqlStr = String.format("select fromUserId as userId, SUM(abs(cost)) as cost from bill where time >= " + startTime + " and time <= " + endTime + " and parentCategoryId != 9 and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s group by fromUserId", accountFilterSql.toString());
        } else {
            sqlStr = String.format("select fromUserId as userId, SUM(abs(cost)) as cost from bill where time >= " + startTime + " and time <= " + endTime + " and parentCategoryId = 9 and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s group by fromUserId", accountFilterSql.toString());
        }
        y_2.l("sqlStr:"+sqlStr);
        Cursor cursor = LitePal.findBySQL(sqlStr);
        List<BillMember> billMembers = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                double cost = cursor.getDouble(cursor.getColumnIndex("cost"));
                int userId = cursor.getInt(cursor.getColumnIndex("userId"));
                BillMember billMember = new BillMember();
                // A group whose fromUserId is 0 is credited to the current book's owner.
                if (userId == 0) {
                    billMember.setUserId(MyApplication.getInstance().getAccountBook().getUserId());
                } else {
                    billMember.setUserId(userId);
                }
                // The member matching the logged-in user is labelled "我". Any other member's name
                // comes from UserInfoActions.
                if (MyApplication.getInstance().getUser().getId() == billMember.getUserId()) {
                    billMember.setUserName("我");
                } else {
                    billMember.setUserName(UserInfoActions.getUserName(billMember.getUserId()));
                }
                billMember.setCost(cost);
                billMembers.add(billMember);
            } while (cursor.moveToNext());
        }
        // The cursor is closed whether or not it had rows. With no rows the method returns an
        // empty list, never null.
        if (cursor != null) {
            cursor.close();
        }
        return billMembers;
    }

    /**
     * 获取最近一次有资产的记录
     */
    public static Bill findLatestAssetBill(long accountBookId) {
        // Only the assetId column is loaded. "id desc" picks the row with the highest local id
        // among the user's bills in that book that have an asset.
        int userId = MyApplication.getInstance().getUser().getId();
        return LitePal.select("assetId")
                .where("(userId = ? or fromUserId = ?) and bookId = ? and assetId > 0", "" + userId,
                        "" + userId, "" + accountBookId)
                .order("id desc").findFirst(Bill.class);
    }

    /**
     * 按附加条件统计某时间之后的收入
     */
    public static double sumCostSince(long startTime, String userSqlStr) {
        // Scoped to the current book's owner, but it does not filter on bookId. userSqlStr is
        // concatenated directly after the last placeholder, so it must be empty or start with a
        // connector such as " and ".
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        return LitePal.where("(userId = ? or fromUserId = ?) and time >= ? and parentCategoryId = ?"+userSqlStr, ""+userId, ""+userId, ""+startTime, "9")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Counts bills carrying exactly this tag, using the clause built by buildTagFilter. The tag id
     * is narrowed to int before that call.
     */
    public static double sumIncomeByTag(long tagId) {
        int userId = MyApplication.getInstance().getUser().getId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        String sql = "(userId = ? or fromUserId = ?) and bookId = ? and parentCategoryId = ? and (id in (select bill_id from bill_tags where " + buildTagFilter((int) tagId) + "))" + " ";
        return LitePal.where(sql, "" + userId, "" + userId, "" + bookId, "9").sum(Bill.class, "abs(cost)", Double.class);
    }

    /**
     * Widens the tag match to the tag itself plus tags whose parentTagId is this tag, which is one
     * level of children only.
     */
    public static double sumIncomeByTagTree(long tagId) {
        int userId = MyApplication.getInstance().getUser().getId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        String sql = "(userId = ? or fromUserId = ?) and bookId = ? and parentCategoryId = ? and (id in (select bill_id from bill_tags where tags in (select tagId from tag where (tagId = ? or parentTagId = ?)))) ";
        return LitePal.where(sql, "" + userId, "" + userId, "" + bookId, "9", "" + tagId, "" + tagId).sum(Bill.class, "abs(cost)", Double.class);
    }

    /**
     * Same as sumIncomeByTag, but sums the rows whose parentCategoryId is not 9.
     */
    public static double sumExpenseByTag(long tagId) {
        int userId = MyApplication.getInstance().getUser().getId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        String sql = "(userId = ? or fromUserId = ?) and bookId = ? and parentCategoryId != ? and (id in (select bill_id from bill_tags where " + buildTagFilter((int) tagId) + "))" + " ";
        return LitePal.where(sql, "" + userId, "" + userId, "" + bookId, "9").sum(Bill.class, "abs(cost)", Double.class);
    }

    /**
     * Same one-level tag tree as sumIncomeByTagTree, but over rows whose parentCategoryId is not
     * 9.
     */
    public static double sumExpenseByTagTree(long tagId) {
        int userId = MyApplication.getInstance().getUser().getId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        String sql = "(userId = ? or fromUserId = ?) and bookId = ? and parentCategoryId != ? and (id in (select bill_id from bill_tags where tags in (select tagId from tag where (tagId = ? or parentTagId = ?)))) ";
        return LitePal.where(sql, "" + userId, "" + userId, "" + bookId, "9", "" + tagId, "" + tagId).sum(Bill.class, "abs(cost)", Double.class);
    }

    /**
     * Matches one tag exactly, with no child tags. Results are newest first, with id breaking ties
     * for equal times. The true flag asks LitePal to load associations eagerly.
     */
    public static List<Bill> listBillsByTag(long tagId) {
        String sql = "(userId = ? or fromUserId = ?) and bookId = ? and (id in (select bill_id from bill_tags where tags = ?))";
        int userId = MyApplication.getInstance().getUser().getId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where(sql, "" + userId, "" + userId, "" + bookId, "" + tagId)
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * Builds the filter in fragments, so every appended piece must keep its leading " and ". The
     * placeholder arguments passed at the end must match the ? marks in order.
     */
    public static List<Bill> listBillsFiltered(long tagId, long startTime, long endTime, List<AccountBook> sources,
                                               boolean includeSubTags, boolean includeReimburse, boolean includeNotIntoTotalCalculation) {
        StringBuilder filter = new StringBuilder();
        filter.append("time >= ? and time <= ?");

        if (!includeReimburse) {
            filter.append(" and reimbursement = 0");
        }

        if (!includeNotIntoTotalCalculation) {
            filter.append(" and (notIntoTotal is null or notIntoTotal = 0)");
        }

        // sources must be non-empty, because the closing parenthesis is appended only after the
        // last element. With books (1,10) and (2,20) this yields " and ((userId = 1 and bookId =
        // 10) or (userId = 2 and bookId = 20)) ".
        filter.append(" and (");
        for (int i = 0; i < sources.size(); i++) {
            AccountBook accountBook = sources.get(i);
            filter.append("(userId = ");
            filter.append(accountBook.getUserId());
            filter.append(" and bookId = ");
            filter.append(accountBook.getAccountBookId());
            filter.append(")");
            if (i < sources.size() - 1) {
                filter.append(" or ");
            } else {
                filter.append(") ");
            }
        }

        // With sub-tags the tag id is bound twice, once for parenttagid and once for tagid.
        // Neither branch orders the results.
        if (includeSubTags) {
            filter.append(" and (id in (select bill_id from bill_tags where tags in (select tagid from tag where parenttagid = ? or tagid = ?)))");
            return LitePal.where(filter.toString(), "" + startTime, "" + endTime, "" + tagId, "" + tagId)
                    .find(Bill.class, true);
        } else {
            filter.append(" and (id in (select bill_id from bill_tags where tags = ?))");
            return LitePal.where(filter.toString(), "" + startTime, "" + endTime, "" + tagId)
                    .find(Bill.class, true);
        }

    }

    /**
     * The book scope is formatted into the SQL from buildAccountBookFilter, while the time bounds
     * stay as bound arguments. Only parentCategoryId 9 rows that are neither reimbursement nor
     * notIntoTotal are returned, newest first.
     */
    public static List<Bill> listIncomeBillsInRange(long startTime, long endTime) {
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = 9 and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s",
                                BillQueries.buildAccountBookFilter()), "" + startTime, "" + endTime)
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * The same scope and exclusions as listIncomeBillsInRange, but without the category condition,
     * so every category is returned.
     */
    public static List<Bill> listBillsInRangeNoReimburse(long startTime, long endTime) {
        return LitePal.where(String.format("time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s",
                                BillQueries.buildAccountBookFilter()), "" + startTime, "" + endTime)
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * Takes the largest updateTime among rows whose userId matches. Rows the user wrote into other
     * people's books through fromUserId are not included.
     */
    public static long findLatestUpdateTime(int userId) {
        return LitePal.where("userId = ?", "" + userId).max(Bill.class, "updateTime", long.class);
    }

    /**
     * 查询可见账单（包括共享账本）
     */
    public static Bill findVisibleBill(long billId) {
        // Looks up by the billId column, not the local id. When the current user is not the book
        // owner, the owner's bills are matched too, so bills in a shared book are found.
        int userId = MyApplication.getInstance().getUser().getId();
        int bookUserId = MyApplication.getInstance().getAccountBook().getUserId();
        if (userId == bookUserId) {
            return LitePal.where("(userId = ? or fromUserId = ?) and billId = ?", "" + userId, "" + userId, "" + billId).findFirst(Bill.class, true);
        } else {
            return LitePal.where("(userId = ? or fromUserId = ? or userId = ? or fromUserId = ?) and billId = ?",
                    "" + userId, "" + userId, "" + bookUserId, "" + bookUserId, "" + billId).findFirst(Bill.class, true);
        }
    }

    /**
     * Strict lookup on billId and owner userId only, with no fromUserId or book check.
     */
    public static Bill findBillByBillId(int userId, long billId) {
        return LitePal.where("billId = ? and userId = ?", "" + billId, "" + userId).findFirst(Bill.class, true);
    }

    /**
     * Same steps as saveBill, except that it posts no BillChangedEvent3 or AssetChangeEvent.
     */
    public static int saveBillQuietly(Bill bill) {
        // A userId of 0 means the bill belongs to the current book's owner. Writing into another
        // user's book records the current user in fromUserId.
        if (bill.getUserId() == 0) {
            bill.setUserId(MyApplication.getInstance().getAccountBook().getUserId());
        }

        if (bill.getUserId() != MyApplication.getInstance().getUser().getId()) {
            bill.setFromUserId(MyApplication.getInstance().getUser().getId());
        }

        bill.setUpdateTime(System.currentTimeMillis());
        // 资金账户修改
        AssetRepository.applyBillEdit(bill);
        // LitePal leaves the local id at 0 until the first save, so this test must come before
        // bill.save(). Only new bills get a fresh billId.
        boolean isNew = bill.getId() == 0;
        if (isNew) {
            bill.setBillId(generateUniqueBillId());
        }
        AutoTagManager.applyMatchingTags(bill);
        bill.save();

        // Only an existing bill can already belong to a group, so group removal is skipped for new
        // ones.
        if (!isNew) {
            // 根据账单移除周期账单相关的缓存
            BillGroupUtils.removeBillFromGroups(bill, false, true);
        }
        // 更新信用卡资产
        CreditBillManager.getInstance().refreshForBill(bill);

        // 移除缓存
        HomeFragment.billNumberCache.remove(t0_2.Q0(bill.getTime(), "yyyy-MM-dd"));
        // Both caches are keyed on the bill's current time, as the day key from t0_2.Q0 with
        // "yyyy-MM-dd" and as the month.
        BillCacheManager.removeDay(t0_2.Q0(bill.getTime(), "yyyy-MM-dd"));
        BillCacheManager.invalidateMonth(bill.getTime());
        // 更新资产绑定
        CategoryAssetAction.bindAssetToCategory(bill.getParentCategoryId(), bill.getChildCategoryId(), bill.getAssetId());
        uploadBill(bill);
        // Returns the billId, the new one for a new bill, and not the LitePal row id.
        return bill.getBillId();
    }

    /**
     * Normalises ownership, applies the asset change, tags and saves the bill, then refreshes the
     * group, credit card, cache and category-asset state and uploads it. Afterwards it posts
     * BillChangedEvent3 and AssetChangeEvent so listeners reload.
     */
    public static int saveBill(Bill bill) {
        if (bill.getUserId() == 0) {
            bill.setUserId(MyApplication.getInstance().getAccountBook().getUserId());
        }

        if (bill.getUserId() != MyApplication.getInstance().getUser().getId()) {
            bill.setFromUserId(MyApplication.getInstance().getUser().getId());
        }

        bill.setUpdateTime(System.currentTimeMillis());
        // 资金账户修改
        AssetRepository.applyBillEdit(bill);
        // Must be read before bill.save(), which assigns the local id. After the save the test
        // would always be false.
        boolean isNew = bill.getId() == 0;
        if (isNew) {
            bill.setBillId(generateUniqueBillId());
        }
        AutoTagManager.applyMatchingTags(bill);
        bill.save();

        if (!isNew) {
            // 根据账单移除周期账单相关的缓存
            BillGroupUtils.removeBillFromGroups(bill, false, true);
        }
        // 更新信用卡资产
        CreditBillManager.getInstance().refreshForBill(bill);

        // 移除缓存
        HomeFragment.billNumberCache.remove(t0_2.Q0(bill.getTime(), "yyyy-MM-dd"));
        BillCacheManager.removeDay(t0_2.Q0(bill.getTime(), "yyyy-MM-dd"));
        BillCacheManager.invalidateMonth(bill.getTime());
        // 更新资产绑定
        CategoryAssetAction.bindAssetToCategory(bill.getParentCategoryId(), bill.getChildCategoryId(), bill.getAssetId());
        uploadBill(bill);

        EventBus.getDefault().post(new BillChangedEvent3());
        EventBus.getDefault().post(new AssetChangeEvent());
        return bill.getBillId();
    }

    /**
     * Unlike saveBill this does no ownership, asset, tag or group handling, and it posts no
     * events. It only saves, clears caches and uploads.
     */
    public static void updateBill(Bill bill) {
        bill.setUpdateTime(System.currentTimeMillis());
        // A bill without a local id is matched to its stored row through findVisibleBill.
        // assignBaseObjId makes the save update that row instead of inserting one. If no visible
        // row matches, nothing is saved, but the caches are still cleared and the bill is still
        // uploaded.
        if (bill.getId() == 0) {
            Bill saveBill = findVisibleBill(bill.getBillId());
            if (saveBill != null) {
                bill.assignBaseObjId(saveBill.getId());
                bill.save();
            }
        } else {
            bill.save();
        }
        // 移除缓存
        HomeFragment.billNumberCache.remove(t0_2.Q0(bill.getTime(), "yyyy-MM-dd"));
        BillCacheManager.removeDay(t0_2.Q0(bill.getTime(), "yyyy-MM-dd"));
        BillCacheManager.invalidateMonth(bill.getTime());
        // Clears the reimbursement cache, which saveBill does not do.
        BillGroupUtils.resetReimbursementCache();
        uploadBill(bill);
    }

    /**
     * Sets assetId to -1 on each bill, then saves, clears its day and month caches and uploads it
     * one bill at a time. The group cache is reloaded once after the loop rather than once per
     * bill.
     */
    public static void clearAssetForBills(List<Bill> bills) {
        for (Bill b : bills) {
            b.setAssetId(-1L);
            b.setUpdateTime(System.currentTimeMillis());
            b.save();
            // 刷新缓存
            HomeFragment.billNumberCache.remove(t0_2.Q0(b.getTime(), "yyyy-MM-dd"));
            BillCacheManager.removeDay(t0_2.Q0(b.getTime(), "yyyy-MM-dd"));
            BillCacheManager.invalidateMonth(b.getTime());
            // 根据账单移除周期账单相关的缓存
            BillGroupUtils.removeBillFromGroups(b, false, false);
            uploadBill(b);
        }
        BillGroupUtils.reloadCache();
    }

    /**
     * Stores a CurdHistory of type 1 keyed by the billId and scoped to the bill's owner and book.
     * Type 1 with a billId is also the key uploadBills deletes by.
     */
    private static void recordHistory(Bill bill) {
        CurdHistory history = new CurdHistory();
        history.setType(1);
        history.setTypeId(bill.getBillId());
        history.setActionType(0);
        history.setBillUserId(bill.getUserId());
        history.setBillBookId(bill.getBookId());
        CurdHistoryRepository.saveHistory(history);
    }

    /**
     * The request is sent a copy of billList, while the callback keeps the original to compare
     * against the server result.
     */
    private static void uploadBills(List<HttpBill> billList) {
        HttpManager.getInstance().addOrUpdateBillList(new ArrayList<>(billList), new MyCallback<CommonBaseJson<List<HttpBill>>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<List<HttpBill>>> response) {
                // An empty body or a non-zero code still moves on to the next batch, so one bad
                // page does not stop the chain.
                if (response.body() == null || response.body().getCode() != 0) {
                    uploadNextBatch();
                    return;
                }

                // The history updates run on the cached executor, off the callback thread.
                // uploadNextBatch is called at the end of that task, so the next page starts only
                // after this page's history is written.
                AppExecutors.executeCached(() -> {
                    List<HttpBill> resultList = response.body().getResult();
                    if (resultList != null && resultList.size() > 0) {
                        for (HttpBill r : resultList) {
                            recordRemoteHistory(r);
                        }
                    }

                    // Any sent bill that the server did not return, tested with contains on the
                    // result list, has its type 1 history removed by billId. Returned bills
                    // instead go through recordRemoteHistory.
                    for (HttpBill b : billList) {
                        if (resultList != null && resultList.contains(b)) {
                            continue;
                        }
                        CurdHistoryRepository.deleteHistoryByTypeId(1, b.getBillId());
                    }
                    uploadNextBatch();
                });
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure also advances the chain. cachedValue has already moved past
                // this page, so those bills are not resent in the same pass.
                uploadNextBatch();
            }
        });
    }

    static void uploadNextBatch() {
        uploadPendingBills();
    }

    /**
     * Pages through the current user's own bills, matched on userId only, 100 at a time with no
     * ordering. For example, 250 bills give pages at offsets 0, 100 and 200, and the read at 250
     * is empty and ends the sync.
     */
    private static void uploadPendingBills() {
        List<Bill> bills = LitePal.where("userId = ?", "" + MyApplication.getInstance().getUser().getId())
                .limit(100)
                .offset(cachedValue)
                .find(Bill.class, true);
        if (!bills.isEmpty()) {
            List<HttpBill> httpBillList = new ArrayList<>();
            for (Bill b : bills) {
                HttpBill httpBill = toHttpBill(b);
                httpBillList.add(httpBill);
                cachedValue++;
            }
            uploadBills(httpBillList);
            return;
        }

        // 数据上传完成
        SyncManager.getInstance().syncing = false;
        EventBus.getDefault().post(new DataSyncEvent(false));
    }

    /**
     * Returns at once. updateAssetBills runs later on the cached executor.
     */
    public static void postUpdateLater(long assetId) {
        AppExecutors.executeCached(() -> updateAssetBills(assetId));
    }

    /**
     * Returns at once. updateCategoryBills runs later on the cached executor with the given parent
     * and child category ids.
     */
    public static void postUpdateAsync(int parentId, int childId) {
        AppExecutors.executeCached(() -> updateCategoryBills(parentId, childId));
    }

    // 查询报销差额账单
    public static Bill findReimburseDiffBill(boolean isIncome) {
        // Finds the newest bill of this user whose remark is exactly "报销差额", on the
        // parentCategoryId 9 side or the other side. Only the two category columns are loaded, for
        // reuse when such a bill is created again.
        int userId = MyApplication.getInstance().getUser().getId();
        if (isIncome) {
            return LitePal.select("parentCategoryId", "childCategoryId").where("(userId = ? or fromUserId = ?) and remark = ? and parentCategoryId = ?",
                            "" + userId, "" + userId, "报销差额", "9")
                    .order("time desc,id desc")
                    .findFirst(Bill.class, true);
        } else {
            return LitePal.select("parentCategoryId", "childCategoryId").where("(userId = ? or fromUserId = ?) and remark = ? and parentCategoryId != ?",
                            "" + userId, "" + userId, "报销差额", "9")
                    .order("time desc,id desc")
                    .findFirst(Bill.class, true);
        }
    }

    // 查询退款差额账单
    public static Bill findRefundDiffBill(boolean isIncome) {
        // Same lookup as findReimburseDiffBill, but for the remark "退款差额".
        int userId = MyApplication.getInstance().getUser().getId();
        if (isIncome) {
            return LitePal.select("parentCategoryId", "childCategoryId").where("(userId = ? or fromUserId = ?) and remark = ? and parentCategoryId = ?",
                            "" + userId, "" + userId, "退款差额", "9")
                    .order("time desc,id desc")
                    .findFirst(Bill.class, true);
        } else {
            return LitePal.select("parentCategoryId", "childCategoryId").where("(userId = ? or fromUserId = ?) and remark = ? and parentCategoryId != ?",
                            "" + userId, "" + userId, "退款差额", "9")
                    .order("time desc,id desc")
                    .findFirst(Bill.class, true);
        }
    }

    /**
     * Sums over the whole book for its owner, with no time bound. Unlike sumExpenseForBook it does
     * not filter on reimbursement.
     */
    public static double sumIncomeForBook(AccountBook accountBook) {
        return LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0)", ""+accountBook.getUserId(), "" + accountBook.getAccountBookId(), "9")
                .sum(Bill.class, "abs(cost)", Double.class);
    }
    /**
     * Excludes reimbursement and notIntoTotal rows. userId is matched strictly, so bills other
     * members wrote into the book are not counted.
     */
    public static double sumExpenseForBook(AccountBook accountBook) {
        return LitePal.where("userId = ? and bookId = ? and parentCategoryId != ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)", ""+accountBook.getUserId(), "" + accountBook.getAccountBookId(), "9")
                .sum(Bill.class, "abs(cost)", Double.class);
    }

    /**
     * Takes the user and book explicitly instead of reading MyApplication. userId is matched
     * strictly, without fromUserId.
     */
    public static double sumExpenseInBook(long startTime, long endTime, long bookId, int userId) {
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId != ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)",
                ""+startTime, ""+endTime, ""+userId, ""+bookId, "9")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * filter is appended after "reimbursement = 0", so it must be empty or start with " and ". No
     * bookId or notIntoTotal condition is applied unless filter supplies one.
     */
    public static double sumExpenseWithFilter(long startTime, String filter) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        return LitePal.where("(userId = ? or fromUserId = ?) and time >= ? and parentCategoryId != ? and reimbursement = 0"+filter, ""+userId, ""+userId, ""+startTime, "9")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Covers the single day that contains timestamp, from DateUtils' truncated day start to its
     * end of day.
     */
    public static List<Bill> listBillsForBookInRange(long timestamp, long bookId, int userId) {
        // orphanBillIds is placed raw inside "not in (...)", so when it is non-empty it must be a
        // valid comma-separated list. The empty check keeps "not in ()" out of the SQL.
        if (TextUtils.isEmpty(BillGroupUtils.orphanBillIds)) {
            return LitePal.where(" userId = ? and bookId = ? and time >= ? and time <= ?",
                    ""+userId, ""+bookId, ""+ DateUtils.getTruncatedDayStart(timestamp), ""+DateUtils.getEndOfDay(timestamp))
                    .order("time desc,id desc")
                    .find(Bill.class, true);
        } else {
            return LitePal.where(" userId = ? and bookId = ? and time >= ? and time <= ?" + " and billId not in (" + BillGroupUtils.orphanBillIds + ")",
                            ""+userId, ""+bookId, ""+DateUtils.getTruncatedDayStart(timestamp), ""+DateUtils.getEndOfDay(timestamp))
                    .order("time desc,id desc")
                    .find(Bill.class, true);
        }
    }

    /**
     * Sums abs(discountNumber) instead of cost, over parentCategoryId 9 rows within the
     * buildAccountBookFilter scope. Reimbursement and notIntoTotal are not checked.
     */
    public static double sumDiscountBetween(long startTime, long endTime) {
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = ? and %s", BillQueries.buildAccountBookFilter()),
                        "" + startTime, "" + endTime, "9")
                .sum(Bill.class, "abs(discountNumber)", double.class);
    }

    /**
     * The same sum as sumExpenseInBook, with the user and book taken from the current account
     * book.
     */
    public static double sumExpenseBetween(long startTime, long endTime) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId != ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)",
                "" + startTime, "" + endTime,
                ""+ userId, ""+bookId, "9")
                .sum(Bill.class, "abs(cost)", double.class);
    }
}
