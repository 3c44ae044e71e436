package com.welrovel.bill.manager;

import android.text.TextUtils;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.Cycle;
import com.welrovel.bill.database.entity.ModuleBill;
import com.welrovel.bill.database.entity.Reimbursement;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.BillWeek;
import com.welrovel.bill.entity.ExcelBean;
import com.welrovel.bill.entity.ImportBill;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.recognize.BillRecognizeResult;
import com.welrovel.bill.recognize.RecognizeManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.litepal.LitePal;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;

/**
 * Income and expense totals of the current or a given account book, and the shared ways of turning
 * recognised, imported, module and recurring entries into saved bills.
 * Totals: income is parent category 9, expense every other category without reimbursed bills; both
 * leave out notIntoTotal bills and add up abs(cost). Months are 0 to 11 and mean bill periods.
 */
public class BillAmountManager {

    /** Parent category of income. */
    private static final int INCOME = 9;

    private static AccountBook currentBook() {
        return MyApplication.getInstance().getAccountBook();
    }

    private static BillAmount bookAmount(long start, long end, long bookId, int userId) {
        String range = "time >= ? and time <= ? and userId = ? and bookId = ? and (notIntoTotal is null or notIntoTotal = 0) and ";
        double income = LitePal.where(range + "parentCategoryId = ?", start + "", end + "", userId + "", bookId + "", INCOME + "")
                .sum(Bill.class, "abs(cost)", double.class);
        double pay = LitePal.where(range + "parentCategoryId != ? and reimbursement = 0", start + "", end + "", userId + "", bookId + "", INCOME + "")
                .sum(Bill.class, "abs(cost)", double.class);
        return new BillAmount(pay, income);
    }

    private static BillAmount bookAmount(long start, long end, AccountBook book) {
        return bookAmount(start, end, book.getAccountBookId(), book.getUserId());
    }

    public static BillAmount getBillAmount(long startTime, long endTime) {
        return bookAmount(startTime, endTime, currentBook());
    }

    /** Totals of the bills one member recorded in the current book. */
    public static BillAmount getAmountInRange(long startTime, long endTime, int userId) {
        String where = "time >= ? and time <= ? and bookId = ? and ((userId = ? and (fromUserId = 0 or fromUserId is null)) or fromUserId = ?)"
                + " and (notIntoTotal is null or notIntoTotal = 0) and ";
        String bookId = currentBook().getAccountBookId() + "";
        double income = LitePal.where(where + "parentCategoryId = ?", startTime + "", endTime + "", bookId, userId + "", userId + "", INCOME + "")
                .sum(Bill.class, "abs(cost)", double.class);
        double pay = LitePal.where(where + "parentCategoryId != ? and reimbursement = 0", startTime + "", endTime + "", bookId, userId + "", userId + "", INCOME + "")
                .sum(Bill.class, "abs(cost)", double.class);
        return new BillAmount(pay, income);
    }

    public static BillAmount getDayAmount(long time) {
        return bookAmount(DateUtils.getStartOfDayOf(time), DateUtils.getDayEndTime(time), currentBook());
    }

    public static BillAmount getWeekAmount(long time) {
        return bookAmount(DateUtils.getWeekStart(time), DateUtils.getWeekEnd(time), currentBook());
    }

    public static BillAmount getMonthAmount(int year, int month) {
        return bookAmount(DateUtils.getBillPeriodStart(year, month), DateUtils.getBillPeriodEndWithDay(year, month), currentBook());
    }

    public static BillAmount getYearAmount(int year) {
        return bookAmount(DateUtils.getStartOfYear(year), DateUtils.getEndOfYear(year), currentBook());
    }

    public static BillAmount getTotalAmount() {
        return bookAmount(0, Long.MAX_VALUE, currentBook());
    }

    public static BillAmount getBookDayAmount(long time, long bookId, int userId) {
        return bookAmount(DateUtils.getStartOfDayOf(time), DateUtils.getDayEndTime(time), bookId, userId);
    }

    public static BillAmount getBookWeekAmount(long time, long bookId, int userId) {
        return bookAmount(DateUtils.getWeekStart(time), DateUtils.getWeekEnd(time), bookId, userId);
    }

    public static BillAmount getBookMonthAmount(int year, int month, long bookId, int userId) {
        return bookAmount(DateUtils.getBillPeriodStart(year, month), DateUtils.getBillPeriodEndWithDay(year, month), bookId, userId);
    }

