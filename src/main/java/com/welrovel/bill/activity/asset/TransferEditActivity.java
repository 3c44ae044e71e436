/*
 * Lets the user edit one stored transfer between two assets, found by the "transferId" extra. It
 * fills the form from that Transfer, then text watchers keep derived amounts in fields as the user
 * types: toCurrencyAmount for the receiving asset and currencyServiceCharge for the charge.
 * saveTransfer writes those fields as they stand, and the currency dialogs may overwrite them
 * first. The sign of the charge picks a default category through loadCategoryFromBill. Saving and
 * deleting run through AppExecutors.executeCached and come back through postToMain to close the
 * screen, so the loaded transfer, both asset fields and the category ids are shared by the click
 * handlers and that work.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.FileUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.file.BillFileItemAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CurrencyEditDialog;
import com.welrovel.bill.dialog.FileImportDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.manager.AssetSyncManager;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.popup.TagPopup;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import app.config.AppPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Nothing here is restored from savedInstanceState; onCreate always reloads the transfer from the
 * database, so a recreated screen loses unsaved edits.
 */
public class TransferEditActivity extends BaseNotFullActivity {

    /**
     * Timestamp of the transfer, seeded from the stored row and changed only by onDateSelected.
     * saveTransfer writes it both as the transfer time and as the time of the rebuilt
     * service-charge bill.
     */
    private long transferTime;

    /**
     * Loaded once in onCreate. saveTransfer changes and writes back this same object, and
     * deleteTransfer removes it.
     */
    private Transfer transfer;

    @BindView(R.id.asset_from_name)
    TextView assetFromName;
    @BindView(R.id.to_asset_name)
    TextView assetToName;
    @BindView(R.id.type_number)
    EditText number;
    @BindView(R.id.type_interest)
    EditText serviceCharge;
    @BindView(R.id.currency_num_info)
    TextView currencyNumInfo;
    @BindView(R.id.currency_interest_info)
    TextView currencyInterestInfo;
    @BindView(R.id.bill_category)
    RelativeLayout billCategory;
    @BindView(R.id.category_name)
    TextView categoryName;
    @BindView(R.id.type_date)
    TextView typeDate;
    @BindView(R.id.type_remark)
    EditText typeRemark;

    @BindView(R.id.file_list)
    RecyclerView fileList;
    @BindView(R.id.add_file_tip)
    TextView addFileTip;

    /**
     * Created in loadTransferData before the remark watcher is attached, so the watcher never
     * finds it null.
     */
    private TagPopup remarkPopup;


    /**
     * Category of the service-charge bill. A parentCategoryId of 0 means nothing has been chosen
     * yet, and the charge watcher loads a default in that case. A childCategoryId of 0 means only
     * the parent is chosen.
     */
    private int parentCategoryId;
    private int childCategoryId;

    private OssStorageManager fileManager;
    /**
     * Holds both attachments loaded from BillFileAction and newly picked ones. saveTransfer binds
     * only the entries whose fileId is 0.
     */
    private BillFileItemAdapter fileAdapter;

    /**
     * Start as the stored transfer's assets and may be null when a lookup fails. The asset dialogs
     * replace them, and the currency helpers return early while either is null.
     */
    private Asset fromAsset;
    private Asset toAsset;

