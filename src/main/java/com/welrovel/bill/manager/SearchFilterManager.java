/*
 * Drives a search filter panel inside a RelativeLayout and turns the user's choices into an SQL
 * where clause. The panel state is a date range, an amount range, remark and address text, and
 * chip lists held in adapters (books, assets, reimbursement accounts, categories, tags, members),
 * plus one optional "other" option. Choice dialogs hand their results back to setter callbacks,
 * and each setter rebuilds its adapter's list. resetFilter writes defaults and then restoreCache
 * overlays the last state saved to the disk cache, so the panel reopens as it was left.
 * buildFilterInfo saves that state, builds the clause, and runs it against bills or, for transfer,
 * lending and investment options, against their own DAOs, returning a FilterInfo.
 */
package com.welrovel.bill.manager;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.DateSettingActivity;
import com.welrovel.bill.adapter.SearchFilterAdapter;
import com.welrovel.bill.adapter.SearchFilterAdapter2;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.database.entity.UserInfo;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.EditTagDialog;
import com.welrovel.bill.dialog.SearchChoiceCategoryDialog;
import com.welrovel.bill.dialog.bottomDialog.AccountBookChoiceDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetChoiceDialog;
import com.welrovel.bill.dialog.bottomDialog.MemberChoiceDialog;
import com.welrovel.bill.dialog.bottomDialog.MultiAssetChoiceDialog;
import com.welrovel.bill.entity.FilterInfo;
import com.welrovel.bill.entity.SearchCache;
import com.welrovel.bill.entity.SearchCategory;
import com.welrovel.bill.entity.SearchFilter;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import com.welrovel.bill.event.DateRangeEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 搜索过滤条件
 */
public class SearchFilterManager {

    /**
     * Lower amount bound as typed text. It only takes part in the cache and the SQL when it is
     * non-empty and MoneyFormatUtils.isNumeric accepts it; otherwise it is ignored rather than
     * rejected.
     */
    @BindView(R.id.min_num)
    EditText minNumView;

    /**
     * Upper amount bound, under the same rule as minNumView: non-numeric text is ignored rather
     * than rejected.
     */
    @BindView(R.id.max_num)
    EditText maxNumView;

    /**
     * Remark search text. buildFilterInfo splits it on single spaces and ORs the pieces as
     * keywords.
     */
    @BindView(R.id.remark)
    EditText remark;

    /**
     * Address search text, matched as a substring against both totalAddress and poiAddress.
     */
    @BindView(R.id.address)
    EditText address;

    /**
     * Chip list of selected account books. It is never left empty by resetFilter, because the
     * active book is added by default.
     */
    @BindView(R.id.book_list)
    RecyclerView bookList;

    @BindView(R.id.asset_list)
    RecyclerView assetList;

    @BindView(R.id.type_list)
    RecyclerView typeList;

    @BindView(R.id.member_list)
    RecyclerView memberList;

    @BindView(R.id.tag_list)
    RecyclerView tagList;

    @BindView(R.id.reimbursement_list)
    RecyclerView reimbursementList;

    @BindView(R.id.other_list)
    RecyclerView otherList;

    /**
     * Shows startTime as yyyy-MM-dd, or empty text when no start date is set.
     */
    @BindView(R.id.start_data)
    TextView startData;

    @BindView(R.id.end_data)
    TextView endData;

    /**
     * Clear button for the date range. It is made visible whenever at least one of the two bounds
     * is set and hidden when both are unset.
     */
    @BindView(R.id.data_clear)
    TextView dataClear;

    /**
     * Shown by restoreCache when a cached amount bound exists.
     */
    @BindView(R.id.num_clear)
    TextView numClear;

    /**
     * Panel root that ButterKnife binds against and that receives the bottom navigation-bar
     * padding.
     */
    RelativeLayout rootLayout;

    /**
     * Host activity, used to launch DateSettingActivity and as the owner of the fragment manager
     * for every dialog.
     */
    private AppCompatActivity activity;

    /**
     * 开始日期
     */
    private long startTime = -1;
    /**
     * 结束日期
     */
    private long endTime = -1;

    /**
     * Each adapter's getData() list is the single source of truth for its chip group.
     * buildFilterInfo reads these lists directly, and they are stored unchanged in the
     * SearchCache.
     */
    private SearchFilterAdapter bookAdapter;
    private SearchFilterAdapter assetAdapter;
    private SearchFilterAdapter reimbursementAdapter;
    private SearchFilterAdapter typeAdapter;
    private SearchFilterAdapter tagAdapter;
    private SearchFilterAdapter memberAdapter;
    /**
     * Single-choice adapter for the "other" options. Its selected name is null or empty when no
     * option is chosen, and every option check in buildFilterInfo compares against the literal
     * strings set in resetFilter.
     */
    private SearchFilterAdapter2 otherAdapter;

    /**
     * Optional callback fired by the confirm button. It is null until setConfirmListener is
     * called, and confirm then does nothing.
     */
    private ConfirmListener confirmListener;

    /**
     * Where clause from the last bill search, copied to the clipboard on a long press of the data
     * title. The early-return branches of buildFilterInfo do not update it.
     */
    private String filterSql;

    public SearchFilterManager(AppCompatActivity activity, RelativeLayout rootLayout) {
        this.rootLayout = rootLayout;
        this.activity = activity;
        // Binding must happen before any view field is used below, or the @BindView fields are
        // still null.
        ButterKnife.bind(this, rootLayout);

        // The inset listener is only installed on API 35 and above; older versions keep the
        // layout's own padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (view, insets) -> applyWindowInsets(rootLayout, view, insets));
        }