    public static BillAmount getBookYearAmount(int year, long bookId, int userId) {
        return bookAmount(DateUtils.getStartOfYear(year), DateUtils.getEndOfYear(year), bookId, userId);
    }

    /** All-time totals of a book of the current user. */
    public static BillAmount getBookTotalAmount(long bookId) {
        return bookAmount(0, Long.MAX_VALUE, bookId, MyApplication.getInstance().getCurrentUser().getId());
    }

    /**
     * Day totals of today and the days before it, keyed by weekday (1 Sunday to 7 Saturday).
     */
    public static HashMap<Integer, BillWeek> getWeekBillMap(int daysBefore, AccountBook accountBook) {
        AccountBook book = accountBook == null ? currentBook() : accountBook;
        HashMap<Integer, BillWeek> map = new HashMap<>();
        long now = System.currentTimeMillis();
        for (int i = 0; i <= daysBefore && i < 7; i++) {
            long day = DateUtils.shiftDays(now, -i);
            BillAmount amount = bookAmount(DateUtils.getStartOfDayOf(day), DateUtils.getDayEndTime(day), book);
            BillWeek billWeek = new BillWeek();
            billWeek.setDay(DateUtils.getDayOfWeek(day));
            billWeek.setPay(amount.getPay());
            billWeek.setIncome(amount.getIncome());
            map.put(billWeek.getDay(), billWeek);
        }
        return map;
    }

