/*
 * Records a collection (收款) against a lending asset, or edits or deletes an existing one, and
 * keeps the asset balances and any linked bills consistent. onCreate loads the lending asset and,
 * when a lend id is passed, the existing Lend; initView then fills the form and wires the
 * watchers. Typing in the amount or interest fields runs updateCurrencyNumInfo or
 * updateCurrencyInterestInfo, then updateCurrencyCost, so the converted amounts in the fields
 * convertedNumber, convertedInterest, currencyAssetNumber and currencyCost always follow the raw
 * text. complete() reads those fields to write the Lend, optional bills and asset changes.
 * delete() reverses them.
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

import app.config.AppPaths;

import com.welrovel.bill.event.RefreshEvent2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 借贷 -- 收款
 */
public class CollectionActivity extends BaseNotFullActivity {

    // 正常创建传入的
    private Asset asset;
    /**
     * Non-null only in edit mode. initView, complete and delete branch on it. complete assigns a
     * new Lend after saving, so attachment upload can use its id.
     */
    private Lend lend;

    @BindView(R.id.category_name)
    TextView categoryName;
    @BindView(R.id.remark)
    EditText typeRemark;
    @BindView(R.id.choice_asset_layout)
    RelativeLayout choiceAssetLayout;
    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.collection_date)
    TextView collectionDateView;
    @BindView(R.id.type_content)
    TextView content;
    @BindView(R.id.type_interest)
    EditText interest;
    @BindView(R.id.type_number)
    EditText number;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.interest_title)
    TextView interestTitle;
    @BindView(R.id.temp_title)
    TextView tempTitle;

    // 收款时间
    private long collectionTime;

    /**
     * Remark suggestion popup. The remark watcher shows it while the field has text, and
     * setRemarkText closes it once a suggestion is picked.
     */
    private TagPopup remarkPopup;

    // 账单分类
    private int parentCategoryId;
    /**
     * Stays 0 when the chosen child id is not a known child category, in which case only the
     * parent name is shown.
     */
    private int childCategoryId;
    @BindView(R.id.bill_category)
    RelativeLayout billCategory;
    @BindView(R.id.switch_add_bill)
    SwitchButton switchAddBill;
    @BindView(R.id.general_bill_layout)
    RelativeLayout generalBillLayout;

    // 收款的资产
    private Asset repaymentAsset;

    // 添加附件
    @BindView(R.id.file_list)
    RecyclerView fileList;
    @BindView(R.id.add_file_tip)
    TextView addFileTip;
    /**
     * Holds both stored attachments and newly picked ones. complete() uploads only the entries
     * whose file id is still 0.
     */
    private BillFileItemAdapter fileAdapter;
    private OssStorageManager billFileManager;

    // 金额转换
    @BindView(R.id.currency_num_info)
    TextView currencyNumInfo;
    @BindView(R.id.currency_interest_info)
    TextView currencyInterestInfo;
    /**
     * Amount expressed in the repayment asset's currency, e.g. 100 of a rate-7.1 currency into a
     * rate-1.0 asset becomes 710. It is written to Lend.fromCost.
     */
    private double convertedNumber;     // 按汇率转换的金额
    /**
     * Interest in the default currency, used as the interest bill's cost. It can be overwritten by
     * hand through currencyInterestInfo.
     */
    private double convertedInterest;   // 按汇率转换的利息

    // 账单资产金额变化
    @BindView(R.id.bill_currency_asset_num)
    TextView billCurrencyAssetNum;
    /**
     * convertedNumber plus the raw interest, in the repayment asset's own currency. It is stored
     * as the bill's currency asset number.
     */
    private double currencyAssetNumber;

    // 花费
    @BindView(R.id.bill_currency_cost)
    TextView billCurrencyCost;
    @BindView(R.id.bill_currency_cost_layout)
    RelativeLayout billCurrencyCostLayout;
    /**
     * Value of currencyAssetNumber in the default currency, or equal to it when no
     * foreign-currency cost row is shown. It becomes the income bill's cost.
     */
    private double currencyCost;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @OnClick(R.id.back)
    void back() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    // 设置备注
    private void setRemarkText(String remark) {
        // Setting the text fires the remark watcher, which reopens the popup. The dismiss call
        // therefore has to come after setText.
        typeRemark.setText(remark);
        typeRemark.setSelection(typeRemark.getText().length());
        KeyboardUtils.hideSoftInput(this);
        remarkPopup.dismiss();
    }

    // 切换是否记账
    private void updateBillCategoryVisibility(CompoundButton buttonView, boolean isChecked) {
        // Registered only in create mode. The cost row is shown only while the switch is on and
        // the repayment asset has its own currency, so updateCurrencyCost then fills it.
        if (isChecked) {
            billCategory.setVisibility(View.VISIBLE);
            if (repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                billCurrencyCostLayout.setVisibility(View.VISIBLE);
                updateCurrencyCost();
            }
        } else {
            billCategory.setVisibility(View.GONE);
            billCurrencyCostLayout.setVisibility(View.GONE);
        }
    }

    // 判断币种是否相同
    private boolean isCurrencyConsistent() {
        // An empty currency string means no currency is set. The method returns false when exactly
        // one of the two assets has a currency or the two set currencies differ, and true when
        // repaymentAsset is null.
        if (asset == null && repaymentAsset != null && TextUtils.isEmpty(repaymentAsset.getCurrency())) {
            return false;
        }
        if (asset != null && repaymentAsset != null && TextUtils.isEmpty(repaymentAsset.getCurrency()) && !TextUtils.isEmpty(asset.getCurrency())) {
            return false;
        }
        if (asset != null && repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency()) && TextUtils.isEmpty(asset.getCurrency())) {
            return false;
        }
        if (asset != null && repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency()) && !TextUtils.isEmpty(asset.getCurrency()) && !repaymentAsset.getCurrency().equals(asset.getCurrency())) {
            return false;
        }
        return true;
    }

    // 添加利息账单
    private int addInterestBill(double interest) {
        // Returns the saved bill id, or -1 when interest is exactly 0 and nothing is created.
        // Negative interest yields a bill with the 优惠 remark.
        if (interest != 0) {
            Bill interestBill = new Bill();
            interestBill.setTime(collectionTime);
            if (interest > 0) {
                interestBill.setRemark(asset.getAssetName() + " 收款利息");
            } else {
                interestBill.setRemark(asset.getAssetName() + " 收款优惠");
            }
            // Uses the stored interest setting for the matching sign when one exists. Otherwise
            // the bill falls back to fixed category ids and the current account book.
            Bill typeInterestSetBill = LendDao.findBillByLendTypeAndCategory(2, interest > 0);
            if (typeInterestSetBill == null) {
                if (interest > 0) {
                    interestBill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                    interestBill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                } else {
                    interestBill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                }
                interestBill.setBookId(AccountBookRepository.getDefaultAccountBook().getAccountBookId());
            } else {
                interestBill.setParentCategoryId(typeInterestSetBill.getParentCategoryId());
                interestBill.setChildCategoryId(typeInterestSetBill.getChildCategoryId());
                interestBill.setBookId(typeInterestSetBill.getBookId());
                interestBill.setNotIntoBudget(typeInterestSetBill.isNotIntoBudget());
                interestBill.setNotIntoTotal(typeInterestSetBill.isNotIntoTotal());
                interestBill.setTags(typeInterestSetBill.getTags());
            }
            // The cost is always positive, and the sign only changes remark and category. It uses
            // convertedInterest, so a manual edit from currencyInterestInfo is what gets saved.
            interestBill.setCost(Math.abs(convertedInterest));
            if (repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                interestBill.setCurrencyInfo(CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + " " + Math.abs(interest));
                interestBill.setCurrencyAssetNumber(Math.abs(interest));
            }
            interestBill.setRecordTime(System.currentTimeMillis());
            interestBill.setBillType(1);
            if (repaymentAsset != null) {
                interestBill.setAssetId(repaymentAsset.getAssetId());
                // A repayment asset with a non-empty show-book list moves the bill into that
                // asset's account book, overriding the book chosen above.
                if (!repaymentAsset.getShowBook().isEmpty())
                    interestBill.setBookId(repaymentAsset.getAccountBookId());
            }
            interestBill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            // Only the first-order wiring is done here. The caller stores the returned id on the
            // Lend and marks it as a general-service bill.
            return BillDao.saveBill(interestBill);
        }
        return -1;
    }

    // 删除收款
    private void deleteLend() {
        // The lending asset is restored by the full lend number only when the database delete
        // reports at least one row. This mirrors the reduceAssetNumber done when the lend was
        // created.
        if (LendDao.deleteLend2(lend) > 0) {
            // 资产金额变化
            AssetRepository.increaseAssetBalance(lend.getNumber(), asset, "删除收款记录");
            KeyboardUtils.hideSoftInput(this);
            EventBus.getDefault().post(new RefreshEvent2());
            finish();
        }
    }

    // 编辑币种转换
    private void updateCurrencyCost() {
        // Both branches start from convertedNumber, so updateCurrencyNumInfo must run first on
        // amount changes. Example: convertedNumber 100, interest "5", rate 7.1 gives
        // currencyAssetNumber 105 and currencyCost 745.5.
        if ( billCurrencyCostLayout.getVisibility() == View.VISIBLE && repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
            String interestString = interest.getText().toString();
            currencyAssetNumber = convertedNumber;
            if (!TextUtils.isEmpty(interestString) && MoneyFormatUtils.isNumeric(interestString)) {
                currencyAssetNumber = MoneyFormatUtils.roundTo2Decimals(currencyAssetNumber + MoneyFormatUtils.parseDoubleSafe(interestString));
            }
            billCurrencyAssetNum.setText(CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + MoneyFormatUtils.formatMoney(currencyAssetNumber));
            // The repayment currency's rate converts the asset-currency total into the default
            // currency shown after "≈".
            currencyCost = MoneyFormatUtils.roundTo2Decimals(currencyAssetNumber * CurrencyAction.getRate(repaymentAsset.getCurrency()));
            billCurrencyCost.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(currencyCost));
        } else {
            currencyAssetNumber = convertedNumber;
            String interestString = interest.getText().toString();
            if (!TextUtils.isEmpty(interestString) && MoneyFormatUtils.isNumeric(interestString)) {
                currencyAssetNumber = MoneyFormatUtils.roundTo2Decimals(currencyAssetNumber + MoneyFormatUtils.parseDoubleSafe(interestString));
            }
            // Without a foreign-currency cost row the bill cost equals the total, e.g. 100 + 5 =
            // 105.
            currencyCost = currencyAssetNumber;
        }
    }

    // 加载默认分类
    private void loadDefaultCategory() {
        // The lend type 2 setting bill supplies the default category for new income bills. Fixed
        // ids are used when no setting exists.
        Bill defaultBill = LendDao.findBillByLendType(2);
        if (defaultBill == null) {
            parentCategoryId = CategoryDefaults.INCOME_CATEGORY_ID;
            childCategoryId = 908;
        } else {
            parentCategoryId = defaultBill.getParentCategoryId();
            childCategoryId = defaultBill.getChildCategoryId();
        }
        updateCategoryName();
    }

    // 更新账单分类名称
    private void updateCategoryName() {
        // When the child id is unknown, including the -1 set by onParentCategorySelected unless the
        // map holds that key, it is reset to 0 and only the parent name is shown.
        if (!ChildCategoryHelper.nameById.containsKey(childCategoryId)) {
            childCategoryId = 0;
            categoryName.setText(ParentCategoryActions.categoryNames.get(parentCategoryId));
        } else {
            categoryName.setText(MoneyFormatUtils.getCategoryName(parentCategoryId, childCategoryId)
                    + "-" + ChildCategoryHelper.nameById.get(childCategoryId));
        }
    }

    // 刷新收款对应资产
    private void refreshAsset() {
        // Dereferences repaymentAsset before any null check, so callers set it to a non-null asset
        // first.
        assetName.setText(repaymentAsset.getAssetName());
        if (switchAddBill.isChecked() && repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
            billCurrencyCostLayout.setVisibility(View.VISIBLE);
            updateCurrencyCost();
        } else {
            billCurrencyCostLayout.setVisibility(View.GONE);
        }
        updateInterestTitle();
        updateCurrencyNumInfo();
        updateCurrencyInterestInfo();
    }

    // 更新转换金额的显示
    private void updateCurrencyNumInfo() {
        // The info view is cleared and hidden up front so that an empty, invalid or zero amount
        // leaves nothing stale on screen. convertedNumber itself keeps its previous value when the
        // text is empty or not a number.
        currencyNumInfo.setText("");
        currencyNumInfo.setVisibility(View.INVISIBLE);
        String numString = number.getText().toString();
        if (!TextUtils.isEmpty(numString) && MoneyFormatUtils.isNumeric(numString)) {
            // The raw value is kept when no currency is involved, so convertedNumber equals the
            // typed amount in the single-currency case.
            convertedNumber = MoneyFormatUtils.parseDoubleSafe(numString);
            if (asset != null && repaymentAsset != null && convertedNumber != 0) {
                if (!TextUtils.isEmpty(asset.getCurrency()) || !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                    currencyNumInfo.setVisibility(View.VISIBLE);
                    // Converts through the default currency: amount × rate(asset currency) ÷
                    // rate(repayment currency). For example 100 × 7.1 ÷ 1.0 = 710.
                    convertedNumber = MoneyFormatUtils.roundTo2Decimals(convertedNumber * CurrencyAction.getRate(asset.getCurrency()) / CurrencyAction.getRate(repaymentAsset.getCurrency()));
                    currencyNumInfo.setText("≈" + CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + MoneyFormatUtils.formatMoney(convertedNumber));
                }
            }
        }
    }

    // 更新转换利息的显示
    private void updateCurrencyInterestInfo() {
        // Hidden first. With empty or non-numeric text, convertedInterest keeps its previous
        // value.
        currencyInterestInfo.setVisibility(View.GONE);
        String interestString = interest.getText().toString();
        if (!TextUtils.isEmpty(interestString) && MoneyFormatUtils.isNumeric(interestString)) {
            convertedInterest = MoneyFormatUtils.parseDoubleSafe(interestString);
            if (convertedInterest != 0) {
                if (repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                    currencyInterestInfo.setVisibility(View.VISIBLE);
                    // Interest is typed in the repayment asset's currency, so one multiplication
                    // gives the default-currency value, e.g. 5 × 7.1 = 35.5.
                    convertedInterest = MoneyFormatUtils.roundTo2Decimals(convertedInterest  * CurrencyAction.getRate(repaymentAsset.getCurrency()));
                    currencyInterestInfo.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(convertedInterest));
                }
            }
        }
    }

    // 更新利息货币单位
    private void updateInterestTitle() {
        // Both titles carry the repayment currency symbol, so the user knows the interest field is
        // in that currency.
        if (repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
            interestTitle.setText("利息\n(" + CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + ")");
            tempTitle.setText("利息\n(" + CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + ")");
        } else {
            interestTitle.setText("利息");
            tempTitle.setText("利息");
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // 设置对应资产名称
        content.setText(asset.getAssetName());
        // The setup runs in a fixed order: views and defaults first, then edit-mode or create-mode
        // filling, then the text watchers. The last-used repayment asset is loaded at the end, so
        // refreshAsset sees the watchers and switch already set.
        applyThumbColor(switchAddBill);
        // 设置收款时间
        collectionTime = System.currentTimeMillis();
        collectionDateView.setText(TimeUtils.millis2String(collectionTime, "yyyy年MM月dd日"));
        // 更改资产名称颜色
        switchAddBill.setOnCheckedChangeListener((buttonView, isChecked) -> updateAssetNameColor(buttonView, isChecked));
        // The name-color listener set just above is the switch's only listener in edit mode. In
        // create mode a later setOnCheckedChangeListener replaces it, because a CompoundButton
        // keeps a single checked-change listener.
        billFileManager = new OssStorageManager();
        // 配置显示文件列表
        fileList.setLayoutManager(new LinearLayoutManager(this));
        fileAdapter = new BillFileItemAdapter(new ArrayList<>());
        fileList.setAdapter(fileAdapter);
        // 备注选择弹窗
        remarkPopup = new TagPopup(this);
        remarkPopup.setRemarkListener(this::setRemarkText);
        // 编辑借贷数据
        if (lend != null) {
            typeRemark.setText(lend.getRemark());
            // Setting these texts happens before the watchers are added, so it does not trigger
            // recalculation here. The conversions are run explicitly further down.
            number.setText(MoneyFormatUtils.roundTo2Decimals(lend.getNumber()) + "");
            if (lend.getInterest() != 0) {
                interest.setText(MoneyFormatUtils.roundTo2Decimals(lend.getInterest()) + "");
            }
            if (lend.getOutTime() != 0) {
                collectionTime = lend.getOutTime();
                collectionDateView.setText(TimeUtils.millis2String(lend.getOutTime(), "yyyy年MM月dd日"));
            }
            // In edit mode the repayment asset and the bill switch cannot be changed, only amount,
            // interest, date, remark and files.
            choiceAssetLayout.setVisibility(View.GONE);
            generalBillLayout.setVisibility(View.GONE);
            btnDelete.setVisibility(View.VISIBLE);
            billCategory.setVisibility(View.GONE);

            // 获取收款选择的资产
            repaymentAsset = AssetRepository.findAssetById(lend.getRepaymentAssetId());
            // 附件列表
            List<BillFile> fileList = BillFileAction.findByLendId(lend.getLendId());
            // Existing attachments are shown and the empty-hint is hidden only when the lend has
            // at least one file.
            if (fileList != null && fileList.size() > 0) {
                fileAdapter.setList(fileList);
                addFileTip.setVisibility(View.GONE);
            }
            // 账单
            Bill bill = BillDao.findBillByBillId(lend.getBillId());
            // 账单金额变化--币种适配
            if (bill != null && !lend.isGeneralServiceBill() && repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                // For a linked income bill in a foreign currency, the stored bill values are shown
                // rather than recomputed from the rate.
                billCurrencyCostLayout.setVisibility(View.VISIBLE);
                currencyAssetNumber = bill.getCurrencyAssetNumber();
                currencyCost = bill.getCost();
                billCurrencyAssetNum.setText(CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + MoneyFormatUtils.formatMoney(currencyAssetNumber));
                billCurrencyCost.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(currencyCost));
            } else {
                billCurrencyCostLayout.setVisibility(View.GONE);
            }
            // 利息货币单位
            updateInterestTitle();
            // When currencies differ and a converted amount was saved, that saved value is reused
            // instead of re-applying today's rate.
            if (repaymentAsset != null && !isCurrencyConsistent() && lend.getFromCost() != 0) {
                convertedNumber = lend.getFromCost();
                currencyNumInfo.setVisibility(View.VISIBLE);
                currencyNumInfo.setText("≈" + CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + MoneyFormatUtils.formatMoney(convertedNumber));
            } else {
                updateCurrencyNumInfo();
            }
            // 显示单独创建的账单利息
            if (bill != null && repaymentAsset != null && lend.isGeneralServiceBill()) {
                // A general-service bill is the separate interest bill, so its absolute cost is
                // the default-currency interest.
                convertedInterest = Math.abs(bill.getCost());
                if (!TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                    currencyInterestInfo.setVisibility(View.VISIBLE);
                    currencyInterestInfo.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(convertedInterest));
                }
            } else {
                updateCurrencyInterestInfo();
            }
            // When the cost row is visible this recomputes currencyAssetNumber and currencyCost
            // from the current fields, replacing the stored bill values shown above.
            updateCurrencyCost();
        } else {
            // Only a positive balance is prefilled, as its absolute value. A zero or negative
            // balance leaves the amount empty.
            if (asset.getAssetNumber() > 0) {
                number.setText(MoneyFormatUtils.formatDecimal2(Math.abs(asset.getAssetNumber())));
            }
            // The conversions run before loadDefaultCategory and before the switch listener is
            // attached, so the cost values exist even while the bill switch is off.
            updateCurrencyNumInfo();
            updateCurrencyCost();
            // 加载默认分类
            loadDefaultCategory();

            // 更改账单分类布局显示
            switchAddBill.setOnCheckedChangeListener((buttonView, isChecked) -> updateBillCategoryVisibility(buttonView, isChecked));
        }

        // On each interest edit the interest is converted first and then the total is rebuilt,
        // since updateCurrencyCost reads the interest text directly.
        interest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCurrencyInterestInfo();
                updateCurrencyCost();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The order matters here: convertedNumber must be refreshed before updateCurrencyCost adds
        // interest to it.
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCurrencyNumInfo();
                updateCurrencyCost();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        typeRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 备注词管理
                if (TextUtils.isEmpty(typeRemark.getText())) {
                    remarkPopup.dismiss();
                } else {
                    // The current remark text is passed so the popup can offer matching entries.
                    remarkPopup.showLendOptions(typeRemark, typeRemark.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        KeyboardUtils.showSoftInput(number);

        // A new collection preselects the repayment asset used by this asset's most recent lend.
        // Nothing is preselected if that asset no longer exists.
        if (lend == null) {
            Lend currencyLend = LendDao.findLatestLendByAsset(asset.getAssetId());
            if (currencyLend != null) {
                Asset currencyAsset = AssetRepository.findAssetById(currencyLend.getRepaymentAssetId());
                if (currencyAsset != null) {
                    repaymentAsset = currencyAsset;
                    refreshAsset();
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Missing ids default to -1. An assetId of -1 leaves asset null and takes the failure
        // branch below.
        long assetId = getIntent().getExtras().getLong("assetId", -1);
        int lendId = getIntent().getExtras().getInt("lendId", -1);
        if (assetId != -1) {
            asset = AssetRepository.findAssetById(assetId);
        }
        if (lendId != -1) {
            lend = LendDao.findLendByLendId(lendId);
        }
        // Without a lending asset the screen cannot work. A loaded lend that points at a missing
        // asset is deleted before closing.
        if (asset == null) {
            ToastUtils.showShort("无效的资产");
            if (lend != null) {
                LendDao.deleteLend2(lend);
            }
            finish();
        } else {
            initView();
            AssetSyncManager.syncAssetsIfLoggedIn();
        }
    }

    @OnClick({R.id.bill_category})
    @SuppressLint("SetTextI18n")
    void billCategory() {
        KeyboardUtils.hideSoftInput(this);
        // The category dialog is scoped to the application's current account book.
        CategoryChoiceDialog.newInstance(true, false, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
            @Override
            public void onChildCategorySelected(int parentCategoryId, int childCategoryId) {
                CollectionActivity.this.parentCategoryId = parentCategoryId;
                CollectionActivity.this.childCategoryId = childCategoryId;
                updateCategoryName();
            }

            @Override
            public void onParentCategorySelected(int parentCategoryId) {
                CollectionActivity.this.parentCategoryId = parentCategoryId;
                // A parent-only choice sets child id -1, which updateCategoryName then turns into
                // 0 unless that id is a known child.
                CollectionActivity.this.childCategoryId = -1;
                updateCategoryName();
            }
        }).show(getSupportFragmentManager(), "category_choice");
    }

    @OnClick({R.id.bill_currency_cost_layout})
    void billCurrencyCostLayout() {
        // Opens the editor with the current default-currency cost so the user can override the
        // rate result.
        CurrencyEditDialog.newInstance(0, currencyCost, null, null, false)
                .setListener(this::onCurrencyCostChanged)
                .show(getSupportFragmentManager(), "currencyEdit");
    }

    private void onCurrencyCostChanged(double assetNumber, double cost) {
        // Only the cost is replaced. A later edit of amount or interest runs updateCurrencyCost
        // again and overwrites this manual value.
        currencyCost = cost;
        billCurrencyCost.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(currencyCost));
    }

    @OnClick(R.id.btn_clear)
    void btnClear() {
        number.setText("");
    }

    @OnClick(R.id.choice_asset_layout)
    void choice_asset_layout() {
        KeyboardUtils.hideSoftInput(this);
        // The chosen asset goes through onAssetChosen, which refreshes titles, conversions and the
        // cost row.
        new AssetSelectDialog().showWithNoAccountAssets(this, this::onAssetChosen);
    }

    private void onAssetChosen(Asset chosenAsset) {
        repaymentAsset = chosenAsset;
        refreshAsset();
    }

    @OnClick(R.id.collection_date_layout)
    void collectionDateLayout() {
        KeyboardUtils.hideSoftInput(this);
        // A zero time falls back to now. In practice initView always sets collectionTime, so the
        // current selection is passed.
        ChoiceDateDialog dialog = ChoiceDateDialog.newInstance(collectionTime == 0 ? System.currentTimeMillis() : collectionTime, false, true);
        dialog.setDateSelectListener(this::onDateChosen);
        dialog.show(getSupportFragmentManager(), "choiceStartDate");
    }

    private void onDateChosen(String date, long time) {
        collectionTime = time;
        collectionDateView.setText(TimeUtils.millis2String(time, "yyyy年MM月dd日"));
    }

    @OnClick(R.id.complete)
    void complete() {
        KeyboardUtils.hideSoftInput(this);
        String numberString = number.getText().toString();
        String interestString = interest.getText().toString();
        String remark = typeRemark.getText().toString();
        boolean appendBill = switchAddBill.isChecked();
        // An empty or invalid amount stops the save with no change made. An invalid interest is
        // treated as 0 instead.
        if (TextUtils.isEmpty(numberString) || !MoneyFormatUtils.isNumeric(numberString)) {
            ToastUtils.showShort("请输入有效收款金额");
            return;
        }
        double interest = 0;
        if (!TextUtils.isEmpty(interestString) && MoneyFormatUtils.isNumeric(interestString)) {
            interest = MoneyFormatUtils.parseDoubleSafe(interestString);
        }
        if (lend == null) {
            // 是否创建账单
            int billId = -1;
            // With the switch on, a single income bill covers amount plus interest, since
            // currencyCost includes both. This branch makes no direct addAssetNumber call on the
            // repayment asset.
            if (appendBill && currencyCost != 0) {
                Bill incomeBill = new Bill();
                incomeBill.setTime(collectionTime);
                // Example: 710 converted plus 5 interest at rate 7.1 gives cost 5076.5 and
                // currency info "symbol 715".
                incomeBill.setCost(currencyCost);
                if (repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                    incomeBill.setCurrencyInfo(CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + " " + currencyAssetNumber);
                    incomeBill.setCurrencyAssetNumber(currencyAssetNumber);
                }
                incomeBill.setRemark("从" + asset.getAssetName() + "收款");
                incomeBill.setParentCategoryId(parentCategoryId);
                incomeBill.setChildCategoryId(childCategoryId);
                incomeBill.setRecordTime(System.currentTimeMillis());
                incomeBill.setBillType(1);
                if (repaymentAsset != null) {
                    incomeBill.setAssetId(repaymentAsset.getAssetId());
                    incomeBill.setBookId(repaymentAsset.getAccountBookId());
                } else {
                    incomeBill.setBookId(AccountBookRepository.getDefaultAccountBook().getAccountBookId());
                }
                incomeBill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
                billId = BillDao.saveBill(incomeBill);
            } else {
                // With the switch off, or with a zero cost, the repayment asset receives the
                // converted amount directly and interest becomes a separate bill.
                if (repaymentAsset != null) {
                    // 收款资产变化
                    AssetRepository.increaseAssetBalance(Math.abs(convertedNumber), repaymentAsset, "收款-" + asset.getAssetName());
                }
                // 处理利息
                if (interest != 0) {
                    billId = addInterestBill(interest);
                }
            }
            // The lend is built after the bills so it can store the bill id, which is -1 when no
            // bill was made.
            lend = new Lend();
            lend.setAssetId(asset.getAssetId());
            lend.setBillId(billId);
            // Only the separate interest bill gets this flag. Edit and delete rely on it to tell
            // that bill apart from a switch-created income bill.
            if (!appendBill && billId != -1) {
                lend.setGeneralServiceBill(true);
            }
            lend.setOutTime(collectionTime);
            lend.setRemark(remark);
            // number stays in the lending asset's currency, while fromCost holds the
            // repayment-currency value used when reversing balances.
            lend.setNumber(Math.abs(MoneyFormatUtils.parseDoubleSafe(numberString)));
            lend.setFromCost(convertedNumber);
            lend.setInterest(interest);
            lend.setType(2);
            if (repaymentAsset != null) {
                lend.setRepaymentAssetId(repaymentAsset.getAssetId());
            }
            // Saved before the lending asset is reduced, so the record exists even if the balance
            // update follows.
            LendDao.saveNewLend(lend);
            // 改变对应资产金额
            AssetRepository.decreaseAssetBalance(Math.abs(MoneyFormatUtils.parseDoubleSafe(numberString)), asset, "从" + asset.getAssetName() + "收款");
        } else {
            // 写入数据之前，查询关联账单，如果账单存在，则按用户的操作编辑或删除
            Bill typeBill = BillDao.findBillByBillId(lend.getBillId());
            // A linked income bill is updated in place with the recomputed cost. Otherwise any old
            // interest bill is deleted and recreated from the new interest.
            if (typeBill != null && !lend.isGeneralServiceBill()) {
                typeBill.setCost(currencyCost);
                if (repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                    typeBill.setCurrencyInfo(CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + " " + currencyAssetNumber);
                    typeBill.setCurrencyAssetNumber(currencyAssetNumber);
                }
                BillDao.saveBill(typeBill);
            } else {
                // The bill id is cleared first so that a zero interest leaves the lend with no
                // bill.
                if (typeBill != null) {
                    BillDao.deleteBill2(typeBill);
                    lend.setBillId(-1);
                }
                // 处理利息
                if (interest != 0) {
                    int createInterestBillId = addInterestBill(interest);
                    lend.setBillId(createInterestBillId);
                    lend.setGeneralServiceBill(true);
                }
            }

            // The old values are read before the setters below overwrite them. The deltas are
            // computed from them.
            double oldNumber = lend.getNumber();
            double originOldNumber = lend.getFromCost();
            // Records saved without a converted amount fall back to the plain number, so the delta
            // math still has a base.
            if (originOldNumber == 0) {
                originOldNumber = oldNumber;
            }
            lend.setAssetId(asset.getAssetId());
            lend.setOutTime(collectionTime);
            lend.setRemark(remark);
            lend.setNumber(Math.abs(MoneyFormatUtils.parseDoubleSafe(numberString)));
            lend.setFromCost(convertedNumber);
            lend.setInterest(interest);
            // 涉及资产变化,修改借贷资产的金额
            AssetRepository.decreaseAssetBalance(MoneyFormatUtils.roundTo2Decimals(Math.abs(MoneyFormatUtils.parseDoubleSafe(numberString)) - oldNumber), asset, "编辑收款金额");
            // The lending asset is reduced only by the change, e.g. old 100, new 120 reduces by
            // 20, and new 80 reduces by -20.
            Asset currAsset = AssetRepository.findAssetById(lend.getRepaymentAssetId());
            // The repayment asset is adjusted directly only when no income bill is linked.
            // Example: old fromCost 700, new convertedNumber 710 adds 10.
            if ((typeBill == null || lend.isGeneralServiceBill()) && currAsset != null) {
                // 借贷关联资产也要变更金额
                AssetRepository.increaseAssetBalance(MoneyFormatUtils.roundTo2Decimals(Math.abs(convertedNumber) - originOldNumber), currAsset, "编辑收款金额-" + asset.getAssetName());
            }
            LendDao.saveLendUpdate(lend);
        }
        // 附件上传
        List<BillFile> files = fileAdapter.getData();
        // Runs after the lend is added or updated, so lend.getLendId() refers to the saved record
        // in both modes.
        for (BillFile billFile : files) {
            // Files with a non-zero id are already stored. A file whose compression yields an
            // empty path is skipped.
            if (billFile.getFileId() == 0) {
                String compressFile = MediaFileUtils.importFile(billFile.getLocalPath());
                if (!TextUtils.isEmpty(compressFile)) {
                    billFile.setLocalPath(compressFile);
                    billFileManager.bindFileToLend(billFile, lend.getLendId());
                }
            }
        }
        EventBus.getDefault().post(new RefreshEvent2());
        finish();
    }

    @OnClick(R.id.currency_interest_info)
    void currencyInterestInfo() {
        // Lets the user override the default-currency interest. addInterestBill saves the
        // overridden value as the interest bill's cost.
        CurrencyEditDialog.newInstance(0, convertedInterest, null, null, false)
                .setListener(this::onInterestChanged)
                .show(getSupportFragmentManager(), "currencyEdit");
    }

    private void onInterestChanged(double assetNumber, double finalValue) {
        // Typing in the interest field later recomputes convertedInterest and discards this
        // override.
        convertedInterest = finalValue;
        currencyInterestInfo.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(convertedInterest));
    }

    @OnClick(R.id.currency_num_info)
    void currencyNumInfo() {
        // The editor opens with the converted amount labelled in the repayment currency. The
        // result is applied by onNumberChanged.
        CurrencyEditDialog.newInstance(convertedNumber, 0, null, CurrencyAction.getSymbol(repaymentAsset.getCurrency()), true)
                .setListener(this::onNumberChanged)
                .show(getSupportFragmentManager(), "currencyEdit");

    }

    private void onNumberChanged(double finalValue, double cost) {
        // The override becomes the lend's fromCost on save and feeds the bill total through
        // updateCurrencyCost.
        convertedNumber = finalValue;
        currencyNumInfo.setText("≈" + CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + MoneyFormatUtils.formatMoney(convertedNumber));
        updateCurrencyCost();
    }

    @OnClick({R.id.btn_delete})
    void delete() {
        KeyboardUtils.hideSoftInput(this);
        if (lend != null) {
            Bill typeBill = BillDao.findBillByBillId(lend.getBillId());
            if (typeBill != null) {
                // The checkbox starts checked. The balance reversal below is computed whether or
                // not the bill is deleted.
                CommonCheckboxDialog.newInstance("删除记录", "该收款记录存在自动生成的账单，是否同步删除账单？",
                        getString(R.string.delete_category_dialog_checkbox), getString(R.string.delete_category_dialog_delete),
                                getString(R.string.cancel))
                        .setChecked(true)
                        .setListener(new CommonCheckboxDialog.CheckboxDialogListener() {
                            @Override
                            public void onConfirm(boolean isChecked) {
                                if (isChecked) {
                                    BillDao.deleteBill2(typeBill);
                                }
                                double number;
                                // base = fromCost, or number when fromCost is 0, plus interest.
                                // For a parent-category-9 bill the bill amount is subtracted, e.g.
                                // 710 + 5 − 715 = 0. Otherwise it is added, e.g. 710 + 5 + 5 =
                                // 720.
                                if (typeBill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                                    number = MoneyFormatUtils.roundTo2Decimals((lend.getFromCost() == 0? lend.getNumber(): lend.getFromCost()) + lend.getInterest()) - MoneyFormatUtils.roundTo2Decimals(Math.abs(typeBill.getCurrencyAssetNumber() == 0? typeBill.getCost(): typeBill.getCurrencyAssetNumber()));
                                } else {
                                    number = MoneyFormatUtils.roundTo2Decimals((lend.getFromCost() == 0? lend.getNumber(): lend.getFromCost()) + lend.getInterest()) + MoneyFormatUtils.roundTo2Decimals(Math.abs(typeBill.getCurrencyAssetNumber() == 0? typeBill.getCost(): typeBill.getCurrencyAssetNumber()));
                                }

                                // The repayment asset is reduced only for a positive result, so
                                // the 0 case above changes nothing.
                                if (number > 0) {
                                    Asset billAsset = AssetRepository.findAssetById(lend.getRepaymentAssetId());
                                    if (billAsset != null) {
                                        // 资产金额改变
                                        AssetRepository.decreaseAssetBalance(number, billAsset, "删除收款记录-" + asset.getAssetName());
                                    }
                                }
                                // Runs last in either case. It deletes the record and restores the
                                // lending asset by the lend number.
                                deleteLend();
                            }

                            @Override
                            public void cancel() {
                            }
                        })
                        .show(getSupportFragmentManager(), "tip");
            } else {
                CommonDialog commonDialog = CommonDialog.newInstance("删除收款", "确定要删除该条收款吗？", getString(R.string.delete), getString(R.string.cancel));
                commonDialog.setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // This branch runs when the lend has no existing bill. The reversal
                        // depends on how the lend was saved.
                        Asset billAsset = AssetRepository.findAssetById(lend.getRepaymentAssetId());
                        if (billAsset != null) {
                            // No bill id means amount and interest both went into the asset. A
                            // general-service id means only the amount did, since the missing
                            // interest bill carried the interest. Any other id changes nothing.
                            if (lend.getBillId() <= 0) {
                                // 资产金额改变
                                AssetRepository.decreaseAssetBalance(((lend.getFromCost() == 0? lend.getNumber(): lend.getFromCost()) + lend.getInterest()), billAsset, "删除收款记录-" + asset.getAssetName());
                            } else if (lend.isGeneralServiceBill()) {
                                // 资产金额改变
                                AssetRepository.decreaseAssetBalance((lend.getFromCost() == 0? lend.getNumber(): lend.getFromCost()), billAsset, "删除收款记录-" + asset.getAssetName());
                            }
                        }
                        deleteLend();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                commonDialog.show(getSupportFragmentManager(), "tip");
            }
        }
    }

    @OnClick(R.id.file_layout)
    void fileLayout() {
        KeyboardUtils.hideSoftInput(this);
        // Attachments require a non-zero vipType. Others are shown the membership dialog instead.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            if (fileAdapter.getData().size() >= 5) {
                ToastUtils.showShort("最多只支持上传5个附件");
            } else {
                // The import dialog receives the number of free slots, e.g. 3 files stored leaves
                // 2.
                FileImportDialog.newInstance(5 - fileAdapter.getData().size())
                        .show(getSupportFragmentManager(), "import_file");
            }
        } else {
            VipManager.showVipTip(this, "附件上传", "为每个账单、转账、还款等至多上传5个附件，永久保存");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 reads the path from AppHelper.getPhotoPath, and an empty path is reported
        // as a failure.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            String imagePath = AppHelper.getPhotoPath();
            if (TextUtils.isEmpty(imagePath)) {
                ToastUtils.showShort("拍照失败");
            } else {
                fileAdapter.addData(billFileManager.createBillFileFromPath(imagePath));
                addFileTip.setVisibility(View.GONE);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Request code 1 returns a string array under "choiceResult". Each path becomes one
            // attachment entry.
            String[] filePaths = data.getStringArrayExtra("choiceResult");
            if (filePaths != null && filePaths.length > 0) {
                for (String filePath : filePaths) {
                    fileAdapter.addData(billFileManager.createBillFileFromPath(filePath));
                    addFileTip.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // Request code 2 returns a single content URI. Its bytes are copied into
            // AppPaths.uploadDir before being added as an attachment.
            Uri uri = data.getData();
            if (null != uri && !TextUtils.isEmpty(uri.getPath())) {
                byte[] resultByte = UriUtils.uri2Bytes(uri);

                if (null != resultByte && resultByte.length > 0) {
                    // The name is reduced to its last segment so the copy lands directly inside
                    // the upload directory.
                    String fileName = baseFileName(MediaFileUtils.getDisplayName(this, uri));
                    String filePath = AppPaths.uploadDir + fileName;
                    FileUtils.delete(filePath);
                    MediaFileUtils.writeBytesToFile(resultByte, filePath);
                    if (!TextUtils.isEmpty(filePath)) {
                        fileAdapter.addData(billFileManager.createBillFileFromPath(filePath));
                        addFileTip.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    // 仅保留文件名部分
    private static String baseFileName(String name) {
        if (name == null) {
            return null;
        }
        // Both separators are checked, and a name without either gives index -1 and is kept whole,
        // e.g. "a/b\\c.jpg" becomes "c.jpg".
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(index + 1);
    }

    private void updateAssetNameColor(CompoundButton buttonView, boolean isChecked) {
        // The repayment asset name uses the black color while the switch is on and the grey color
        // while it is off.
        if (isChecked) {
            assetName.setTextColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.textColorBlack));
        } else {
            assetName.setTextColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.grey));
        }
    }
}
