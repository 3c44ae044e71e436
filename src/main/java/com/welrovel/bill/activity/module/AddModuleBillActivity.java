/*
 * Creates or edits a bill template: a ModuleBill of moduleType 0 with a category, an amount, a
 * remark, an account, a reimbursement account, tags, an account book (0 = every book), the
 * not-into-total and not-into-budget flags, a lock flag and up to five attachments. It is the
 * bill twin of AddModuleTransferActivity and keeps its rules: the template limit and attachments
 * for non-VIP users, the "moduleBillId" extra for editing, and ModuleBillEvent after a save.
 */
package com.welrovel.bill.activity.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.file.BillFileItemAdapter;
import com.welrovel.bill.adapter.tag.TagAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ModuleBillRepository;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.ModuleBill;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.EditTagDialog;
import com.welrovel.bill.dialog.FileImportDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetChoiceDialog2;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.event.ModuleBillEvent;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import app.config.AppPaths;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddModuleBillActivity extends BaseNotFullActivity {

    @BindView(R.id.category_icon)
    ImageView categoryIcon;
    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.asset_icon)
    ImageView assetIcon;
    @BindView(R.id.asset)
    TextView assetName;
    @BindView(R.id.reimbursement_icon)
    ImageView reimbursementIcon;
    @BindView(R.id.reimbursement)
    TextView reimbursementName;
    @BindView(R.id.tag_list)
    RecyclerView tagListView;
    @BindView(R.id.num)
    EditText numView;
    @BindView(R.id.remark)
    EditText remarkView;
    @BindView(R.id.file_list)
    RecyclerView fileList;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.lock)
    TextView lockView;
    @BindView(R.id.account_book)
    TextView accountBook;
    @BindView(R.id.switch_not_into_total)
    SwitchButton switchNotIntoTotal;
    @BindView(R.id.switch_not_into_budget)
    SwitchButton switchNotIntoBudget;

    /**
     * Template being edited, or null when creating one.
     */
    private ModuleBill moduleBill;

    /**
     * Working state written into the template by btnComplete; -1 ids mean "no account".
     */
    private int parentCategoryId;
    private int childCategoryId;
    private long assetId = -1;
    private long reimbursementId = -1;
    private long bookId;
    private List<Tag> tags = new ArrayList<>();

    private TagAdapter tagAdapter;
    private BillFileItemAdapter fileAdapter;
    private OssStorageManager fileManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_module_bill_set;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moduleBill = ModuleBillRepository.findByModuleBillId(getIntent().getLongExtra("moduleBillId", -1));
        ButterKnife.bind(this);
        fileManager = new OssStorageManager();
        fileList.setLayoutManager(new LinearLayoutManager(this));
        fileAdapter = new BillFileItemAdapter(new ArrayList<>());
        fileList.setAdapter(fileAdapter);
        tagListView.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP));
        tagAdapter = new TagAdapter(new ArrayList<>());
        tagListView.setAdapter(tagAdapter);
        tagAdapter.setListener(new TagAdapter.TagClickListener() {
            @Override
            public void onTagClick(Tag tag) {
                tagLayout();
            }

            @Override
            public void onTagLongClick(Tag tag) {
                tags.remove(tag);
                tagAdapter.remove(tag);
            }
        });
        applyThumbColor(switchNotIntoTotal);
        applyThumbColor(switchNotIntoBudget);
        btnDelete.setVisibility(moduleBill == null ? View.GONE : View.VISIBLE);
        loadModuleBill();
        refreshCategory();
        refreshAsset();
        refreshReimbursement();
        refreshBook();
        tagAdapter.setNewData(new ArrayList<>(tags));
    }

    private void loadModuleBill() {
        if (moduleBill == null) {
            return;
        }
        parentCategoryId = moduleBill.getParentCategoryId();
        childCategoryId = moduleBill.getChildCategoryId();
        assetId = moduleBill.getAssetId();
        reimbursementId = moduleBill.getReimbursementId();
        bookId = moduleBill.getBookId();
        numView.setText(MoneyFormatUtils.formatMoney(moduleBill.getCost()));
        remarkView.setText(moduleBill.getRemark());
        lockView.setText(moduleBill.isModuleLock() ? "已锁定" : "未锁定");
        switchNotIntoTotal.setChecked(moduleBill.isNotIntoTotal());
        switchNotIntoBudget.setChecked(moduleBill.isNotIntoBudget());
        if (moduleBill.getTags() != null) {
            for (Long tagId : moduleBill.getTags()) {
                Tag tag = TagRepository.findTagById(tagId);
                if (tag != null) {
                    tags.add(tag);
                }
            }
        }
        if (moduleBill.getFiles() != null) {
            List<BillFile> files = new ArrayList<>();
            for (Long id : moduleBill.getFiles()) {
                BillFile billFile = BillFileAction.findById(id);
                if (billFile != null) {
                    files.add(billFile);
                }
            }
            fileAdapter.setList(files);
        }
    }

    private void refreshCategory() {
        String parentName = ParentCategoryActions.categoryNames.get(parentCategoryId);
        if (parentCategoryId == 0 || parentName == null) {
            category.setText("选择分类");
            ImageUtils.setIconImageForVip(this, categoryIcon, "ic_parent_other");
            return;
        }
        String childName = ChildCategoryHelper.nameById.get(childCategoryId);
        if (childCategoryId == 0 || childName == null) {
            category.setText(parentName);
            ImageUtils.setIconImageForVip(this, categoryIcon, ParentCategoryActions.getCurrentIconUrl(parentCategoryId));
        } else {
            category.setText(parentName + "-" + childName);
            ImageUtils.setIconImageForVip(this, categoryIcon, ChildCategoryHelper.getIconUrlById(childCategoryId));
        }
    }

    private void refreshAsset() {
        Asset asset = assetId > 0 ? AssetRepository.findAssetById(assetId) : null;
        ImageUtils.setIconImageForVip(this, assetIcon, asset == null ? "ic_no_asset" : asset.getCurrentIcon());
        assetName.setText(asset == null ? "无账户" : asset.getAssetName());
    }

    private void refreshReimbursement() {
        Asset asset = reimbursementId > 0 ? AssetRepository.findAssetById(reimbursementId) : null;
        ImageUtils.setIconImageForVip(this, reimbursementIcon, asset == null ? "ic_data_no_baoxiao" : asset.getCurrentIcon());
        reimbursementName.setText(asset == null ? "不报销" : asset.getAssetName());
    }

    private void refreshBook() {
        String name = null;
        for (AccountBook book : AccountBookRepository.getAccountBookList(false)) {
            if (book.getAccountBookId() == bookId) {
                name = book.getBookName();
            }
        }
        if (name == null) {
            bookId = 0;
            name = "所有账本";
        }
        accountBook.setText(name);
    }

    @OnClick(R.id.account_book_layout)
    void accountBookLayout() {
        List<AccountBook> books = AccountBookRepository.getAccountBookList(false);
        List<String> names = new ArrayList<>();
        names.add("所有账本");
        for (AccountBook book : books) {
            names.add(book.getBookName());
        }
        CommonListDialog.newInstance(names).setListener(position -> {
            bookId = position == 0 ? 0 : books.get(position - 1).getAccountBookId();
            refreshBook();
        }).show(getSupportFragmentManager(), "accountBook");
    }

    @OnClick(R.id.lock_layout)
    void lockLayout() {
        ArrayList<String> list = new ArrayList<>();
        list.add("锁定");
        list.add("不锁定");
        CommonListDialog.newInstance(list)
                .setListener(position -> lockView.setText(position == 0 ? "已锁定" : "未锁定"))
                .show(getSupportFragmentManager(), "moduleBill");
    }

    @OnClick(R.id.category_layout)
    void categoryLayout() {
        KeyboardUtils.hideSoftInput(this);
        CategoryChoiceDialog.newInstance(true, true, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                    @Override
                    public void onChildCategorySelected(int parentId, int childId) {
                        parentCategoryId = parentId;
                        childCategoryId = childId;
                        refreshCategory();
                    }

                    @Override
                    public void onParentCategorySelected(int parentId) {
                        parentCategoryId = parentId;
                        childCategoryId = 0;
                        refreshCategory();
                    }
                })
                .show(getSupportFragmentManager(), "category_choice");
    }

    @OnClick(R.id.asset_layout)
    void assetLayout() {
        KeyboardUtils.hideSoftInput(this);
        new AssetSelectDialog().showWithNoAccountAssets(this, asset -> {
            assetId = asset.getAssetId();
            refreshAsset();
        });
    }

    @OnClick(R.id.reimbursement_layout)
    void choiceReimbursement() {
        KeyboardUtils.hideSoftInput(this);
        new AssetChoiceDialog2().showAssetDialog(this, AssetRepository.listReimburseAssetsOfCurrentBook(), asset -> {
            reimbursementId = asset.getAssetId();
            refreshReimbursement();
        });
    }

    @OnClick(R.id.tag_layout)
    void tagLayout() {
        KeyboardUtils.hideSoftInput(this);
        EditTagDialog.newInstance(tags)
                .setListener(selected -> {
                    tags = new ArrayList<>(selected);
                    tagAdapter.setNewData(new ArrayList<>(tags));
                })
                .show(getSupportFragmentManager(), "edit_tag");
    }

    @OnClick(R.id.file_layout)
    void fileLayout() {
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            VipManager.showVipTip(this, "附件上传", "为每个账单、转账、还款等至多上传5个附件，永久保存");
            return;
        }
        if (fileAdapter.getData().size() >= 5) {
            ToastUtils.showShort("一个账单最多只支持上传5个附件");
            return;
        }
        FileImportDialog.newInstance(5 - fileAdapter.getData().size())
                .show(getSupportFragmentManager(), "import_file");
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    @OnClick(R.id.btn_complete)
    void btnComplete() {
        if (MyApplication.getInstance().getCurrentUser().vipType == 0
                && ModuleBillRepository.countForCurrentBook() > 3) {
            VipManager.showVipTip(this, "模板记账", "为常用收支设置模板并快速添加，适用于交通，餐饮等");
            return;
        }
        if (parentCategoryId == 0) {
            ToastUtils.showShort("请选择分类");
            return;
        }
        String num = numView.getText().toString();
        if (TextUtils.isEmpty(num)) {
            num = "0";
        }
        if (!MoneyFormatUtils.isNumeric(num)) {
            ToastUtils.showShort("请输入正确的金额");
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        ModuleBill temp = moduleBill == null ? new ModuleBill() : moduleBill;
        temp.setModuleType(0);
        temp.setCost(Math.abs(MoneyFormatUtils.parseDoubleSafe(num)));
        temp.setRemark(remarkView.getText().toString());
        temp.setParentCategoryId(parentCategoryId);
        temp.setChildCategoryId(childCategoryId);
        temp.setAssetId(assetId);
        temp.setReimbursementId(reimbursementId);
        temp.setBookId(bookId);
        temp.setNotIntoTotal(switchNotIntoTotal.isChecked());
        temp.setNotIntoBudget(switchNotIntoBudget.isChecked());
        temp.setModuleLock("已锁定".contentEquals(lockView.getText()));
        List<Long> tagIds = new ArrayList<>();
        for (Tag tag : tags) {
            tagIds.add(tag.getTagId());
        }
        temp.setTags(tagIds);
        List<Long> ids = new ArrayList<>();
        for (BillFile billFile : fileAdapter.getData()) {
            ids.add(fileManager.saveBillFile(billFile));
        }
        temp.setFiles(ids);
        if (moduleBill == null) {
            ModuleBillRepository.insertBill(temp);
        } else {
            ModuleBillRepository.saveAndPushBill(temp);
        }
        EventBus.getDefault().post(new ModuleBillEvent());
        finish();
    }

    @OnClick(R.id.btn_delete)
    void btnDelete() {
        CommonDialog.newInstance("提示", "确定删除该模板吗", "删除", "取消")
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        ModuleBillRepository.deleteBill(moduleBill);
                        EventBus.getDefault().post(new ModuleBillEvent());
                        finish();
                    }

                    @Override
                    public void cancel() {
                    }
                })
                .show(getSupportFragmentManager(), "tip");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 3) {
            // 拍照返回
            String path = AppHelper.getPhotoPath();
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showShort("拍照失败");
                return;
            }
            fileAdapter.addData(fileManager.createBillFileFromPath(path));
        } else if (requestCode == 1 && data != null) {
            // 应用内选择返回
            String[] result = data.getStringArrayExtra("choiceResult");
            if (result == null) {
                return;
            }
            for (String path : result) {
                fileAdapter.addData(fileManager.createBillFileFromPath(path));
            }
        } else if (requestCode == 2 && data != null) {
            // 系统文件返回：复制到上传目录后作为附件
            Uri uri = data.getData();
            byte[] fileBytes = uri == null ? null : UriUtils.uri2Bytes(uri);
            if (fileBytes == null || fileBytes.length == 0) {
                return;
            }
            String displayName = MediaFileUtils.getDisplayName(this, uri);
            String fileName = displayName == null ? null : new File(displayName).getName();
            if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
                return;
            }
            String path = AppPaths.uploadDir + fileName;
            FileUtils.delete(path);
            MediaFileUtils.writeBytesToFile(fileBytes, path);
            fileAdapter.addData(fileManager.createBillFileFromPath(path));
        }
    }
}