    /** The asset with this name or short name, visible in the book (any of the user's when bookId is 0). */
    public static Asset matchAsset(String name, long bookId) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (Asset asset : assetsOf(bookId)) {
            if (name.equals(asset.getAssetName()) || name.equals(asset.getSimpleName())) {
                return asset;
            }
        }
        return null;
    }

    /**
     * The asset named in text. With containedFirst an asset whose name or short name appears in
     * text wins (the longest such name); otherwise, or when none appears, the asset whose name is
     * most similar to text, if the similarity reaches threshold.
     */
    public static Asset fuzzyMatchAsset(String text, long bookId, boolean containedFirst, double threshold) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        List<Asset> assets = assetsOf(bookId);
        if (containedFirst) {
            Asset best = null;
            int bestLength = 0;
            for (Asset asset : assets) {
                for (String name : new String[]{asset.getAssetName(), asset.getSimpleName()}) {
                    if (!TextUtils.isEmpty(name) && text.contains(name) && name.length() > bestLength) {
                        best = asset;
                        bestLength = name.length();
                    }
                }
            }
            if (best != null) {
                return best;
            }
        }
        Asset best = null;
        double bestSimilarity = threshold;
        for (Asset asset : assets) {
            if (TextUtils.isEmpty(asset.getAssetName())) {
                continue;
            }
            double similarity = MoneyFormatUtils.cosineSimilarity(text, asset.getAssetName());
            if (similarity >= bestSimilarity) {
                best = asset;
                bestSimilarity = similarity;
            }
        }
        return best;
    }

    private static List<Asset> assetsOf(long bookId) {
        List<Asset> assets = bookId > 0 ? AssetRepository.listVisibleNormalAssetsOfBook(bookId) : AssetRepository.listVisibleNormalAssets();
        return assets == null ? new ArrayList<>() : assets;
    }

    /**
     * Recognises the category named or described in text and hands its parent and child ids to
     * callback (child 0 when only the parent is known); "other" (99, -1) when none is found.
     */
    public static void matchCategory(String text, long time, BiConsumer<Integer, Integer> callback) {
        if (TextUtils.isEmpty(text) || callback == null) {
            return;
        }
        BillRecognizeResult result = RecognizeManager.getInstance().reload(currentBook().getAccountBookId()).parseBillAt(text, time);
        if (result == null || result.getParentCategory() == null) {
            callback.accept(CategoryDefaults.OTHER_CATEGORY_ID, -1);
            return;
        }
        callback.accept(result.getParentCategory().getCategoryId(),
                result.getChildCategory() == null ? 0 : result.getChildCategory().getCategoryId());
    }

    /**
     * Saves a recognised bill. assetId -1 (or 0) leaves it without an asset; a reimbursement asset
     * marks an expense for reimbursement; a null book means the current one. Returns the bill id.
     */
    public static int addBill(BillInfo billInfo, long time, long assetId, Asset reimbursementAsset, List<Long> tagIds, AccountBook accountBook, int billType) {
        AccountBook book = accountBook == null ? currentBook() : accountBook;
        Bill bill = new Bill();
        bill.setTime(time);
        bill.setRecordTime(System.currentTimeMillis());
        bill.setBillType(billType);
        bill.setCost(Math.abs(MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber())));
        bill.setRemark(billInfo.getRemark() == null ? "" : billInfo.getRemark());
        int parentId = billInfo.getParentCategoryId();
        int childId = billInfo.getChildCategoryId();
        if (parentId <= 0 && !TextUtils.isEmpty(billInfo.getType())) {
            // The type reads "parent" or "parent-child".
            String[] names = billInfo.getType().split("-", 2);
            parentId = billInfo.isIncome() ? INCOME : ParentCategoryActions.getCategoryIdByName(names[0]);
            String childName = names.length > 1 ? names[1] : billInfo.isIncome() ? names[0] : null;
            childId = childName == null ? 0 : ChildCategoryHelper.findCategoryIdByName(parentId, childName);
        } else if (parentId <= 0 && billInfo.isIncome()) {
            parentId = INCOME;
        }
        bill.setParentCategoryId(parentId);
        bill.setChildCategoryId(Math.max(childId, 0));
        bill.setDiscountNumber(billInfo.getDiscountNumber());
        bill.setNotIntoBudget(billInfo.isNotIntoBudget());
        bill.setNotIntoTotal(billInfo.isNotIntoTotal());
        if (assetId > 0) {
            bill.setAssetId(assetId);
        }
        bill.setTags(tagIds == null ? new ArrayList<>() : new ArrayList<>(tagIds));
        boolean reimburse = parentId != INCOME && reimbursementAsset != null && reimbursementAsset.getAssetId() != -1;
        bill.setReimbursement(reimburse);
        bill.setBookId(book.getAccountBookId());
        bill.setUserId(book.getUserId());
        bill.setPoiAddress(LocationManager2.getInstance().getFeatureName());
        bill.setTotalAddress(LocationManager2.getInstance().getAddress());
        int billId = BillDao.saveBill(bill);
        if (reimburse) {
            Reimbursement reimbursement = new Reimbursement();
            reimbursement.setAssetId(reimbursementAsset.getAssetId());
            reimbursement.setBillId(billId);
            ReimbursementAction.addReimbursement(reimbursement, false);
        }
        return billId;
    }

    /** addBill with tags given by name (created when new), as a quick-entry bill. */
    public static int saveBillInfo(BillInfo billInfo, List<String> tagNames, long time, long assetId, Asset reimbursementAsset, AccountBook accountBook) {
        List<Long> tagIds = new ArrayList<>();
        if (tagNames != null) {
            for (String tagName : tagNames) {
                tagIds.add(TagRepository.getOrCreateTagId(tagName));
            }
        }
        return addBill(billInfo, time, assetId, reimbursementAsset, tagIds, accountBook, 1);
    }

    /** Saves the bill a bill module (template) describes, now. Returns the bill id. */
    public static int addBillByModule(ModuleBill moduleBill) {
        Bill bill = templateBill(moduleBill.getParentCategoryId(), moduleBill.getChildCategoryId(), moduleBill.getCost(),
                moduleBill.getRemark(), moduleBill.getAssetId(), moduleBill.getBookId(), moduleBill.getTags(),
                moduleBill.isNotIntoBudget(), moduleBill.isNotIntoTotal(), System.currentTimeMillis());
        return saveTemplateBill(bill, moduleBill.getReimbursementId());
    }

    /** Saves one occurrence of a recurring bill at time. Returns the bill id. */
    public static int addCycleBill(Cycle cycle, long time) {
        Bill bill = templateBill(cycle.getParentCategoryId(), cycle.getChildCategoryId(), cycle.getCost(),
                cycle.getRemark(), cycle.getAssetId(), cycle.getBookId(), cycle.getTags(),
                cycle.isNotIntoBudget(), cycle.isNotIntoTotal(), time);
        return saveTemplateBill(bill, cycle.getReimbursementId());
    }

    private static Bill templateBill(int parentId, int childId, double cost, String remark, long assetId, long bookId,
                                     List<Long> tags, boolean notIntoBudget, boolean notIntoTotal, long time) {
        Bill bill = new Bill();
        bill.setTime(time);
        bill.setRecordTime(System.currentTimeMillis());
        bill.setBillType(1);
        bill.setParentCategoryId(parentId);
        bill.setChildCategoryId(childId);
        bill.setCost(Math.abs(cost));
        bill.setRemark(remark == null ? "" : remark);
        if (assetId > 0 && AssetRepository.findAssetById(assetId) != null) {
            bill.setAssetId(assetId);
        }
        AccountBook book = bookId > 0 ? AccountBookRepository.findAccessibleAccountBook(bookId) : null;
        if (book == null) {
            book = currentBook();
        }
        bill.setBookId(book.getAccountBookId());
        bill.setUserId(book.getUserId());
        bill.setTags(tags == null ? new ArrayList<>() : new ArrayList<>(tags));
        bill.setNotIntoBudget(notIntoBudget);
        bill.setNotIntoTotal(notIntoTotal);
        return bill;
    }

    private static int saveTemplateBill(Bill bill, long reimbursementAssetId) {
        boolean reimburse = bill.getParentCategoryId() != INCOME && reimbursementAssetId > 0;
        bill.setReimbursement(reimburse);
        int billId = BillDao.saveBill(bill);
        if (reimburse) {
            Reimbursement reimbursement = new Reimbursement();
            reimbursement.setAssetId(reimbursementAssetId);
            reimbursement.setBillId(billId);
            ReimbursementAction.addReimbursement(reimbursement, false);
        }
        return billId;
    }

    /**
     * Saves an imported row. With hasDetail the row's own category ids are used where set, else
     * the category is looked up by name ("收入" as parent type means income) and created when
     * missing, as the category editor adds one. The asset is looked up by name only when assets
     * exist (withAsset). Returns the bill id.
     */
    public static Integer importBill(ImportBill importBill, boolean hasDetail, boolean withAsset) {
        Bill bill = new Bill();
        bill.setTime(importBill.getTime() > 0 ? importBill.getTime() : System.currentTimeMillis());
        bill.setRecordTime(System.currentTimeMillis());
        bill.setBillType(1);
        bill.setCost(Math.abs(MoneyFormatUtils.parseDoubleSafe(importBill.getNum())));
        bill.setRemark(importBill.getRemark() == null ? "" : importBill.getRemark());
        int parentId = hasDetail ? importBill.getParentId() : -1;
        int childId = hasDetail ? importBill.getChildId() : -1;
        if (parentId < 0) {
            parentId = "收入".equals(importBill.getParentType()) ? INCOME : ParentCategoryActions.getCategoryIdByName(importBill.getParentType());
            if (parentId == 0) {
                parentId = ParentCategoryActions.createCategory(importBill.getParentType()).getCategoryId();
            }
            childId = TextUtils.isEmpty(importBill.getChildType()) ? 0 : ChildCategoryHelper.findCategoryIdByName(parentId, importBill.getChildType());
            if (childId == 0 && !TextUtils.isEmpty(importBill.getChildType())) {
                childId = ChildCategoryHelper.createDefaultChildCategory(parentId, importBill.getChildType()).getCategoryId();
            }
        }
        bill.setParentCategoryId(parentId);
        bill.setChildCategoryId(Math.max(childId, 0));
        bill.setDiscountNumber(importBill.getDiscountNumber());
        bill.setPoiAddress(importBill.getAddress());
        if (withAsset && !TextUtils.isEmpty(importBill.getAssetName())) {
            Asset asset = AssetRepository.findNormalAssetByName(importBill.getAssetName());
            if (asset != null) {
                bill.setAssetId(asset.getAssetId());
            }
        }
        AccountBook book = TextUtils.isEmpty(importBill.getBookName()) ? null : AccountBookRepository.findAccountBookByName(importBill.getBookName());
        if (book == null) {
            book = currentBook();
        }
        bill.setBookId(book.getAccountBookId());
        bill.setUserId(book.getUserId());
        List<Long> tagIds = new ArrayList<>();
        if (!TextUtils.isEmpty(importBill.getTags())) {
            for (String tagName : importBill.getTags().split("[,，]")) {
                if (!tagName.trim().isEmpty()) {
                    tagIds.add(TagRepository.getOrCreateTagId(tagName.trim()));
                }
            }
        }
        bill.setTags(tagIds);
        return BillDao.saveBillQuietly(bill);
    }

    /**
     * Export rows of the books' bills between startTime and endTime (both -1: all time), newest
     * first; a null book list means the current book.
     */
    public static List<ExcelBean> queryBills(long startTime, long endTime, List<AccountBook> books) {
        List<AccountBook> bookList = books == null || books.isEmpty() ? java.util.Collections.singletonList(currentBook()) : books;
        List<Bill> bills = new ArrayList<>();
        for (AccountBook book : bookList) {
            if (startTime == -1 && endTime == -1) {
                bills.addAll(LitePal.where("userId = ? and bookId = ?", book.getUserId() + "", book.getAccountBookId() + "")
                        .order("time desc").find(Bill.class, true));
            } else {
                bills.addAll(LitePal.where("userId = ? and bookId = ? and time >= ? and time <= ?", book.getUserId() + "",
                                book.getAccountBookId() + "", startTime + "", endTime + "")
                        .order("time desc").find(Bill.class, true));
            }
        }
        StatisticsAction.sortMixedList(bills);
        return toExcelBeans(bills);
    }

    /** One export row per bill (the reverse of what the bill import reads). */
    public static List<ExcelBean> toExcelBeans(List<Bill> bills) {
        List<ExcelBean> beans = new ArrayList<>();
        if (bills == null) {
            return beans;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        HashMap<Long, String> assetNames = AssetRepository.getAssetNameMap();
        for (Bill bill : bills) {
            ExcelBean bean = new ExcelBean();
            boolean income = bill.getParentCategoryId() == INCOME;
            bean.setDate(format.format(new Date(bill.getTime())));
            bean.setType(income ? "收入" : "支出");
            bean.setCost(MoneyFormatUtils.formatMoneyCompact(Math.abs(bill.getCost())));
            bean.setParentType(income ? "收入" : ParentCategoryActions.categoryNames.get(bill.getParentCategoryId()));
            bean.setChildType(ChildCategoryHelper.nameById.get(bill.getChildCategoryId()));
            bean.setRemark(bill.getRemark());
            bean.setAssetName(assetNames.get(bill.getAssetId()));
            bean.setBookName(AccountBookRepository.bookNames.get(bill.getUserId() + "" + bill.getBookId()));
            if (bill.isReimbursement()) {
                Reimbursement reimbursement = ReimbursementAction.getByBillId(bill.getBillId());
                if (reimbursement != null) {
                    bean.setReimbursementName(assetNames.get(reimbursement.getAssetId()));
                }
                bean.setReimbursementNum(bill.isReimbursementEnd() ? "已报销" : "待报销");
            }
            List<String> tagNames = new ArrayList<>();
            if (bill.getTags() != null) {
                for (Long tagId : bill.getTags()) {
                    String tagName = TagRepository.getTagName(tagId);
                    if (!TextUtils.isEmpty(tagName)) {
                        tagNames.add(tagName);
                    }
                }
            }
            bean.setTags(TextUtils.join(",", tagNames));
            bean.setAddress(bill.getPoiAddress());
            bean.setCurrencyInfo(bill.getCurrencyInfo());
            if (bill.getDiscountNumber() != 0) {
                bean.setDiscountNum(MoneyFormatUtils.formatMoneyCompact(bill.getDiscountNumber()));
            }
            if (BillFileAction.containsBillId(bill.getBillId())) {
                for (BillFile billFile : BillFileAction.findByBillId(bill.getBillId())) {
                    if (TextUtils.isEmpty(billFile.getLocalPath()) || !new File(billFile.getLocalPath()).exists()) {
                        continue;
                    }
                    if (TextUtils.isEmpty(bean.getFileOneLocal())) {
                        bean.setFileOneLocal(billFile.getLocalPath());
                    } else if (TextUtils.isEmpty(bean.getFileTwoLocal())) {
                        bean.setFileTwoLocal(billFile.getLocalPath());
                    } else if (TextUtils.isEmpty(bean.getFileThreeLocal())) {
                        bean.setFileThreeLocal(billFile.getLocalPath());
                    } else if (TextUtils.isEmpty(bean.getFileFourLocal())) {
                        bean.setFileFourLocal(billFile.getLocalPath());
                    } else if (TextUtils.isEmpty(bean.getFileFiveLocal())) {
                        bean.setFileFiveLocal(billFile.getLocalPath());
                    }
                }
            }
            beans.add(bean);
        }
        return beans;
    }
}
