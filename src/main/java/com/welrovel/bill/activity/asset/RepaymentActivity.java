/*
 * Records a new repayment into an asset, or edits or deletes an existing one, and keeps the
 * balances of both accounts involved in step. onCreate reads the asset and optional Lend ids from
 * the intent, and initView fills the form from the stored Lend or from prefill extras. Text
 * watchers and the refresh methods keep the shared fields principal, interestCost,
 * totalAssetNumber and totalCost in line with the typed amounts and the currency rates of the two
 * assets. complete() reads those fields to write the Lend, adjust balances through
 * AssetRepository, optionally save Bill records and upload new attachments, then posts a
 * RefreshEvent. delete() reverses the stored amounts before removing the Lend.
 */
package com.welrovel.bill.activity.asset;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.file.BillFileItemAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.CommonCheckboxDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CurrencyEditDialog;
import com.welrovel.bill.dialog.FileImportDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.manager.AssetSyncManager;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.popup.TagPopup;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.greenrobot.eventbus.EventBus;

import app.config.AppPaths;
import com.welrovel.bill.event.RefreshEvent;
import skin.support.content.res.SkinCompatResources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Works with two assets: asset, the one being repaid, which must exist, and repaymentAsset, the
 * source account picked by the user or carried over from the last repayment. Most branches depend
 * on whether asset's type is 7 and whether repaymentAsset has a non-empty currency code.
 */
public class RepaymentActivity extends BaseNotFullActivity {

