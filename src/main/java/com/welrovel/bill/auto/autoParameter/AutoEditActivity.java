/*
 * Lets the user edit or delete one stored AutoParameter record, found by the long "id" intent
 * extra. onCreate loads the record and binds the views. Then initData turns the record's stored
 * category, asset, reimbursement asset, account book and tag ids into entity fields, and
 * refreshViews paints them, so the two must run in that order. Each picker dialog writes its
 * choice into those fields and updates its own view at once. Nothing reaches the database until
 * complete copies every field back into the record, storing -1 for any cleared choice, and saves
 * it. delete removes the record instead, and both close the screen.
 */
package com.welrovel.bill.auto.autoParameter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.BillInfoTagAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AutoParameterAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AutoParameter;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.EditTagDialog;
import com.welrovel.bill.dialog.bottomDialog.AccountBookChoiceDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetChoiceDialog2;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoEditActivity extends BaseNotFullActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.category_icon)
    ImageView categoryIcon;
    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.asset_icon)
    ImageView assetIcon;
    @BindView(R.id.asset)
    TextView assetName;
    @BindView(R.id.account_book)
    TextView accountBook;
    @BindView(R.id.tag_list)
    RecyclerView tagListView;
    @BindView(R.id.reimbursement_icon)
    ImageView reimbursementIcon;
    @BindView(R.id.reimbursement)
    TextView reimbursementName;
    @BindView(R.id.bill_remark)
    EditText billRemark;

    /**
     * The record being edited: set once in onCreate and changed only in complete, just before it
     * is saved.
     */
    private AutoParameter autoParameter;

    /**
     * Category selection: a null childCategory means only a parent category is chosen, which
     * complete stores as child id -1.
     */
    private ParentCategory parentCategory;

    private ChildCategory childCategory;

    /**
     * Null when the record has no resolvable asset or the user picked the entry whose asset id is
     * -1; complete saves null as -1.
     */
    private Asset selectedAsset;

    /**
     * Same rules as selectedAsset, but for the reimbursement asset.
     */
    private Asset selectedReimbursement;

    /**
     * Null when the stored book id resolves to nothing; complete then writes book id -1.
     */
    private AccountBook selectedAccountBook;

    /**
     * Stays null if the record yields no tag list and the tag editor is never used; complete then
     * leaves the record's tags as they were.
     */
    private List<Long> tagIds;

    private BillInfoTagAdapter tagAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_edit;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which must still resolve to a record or the screen closes at
        // once.
        long id = getIntent().getLongExtra("id", 0L);

        autoParameter = AutoParameterAction.findAutoParameterById(id);
        // Finishing before ButterKnife.bind and returning means no view or lookup work runs for a
        // record that no longer exists; initData would otherwise dereference null.
        if (autoParameter == null) {
            finish();
            return;
        }
        ButterKnife.bind(this);
        initData();
        refreshViews();
    }

    private void refreshViews() {
        // An empty stored remark leaves the field at its layout default instead of writing an
        // empty string.
        if (!TextUtils.isEmpty(autoParameter.getBillRemark())) {
            billRemark.setText(autoParameter.getBillRemark());
        }

        // No stored parent category resolved, so category 99 is shown instead. Because the field
        // is assigned here, complete also saves 99 as the parent unless the user picks another.
        if (parentCategory == null) {
            parentCategory = ParentCategoryActions.findCategoryById(CategoryDefaults.OTHER_CATEGORY_ID);
            category.setText(parentCategory.getCategoryName());
            ImageUtils.setIconImageForVip(this, categoryIcon, parentCategory.getIconUrl());
        } else if (childCategory == null) {
            category.setText(parentCategory.getCategoryName());
            ImageUtils.setIconImageForVip(this, categoryIcon, parentCategory.getIconUrl());
        } else {
            category.setText(parentCategory.getCategoryName() + "-" + childCategory.getCategoryName());
            ImageUtils.setIconImageForVip(this, categoryIcon, childCategory.getIconUrl());
        }

        // A null book, asset or reimbursement leaves its view at the layout default.
        if (selectedAccountBook != null) {
            accountBook.setText(selectedAccountBook.getBookName());
        }

        if (selectedAsset != null) {
            assetName.setText(selectedAsset.getAssetName());
            ImageUtils.setIconImageForVip(this, assetIcon, selectedAsset.getCurrentIcon());
        }

        if (selectedReimbursement != null) {
            reimbursementName.setText(selectedReimbursement.getAssetName());
            ImageUtils.setIconImageForVip(this, reimbursementIcon, selectedReimbursement.getCurrentIcon());
        }

        // Rebuilds Tag objects from the ids and skips any id whose tag no longer exists. Ids [3,
        // 7] with tag 7 gone show only tag 3, but tagIds still holds 7 unless the user edits the
        // tags.
        List<Tag> tags = new ArrayList<>();
        if (tagIds != null) {
            for (Long tagId : tagIds) {
                Tag tag = TagRepository.findTagById(tagId);
                if (tag != null) {
                    tags.add(tag);
                }
            }
        }
        tagAdapter.setList(tags);
    }

    /**
     * Needs the bound views and must run before refreshViews, which reads the fields set here. The
     * tag list flows left to right and wraps. Then every stored id is resolved, and any lookup
     * that finds nothing leaves its field null.
     */
    private void initData() {
        title.setText(autoParameter.getRemark());

        FlexboxLayoutManager manager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP);
        tagListView.setLayoutManager(manager);
        tagAdapter = new BillInfoTagAdapter(new ArrayList<>());
        tagListView.setAdapter(tagAdapter);

        parentCategory = ParentCategoryActions.findCategoryById(autoParameter.getParentCategoryId());
        childCategory = ChildCategoryHelper.findByCategoryId(autoParameter.getChildCategoryId());

        selectedAsset = AssetRepository.findAssetById(autoParameter.getAssetId());
        selectedReimbursement = AssetRepository.findAssetById(autoParameter.getReimbursementId());

        // If this lookup yields null, no book name is shown and complete writes -1.
        selectedAccountBook = AccountBookRepository.findAccessibleAccountBook(autoParameter.getBookId());

        tagIds = autoParameter.getTags();
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.asset_layout)
    void assetLayout() {
        new AssetSelectDialog()
                .showWithNoAccountAssets(this, this::setAsset);
    }

    /**
     * Picker callback. The entry with asset id -1 clears the selection, yet its name and icon are
     * still displayed, so the view shows that entry while complete saves -1.
     */
    private void setAsset(Asset asset) {
        if (asset.getAssetId() == -1) {
            selectedAsset = null;
        } else {
            selectedAsset = asset;
        }
        ImageUtils.setIconImageForVip(this, assetIcon, asset.getCurrentIcon());
        assetName.setText(asset.getAssetName());
    }

    @OnClick(R.id.reimbursement_layout)
    void choiceReimbursement() {
        // Offers only the reimbursement assets of the current book, which is not necessarily
        // selectedAccountBook.
        new AssetChoiceDialog2()
                .showAssetDialog(this, AssetRepository.listReimburseAssetsOfCurrentBook(), this::setReimbursementAsset);
    }

    /**
     * Same -1 rule as setAsset, applied to the reimbursement asset.
     */
    private void setReimbursementAsset(Asset asset) {
        if (asset.getAssetId() == -1) {
            selectedReimbursement = null;
        } else {
            selectedReimbursement = asset;
        }
        reimbursementName.setText(asset.getAssetName());
        ImageUtils.setIconImageForVip(this, reimbursementIcon, asset.getCurrentIcon());
    }

    @OnClick(R.id.account_book_layout)
    void account_book_layout() {
        new AccountBookChoiceDialog().showDialogWithOptions(this, true, true, this::setAccountBook);
    }

    /**
     * Unlike the asset pickers there is no -1 check: whatever book the dialog returns is stored as
     * is.
     */
    private void setAccountBook(AccountBook accountBook) {
        selectedAccountBook = accountBook;
        this.accountBook.setText(accountBook.getBookName());
    }

    @OnClick(R.id.tag_layout)
    void tagLayout() {
        // The edited tag list comes back through setTags.
        EditTagDialog.newInstance(tagAdapter.getData())
                .setListener(this::setTags)
                .show(getSupportFragmentManager(), "edit_tag");
    }

    /**
     * The dialog hands back a raw List, cast here to Tag elements. A fresh id list is always
     * built, so an empty selection gives an empty list. complete saves that empty list, which
     * clears the tags, unlike the null case.
     */
    private void setTags(List tags) {
        tagAdapter.setList(tags);
        tagIds = new ArrayList<>();
        for (Tag tag : (List<Tag>) tags) {
            tagIds.add(tag.getTagId());
        }
    }

    @OnClick(R.id.category_layout)
    void categoryLayout() {
        // The category dialog is scoped to the app's current account book, not to
        // selectedAccountBook.
        CategoryChoiceDialog.newInstance(true, true, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                    @Override
                    public void onChildCategorySelected(int parentCategoryId, int childCategoryId) {
                        // A child pick sets both levels, and the label becomes the parent text,
                        // "-", then the child name.
                        parentCategory = ParentCategoryActions.findCategoryById(parentCategoryId);
                        childCategory = ChildCategoryHelper.findByCategoryId(childCategoryId);

                        ImageUtils.setIconImageForVip(AutoEditActivity.this, categoryIcon, childCategory.getIconUrl());
                        category.setText(MoneyFormatUtils.getCategoryName(parentCategoryId, childCategoryId) + "-" + childCategory.getCategoryName());
                    }

                    @Override
                    public void onParentCategorySelected(int parentCategoryId) {
                        parentCategory = ParentCategoryActions.findCategoryById(parentCategoryId);
                        // A parent-only pick clears any earlier child, so complete writes child id
                        // -1.
                        childCategory = null;

                        ImageUtils.setIconImageForVip(AutoEditActivity.this, categoryIcon, parentCategory.getIconUrl());
                        category.setText(parentCategory.getCategoryName());
                    }
                })
                .show(getSupportFragmentManager(), "category_choice");
    }


    /**
     * Copies every selection onto the record, mapping each null to -1, then saves it. Example:
     * parent 12, no child, asset 5, no reimbursement, no book gives parent 12, child -1, asset 5,
     * reimbursement -1, book -1. parentCategory is dereferenced without a check, which is why
     * refreshViews substitutes category 99 when none is stored.
     */
    @OnClick(R.id.btn_complete)
    void complete() {
        autoParameter.setParentCategoryId(parentCategory.getCategoryId());
        if (childCategory != null) {
            autoParameter.setChildCategoryId(childCategory.getCategoryId());
        } else {
            autoParameter.setChildCategoryId(-1);
        }
        if (selectedAsset != null) {
            autoParameter.setAssetId(selectedAsset.getAssetId());
        } else {
            autoParameter.setAssetId(-1);
        }
        if (selectedReimbursement != null) {
            autoParameter.setReimbursementId(selectedReimbursement.getAssetId());
        } else {
            autoParameter.setReimbursementId(-1);
        }
        if (selectedAccountBook != null) {
            autoParameter.setBookId(selectedAccountBook.getAccountBookId());
        } else {
            autoParameter.setBookId(-1);
        }
        // Null only when no tag list was loaded and the editor was never used; the record's tag
        // value is then left untouched.
        if (tagIds != null) {
            autoParameter.setTags(tagIds);
        }
        // The remark is always overwritten, with an empty string if the field was cleared.
        autoParameter.setBillRemark(billRemark.getText().toString());
        AutoParameterAction.updateAutoParameter(autoParameter);
        finish();
    }

    @OnClick(R.id.btn_delete)
    void delete() {
        // Deletes at once and closes; unsaved edits on this screen are dropped.
        AutoParameterAction.deleteAutoParameter2(autoParameter);
        finish();
    }

}
