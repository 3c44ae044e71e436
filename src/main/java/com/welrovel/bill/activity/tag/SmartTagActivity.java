/*
 * Lets the user define the conditions of a smart tag: categories, assets, reimbursement accounts,
 * account books, remark and address keywords, device and an amount range. onCreate gets the
 * AutoTag either from the intent (tagId 0) or from BillPreprocessor, binds the views, and then
 * loadAutoTag copies its stored ids into entity lists and renders every summary line. Each click
 * handler opens a dialog. The dialog's callback replaces one field and calls the matching show
 * method. complete either hands the AutoTag back through the activity result (tagId 0) or saves or
 * deletes it directly.
 */
package com.welrovel.bill.activity.tag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.DeviceUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillPreprocessor;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.TipConfigHelper;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AutoTag;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.NumberRangeDialog;
import com.welrovel.bill.dialog.SearchChoiceCategoryDialog;
import com.welrovel.bill.dialog.bottomDialog.AccountBookChoiceDialog;
import com.welrovel.bill.dialog.bottomDialog.MultiAssetChoiceDialog;
import com.welrovel.bill.entity.SearchCategory;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;

// 智能标签
public class SmartTagActivity extends BaseNotFullActivity {

    /**
     * 0 means the tag has no id yet; complete then returns the AutoTag to the caller instead of
     * writing it through BillPreprocessor.
     */
    private long tagId;
    /**
     * The loaded condition set; null when no rule exists yet, in which case complete creates one.
     */
    private AutoTag autoTag;

