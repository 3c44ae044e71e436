/*
 * Records a refund against one existing bill, whose id must arrive as the "billId" intent extra.
 * Every edit of the amount field runs two refreshes through a text watcher. One derives cost, the
 * amount in the default currency, which is converted when the bill carries foreign-currency info.
 * The other derives assetNum, the amount in the selected asset's currency. The asset, date,
 * in-date and currency-edit dialogs change the shared fields and run those refreshes again. On
 * completion the asset balance moves, the bill's cost and currency info shrink (any excess becomes
 * a separate linked bill), and a JSON entry is appended to the bill's Refund record.
 */
package com.welrovel.bill.activity.refund;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.BillRelatedRepository;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.InstalmentHelper;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Currency;
import com.welrovel.bill.database.entity.Refund;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.CurrencyEditDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.entity.RefundInfo;
import com.welrovel.bill.manager.AssetSyncManager;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加退款
 */
public class AddRefundActivity extends BaseNotFullActivity {
    /**
     * Views are assigned by the binding class when ButterKnife.bind runs in onCreate, so they are
     * null before that call.
     */
    @BindView(R.id.type_number)
    EditText numberView;
    @BindView(R.id.remark)
    EditText remarkView;
    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.date)
    TextView dateView;
    @BindView(R.id.asset_tip)
    TextView assetTip;
    @BindView(R.id.currency_num_info)
    TextView currencyNumInfo;
    @BindView(R.id.type_title)
    TextView typeTitle;
    @BindView(R.id.currency_cost_layout)
    RelativeLayout currencyCostLayout;
    @BindView(R.id.currency_asset_num)
    TextView currencyAssetNum;
    @BindView(R.id.in_date_layout)
    RelativeLayout inDateLayout;
    @BindView(R.id.in_date)
    TextView inDateView;
    @BindView(R.id.instalment)
    TextView instalment;
    @BindView(R.id.instalment_layout)
    RelativeLayout instalmentLayout;

    /**
     * onCreate finishes the screen when this is null, so every later method can assume the bill is
     * set.
     */
    Bill bill;
    /**
     * Starts as the bill's own asset and is replaced by the asset dialog; it can be null, and then
     * no balance is changed on completion.
     */
    Asset asset;
    /**
     * Parsed from the bill's currency info; null means the typed amount is already in the default
     * currency and is not converted.
     */
    private Currency currency;
    /**
     * time is the refund date and defaults to now; inTime is the posting date and stays 0 until
     * refreshInDate first shows its row.
     */
    long time, inTime;

    // 外币金额
    double currencyNum;
    // 成本金额
    double cost;
    // 账户金额
    private double assetNum;

    // true分期本金不变，false减少分期本金
    private boolean instalmentReduce = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_refund;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is dereferenced directly, so the screen must be started with an extras
        // bundle that carries "billId".
        bill = BillDao.findVisibleBill(getIntent().getExtras().getLong("billId"));
        if (bill == null) {
            ToastUtils.showShort("账单不存在");
            finish();
            return;
        }
        // Views are bound only after the bill check; initView and every refresh method rely on the
        // bound views.
        ButterKnife.bind(this);
        initView();
        AssetSyncManager.syncAssetsIfLoggedIn();
    }

    /**
     * 刷新成本金额
     */
    private void refreshCostNum() {
        // The hint is reset first, so each early return below leaves it hidden.
        currencyNumInfo.setText("");
        currencyNumInfo.setVisibility(View.INVISIBLE);
        String numberText = numberView.getText().toString();
        if (TextUtils.isEmpty(numberText) || !MoneyFormatUtils.isNumeric(numberText)) {
            cost = 0;
            currencyNumInfo.setText("");
            return;
        }
        // Without a currency, cost stays equal to the typed amount.
        cost = MoneyFormatUtils.parseDoubleSafe(numberText);
        if (cost == 0 || currency == null) {
            return;
        }
        currencyNumInfo.setVisibility(View.VISIBLE);
        // Example: typing 100 with a currency whose current rate against the default is 7 gives
        // cost = round(100 / 7) = 14.29, shown as "≈" plus the default code.
        cost = MoneyFormatUtils.roundTo2Decimals(cost / currency.getCurrentRate(SettingAction.getCurrencyCode()));
        currencyNumInfo.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(cost));
    }

    /**
     * 刷新账户金额
     */
    private void refreshAssetNum() {
        String numberText = numberView.getText().toString();
        if (TextUtils.isEmpty(numberText) || !MoneyFormatUtils.isNumeric(numberText)) {
            assetNum = 0;
            currencyAssetNum.setText("");
            return;
        }
        assetNum = MoneyFormatUtils.parseDoubleSafe(numberText);
        // showCurrency is the bill's currency, or the default currency when the bill has none.
        Currency showCurrency = currency == null ? CurrencyAction.findBySymbolOrCode(SettingAction.getCurrencyCode()) : currency;
        // A null asset always returns inside this block, so asset is non-null below. When the row
        // is hidden, the amount is converted only if the asset's currency equals showCurrency;
        // otherwise assetNum falls back to cost.
        if (currencyCostLayout.getVisibility() != View.VISIBLE || asset == null) {
            if (asset == null || showCurrency == null || TextUtils.isEmpty(asset.getCurrency()) || !asset.getCurrency().equals(showCurrency.getCurrencyCode())) {
                assetNum = cost;
                return;
            }
        }
        // rate stays 1 when no currency is found. The amount is divided by the convertToCny factor
        // of the asset's currency and rounded to two decimals; an asset without a currency code
        // keeps the raw amount.
        double rate = 1;
        if (showCurrency != null) {
            rate = 1d / showCurrency.getRate();
        }
        if (!TextUtils.isEmpty(asset.getCurrency())) {
            assetNum = MoneyFormatUtils.roundTo2Decimals(assetNum * rate / CurrencyAction.convertToCny(asset.getCurrency()));
        }
        currencyAssetNum.setText(CurrencyAction.getSymbol(asset.getCurrency()) + MoneyFormatUtils.formatMoney(assetNum));
    }

    /**
     * 刷新入账日期显示
     */
    private void refreshInDate() {
        // The in-date row appears only when the chosen asset is the bill's own asset and that
        // asset has type 2; any other asset, or none, hides it.
        if (asset != null) {
            if (asset.getAssetId() == bill.getAssetId() && asset.getAssetType() == 2) {
                inDateLayout.setVisibility(View.VISIBLE);
                // Seeded from the refund date the first time the row shows and kept afterwards, so
                // switching assets back does not overwrite a chosen in-date.
                if (inTime == 0) {
                    inTime = time;
                }
                inDateView.setText(
                        TimeUtils.millis2String(inTime, "yyyy年MM月dd日")
                );
            } else {
                inDateLayout.setVisibility(View.GONE);
            }
        } else {
            inDateLayout.setVisibility(View.GONE);
        }
    }


    private void initView() {
        time = System.currentTimeMillis();
        asset = AssetRepository.findAssetById(bill.getAssetId());
        dateView.setText(TimeUtils.millis2String(time, "yyyy年MM月dd日"));
        // Registered before the first setText, so prefilling the amount already runs both
        // refreshes.
        this.numberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 不需要处理
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshCostNum();
                refreshAssetNum();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The absolute value is used, so the field always starts non-negative.
        numberView.setText(MoneyFormatUtils.formatDecimal2(Math.abs(bill.getCost())));

        // The info is expected as two space-separated parts, a symbol or code and a number; any
        // other shape leaves currency null and the prefill above in place.
        if (!TextUtils.isEmpty(bill.getCurrencyInfo())) {
            String[] currencyString = bill.getCurrencyInfo().split(" ");
            if (currencyString.length == 2 && MoneyFormatUtils.isNumeric(currencyString[1])) {
                currency = CurrencyAction.findBySymbolOrCode(currencyString[0]);
                currencyNum = MoneyFormatUtils.parseDoubleSafe(currencyString[1]);
                if (currency != null) {
                    typeTitle.setText("退款金额(" + currency.getSymbol() + ")");
                }
                // This setText fires the watcher with currency already set, which computes cost at
                // the current rate; the next line then replaces it with the bill's recorded cost.
                numberView.setText(MoneyFormatUtils.formatDecimal2(Math.abs(MoneyFormatUtils.parseDoubleSafe(currencyString[1]))));
                cost = bill.getCost();
                currencyNumInfo.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(cost));
                refreshAssetNum();
            }
        }

        if (asset != null) {
            assetName.setText(asset.getAssetName());
            Currency showCurrency = currency == null ? CurrencyAction.findBySymbolOrCode(SettingAction.getCurrencyCode()) : currency;
            // The asset-amount row shows only when the asset has a currency code that differs from
            // showCurrency.
            if (!TextUtils.isEmpty(asset.getCurrency()) && showCurrency != null && !asset.getCurrency().equals(showCurrency.getCurrencyCode())) {
                currencyCostLayout.setVisibility(View.VISIBLE);
            } else {
                currencyCostLayout.setVisibility(View.GONE);
            }
            refreshAssetNum();
        }

        // With parent category 9, complete() decreases the asset balance; otherwise it increases
        // it. The tip states which.
        if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            assetTip.setText("退款金额会从选择的账户扣除");
        } else {
            assetTip.setText("退款金额会转入选择的账户");
        }

        refreshInDate();


        numberView.setSelection(numberView.getText().length());
        KeyboardUtils.showSoftInput(numberView);
    }


    @OnClick(R.id.btn_back)
    void back() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    @OnClick(R.id.btn_clear)
    void btnClear() {
        // Clearing fires the watcher, which resets cost and assetNum to 0; complete() then rejects
        // the amount.
        numberView.setText("");
    }

    @OnClick(R.id.choice_asset_layout)
    void choiceAssetLayout() {
        KeyboardUtils.hideSoftInput(this);
        // Applies the same row-visibility rule as initView, then recomputes assetNum and the
        // in-date row for the new asset.
        new AssetSelectDialog().show(this, asset -> {
            assetName.setText(asset.getAssetName());
            AddRefundActivity.this.asset = asset;
            Currency showCurrency = currency == null ? CurrencyAction.findBySymbolOrCode(SettingAction.getCurrencyCode()) : currency;
            if (!TextUtils.isEmpty(asset.getCurrency()) && showCurrency != null && !asset.getCurrency().equals(showCurrency.getCurrencyCode())) {
                currencyCostLayout.setVisibility(View.VISIBLE);
            } else {
                currencyCostLayout.setVisibility(View.GONE);
            }
            refreshAssetNum();
            refreshInDate();
        });
    }

    @OnClick(R.id.date_layout)
    void dateLayout() {
        KeyboardUtils.hideSoftInput(this);
        ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(time == 0 ? System.currentTimeMillis() : time, false, true);
        choiceDateDialog.setDateSelectListener((tag, time) -> {
            setTime(tag, time);
        });
        choiceDateDialog.show(getSupportFragmentManager(), "choiceStartDate");
    }

    @OnClick(R.id.btn_delete)
    void delete() {

    }

    @OnClick(R.id.btn_complete)
    void complete() {
        String billNumberStr = numberView.getText().toString();
        String remark = remarkView.getText().toString();
        // Blank input, or input without a leading number, stops before anything is saved.
        if (TextUtils.isEmpty(billNumberStr) || !MoneyFormatUtils.hasLeadingNumber(billNumberStr)) {
            ToastUtils.showShort("请输入有效的退款金额");
            return;
        }
        // billNum is the typed amount, made positive and in the bill's foreign currency when one
        // is set; cost is the same amount in the default currency.
        double billNum = Math.abs(MoneyFormatUtils.parseDoubleSafe(billNumberStr));
        // Either the typed amount rounding to 0 or a derived cost of 0 blocks saving, so a failed
        // conversion cannot record an empty refund.
        if (MoneyFormatUtils.roundTo2Decimals(billNum) == 0 || cost == 0) {
            ToastUtils.showShort("退款金额不能为0");
            return;
        }
        // A single Refund record per bill collects totals and entries across repeated refunds; the
        // first refund creates it.
        Refund refund = RefundRepository.findRefundByBillIdLong(bill.getBillId());
        if (refund == null) {
            refund = new Refund();
            refund.setBillId(bill.getBillId());
        }

        refund.addRefundNum(billNum);

        RefundInfo refundInfo = new RefundInfo();
        refundInfo.setRemark(remark);
        refundInfo.setTime(time);
        refundInfo.setInTime(inTime);
        // The balance moves by the absolute assetNum, in the asset's own currency.
        if (asset != null) {
            refundInfo.setAssetId(asset.getAssetId());
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                // 从账户扣除
                AssetRepository.decreaseAssetBalance(
                        Math.abs(assetNum),
                        asset,
                        "退款：" + BillDao.getBillRemark(bill)
                );
            } else {
                // 转入账户
                AssetRepository.increaseAssetBalance(
                        Math.abs(assetNum),
                        asset,
                        "收到退款：" + BillDao.getBillRemark(bill)
                );
            }
        }

        // 退款超出账单金额时，差额另记一笔账单
        double difference = MoneyFormatUtils.roundTo2Decimals(Math.abs(bill.getCost()) - cost);
        // Example: with a bill cost of 50 and cost 30, the difference is 20, which becomes the new
        // bill cost. With cost 60 the difference is -10, so a new bill of 10 is saved and linked,
        // 50 is recorded as restoreCostNum, and the bill's cost becomes 0.
        if (difference >= 0) {
            bill.setCost(difference);
        } else {
            Bill diffBill = new Bill();
            diffBill.setTime(time);
            diffBill.setCost(-difference);
            if (TextUtils.isEmpty(bill.getRemark())) {
                diffBill.setRemark("退款差额");
            } else {
                diffBill.setRemark("退款差额：" + bill.getRemark());
            }
            // An existing refund-difference bill, looked up with a flag that is true when the
            // parent category is not 9, supplies the categories. Without one, the defaults are
            // 9/911 or 99.
            Bill refundDiffBill = BillDao.findRefundDiffBill(bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID);
            if (refundDiffBill == null) {
                if (bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                    diffBill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                    diffBill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                } else {
                    diffBill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                }
            } else {
                diffBill.setParentCategoryId(refundDiffBill.getParentCategoryId());
                diffBill.setChildCategoryId(refundDiffBill.getChildCategoryId());
            }
            diffBill.setRecordTime(System.currentTimeMillis());
            diffBill.setBillType(1);
            diffBill.setBookId(bill.getBookId());
            diffBill.setUserId(bill.getUserId());
            // The returned id links the difference bill to the original and is stored in the
            // refund entry.
            int billId = BillDao.saveBill(diffBill);
            BillRelatedRepository.addBillRelation(bill.getBillId(), billId);
            // This must run before the cost is zeroed on the next line, or the original amount is
            // lost.
            refundInfo.setRestoreCostNum(Math.abs(bill.getCost()));
            bill.setCost(0);
            refundInfo.setRelatedBillId(billId);
        }
        // 外币信息更新
        if (currency != null) {
            // Example: a currency amount of 100 and billNum 30 give "<symbol> 70.0" (double
            // concatenation). billNum 120 gives "<symbol> 0", and restoreNum records 100.
            if (Math.abs(currencyNum) >= billNum) {
                bill.setCurrencyInfo(currency.getSymbol() + " " + (Math.abs(currencyNum) - billNum));
            } else {
                bill.setCurrencyInfo(currency.getSymbol() + " 0");
                refundInfo.setRestoreNum(Math.abs(currencyNum));
            }
        }
        // 账单金额更新
        BillDao.saveBill(bill, false);
        // Runs after the bill is saved, so the instalment update and the refresh both see the
        // reduced cost.
        InstalmentHelper.updateOnBillCostChange(bill);

        CreditBillManager.getInstance().refreshForBill(bill);

        // 记录退款信息
        if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            // currentNumber is what remains on the bill after this refund, in the foreign currency
            // when one is set. For category 9 the moved amounts are negative and the remainder is
            // positive; otherwise the signs are reversed.
            if (currency != null) {
                refundInfo.setCurrentNumber(Math.max(0, Math.abs(currencyNum) - billNum));
            } else {
                refundInfo.setCurrentNumber(Math.abs(bill.getCost()));
            }
            refundInfo.setNumber(billNum * -1);
            refundInfo.setAssetNum(Math.abs(assetNum) * -1);
            refundInfo.setCostNum(Math.abs(cost) * -1);
        } else {
            if (currency != null) {
                refundInfo.setCurrentNumber(Math.max(0, Math.abs(currencyNum) - billNum) * -1);
            } else {
                refundInfo.setCurrentNumber(Math.abs(bill.getCost()) * -1);
            }
            refundInfo.setNumber(billNum);
            refundInfo.setAssetNum(Math.abs(assetNum));
            refundInfo.setCostNum(Math.abs(cost));
        }

        // Each refund is appended as a Gson-serialized RefundInfo string. The record is saved only
        // after the bill update.
        refund.addRefundInfo(new Gson().toJson(refundInfo));
        RefundRepository.addRefund(refund);
        BillGroupUtils.removeBillFromGroups(bill, false, true);
        finish();
    }

    @OnClick(R.id.in_date_layout)
    void inDateLayout() {
        KeyboardUtils.hideSoftInput(this);
        // With no in-date yet, the picker opens at the current time.
        ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(inTime == 0 ? System.currentTimeMillis() : inTime, false, true);
        choiceDateDialog.setDateSelectListener((tag, time) -> {
            setInTime(tag, time);
        });
        choiceDateDialog.show(getSupportFragmentManager(), "choiceStartDate");
    }

    /**
     * inTime is not touched here, so once the in-date row has been seeded it no longer follows the
     * refund date.
     */
    private void setTime(String tag, long time) {
        this.time = time;
        dateView.setText(TimeUtils.millis2String(time, "yyyy年MM月dd日"));
    }

    private void setInTime(String tag, long time) {
        this.inTime = time;
        inDateView.setText(TimeUtils.millis2String(time, "yyyy年MM月dd日"));
    }

    /**
     * Takes the dialog's amount as is, overriding the computed assetNum until the next edit of the
     * amount field recomputes it.
     */
    private void setAssetNum(double num, double exchangeRate) {
        this.assetNum = num;
        currencyAssetNum.setText(CurrencyAction.getSymbol(asset.getCurrency()) + MoneyFormatUtils.formatMoney(assetNum));
    }

    /**
     * The typed amount is left unchanged; only cost is replaced. assetNum is then derived again
     * because it can fall back to cost.
     */
    private void setCostNum(double num, double costNum) {
        this.cost = costNum;
        currencyNumInfo.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(cost));
        refreshAssetNum();
    }

    @OnClick(R.id.instalment_layout)
    void instalmentLayout() {
        KeyboardUtils.hideSoftInput(this);
        List<Object> objectList = new ArrayList<>();
        objectList.add("减少分期本金");
        objectList.add("分期本金不变");
        CommonListDialog commonListDialog = CommonListDialog.newInstance(objectList);
        commonListDialog.setListener(this::setInstalment);
        commonListDialog.show(getSupportFragmentManager(), "choiceColor");
    }

    /**
     * Position 0 sets false and position 1 sets true; any other position changes nothing.
     */
    private void setInstalment(int position) {
        if (position == 0) {
            // 减少分期本金
            instalmentReduce = false;
            instalment.setText("减少分期本金");
        } else if (position == 1) {
            // 分期本金不变
            instalmentReduce = true;
            instalment.setText("分期本金不变");
        }
    }

    @OnClick(R.id.currency_num_info)
    void currencyNumInfo() {
        // The dialog opens with the current cost, and its result is handled by setCostNum.
        CurrencyEditDialog.newInstance(0, cost, null, null, false)
                .setListener(this::setCostNum).show(getSupportFragmentManager(), "currencyEdit");
    }

    @OnClick(R.id.currency_cost_layout)
    void currencyCostLayout() {
        // Dereferences asset, so it relies on an asset having been chosen; the result is handled
        // by setAssetNum.
        CurrencyEditDialog.newInstance(assetNum, 0, null, CurrencyAction.getSymbol(asset.getCurrency()), true)
                .setListener(this::setAssetNum).show(getSupportFragmentManager(), "currencyEdit");
    }


}
