/*
 * Drives the screen for creating or editing a credit-type asset. onCreate loads an existing Asset
 * when an assetId extra is given; otherwise it takes an AssetTypeInfo extra. bindData then fills
 * the form from whichever one exists. Click handlers open dialogs or child screens, and their
 * callbacks and onActivityResult write the chosen values into fields such as inAccountDay,
 * outAccountDay, shareAssetId, accountBooks, currencyCode and assetInterest. complete reads the
 * form plus those fields, checks that names are unique, and either inserts a new Asset or updates
 * the loaded one, offering a balance adjustment bill when the debt changed.
 */
package com.welrovel.bill.activity.asset;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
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
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.LogUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.activity.currency.CurrencyChoiceActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetInterestAction;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetInterest;
import com.welrovel.bill.dialog.AccountBookListChoiceDialog;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.dialog.ChoiceDayDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.CurrencyEditDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetChoiceDialog3;
import com.welrovel.bill.dialog.bottomDialog.AssetGroupDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetIconDialog;
import com.welrovel.bill.dialog.bottomDialog.CategoryIconDialog;
import com.welrovel.bill.dialog.bottomDialog.IconChoiceDialog2;
import com.welrovel.bill.entity.AssetTypeInfo;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.AppExecutors;
import com.yalantis.ucrop.UCrop;

