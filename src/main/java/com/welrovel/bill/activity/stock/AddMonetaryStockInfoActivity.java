/*
 * Lets the user add, edit or delete one buy (type 2) or sell (type 1) record of a fund holding.
 * onCreate loads the record and holding from the intent IDs, and initView fills the form. complete
 * validates the input and calls saveStockInfo, which takes one of three paths: it inserts a new
 * record, patches only the editable fields, or reverses the old record through undoStockInfo and
 * re-creates it through insertStockInfo. Every write moves the linked account's balance and,
 * unless auto income is on, the holding's primeNum. For accounts in another currency,
 * updateCurrencyFlag and updateTotalCost keep a converted manualTotalCost that replaces the
 * computed total cost.
 */
package com.welrovel.bill.activity.stock;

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

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CurrencyEditDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.manager.AssetSyncManager;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.AppExecutors;

public class AddMonetaryStockInfoActivity extends BaseNotFullActivity implements TextWatcher {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.do_time_title)
    TextView doTimeTitle;
    @BindView(R.id.num)
    EditText num;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.asset_title)
    TextView assetTitle;
    @BindView(R.id.switch_into_income)
    SwitchButton switchIntoIncome;
    @BindView(R.id.do_time)
    TextView doTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.choice_asset_layout)
    RelativeLayout choiceAssetLayout;

    /**
     * Record being edited; null means a new record, and saveStockInfo assigns it once the new
     * record is built.
     */
    private StockInfo stockInfo;
    /**
     * Holding the record belongs to; onCreate closes the screen before binding views if it cannot
     * be found, so later code can use it without a null check.
     */
    private StockAsset stockAsset;
    /**
     * Account chosen for the money side; null means no balance change is made. It is preloaded
     * from the edited record or from the holding's latest record.
     */
    private Asset asset;
    /**
     * 0 means no date is chosen and complete refuses to save; initView sets it to now for new
     * records.
     */
    private long doTimeMillis;
    /**
     * 0 means unset; every save then stores doTimeMillis as the end time instead.
     */
    private long endTimeMillis;
    /**
     * 2 is a buy and 1 is a sell; it defaults to 2 when the intent carries no type.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_monetary_stock_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the sentinel for an ID that was not passed; getExtras() is assumed to be non-null.
        long stockInfoId = getIntent().getExtras().getLong("stockInfoId", -1L);
        long stockAssetId = getIntent().getExtras().getLong("stockAssetId", -1L);
        type = getIntent().getExtras().getInt("type", 2);
        if (stockInfoId != -1L) {
            stockInfo = StockInfoDb.getStockInfoById(stockInfoId);
            if (stockInfo != null) {
                // The saved record's own type overrides the intent extra, so the edit form always
                // matches the record's direction.
                type = stockInfo.getType();
            }
        }
        if (stockAssetId != -1L) {
            stockAsset = StockAssetAction.findByStockAssetId(stockAssetId);
        }
        // A record whose holding no longer exists is deleted before closing. This return comes
        // before ButterKnife.bind, so no view field is touched.
        if (stockAsset == null) {
            // 删除无效的买卖记录
            if (stockInfo != null) {
                StockInfoDb.deleteInfo(stockInfo);
            }
            ToastUtils.showShort("无效的账户");
            finish();
            return;
        }
        // Binding must come before initView, which reads every bound view.
        ButterKnife.bind(this);
        initView();

        AssetSyncManager.syncAssetsIfLoggedIn();

    }

    @OnClick(R.id.btn_back)
    void back() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    @OnClick(R.id.btn_complete)
    void complete() {
        // The amount is held in a one-element array so the dialog callback below can replace it,
        // because a captured local must stay effectively final.
        String[] s = {num.getText().toString()};
        String strRemark = remark.getText().toString();
        // Empty, non-numeric and zero amounts are rejected; a negative number passes this check.
        if (TextUtils.isEmpty(s[0]) || !MoneyFormatUtils.isNumeric(s[0])
                || MoneyFormatUtils.parseDoubleSafe(s[0]) == 0) {
            ToastUtils.showShort("请输入有效的金额");
            return;
        }
        if (doTimeMillis == 0L) {
            if (type == 2) {
                ToastUtils.showShort("请选择买入日期");
            } else {
                ToastUtils.showShort("请选择卖出日期");
            }
            return;
        }
        // Only a new record with no account asks for confirmation; an edited record with no
        // account saves straight away.
        if (stockInfo == null && asset == null) {
            // 未选择账户
            CommonDialog commonDialog = CommonDialog.newInstance("提示", "您尚未选择账户，确认添加当前记录吗？", getString(R.string.confirm), getString(R.string.cancel));
            commonDialog.setListener(new CommonDialog.DialogActionListener() {
                @Override
                public void onConfirm() {
                    // 如果卖出 且 未开启自动收益 且 超出持有份额 设置现有份额为最大
                    if (type == 1 && !switchIntoIncome.isChecked() && MoneyFormatUtils.parseDoubleSafe(s[0]) > stockAsset.getPrimeNum()) {
                        s[0] = "" + stockAsset.getPrimeNum();
                    }
                    saveStockInfo(s[0], strRemark);
                }

                @Override
                public void cancel() {

                }
            });
            commonDialog.show(getSupportFragmentManager(), "tip");
        } else {
            // 如果卖出 且 未开启自动收益 且 超出持有份额 设置现有份额为最大
            if (type == 1 && !switchIntoIncome.isChecked() && MoneyFormatUtils.parseDoubleSafe(s[0]) > stockAsset.getPrimeNum()) {
                s[0] = "" + stockAsset.getPrimeNum();
            }
            saveStockInfo(s[0], strRemark);
        }
    }

    /**
     * insertNum has already been capped by complete. The edit path re-reads it from the field,
     * because undoing the old record changes primeNum first.
     */
    private void saveStockInfo(String insertNum, String insertRemark) {
        // 如果当前购买记录为空
        if (stockInfo == null) {
            stockInfo = new StockInfo();
            stockInfo.setStockAssetId(stockAsset.getStockAssetId());
            stockInfo.setNum(MoneyFormatUtils.parseDoubleSafe(insertNum));
            // The unit cost is fixed at 1, so num is both the number of shares and the money
            // amount, and the computed total is num plus or minus the service charge.
            stockInfo.setCost(1);
            stockInfo.setRemark(insertRemark);
            stockInfo.setDoTime(doTimeMillis);
            // An unset end date falls back to the trade date.
            stockInfo.setEndTime(endTimeMillis == 0L? doTimeMillis : endTimeMillis);
            stockInfo.setAutoIncome(switchIntoIncome.isChecked());
            if (asset != null) {
                stockInfo.setAssetId(asset.getAssetId());
                // 更新账户余额
                if (type == 2) {
                    // manualTotalCost is nonzero only after a currency conversion or a manual
                    // edit. In that case it replaces the num-based total, so the account is
                    // debited in its own currency. For example, a buy of 100 with no service
                    // charge debits 100.
                    if (manualTotalCost == 0) {
                        double totalCost = MoneyFormatUtils.roundTo2Decimals(stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge());
                        stockInfo.setTotalCost(totalCost);
                        AssetRepository.decreaseAssetBalance(Math.abs(totalCost), asset, "购买理财-" + stockAsset.getName());
                    } else {
                        stockInfo.setTotalCost(manualTotalCost);
                        AssetRepository.decreaseAssetBalance(Math.abs(manualTotalCost), asset, "购买理财-" + stockAsset.getName());
                    }
                } else {
                    if (manualTotalCost == 0) {
                        // A sell total subtracts the service charge and, unlike the buy total, is
                        // not passed through roundMoney before it is credited.
                        double totalCost = stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge();
                        stockInfo.setTotalCost(totalCost);
                        AssetRepository.increaseAssetBalance(Math.abs(totalCost), asset, "卖出理财-" + stockAsset.getName());
                    } else {
                        stockInfo.setTotalCost(manualTotalCost);
                        AssetRepository.increaseAssetBalance(Math.abs(manualTotalCost), asset, "卖出理财-" + stockAsset.getName());
                    }
                }
            }
            stockInfo.setType(type);
            // The record is stored first. The holding is saved afterwards even when auto income
            // leaves primeNum unchanged.
            StockInfoDb.addNewInfo(stockInfo);
            // 未开启自动收益时 更新持有份额
            if (!switchIntoIncome.isChecked()) {
                if (type == 2) {
                    stockAsset.setPrimeNum(stockAsset.getPrimeNum() + stockInfo.getNum());
                } else {
                    // roundAmount trims floating-point noise from the subtraction, e.g. 500 -
                    // 200.5 gives 299.5.
                    stockAsset.setPrimeNum(MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() - stockInfo.getNum()));
                }
            }
            StockAssetAction.saveAndNotify(stockAsset);
            finish();
        } else {
            // 获取选择的账户
            long selectAssetId = asset == null ? 0L : asset.getAssetId();
            // 如果份额一致 且 选择账户一致
            if (MoneyFormatUtils.parseDoubleSafe(insertNum) == stockInfo.getNum() && stockInfo.getAssetId() == selectAssetId) {
                // 只修改可被更新的值
                stockInfo.setRemark(insertRemark);
                stockInfo.setDoTime(doTimeMillis);
                stockInfo.setEndTime(endTimeMillis == 0L? doTimeMillis : endTimeMillis);
                stockInfo.setAutoIncome(switchIntoIncome.isChecked());
                StockInfoDb.saveAndSync(stockInfo);
                finish();
            } else {
                // 撤销操作原始记录
                undoStockInfo(false);
                // 添加新的计算
                // 如果卖出 且 未开启自动收益 且 超出持有份额 设置现有份额为最大
                insertNum = num.getText().toString();
                if (type == 1 && !switchIntoIncome.isChecked() && MoneyFormatUtils.parseDoubleSafe(insertNum) > stockAsset.getPrimeNum()) {
                    insertNum = stockAsset.getPrimeNum() + "";
                }
                insertStockInfo(insertNum, insertRemark, stockInfo.getBillId());
            }

        }
    }

    // 添加买卖记录
    private void insertStockInfo(String insertNum, String insertRemark, long billId) {
        // Repeats the new-record path on a fresh object rather than the stockInfo field, and
        // carries over the billId of the reversed record.
        StockInfo insertInfo = new StockInfo();
        insertInfo.setStockAssetId(stockAsset.getStockAssetId());
        insertInfo.setNum(MoneyFormatUtils.parseDoubleSafe(insertNum));
        insertInfo.setCost(1);
        insertInfo.setRemark(insertRemark);
        insertInfo.setDoTime(doTimeMillis);
        insertInfo.setEndTime(endTimeMillis == 0L? doTimeMillis : endTimeMillis);
        insertInfo.setAutoIncome(switchIntoIncome.isChecked());
        if (asset != null) {
            insertInfo.setAssetId(asset.getAssetId());
            // 更新账户余额
            if (type == 2) {
                if (manualTotalCost == 0) {
                    double totalCost = MoneyFormatUtils.roundTo2Decimals(insertInfo.getNum() * insertInfo.getCost() + insertInfo.getServiceCharge());
                    insertInfo.setTotalCost(totalCost);
                    AssetRepository.decreaseAssetBalance(Math.abs(totalCost), asset, "购买理财-" + stockAsset.getName());
                } else {
                    insertInfo.setTotalCost(manualTotalCost);
                    AssetRepository.decreaseAssetBalance(Math.abs(manualTotalCost), asset, "购买理财-" + stockAsset.getName());
                }
            } else {
                if (manualTotalCost == 0) {
                    double totalCost = insertInfo.getNum() * insertInfo.getCost() - insertInfo.getServiceCharge();
                    insertInfo.setTotalCost(totalCost);
                    AssetRepository.increaseAssetBalance(Math.abs(totalCost), asset, "卖出理财-" + stockAsset.getName());
                } else {
                    insertInfo.setTotalCost(manualTotalCost);
                    AssetRepository.increaseAssetBalance(Math.abs(manualTotalCost), asset, "卖出理财-" + stockAsset.getName());
                }
            }
        }
        insertInfo.setType(type);
        insertInfo.setBillId(billId);
        StockInfoDb.addNewInfo(insertInfo);
        // 未开启自动收益时 更新持有份额
        if (!switchIntoIncome.isChecked()) {
            if (type == 2) {
                stockAsset.setPrimeNum(stockAsset.getPrimeNum() + insertInfo.getNum());
            } else {
                stockAsset.setPrimeNum(MoneyFormatUtils.roundTo2Decimals(stockAsset.getPrimeNum() - insertInfo.getNum()));
            }
        }
        StockAssetAction.saveAndNotify(stockAsset);
        // billId 0 means no bill is linked; otherwise the visible bill's cost is set to the new
        // amount.
        if (billId != 0L) {
            Bill bill = BillDao.findVisibleBill(insertInfo.getBillId());
            if (bill != null) {
                bill.setCost(insertInfo.getNum());
                BillDao.saveBill(bill);
            }
        }
        finish();
    }

    // 撤销操作
    private void undoStockInfo(boolean deleteBill) {
        StockInfoDb.deleteInfo(stockInfo);
        // The balance is reversed only if the stored account can still be found.
        Asset a = AssetRepository.findAssetById(stockInfo.getAssetId());
        if (a != null) {
            stockInfo.setAssetId(a.getAssetId());
            // 恢复账户余额
            if (stockInfo.getType() == 2) {
                double totalCost;
                // A stored total is used first, because it may be a converted manual amount.
                // Otherwise the total is recomputed the same way it was charged.
                if (stockInfo.getTotalCost() != 0) {
                    totalCost = stockInfo.getTotalCost();
                } else {
                    totalCost = stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge();
                }
                AssetRepository.increaseAssetBalance(Math.abs(totalCost), a, "删除理财买入记录-" + stockAsset.getName());
            } else if (stockInfo.getInfoStatus() != 1 && stockInfo.getInfoStatus() != 2) {
                double totalCost;
                if (stockInfo.getTotalCost() != 0) {
                    totalCost = stockInfo.getTotalCost();
                } else {
                    totalCost = stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge();
                }
                AssetRepository.decreaseAssetBalance(Math.abs(totalCost), a, "删除理财卖出记录-" + stockAsset.getName());
            }
        }
        if (!stockInfo.isAutoIncome()) {
            if (stockInfo.getType() == 2) {
                // 撤销操作
                if (stockInfo.getInfoStatus() != 1 && stockInfo.getInfoStatus() != 2) {
                    stockAsset.setPrimeNum(stockAsset.getPrimeNum() - stockInfo.getNum());
                    // Removes this buy from the weighted average. E.g. 300 held at 1, removing a
                    // buy of 100 at 1, leaves 200 held and cost (1*300 - 100*1)/200 = 1. If
                    // primeNum reaches 0, there is nothing to average over and the cost is kept.
                    if (stockAsset.getPrimeNum() != 0) {
                        double newCost = (stockAsset.getPrimeCost() * (stockAsset.getPrimeNum() + stockInfo.getNum()) - stockInfo.getCost() * stockInfo.getNum()) / stockAsset.getPrimeNum();
                        stockAsset.setPrimeCost(newCost);
                    }
                }
            } else {
                // 撤销操作
                stockAsset.setPrimeNum(stockAsset.getPrimeNum() + stockInfo.getNum());
                double newCost = (stockAsset.getPrimeCost() * (stockAsset.getPrimeNum() - stockInfo.getNum()) + stockInfo.getCost() * stockInfo.getNum()) / stockAsset.getPrimeNum();
                stockAsset.setPrimeCost(newCost);
            }
        }
        // 删除对应账单
        if (stockInfo.getBillId() != 0L && deleteBill) {
            Bill bill = BillDao.findVisibleBill(stockInfo.getBillId());
            if (bill != null) {
                BillDao.deleteBill2(bill);
            }
        }

        StockAssetAction.saveAndNotify(stockAsset);
    }

    @OnClick(R.id.do_time_layout)
    void doTimeLayout() {
        KeyboardUtils.hideSoftInput(this);
        // The picker opens on the chosen date, or on now if none is chosen yet.
        ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(doTimeMillis == 0 ? System.currentTimeMillis() : doTimeMillis, false, true);
        choiceDateDialog.setDateSelectListener((cycleType, time) -> {
            doTimeMillis = time;
            doTime.setText(TimeUtils.millis2String(time, "yyyy年MM月dd日"));
        });
        choiceDateDialog.show(getSupportFragmentManager(), "choiceStartDate");
    }

    @OnClick(R.id.btn_delete)
    void delete() {
        KeyboardUtils.hideSoftInput(this);
        // Nothing to delete for a new record; initView shows the delete button only in edit mode.
        if (stockInfo == null) {
            return;
        }
        CommonDialog commonDialog = CommonDialog.newInstance("删除买卖记录", "是否删除该条买卖记录？", getString(R.string.confirm), getString(R.string.cancel));
        commonDialog.setListener(new CommonDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                // Reverses the record, including its bill, and then closes.
                undoStockInfo(true);
                finish();
            }

            @Override
            public void cancel() {

            }
        });
        commonDialog.show(getSupportFragmentManager(), "tip");
    }

    @OnClick(R.id.choice_asset_layout)
    void choiceAssetLayout() {
        KeyboardUtils.hideSoftInput(this);
        AssetSelectDialog selectDialog = new AssetSelectDialog();
        // The chosen account goes through setAsset, so the currency state is worked out again.
        selectDialog.showWithNoAccountAssets(this, asset -> setAsset(asset));
    }

    @OnClick(R.id.end_time_layout)
    void endTimeLayout() {
        KeyboardUtils.hideSoftInput(this);
        ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(endTimeMillis == 0 ? System.currentTimeMillis() : endTimeMillis, false, true);
        choiceDateDialog.setDateSelectListener((cycleType, time) -> {
            endTimeMillis = time;
            endTime.setText(TimeUtils.millis2String(time, "yyyy年MM月dd日"));
        });
        choiceDateDialog.show(getSupportFragmentManager(), "choiceStartDate");
    }

    private void initView() {
        if (stockInfo != null) {
            title.setText("编辑记录");
        }
        // Only types 1 and 2 get their own wording; any other type keeps the layout defaults.
        switch (type) {
            case 2:
                title.setText("买入基金");
                num.setHint("请输入买入金额");
                doTimeTitle.setText("买入日期");
                assetTitle.setText("付款账户");
                break;
            case 1:
                title.setText("卖出基金");
                num.setHint("请输入卖出金额");
                doTimeTitle.setText("卖出日期");
                assetTitle.setText("到账账户");
                break;
        }
        applyThumbColor(switchIntoIncome);
        if (stockInfo != null) {
            num.setText(MoneyFormatUtils.formatDecimal4(stockInfo.getNum()));
            remark.setText(stockInfo.getRemark());
            doTimeMillis = stockInfo.getDoTime();
            endTimeMillis = stockInfo.getEndTime();
            doTime.setText(TimeUtils.millis2String(stockInfo.getDoTime(), "yyyy年MM月dd日"));
            endTime.setText(TimeUtils.millis2String(stockInfo.getEndTime(), "yyyy年MM月dd日"));
            // Reloads the record's account and works out its currency state; a missing account
            // leaves asset null, so a later save treats the record as having no account.
            asset = AssetRepository.findAssetById(stockInfo.getAssetId());
            if (asset != null) {
                updateCurrencyFlag();
            }
            btnDelete.setVisibility(View.VISIBLE);
            switchIntoIncome.setChecked(stockInfo.isAutoIncome());
        } else {
            // New records default to today, so the date check in complete only catches edited
            // records saved with a zero date.
            doTimeMillis = System.currentTimeMillis();
            doTime.setText(TimeUtils.millis2String(doTimeMillis, "yyyy年MM月dd日"));
        }
        // Shows the keyboard after a 200 ms delay rather than straight away.
        AppExecutors.postToMainDelayed(() -> {
            showKeyboard();
        }, 200);
        if (stockInfo == null) {
            // 查找最新的一条买卖记录 配置相关货币信息
            StockInfo latestInfo = StockInfoDb.getLatestInfoByAsset(stockAsset.getStockAssetId());
            if (latestInfo != null) {
                asset = AssetRepository.findAssetById(latestInfo.getAssetId());
                if (asset != null) {
                    updateCurrencyFlag();
                }
            }
        }
        // Every change to the amount runs the conversion again, which resets any manual total.
        num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTotalCost();
            }
        });
    }

    private void setAsset(Asset asset) {
        this.asset = asset;
        updateCurrencyFlag();
    }

    /**
     * Only works for a foreign-currency account. The dialog opens with the current total and the
     * account's currency symbol, and its first callback value becomes the new manual total until
     * the amount is edited again.
     */
    @OnClick(R.id.currencyCostLayout)
    void currencyCostLayout() {
        if (isForeignCurrency && asset != null) {
            CurrencyEditDialog.newInstance(manualTotalCost, 0, null, CurrencyAction.getSymbol(asset.getCurrency()), true)
                    .setListener((todayIncome, totalIncome) -> {
                        manualTotalCost = todayIncome;
                        buyTotalCost.setText(CurrencyAction.getSymbol(asset.getCurrency()) + MoneyFormatUtils.formatMoney(manualTotalCost));
                    })
                    .show(getSupportFragmentManager(), "currencyEdit");
        }
    }

    @BindView(R.id.buy_total_cost)
    TextView buyTotalCost;
    @BindView(R.id.total_num_layout)
    RelativeLayout totalNumLayout;

    /**
     * 0 means the total cost is computed from num; a nonzero value is the amount in the account's
     * currency and overrides that computation.
     */
    double manualTotalCost = 0;
    /**
     * Set by updateCurrencyFlag; true means the amount must be converted for the chosen account.
     */
    boolean isForeignCurrency = false;

    // 按账户货币换算总金额
    private void updateTotalCost() {
        String costStr = num.getText().toString();
        double cost = 0;
        if (!TextUtils.isEmpty(costStr) && MoneyFormatUtils.isNumeric(costStr)) {
            cost = MoneyFormatUtils.parseDoubleSafe(costStr);
        }
        manualTotalCost = 0;
        if (isForeignCurrency && asset != null) {
            // The total row is made visible only here.
            totalNumLayout.setVisibility(View.VISIBLE);
            // 根据当前账户货币类型确定汇率
            if (!TextUtils.isEmpty(asset.getCurrency())) {
                manualTotalCost = MoneyFormatUtils.roundTo2Decimals(cost / CurrencyAction.convertToCny(asset.getCurrency()));
            } else {
                manualTotalCost = MoneyFormatUtils.roundTo2Decimals(cost / CurrencyAction.convertToCny(SettingAction.getCurrencyCode()));
            }
            buyTotalCost.setText(CurrencyAction.getSymbol(asset.getCurrency()) + MoneyFormatUtils.formatMoney(manualTotalCost));
        }

    }

    // 更新当前的货币信息
    private void updateCurrencyFlag() {
        assetName.setText(asset.getAssetName());
        // 查看当前货币的配置是否为账户的货币
        if ((AssetManager.isHkStock(stockAsset) && (
                "HKD".equals(asset.getCurrency())
                || (TextUtils.isEmpty(asset.getCurrency()) && "HKD".equals(SettingAction.getCurrencyCode()))))
                || (AssetManager.isUsStock(stockAsset) && ("USD".equals(asset.getCurrency())
                        || (TextUtils.isEmpty(asset.getCurrency()) && "USD".equals(SettingAction.getCurrencyCode()))))
                || ((!AssetManager.isHkStock(stockAsset)) && (!AssetManager.isUsStock(stockAsset))
                        && TextUtils.isEmpty(asset.getCurrency()) && "CNY".equals(SettingAction.getCurrencyCode()))) {
            // 如果当前货币类型无需转换 放开
            isForeignCurrency = false;
            manualTotalCost = 0;
        } else {
            isForeignCurrency = true;
            updateTotalCost();
        }
    }

    private void showKeyboard() {
        // Puts the cursor at the end so a prefilled amount can be edited straight away.
        num.setSelection(num.length());
        KeyboardUtils.showSoftInput(num);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * In foreign mode this converts the amount; otherwise it only shows the formatted amount when
     * the text parses as a number.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isForeignCurrency) {
            updateTotalCost();
        } else {
            String numString = num.getText().toString();
            if (MoneyFormatUtils.isNumeric(numString)) {
                double amount = MoneyFormatUtils.parseDoubleSafe(numString);
                buyTotalCost.setText(MoneyFormatUtils.formatMoney(amount));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