    @BindView(R.id.type_content)
    TextView content;
    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.type_number)
    EditText number;
    @BindView(R.id.type_interest)
    EditText interest;
    @BindView(R.id.repayment_date)
    TextView repaymentDateView;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.remark)
    EditText typeRemark;
    @BindView(R.id.choice_asset_layout)
    RelativeLayout choiceAssetLayout;
    @BindView(R.id.bill_category)
    RelativeLayout billCategory;
    @BindView(R.id.category_name)
    TextView categoryName;
    @BindView(R.id.add_bill_layout)
    RelativeLayout addBillLayout;
    @BindView(R.id.switch_add_bill)
    SwitchButton switchAddBill;
    @BindView(R.id.file_list)
    RecyclerView fileList;
    @BindView(R.id.add_file_tip)
    TextView addFileTip;

    /**
     * The asset being repaid, loaded from the "assetId" extra. Every method after onCreate assumes
     * it is non-null, because onCreate finishes the screen before initView when it is missing.
     */
    private Asset asset;

    private BillFileItemAdapter fileAdapter;
    private TagPopup remarkPopup;

    /**
     * 消费分类
     */
    private int parentCategoryId;
    private int childCategoryId;

    /**
     * Turns picked paths into BillFile items and uploads the ones not yet stored once complete()
     * has saved the Lend.
     */
    private OssStorageManager attachmentManager;

    /**
     * Repayment time in epoch milliseconds. It defaults to now, is replaced by the stored outTime
     * when editing, and is used as the Bill and Lend time.
     */
    private long repaymentDate;

    /**
     * Prefill amounts from the "repaymentNumber" and "serviceCost" extras. They are used only when
     * creating a new record, and only their absolute values are shown.
     */
    private double initialNumber;
    private double serviceCost;
    /**
     * Only affects the interest label: when true, a non-type-7 asset still shows "利息" instead of
     * "手续费".
     */
    boolean loan;

    @BindView(R.id.interest_title)
    TextView interestTitle;
    @BindView(R.id.temp_title)
    TextView tempTitle;
    @BindView(R.id.bill_currency_asset_num)
    TextView billCurrencyAssetNum;
    @BindView(R.id.bill_currency_cost)
    TextView billCurrencyCost;
    @BindView(R.id.bill_currency_cost_layout)
    RelativeLayout billCurrencyCostLayout;
    @BindView(R.id.currency_num_info)
    TextView currencyNumInfo;
    @BindView(R.id.currency_interest_info)
    TextView currencyInterestInfo;

    /**
     * Null while creating a new repayment. When set, initView runs in edit mode and complete()
     * updates this record instead of adding one.
     */
    private Lend lend;

    /**
     * Source account of the repayment. Its currency decides whether amounts are converted and
     * whether bills carry currency info. It may stay null, in which case no source balance is
     * changed.
     */
    private Asset repaymentAsset;

    /**
     * Returns false when exactly one of the two assets has an empty currency, or when both have
     * currencies that differ. In every other case it returns true, including when repaymentAsset
     * is null. For example, asset "" with repaymentAsset "USD" gives false, and "USD" with "USD"
     * gives true.
     */
    private boolean isCurrencyCompatible() {
        if (asset == null) {
            if (repaymentAsset != null && TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                return false;
            }
        }
        if (asset != null && repaymentAsset != null) {
            if (TextUtils.isEmpty(repaymentAsset.getCurrency()) && !TextUtils.isEmpty(asset.getCurrency())) {
                return false;
            }
            if (!TextUtils.isEmpty(repaymentAsset.getCurrency()) && TextUtils.isEmpty(asset.getCurrency())) {
                return false;
            }
            if (!TextUtils.isEmpty(repaymentAsset.getCurrency()) && !TextUtils.isEmpty(asset.getCurrency())) {
                if (!repaymentAsset.getCurrency().equals(asset.getCurrency())) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repayment;
    }

    /**
     * Intent extras: "assetId" (long), "lendId" (int), "loan", "repaymentNumber" and
     * "serviceCost". getExtras() is dereferenced directly, so callers must always pass a bundle.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // 获取传递的资产
        long assetId = getIntent().getExtras().getLong("assetId", -1);
        // -1 means no existing record, so the screen starts in new-repayment mode.
        int lendId = getIntent().getExtras().getInt("lendId", -1);
        loan = getIntent().getExtras().getBoolean("loan", false);

        initialNumber = getIntent().getExtras().getDouble("repaymentNumber", 0L);
        serviceCost = getIntent().getExtras().getDouble("serviceCost", 0L);

        // An id of -1 leaves asset null, which leads to the invalid-asset branch below.
        if (assetId != -1) {
            asset = AssetRepository.findAssetById(assetId);
        }

        if (lendId != -1) {
            // 查询已有的记录
            lend = LendDao.findLendByLendId(lendId);
        }

        // Without an asset the screen cannot work. Any loaded Lend is deleted as orphaned and the
        // activity finishes before initView, so no view code touches a null asset.
        if (asset == null) {
            ToastUtils.showShort("无效的资产");
            if (lend != null) {
                LendDao.deleteLend2(lend);
            }
            finish();
        } else {
            initView();
            // Runs only after the form is set up, and only on the valid-asset path.
            AssetSyncManager.syncAssetsIfLoggedIn();
        }
    }

    /**
     * Total of principal plus interest in the source account's currency. complete() writes it as
     * the bill's currency amount.
     */
    private double totalAssetNumber;
    /**
     * Total bill cost. In the source currency it equals totalAssetNumber. When the converted-cost
     * row is shown, it is that amount multiplied by the source rate, unless the user overrides it
     * in the cost dialog.
     */
    private double totalCost;

    /**
     * 初始化控件
     */
    private void initView() {

        content.setText(asset.getAssetName());

        applyThumbColor(switchAddBill);

        // Defaults to now. Edit mode replaces it with the stored outTime when that is non-zero.
        repaymentDate = System.currentTimeMillis();
        repaymentDateView.setText(TimeUtils.millis2String(repaymentDate, "yyyy年MM月dd日"));

        // This listener only recolours the account name. In new-record mode it is replaced by
        // onAddBillToggled further down, because a switch holds one change listener at a time.
        switchAddBill.setOnCheckedChangeListener(this::updateAssetNameColor);

        // The "add bill" switch exists only for asset type 7. Other types never create a full
        // repayment bill.
        if (asset.getAssetType() == 7) {
            addBillLayout.setVisibility(View.VISIBLE);
        } else {
            addBillLayout.setVisibility(View.GONE);
        }

        attachmentManager = new OssStorageManager();

        fileList.setLayoutManager(new LinearLayoutManager(this));
        fileAdapter = new BillFileItemAdapter(new ArrayList<>());
        fileList.setAdapter(fileAdapter);

        remarkPopup = new TagPopup(this);
        remarkPopup.setRemarkListener(this::onRemarkSelected);

        // Edit mode: fill the form from the stored Lend and its linked Bill.
        if (lend != null) {
            // 填充已有内容
            typeRemark.setText(lend.getRemark());
            number.setText(MoneyFormatUtils.formatDecimal2(lend.getNumber()));
            // A zero interest leaves the field empty rather than showing 0.
            if (lend.getInterest() != 0) {
                interest.setText(MoneyFormatUtils.formatDecimal2(lend.getInterest()));
            }
            if (lend.getOutTime() != 0) {
                repaymentDate = lend.getOutTime();
                repaymentDateView.setText(TimeUtils.millis2String(lend.getOutTime(), "yyyy年MM月dd日"));
            }
            // Editing cannot toggle bill creation, and the delete button is offered only for
            // existing records.
            addBillLayout.setVisibility(View.GONE);
            btnDelete.setVisibility(View.VISIBLE);

            // 获取选中的还款账户
            repaymentAsset = AssetRepository.findAssetById(lend.getRepaymentAssetId());
            // For type 7 the source account is hidden, so it cannot be changed while editing.
            // complete() keeps the stored repaymentAssetId in that case.
            if (asset.getAssetType() == 7) {
                // 卡片账户，隐藏还款账户选择
                choiceAssetLayout.setVisibility(View.GONE);
            } else {
                // 非卡片账户
                if (repaymentAsset != null) {
                    assetName.setText(repaymentAsset.getAssetName());
                }
            }

            // The category only matters when a new bill is created, so it is hidden in edit mode.
            billCategory.setVisibility(View.GONE);

            Bill bill = BillDao.findBillByBillId(lend.getBillId());
            // The converted-cost row is shown only for the repayment's own bill, not an
            // interest-only one, and only when the source has a currency. The totals come from the
            // stored bill instead of being recomputed from current rates.
            if (asset.getAssetType() == 7
                    && bill != null
                    && !lend.isGeneralServiceBill()
                    && repaymentAsset != null
                    && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                billCurrencyCostLayout.setVisibility(View.VISIBLE);
                totalAssetNumber = bill.getCurrencyAssetNumber();
                totalCost = bill.getCost();
                billCurrencyAssetNum.setText(CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + MoneyFormatUtils.formatMoney(totalAssetNumber));
                billCurrencyCost.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(totalCost));
            } else {
                // Keeps totalCost at the stored bill cost so that saving without edits writes the
                // same value back.
                if (bill != null) {
                    totalCost = bill.getCost();
                }
                billCurrencyCostLayout.setVisibility(View.GONE);
            }

            // Existing attachments already have file ids, so complete() does not upload them
            // again.
            List<BillFile> files = BillFileAction.findByLendId(lend.getLendId());
            if (files != null && files.size() > 0) {
                fileAdapter.setList(files);
                addFileTip.setVisibility(View.GONE);
            }

            // 货币转换
            if (repaymentAsset != null && !isCurrencyCompatible() && lend.getFromCost() != 0) {
                principal = lend.getFromCost();
                currencyNumInfo.setVisibility(View.VISIBLE);
                currencyNumInfo.setText("≈" + CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + MoneyFormatUtils.formatMoney(principal));
            } else {
                refreshPrincipalInfo();
            }

            // 利息
            if (bill != null && repaymentAsset != null && lend.isGeneralServiceBill()) {
                interestCost = Math.abs(bill.getCost());
                if (!TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                    currencyInterestInfo.setVisibility(View.VISIBLE);
                    currencyInterestInfo.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(interestCost));
                }
            } else {
                refreshInterestInfo();
            }
        } else {
            // New mode prefill. Explicit extras win. Otherwise a negative balance is offered as
            // the amount to repay, e.g. a balance of -1200.5 prefills 1200.5.
            if (initialNumber != 0 || serviceCost != 0) {
                number.setText(MoneyFormatUtils.formatDecimal2(Math.abs(initialNumber)));
                interest.setText(MoneyFormatUtils.formatDecimal2(Math.abs(serviceCost)));
            } else if (asset.getAssetNumber() < 0) {
                // 负债账户 将待还款填入
                number.setText(MoneyFormatUtils.formatDecimal2(Math.abs(asset.getAssetNumber())));
            }
            // The watchers are attached only after these setText calls, so the derived fields must
            // be computed here explicitly. refreshPrincipalInfo goes first because
            // refreshCurrencyCost sums principal.
            refreshPrincipalInfo();
            refreshInterestInfo();
            refreshCurrencyCost();
            initCategory();
            switchAddBill.setOnCheckedChangeListener(this::onAddBillToggled);
        }

        // Runs after repaymentAsset may have been loaded, so the label can include the source
        // currency symbol.
        refreshInterestTitle();
        // 利息编辑监听
        interest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshInterestInfo();
                refreshCurrencyCost();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 待还款编辑监听
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshPrincipalInfo();
                refreshCurrencyCost();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Any non-empty remark opens the suggestion popup with the typed text. Clearing the field
        // closes it.
        typeRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(typeRemark.getText())) {
                    remarkPopup.dismiss();
                } else {
                    remarkPopup.showLendOptions(typeRemark, typeRemark.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        KeyboardUtils.showSoftInput(number);

        // For a new repayment, the source account used by this asset's last repayment is
        // preselected. refreshAssetInfo needs a non-null repaymentAsset, so it runs only when that
        // account still exists.
        if (lend == null) {
            Lend lastLend = LendDao.findLatestLendByAsset(asset.getAssetId());
            if (lastLend != null) {
                repaymentAsset = AssetRepository.findAssetById(lastLend.getRepaymentAssetId());
                if (repaymentAsset != null) {
                    refreshAssetInfo();
                }
            }
        }
    }

    /**
     * Interest converted into the default currency when the source has a currency, otherwise the
     * raw typed value. It is shared with the interest dialog and createRepaymentBill.
     */
    private double interestCost;

    /**
     * Category choice is used only for type-7 bills. The row appears only while the add-bill
     * switch is on. Without a previous bill, the defaults are parent 2 and child 0.
     */
    private void initCategory() {
        if (asset.getAssetType() == 7) {
            if (switchAddBill.isChecked()) {
                billCategory.setVisibility(View.VISIBLE);
            }
            // 消费分类
            Bill lastLend = LendDao.findBillByLendType(4);
            if (lastLend == null) {
                parentCategoryId = 2;
                childCategoryId = 0;
            } else {
                parentCategoryId = lastLend.getParentCategoryId();
                childCategoryId = lastLend.getChildCategoryId();
            }
            refreshCategoryName();
        } else {
            billCategory.setVisibility(View.GONE);
        }
    }

    // 刷新分类信息
    private void refreshCategoryName() {
        // Falls back to parent 99 when the stored parent is unknown. A child id missing from
        // ChildCategoryHelper.nameById is reset to 0 and only the parent name is shown. Otherwise
        // the label is "parent-child".
        if (!ParentCategoryActions.categoryNames.containsKey(parentCategoryId)) {
            parentCategoryId = CategoryDefaults.OTHER_CATEGORY_ID;
        }
        if (!ChildCategoryHelper.nameById.containsKey(childCategoryId)) {
            childCategoryId = 0;
            categoryName.setText(ParentCategoryActions.categoryNames.get(parentCategoryId));
        } else {
            categoryName.setText(MoneyFormatUtils.getCategoryName(parentCategoryId, childCategoryId) + "-" + ChildCategoryHelper.nameById.get(childCategoryId));
        }
    }

    /**
     * Turning the switch on shows the category row, and also the converted-cost row when the
     * source has a currency. Turning it off hides both, so refreshCurrencyCost then takes its
     * plain-sum branch.
     */
    private void onAddBillToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            billCategory.setVisibility(View.VISIBLE);
            if (repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                billCurrencyCostLayout.setVisibility(View.VISIBLE);
                refreshCurrencyCost();
            }
        } else {
            billCategory.setVisibility(View.GONE);
            billCurrencyCostLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Amount taken from the source account, in its currency. It is the typed amount converted by
     * the two assets' rates, or the typed amount itself when no conversion applies. It can also be
     * overridden through the currency dialog.
     */
    private double principal;

    // 刷新待还款提示信息
    private void refreshPrincipalInfo() {
        currencyNumInfo.setText("");
        currencyNumInfo.setVisibility(View.INVISIBLE);

        String numberString = number.getText().toString();
        if (!TextUtils.isEmpty(numberString)) {
            if (MoneyFormatUtils.isNumeric(numberString)) {
                principal = MoneyFormatUtils.parseDoubleSafe(numberString);
                if (asset != null && repaymentAsset != null) {
                    // Conversion runs only when either asset has a currency. For example, with
                    // getRate 7.2 for the asset's currency and 1 for the source's, a typed 100
                    // becomes principal 720.
                    if (principal != 0 && (!TextUtils.isEmpty(asset.getCurrency()) || !TextUtils.isEmpty(repaymentAsset.getCurrency()))) {
                        currencyNumInfo.setVisibility(View.VISIBLE);
                        principal = MoneyFormatUtils.roundTo2Decimals(principal * CurrencyAction.getRate(asset.getCurrency()) / CurrencyAction.getRate(repaymentAsset.getCurrency()));
                        currencyNumInfo.setText("≈" + CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + MoneyFormatUtils.formatMoney(principal));
                    }
                }
            }
        }
    }

    // 刷新利息提示信息
    private void refreshInterestInfo() {
        currencyInterestInfo.setVisibility(View.GONE);

        String interestString = interest.getText().toString();

        if (!TextUtils.isEmpty(interestString)) {
            if (MoneyFormatUtils.isNumeric(interestString)) {
                interestCost = MoneyFormatUtils.parseDoubleSafe(interestString);
                if (interestCost != 0) {
                    // Only a source with its own currency converts. For example, 5 typed with a
                    // source rate of 7.2 gives interestCost 36, shown in the default currency.
                    if (repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                        currencyInterestInfo.setVisibility(View.VISIBLE);
                        interestCost = MoneyFormatUtils.roundTo2Decimals(interestCost * CurrencyAction.getRate(repaymentAsset.getCurrency()));
                        currencyInterestInfo.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(interestCost));
                    }
                }
            }
        }
    }

    /**
     * Precondition: repaymentAsset is non-null, because its name is read first. Called after the
     * source account changes so that labels, conversions and totals all follow the new account.
     */
    private void refreshAssetInfo() {
        assetName.setText(repaymentAsset.getAssetName());

        if (asset.getAssetType() == 7 && switchAddBill.isChecked() && repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
            billCurrencyCostLayout.setVisibility(View.VISIBLE);
            refreshCurrencyCost();
        } else {
            billCurrencyCostLayout.setVisibility(View.GONE);
        }

        refreshInterestTitle();
        refreshPrincipalInfo();
        refreshInterestInfo();

    }

    /**
     * "利息" for type-7 assets or loans, otherwise "手续费". A source currency appends its symbol in
     * brackets, e.g. "利息($)". Both title views get the same text.
     */
    private void refreshInterestTitle() {
        String interestTitleString = "利息";
        if (asset.getAssetType() != 7 && !loan) {
            interestTitleString = "手续费";
        }
        if (repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
            interestTitleString += "(" + CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + ")";
        }
        interestTitle.setText(interestTitleString);
        tempTitle.setText(interestTitleString);
    }

    /**
     * Without the converted-cost row, both totals are principal plus the raw typed interest, e.g.
     * 100 + 5 gives 105 for each.
     */
    private void refreshCurrencyCost() {
        if (!(asset.getAssetType() == 7
                && billCurrencyCostLayout.getVisibility() == View.VISIBLE
                && repaymentAsset != null
                && !TextUtils.isEmpty(repaymentAsset.getCurrency()))) {
            // 修改总消费
            totalAssetNumber = principal;
            String interestString = interest.getText().toString();
            if (!TextUtils.isEmpty(interestString) && MoneyFormatUtils.isNumeric(interestString)) {
                totalAssetNumber = MoneyFormatUtils.roundTo2Decimals(totalAssetNumber + MoneyFormatUtils.parseDoubleSafe(interestString));
            }
            totalCost = totalAssetNumber;
            return;
        }

        // 修改总消费
        totalAssetNumber = principal;
        String interestString = interest.getText().toString();
        if (!TextUtils.isEmpty(interestString) && MoneyFormatUtils.isNumeric(interestString)) {
            totalAssetNumber = MoneyFormatUtils.roundTo2Decimals(totalAssetNumber + MoneyFormatUtils.parseDoubleSafe(interestString));
        }
        billCurrencyAssetNum.setText(CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + MoneyFormatUtils.formatMoney(totalAssetNumber));

        totalCost = MoneyFormatUtils.roundTo2Decimals(totalAssetNumber * CurrencyAction.getRate(repaymentAsset.getCurrency()));
        billCurrencyCost.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(totalCost));
    }

    /**
     * The repaid asset is reduced by the stored number only when the Lend row was actually
     * deleted. This mirrors the addAssetNumber call in complete().
     */
    private void deleteRepayment() {
        if (LendDao.deleteLend2(lend) > 0) {
            // 刷新资产金额
            AssetRepository.decreaseAssetBalance(lend.getNumber(), asset, "删除还款记录");
            KeyboardUtils.hideSoftInput(this);
            EventBus.getDefault().post(new RefreshEvent());
            finish();
        }
    }

    /**
     * Clearing the text fires the number watcher, which refreshes the hint and the totals.
     */
    @OnClick(R.id.btn_btn_clear)
    void btnClear() {
        number.setText("");
    }

    /**
     * Lets the user override the converted principal. The hint is made visible only when
     * repaymentAsset is set. The override lasts until the next number edit recomputes principal.
     */
    @OnClick(R.id.currency_num_info)
    void currencyNumInfo() {
        CurrencyEditDialog.newInstance(principal, 0, null, CurrencyAction.getSymbol(repaymentAsset.getCurrency()), true)
                .setListener((assetNumber, ignored) -> {
                    principal = assetNumber;
                    currencyNumInfo.setText("≈" + CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + MoneyFormatUtils.formatMoney(principal));
                    refreshCurrencyCost();
                })
                .show(getSupportFragmentManager(), "currencyEdit");
    }

    /**
     * Overrides the converted interest only. The totals are not recomputed, so totalCost keeps its
     * earlier value.
     */
    @OnClick(R.id.currency_interest_info)
    void currencyInterestInfo() {
        CurrencyEditDialog.newInstance(0, interestCost, null, null, false)
                .setListener((ignored, interestValue) -> {
                    interestCost = interestValue;
                    currencyInterestInfo.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(interestCost));
                })
                .show(getSupportFragmentManager(), "currencyEdit");
    }

    /**
     * Edits totalCost directly. onBillCostEdited stores the new value that complete() writes to
     * the bill.
     */
    @OnClick(R.id.bill_currency_cost_layout)
    void billCurrencyCostLayout() {
        CurrencyEditDialog.newInstance(0, totalCost, null, null, false)
                .setListener(this::onBillCostEdited)
                .show(getSupportFragmentManager(), "currencyEdit");
    }

    /**
     * 返回
     */
    @OnClick(R.id.btn_back)
    void back() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    /**
     * 删除
     */
    @OnClick(R.id.btn_delete)
    void delete() {
        // 隐藏键盘
        KeyboardUtils.hideSoftInput(this);

        if (lend != null) {
            Bill bill = BillDao.findBillByBillId(lend.getBillId());

            if (bill != null) {
                CommonCheckboxDialog.newInstance("删除记录",
                                "该还款记录存在自动生成的账单，是否同步删除账单？",
                                getString(R.string.delete_category_dialog_checkbox),
                                getString(R.string.delete_category_dialog_delete),
                                getString(R.string.cancel))
                        .setChecked(true)
                        .setListener(new CommonCheckboxDialog.CheckboxDialogListener() {
                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void onConfirm(boolean isChecked) {
                                if (isChecked) {
                                    BillDao.deleteBill2(bill);
                                }

                                double updateAssetNumber;
                                // For type 7, the stored amount (fromCost, or number when fromCost
                                // is 0) is combined with the bill's magnitude, using its currency
                                // amount when non-zero and its cost otherwise. The magnitude is
                                // added when the bill's parent category is 9 and subtracted
                                // otherwise.
                                if (asset.getAssetType() == 7) {
                                    if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                                        updateAssetNumber = MoneyFormatUtils.roundTo2Decimals(lend.getFromCost() == 0 ? lend.getNumber() : lend.getFromCost() + lend.getInterest())
                                                + MoneyFormatUtils.roundTo2Decimals(Math.abs(bill.getCurrencyAssetNumber() == 0 ? bill.getCost() : bill.getCurrencyAssetNumber()));
                                    } else {
                                        updateAssetNumber = MoneyFormatUtils.roundTo2Decimals(lend.getFromCost() == 0 ? lend.getNumber() : lend.getFromCost() + lend.getInterest())
                                                - MoneyFormatUtils.roundTo2Decimals(Math.abs(bill.getCurrencyAssetNumber() == 0 ? bill.getCost() : bill.getCurrencyAssetNumber()));
                                    }
                                } else {
                                    updateAssetNumber = MoneyFormatUtils.roundTo2Decimals(lend.getFromCost() == 0 ? lend.getNumber() : lend.getFromCost());
                                }
                                // 刷新资产金额
                                if (updateAssetNumber > 0) {
                                    Asset repaymentAsset = AssetRepository.findAssetById(lend.getRepaymentAssetId());
                                    if (repaymentAsset != null) {
                                        AssetRepository.increaseAssetBalance(updateAssetNumber, repaymentAsset, "删除还款记录-" + asset.getAssetName());
                                    }
                                }

                                deleteRepayment();
                            }
                        })
                        .show(getSupportFragmentManager(), "tip");

            } else {
                CommonDialog.newInstance("删除还款",
                                "确定要删除该条还款吗？",
                                getString(R.string.delete),
                                getString(R.string.cancel))
                        .setListener(new CommonDialog.DialogActionListener() {
                            @Override
                            public void onConfirm() {

                                // No bill exists for the stored id, or none was ever linked.
                                Asset repaymentAsset = AssetRepository.findAssetById(lend.getRepaymentAssetId());

                                if (repaymentAsset != null) {
                                    // A non-zero billId whose bill is gone refunds only the
                                    // principal, and only for interest-only bills or non-type-7
                                    // assets. With no linked bill at all, principal plus interest
                                    // is refunded.
                                    if (lend.getBillId() > 0) {
                                        if (lend.isGeneralServiceBill() || asset.getAssetType() != 7) {
                                            // 增加原资产金额
                                            AssetRepository.increaseAssetBalance(lend.getFromCost() == 0 ? lend.getNumber() : lend.getFromCost(), repaymentAsset, "删除还款记录-" + asset.getAssetName());
                                        }
                                    } else {
                                        // 增加原资产金额
                                        AssetRepository.increaseAssetBalance((lend.getFromCost() == 0 ? lend.getNumber() : lend.getFromCost()) + lend.getInterest(), repaymentAsset, "删除还款记录-" + asset.getAssetName());
                                    }
                                }

                                deleteRepayment();
                            }

                            @Override
                            public void cancel() {

                            }
                        })
                        .show(getSupportFragmentManager(), "tip");
            }
        }
    }

    /**
     * 选择时间
     */
    @OnClick(R.id.repayment_date_layout)
    void repaymentDateLayout() {
        // Opens the dialog on the current repayment date, falling back to now when it is 0.
        KeyboardUtils.hideSoftInput(this);
        ChoiceDateDialog.newInstance(repaymentDate == 0 ? System.currentTimeMillis() : repaymentDate, false, true)
                .setDateSelectListener(this::onDateSelected)
                .show(getSupportFragmentManager(), "choiceStartDate");
    }

    /**
     * 消费分类
     */

    @SuppressLint("SetTextI18n")
    @OnClick(R.id.bill_category)
    void billCategory() {
        KeyboardUtils.hideSoftInput(this);
        // Offers the categories of the current account book. The listener updates the ids that
        // complete() writes to the new bill.
        CategoryChoiceDialog.newInstance(false, true, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                    @Override
                    public void onChildCategorySelected(int pId, int cId) {
                        parentCategoryId = pId;
                        childCategoryId = cId;
                        refreshCategoryName();
                    }

                    @Override
                    public void onParentCategorySelected(int pId) {
                        parentCategoryId = pId;
                        // A parent-only choice stores child -1, which refreshCategoryName resets
                        // to 0 because nameMap lacks it.
                        childCategoryId = -1;
                        refreshCategoryName();
                    }
                })
                .show(getSupportFragmentManager(), "category_choice");
    }

    /**
     * 完成
     */
    @OnClick(R.id.complete)
    void complete() {
        // Validates the amount first. Invalid interest text is treated as 0 without a message.
        KeyboardUtils.hideSoftInput(this);
        String numberString = number.getText().toString();
        String interestString = interest.getText().toString();
        String remark = typeRemark.getText().toString();

        boolean addBill = switchAddBill.isChecked();

        if (TextUtils.isEmpty(numberString) || !MoneyFormatUtils.isNumeric(numberString)) {
            ToastUtils.showShort("请输入有效还款金额");
            return;
        }

        // This local holds the raw typed interest and shadows the field interestCost, which holds
        // the converted value shown in the hint.
        double interestCost = 0.0;
        if (!TextUtils.isEmpty(interestString) && MoneyFormatUtils.isNumeric(interestString)) {
            interestCost = MoneyFormatUtils.parseDoubleSafe(interestString);
        }

        if (lend == null) {

            int billId = -1;
            // Type 7 with the switch on saves one bill for the whole totalCost (principal plus
            // interest). A totalCost of 0 saves nothing and billId stays -1.
            if (addBill && asset.getAssetType() == 7) {
                if (totalCost != 0) {
                    Bill bill = new Bill();
                    bill.setTime(repaymentDate);
                    bill.setCost(totalCost);
                    if (repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                        bill.setCurrencyInfo(CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + " " + totalAssetNumber);
                        bill.setCurrencyAssetNumber(totalAssetNumber);
                    }
                    bill.setRemark("还款给" + asset.getAssetName());
                    bill.setParentCategoryId(parentCategoryId);
                    bill.setChildCategoryId(childCategoryId);
                    bill.setRecordTime(System.currentTimeMillis());
                    bill.setBillType(1);
                    // The bill belongs to the source account's book, or to the default book when
                    // no source was chosen.
                    if (repaymentAsset != null) {
                        bill.setAssetId(repaymentAsset.getAssetId());
                        bill.setBookId(repaymentAsset.getAccountBookId());
                    } else {
                        bill.setBookId(AccountBookRepository.getDefaultAccountBook().getAccountBookId());
                    }
                    bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
                    billId = BillDao.saveBill(bill);
                }
            } else if (!addBill && asset.getAssetType() == 7) {
                // 还款，不生成消费记录
                if (repaymentAsset != null) {
                    AssetRepository.decreaseAssetBalance(Math.abs(principal), repaymentAsset, "还款-" + asset.getAssetName());
                }
                if (interestCost != 0) {
                    billId = createRepaymentBill(null, interestCost);
                }
            } else if (interestCost != 0 && asset.getAssetType() != 7) {
                // 非信用卡账户，但存在还款利息，生成利息消费流水
                // 利息单独账单
                LogUtils.e("ssssss", interestCost);
                billId = createRepaymentBill(null, interestCost);
            }

            lend = new Lend();
            lend.setAssetId(asset.getAssetId());
            lend.setBillId(billId);
            // Marks that billId points to an interest-only bill rather than a whole-repayment
            // bill. Edit and delete read this flag to decide how balances and bills are adjusted.
            if (!addBill && asset.getAssetType() == 7 && billId != -1) {
                lend.setGeneralServiceBill(true);
            }
            lend.setOutTime(repaymentDate);
            lend.setRemark(remark);
            // number is the typed amount in the repaid asset's currency, while fromCost holds
            // principal in the source's terms.
            lend.setNumber(Math.abs(MoneyFormatUtils.parseDoubleSafe(numberString)));
            lend.setFromCost(principal);
            lend.setInterest(interestCost);
            lend.setType(4);
            if (repaymentAsset != null) {
                lend.setRepaymentAssetId(repaymentAsset.getAssetId());
            }
            LendDao.saveNewLend(lend);

            // 更新被还款账户金额
            AssetRepository.increaseAssetBalance(Math.abs(MoneyFormatUtils.parseDoubleSafe(numberString)), asset, "还款给" + asset.getAssetName());
            if (asset.getAssetType() != 7) {
                if (repaymentAsset != null) {
                    // 非信用卡，打开还款账户选择后，扣除还款账户所选金额
                    AssetRepository.decreaseAssetBalance(Math.abs(principal), repaymentAsset, "还款给" + asset.getAssetName());
                }
            }
        } else {
            // Old amounts are captured before the Lend is overwritten. fromCost is the old amount
            // taken from the source and falls back to number when it was stored as 0.
            double oldNumber = lend.getNumber();
            double fromCost = oldNumber;
            if (lend.getFromCost() != 0) {
                fromCost = lend.getFromCost();
            }

            // 有已保存的记录，修改记录
            lend.setAssetId(asset.getAssetId());
            lend.setOutTime(repaymentDate);
            lend.setRemark(remark);
            lend.setNumber(Math.abs(MoneyFormatUtils.parseDoubleSafe(numberString)));
            lend.setFromCost(principal);
            lend.setInterest(interestCost);

            Asset oldAsset = AssetRepository.findAssetById(lend.getRepaymentAssetId());
            // Only the difference reaches the repaid asset, e.g. old 500 and new 650 adds 150.
            // oldAsset is read before repaymentAssetId can change.
            AssetRepository.increaseAssetBalance(MoneyFormatUtils.roundTo2Decimals(Math.abs(MoneyFormatUtils.parseDoubleSafe(numberString)) - oldNumber), asset, "编辑还款金额");

            if (asset.getAssetType() != 7) {
                if (repaymentAsset != null) {
                    lend.setRepaymentAssetId(repaymentAsset.getAssetId());
                }

                // A source chosen for the first time gets a new interest bill and is charged the
                // full principal.
                if (oldAsset == null && repaymentAsset != null) {
                    // 初始未选择还款账户，现选择了还款账户，扣除还款账户金额
                    Bill bill = BillDao.findBillByBillId(lend.getBillId());
                    if (bill != null) {
                        BillDao.deleteBill2(bill);
                    }
                    int billId = createRepaymentBill(bill, interestCost);
                    lend.setBillId(billId);
                    AssetRepository.decreaseAssetBalance(Math.abs(principal), repaymentAsset, "还款给" + asset.getAssetName());
                } else if (oldAsset != null && repaymentAsset != null && oldAsset.getAssetId() == repaymentAsset.getAssetId()) {
                    // 还款账户未变更
                    Bill bill = BillDao.findBillByBillId(lend.getBillId());
                    if (bill != null) {
                        BillDao.deleteBill2(bill);
                    }
                    int billId = createRepaymentBill(bill, interestCost);
                    lend.setBillId(billId);

                    // Same source: only the change is deducted, e.g. principal 650 against a
                    // stored 500 deducts 150 more.
                    AssetRepository.decreaseAssetBalance(Math.abs(principal) - fromCost, repaymentAsset, "还款金额变更");
                } else {
                    // 还款账户变更，恢复旧账户金额并扣除新账户金额
                    Bill bill = BillDao.findBillByBillId(lend.getBillId());
                    if (bill != null) {
                        BillDao.deleteBill2(bill);
                    }

                    // Changed source: the old account gets its whole stored amount back before the
                    // new one is charged. When the source is cleared, only the refund happens.
                    if (oldAsset != null) {
                        // 增加旧账户资产金额
                        AssetRepository.increaseAssetBalance(fromCost, oldAsset, "还款账户变更");
                    }

                    if (repaymentAsset != null) {
                        // 扣除新账户金额
                        AssetRepository.decreaseAssetBalance(Math.abs(principal), repaymentAsset, "还款给" + asset.getAssetName());
                    }

                    // 生成新消费记录
                    int billId = createRepaymentBill(bill, interestCost);
                    lend.setBillId(billId);
                }

                LendDao.saveLendUpdate(lend);
            } else {
                // 信用卡账户
                Bill bill = BillDao.findBillByBillId(lend.getBillId());
                // The repayment's own bill is rewritten with the new total. An interest-only bill
                // is deleted and recreated only when interest is still non-zero.
                if (bill != null && !lend.isGeneralServiceBill()) {
                    // 账单存在，修改账单
                    bill.setCost(totalCost);
                    if (repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                        bill.setCurrencyInfo(CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + " " + totalAssetNumber);
                        bill.setCurrencyAssetNumber(totalAssetNumber);
                    }
                    BillDao.saveBill(bill);
                } else {
                    if (bill != null) {
                        // 普通账单，删除原账单
                        BillDao.deleteBill2(bill);
                        lend.setBillId(-1);
                    }
                    if (interestCost != 0) {
                        int billId = createRepaymentBill(bill, interestCost);
                        lend.setBillId(billId);
                        lend.setGeneralServiceBill(true);
                    }
                }

                Asset currentAsset = AssetRepository.findAssetById(lend.getRepaymentAssetId());
                // The source balance is adjusted by the principal difference only when there is no
                // own bill, or when the bill is interest-only.
                if ((bill == null || lend.isGeneralServiceBill()) && currentAsset != null) {
                    AssetRepository.decreaseAssetBalance(MoneyFormatUtils.roundTo2Decimals(Math.abs(principal) - fromCost), currentAsset, "编辑还款金额-" + asset.getAssetName());
                }
                LendDao.saveLendUpdate(lend);
            }
        }

        // Runs after the Lend is saved in either branch. Only items with fileId 0 are new. An
        // empty prepared path skips that file, and each upload is tied to lend.getLendId().
        for (BillFile billFile : fileAdapter.getData()) {
            if (billFile.getFileId() == 0) {
                String path = MediaFileUtils.importFile(billFile.getLocalPath());
                if (!TextUtils.isEmpty(path)) {
                    billFile.setLocalPath(path);
                    // 上传文件
                    attachmentManager.bindFileToLend(billFile, lend.getLendId());
                }
            }
        }

        // 刷新列表
        EventBus.getDefault().post(new RefreshEvent());
        finish();

    }

    /**
     * 创建还款利息账单
     */
    private int createRepaymentBill(Bill bill, double interestCost) {
        if (interestCost != 0) {
            Bill newBill = new Bill();
            newBill.setTime(repaymentDate);
            // 利息单独账单
            Bill billCopy = LendDao.findBillByLendTypeAndCategory(4, interestCost < 0);
            if (billCopy == null) {
                if (interestCost > 0) {
                    newBill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                } else {
                    newBill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                    newBill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                }
                newBill.setBookId(AccountBookRepository.getDefaultAccountBook().getAccountBookId());
            } else {
                newBill.setParentCategoryId(billCopy.getParentCategoryId());
                newBill.setChildCategoryId(billCopy.getChildCategoryId());
                newBill.setBookId(billCopy.getBookId());
                newBill.setNotIntoBudget(billCopy.isNotIntoBudget());
                newBill.setNotIntoTotal(billCopy.isNotIntoTotal());
                newBill.setTags(billCopy.getTags());
            }
            if (bill == null || TextUtils.isEmpty(bill.getRemark())
                    || bill.getRemark().contains("还款利息") || bill.getRemark().contains("还款优惠")) {
                if (interestCost > 0) {
                    newBill.setRemark(asset.getAssetName() + " 还款利息");
                } else {
                    newBill.setRemark(asset.getAssetName() + " 还款优惠");
                }
            } else {
                newBill.setRemark(bill.getRemark());
            }
            // The previous bill's tags and flags override the template's. Its category is kept
            // only when its parent-9 status matches the sign, e.g. a negative interest keeps it
            // only if the parent is 9.
            if (bill != null) {
                newBill.setTags(bill.getTags());
                newBill.setNotIntoBudget(bill.isNotIntoBudget());
                newBill.setNotIntoTotal(bill.isNotIntoTotal());
                if (interestCost < 0) {
                    if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                        newBill.setParentCategoryId(bill.getParentCategoryId());
                        newBill.setChildCategoryId(bill.getChildCategoryId());
                    }
                } else {
                    if (bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                        newBill.setParentCategoryId(bill.getParentCategoryId());
                        newBill.setChildCategoryId(bill.getChildCategoryId());
                    }
                }
            }
            // 账单金额取换算后的利息
            newBill.setCost(Math.abs(this.interestCost));
            // The currency amount is the absolute raw interest, in the source account's currency.
            if (repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                newBill.setCurrencyInfo(CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + " " + Math.abs(interestCost));
                newBill.setCurrencyAssetNumber(Math.abs(interestCost));
            }
            newBill.setRecordTime(System.currentTimeMillis());
            newBill.setBillType(1);
            if (repaymentAsset != null) {
                newBill.setAssetId(repaymentAsset.getAssetId());
                // The source's own book replaces the one chosen above only when getShowBook() is
                // non-empty.
                if (!repaymentAsset.getShowBook().isEmpty()) {
                    newBill.setBookId(repaymentAsset.getAccountBookId());
                }
            }
            newBill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            return BillDao.saveBill(newBill);
        }
        return -1;
    }

    @OnClick(R.id.choice_asset_layout)
    void choiceAssetLayout() {
        KeyboardUtils.hideSoftInput(this);
        // The chosen account arrives in onAssetChosen.
        new AssetSelectDialog().show(this, this::onAssetChosen);
    }

    /**
     * 追加附件
     */
    @OnClick(R.id.file_layout)
    void fileLayout() {
        KeyboardUtils.hideSoftInput(this);
        // Attachments need a non-zero vipType and are capped at 5 per record. The import dialog is
        // told how many remain, e.g. 3 attached gives 2.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            if (fileAdapter.getData().size() >= 5) {
                ToastUtils.showShort("最多只支持上传5个附件");
            } else {
                // 支持上传附件
                FileImportDialog.newInstance(5 - fileAdapter.getData().size()).show(getSupportFragmentManager(), "import_file");
            }
        } else {
            VipManager.showVipTip(this, "附件上传", "为每个账单、转账、还款等至多上传5个附件，永久保存");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 returns a photo whose path comes from AppHelper, code 1 an array of
        // chosen paths, and code 2 a single document Uri that is copied into AppPaths.uploadDir.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            String path = AppHelper.getPhotoPath();
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showShort("拍照失败");
            } else {
                fileAdapter.addData(attachmentManager.createBillFileFromPath(path));
                addFileTip.setVisibility(View.GONE);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            String[] selPath = data.getStringArrayExtra("choiceResult");
            if (selPath != null) {
                for (String path : selPath) {
                    fileAdapter.addData(attachmentManager.createBillFileFromPath(path));
                    addFileTip.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // 获取返回文件
            Uri uri = data.getData();
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                byte[] content = UriUtils.uri2Bytes(uri);
                String name = MediaFileUtils.getDisplayName(this, uri);
                if (name != null) {
                    // Cuts the name to its last path segment, so the copy is written directly
                    // under uploadDir.
                    name = new File(name).getName();
                }
                // Empty content and the names "", "." and ".." are skipped, so no attachment is
                // added for them.
                if (content != null && content.length > 0
                        && !"".equals(name) && !".".equals(name) && !"..".equals(name)) {
                    String filePath = AppPaths.uploadDir + name;
                    FileUtils.delete(filePath);
                    MediaFileUtils.writeBytesToFile(content, filePath);
                    if (!TextUtils.isEmpty(filePath)) {
                        // 添加附件
                        fileAdapter.addData(attachmentManager.createBillFileFromPath(filePath));
                        addFileTip.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Stores the millisecond time. The day string is not used.
     */
    private void onDateSelected(String day, long time) {
        repaymentDate = time;
        repaymentDateView.setText(TimeUtils.millis2String(time, "yyyy年MM月dd日"));
    }

    /**
     * Dark text while the switch is on, grey while it is off.
     */
    private void updateAssetNameColor(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            assetName.setTextColor(SkinCompatResources.getColor(this, R.color.textColorBlack));
        } else {
            assetName.setTextColor(SkinCompatResources.getColor(this, R.color.grey));
        }
    }

    /**
     * Only the new value is kept. complete() writes it as the bill cost.
     */
    private void onBillCostEdited(double oldValue, double newValue) {
        totalCost = newValue;
        billCurrencyCost.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(totalCost));
    }

    private void onAssetChosen(Asset selectedAsset) {
        // The repaid asset cannot also be its own source.
        if (selectedAsset != null && selectedAsset.getAssetId() == asset.getAssetId()) {
            ToastUtils.showShort("请选择正确的账户");
            return;
        }
        repaymentAsset = selectedAsset;
        refreshAssetInfo();
    }

    /**
     * setText fires the remark watcher, which reopens the popup, so the popup is dismissed
     * afterwards.
     */
    private void onRemarkSelected(String value) {
        typeRemark.setText(value);
        typeRemark.setSelection(typeRemark.getText().length());
        KeyboardUtils.hideSoftInput(this);
        remarkPopup.dismiss();
    }
}