    /**
     * Each summary line shows 所有 when its condition is empty.
     */
    @BindView(R.id.category_info)
    TextView categoryInfo;
    @BindView(R.id.asset_info)
    TextView assetInfo;
    @BindView(R.id.reimbursement_info)
    TextView reimbursementInfo;
    @BindView(R.id.account_book_info)
    TextView accountBookInfo;
    @BindView(R.id.remark_info)
    TextView remarkInfo;
    @BindView(R.id.address_info)
    TextView addressInfo;
    @BindView(R.id.device_info)
    TextView deviceInfo;
    @BindView(R.id.num_info)
    TextView numInfo;
    /**
     * The tip banner stays hidden once tipClose has stored the closed flag; loadAutoTag reads that
     * flag.
     */
    @BindView(R.id.text_tip_layout)
    RelativeLayout textTipLayout;
    // 子分类
    private List<ChildCategory> childCategories = new ArrayList<>();
    // 父分类
    private List<ParentCategory> parentCategories = new ArrayList<>();
    // 资产
    private List<Asset> assets = new ArrayList<>();
    // 可报销账户
    private List<Asset> reimbursementAssets = new ArrayList<>();
    // 账本
    private List<AccountBook> accountBooks = new ArrayList<>();
    // 备注
    private String remark = "";
    // 地点
    private String address = "";
    // 设备
    private String device = "";
    // 最小金额
    private double minNum;
    // 最大金额
    private double maxNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_tag;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, so the screen then treats the tag as having no id.
        tagId = getIntent().getLongExtra("tagId", 0L);
        if (tagId == 0) {
            // The AutoTag arrives as a Parcelable keyed by the class's simple name. complete
            // returns it under the same key, so both ends must use that key.
            autoTag = getIntent().getParcelableExtra(AutoTag.class.getSimpleName());
        } else {
            autoTag = BillPreprocessor.findByTagId(tagId);
        }
        // Binding must come before loadAutoTag, because its show methods write to the bound
        // TextViews.
        ButterKnife.bind(this);
        initViews();
        loadAutoTag();
    }

    private void initViews() {

    }

    // 关闭提示
    @OnClick(R.id.tip_close)
    void tipClose() {
        // The flag is persisted so that loadAutoTag keeps the tip hidden on later visits.
        TipConfigHelper.setTagTipClose(true);
        textTipLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    @OnClick(R.id.choice_category)
    void choiceCategory() {
        // Parents get type 1 and children get type 2. setCategories reads the same codes back, so
        // both sides must agree.
        List<SearchCategory> searchCategories = new ArrayList<>();
        for (ParentCategory parentCategory : parentCategories) {
            searchCategories.add(new SearchCategory(
                    parentCategory.getCategoryId(),
                    parentCategory.getCategoryName(),
                    1));
        }
        for (ChildCategory childCategory : childCategories) {
            searchCategories.add(new SearchCategory(
                    childCategory.getCategoryId(),
                    childCategory.getCategoryName(),
                    2));
        }
        // Hands the current selection to the dialog and routes the chosen list to setCategories.
        SearchChoiceCategoryDialog.newInstance(searchCategories)
                .setShowChoiceAll(true)
                .setOnChoiceListener(this::setCategories)
                .show(getSupportFragmentManager(), "edit_category");
    }
    @OnClick(R.id.choice_asset)
    void choiceAsset() {
        // The current list is handed in, and the chosen assets replace the whole list through
        // setAssets.
        new MultiAssetChoiceDialog().showAssetMultiChoice(this, assets, false, this::setAssets);
    }
    @OnClick(R.id.choice_reimbursement)
    void choiceReimbursement() {
        new MultiAssetChoiceDialog().showNoReimburseMultiChoice(this, reimbursementAssets, true, this::setReimbursementAssets);
    }
    @OnClick(R.id.choice_account_book)
    void choiceAccountBook() {
        new AccountBookChoiceDialog().showMultiSelectDialog(this, accountBooks, this::setAccountBooks);
    }
    @OnClick(R.id.set_remark)
    void setRemark() {
        // The dialog opens with the current remark. Only onSave stores the text, so dismissing the
        // dialog discards edits. Keywords are kept as one raw string, spaces included.
        new BottomEditDialog(this,
                "备注",
                remark,
                "请输入关键词，多关键词用空格间隔",
                1).setCallback(new BottomEditDialog.BottomEditListener() {
            @Override
            public void onSave(String content) {
                remark = content;
                showRemarkInfo();
            }

            @Override
            public void onDismiss(String content) {
            }
        }).show();
    }

    @OnClick(R.id.set_address)
    void setAddress() {
        new BottomEditDialog(this,
                "地点",
                address,
                "请输入关键词，多关键词用空格间隔",
                1).setCallback(new BottomEditDialog.BottomEditListener() {
            @Override
            public void onSave(String content) {
                address = content;
                showAddressInfo();
            }

            @Override
            public void onDismiss(String content) {
            }
        }).show();
    }

    @OnClick(R.id.set_device)
    void setDevice() {
        // Item order matters: setDeviceScope treats index 0 as 当前设备 and any other index as 所有.
        List<String> list = new ArrayList<>();
        list.add("当前设备");
        list.add("所有");
        CommonListDialog.newInstance(list)
                .setListener(this::setDeviceScope)
                .show(getSupportFragmentManager(), "moveType");
    }

    @OnClick(R.id.choice_num)
    void choiceNum() {
        // The current bounds are passed in, and setNumRange receives both new values at once.
        NumberRangeDialog.newInstance(minNum, maxNum)
                .setListener(this::setNumRange)
                .show(getSupportFragmentManager(), "number_set");
    }

    @OnClick(R.id.clear_text)
    void clearText() {
        CommonDialog.newInstance("提示", "确定要删除清除所有条件吗", "删除", "取消")
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // Fresh lists are assigned instead of clearing the old ones, so no list
                        // received from or given to a dialog is changed. The reset values are
                        // exactly the ones complete treats as no condition.
                        parentCategories = new ArrayList<>();
                        childCategories = new ArrayList<>();
                        assets = new ArrayList<>();
                        reimbursementAssets = new ArrayList<>();
                        accountBooks = new ArrayList<>();
                        remark = "";
                        address = "";
                        device = "";
                        minNum = 0;
                        maxNum = 0;
                        // Re-renders every line so the screen shows 所有 throughout.
                        showCategoryInfo();
                        showAssetInfo();
                        showReimbursementInfo();
                        showAccountBookInfo();
                        showRemarkInfo();
                        showAddressInfo();
                        showDeviceInfo();
                        showNumInfo();
                    }

                    @Override
                    public void cancel() {

                    }
                })
                .show(getSupportFragmentManager(), "tip");
    }

    @OnClick(R.id.btn_complete)
    void complete() {
        // A rule with every condition empty, where 0 for both amounts means no bound, counts as no
        // rule. For example, if everything is cleared and tagId is 0, the screen returns RESULT_OK
        // with no data; with a stored id, the rule is deleted instead.
        if (parentCategories.size() == 0
                && childCategories.size() == 0
                && assets.size() == 0
                && reimbursementAssets.size() == 0
                && minNum == 0
                && maxNum == 0
                && accountBooks.size() == 0
                && TextUtils.isEmpty(remark)
                && TextUtils.isEmpty(address)
                && TextUtils.isEmpty(device)
        ) {
            if (tagId == 0) {
                setResult(RESULT_OK);
            } else {
                BillPreprocessor.deleteAutoTag2(tagId);
            }
        } else {
            // A non-empty rule needs a VIP account. For vipType 0 the tip is shown, and the early
            // return keeps the screen open without saving. Clearing a rule skips this check.
            if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
                VipManager.showVipTip(this, "智能标签", "为满足特定条件的账单，自动添加标签");
                return;
            }
            // A new AutoTag takes tagId, which may be 0 for a tag without an id.
            if (autoTag == null) {
                autoTag = new AutoTag();
                autoTag.setTagId(tagId);
            }
            autoTag.setRemarkKey(remark);
            autoTag.setAddressKey(address);
            autoTag.setDeviceName(device);
            autoTag.setMinNum(minNum);
            autoTag.setMaxNum(maxNum);

            // Only ids are stored; loadAutoTag turns them back into entities when the screen opens
            // again.
            List<Integer> childCategoryIds = new ArrayList<>();
            List<Integer> parentCategoryIds = new ArrayList<>();
            for (ParentCategory parentCategory : parentCategories) {
                parentCategoryIds.add(parentCategory.getCategoryId());
            }
            for (ChildCategory childCategory : childCategories) {
                childCategoryIds.add(childCategory.getCategoryId());
            }
            autoTag.setParentCategoryList(parentCategoryIds);
            autoTag.setChildCategoryList(childCategoryIds);

            List<Long> assetIds = new ArrayList<>();
            for (Asset asset : assets) {
                assetIds.add(asset.getAssetId());
            }
            autoTag.setAssetList(assetIds);

            List<Long> reimbursementAssetIds = new ArrayList<>();
            for (Asset asset : reimbursementAssets) {
                reimbursementAssetIds.add(asset.getAssetId());
            }
            autoTag.setReimbursementList(reimbursementAssetIds);

            List<Long> accountBookIds = new ArrayList<>();
            for (AccountBook accountBook : accountBooks) {
                accountBookIds.add(accountBook.getAccountBookId());
            }
            autoTag.setAccountBookList(accountBookIds);
            // A new tag returns the rule to the caller under the same key that onCreate reads; an
            // existing tag is saved at once.
            if (tagId == 0) {
                Intent intent = new Intent();
                intent.putExtra(AutoTag.class.getSimpleName(), autoTag);
                setResult(RESULT_OK, intent);
            } else {
                BillPreprocessor.saveAutoTag(autoTag);
            }
        }
        // Reached in every branch except the VIP refusal.
        finish();
    }


    // 设置备注
    private void showRemarkInfo() {
        // TextUtils.isEmpty also covers null, so a null remark copied in by loadAutoTag also shows
        // 所有.
        if (TextUtils.isEmpty(remark)) {
            remarkInfo.setText("所有");
        } else {
            remarkInfo.setText(remark);
        }
    }

    // 设置地点
    private void showAddressInfo() {
        if (TextUtils.isEmpty(address)) {
            addressInfo.setText("所有");
        } else {
            addressInfo.setText(address);
        }
    }

    // 设置设备
    private void setDeviceScope(int index) {
        // Index 0 stores the value from DeviceUtils.getModel(); any other index clears the field, which means no
        // device condition.
        if (index == 0) {
            device = DeviceUtils.getModel();
        } else {
            device = "";
        }
        showDeviceInfo();
    }

    // 设置设备
    private void showDeviceInfo() {
        if (TextUtils.isEmpty(device)) {
            deviceInfo.setText("所有");
        } else {
            // Long values are cut to their first 10 characters: a 14-character value shows 设备(,
            // then its first 10 characters, then ).
            String name = device.length() < 10 ? device : device.substring(0, 10);
            deviceInfo.setText(  "设备(" + name +")");
        }
    }

    // 设置分类
    private void setCategories(List<SearchCategory> searchCategories) {
        // The previous selection is replaced, not merged. Each entry is looked up again by id,
        // according to its type code.
        childCategories = new ArrayList<>();
        parentCategories = new ArrayList<>();
        for (SearchCategory searchCategory : searchCategories) {
            if (searchCategory.getCategoryType() == 1) {
                ParentCategory parentCategory = ParentCategoryActions.findCategoryById(searchCategory.getCategoryId());
                parentCategories.add(parentCategory);
            } else if (searchCategory.getCategoryType() == 2) {
                ChildCategory childCategory = ChildCategoryHelper.findByCategoryId(searchCategory.getCategoryId());
                childCategories.add(childCategory);
            }
        }
        showCategoryInfo();
    }

    private void showCategoryInfo() {
        // A child whose parent is already selected is not counted again. Example: parent 1 plus
        // children with parent ids 1 and 3 gives 2个分类.
        int count = 0;
        List<Integer> parentIds = new ArrayList<>();
        for (ParentCategory parentCategory : parentCategories) {
            count++;
            parentIds.add(parentCategory.getCategoryId());
        }
        for (ChildCategory childCategory : childCategories) {
            if (!parentIds.contains(childCategory.getParentCategoryId())) {
                count++;
            }
        }
        if (count > 0) {
            categoryInfo.setText(count + "个分类");
        } else {
            categoryInfo.setText("所有");
        }
    }

    // 设置资产
    private void setAssets(List<Asset> assets) {
        this.assets = assets;
        showAssetInfo();
    }

    private void showAssetInfo() {
        // One asset shows its name, and several show the first name plus the count: Cash with 3 in
        // total reads Cash等3个账户. None reads 所有.
        if (assets.size() == 1) {
            assetInfo.setText(assets.get(0).getAssetName());
        } else if (assets.size() > 1) {
            assetInfo.setText(assets.get(0).getAssetName() + "等" + assets.size() + "个账户");
        } else {
            assetInfo.setText("所有");
        }
    }
    // 设置报销
    private void setReimbursementAssets(List<Asset> reimbursementAssets) {
        this.reimbursementAssets = reimbursementAssets;
        showReimbursementInfo();
    }
    private void showReimbursementInfo() {
        // Uses the same pattern as showAssetInfo, for reimbursement accounts.
        if (reimbursementAssets.size() == 1) {
            reimbursementInfo.setText(reimbursementAssets.get(0).getAssetName());
        } else if (reimbursementAssets.size() > 1) {
            reimbursementInfo.setText(reimbursementAssets.get(0).getAssetName() + "等" + reimbursementAssets.size() + "个账户");
        } else {
            reimbursementInfo.setText("所有");
        }
    }

    // 设置账本
    private void setAccountBooks(List<AccountBook> accountBooks) {
        this.accountBooks = accountBooks;
        showAccountBookInfo();
    }

    private void showAccountBookInfo() {
        // Uses the same pattern for account books, with 个账本.
        if (accountBooks.size() == 1) {
            accountBookInfo.setText(accountBooks.get(0).getBookName());
        } else if (accountBooks.size() > 1) {
            accountBookInfo.setText(accountBooks.get(0).getBookName() + "等" + accountBooks.size() + "个账本");
        } else {
            accountBookInfo.setText("所有");
        }
    }

    // 设置区间
    private void setNumRange(double minNum, double maxNum) {
        this.minNum = minNum;
        this.maxNum = maxNum;
        showNumInfo();
    }

    // 展示区间
    private void showNumInfo() {
        // 0 marks an open bound. Min 50 with max 0 shows 50 formatted followed by 无限制; min 0 with
        // max 80 shows 0 - followed by 80 formatted.
        if (minNum == 0 && maxNum == 0) {
            numInfo.setText("所有");
        } else if (minNum != 0 && maxNum == 0) {
            numInfo.setText(MoneyFormatUtils.formatDecimal2(minNum) + " - " + "无限制");
        } else if (minNum == 0 && maxNum != 0) {
            numInfo.setText("0 - " + MoneyFormatUtils.formatDecimal2(maxNum));
        } else if (minNum != 0 && maxNum != 0) {
            numInfo.setText(MoneyFormatUtils.formatDecimal2(minNum) + " - " + MoneyFormatUtils.formatDecimal2(maxNum));
        }
    }

    private void loadAutoTag() {
        // With no AutoTag nothing is loaded or rendered here, including the tip visibility.
        if (autoTag != null) {
            this.remark = autoTag.getRemarkKey();
            this.address = autoTag.getAddressKey();
            this.device = autoTag.getDeviceName();

            // Each id list may be null. Ids whose entity no longer resolves are dropped, so a
            // deleted asset quietly leaves the rule.
            if (autoTag.getAssetList() != null) {
                for (Long assetId : autoTag.getAssetList()) {
                    Asset asset = AssetRepository.findAssetById(assetId);
                    if (asset != null) {
                        this.assets.add(asset);
                    }
                }
            }
            if (autoTag.getReimbursementList() != null) {
                for (Long assetId : autoTag.getReimbursementList()) {
                    Asset asset = AssetRepository.findAssetById(assetId);
                    if (asset != null) {
                        this.reimbursementAssets.add(asset);
                    }
                }
            }

            if (autoTag.getAccountBookList() != null) {
                for (Long accountBookId : autoTag.getAccountBookList()) {
                    // Account books go through findAccessibleAccountBook, so only the books that
                    // call returns are kept.
                    AccountBook accountBook = AccountBookRepository.findAccessibleAccountBook(accountBookId);
                    if (accountBook != null) {
                        this.accountBooks.add(accountBook);
                    }
                }
            }

            if (autoTag.getParentCategoryList() != null) {
                for (Integer categoryId : autoTag.getParentCategoryList()) {
                    ParentCategory parentCategory = ParentCategoryActions.findCategoryById(categoryId);
                    if (parentCategory != null) {
                        this.parentCategories.add(parentCategory);
                    }
                }
            }

            if (autoTag.getChildCategoryList() != null) {
                for (Integer categoryId : autoTag.getChildCategoryList()) {
                    ChildCategory childCategory = ChildCategoryHelper.findByCategoryId(categoryId);
                    if (childCategory != null) {
                        this.childCategories.add(childCategory);
                    }
                }
            }

            this.minNum = autoTag.getMinNum();
            this.maxNum = autoTag.getMaxNum();

            // Renders only after all fields are loaded, because showCategoryInfo depends on both
            // category lists.
            showCategoryInfo();
            showAssetInfo();
            showReimbursementInfo();
            showAccountBookInfo();
            showRemarkInfo();
            showAddressInfo();
            showDeviceInfo();
            showNumInfo();
            // The tip shows until the user has closed it once.
            if (TipConfigHelper.isTagTipClose()) {
                textTipLayout.setVisibility(View.GONE);
            } else {
                textTipLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