    /**
     * Amount credited to toAsset in its own currency. updateCurrencyNumInfo recomputes it, or it
     * is set directly from the stored toCost or the currency dialog. saveTransfer stores it as
     * toCost without recomputing.
     */
    private double toCurrencyAmount;
    /**
     * Charge in the default currency, used as the cost of the charge bill. It comes from
     * updateCurrencyInterestInfo, from the stored bill, or from the currency dialog.
     */
    private double currencyServiceCharge;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_edit;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // -1 marks a missing extra. An id that finds no row also ends the screen below, so later
        // code can assume transfer is non-null.
        long transferId = getIntent().getExtras().getLong("transferId", -1L);
        if (transferId != -1L) {
            transfer = TransferDao.findByTransferId(transferId);
        }
        if (transfer == null) {
            ToastUtils.showShort("无效的记录");
            finish();
            return;
        }
        // initViews must run first because loadTransferData fills fileAdapter, which initViews
        // creates.
        initViews();
        loadTransferData();
        AssetSyncManager.syncAssetsIfLoggedIn();
    }

    private void loadTransferData() {
        transferTime = transfer.getTime();
        // The amount and charge fields are filled before their watchers are attached further down.
        // Loading therefore triggers no category loading or recomputation; both are done
        // explicitly at the end of this method.
        number.setText(MoneyFormatUtils.formatDecimal2(transfer.getCost()));
        // A zero charge leaves the field empty, so the category row stays hidden.
        if (transfer.getServiceCharge() != 0) {
            serviceCharge.setText(MoneyFormatUtils.formatDecimal2(transfer.getServiceCharge()));
        }
        // Either lookup may return null. The asset names then stay unset, and the currency helpers
        // return early.
        fromAsset = AssetRepository.findAssetById(transfer.getFromAssetId());
        toAsset = AssetRepository.findAssetById(transfer.getToAssetId());
        if (fromAsset != null) {
            assetFromName.setText(fromAsset.getAssetName());
        }
        if (toAsset != null) {
            assetToName.setText(toAsset.getAssetName());
        }
        typeRemark.setText(transfer.getRemark());
        typeDate.setText(DateUtils.formatDateTime(this, transferTime));
        List<BillFile> files = BillFileAction.findByTransferId(transfer.getTransferId());
        // The tip hides only when at least one stored attachment exists.
        if (files != null && files.size() > 0) {
            fileAdapter.setList(files);
            addFileTip.setVisibility(View.GONE);
        }
        number.setSelection(number.getText().length());

        remarkPopup = new TagPopup(this);
        remarkPopup.setRemarkListener(this::onRemarkSelected);
        typeRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the suggestion popup. Any other text asks the popup for matches
                // against the whole current remark.
                if (TextUtils.isEmpty(typeRemark.getText())) {
                    remarkPopup.dismiss();
                } else {
                    remarkPopup.showTransferOptions(typeRemark, typeRemark.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        serviceCharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a parseable, non-zero charge shows the category row. A positive charge
                // loads with false (fallback 99, no child) and a negative one with true (fallback
                // 9/911). A default is reloaded only when nothing is chosen or the current parent
                // does not fit the sign. So a category already set survives further typing of the
                // same sign: with parent 0, typing 5 loads the false default, and going on to 5.5
                // keeps it.
                if (!TextUtils.isEmpty(s) && MoneyFormatUtils.isNumeric(s.toString()) && (MoneyFormatUtils.parseDoubleSafe(s.toString()) != 0)) {
                    if (MoneyFormatUtils.parseDoubleSafe(s.toString()) > 0) {
                        if (parentCategoryId == 0 || parentCategoryId == CategoryDefaults.INCOME_CATEGORY_ID) {
                            loadCategoryFromBill(false);
                        }
                    } else {
                        if (parentCategoryId == 0 || parentCategoryId != CategoryDefaults.INCOME_CATEGORY_ID) {
                            loadCategoryFromBill(true);
                        }
                    }
                    billCategory.setVisibility(View.VISIBLE);
                } else {
                    billCategory.setVisibility(View.GONE);
                }
                // Runs on every change, including clearing the field, so the converted hint hides
                // when the field empties.
                updateCurrencyInterestInfo();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-derives toCurrencyAmount from the typed amount, replacing any
                // value set through the currency dialog.
                updateCurrencyNumInfo();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The category shown first comes from getLatestServiceChargeBill for the charge's sign; the
        // bill linked through getBillId replaces it below when it exists.
        if (transfer.getServiceCharge() > 0) {
            loadCategoryFromBill(false);
            updateCategoryName();
            billCategory.setVisibility(View.VISIBLE);
        } else if (transfer.getServiceCharge() < 0) {
            loadCategoryFromBill(true);
            updateCategoryName();
            billCategory.setVisibility(View.VISIBLE);
        }
        // When the currencies differ and a toCost is stored, that stored amount is kept instead of
        // being recomputed at current rates. In every other case the hint is derived from the
        // typed amount.
        if (toAsset != null && transfer.getToCost() != 0 && !isSameCurrency()) {
            toCurrencyAmount = transfer.getToCost();
            currencyNumInfo.setVisibility(View.VISIBLE);
            currencyNumInfo.setText("≈" + CurrencyAction.getSymbol(toAsset.getCurrency())
                    + MoneyFormatUtils.formatMoney(toCurrencyAmount));
        } else {
            updateCurrencyNumInfo();
        }

        // The absolute cost of the linked charge bill becomes currencyServiceCharge, so the saved
        // default-currency value is kept. The hint shows only when the from asset has a currency.
        // The value is recomputed from the field only when the bill or the from asset is missing.
        Bill serviceChargeBill = BillDao.findBillByBillId(transfer.getBillId());
        if (serviceChargeBill != null) {
            parentCategoryId = serviceChargeBill.getParentCategoryId();
            childCategoryId = serviceChargeBill.getChildCategoryId();
            updateCategoryName();
        }
        if (serviceChargeBill != null && fromAsset != null) {
            currencyServiceCharge = Math.abs(serviceChargeBill.getCost());
            if (!TextUtils.isEmpty(fromAsset.getCurrency())) {
                currencyInterestInfo.setVisibility(View.VISIBLE);
                currencyInterestInfo.setText("≈" + MoneyFormatUtils.getCurrencyCode()
                        + MoneyFormatUtils.formatMoney(currencyServiceCharge));
            }
        } else {
            updateCurrencyInterestInfo();
        }
    }


    private void initViews() {
        fileManager = new OssStorageManager();
        KeyboardUtils.showSoftInput(number);
        fileList.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; loadTransferData and onActivityResult add entries.
        fileAdapter = new BillFileItemAdapter(new ArrayList<>());
        fileList.setAdapter(fileAdapter);
    }

    /**
     * Copies the category of the most recent charge bill of the requested kind. With no such bill
     * it falls back to fixed ids: 9/911 for true, 99 with no child for false. updateCategoryName
     * may then reset the child to 0.
     */
    private void loadCategoryFromBill(boolean serviceChargeIsExpend) {
        Bill recentChildBill = TransferDao.getLastBillByCategory(serviceChargeIsExpend);
        if (recentChildBill == null) {
            if (serviceChargeIsExpend) {
                parentCategoryId = CategoryDefaults.INCOME_CATEGORY_ID;
                childCategoryId = CategoryIconData.OTHER_INCOME_ID;
            } else {
                parentCategoryId = CategoryDefaults.OTHER_CATEGORY_ID;
                childCategoryId = 0;
            }
        } else {
            parentCategoryId = recentChildBill.getParentCategoryId();
            childCategoryId = recentChildBill.getChildCategoryId();
        }
        updateCategoryName();
    }

    private void updateCategoryName() {
        // A child id missing from childCategoryMap is reset to 0, and only the parent name is
        // shown. Otherwise the label is the parent name, a hyphen, then the child name.
        boolean categoryExists =
                ChildCategoryHelper.nameById.containsKey(childCategoryId);
        if (!categoryExists) {
            childCategoryId = 0;
            categoryName.setText(ParentCategoryActions.categoryNames.get(parentCategoryId));
        } else {
            categoryName.setText(MoneyFormatUtils.getCategoryName(parentCategoryId, childCategoryId)
                    + "-" + ChildCategoryHelper.nameById.get(childCategoryId));
        }
    }

    private void updateCurrencyNumInfo() {
        // The hint is hidden first so that every early return leaves it hidden.
        currencyNumInfo.setVisibility(View.GONE);
        if (toAsset == null || fromAsset == null) {
            return;
        }
        String num = number.getText().toString();
        if (!TextUtils.isEmpty(num) && MoneyFormatUtils.isNumeric(num)) {
            // toCurrencyAmount gets the raw typed amount before the currency checks. When neither
            // asset has a currency it stays equal to the amount, and an empty or non-numeric field
            // leaves the previous value.
            toCurrencyAmount = MoneyFormatUtils.parseDoubleSafe(num);
            if (toCurrencyAmount == 0) {
                return;
            }

            if (TextUtils.isEmpty(fromAsset.getCurrency()) && TextUtils.isEmpty(toAsset.getCurrency())) {
                return;
            }

            currencyNumInfo.setVisibility(View.VISIBLE);
            // Converts through the exchange rates: amount × from rate ÷ to rate, then rounded. For
            // example, 100 with rates 2 and 0.5 gives 100 × 2 ÷ 0.5 = 400.
            toCurrencyAmount = MoneyFormatUtils.roundTo2Decimals(toCurrencyAmount
                    * CurrencyAction.getRate(fromAsset.getCurrency())
                    / CurrencyAction.getRate(toAsset.getCurrency()));
            currencyNumInfo.setText("≈" + CurrencyAction.getSymbol(toAsset.getCurrency())
                    + MoneyFormatUtils.formatMoney(toCurrencyAmount));
        }
    }

    private void updateCurrencyInterestInfo() {
        // Same pattern as updateCurrencyNumInfo: hide first, then show only once a value is worth
        // displaying.
        currencyInterestInfo.setVisibility(View.GONE);
        String interestStr = serviceCharge.getText().toString();
        if (TextUtils.isEmpty(interestStr) || !MoneyFormatUtils.isNumeric(interestStr)) {
            return;
        }
        // With no from asset or no from currency, currencyServiceCharge keeps this raw parsed
        // value and no hint shows.
        currencyServiceCharge = MoneyFormatUtils.parseDoubleSafe(interestStr);
        if (currencyServiceCharge == 0) {
            return;
        }

        if (fromAsset == null || TextUtils.isEmpty(fromAsset.getCurrency())) {
            return;
        }
        currencyInterestInfo.setVisibility(View.VISIBLE);
        // Only the from rate is applied, since the target is the default currency. For example, a
        // charge of 10 at rate 7 gives 70.
        currencyServiceCharge = MoneyFormatUtils.roundTo2Decimals(currencyServiceCharge
                * CurrencyAction.getRate(fromAsset.getCurrency()));
        currencyInterestInfo.setText("≈" + MoneyFormatUtils.getCurrencyCode()
                + MoneyFormatUtils.formatMoney(currencyServiceCharge));
    }

    @OnClick(R.id.back)
    void back() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    private void setFromAsset(Asset asset) {
        // An id of -1 is shown as the unset label, but the asset object is still kept in
        // fromAsset.
        if (asset.getAssetId() == -1L) {
            assetFromName.setText("未选择");
        } else {
            assetFromName.setText(asset.getAssetName());
        }
        fromAsset = asset;
        updateCurrencyNumInfo();
    }

    @OnClick(R.id.choice_asset_from_layout)
    void choiceAssetFromLayout() {
        KeyboardUtils.hideSoftInput(this);
        AssetSelectDialog assetSelectDialog = new AssetSelectDialog();
        // Passes 0 when no asset is set.
        assetSelectDialog.showForAssetGroup(this,
                fromAsset != null ? fromAsset.getAssetId() : 0,
                this::setFromAsset);
    }

    private void setToAsset(Asset asset) {
        // Same handling as setFromAsset: the -1 id only changes the label, and the object is still
        // stored.
        if (asset.getAssetId() == -1L) {
            assetToName.setText("未选择");
        } else {
            assetToName.setText(asset.getAssetName());
        }
        toAsset = asset;
        updateCurrencyNumInfo();
    }

    @OnClick(R.id.choice_asset_to_layout)
    void choiceAssetToLayout() {
        KeyboardUtils.hideSoftInput(this);
        AssetSelectDialog assetSelectDialog = new AssetSelectDialog();
        assetSelectDialog.showForAssetGroup(this,
                toAsset != null ? toAsset.getAssetId() : 0,
                this::setToAsset);
    }

    @OnClick(R.id.complete)
    void complete() {
        KeyboardUtils.hideSoftInput(this);
        LoadingDialog loadingDialog = new LoadingDialog(this).build().setMessage("正在保存...");
        loadingDialog.show();
        // The save runs through executeCached; at its end the screen closes through postToMain.
        AppExecutors.executeCached(() -> saveTransfer(loadingDialog));
    }

    private void finishAfterSave(LoadingDialog loadingDialog) {
        loadingDialog.dismissDelayed();
        finish();
    }

    private void saveTransfer(LoadingDialog loadingDialog) {
        String numStr = number.getText().toString();
        String serviceChargeStr = serviceCharge.getText().toString();
        String remark = typeRemark.getText().toString();
        transfer.setTime(transferTime);
        transfer.setRemark(remark);
        // The amount must be non-empty. A charge is optional, but if one is typed it must pass
        // isValidAmount.
        if (TextUtils.isEmpty(numStr) || (!TextUtils.isEmpty(serviceChargeStr) && !MoneyFormatUtils.isNumeric(serviceChargeStr))) {
            ToastUtils.showShort("请输入有效的转账金额");
            AppExecutors.postToMain(() -> loadingDialog.dismissDelayed());
            return;
        }

        // An empty charge counts as 0, which removes any charge bill below.
        double newServiceCharge = 0;
        if (!TextUtils.isEmpty(serviceChargeStr) && MoneyFormatUtils.isNumeric(serviceChargeStr)) {
            newServiceCharge = MoneyFormatUtils.parseDoubleSafe(serviceChargeStr);
        }

        // Assets for the stored ids as they were before this edit. They are used to undo or adjust
        // the old balance movement.
        Asset oldToAsset = AssetRepository.findAssetById(transfer.getToAssetId());
        Asset oldFromAsset = AssetRepository.findAssetById(transfer.getFromAssetId());

        if (toAsset == null || fromAsset == null) {
            ToastUtils.showShort("转入或转出的账户不能为空");
            AppExecutors.postToMain(() -> loadingDialog.dismissDelayed());
            return;
        }
        if (toAsset == fromAsset) {
            ToastUtils.showShort("转入转出账户不能重复");
            AppExecutors.postToMain(() -> loadingDialog.dismissDelayed());
            return;
        }
        // When the selected asset objects are not the ones looked up for the stored ids, the old
        // movement is reversed in full and the new one applied. For example, an old transfer of
        // 100 gives 100 back to the old from asset and takes toCost from the old to asset; a
        // toCost of 0 means the cost itself, here 100. Then the new amounts move between the new
        // assets.
        if ((oldToAsset != toAsset) || (oldFromAsset != fromAsset)) {
            // 还原资产记录
            AssetRepository.increaseAssetBalanceById(transfer.getCost(), transfer.getFromAssetId(), "删除转账：" + AssetRepository.getAssetNameMap().get(transfer.getToAssetId()));
            AssetRepository.decreaseAssetBalanceById(transfer.getToCost() == 0 ? transfer.getCost() : transfer.getToCost(), transfer.getToAssetId(), "删除转账：" + AssetRepository.getAssetNameMap().get(transfer.getFromAssetId()));
            // 保存新的资产记录
            AssetRepository.increaseAssetBalance(Math.abs(toCurrencyAmount), toAsset, "从" + fromAsset.getAssetName() + "转入");
            AssetRepository.decreaseAssetBalance(Math.abs(MoneyFormatUtils.parseDoubleSafe(numStr)), fromAsset, "转帐到" + toAsset.getAssetName());
            transfer.setToAssetId(toAsset.getAssetId());
            transfer.setFromAssetId(fromAsset.getAssetId());
        } else {
            // 更新资产金额
            AssetRepository.increaseAssetBalance(Math.abs(toCurrencyAmount) - Math.abs(transfer.getToCost() == 0 ? transfer.getCost() : transfer.getToCost()), oldToAsset, "转账金额编辑");
            AssetRepository.decreaseAssetBalance(Math.abs(MoneyFormatUtils.parseDoubleSafe(numStr)) - Math.abs(transfer.getCost()), oldFromAsset, "转账金额编辑");
        }
        // The amounts are written only after the balance code above has read the old cost and
        // toCost, so this order matters.
        transfer.setCost(MoneyFormatUtils.parseDoubleSafe(numStr));
        transfer.setToCost(toCurrencyAmount);
        transfer.setServiceCharge(newServiceCharge);

        // The old charge bill is always deleted and rebuilt only for a non-zero charge; billId
        // stays -1 when there is none.
        int serviceChargeBillId = -1;
        Bill serviceChargeBill = BillDao.findBillByBillId(transfer.getBillId());
        if (serviceChargeBill != null) {
            BillDao.deleteBill2(serviceChargeBill);
        }

        if (newServiceCharge != 0) {
            Bill newServiceChargeBill = new Bill();
            newServiceChargeBill.setTime(transferTime);
            // A remark the user wrote on the old bill is kept. A missing remark, or one containing
            // either generated phrase, is regenerated from the from asset's current name and the
            // sign of the charge.
            if (serviceChargeBill != null && !TextUtils.isEmpty(serviceChargeBill.getRemark()) && !serviceChargeBill.getRemark().contains("转账手续费") && !serviceChargeBill.getRemark().contains("转账优惠")) {
                newServiceChargeBill.setRemark(serviceChargeBill.getRemark());
            } else {
                if (newServiceCharge > 0) {
                    newServiceChargeBill.setRemark(fromAsset.getAssetName() + " 转账手续费");
                } else {
                    newServiceChargeBill.setRemark(fromAsset.getAssetName() + " 转账优惠");
                }
            }
            if (serviceChargeBill != null) {
                // Tags and the budget and total flags carry over from the deleted bill.
                newServiceChargeBill.setTags(serviceChargeBill.getTags());
                newServiceChargeBill.setNotIntoBudget(serviceChargeBill.isNotIntoBudget());
                newServiceChargeBill.setNotIntoTotal(serviceChargeBill.isNotIntoTotal());
            }
            newServiceChargeBill.setParentCategoryId(parentCategoryId);
            newServiceChargeBill.setChildCategoryId(childCategoryId);
            // The cost is always the positive default-currency value. The amount in the from
            // asset's own currency is recorded in currencyInfo and currencyAssetNumber only when
            // that asset has a currency.
            newServiceChargeBill.setCost(Math.abs(currencyServiceCharge));
            if (!TextUtils.isEmpty(fromAsset.getCurrency())) {
                newServiceChargeBill.setCurrencyInfo(CurrencyAction.getSymbol(fromAsset.getCurrency()) + " " + Math.abs(newServiceCharge));
                newServiceChargeBill.setCurrencyAssetNumber(Math.abs(newServiceCharge));
            }
            newServiceChargeBill.setRecordTime(System.currentTimeMillis());
            newServiceChargeBill.setBillType(1);
            newServiceChargeBill.setAssetId(fromAsset.getAssetId());
            newServiceChargeBill.setBookId(fromAsset.getAccountBookId());
            newServiceChargeBill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            // The id returned by addBill becomes the transfer's billId before updateTransfer
            // writes the row.
            serviceChargeBillId = BillDao.addBill(newServiceChargeBill);
        }
        transfer.setBillId(serviceChargeBillId);
        TransferDao.updateTransfer(transfer);

        // Only attachments with fileId 0 are processed; ones loaded from the database are left
        // alone. A file whose processed path is empty is skipped without a message. Binding uses
        // the transfer id after the row has been updated.
        for (BillFile file : fileAdapter.getData()) {
            if (file.getFileId() == 0) {
                String uploadPath = MediaFileUtils.importFile(file.getLocalPath());
                if (!TextUtils.isEmpty(uploadPath)) {
                    file.setLocalPath(uploadPath);
                    fileManager.bindFileToTransfer(file, transfer.getTransferId());
                }
            }
        }
        AppExecutors.postToMain(() -> finishAfterSave(loadingDialog));
    }

    private void onNumCurrencyChanged(double numberValue, double ignored) {
        // Takes the dialog's value in place of the computed one. The next edit of the amount field
        // recomputes it.
        toCurrencyAmount = numberValue;
        currencyNumInfo.setText("≈" + CurrencyAction.getSymbol(toAsset.getCurrency())
                + MoneyFormatUtils.formatMoney(toCurrencyAmount));
    }

    @OnClick(R.id.currency_num_info)
    void currencyNumInfo() {
        // Reachable only while the hint is visible, and both paths that show it require toAsset to
        // be non-null.
        CurrencyEditDialog.newInstance(toCurrencyAmount, 0, null, CurrencyAction.getSymbol(toAsset.getCurrency()), true)
                .setListener(this::onNumCurrencyChanged)
                .show(getSupportFragmentManager(), "currencyEdit");
    }

    private void onInterestCurrencyChanged(double ignored, double interestValue) {
        // Takes the dialog's value for the charge bill's cost. The next edit of the charge field
        // recomputes it.
        currencyServiceCharge = interestValue;
        currencyInterestInfo.setText("≈" + MoneyFormatUtils.getCurrencyCode()
                + MoneyFormatUtils.formatMoney(currencyServiceCharge));
    }

    @OnClick(R.id.currency_interest_info)
    void currencyInterestInfo() {
        CurrencyEditDialog.newInstance(0, currencyServiceCharge, null, null, false)
                .setListener(this::onInterestCurrencyChanged)
                .show(getSupportFragmentManager(), "currencyEdit");
    }

    @OnClick(R.id.bill_category)
    @SuppressLint("SetTextI18n")
    void billCategory() {
        KeyboardUtils.hideSoftInput(this);
        // The dialog flags depend on whether the current parent is 9, the fallback used for the
        // true case of loadCategoryFromBill. In both branches a child pick stores both ids, and a
        // parent pick clears the child before the label is refreshed.
        if (CategoryDefaults.INCOME_CATEGORY_ID == parentCategoryId) {
            CategoryChoiceDialog.newInstance(true,
                            false, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                    .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                        @Override
                        public void onChildCategorySelected(int parentCategoryId, int childCategoryId) {
                            TransferEditActivity.this.parentCategoryId = parentCategoryId;
                            TransferEditActivity.this.childCategoryId = childCategoryId;
                            updateCategoryName();
                        }

                        @Override
                        public void onParentCategorySelected(int categoryId) {
                            parentCategoryId = categoryId;
                            childCategoryId = 0;
                            updateCategoryName();
                        }
                    })
                    .show(getSupportFragmentManager(), "category_choice");
        } else {
            CategoryChoiceDialog.newInstance(false,
                            true, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                    .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                        @Override
                        public void onChildCategorySelected(int parentCategoryId, int childCategoryId) {
                            TransferEditActivity.this.parentCategoryId = parentCategoryId;
                            TransferEditActivity.this.childCategoryId = childCategoryId;
                            updateCategoryName();
                        }

                        @Override
                        public void onParentCategorySelected(int categoryId) {
                            parentCategoryId = categoryId;
                            childCategoryId = 0;
                            updateCategoryName();
                        }
                    })
                    .show(getSupportFragmentManager(), "category_choice");
        }
    }

    private void onDateSelected(String dateString, long timestamp) {
        // The new time is only held here; it reaches the database in saveTransfer.
        typeDate.setText(dateString);
        transferTime = timestamp;
    }

    @OnClick(R.id.type_date)
    void typeDate() {
        KeyboardUtils.hideSoftInput(this);
        ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(transferTime, false, true);
        choiceDateDialog.setDateSelectListener(this::onDateSelected);
        choiceDateDialog.show(getSupportFragmentManager(), "choiceDate");
    }

    private void onRemarkSelected(String text) {
        // This setText fires the remark watcher, which shows the popup again, so the dismiss has
        // to come after it.
        typeRemark.setText(text);
        typeRemark.setSelection(typeRemark.getText().length());
        KeyboardUtils.hideSoftInput(this);
        remarkPopup.dismiss();
    }

    private boolean isSameCurrency() {
        // Returns false when from is null and to has no currency, when exactly one of two present
        // assets has a currency, or when both have different currencies. Every other case returns
        // true. For example, two assets that both have an empty currency give true, and so does a
        // null to asset.
        if (fromAsset == null && toAsset != null && TextUtils.isEmpty(toAsset.getCurrency())) {
            return false;
        }

        if (fromAsset != null && toAsset != null
                && TextUtils.isEmpty(toAsset.getCurrency())
                && !TextUtils.isEmpty(fromAsset.getCurrency())) {
            return false;
        }

        if (fromAsset != null && toAsset != null
                && !TextUtils.isEmpty(toAsset.getCurrency())
                && TextUtils.isEmpty(fromAsset.getCurrency())) {
            return false;
        }

        if (fromAsset != null && toAsset != null
                && !TextUtils.isEmpty(toAsset.getCurrency())
                && !TextUtils.isEmpty(fromAsset.getCurrency())
                && !toAsset.getCurrency().equals(fromAsset.getCurrency())) {
            return false;
        }

        return true;
    }


    @OnClick(R.id.file_layout)
    void fileLayout() {
        KeyboardUtils.hideSoftInput(this);
        // A vipType of 0 gets the upgrade dialog instead. At most 5 attachments are allowed: with
        // 3 already listed, the import dialog is allowed 5 − 3 = 2 more.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            if (fileAdapter.getData().size() >= 5) {
                ToastUtils.showShort("一笔转账最多只支持上传5个附件");
            } else {
                FileImportDialog.newInstance(5 - fileAdapter.getData().size())
                        .show(getSupportFragmentManager(), "import_file");
            }
        } else {
            VipManager.showVipTip(this, "附件上传", "为每个账单、转账、还款等至多上传5个附件，永久保存");
        }

    }

    private void deleteTransfer() {
        // The charge bill is deleted first, then the transfer. Balances are restored only when the
        // transfer delete reports at least one row, using the same full reversal as an asset
        // change in saveTransfer.
        Bill billEntity = BillDao.findBillByBillId(transfer.getBillId());
        if (billEntity != null) {
            BillDao.deleteBill2(billEntity);
        }
        if (TransferDao.deleteTransfer2(transfer) > 0) {
            AssetRepository.increaseAssetBalanceById(transfer.getCost(), transfer.getFromAssetId(),
                    "删除转账：" + AssetRepository.getAssetNameMap().get(transfer.getToAssetId()));
            AssetRepository.decreaseAssetBalanceById(transfer.getToCost() == 0 ? transfer.getCost() : transfer.getToCost(),
                    transfer.getToAssetId(),
                    "删除转账：" + AssetRepository.getAssetNameMap().get(transfer.getFromAssetId()));
        }
    }

    @OnClick(R.id.delete)
    void delete() {
        KeyboardUtils.hideSoftInput(this);
        CommonDialog.newInstance(
                        getString(R.string.delete_transfer),
                        getString(R.string.delete_transfer_tip),
                        getString(R.string.delete),
                        getString(R.string.cancel)
                ).setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        LoadingDialog loadingDialog = new LoadingDialog(TransferEditActivity.this)
                                .build()
                                .setMessage("正在删除...");
                        loadingDialog.show();
                        // After confirmation, deleteTransfer runs through executeCached, and the
                        // screen closes through postToMain; cancel does nothing.
                        AppExecutors.executeCached(() -> this.deleteAndDismiss(loadingDialog));
                    }

                    @Override
                    public void cancel() {

                    }

                    private void deleteAndDismiss(LoadingDialog loadingDialog) {
                        deleteTransfer();
                        AppExecutors.postToMain(() -> this.dismissAndFinish(loadingDialog));
                    }

                    private void dismissAndFinish(LoadingDialog loadingDialog) {
                        loadingDialog.dismissDelayed();
                        TransferEditActivity.this.finish();
                    }
                }).show(getSupportFragmentManager(), "tip");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 reads the photo path from AppHelper, 1 takes an array of chosen paths
        // under "choiceResult", and 2 takes a single Uri whose bytes are copied into
        // AppPaths.uploadDir. Each added file hides the empty-list tip.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            String fileName = AppHelper.getPhotoPath();
            if (TextUtils.isEmpty(fileName)) {
                ToastUtils.showShort("拍照失败");
                return;
            }
            fileAdapter.addData(fileManager.createBillFileFromPath(fileName));
            addFileTip.setVisibility(View.GONE);
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            String[] result = data.getStringArrayExtra("choiceResult");
            if (result == null || result.length <= 0) {
                return;
            }
            for (String filePath : result) {
                fileAdapter.addData(fileManager.createBillFileFromPath(filePath));
                addFileTip.setVisibility(View.GONE);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                byte[] bytes = UriUtils.uri2Bytes(uri);
                if (bytes != null && bytes.length > 0) {
                    String fileName = MediaFileUtils.getDisplayName(this, uri);
                    if (fileName != null) {
                        // File.getName keeps only the last path segment, and an empty, "." or ".."
                        // name stops the import, so the copy lands directly inside the upload
                        // directory.
                        fileName = new File(fileName).getName();
                        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
                            return;
                        }
                    }
                    String path = AppPaths.uploadDir + fileName;
                    FileUtils.delete(path);
                    MediaFileUtils.writeBytesToFile(bytes, path);
                    if (!TextUtils.isEmpty(path)) {
                        fileAdapter.addData(fileManager.createBillFileFromPath(path));
                        addFileTip.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
