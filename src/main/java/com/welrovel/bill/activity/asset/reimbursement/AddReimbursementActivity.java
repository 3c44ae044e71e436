/*
 * Creates (AssetTypeInfo extra of type 9) or edits ("assetId") a reimbursement account: name,
 * icons, remark, group, books and the into-total switch. Its amounts come from the bills marked
 * for reimbursement, so the form has no balance.
 */
package com.welrovel.bill.activity.asset.reimbursement;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.dialog.AccountBookListChoiceDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetGroupDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetIconDialog;
import com.welrovel.bill.dialog.bottomDialog.CategoryIconDialog;
import com.welrovel.bill.entity.AssetTypeInfo;
import com.welrovel.bill.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AddReimbursementActivity extends BaseNotFullActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.asset_icon)
    ImageView assetIcon;
    @BindView(R.id.icon_night)
    ImageView iconNight;
    @BindView(R.id.type_content)
    EditText typeContent;
    @BindView(R.id.remark)
    EditText typeRemark;
    @BindView(R.id.switch_add_total)
    SwitchButton switchAddTotal;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.show_book)
    TextView showBook;

    private Asset asset;
    private AssetTypeInfo assetTypeInfo;
    private String nightIconUrl;
    private List<AccountBook> accountBooks = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_reimbursement;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        long assetId = extras == null ? -1 : extras.getLong("assetId", -1);
        if (assetId != -1) {
            asset = AssetRepository.findAssetById(assetId);
        }
        if (asset != null) {
            assetTypeInfo = new AssetTypeInfo(asset.getAssetName(), asset.getCurrentIcon(), asset.getAssetType());
        } else if (extras != null) {
            assetTypeInfo = extras.getParcelable(AssetTypeInfo.class.getSimpleName());
        }
        if (assetTypeInfo == null) {
            assetTypeInfo = new AssetTypeInfo("报销", "ic_asset_baoxiao", 9);
        }
        ButterKnife.bind(this);
        title.setText(asset == null ? "新增报销账户" : "编辑报销账户");
        typeContent.setText(assetTypeInfo.getName());
        ImageUtils.setIconImageForVip(this, assetIcon, assetTypeInfo.getIcon());
        ImageUtils.setSimpleIconImageForVip(this, iconNight, assetTypeInfo.getIcon());
        applyThumbColor(switchAddTotal);
        if (asset != null) {
            typeRemark.setText(asset.getRemark());
            switchAddTotal.setChecked(asset.isIntoTotalAsset());
            groupName.setText(asset.getGroupName());
            nightIconUrl = asset.getIconUrlNight();
            ImageUtils.setIconImageForVip(this, assetIcon, asset.getAssetIcon());
            if (!TextUtils.isEmpty(nightIconUrl)) {
                ImageUtils.setSimpleIconImageForVip(this, iconNight, nightIconUrl);
            }
            for (Long bookId : asset.getShowBook()) {
                AccountBook book = AccountBookRepository.getAccountBookById(bookId);
                if (book != null) {
                    accountBooks.add(book);
                }
            }
        } else {
            switchAddTotal.setChecked(true);
            groupName.setText("报销账户");
        }
        showBook.setText(accountBooks.isEmpty() ? "全部账本" : accountBooks.size() + "个账本");
        typeContent.setSelection(typeContent.getText().length());
    }

    @OnClick(R.id.btn_back)
    void back() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    @OnClick(R.id.asset_icon_layout)
    void assetIconLayout() {
        new AssetIconDialog().show(this, iconName -> {
            assetTypeInfo.setIcon(iconName);
            ImageUtils.setIconImageForVip(this, assetIcon, iconName);
        });
    }

    @OnClick(R.id.night_icon_layout)
    void nightIconLayout() {
        new CategoryIconDialog().showCategoryIconDialogNight(this, () -> {
            nightIconUrl = "";
            ImageUtils.setSimpleIconImageForVip(this, iconNight, assetTypeInfo.getIcon());
        });
    }

    @OnClick(R.id.group_name_layout)
    void groupNameLayout() {
        KeyboardUtils.hideSoftInput(this);
        new AssetGroupDialog().show(this, AssetRepository.listReimburseGroupNames(), group -> groupName.setText(group));
    }

    @OnClick(R.id.account_book_layout)
    void accountBookLayout() {
        KeyboardUtils.hideSoftInput(this);
        AccountBookListChoiceDialog.newInstance().setAllChecked(accountBooks.isEmpty()).setAccountBooks(accountBooks).setListener((allChecked, books) -> {
            accountBooks = allChecked ? new ArrayList<>() : books;
            showBook.setText(accountBooks.isEmpty() ? "全部账本" : accountBooks.size() + "个账本");
        }).show(getSupportFragmentManager(), "choiceBook");
    }

    @OnClick(R.id.btn_complete)
    void complete() {
        KeyboardUtils.hideSoftInput(this);
        String name = typeContent.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入账户名称");
            return;
        }
        Asset sameName = AssetRepository.findReimburseAssetByName(name);
        if (sameName != null && (asset == null || sameName.getAssetId() != asset.getAssetId())) {
            ToastUtils.showShort("账户名称已存在");
            return;
        }
        List<Long> bookIds = new ArrayList<>();
        for (AccountBook book : accountBooks) {
            bookIds.add(book.getAccountBookId());
        }
        Asset target = asset == null ? new Asset() : asset;
        target.setAssetName(name);
        target.setAssetIcon(assetTypeInfo.getIcon());
        target.setIconUrlNight(nightIconUrl);
        target.setRemark(typeRemark.getText().toString());
        target.setIntoTotalAsset(switchAddTotal.isChecked());
        target.setGroupName(groupName.getText().toString());
        target.setBookId(0);
        target.setShowBook(bookIds);
        if (asset == null) {
            target.setAssetType(9);
            target.setHide(false);
            AssetRepository.addAsset(target);
        } else {
            AssetRepository.updateAssetInfo(asset.getAssetNumber(), target);
        }
        finish();
    }
}