import app.config.AppPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddCreditCardActivity extends BaseNotFullActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.asset_icon)
    ImageView assetIcon;
    @BindView(R.id.type_content)
    EditText typeContent;

    @BindView(R.id.switch_out_account_date)
    SwitchButton switchOutAccountDate;
    @BindView(R.id.switch_add_total)
    SwitchButton switchAddTotal;
    @BindView(R.id.remark)
    EditText typeRemark;
    @BindView(R.id.type_number)
    EditText typeNumber;
    @BindView(R.id.currency)
    TextView currency;
    @BindView(R.id.card_code)
    EditText typeCardCode;
    @BindView(R.id.type_simple_name)
    EditText typeSimpleName;

    /**
     * Name, icon and type used for the asset; for an edit it is rebuilt from the loaded asset, and
     * its icon is replaced whenever the user picks or uploads a new day icon.
     */
    private AssetTypeInfo assetTypeInfo;

    /**
     * Null while creating and set in onCreate when editing; bindData, onClick and complete all
     * branch on it.
     */
    private Asset asset;

    /**
     * Night icon URL saved with the asset; an empty value makes the night preview fall back to the
     * day icon, as clearNightIcon does.
     */
    private String nightIconUrl;
    @BindView(R.id.icon_night)
    ImageView iconNight;
    @BindView(R.id.group_name)
    TextView groupName;

    @BindView(R.id.total_quota_layout)
    RelativeLayout totalQuotaLayout;

    @BindView(R.id.currency_layout)
    RelativeLayout currencyLayout;

    @BindView(R.id.total_quota)
    EditText totalQuotaView;

    @BindView(R.id.out_account_date)
    TextView outAccountDate;

    @BindView(R.id.in_account_date)
    TextView inAccountDate;

    // "X" 表示每月X号，"出账日N" 表示出账日后N天
    String inAccountDay;

    /**
     * Day of month as text, e.g. "25"; empty when the user cleared it, null when never set.
     */
    private String outAccountDay;

    @BindView(R.id.share_quota)
    TextView shareQuota;

    @BindView(R.id.share_asset_quota)
    TextView shareAssetQuota;

    @BindView(R.id.show_book)
    TextView showBook;

    @BindView(R.id.year_interest)
    TextView yearInterest;

    /**
     * Interest setting from AssetInterestActivity or the database; null means none, and saving an
     * edit with null deletes any stored record for the asset.
     */
    private AssetInterest assetInterest;

    /**
     * Books the asset is shown in; an empty list means all books, and complete saves their ids as
     * the show-book list.
     */
    private List<AccountBook> accountBooks = new ArrayList<>();

    /**
     * Id of the asset whose quota this card shares; 0 means not shared.
     */
    private long shareAssetId;

    /**
     * Set only from the currency chooser result and used only when creating a new asset.
     */
    private String currencyCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_credit_card;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching Intent must carry extras, since getExtras() is dereferenced directly; an
        // assetId of -1 or no assetId means create mode.
        long assetId = getIntent().getExtras().getLong("assetId", -1);
        if (assetId != -1) {
            asset = AssetRepository.findAssetById(assetId);
        }
        // If the id was given but no asset is found, this falls back to the parcelable type info,
        // so a stale id turns into create mode.
        if (asset != null) {
            assetTypeInfo = new AssetTypeInfo(asset.getAssetName(), asset.getCurrentIcon(), asset.getAssetType());
        } else {
            assetTypeInfo = getIntent().getExtras().getParcelable(AssetTypeInfo.class.getSimpleName());
        }
        // Without type info there is nothing to build the form from, so the screen closes before
        // any view is bound.
        if (assetTypeInfo == null) {
            ToastUtils.showShort("无效的账户");
            finish();
            return;
        }
        // Views are bound only after the early exit above, so nothing touches them when the screen
        // closes at once.
        ButterKnife.bind(this);
        bindData();
    }

    private void bindData() {
        String action;
        if (asset != null) {
            action = "编辑";
        } else {
            action = "新增";
        }
        // The generic "其他" type gets a fixed credit-account title instead of its own name.
        if (assetTypeInfo.getName().equals("其他")) {
            title.setText(action + "信贷账户");
        } else {
            title.setText(action + assetTypeInfo.getName() + "账户");
        }
        currency.setText(SettingAction.getCurrencyCode());

        typeContent.setText(assetTypeInfo.getName());
        // Puts the cursor after the prefilled name.
        typeContent.setSelection(typeContent.getText().length());
        ImageUtils.setIconImageForVip(this, assetIcon, assetTypeInfo.getIcon());
        ImageUtils.setSimpleIconImageForVip(this, iconNight, assetTypeInfo.getIcon());

        if (asset != null) {
            typeRemark.setText(asset.getRemark());
            typeCardCode.setText(asset.getCardCode());
            typeSimpleName.setText(asset.getSimpleName());
            // The stored debt is negative, so it is negated for display, e.g. -1200.5 appears as
            // 1200.5; a zero balance leaves the field empty.
            if (asset.getAssetNumber() != 0) {
                typeNumber.setText(MoneyFormatUtils.formatDecimal2(asset.getAssetNumber() * -1));
            }
            if (asset.getTotalQuota() != 0) {
                totalQuotaView.setText(MoneyFormatUtils.formatDecimal2(asset.getTotalQuota()));
            }
            if (!TextUtils.isEmpty(asset.getOutAccountDate())) {
                outAccountDay = asset.getOutAccountDate();
                outAccountDate.setText("每月" + outAccountDay + "号");
            }
            if (!TextUtils.isEmpty(asset.getInAccountDate())) {
                inAccountDay = asset.getInAccountDate();
                // Stored values like "出账日5" are shown as a number of days after the statement
                // date; plain numbers are shown as a day of month.
                if (inAccountDay.startsWith("出账日")) {
                    inAccountDate.setText("出账日后" + inAccountDay.replace("出账日", "") + "天");
                } else {
                    inAccountDate.setText("每月" + inAccountDay + "号");
                }
            }
            switchAddTotal.setChecked(asset.isIntoTotalAsset());
            // The switch is stored inverted: checked means outDayNotNext is false.
            switchOutAccountDate.setChecked(!asset.isOutDayNotNext());
            // Books that no longer exist are skipped, so the shown count can be lower than the
            // stored id list.
            if (asset.getShowBook().size() > 0) {
                for (Long showBook : asset.getShowBook()) {
                    AccountBook book = AccountBookRepository.getAccountBookById(showBook);
                    if (book != null) {
                        accountBooks.add(book);
                    }
                }
            }
            if (accountBooks.size() == 0) {
                showBook.setText("全部账本");
            } else {
                showBook.setText(accountBooks.size() + "个账本");
            }
            // The loaded asset's own icon overrides the type icon set above.
            ImageUtils.setIconImageForVip(this, assetIcon, asset.getAssetIcon());
            nightIconUrl = asset.getIconUrlNight();
            if (TextUtils.isEmpty(asset.getIconUrlNight())) {
                ImageUtils.setSimpleIconImageForVip(this, iconNight, asset.getAssetIcon());
            } else {
                ImageUtils.setSimpleIconImageForVip(this, iconNight, asset.getIconUrlNight());
            }
            // Currency can't be changed on an existing asset, so the picker is hidden.
            currencyLayout.setVisibility(View.GONE);
            groupName.setText(asset.getGroupName());
            shareAssetId = asset.getShareQuotaAsset();
            assetInterest = AssetInterestAction.findFirstByAssetId(asset.getAssetId());
            if (assetInterest != null) {
                yearInterest.setText(assetInterest.getTypeName());
            }
            // A share target that no longer exists resets shareAssetId to 0 so it is not saved
            // back; the share display is only updated when the target exists.
            Asset shareAsset = AssetRepository.findAssetById(shareAssetId);
            if (shareAsset == null) {
                shareAssetId = 0L;
            }
            if (shareAsset != null) {
                showShareQuota(shareAsset);
            }
        } else {
            // New assets show the currency picker only when multi-currency is enabled.
            if (SettingAction.isMultiCurrencyEnabled()) {
                currencyLayout.setVisibility(View.VISIBLE);
            } else {
                currencyLayout.setVisibility(View.GONE);
            }
            switchOutAccountDate.setChecked(true);
            groupName.setText("信贷账户");
        }
        applyThumbColor(switchAddTotal);
        applyThumbColor(switchOutAccountDate);
        AppExecutors.postToMainDelayed(this::showKeyboard, 200);
    }

    /**
     * Reached only from the balance-change dialog, after the asset was saved with its old balance;
     * it passes both numbers to createBalanceAdjustBill and closes the screen.
     */
    private void saveAssetChange(double currencyRate, double currencyDiff) {
        AssetRepository.createBalanceAdjustBill(asset, currencyRate, currencyDiff);
        finish();
    }

    /**
     * The mode is decided by shareAssetId, not by the argument; when sharing, the shared asset's
     * quota is shown and the own-quota input is hidden.
     */
    private void showShareQuota(Asset asset) {
        if (shareAssetId == 0) {
            shareQuota.setText("不共享");
            shareAssetQuota.setVisibility(View.GONE);
            totalQuotaLayout.setVisibility(View.VISIBLE);
        } else {
            shareQuota.setText(asset.getAssetName());
            shareAssetQuota.setVisibility(View.VISIBLE);
            shareAssetQuota.setText("额度：" + MoneyFormatUtils.formatMoney(asset.getTotalQuota()));
            totalQuotaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each row hides the keyboard first; dialog results come back through the method references
     * passed here.
     */
    @OnClick(R.id.account_book_layout)
    void accountBookLayout() {
        KeyboardUtils.hideSoftInput(this);
        // The dialog starts with everything checked when the list is empty; choosing all
        // resets to an empty list, which stands for all books.
        AccountBookListChoiceDialog.newInstance().setAllChecked(accountBooks.size() == 0).setAccountBooks(accountBooks).setListener((allChecked, books) -> {
            if (allChecked) {
                accountBooks = new ArrayList<>();
            } else {
                accountBooks = books;
            }
            if (accountBooks.size() == 0) {
                showBook.setText("全部账本");
            } else {
                showBook.setText(accountBooks.size() + "个账本");
            }
        }).show(getSupportFragmentManager(), "choiceCategory");
    }

    @OnClick(R.id.asset_icon_layout)
    void assetIconLayout() {
        KeyboardUtils.hideSoftInput(this);
        new IconChoiceDialog2().show(this, this::showAssetIconChooser);
    }

    @OnClick(R.id.btn_back)
    void back() {
        KeyboardUtils.hideSoftInput(typeContent);
        finish();
    }

    @OnClick(R.id.in_account_date_layout)
    void inAccountDate() {
        KeyboardUtils.hideSoftInput(this);
        ArrayList<String> dates = new ArrayList<>();
        dates.add("每月X号");
        dates.add("出账日后N天");
        // Option 0 picks a day of month and option 1 asks for days after the statement
        // date; chooseInAccountDay handles the choice.
        CommonListDialog.newInstance(dates).setListener(this::chooseInAccountDay).show(getSupportFragmentManager(), "inAccountDate");
    }

    @OnClick(R.id.currency_layout)
    void currencyLayout() {
        KeyboardUtils.hideSoftInput(this);
        Bundle bundle = new Bundle();
        bundle.putBoolean("choiceMode", true);
        // Request code 16 returns the chosen currency code to onActivityResult.
        ActivityLauncher.startActivityForResultWithExtras(this, CurrencyChoiceActivity.class, bundle, 16);
    }

    @OnClick(R.id.group_name_layout)
    void groupNameLayout() {
        KeyboardUtils.hideSoftInput(this);
        new AssetGroupDialog().show(this, AssetRepository.listNormalAssetGroupNames(), this::setGroupName);
    }

    @OnClick(R.id.night_icon_layout)
    void nightIconLayout() {
        KeyboardUtils.hideSoftInput(this);
        new CategoryIconDialog().showCategoryIconDialogNight(this, this::clearNightIcon);
    }

    @OnClick(R.id.out_account_date_layout)
    void outAccountDate() {
        KeyboardUtils.hideSoftInput(this);
        ChoiceDayDialog.newInstance().setDaySelectListener(this::setOutAccountDay).show(getSupportFragmentManager(), "outAccountDate");
    }

    @OnClick(R.id.share_quota_layout)
    void shareQuotaLayout() {
        KeyboardUtils.hideSoftInput(this);
        // If the repository lists any credit assets sharing quota for this asset, the
        // chooser is blocked with a toast; new assets skip this check.
        if (asset != null) {
            List<Asset> assets = AssetRepository.listCreditAssetsSharingQuota(asset.getAssetId());
            if (assets != null && assets.size() > 0) {
                ToastUtils.showShort("已与其他账户共享额度");
                return;
            }
        }
        // The current asset id, or 0 when creating, is passed to the chooser.
        new AssetChoiceDialog3().showAssetChoice(this, asset == null ? 0 : asset.getAssetId(), this::onShareAssetSelected);
    }

    @OnClick(R.id.year_interest_layout)
    void yearInterestLayout() {
        KeyboardUtils.hideSoftInput(this);
        Bundle bundle = new Bundle();
        if (assetInterest != null) {
            bundle.putParcelable(AssetInterest.class.getSimpleName(), assetInterest);
        }
        // Any existing interest setting is passed in for editing; request code 24 returns
        // the result.
        ActivityLauncher.startActivityForResultWithExtras(this, AssetInterestActivity.class, bundle, 24);
    }

    /**
     * An id of -1 from the chooser means no sharing and is stored as 0, which makes showShareQuota
     * switch back to the own-quota input.
     */
    private void onShareAssetSelected(Asset asset) {
        if (asset.getAssetId() == -1) {
            shareAssetId = 0L;
        } else {
            shareAssetId = asset.getAssetId();
        }
        showShareQuota(asset);
    }

    /**
     * An empty day clears the statement day; otherwise the raw day text is stored.
     */
    private void setOutAccountDay(String day) {
        if (TextUtils.isEmpty(day)) {
            outAccountDay = "";
            outAccountDate.setText("");
            return;
        }
        outAccountDay = day;
        outAccountDate.setText("每月" + day + "号");
    }

    /**
     * Position 0 opens a day-of-month picker; any other position opens a text input whose confirm
     * is handled by InAccountDayInputCallback.
     */
    private void chooseInAccountDay(int position) {
        if (position == 0) {
            ChoiceDayDialog.newInstance().setDaySelectListener(this::setInAccountDay).show(getSupportFragmentManager(), "outAccountDate");
        } else {
            new BottomEditDialog(this, "出账日期", "", "请输入出账日后N天，范围1-30", InputType.TYPE_CLASS_NUMBER)
                    .setSaveVisible(true)
                    .setCallback(new InAccountDayInputCallback(this)).show();
        }
    }

    /**
     * Stores a plain day number, which bindData later tells apart from the "出账日" form because the
     * prefix is missing.
     */
    private void setInAccountDay(String day) {
        if (TextUtils.isEmpty(day)) {
            inAccountDay = "";
            inAccountDate.setText("");
            return;
        }
        inAccountDay = day;
        inAccountDate.setText("每月" + day + "号");
    }

    /**
     * An empty URL means no custom night icon, so the preview falls back to the current day icon.
     */
    private void clearNightIcon() {
        nightIconUrl = "";
        ImageUtils.setSimpleIconImageForVip(this, iconNight, assetTypeInfo.getIcon());
    }

    private void setGroupName(String group) {
        groupName.setText(group);
    }

    /**
     * Checks run in order: an empty debt becomes 0, the name must be non-empty, the debt must
     * start with a number, and then the name and short name must be unique. Each failure shows a
     * toast and leaves the screen open.
     */
    @OnClick(R.id.btn_complete)
    void complete() {
        KeyboardUtils.hideSoftInput(this);
        String assetName = typeContent.getText().toString();
        String assetMoney = typeNumber.getText().toString();
        String remark = typeRemark.getText().toString();
        String cardCode = typeCardCode.getText().toString();
        if (!TextUtils.isEmpty(cardCode)) {
            // Spaces are stripped from the card number, so "1234 5678" is saved as "12345678".
            cardCode = cardCode.replace(" ", "");
        }
        String simpleName = typeSimpleName.getText().toString();
        String totalQuota = totalQuotaView.getText().toString();
        boolean intoTotal = switchAddTotal.isChecked();
        if (TextUtils.isEmpty(assetMoney)) {
            assetMoney = "0";
        }
        if (TextUtils.isEmpty(assetName)) {
            ToastUtils.showShort("请输入账户名称");
            return;
        }
        // hasLeadingNumber only checks the start of the text; parseDoubleSafe below does the
        // conversion.
        if (!MoneyFormatUtils.hasLeadingNumber(assetMoney)) {
            ToastUtils.showShort("请输入有效欠款数额");
            return;
        }
        // 保存账户
        if (asset == null) {
            // The short name must not match any other asset's short name or full name, and the
            // full name is checked the same way, so the two kinds of name never collide.
            if (!TextUtils.isEmpty(simpleName)) {
                if (AssetRepository.findNormalAssetBySimpleName(simpleName) != null
                        || AssetRepository.findNormalAssetByName(simpleName) != null) {
                    ToastUtils.showShort("账户简称已存在或与账户名称重复");
                    return;
                }
            }
            if (AssetRepository.findNormalAssetByName(assetName) != null
                    || AssetRepository.findNormalAssetBySimpleName(assetName) != null) {
                ToastUtils.showShort("账户名称已存在或与账户简称重复");
                return;
            }
            // This local Asset shadows the field, so the field stays null in the create branch.
            Asset asset = new Asset();
            asset.setAssetIcon(assetTypeInfo.getIcon());
            asset.setIconUrlNight(nightIconUrl);
            asset.setAssetName(assetName);
            // The debt is stored negative, so typing 300 saves -300.
            asset.setAssetNumber(MoneyFormatUtils.parseDoubleSafe(assetMoney) * -1);
            asset.setAssetType(assetTypeInfo.getType());
            asset.setHide(false);
            asset.setIntoTotalAsset(intoTotal);
            asset.setRemark(remark);
            asset.setCardCode(cardCode);
            asset.setSimpleName(simpleName);
            asset.setInAccountDate(inAccountDay);
            asset.setOutAccountDate(outAccountDay);
            asset.setGroupName(groupName.getText().toString());
            asset.setShareQuotaAsset(shareAssetId);
            List<Long> bookIds = new ArrayList<>();
            if (accountBooks.size() > 0) {
                for (AccountBook accountBook: accountBooks) {
                    bookIds.add(accountBook.getAccountBookId());
                }
            }
            // Book id is always 0 here; visibility comes from the show-book list, where empty
            // means all books.
            asset.setBookId(0);
            asset.setShowBook(bookIds);
            // Empty or non-numeric quota input leaves totalQuota at the Asset's default.
            if (!TextUtils.isEmpty(totalQuota) && MoneyFormatUtils.isNumeric(totalQuota)) {
                asset.setTotalQuota(MoneyFormatUtils.parseDoubleSafe(totalQuota));
            }
            // A currency equal to the default is not stored, so the currency stays empty for plain
            // assets.
            if (!TextUtils.isEmpty(currencyCode)) {
                if (!SettingAction.getCurrencyCode().equals(currencyCode)) {
                    asset.setCurrency(currencyCode);
                }
            }
            asset.setOutDayNotNext(!switchOutAccountDate.isChecked());
            // The interest record needs the new row's id, so it is saved only after addAsset
            // returns that id.
            long assetId = AssetRepository.addAsset(asset);
            if (assetInterest != null) {
                assetInterest.setAssetId(assetId);
                AssetInterestAction.saveAssetInterest(assetInterest);
            }
            finish();
        } else {
            // The same uniqueness rules apply as for creation, but this asset's own id is
            // excluded, so keeping its current names passes.
            if (!TextUtils.isEmpty(simpleName)) {
                if (AssetRepository.findOtherAssetBySimpleName(simpleName, asset.getAssetId()) != null
                        || AssetRepository.findOtherAssetByName(simpleName, asset.getAssetId()) != null) {
                    ToastUtils.showShort("账户简称已存在或与账户名称重复");
                    return;
                }
            }
            if (AssetRepository.findOtherAssetByName(assetName, asset.getAssetId()) != null
                    || AssetRepository.findOtherAssetBySimpleName(assetName, asset.getAssetId()) != null) {
                ToastUtils.showShort("账户名称已存在或与账户简称重复");
                return;
            }
            // The old balance is kept to detect a change and to restore it if an adjustment bill
            // is made.
            double oldMoney = asset.getAssetNumber();
            asset.setAssetName(assetName);
            asset.setAssetIcon(assetTypeInfo.getIcon());
            asset.setIconUrlNight(nightIconUrl);
            asset.setAssetNumber(MoneyFormatUtils.parseDoubleSafe(assetMoney) * -1);
            asset.setIntoTotalAsset(intoTotal);
            asset.setRemark(remark);
            asset.setCardCode(cardCode);
            asset.setSimpleName(simpleName);
            asset.setInAccountDate(inAccountDay);
            asset.setOutAccountDate(outAccountDay);
            asset.setGroupName(groupName.getText().toString());
            asset.setShareQuotaAsset(shareAssetId);

            List<Long> bookIds = new ArrayList<>();
            if (accountBooks.size() > 0) {
                for (AccountBook accountBook: accountBooks) {
                    bookIds.add(accountBook.getAccountBookId());
                }
            }
            asset.setBookId(0);
            asset.setShowBook(bookIds);

            asset.setOutDayNotNext(!switchOutAccountDate.isChecked());

            // Clearing the quota field doesn't reset the quota; the previous value stays.
            if (!TextUtils.isEmpty(totalQuota) && MoneyFormatUtils.isNumeric(totalQuota)) {
                asset.setTotalQuota(MoneyFormatUtils.parseDoubleSafe(totalQuota));
            }

            // A null assetInterest at this point means the setting was cleared or never made, so
            // any stored record for this asset is looked up and deleted.
            if (assetInterest != null) {
                LogUtils.e("sssss", assetInterest.getAssetInterestId(), assetInterest.getId());
                assetInterest.setAssetId(asset.getAssetId());
                AssetInterestAction.saveAssetInterest(assetInterest);
            } else {
                assetInterest = AssetInterestAction.findFirstByAssetId(asset.getAssetId());
                if (assetInterest != null) {
                    AssetInterestAction.deleteAssetInterest2(assetInterest);
                }
            }

            // 余额调整
            if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) - MoneyFormatUtils.roundTo2Decimals(oldMoney) == 0) {
                // Reached when both rounded balances match, e.g. -500.004 and -500.001 both round
                // to -500.00; the asset is then saved through editAssetBalance and no bill is
                // offered.
                AssetRepository.updateAssetInfo(oldMoney, asset);
                finish();
            } else {
                // Effectively final copy for use inside the anonymous listener below.
                double finalOldMoney = oldMoney;
                CommonDialog.newInstance("提示", "检测到账户余额变动，是否生成差额账单？" +
                        "当流水正确时，建议不生成；当流水缺失时，建议生成", "生成", "不生成")
                        .setListener(new CommonDialog.DialogActionListener() {
                            @Override
                            public void onConfirm() {
                                // The difference is in stored (negative) terms: old -500 and new
                                // -800 give -300, meaning more debt.
                                final double amountDiff = asset.getAssetNumber() - finalOldMoney;
                                // The asset is first saved with its old balance, and the
                                // difference is then handed on instead of being written directly.
                                asset.setAssetNumber(finalOldMoney);
                                asset.save();
                                // Foreign-currency assets ask for the converted amount first; the
                                // dialog is prefilled with the absolute difference times the
                                // currency rate, rounded to two decimals.
                                if (!TextUtils.isEmpty(asset.getCurrency())) {
                                    // 币种资产
                                    CurrencyEditDialog.newInstance(0.00, MoneyFormatUtils.roundTo2Decimals(Math.abs(amountDiff) * CurrencyAction.getRate(asset.getCurrency())),
                                            null, null, false)
                                            .setListener((currencyRate, currencyDiff) -> saveDifference(amountDiff, currencyRate, currencyDiff))
                                            .show(getSupportFragmentManager(), "currencyEdit");
                                } else {
                                    // Without a currency, the difference goes as the first
                                    // argument and 0 as the second.
                                    saveAssetChange(amountDiff, 0);
                                }
                            }

                            @Override
                            public void cancel() {
                                // Declining keeps the new balance without a bill, saving through
                                // editAssetBalance with the old value alongside.
                                AssetRepository.updateAssetInfo(finalOldMoney, asset);
                                finish();
                            }

                            // The converted amount takes the sign of amountDiff, e.g. amountDiff
                            // -300 with currencyDiff 40 passes -40 and -300.
                            private void saveDifference(double amountDiff, double currencyRate, double currencyDiff) {
                                if (amountDiff > 0) {
                                    saveAssetChange(currencyDiff, amountDiff);
                                } else {
                                    saveAssetChange(-currencyDiff, amountDiff);
                                }
                            }
                        }).show(getSupportFragmentManager(), "tip");
            }
        }
    }

    private void showKeyboard() {
        KeyboardUtils.showSoftInput(typeContent);
    }

    /**
     * The chosen icon is written into assetTypeInfo, which complete reads for both new and edited
     * assets.
     */
    private void changeAssetIcon(String iconName) {
        assetTypeInfo.setIcon(iconName);
        ImageUtils.setIconImageForVip(this, assetIcon, iconName);
    }

    private void showAssetIconChooser() {
        new AssetIconDialog().show(this, this::changeAssetIcon);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results 11 and 13 carry a cropped image from UCrop: 11 becomes the day icon and 13 the
        // night icon.
        if ((requestCode == 11 || requestCode == 13) && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri resultUri = UCrop.getOutput(data);
            File file = UriUtils.uri2File(resultUri);
            // The crop is scaled to 100 by 100 before saving.
            Bitmap bitmap = ImageUtils.stretchBitmap(com.blankj.utilcode.util.ImageUtils.getBitmap(file), 100, 100);
            // PNG input stays PNG; anything else is re-encoded as JPEG.
            boolean png = file.getPath().toLowerCase().endsWith(".png");
            // The key under "assetImage/" is made unique per user and upload time, and the same
            // key names both the local file and the remote object.
            String fileKey = "assetImage/" + (!png ? MyApplication.getInstance().getCurrentUser().getToken().substring(5) + System.currentTimeMillis() + ".jpg" : MyApplication.getInstance().getCurrentUser().getToken().substring(5) + System.currentTimeMillis() + ".png");
            String filePath = AppPaths.filesDir + "/" + fileKey;
            if (!png) {
                com.blankj.utilcode.util.ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.JPEG);
            } else {
                com.blankj.utilcode.util.ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG);
            }

            // The upload is asynchronous, so the form keeps the old icon until it succeeds; saving
            // before then stores the old icon.
            OssStorageManager.getInstance().uploadToSecondaryBucket(fileKey, filePath, new OssStorageManager.TransferCallback() {
                @Override
                public void onDownloaded(String remoteUrl) {
                    if (requestCode == 11) {
                        assetTypeInfo.setIcon(remoteUrl);
                        ImageUtils.setIconImageForVip(AddCreditCardActivity.this, assetIcon, remoteUrl);
                    } else {
                        nightIconUrl = remoteUrl;
                        ImageUtils.setSimpleIconImageForVip(AddCreditCardActivity.this, iconNight, remoteUrl);
                    }
                }

                @Override
                public void onFailed() {
                    // On failure the previous icon stays in place.
                    ToastUtils.showShort("上传资产图标失败");
                }


                // Upload progress is ignored.
                @Override
                public void onProgress(int progress) {

                }
            });
        } else if (requestCode == 16 && resultCode == RESULT_OK) {
            // An empty code leaves the previous currency choice unchanged.
            if (!TextUtils.isEmpty(data.getStringExtra("currencyCode"))) {
                currencyCode = data.getStringExtra("currencyCode");
                currency.setText(currencyCode);
            }
        } else if (requestCode == 24 && resultCode == RESULT_OK) {
            // A null result clears the interest setting, and saving an edit then deletes the
            // stored record.
            assetInterest = data.getParcelableExtra(AssetInterest.class.getSimpleName());
            if (assetInterest != null) {
                yearInterest.setText(assetInterest.getTypeName());
            } else {
                yearInterest.setText("");
            }
        }
    }
}
