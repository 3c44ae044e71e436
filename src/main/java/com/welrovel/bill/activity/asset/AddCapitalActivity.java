/*
 * Creates or edits an ordinary account (cash, bank card, wallet, stored-value card, investment,
 * property: every type but credit, debt and reimbursement). A new account comes with an
 * AssetTypeInfo extra (from the type and bank pickers), an edit with "assetId". The form is that
 * of AddCreditCardActivity without the credit rows: name, short name, card number, balance,
 * currency (new accounts), remark, icons, group, books and the into-total switch. A changed
 * balance on an edit offers a balance-adjust bill.
 */
package com.welrovel.bill.activity.asset;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.welrovel.bill.activity.currency.CurrencyChoiceActivity;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.dialog.AccountBookListChoiceDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CurrencyEditDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetGroupDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetIconDialog;
import com.welrovel.bill.dialog.bottomDialog.CategoryIconDialog;
import com.welrovel.bill.dialog.bottomDialog.IconChoiceDialog2;
import com.welrovel.bill.entity.AssetTypeInfo;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class AddCapitalActivity extends BaseNotFullActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.asset_icon)
    ImageView assetIcon;
    @BindView(R.id.icon_night)
    ImageView iconNight;
    @BindView(R.id.type_content)
    EditText typeContent;
    @BindView(R.id.type_simple_name)
    EditText typeSimpleName;
    @BindView(R.id.card_code)
    EditText typeCardCode;
    @BindView(R.id.type_number)
    EditText typeNumber;
    @BindView(R.id.remark)
    EditText typeRemark;
    @BindView(R.id.switch_add_total)
    SwitchButton switchAddTotal;
    @BindView(R.id.currency_layout)
    RelativeLayout currencyLayout;
    @BindView(R.id.currency)
    TextView currency;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.show_book)
    TextView showBook;

    /** Null while creating. */
    private Asset asset;
    private AssetTypeInfo assetTypeInfo;
    private String nightIconUrl;
    /** Books the account shows in; empty means all books. */
    private List<AccountBook> accountBooks = new ArrayList<>();
    /** From the currency chooser; used for a new account only. */
    private String currencyCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_capital;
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
            ToastUtils.showShort("无效的账户");
            finish();
            return;
        }
        ButterKnife.bind(this);
        bindData();
    }

    private void bindData() {
        title.setText((asset == null ? "新增" : "编辑") + assetTypeInfo.getName() + "账户");
        typeContent.setText(assetTypeInfo.getName());
        currency.setText(SettingAction.getCurrencyCode());
        ImageUtils.setIconImageForVip(this, assetIcon, assetTypeInfo.getIcon());
        ImageUtils.setSimpleIconImageForVip(this, iconNight, assetTypeInfo.getIcon());
        applyThumbColor(switchAddTotal);
        if (asset != null) {
            typeSimpleName.setText(asset.getSimpleName());
            typeCardCode.setText(asset.getCardCode());
            typeRemark.setText(asset.getRemark());
            if (asset.getAssetNumber() != 0) {
                typeNumber.setText(MoneyFormatUtils.formatDecimal2(asset.getAssetNumber()));
            }
            switchAddTotal.setChecked(asset.isIntoTotalAsset());
            groupName.setText(asset.getGroupName());
            nightIconUrl = asset.getIconUrlNight();
            ImageUtils.setIconImageForVip(this, assetIcon, asset.getAssetIcon());
            ImageUtils.setSimpleIconImageForVip(this, iconNight, TextUtils.isEmpty(nightIconUrl) ? asset.getAssetIcon() : nightIconUrl);
            for (Long bookId : asset.getShowBook()) {
                AccountBook book = AccountBookRepository.getAccountBookById(bookId);
                if (book != null) {
                    accountBooks.add(book);
                }
            }
            // The currency of an existing account stays as it is.
            currencyLayout.setVisibility(View.GONE);
        } else {
            switchAddTotal.setChecked(true);
            groupName.setText("资金账户");
            currencyLayout.setVisibility(SettingAction.isMultiCurrencyEnabled() ? View.VISIBLE : View.GONE);
        }
        showBook.setText(accountBooks.isEmpty() ? "全部账本" : accountBooks.size() + "个账本");
        typeContent.setSelection(typeContent.getText().length());
        AppExecutors.postToMainDelayed(() -> KeyboardUtils.showSoftInput(typeContent), 200);
    }

    @OnClick(R.id.btn_back)
    void back() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    @OnClick(R.id.asset_icon_layout)
    void assetIconLayout() {
        KeyboardUtils.hideSoftInput(this);
        new IconChoiceDialog2().show(this, () -> new AssetIconDialog().show(this, iconName -> {
            assetTypeInfo.setIcon(iconName);
            ImageUtils.setIconImageForVip(this, assetIcon, iconName);
        }));
    }

    @OnClick(R.id.night_icon_layout)
    void nightIconLayout() {
        KeyboardUtils.hideSoftInput(this);
        new CategoryIconDialog().showCategoryIconDialogNight(this, () -> {
            nightIconUrl = "";
            ImageUtils.setSimpleIconImageForVip(this, iconNight, assetTypeInfo.getIcon());
        });
    }

    @OnClick(R.id.currency_layout)
    void currencyLayout() {
        KeyboardUtils.hideSoftInput(this);
        Bundle bundle = new Bundle();
        bundle.putBoolean("choiceMode", true);
        ActivityLauncher.startActivityForResultWithExtras(this, CurrencyChoiceActivity.class, bundle, 16);
    }

    @OnClick(R.id.group_name_layout)
    void groupNameLayout() {
        KeyboardUtils.hideSoftInput(this);
        new AssetGroupDialog().show(this, AssetRepository.listNormalAssetGroupNames(), group -> groupName.setText(group));
    }

    @OnClick(R.id.account_book_layout)
    void accountBookLayout() {
        KeyboardUtils.hideSoftInput(this);
        AccountBookListChoiceDialog.newInstance().setAllChecked(accountBooks.isEmpty()).setAccountBooks(accountBooks).setListener((allChecked, books) -> {
            accountBooks = allChecked ? new ArrayList<>() : books;
            showBook.setText(accountBooks.isEmpty() ? "全部账本" : accountBooks.size() + "个账本");
        }).show(getSupportFragmentManager(), "choiceBook");
    }

    /** Name and short name must be unique among the ordinary accounts, as for credit accounts. */
    @OnClick(R.id.btn_complete)
    void complete() {
        KeyboardUtils.hideSoftInput(this);
        String name = typeContent.getText().toString().trim();
        String simpleName = typeSimpleName.getText().toString().trim();
        String money = typeNumber.getText().toString();
        String cardCode = typeCardCode.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(money)) {
            money = "0";
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入账户名称");
            return;
        }
        if (!MoneyFormatUtils.hasLeadingNumber(money)) {
            ToastUtils.showShort("请输入有效余额");
            return;
        }
        long selfId = asset == null ? -1 : asset.getAssetId();
        if (!TextUtils.isEmpty(simpleName) && (AssetRepository.findOtherAssetBySimpleName(simpleName, selfId) != null
                || AssetRepository.findOtherAssetByName(simpleName, selfId) != null)) {
            ToastUtils.showShort("账户简称已存在或与账户名称重复");
            return;
        }
        if (AssetRepository.findOtherAssetByName(name, selfId) != null
                || AssetRepository.findOtherAssetBySimpleName(name, selfId) != null) {
            ToastUtils.showShort("账户名称已存在或与账户简称重复");
            return;
        }
        List<Long> bookIds = new ArrayList<>();
        for (AccountBook book : accountBooks) {
            bookIds.add(book.getAccountBookId());
        }
        Asset target = asset == null ? new Asset() : asset;
        double oldMoney = target.getAssetNumber();
        target.setAssetName(name);
        target.setSimpleName(simpleName);
        target.setCardCode(cardCode);
        target.setAssetIcon(assetTypeInfo.getIcon());
        target.setIconUrlNight(nightIconUrl);
        target.setAssetNumber(MoneyFormatUtils.parseDoubleSafe(money));
        target.setIntoTotalAsset(switchAddTotal.isChecked());
        target.setRemark(typeRemark.getText().toString());
        target.setGroupName(groupName.getText().toString());
        target.setBookId(0);
        target.setShowBook(bookIds);
        if (asset == null) {
            target.setAssetType(assetTypeInfo.getType());
            target.setHide(false);
            if (!TextUtils.isEmpty(currencyCode) && !SettingAction.getCurrencyCode().equals(currencyCode)) {
                target.setCurrency(currencyCode);
            }
            AssetRepository.addAsset(target);
            finish();
        } else if (MoneyFormatUtils.roundTo2Decimals(target.getAssetNumber()) == MoneyFormatUtils.roundTo2Decimals(oldMoney)) {
            AssetRepository.updateAssetInfo(oldMoney, target);
            finish();
        } else {
            askBalanceBill(oldMoney);
        }
    }

    /** Same choice as AddCreditCardActivity: a bill for the difference, or only the new balance. */
    private void askBalanceBill(double oldMoney) {
        CommonDialog.newInstance("提示", "检测到账户余额变动，是否生成差额账单？" +
                        "当流水正确时，建议不生成；当流水缺失时，建议生成", "生成", "不生成")
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        double diff = asset.getAssetNumber() - oldMoney;
                        asset.setAssetNumber(oldMoney);
                        asset.save();
                        if (!TextUtils.isEmpty(asset.getCurrency())) {
                            CurrencyEditDialog.newInstance(0.00, MoneyFormatUtils.roundTo2Decimals(Math.abs(diff) * CurrencyAction.getRate(asset.getCurrency())),
                                            null, null, false)
                                    .setListener((ignored, currencyDiff) -> {
                                        AssetRepository.createBalanceAdjustBill(asset, diff > 0 ? currencyDiff : -currencyDiff, diff);
                                        finish();
                                    })
                                    .show(getSupportFragmentManager(), "currencyEdit");
                        } else {
                            AssetRepository.createBalanceAdjustBill(asset, diff, 0);
                            finish();
                        }
                    }

                    @Override
                    public void cancel() {
                        AssetRepository.updateAssetInfo(oldMoney, asset);
                        finish();
                    }
                }).show(getSupportFragmentManager(), "tip");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 16) {
            String code = data.getStringExtra("currencyCode");
            if (!TextUtils.isEmpty(code)) {
                currencyCode = code;
                currency.setText(code);
            }
        } else if (requestCode == 11 || requestCode == 13) {
            // A cropped day (11) or night (13) icon, uploaded as AddCreditCardActivity does.
            OssStorageManager.getInstance().uploadCroppedIcon(data, "assetImage/", new OssStorageManager.TransferCallback() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onDownloaded(String remoteUrl) {
                    if (requestCode == 11) {
                        assetTypeInfo.setIcon(remoteUrl);
                        ImageUtils.setIconImageForVip(AddCapitalActivity.this, assetIcon, remoteUrl);
                    } else {
                        nightIconUrl = remoteUrl;
                        ImageUtils.setSimpleIconImageForVip(AddCapitalActivity.this, iconNight, remoteUrl);
                    }
                }

                @Override
                public void onFailed() {
                    ToastUtils.showShort("上传资产图标失败");
                }
            });
        }
    }
}
