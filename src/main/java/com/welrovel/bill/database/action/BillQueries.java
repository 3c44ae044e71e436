/*
 * Builds LitePal queries over the local Bill table for sums, lists and search, and turns a Bill
 * into an HttpBill for upload. Most queries scope to the current account book's user and book
 * taken from MyApplication. They also repeat the exclusion of reimbursed and notIntoTotal rows,
 * and they total abs(cost) so positive and negative amounts never cancel. Parent category id 9 is
 * handled apart throughout: some sums exclude it, others add only it. saveBill is the write path:
 * it persists the bill, evicts day and month caches, updates reimbursement groups, calls
 * uploadBill and then posts BillChangedEvent3.
 */
package com.welrovel.bill.database.action;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.welrovel.bill.Fragment.HomeFragment;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.database.entity.Refund;
import com.welrovel.bill.database.entity.Reimbursement;
import com.welrovel.bill.entity.BillShareInfo;
import com.welrovel.bill.http.entity.HttpBill;
import com.welrovel.bill.manager.BillCacheManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import event.BillChangedEvent3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class BillQueries {
    private static int counter;

    public static Bill findBillByIdAndUser(long billId, int userId) {
        // Eager find, so associated records load with the bill; the user check stops a billId in
        // another user's data from matching.
        return LitePal.where("billId = ? and userId = ?", "" + billId, "" + userId).findFirst(Bill.class, true);
    }

    /**
     * Sums abs(cost) between DateUtils' start-of-day and day-end of the given time, over the books
     * chosen by buildAccountBookFilter. It leaves out parent category 9, reimbursed rows and rows
     * flagged notIntoTotal; a null flag counts as counted. For example, costs of -20 and -5.5 in
     * range give 25.5.
     */
    public static double sumMonthExpense(long monthStartTime) {
        return LitePal.where(
                String.format("time >= ? and time <= ? and parentCategoryId != ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s",
                        buildAccountBookFilter()),
                "" + DateUtils.getStartOfDayOf(monthStartTime),
                "" + DateUtils.getDayEndTime(monthStartTime),
                "9"
        ).sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * withParentCategory true sums every category except 9, and false sums only category 9. An
     * empty tag filter returns 0 before any query runs.
     */
    public static double sumTagExpense(int tagId, long startTime, long endTime, boolean withParentCategory) {
        String userId = String.valueOf(MyApplication.getInstance().getAccountBook().getUserId());
        String bookId = String.valueOf(MyApplication.getInstance().getAccountBook().getAccountBookId());
        String tagCondition = buildTagFilter(tagId);
        if (TextUtils.isEmpty(tagCondition)) {
            return 0;
        }
        StringBuilder selection = new StringBuilder();
        selection.append("userId = ? and bookId = ?");
        if (withParentCategory) {
            selection.append(" and parentCategoryId != ?");
        } else {
            selection.append(" and parentCategoryId = ?");
        }
        // The tag filter text is spliced in without placeholders, so the five bound values must
        // stay in clause order: user, book, category 9, start, end. A ? inside the filter would
        // shift them.
        selection.append(" and (id in (select bill_id from bill_tags where ").append(tagCondition).append("))");
        selection.append(" and time >= ? and time <= ?");
        selection.append(" and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)");
        return LitePal.where(
                selection.toString(),
                userId, bookId, "9", String.valueOf(startTime), String.valueOf(endTime)
        ).sum(Bill.class, "abs(cost)", double.class);
    }

    public static long findEarliestBillTimeByUser(int userId) {
        // Smallest time among all of the user's bills, across every book.
        return LitePal.where("userId = ?", "" + userId).min(Bill.class, "time", long.class);
    }

    /**
     * Re-stamps updateTime with the current clock and passes each bill to uploadBill. This covers
     * every bill of the signed-in user in the given parent category, skipping book 1. A null query
     * result ends the method with nothing sent.
     */
    private static void touchBillsOfParentCategory(int parentCategoryId) {
        List<Bill> bills = LitePal.where(
                "parentCategoryId = ? and userId = ? and bookId != 1",
                "" + parentCategoryId,
                "" + MyApplication.getInstance().getUser().getId()
        ).find(Bill.class, true);
        if (bills == null) {
            return;
        }
        for (Bill bill : bills) {
            bill.setUpdateTime(System.currentTimeMillis());
            uploadBill(bill);
        }
    }

    /**
     * Uses the signed-in user from getUser, not the account book's user as the tag and category
     * sums do.
     */
    public static List<Bill> findBillsOfBook(long bookId) {
        return LitePal.where(
                "userId = ? and bookId = ?",
                "" + MyApplication.getInstance().getUser().getId(),
                "" + bookId
        ).find(Bill.class, true);
    }

    /**
     * Adds two sums for category 9 since startTime. The first covers bills owned by the user with
     * fromUserId 0 or sent from this user, narrowed by getAssetExclusionClause. The second covers
     * the user's bills with assetId 0 whose remark is exactly one of the two fixed remark strings.
     */
    public static double sumAdjustmentDiffs(long startTime) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        return LitePal.where(
                "((userId = ? and fromUserId = 0) or fromUserId = ?) and time >= ? and parentCategoryId = ?" + getAssetExclusionClause(),
                "" + userId,
                "" + userId,
                "" + startTime,
                "9"
        ).sum(Bill.class, "abs(cost)", double.class)
                + LitePal.where(
                "userId = ? and time >= ? and parentCategoryId = ? and assetId = 0 and (remark = ? or remark = ?)",
                "" + userId,
                "" + startTime,
                "9",
                "报销差额",
                "退款差额"
        ).sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Same tag, time and exclusion filter as sumTagExpense but with no category condition,
     * returning bills newest first with id as tie-breaker.
     */
    public static List<Bill> findBillsByTag(int tagId, long startTime, long endTime) {
        String userId = String.valueOf(MyApplication.getInstance().getAccountBook().getUserId());
        String bookId = String.valueOf(MyApplication.getInstance().getAccountBook().getAccountBookId());
        String tagCondition = buildTagFilter(tagId);
        StringBuilder selection = new StringBuilder();
        selection.append("userId = ? and bookId = ?");
        selection.append(" and (id in (select bill_id from bill_tags where ").append(tagCondition).append("))");
        selection.append(" and time >= ? and time <= ?");
        selection.append(" and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)");
        return LitePal.where(
                selection.toString(),
                userId, bookId, String.valueOf(startTime), String.valueOf(endTime)
        ).order("time desc,id desc").find(Bill.class, true);
    }

    /**
     * Earliest time among counted, non-reimbursed bills in the books chosen by
     * buildAccountBookFilter.
     */
    public static long findEarliestNonReimbursedBillTime() {
        return LitePal.where("reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter())
                .min(Bill.class, "time", long.class);
    }

    /**
     * Reports which fields of any bill in the user's account books contain the search text, as a
     * map from a fixed integer key to true. A key is present only when at least one bill matched.
     * Each field is probed by a separate findFirst selecting only billId, so rows are never
     * scanned in Java.
     */
    public static HashMap<Integer, Boolean> searchBillIds(String search) {
        HashMap<Integer, Boolean> result = new HashMap<>();

        // Inlines every account book as a (userId, bookId) literal pair joined by or. For books
        // (1,2) and (1,5) it yields ((userId = 1 and bookId = 2) or (userId = 1 and bookId = 5)).
        StringBuilder condition = new StringBuilder("(");
        List<AccountBook> accountBookList = AccountBookRepository.getAccountBookList(true);
        for (int i = 0; i < accountBookList.size(); i++) {
            AccountBook accountBook = accountBookList.get(i);
            condition.append("(")
                    .append("userId = ").append(accountBook.getUserId())
                    .append(" and bookId = ").append(accountBook.getAccountBookId())
                    .append(")");
            if (i < accountBookList.size() - 1) {
                condition.append(" or ");
            } else {
                condition.append(") ");
            }
        }

        // Remark and billShareInfo are matched in one probe, so text held in the share JSON, such
        // as a category or asset name, also sets key 7.
        Bill bill = LitePal.select("billId").where(condition + " and (remark like ? or billShareInfo like ?)", "%" + search + "%", "%" + search + "%").findFirst(Bill.class);
        if (bill != null) {
            LogUtils.l("sss", search, "contain remark");
            result.put(7, true);
        }
        bill = LitePal.select("billId").where(condition + " and (totalAddress like ? or poiAddress like ?)", "%" + search + "%", "%" + search + "%").findFirst(Bill.class);
        if (bill != null) {
            LogUtils.l("sss", search, "contain totalAddress");
            result.put(3, true);
        }
        // Pad single-digit month and day so the text matches strftime's zero-padded output
        StringBuilder tempSearch = new StringBuilder(search);
        // For 2024年3月, 年 is at index 4 and 月 at index 6, a gap of 2, so a 0 goes in after 年,
        // giving 2024年03月. A two-digit month leaves a gap of 3 and is kept.
        if (search.contains("年") && search.contains("月")) {
            int indexM = tempSearch.indexOf("年");
            int indexY = tempSearch.indexOf("月");
            if (indexY - indexM == 2) {
                tempSearch = tempSearch.insert(indexM + 1, "0");
            }
        }
        // Works on the already padded text, so both fixes can apply to one search; 3月5日 becomes
        // 3月05日.
        if (search.contains("月") && search.contains("日")) {
            int indexM = tempSearch.indexOf("月");
            int indexY = tempSearch.indexOf("日");
            if (indexY - indexM == 2) {
                tempSearch = tempSearch.insert(indexM + 1, "0");
            }
        }
        // substr keeps the first 10 digits of the stored millisecond time, which for a 13-digit
        // value is whole seconds, so unixepoch can convert it. The local date is then matched as
        // text.
        bill = LitePal.select("billId").where(condition + " and strftime('%Y年%m月%d日', datetime(substr(time, 1, 10), 'unixepoch', 'localtime')) like ?", "%" + tempSearch + "%").findFirst(Bill.class);
        if (bill != null) {
            LogUtils.l("sss", search, "contain time");
            result.put(5, true);
        }
        bill = LitePal.select("billId").where(condition + " and strftime('%Y年%m月%d日', datetime(substr(recordtime, 1, 10), 'unixepoch', 'localtime')) like ?", "%" + tempSearch + "%").findFirst(Bill.class);
        if (bill != null) {
            LogUtils.l("sss", search, "contain recordTime");
            result.put(4, true);
        }

        // Category names are matched only among the signed-in user's parent and child categories.
        // Any bill referencing a matching id then counts.
        bill = LitePal.select("billId").where(
                condition + " and (parentCategoryId in (select categoryId from parentcategory where userid = ? and categoryname like ?) or childCategoryId in (select categoryId from childcategory where userid = ? and categoryname like ?))",
                MyApplication.getInstance().getUser().getId() + "",
                "%" + search + "%",
                MyApplication.getInstance().getUser().getId() + "",
                "%" + search + "%"
        ).findFirst(Bill.class);
        if (bill != null) {
            LogUtils.l("sss", search, "contain type");
            result.put(6, true);
        }
        // Hash signs are removed and the text trimmed, so #food and food find the same tags.
        bill = LitePal.select("billId").where(
                condition + " and id in (select bill_id from bill_tags where tags in (select tagid from tag where tagname like ?) )",
                "%" + search.replace("#", "").trim() + "%"
        ).findFirst(Bill.class);
        if (bill != null) {
            LogUtils.l("sss", search, "contain tag");
            result.put(2, true);
        }
        // Amounts match within 0.005 on either cost or discountNumber, ignoring sign, so searching
        // 12.5 finds a cost of -12.50. Only when no bill matches are reimbursement and refund
        // amounts tried, by exact equality and without the account book filter.
        if (MoneyFormatUtils.isNumeric(search)) {
            double searchDouble = MoneyFormatUtils.parseDoubleSafe(search);
            bill = LitePal.select("billId").where(condition + " " +
                            "and (" +
                            "abs(abs(cost) - ?) < 0.005 " +
                            "or " +
                            "abs(abs(discountNumber) - ?) < 0.005" +
                            ")",
                    Math.abs(searchDouble) + "",
                    Math.abs(searchDouble) + ""
            ).findFirst(Bill.class);
            if (bill != null) {
                LogUtils.l("sss", search, "contain num");
                result.put(8, true);
            } else {
                Reimbursement reimbursement = LitePal.select("billId").where("reimbursementNum = ?", Math.abs(searchDouble) + "").findFirst(Reimbursement.class);
                if (reimbursement != null) {
                    result.put(8, true);
                } else {
                    Refund refund = LitePal.select("billId").where("refundNum = ?", Math.abs(searchDouble) + "").findFirst(Refund.class);
                    if (refund != null) {
                        result.put(8, true);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Bound values are always the two times first, then the category ids. Account book pairs are
     * inlined as literals, and an empty list adds no book condition at all. With a child category
     * both ids must match. Without one, containIncome keeps every bill of the parent; otherwise
     * only bills with childCategoryId 0 or -1 are kept.
     */
    public static List<Bill> findBillsByCategory(ParentCategory parentCategory, ChildCategory childCategory, long startTime, long endTime, List<AccountBook> accountBooks, boolean containIncome, boolean containReimbursement, boolean containNotIntoTotal) {
        StringBuilder selection = new StringBuilder();
        selection.append("time >= ? and time <= ?");
        if (!containReimbursement) {
            selection.append(" and reimbursement = 0");
        }
        if (!containNotIntoTotal) {
            selection.append(" and (notIntoTotal is null or notIntoTotal = 0)");
        }
        if (!accountBooks.isEmpty()) {
            selection.append(" and (");
        }
        for (int i = 0; i < accountBooks.size(); i++) {
            AccountBook accountBook = accountBooks.get(i);
            selection.append("(")
                    .append("userId = ").append(accountBook.getUserId())
                    .append(" and bookId = ").append(accountBook.getAccountBookId())
                    .append(")");
            if (i < accountBooks.size() - 1) {
                selection.append(" or ");
            } else {
                selection.append(") ");
            }
        }
        List<Bill> billList;
        if (childCategory != null) {
            selection.append(" and parentCategoryId = ? and childCategoryId = ?");
            billList = LitePal.where(
                    selection.toString(),
                    "" + startTime, "" + endTime, "" + parentCategory.getCategoryId(), "" + childCategory.getCategoryId()
            ).find(Bill.class, true);
        } else {
            if (containIncome) {
                selection.append(" and parentCategoryId = ?");
            } else {
                selection.append(" and parentCategoryId = ? and (childCategoryId = 0 or childCategoryId = -1)");
            }
            billList = LitePal.where(
                    selection.toString(),
                    "" + startTime, "" + endTime, "" + parentCategory.getCategoryId()
            ).find(Bill.class, true);
        }
        return billList;
    }

    /**
     * Totals category 9 for the current book in the range. Unlike most sums here, reimbursed rows
     * are not excluded, only notIntoTotal ones.
     */
    public static double sumFixedCategoryCost(long startTime, long endTime) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0)", "" + startTime, "" + endTime, "" + userId, "" + bookId, "9").sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Sums one parent and child pair for the current book in the range, leaving out reimbursed and
     * notIntoTotal rows.
     */
    public static double sumChildCategoryCost(int parentCategoryId, int childCategoryId, long startTime, long endTime) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId = ? and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)", "" + startTime, "" + endTime, "" + userId, "" + bookId, "" + parentCategoryId, "" + childCategoryId).sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Copies the stored fields one by one and adds billShareInfo. This is a JSON object of display
     * names resolved now from ChildCategoryManager, AssetRepository and TagRepository, so the
     * receiver gets names as well as ids. One Gson instance serialises the tag id list, the tag
     * names, the file list and the share info.
     */
    public static HttpBill toHttpBill(Bill bill) {
        Gson gson = new Gson();
        HttpBill httpBill = new HttpBill();
        httpBill.setBillId(bill.getBillId());
        httpBill.setBillType(bill.getBillType());
        httpBill.setBookId(bill.getBookId());
        httpBill.setChildCategoryId(bill.getChildCategoryId());
        httpBill.setCost(bill.getCost());
        httpBill.setParentCategoryId(bill.getParentCategoryId());
        httpBill.setPoiAddress(bill.getPoiAddress());
        httpBill.setInAssetTime(bill.getInAssetTime());
        httpBill.setRecordTime(bill.getRecordTime());
        httpBill.setRemark(bill.getRemark());
        if (bill.getTags() != null) {
            httpBill.setTags(gson.toJson(bill.getTags()));
        }
        httpBill.setTime(bill.getTime());
        httpBill.setTotalAddress(bill.getTotalAddress());
        httpBill.setUpdateTime(bill.getUpdateTime());
        httpBill.setUserId(bill.getUserId());
        httpBill.setAssetId(bill.getAssetId());
        httpBill.setReimbursement(bill.isReimbursement());
        httpBill.setReimbursementEnd(bill.isReimbursementEnd());
        httpBill.setFromUserId(bill.getFromUserId());
        httpBill.setCurrencyInfo(bill.getCurrencyInfo());
        httpBill.setCurrencyAssetNumber(bill.getCurrencyAssetNumber());
        httpBill.setDiscountNumber(bill.getDiscountNumber());
        httpBill.setCurrencyDiscountNumber(bill.getCurrencyDiscountNumber());
        BillShareInfo shareInfo = new BillShareInfo();
        shareInfo.setParentCategoryName(MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()));
        if (ChildCategoryManager.nameById.containsKey(bill.getChildCategoryId())) {
            shareInfo.setChildCategoryName(ChildCategoryManager.nameById.get(bill.getChildCategoryId()));
        }
        if (AssetRepository.getAssetNameMap().containsKey(bill.getAssetId())) {
            shareInfo.setAssetName(AssetRepository.getAssetNameMap().get(bill.getAssetId()));
        }
        // Tag ids whose name lookup is empty are dropped. If none remain, tags stays unset rather
        // than becoming an empty JSON list.
        if (bill.getTags() != null && bill.getTags().size() > 0) {
            List<String> tags = new ArrayList<>();
            for (Long tagId : bill.getTags()) {
                String tagName = TagRepository.getTagName(tagId);
                if (!TextUtils.isEmpty(tagName)) {
                    tags.add(tagName);
                }
            }
            if (!tags.isEmpty()) {
                shareInfo.setTags(gson.toJson(tags));
            }
        }
        // Only files with a non-empty remote path are listed. With none, files stays unset.
        if (BillFileAction.containsBillId(bill.getBillId())) {
            List<BillFile> fileList = BillFileAction.findByBillId(bill.getBillId());
            if (fileList != null && !fileList.isEmpty()) {
                List<String> files = new ArrayList<>();
                for (BillFile billFile : fileList) {
                    if (!TextUtils.isEmpty(billFile.getRemotePath())) {
                        files.add(billFile.getRemotePath());
                    }
                }
                if (!files.isEmpty()) {
                    shareInfo.setFiles(gson.toJson(files));
                }
            }
        }
        httpBill.setBillShareInfo(gson.toJson(shareInfo));
        httpBill.setNotIntoTotal(bill.isNotIntoTotal());
        httpBill.setNotIntoBudget(bill.isNotIntoBudget());
        return httpBill;
    }

    /**
     * Stamps updateTime before writing, so both the stored row and the upload carry the new time.
     * With id 0, the existing row is found by billId through findVisibleBill and its id assigned,
     * so save updates that row. If no row is found, nothing is written, but the cache, group,
     * upload and event steps still run.
     */
    public static void saveBill(Bill bill, boolean isClearReimbursement) {
        bill.setUpdateTime(System.currentTimeMillis());
        if (bill.getId() == 0) {
            Bill oldBill = findVisibleBill(bill.getBillId());
            if (oldBill != null) {
                bill.assignBaseObjId(oldBill.getId());
                bill.save();
            }
        } else {
            bill.save();
        }
        // Both caches are keyed by the bill's day as yyyy-MM-dd. A bill timed on 2024-03-05 evicts
        // that day here and its month on the next line.
        HomeFragment.billNumberCache.remove(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        BillCacheManager.removeDay(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        BillCacheManager.invalidateMonth(bill.getTime());
        // With isClearReimbursement the bill is removed from its groups; otherwise only the
        // reimbursement cache is reset.
        if (isClearReimbursement) {
            BillGroupUtils.removeBillFromGroups(bill, false, true);
        } else {
            BillGroupUtils.resetReimbursementCache();
        }
        uploadBill(bill);
        // Posted last, after the caches are cleared, so listeners that reload read the saved
        // state.
        EventBus.getDefault().post(new BillChangedEvent3());
    }

    /**
     * childCategoryId 0 returns every bill of the parent; otherwise the pair is matched exactly.
     */
    public static List<Bill> findBillsByCategoryPair(int parentCategoryId, int childCategoryId) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        if (childCategoryId == 0) {
            return LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)", "" + userId, "" + bookId, "" + parentCategoryId)
                    .order("time desc,id desc")
                    .find(Bill.class, true);
        }
        List<Bill> bills = LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)", "" + userId, "" + bookId, "" + parentCategoryId, "" + childCategoryId)
                .order("time desc,id desc")
                .find(Bill.class, true);
        // For category 9, bills of each child id linked in idsByParentChild are appended. Each
        // batch is sorted on its own, so the list is time-ordered only within a batch.
        if (parentCategoryId == 9 && ChildCategoryManager.idsByParentChild.containsKey(childCategoryId)) {
            List<Integer> syncChildIds = ChildCategoryManager.idsByParentChild.get(childCategoryId);
            if (syncChildIds != null) {
                for (int cId : syncChildIds) {
                    bills.addAll(LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)", "" + userId, "" + bookId, "9", "" + cId)
                            .order("time desc,id desc")
                            .find(Bill.class, true));
                }
            }
        }
        return bills;
    }

    /**
     * Same query as sumFixedCategoryCost, with the book and user passed in instead of read from
     * the current account book.
     */
    public static double sumCategoryCost(long startTime, long endTime, long bookId, int userId) {
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0)",
                "" + startTime, "" + endTime, "" + userId, "" + bookId, "9").sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Counterpart of sumAdjustmentDiffs for every category except 9. The first sum also drops
     * reimbursed rows and applies getAssetExclusionClause. The second adds the user's bills with
     * assetId 0 carrying one of the two fixed remark strings.
     */
    public static double sumOtherCategoryCost(long startTime) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        return LitePal.where(
                "((userId = ? and fromUserId = 0) or fromUserId = ?) and time >= ? and parentCategoryId != ? and reimbursement = 0" + getAssetExclusionClause(),
                "" + userId,
                "" + userId,
                "" + startTime,
                "9"
        ).sum(Bill.class, "abs(cost)", double.class)
                + LitePal.where(
                "userId = ? and time >= ? and parentCategoryId != ? and assetId = 0 and (remark = ? or remark = ?)",
                "" + userId,
                "" + startTime,
                "9",
                "报销差额",
                "退款差额"
        ).sum(Bill.class, "abs(cost)", double.class);
    }

}