        // Every chip list uses a wrapping row Flexbox layout, so chips flow onto new lines instead
        // of scrolling.
        bookList.setLayoutManager(new FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP));
        assetList.setLayoutManager(new FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP));
        reimbursementList.setLayoutManager(new FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP));
        typeList.setLayoutManager(new FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP));
        tagList.setLayoutManager(new FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP));
        memberList.setLayoutManager(new FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP));
        otherList.setLayoutManager(new FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP));

        // The adapters must exist before resetFilter runs, since it calls setNewData on each of
        // them.
        bookAdapter = new SearchFilterAdapter(new ArrayList<>());
        assetAdapter = new SearchFilterAdapter(new ArrayList<>());
        reimbursementAdapter = new SearchFilterAdapter(new ArrayList<>());
        typeAdapter = new SearchFilterAdapter(new ArrayList<>());
        tagAdapter = new SearchFilterAdapter(new ArrayList<>());
        memberAdapter = new SearchFilterAdapter(new ArrayList<>());
        otherAdapter = new SearchFilterAdapter2(new ArrayList<>());
        bookList.setAdapter(bookAdapter);
        assetList.setAdapter(assetAdapter);
        reimbursementList.setAdapter(reimbursementAdapter);
        typeList.setAdapter(typeAdapter);
        tagList.setAdapter(tagAdapter);
        memberList.setAdapter(memberAdapter);
        otherList.setAdapter(otherAdapter);

        // Fills the defaults and then restores the cached state, so a freshly created manager
        // shows the previous search.
        resetFilter();
    }

    // 合账账单中备注或总金额符合条件的账单
    private Set<Integer> collectGroupDisplayIds(List<Bill> bills, String remarkText, String minNum, String maxNum) {
        // Mirrors the billgroup subqueries in buildFilterInfo on the Java side, so the caller can
        // tell which returned bills matched through their group rather than their own fields. It
        // returns an empty set when there are no bills or no usable remark or amount criterion.
        Set<Integer> groupDisplayIds = new HashSet<>();
        if (bills == null || bills.isEmpty()) {
            return groupDisplayIds;
        }
        // Uses the same validity rule as the SQL: an amount bound counts only when it is non-empty
        // and numeric.
        boolean hasRemark = !TextUtils.isEmpty(remarkText);
        boolean hasMin = !TextUtils.isEmpty(minNum) && MoneyFormatUtils.isNumeric(minNum);
        boolean hasMax = !TextUtils.isEmpty(maxNum) && MoneyFormatUtils.isNumeric(maxNum);
        if (!hasRemark && !hasMin && !hasMax) {
            return groupDisplayIds;
        }
        // Splitting on one space can yield empty keywords when the text contains double spaces;
        // these are skipped inside the loop.
        String[] remarkKeywords = hasRemark ? remarkText.split(" ") : null;
        double min = hasMin ? MoneyFormatUtils.parseDoubleSafe(minNum) : 0;
        double max = hasMax ? MoneyFormatUtils.parseDoubleSafe(maxNum) : 0;

        for (Bill bill : bills) {
            // Bills that are not in a group, or whose group cannot be loaded, can never be added.
            if (bill == null || !BillGroupUtils.isBillGrouped(bill.getBillId())) {
                continue;
            }
            BillGroup group = BillGroupUtils.getGroupByBillId(bill.getBillId());
            if (group == null) {
                continue;
            }
            boolean match = false;
            // The remark matches when the group remark contains any keyword. Example: text "taxi
            // lunch" matches a group remark "airport taxi".
            if (hasRemark) {
                if (!TextUtils.isEmpty(group.getRemark())) {
                    for (String keyword : remarkKeywords) {
                        if (!TextUtils.isEmpty(keyword) && group.getRemark().contains(keyword)) {
                            match = true;
                            break;
                        }
                    }
                }
            }
            // The amount is checked only when the remark did not already match, and the group
            // total is compared by absolute value. Example: min 10, max 50, total -30 gives abs
            // 30, which is in range, so the bill ID is added.
            if (!match && (hasMin || hasMax)) {
                double totalNumber = Math.abs(group.getTotalNumber());
                if ((!hasMin || totalNumber >= min) && (!hasMax || totalNumber <= max)) {
                    match = true;
                }
            }
            if (match) {
                groupDisplayIds.add(bill.getBillId());
            }
        }
        return groupDisplayIds;
    }
    
    /**
     * Overlays the values saved by buildFilterInfo onto whatever resetFilter just set. A missing
     * cache leaves the defaults untouched.
     */
    private void restoreCache() {
        SearchCache searchCache = CacheDiskStaticUtils.getParcelable(SearchCache.class.getSimpleName(), SearchCache.CREATOR);
        if (searchCache == null) {
            return;
        }
        startTime = searchCache.getStartTime();
        endTime = searchCache.getEndTime();
        // Hidden first so that it ends up visible only when a cached bound is greater than 0; the
        // -1 sentinel stays hidden.
        dataClear.setVisibility(View.GONE);
        if (startTime > 0) {
            startData.setText(TimeUtils.millis2String(startTime, "yyyy-MM-dd"));
            dataClear.setVisibility(View.VISIBLE);
        }
        if (endTime > 0) {
            endData.setText(TimeUtils.millis2String(endTime, "yyyy-MM-dd"));
            dataClear.setVisibility(View.VISIBLE);
        }
        // Empty cached values leave the fields as resetFilter cleared them, so only non-empty
        // strings are written back.
        if (!TextUtils.isEmpty(searchCache.getMinNum())) {
            minNumView.setText(searchCache.getMinNum());
            numClear.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(searchCache.getMaxNum())) {
            maxNumView.setText(searchCache.getMaxNum());
            numClear.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(searchCache.getRemark())) {
            remark.setText(searchCache.getRemark());
        }
        // Null cached lists keep the defaults. For example, the book list then stays on the
        // current account book.
        if (searchCache.getBookList() != null) {
            bookAdapter.setNewData(searchCache.getBookList());
        }
        if (searchCache.getAssetList() != null) {
            assetAdapter.setNewData(searchCache.getAssetList());
        }
        if (searchCache.getTypeList() != null) {
            typeAdapter.setNewData(searchCache.getTypeList());
        }
        if (searchCache.getTagList() != null) {
            tagAdapter.setNewData(searchCache.getTagList());
        }
        if (searchCache.getMemberList() != null) {
            memberAdapter.setNewData(searchCache.getMemberList());
        }
        if (searchCache.getReimbursementList() != null) {
            reimbursementAdapter.setNewData(searchCache.getReimbursementList());
        }
        // Restores the single selected "other" option by its name.
        if (searchCache.getCheckItem() != null) {
            otherAdapter.setSelectedName(searchCache.getCheckItem());
        }
        if (!TextUtils.isEmpty(searchCache.getAddress())) {
            address.setText(searchCache.getAddress());
        }
    }

    /**
     * Returns every control to its default and then calls restoreCache. Calling it alone therefore
     * does not produce a blank panel while a cache entry exists, which is why init removes the
     * cache first.
     */
    private void resetFilter() {
        startTime = -1;
        endTime = -1;
        startData.setText("");
        endData.setText("");
        minNumView.setText("");
        maxNumView.setText("");
        remark.setText("");
        address.setText("");

        // 默认添加当前活跃账本
        List<SearchFilter> bookList = new ArrayList<>();
        // The default book filter is the application's active account book, with its ID narrowed
        // to int as SearchFilter stores it.
        bookList.add(new SearchFilter((int) MyApplication.getInstance().getAccountBook().getAccountBookId(), MyApplication.getInstance().getAccountBook().getBookName(), MyApplication.getInstance().getAccountBook().getUserId()));
        bookAdapter.setNewData(bookList);
        assetAdapter.setNewData(new ArrayList<>());
        typeAdapter.setNewData(new ArrayList<>());
        tagAdapter.setNewData(new ArrayList<>());
        memberAdapter.setNewData(new ArrayList<>());
        reimbursementAdapter.setNewData(new ArrayList<>());
        // These labels are matched literally by the switch and the branch tests in
        // buildFilterInfo, so renaming one here silently disables its filter.
        List<String> other = new ArrayList<>();
        other.add("支出");
        other.add("收入");
        other.add("所有报销");
        other.add("待报销");
        other.add("已报销");
        other.add("不报销");
        other.add("退款");
        other.add("转账");
        other.add("还款");
        other.add("收款");
        other.add("借入");
        other.add("借出");
        other.add("理财");
        other.add("重复账单");
        other.add("带附件");
        other.add("不计入收支");
        other.add("仅计入收支");
        other.add("不计入预算");
        other.add("仅计入预算");
        other.add("优惠");
        other.add("无优惠");
        otherAdapter.setNewData(other);
        // Clears any option selection; restoreCache may then set it again.
        otherAdapter.setSelectedName(null);

        restoreCache();
    }

    @OnClick(R.id.date_setting)
    void dateSetting() {
        Bundle bundle = new Bundle();
        // An unset bound is passed on as -1, so the date screen receives the same sentinel this
        // class uses.
        bundle.putLong("startTime", startTime);
        bundle.putLong("endTime", endTime);
        ActivityLauncher.startActivityWithExtras(activity, DateSettingActivity.class, bundle);
    }

    @OnClick(R.id.start_data)
    void startData() {
        // With no start date set, the picker opens on the start of today; otherwise it opens on
        // the current startTime.
        ChoiceDateDialog dateDialog = ChoiceDateDialog.newInstance(startTime == -1 ? DateUtils.getStartOfDayOf(System.currentTimeMillis()) : startTime, false, true)
                .setResetTimeOnEmpty(false);
        dateDialog.setShowClearButton(true);
        dateDialog.setDateSelectListener(this::onStartDateSelected);
        dateDialog.show(activity.getSupportFragmentManager(), "choiceStartDate");
    }

    @OnClick(R.id.end_data)
    void endData() {
        // With no end date set, the picker opens on the end of today, matching the inclusive upper
        // bound used in the SQL.
        ChoiceDateDialog dateDialog = ChoiceDateDialog.newInstance(endTime == -1 ? DateUtils.getDayEndTime(System.currentTimeMillis()) : endTime, false, true)
                .setResetTimeOnEmpty(false);
        dateDialog.setShowClearButton(true);
        dateDialog.setDateSelectListener(this::onEndDateSelected);
        dateDialog.show(activity.getSupportFragmentManager(), "choiceEndDate");
    }

    private void onStartDateSelected(String date, long timestamp) {
        // A timestamp of 0 is the picker's clear action. It unsets only the start bound, and the
        // clear button hides only if the end bound is unset too.
        if (timestamp == 0) {
            // 清除已选择开始日期
            startTime = -1;
            startData.setText("");

            if (endTime == -1) {
                dataClear.setVisibility(View.GONE);
            }
            return;
        }
        // A start later than the chosen end is clamped to the start of the end's day. Example: end
        // on Mar 5 and start picked on Mar 8 gives a start of Mar 5 00:00.
        if (endTime != -1 && timestamp > endTime) {
            // 开始时间大于结束时间
            startTime = DateUtils.getStartOfDayOf(endTime);
        } else {
            startTime = timestamp;
        }
        startData.setText(TimeUtils.millis2String(startTime, "yyyy-MM-dd"));
        dataClear.setVisibility(View.VISIBLE);
    }

    private void onEndDateSelected(String date, long timestamp) {
        // A timestamp of 0 unsets only the end bound, mirroring onStartDateSelected.
        if (timestamp == 0) {
            // 清除已选择结束日期
            endTime = -1;
            endData.setText("");

            if (startTime == -1) {
                dataClear.setVisibility(View.GONE);
            }
            return;
        }
        // An end earlier than startTime is moved to the end of the start's day. When startTime is
        // -1, no positive timestamp is smaller, so the pick is kept.
        if (timestamp < startTime) {
            // 开始时间大于结束时间
            endTime = DateUtils.getDayEndTime(startTime);
        } else {
            endTime = timestamp;
        }
        // An end time that formats as 23:59 is passed through DateUtils.getDayEndTime so it lands
        // on that helper's end of the day.
        if ("23:59".equals(TimeUtils.millis2String(endTime, "HH:mm"))) {
            endTime = DateUtils.getDayEndTime(endTime);
        }
        endData.setText(TimeUtils.millis2String(endTime, "yyyy-MM-dd"));
        dataClear.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.data_clear)
    void dataClear() {
        // Unsets both bounds at once. The amount and other fields are left alone.
        dataClear.setVisibility(View.GONE);
        endTime = -1;
        startTime = -1;
        startData.setText("");
        endData.setText("");
    }

    @OnClick(R.id.init)
    void init() {
        // The cache entry must be removed before resetFilter, because resetFilter ends with
        // restoreCache and would otherwise bring the old filter back.
        CacheDiskStaticUtils.remove(SearchCache.class.getSimpleName());
        resetFilter();
    }

    @OnClick(R.id.add_book)
    void addBook() {
        // Maps each book chip back to its AccountBook through the owner user ID and book ID, so
        // the dialog can preselect them; setBooks receives the final choice.
        AccountBookChoiceDialog accountBookChoiceDialog = new AccountBookChoiceDialog();
        List<AccountBook> bookList = new ArrayList<>();
        for (SearchFilter searchFilter : bookAdapter.getData()) {
            AccountBook accountBook = AccountBookRepository.findAccountBookByUser(searchFilter.getUserId(), searchFilter.getId());
            bookList.add(accountBook);
        }
        accountBookChoiceDialog.showMultiSelectDialog(activity, bookList, this::setBooks);
    }

    @OnClick(R.id.add_asset)
    void addAsset() {
        // Offers the parent-level assets plus a synthetic "无账户" entry whose ID is -1, the ID that
        // buildFilterInfo turns into its no-account clause.
        List<Asset> assetList = AssetManager.getAssetParentList(-1);
        List<Asset> assetSelectedList = new ArrayList<>();
        Asset asset = new Asset();
        asset.setAssetName("无账户");
        asset.setAssetIcon("ic_no_asset");
        asset.setAssetId(-1L);
        assetList.add(asset);
        // A chip with ID -1 is mapped to the synthetic asset built above, so the dialog gets that
        // instance; other chips are loaded from the repository by ID.
        for (SearchFilter searchFilter : assetAdapter.getData()) {
            if (searchFilter.getId() == -1) {
                assetSelectedList.add(asset);
            } else {
                assetSelectedList.add(AssetRepository.findAssetById(searchFilter.getId()));
            }
        }
        AssetChoiceDialog assetChoiceDialog = new AssetChoiceDialog();
        assetChoiceDialog.setListener(this::setAssets);
        assetChoiceDialog.showDialog(activity, assetList, assetSelectedList);
    }

    private void setBooks(List<AccountBook> bookList) {
        // Replaces the whole selection: the list is emptied and then refilled from the dialog
        // result, with each chip keeping the book ID, name and owner user ID.
        bookAdapter.setNewData(new ArrayList<>());
        for (AccountBook accountBook : bookList) {
            if (!bookAdapter.getData().contains(accountBook.getBookName())) {
                bookAdapter.addData(new SearchFilter((int) accountBook.getAccountBookId(), accountBook.getBookName(), accountBook.getUserId()));
            }
        }
    }

    private void setAssets(List<Asset> assetList) {
        // Replaces the asset chips with the dialog selection, skipping null entries; the synthetic
        // no-account asset keeps its -1 ID.
        assetAdapter.setNewData(new ArrayList<>());
        for (Asset asset : assetList) {
            if (asset != null) {
                assetAdapter.addData(new SearchFilter((int) asset.getAssetId(), asset.getAssetName()));
            }
        }
    }

    @OnClick(R.id.add_reimbursement)
    void addReimbursement() {
        // Preselects the current reimbursement chips. ID -1 is rebuilt as a synthetic "不报销" asset,
        // because only real assets can be loaded by ID.
        MultiAssetChoiceDialog multiAssetChoiceDialog = new MultiAssetChoiceDialog();
        List<Asset> selectedAssets = new ArrayList<>();
        for (SearchFilter searchFilter : reimbursementAdapter.getData()) {
            if (searchFilter.getId() == -1) {
                Asset asset = new Asset();
                asset.setAssetName("不报销");
                asset.setAssetIcon("ic_data_no_baoxiao");
                asset.setAssetId(-1L);
                selectedAssets.add(asset);
                continue;
            }
            selectedAssets.add(AssetRepository.findAssetById(searchFilter.getId()));
        }
        multiAssetChoiceDialog.showNoReimburseMultiChoice(activity, selectedAssets, true, this::setReimbursements);
    }

    /**
     * Rebuilds the reimbursement chips from the dialog result, with -1 standing for "不报销". Unlike
     * setAssets, there is no null check here.
     */
    private void setReimbursements(List<Asset> assetList) {
        reimbursementAdapter.setNewData(new ArrayList<>());
        for (Asset asset : assetList) {
            reimbursementAdapter.addData(new SearchFilter((int) asset.getAssetId(), asset.getAssetName()));
        }
    }
    
    @OnClick(R.id.add_type)
    void addType() {
        // Converts chips into the dialog's model. A childId of 0 marks a top-level category,
        // passed with its parentId and level 1; any other chip is passed with its childId and
        // level 2.
        List<SearchCategory> categories = new ArrayList<>();
        for (SearchFilter searchFilter : typeAdapter.getData()) {
            // 一级分类
            if (searchFilter.getChildId() == 0) {
                categories.add(new SearchCategory(searchFilter.getParentId(), searchFilter.getName(), 1));
            } else {
                categories.add(new SearchCategory(searchFilter.getChildId(), searchFilter.getName(), 2));
            }
        }
        SearchChoiceCategoryDialog categoryDialog = SearchChoiceCategoryDialog.newInstance(categories)
                .setShowChoiceAll(true);
        categoryDialog.setOnChoiceListener(this::setCategories);
        categoryDialog.show(activity.getSupportFragmentManager(), "edit_category");
    }

    /**
     * The inverse of addType. Level 1 becomes a chip with parentId set to the category and childId
     * 0; level 2 keeps both its parent and its own ID. Other levels are dropped.
     */
    private void setCategories(List<SearchCategory> categories) {
        typeAdapter.setNewData(new ArrayList<>());
        for (SearchCategory category : categories) {
            if (category.getCategoryType() == 1) {
                typeAdapter.addData(new SearchFilter(category.getCategoryName(), category.getCategoryId(), 0));
            } else if (category.getCategoryType() == 2) {
                typeAdapter.addData(new SearchFilter(category.getCategoryName(), category.getParentId(), category.getCategoryId()));
            }
        }
    }

    @OnClick(R.id.add_tag)
    void addTag() {
        // Rebuilds Tag objects from the chip names and IDs so the dialog can preselect them. The
        // dialog also offers a no-tag entry, which buildFilterInfo recognises by ID -99.
        List<Tag> selectedTags = new ArrayList<>();
        for (SearchFilter searchFilter : tagAdapter.getData()) {
            selectedTags.add(new Tag(searchFilter.getName(), searchFilter.getId()));
        }
        EditTagDialog editTagDialog = EditTagDialog.newInstance(selectedTags)
                .setShowNoTag(true)
                .setShowChoiceAll(true);
        editTagDialog.setListener(this::setTags);
        editTagDialog.show(activity.getSupportFragmentManager(), "edit_tag");
    }

    private void setTags(List<Tag> tagList) {
        tagAdapter.setNewData(new ArrayList<>());
        for (Tag tag : tagList) {
            if (!tagAdapter.getData().contains(tag.getTagName())) {
                tagAdapter.addData(new SearchFilter((int) tag.getTagId(), tag.getTagName()));
            }
        }
    }

    @OnClick(R.id.add_member)
    void addMember() {
        // The member dialog returns one user per pick; each pick is appended through
        // addMemberFilter.
        MemberChoiceDialog memberChoiceDialog = new MemberChoiceDialog();
        memberChoiceDialog.showMemberDialog(activity, this::addMemberFilter);
    }

    private void addMemberFilter(UserInfo userInfo) {
        // Duplicate picks are ignored by comparing user IDs, so a member appears at most once.
        // Chips are only ever appended here.
        for (SearchFilter searchFilter : memberAdapter.getData()) {
            if (searchFilter.getId() == userInfo.getUserId()) {
                return;
            }
        }
        memberAdapter.addData(new SearchFilter(userInfo.getUserId(), userInfo.getName()));
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // Only notifies the listener; building and running the filter is left to the caller
        // through buildFilterInfo.
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    @OnLongClick(R.id.data_title)
    void dataTitle() {
        // Copies the last bill where clause, which the early-return branches of buildFilterInfo
        // never set.
        ClipboardUtils.copyText(filterSql);
        ToastUtils.showShort("已复制");
    }

    /**
     * Saves the panel state, then builds the where clause in fixed steps: date and amount, remark,
     * address, the "other" option, books, assets, categories, reimbursement, tags, members,
     * duplicates. Each clause starts with " and". For 转账, 理财, 还款, 收款, 借入 and 借出 it returns inside
     * the switch, so the clauses after the switch never reach those queries. Otherwise it strips
     * the leading " and", runs BillDao and attaches the group-matched IDs.
     */
    public FilterInfo buildFilterInfo() {
        String minNum = minNumView.getText().toString();
        String maxNum = maxNumView.getText().toString();
        String remarkStr = remark.getText().toString();
        String addressStr = address.getText().toString();
        List<SearchFilter> assetList = assetAdapter.getData();
        List<SearchFilter> bookList = bookAdapter.getData();
        List<SearchFilter> typeList = typeAdapter.getData();
        List<SearchFilter> memberList = memberAdapter.getData();
        List<SearchFilter> tagList = tagAdapter.getData();
        List<SearchFilter> reimbursementList = reimbursementAdapter.getData();

        // The cache is written on every build, before the query runs, so even a failing search is
        // restored on the next open. The lists are stored as the adapters' live lists.
        SearchCache searchCache = new SearchCache();
        searchCache.setStartTime(startTime);
        searchCache.setEndTime(endTime);
        if (!TextUtils.isEmpty(minNum) && MoneyFormatUtils.isNumeric(minNum)) {
            searchCache.setMinNum(minNum);
        }
        if (!TextUtils.isEmpty(maxNum) && MoneyFormatUtils.isNumeric(maxNum)) {
            searchCache.setMaxNum(maxNum);
        }
        if (!TextUtils.isEmpty(remarkStr)) {
            searchCache.setRemark(remarkStr);
        }
        if (!TextUtils.isEmpty(otherAdapter.getSelectedName())) {
            searchCache.setCheckItem(otherAdapter.getSelectedName());
        }
        if (!TextUtils.isEmpty(addressStr)) {
            searchCache.setAddress(addressStr);
        }
        searchCache.setAssetList(assetList);
        searchCache.setBookList(bookList);
        searchCache.setTypeList(typeList);
        searchCache.setMemberList(memberList);
        searchCache.setTagList(tagList);
        searchCache.setReimbursementList(reimbursementList);
        CacheDiskStaticUtils.put(SearchCache.class.getSimpleName(), searchCache);

        // Stays empty for the transfer and lending results, which are returned alongside it.
        List<Bill> bills = new ArrayList<>();
        StringBuilder whereSql = new StringBuilder();
        boolean isEmpty = TextUtils.isEmpty(otherAdapter.getSelectedName());
        // The lending options filter on outTime and abs(number). 转账 is not included here, so it
        // falls through to the default branch and its date clause uses time.
        if (!isEmpty && (otherAdapter.getSelectedName().equals("还款") || otherAdapter.getSelectedName().equals("收款") ||
                otherAdapter.getSelectedName().equals("借入") || otherAdapter.getSelectedName().equals("借出"))) {
            // 转账
            if (startTime != -1) {
                whereSql.append(" and outTime>=").append(startTime);
            }
            if (endTime != -1) {
                whereSql.append(" and outTime<=").append(endTime);
            }
            // 金额
            if (!TextUtils.isEmpty(minNum) && MoneyFormatUtils.isNumeric(minNum)) {
                double min = MoneyFormatUtils.parseDoubleSafe(minNum);
                // A double prints with a decimal point. Example: minNum "10" appends " and
                // abs(number) >=10.0".
                whereSql.append(" and abs(number) >=").append(min);
            }
            if (!TextUtils.isEmpty(maxNum) && MoneyFormatUtils.isNumeric(maxNum)) {
                double max = MoneyFormatUtils.parseDoubleSafe(maxNum);
                whereSql.append(" and abs(number) <=").append(max);
            }
        } else if (!TextUtils.isEmpty(otherAdapter.getSelectedName()) && otherAdapter.getSelectedName().equals("理财")) {
            if (startTime != -1) {
                whereSql.append(" and doTime>=").append(startTime);
            }
            if (endTime != -1) {
                whereSql.append(" and doTime<=").append(endTime);
            }
            // 金额
            if (!TextUtils.isEmpty(minNum) && MoneyFormatUtils.isNumeric(minNum)) {
                double min = MoneyFormatUtils.parseDoubleSafe(minNum);
                whereSql.append(" and abs(totalCost) >=").append(min);
            }
            if (!TextUtils.isEmpty(maxNum) && MoneyFormatUtils.isNumeric(maxNum)) {
                double max = MoneyFormatUtils.parseDoubleSafe(maxNum);
                whereSql.append(" and abs(totalCost) <=").append(max);
            }
        } else {
            // Bill branch: the date bounds are inclusive on the time column.
            if (startTime != -1) {
                whereSql.append(" and time>=").append(startTime);
            }
            if (endTime != -1) {
                whereSql.append(" and time<=").append(endTime);
            }
            boolean hasMin = !TextUtils.isEmpty(minNum) && MoneyFormatUtils.isNumeric(minNum);
            boolean hasMax = !TextUtils.isEmpty(maxNum) && MoneyFormatUtils.isNumeric(maxNum);
            // A bill passes when its own cost is in range, or when it is the first bill of one of
            // the current user's groups whose total is in range. Example: min 10 and max 50
            // produce " and ((abs(cost) >=10.0 and abs(cost) <=50.0) or billId in (select
            // firstBillId from billgroup where userId = U and (abs(totalNumber) >=10.0 and
            // abs(totalNumber) <=50.0)))".
            if (hasMin || hasMax) {
                StringBuilder costSub = new StringBuilder();
                StringBuilder sumSub = new StringBuilder();
                if (hasMin) {
                    double min = MoneyFormatUtils.parseDoubleSafe(minNum);
                    costSub.append("abs(cost) >=").append(min);
                    sumSub.append("abs(totalNumber) >=").append(min);
                }
                if (hasMax) {
                    double max = MoneyFormatUtils.parseDoubleSafe(maxNum);
                    if (costSub.length() > 0) {
                        costSub.append(" and ");
                        sumSub.append(" and ");
                    }
                    costSub.append("abs(cost) <=").append(max);
                    sumSub.append("abs(totalNumber) <=").append(max);
                }
                int userId = MyApplication.getInstance().getCurrentUser().getId();
                whereSql.append(" and ((").append(costSub).append(") or billId in (select firstBillId from billgroup where userId = ").append(userId)
                        .append(" and (").append(sumSub).append(")))");
            }
        }
        if (!TextUtils.isEmpty(remarkStr)) {
            // The keywords are ORed and wrapped in one parenthesis group, so any keyword hit is
            // enough. Example: "taxi lunch" yields " and (remark like '%taxi%' … or remark like
            // '%lunch%' …)".
            String[] searchRemark = remarkStr.split(" ");
            whereSql.append(" and (");
            int i = 0;
            for (String s : searchRemark) {
                if (i == 0) {
                    // Single quotes are doubled so the keyword stays inside the SQL string
                    // literal. Example: "o'clock" becomes "o''clock".
                    whereSql.append("remark like '%").append(s.replace("'", "''")).append("%'");
                    // billShareInfo is searched too, except when one of the transfer, lending or
                    // investment options is selected.
                    if (TextUtils.isEmpty(otherAdapter.getSelectedName()) || (!"转账".equals(otherAdapter.getSelectedName()) && !"还款".equals(otherAdapter.getSelectedName()) &&
                            !"收款".equals(otherAdapter.getSelectedName()) && !"借入".equals(otherAdapter.getSelectedName()) &&
                            !"借出".equals(otherAdapter.getSelectedName()) && !"理财".equals(otherAdapter.getSelectedName()))) {
                        whereSql.append(" or ").append("billShareInfo like '%").append(s.replace("'", "''")).append("%'");
                    }
                } else {
                    whereSql.append(" or remark like '%").append(s.replace("'", "''")).append("%'");
                    if (TextUtils.isEmpty(otherAdapter.getSelectedName()) || (!"转账".equals(otherAdapter.getSelectedName()) && !"还款".equals(otherAdapter.getSelectedName()) &&
                            !"收款".equals(otherAdapter.getSelectedName()) && !"借入".equals(otherAdapter.getSelectedName()) &&
                            !"借出".equals(otherAdapter.getSelectedName()) && !"理财".equals(otherAdapter.getSelectedName()))) {
                        // 合账，备注可能记录在其他账单项内，找到合账人
                        whereSql.append(" or ").append("billShareInfo like '%").append(s.replace("'", "''")).append("%'");
                    }
                }
                i++;
            }
            // Under the same option rule, bills that lead a current-user group whose remark
            // contains any keyword also match; the group is closed with "))".
            if (TextUtils.isEmpty(otherAdapter.getSelectedName()) || (!"转账".equals(otherAdapter.getSelectedName()) && !"还款".equals(otherAdapter.getSelectedName()) &&
                    !"收款".equals(otherAdapter.getSelectedName()) && !"借入".equals(otherAdapter.getSelectedName()) &&
                    !"借出".equals(otherAdapter.getSelectedName()) && !"理财".equals(otherAdapter.getSelectedName()))) {
                // 搜索合账账单
                int userId = MyApplication.getInstance().getCurrentUser().getId();
                whereSql.append(" or billId in (select firstBillId from billgroup where userId = ").append(userId).append(" and (");
                for (int j = 0; j < searchRemark.length; j++) {
                    if (j > 0) {
                        whereSql.append(" or ");
                    }
                    whereSql.append("remark like '%").append(searchRemark[j].replace("'", "''")).append("%'");
                }
                whereSql.append("))");
            }
            // Closes the parenthesis opened before the keyword loop.
            whereSql.append(")");
        }
        if (!TextUtils.isEmpty(addressStr)) {
            // The address is one unsplit term matched in either address column, with its quotes
            // doubled.
            whereSql.append(" and (totalAddress like '%").append(addressStr.replace("'", "''")).append("%'");
            whereSql.append(" or poiAddress like '%").append(addressStr.replace("'", "''")).append("%')");
        }
        if (!TextUtils.isEmpty(otherAdapter.getSelectedName())) {
            switch (otherAdapter.getSelectedName()) {
                // Options that add a plain condition fall through to the shared clauses below the
                // switch; the ones with block bodies run their own query and return.
                case "不计入收支" -> whereSql.append(" and notIntoTotal = 1");
                case "仅计入收支" -> whereSql.append(" and (notIntoTotal is null or notIntoTotal = 0)");
                case "不计入预算" ->
                        whereSql.append(" and notIntoBudget = 1");
                // Besides the budget flag, this option also drops rows whose parentCategoryId is
                // 9.
                case "仅计入预算" ->
                        whereSql.append(" and (notIntoBudget is null or notIntoBudget = 0) and parentCategoryId != ").append(9);
                case "优惠" ->
                        whereSql.append(" and discountNumber != 0");
                case "无优惠" -> whereSql.append(" and discountNumber = 0");
                // 收入 keeps rows whose parentCategoryId is 9 and 支出 keeps the rest.
                case "收入" ->
                        whereSql.append(" and parentCategoryId =").append(9);
                case "支出" ->
                        whereSql.append(" and parentCategoryId !=").append(9);
                // The reimbursement flags: 所有报销 needs reimbursement = 1, and reimbursementEnd then
                // separates pending (0) from finished (1).
                case "待报销" ->
                        whereSql.append(" and reimbursement = 1 and reimbursementEnd = 0");
                case "已报销" ->
                        whereSql.append(" and reimbursement = 1 and reimbursementEnd = 1");
                case "所有报销" ->
                        whereSql.append(" and reimbursement = 1");
                case "不报销" ->
                        whereSql.append(" and reimbursement = 0");
                case "转账" -> {
                    // Transfers match an asset on either side, through fromAssetId or toAssetId.
                    // The book, category, tag and member clauses are never added to this query.
                    if (!assetList.isEmpty()) {
                        whereSql.append(buildFromAssetSql());
                    }
                    LogUtils.e(whereSql.toString());
                    List<TransferInfo> transferInfos = TransferDao.getTransferInfosWhere(whereSql.toString());
                    return new FilterInfo(bills, transferInfos);
                }
                case "退款" ->
                        whereSql.append(" and billId in (select billId from refund)");
                case "理财" -> {
                    LogUtils.e(whereSql.toString());
                    // Only the date and amount clauses, plus any remark and address text, reach
                    // the investment query. FilterInfo is built with the stock list alone.
                    List<StockInfo> stockInfos = StockInfoDb.getInfosWhere(whereSql.toString());
                    return new FilterInfo(stockInfos);
                }
                case "还款" -> {
                    // Lending records match an asset through assetId or repaymentAssetId. Each
                    // lending option passes its own type code to LendDao: 还款 4, 收款 2, 借入 3, 借出 1.
                    if (!assetList.isEmpty()) {
                        whereSql.append(buildAssetSql());
                    }
                    LogUtils.e(whereSql.toString());
                    List<TransferInfo> lendInfos = LendDao.findTransferInfosByType(whereSql.toString(), 4);
                    return new FilterInfo(bills, lendInfos);
                }
                case "收款" -> {
                    if (!assetList.isEmpty()) {
                        whereSql.append(buildAssetSql());
                    }
                    LogUtils.e(whereSql.toString());
                    List<TransferInfo> lendInfos = LendDao.findTransferInfosByType(whereSql.toString(), 2);
                    return new FilterInfo(bills, lendInfos);
                }
                case "借入" -> {
                    if (!assetList.isEmpty()) {
                        whereSql.append(buildAssetSql());
                    }
                    LogUtils.e(whereSql.toString());
                    List<TransferInfo> lendInfos = LendDao.findTransferInfosByType(whereSql.toString(), 3);
                    return new FilterInfo(bills, lendInfos);
                }
                case "借出" -> {
                    if (!assetList.isEmpty()) {
                        whereSql.append(buildAssetSql());
                    }
                    LogUtils.e(whereSql.toString());
                    List<TransferInfo> lendInfos = LendDao.findTransferInfosByType(whereSql.toString(), 1);
                    return new FilterInfo(bills, lendInfos);
                }
                case "带附件" ->
                        whereSql.append(" and billId in (select billId from billfile)");
            }
        }
        if (!bookList.isEmpty()) {
            // Each book is matched by its owner user ID and book ID together. Example: two books
            // give " and ((userId = 1 and bookId = 3) or (userId = 2 and bookId = 7))".
            whereSql.append(" and (");
            for (int i = 0; i < bookList.size(); i++) {
                SearchFilter searchFilter = bookList.get(i);
                whereSql.append("(userId = ").append(searchFilter.getUserId()).append(" and bookId = ").append(searchFilter.getId()).append(")");
                if (i < bookList.size() - 1) {
                    whereSql.append(" or ");
                } else {
                    whereSql.append(")");
                }
            }
        } else {
            // 未选择账本时使用全部账本
            List<AccountBook> allBooks = AccountBookRepository.getAccountBookList(true);
            // With no book chip, every book returned by
            // AccountBookRepository.getAccountBookList(true) is ORed in the same form.
            whereSql.append(" and (");
            for (int i = 0; i < allBooks.size(); i++) {
                AccountBook accountBook = allBooks.get(i);
                whereSql.append("(userId = ").append(accountBook.getUserId()).append(" and bookId = ").append(accountBook.getAccountBookId()).append(")");
                if (i < allBooks.size() - 1) {
                    whereSql.append(" or ");
                } else {
                    whereSql.append(")");
                }
            }
        }
        if (!assetList.isEmpty()) {
            whereSql.append(" and (");
            for (int i = 0; i < assetList.size(); i++) {
                SearchFilter searchFilter = assetList.get(i);
                // The synthetic no-account chip (-1) matches assetId -1 or 0; any other chip
                // matches its assetId exactly.
                if (searchFilter.getId() == -1) {
                    // 无账户
                    whereSql.append("(assetId = -1 or assetId = 0)");
                } else {
                    whereSql.append("(assetId = ").append(searchFilter.getId()).append(")");
                }
                if (i < assetList.size() - 1) {
                    whereSql.append(" or ");
                } else {
                    whereSql.append(")");
                }
            }
        }
        if (!typeList.isEmpty()) {
            whereSql.append(" and (");
            for (int i = 0; i < typeList.size(); i++) {
                SearchFilter searchFilter = typeList.get(i);
                // A chip with a parent opens "(parentCategoryId = P". It is then closed either
                // with a child condition, as in "(parentCategoryId = P and childCategoryId = C)",
                // or with a plain ")". A chip with only a child ID adds "childCategoryId = C" with
                // no parenthesis.
                if (searchFilter.getParentId() != 0) {
                    whereSql.append("(parentCategoryId = ").append(searchFilter.getParentId());
                }
                if (searchFilter.getParentId() != 0 && searchFilter.getChildId() != 0) {
                    whereSql.append(" and childCategoryId = ").append(searchFilter.getChildId()).append(")");
                } else if (searchFilter.getParentId() == 0 && searchFilter.getChildId() != 0) {
                    whereSql.append("childCategoryId = ").append(searchFilter.getChildId());
                } else {
                    whereSql.append(")");
                }
                if (i < typeList.size() - 1) {
                    whereSql.append(" or ");
                } else {
                    whereSql.append(")");
                }
            }
        }
        // This branch runs when at least one real reimbursement account is selected; a lone "不报销"
        // chip is handled in the else branch. The account conditions are ORed inside a subquery on
        // reimbursement, and a -1 chip adds an OR for bills with no reimbursement row.
        if (reimbursementList.size() > 1 || (reimbursementList.size() == 1 && reimbursementList.get(0).getId() != -1)) {
            whereSql.append(" and (billId in (select billId from reimbursement where ");
            boolean noReimbursement = false;
            for (int i = 0; i < reimbursementList.size(); i++) {
                SearchFilter searchFilter = reimbursementList.get(i);
                if (searchFilter.getId() != -1) {
                    whereSql.append("(assetId = ").append(searchFilter.getId()).append(")");
                    // The subquery is closed after the last real account: the element before a
                    // trailing -1 chip, or the final element. Example: [A, -1] gives "(billId in
                    // (select billId from reimbursement where (assetId = A)) or billId not in
                    // (select billId from reimbursement))".
                    if (i < reimbursementList.size() - 2 ||
                            (i == reimbursementList.size() - 2 && reimbursementList.get(reimbursementList.size() - 1).getId() != -1)) {
                        whereSql.append(" or ");
                    } else {
                        whereSql.append(")");
                    }
                } else {
                    noReimbursement = true;
                }
            }
            if (noReimbursement) {
                // 不报销
                whereSql.append(" or billId not in (select billId from reimbursement))");
            } else {
                whereSql.append(")");
            }
        } else if (reimbursementList.size() == 1 && reimbursementList.get(0).getId() == -1) {
            // With only "不报销" selected, the filter keeps bills that have no reimbursement row.
            whereSql.append(" and billId not in (select billId from reimbursement)");
        }
        if (tagList.size() > 0) {
            // A lone chip with ID -99 is the no-tag choice: it keeps bills with no bill_tags row
            // that points at an existing tag.
            if (tagList.size() == 1 && tagList.get(0).getId() == -99) {
                // 无标签
                whereSql.append(" and id not in (select bill_id from bill_tags where tags in (select tagid from tag))");
            } else {
                whereSql.append(" and (id in (select bill_id from bill_tags where tags in (select tagid from tag where ");
                boolean noTag = false;
                SearchFilter removeNoTag = null;
                for (SearchFilter searchFilter : tagList) {
                    if (searchFilter.getId() == -99) {
                        noTag = true;
                        removeNoTag = searchFilter;
                        break;
                    }
                }
                // The no-tag chip is removed from a copy, so the adapter's list and the cached
                // state stay unchanged.
                List<SearchFilter> tagFilterList = new ArrayList<>(tagList);
                if (noTag) {
                    tagFilterList.remove(removeNoTag);
                }
                for (int i = 0; i < tagFilterList.size(); i++) {
                    SearchFilter searchFilter = tagFilterList.get(i);
                    whereSql.append("(tagId = ").append(searchFilter.getId()).append(")");
                    if (i < tagFilterList.size() - 1) {
                        whereSql.append(" or ");
                    } else {
                        // Without the no-tag chip, ")))" closes both subqueries and the outer
                        // group. With it, the closing is left to the block below.
                        if (!noTag) {
                            whereSql.append(")))");
                        }
                    }
                }
                // "))" closes the two subqueries. The no-tag alternative is then ORed in and
                // closes the outer group. Example: [-99, T] gives "(id in (… where (tagId = T)))
                // or id not in (…))".
                if (noTag) {
                    // 无标签
                    whereSql.append("))");

                    whereSql.append(" or id not in (select bill_id from bill_tags where tags in (select tagid from tag)))");
                }
            }
        }
        if (!memberList.isEmpty()) {
            whereSql.append(" and (");
            for (int i = 0; i < memberList.size(); i++) {
                SearchFilter searchFilter = memberList.get(i);
                // A member matches bills they own that have no fromUserId, or bills whose
                // fromUserId is that member.
                whereSql.append(" ((userId = ").append(searchFilter.getId()).append(" and (fromUserId = 0 or fromUserId is null))");
                whereSql.append(" or fromUserId = ").append(searchFilter.getId()).append(")");
                if (i < memberList.size() - 1) {
                    whereSql.append(" or ");
                } else {
                    whereSql.append(")");
                }
            }
        }
        if (!TextUtils.isEmpty(otherAdapter.getSelectedName()) && otherAdapter.getSelectedName().equals("重复账单")) {
            // Bills count as duplicates when another bill shares the same minute of time
            // (milliseconds / 1000 / 60), the same cost rounded to 2 places and the same
            // categories. Example: two 10.00 bills of one category at 12:00:10 and 12:00:50 both
            // match.
            whereSql.append(" and ((time/1000/60,ROUND(cost, 2),parentCategoryId,childCategoryId) in (select time/1000/60,ROUND(cost, 2),parentCategoryId,childCategoryId from bill group by time/1000/60,ROUND(cost, 2),parentCategoryId,childCategoryId having count(*) > 1))");
        }

        String whereString = whereSql.toString();
        // Every clause starts with " and". The first four characters are cut so the string can
        // follow WHERE directly. Example: " and time>=5" becomes " time>=5".
        if (whereString.startsWith(" and")) {
            whereString = whereString.substring(4);
        }
        // Only the bill query path records its clause for the copy action.
        filterSql = whereString;
        LogUtils.e(whereString);

        // 筛选账单
        bills = BillDao.findBillsByWhere(whereString);
        // The group IDs are computed from the returned bills with the same remark and amount
        // inputs, so the caller can see which rows matched only through their group.
        FilterInfo filterInfo = new FilterInfo(bills, null);
        filterInfo.setGroupDisplayFirstIds(collectGroupDisplayIds(bills, remarkStr, minNum, maxNum));
        return filterInfo;
    }

    private String buildAssetSql() {
        // Builds the asset clause for lending records, where an asset may appear as assetId or
        // repaymentAssetId. It returns an empty string when no asset chip is selected.
        StringBuilder assetSql = new StringBuilder();
        List<SearchFilter> assetList = assetAdapter.getData();
        if (assetList.size() > 0) {
            assetSql.append(" and (");
            for (int i = 0; i < assetList.size(); i++) {
                SearchFilter searchFilter = assetList.get(i);
                assetSql.append("(assetId = ").append(searchFilter.getId()).append(" or repaymentAssetId = ").append(searchFilter.getId()).append(")");
                if (i < assetList.size() - 1) {
                    assetSql.append(" or ");
                } else {
                    assetSql.append(")");
                }
            }
        }
        return assetSql.toString();
    }

    private String buildFromAssetSql() {
        // Same shape as buildAssetSql, but for transfer columns: each asset matches fromAssetId or
        // toAssetId.
        StringBuilder assetSql = new StringBuilder();
        List<SearchFilter> assetList = assetAdapter.getData();
        if (assetList.size() > 0) {
            assetSql.append(" and (");
            for (int i = 0; i < assetList.size(); i++) {
                SearchFilter searchFilter = assetList.get(i);
                assetSql.append("(fromAssetId = ").append(searchFilter.getId()).append(" or toAssetId = ").append(searchFilter.getId()).append(")");
                if (i < assetList.size() - 1) {
                    assetSql.append(" or ");
                } else {
                    assetSql.append(")");
                }
            }
        }
        return assetSql.toString();
    }

    public void setDateRange(DateRangeEvent dateRangeEvent) {
        // Takes both bounds from the date screen's event as given and always shows the clear
        // button, without the ordering checks the pickers apply.
        startTime = dateRangeEvent.getStartTime();
        endTime = dateRangeEvent.getEndTime();
        startData.setText(TimeUtils.millis2String(startTime, "yyyy-MM-dd"));
        endData.setText(TimeUtils.millis2String(endTime, "yyyy-MM-dd"));
        dataClear.setVisibility(View.VISIBLE);
    }
    
    private static WindowInsetsCompat applyWindowInsets(RelativeLayout rootLayout, View view, WindowInsetsCompat insets) {
        // Pads only the bottom by the navigation-bar inset and consumes the insets, so child views
        // receive none.
        rootLayout.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Called by the host to be notified when the confirm button is pressed.
     */
    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Implemented by the host; onConfirm takes no arguments, so the host reads the result by
     * calling buildFilterInfo.
     */
    public interface ConfirmListener {
        void onConfirm();
    }
    
}
