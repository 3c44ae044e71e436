/*
 * Runs the screen that adds, edits or deletes one buy or sell record of an investment position
 * (fund, futures or stock), and keeps the record, the chosen payment account's balance, an
 * optional bill and the position's quantity and average cost in step. onCreate loads the record
 * and position from the intent ids, then initView fills the form. Text watchers,
 * refreshAssetCurrency and refreshBuyTotal keep the shown total current; when the account is in
 * another currency they also store a converted amount in totalCostInput. complete checks the input
 * and hands off to saveNewStockInfo or updateStockInfo. Editing and deleting first undo the old
 * record's balance and position effects and only then apply the new values, so the position must
 * still hold the state that record was applied to.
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
import com.welrovel.bill.database.entity.Currency;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CurrencyEditDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.manager.AssetSyncManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;

/**
 * 添加、编辑理财-交易记录
 */
public class AddStockInfoActivity extends BaseNotFullActivity implements TextWatcher {

    //标题
    @BindView(R.id.title)
    TextView title;
    //价格/确认净值输入框
    @BindView(R.id.cost)
    EditText cost;
    //买入/卖出数量
    @BindView(R.id.num)
    EditText num;
    //备注
    @BindView(R.id.remark)
    EditText remark;
    //买入/卖出日期
    @BindView(R.id.do_time)
    TextView doTime;
    //日期标题
    @BindView(R.id.do_time_title)
    TextView doTimeTitle;
    //价格标题
    @BindView(R.id.cost_title)
    TextView costTitle;
    //手续费输入框
    @BindView(R.id.service_charge)
    EditText serviceCharge;
    //选择的资产账户名称
    @BindView(R.id.asset_name)
    TextView assetName;
    //付款账户/到账账户
    @BindView(R.id.asset_title)
    TextView assetTitle;
    //买入金额/到账金额标题
    @BindView(R.id.buy_total_cost_title)
    TextView buyTotalCostTitle;
    //买入金额/到账金额
    @BindView(R.id.buy_total_cost)
    TextView buyTotalCost;
    //结束时间
    @BindView(R.id.end_time)
    TextView endTime;
    //删除按钮
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    /**
     * Hidden for pending or failed records, whose figures cannot be edited.
     */
    @BindView(R.id.total_num_layout)
    RelativeLayout totalNumLayout;
    /**
     * Opens the account picker; made non-clickable for pending or failed records.
     */
    @BindView(R.id.choice_asset_layout)
    RelativeLayout choiceAssetLayout;
    /**
     * Opens the end-date picker; loses focusability for pending or failed records.
     */
    @BindView(R.id.end_time_layout)
    RelativeLayout endTimeLayout;
    //是否同步到账单
    @BindView(R.id.switch_add_bill)
    SwitchButton switchAddBill;
    //同步到账单设置布局
    @BindView(R.id.add_bill_layout)
    RelativeLayout addBillLayout;
    //同步到账单提示文字
    @BindView(R.id.add_bill_tip)
    TextView addBillTip;
    @BindView(R.id.switch_income_prime_cost)
    SwitchButton switchIncomePrimeCost;
    @BindView(R.id.income_prime_cost_layout)
    RelativeLayout incomePrimeCostLayout;

    //当前操作的理财记录
    private StockInfo stockInfo;
    //当前操作的理财
    private StockAsset stockAsset;
    //当前选择的资产账户
    private Asset asset;
    //买入/卖出日期
    private long doTimeMillis;
    //结束日期
    private long endTimeMillis;
    //1：卖出，2：买入
    private int type;

    /**
     * Amount converted into the chosen account's currency, used only when foreignCurrency is true.
     * Zero means no converted amount is held, and the saving code then derives the total from
     * quantity, price and fee instead.
     */
    double totalCostInput = 0;

    /**
     * True when the chosen account's currency differs from the currency the price is entered in.
     * Set only by refreshAssetCurrency; it switches text changes over to refreshBuyTotal.
     */
    boolean foreignCurrency = false;

    /**
     * Currency the price is entered in: CNY by default, HKD or USD for stocks that AssetManager
     * reports as Hong Kong or US stocks. refreshBuyTotal divides by its rate.
     */
    private Currency currency;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_stock_info;
    }

    /**
     * Reads the record id, position id and type from the extras. An id of -1 means none was
     * passed. An existing record's stored type overrides the type from the intent.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long stockInfoId = getIntent().getExtras().getLong("stockInfoId", -1);
        long stockAssetId = getIntent().getExtras().getLong("stockAssetId", -1);
        // 获取操作类型，1：卖出，2：买入
        type = getIntent().getExtras().getInt("type", 2);
        if (stockInfoId != -1) {
            stockInfo = StockInfoDb.getStockInfoById(stockInfoId);
            if (stockInfo != null) {
                type = stockInfo.getType();
            }
        }
        if (stockAssetId != -1) {
            stockAsset = StockAssetAction.findByStockAssetId(stockAssetId);
        }
        // Every path below needs a position, so without one the screen closes before any view is
        // bound. A record pointing at a missing position is deleted at this point.
        if (stockAsset == null) {
            // 删除无效的数据
            if (stockInfo != null) {
                StockInfoDb.deleteInfo(stockInfo);
            }
            ToastUtils.showShort("无效的账户");
            finish();
            return;
        }
        // Views must be bound before initView, because initView writes to them straight away.
        ButterKnife.bind(this);
        initView();
        AssetSyncManager.syncAssetsIfLoggedIn();
    }

    /**
     * Sets titles, hints and labels from the type (1 sell, 2 buy) and the asset type, then fills
     * the form from an existing record or from defaults. The text watchers are attached only after
     * the fields have been filled, so loading saved values does not recompute the total.
     */
    private void initView() {
        if (stockInfo != null) {
            title.setText("编辑记录");
        }
        currency = CurrencyAction.findByCode("CNY");
        // 资产类型 20：基金，24：期货
        switch (type) {
            case 1:
                if (stockAsset.getAssetType() == 20) {
                    title.setText("卖出基金");
                    cost.setHint("请输入卖出的确认净值");
                    num.setHint("请输入卖出的确认份额");
                } else if (stockAsset.getAssetType() == 24) {
                    title.setText("卖出期货");
                    cost.setHint("请输入卖出的期货价格");
                    num.setHint("请输入卖出的期货数量");
                } else {
                    title.setText("卖出股票");
                    cost.setHint("请输入卖出的股票价格");
                    num.setHint("请输入卖出的股票数量");
                    // Hong Kong and US stocks are priced in their own currency. Funds, futures and
                    // other stocks keep the CNY set above.
                    if (AssetManager.isHkStock(stockAsset)) {
                        costTitle.setText("价格(HK$)");
                        currency = CurrencyAction.findByCode("HKD");
                    } else if (AssetManager.isUsStock(stockAsset)) {
                        costTitle.setText("价格($)");
                        currency = CurrencyAction.findByCode("USD");
                    }
                }
                doTimeTitle.setText("卖出日期");
                assetTitle.setText("到账账户");
                buyTotalCostTitle.setText("到账金额");

                break;
            case 2:
                if (stockAsset.getAssetType() == 20) {
                    title.setText("买入基金");
                    cost.setHint("请输入买入的确认净值");
                    num.setHint("请输入买入的确认份额");
                } else if (stockAsset.getAssetType() == 24) {
                    title.setText("买入期货");
                    cost.setHint("请输入买入的期货价格");
                    num.setHint("请输入买入的期货数量");
                } else {
                    title.setText("买入股票");
                    cost.setHint("请输入买入的股票价格");
                    num.setHint("请输入买入的股票数量");
                    if (AssetManager.isHkStock(stockAsset)) {
                        costTitle.setText("价格(HK$)");
                        currency = CurrencyAction.findByCode("HKD");
                    } else if (AssetManager.isUsStock(stockAsset)) {
                        costTitle.setText("价格($)");
                        currency = CurrencyAction.findByCode("USD");
                    }
                }
                doTimeTitle.setText("买入日期");
                assetTitle.setText("付款账户");
                buyTotalCostTitle.setText("买入金额");
                break;
        }
        if (stockInfo != null) {
            // Status 1 shows as pending and status 2 as failed. Both lock the price, quantity,
            // fee, end date and account fields, so these records can only have their remark or
            // trade date changed.
            if (stockInfo.getInfoStatus() == 1 || stockInfo.getInfoStatus() == 2) {
                // 待确认/获取失败状态，不可编辑
                cost.setFocusable(false);
                num.setFocusable(false);
                endTimeLayout.setFocusable(false);
                serviceCharge.setFocusable(false);
                cost.setFocusableInTouchMode(false);
                num.setFocusableInTouchMode(false);
                endTimeLayout.setFocusableInTouchMode(false);
                serviceCharge.setFocusableInTouchMode(false);
                choiceAssetLayout.setClickable(false);
                totalNumLayout.setVisibility(View.GONE);
            }
            if (stockInfo.getInfoStatus() == 1) {
                cost.setText("待确认");
                num.setText("待确认");
                serviceCharge.setText("待确认");
                endTime.setText("待确认");
            } else if (stockInfo.getInfoStatus() == 2) {
                cost.setText("获取失败");
                num.setText("获取失败");
                serviceCharge.setText("获取失败");
                endTime.setText("获取失败");
            } else {
                cost.setText(MoneyFormatUtils.formatDecimal4(stockInfo.getCost()));
                num.setText(MoneyFormatUtils.formatDecimal4(stockInfo.getNum()));
                serviceCharge.setText(MoneyFormatUtils.formatDecimal4(stockInfo.getServiceCharge()));
                endTime.setText(TimeUtils.millis2String(stockInfo.getEndTime(), "yyyy年MM月dd日"));
            }
            remark.setText(stockInfo.getRemark());
            doTimeMillis = stockInfo.getDoTime();
            endTimeMillis = stockInfo.getEndTime();
            doTime.setText(TimeUtils.millis2String(stockInfo.getDoTime(), "yyyy年MM月dd日"));
            // The account is resolved from the id stored on the record and can be null if that
            // account no longer exists; the account row is then left blank.
            Asset currentAsset = AssetRepository.findAssetById(stockInfo.getAssetId());
            if (currentAsset != null) {
                asset = currentAsset;
                refreshAssetCurrency();
                // refreshAssetCurrency has just reset totalCostInput through refreshBuyTotal, so
                // the stored converted total is restored here for a foreign-currency account.
                // Without this, saving the record unchanged would recompute the total instead of
                // keeping the stored one.
                if (foreignCurrency && stockInfo.getTotalCost() != 0) {
                    totalCostInput = stockInfo.getTotalCost();
                }
            }
            // Overwrites whatever refreshBuyTotal displayed with the stored total. When no total
            // is stored it recomputes one: a buy adds the fee and a sell subtracts it. For
            // example, 100 × 1.5 with a fee of 2 shows 152 for a buy and 148 for a sell.
            if (stockInfo.getTotalCost() != 0) {
                buyTotalCost.setText(MoneyFormatUtils.formatMoney(stockInfo.getTotalCost()));
            } else {
                if (stockInfo.getType() == 2) {
                    buyTotalCost.setText(MoneyFormatUtils.formatMoney(stockInfo.getCost() * stockInfo.getNum() + stockInfo.getServiceCharge()));
                } else {
                    buyTotalCost.setText(MoneyFormatUtils.formatMoney(stockInfo.getCost() * stockInfo.getNum() - stockInfo.getServiceCharge()));
                }
            }
            btnDelete.setVisibility(View.VISIBLE);
        } else {
            // The option to sync to a bill is shown only for a new sell. For every other case the
            // switch stays hidden, and saveNewStockInfo reads it as unchecked.
            if (type == 1) {
                addBillLayout.setVisibility(View.VISIBLE);
                addBillTip.setVisibility(View.VISIBLE);
                applyThumbColor(switchAddBill);
            }
            doTimeMillis = System.currentTimeMillis();
            doTime.setText(TimeUtils.millis2String(doTimeMillis, "yyyy年MM月dd日"));
        }
        cost.addTextChangedListener(this);
        num.addTextChangedListener(this);
        cost.setSelection(cost.length());
        serviceCharge.addTextChangedListener(this);
        // The keyboard is raised after a short delay instead of right away, presumably so the
        // layout is ready first.
        AppExecutors.postToMainDelayed(this::focusCostInput, 200);
        // A new record defaults to the account used by the position's latest record, if that
        // account still exists.
        if (stockInfo == null){
            // 默认选择最近一次的账户
            StockInfo info = StockInfoDb.getLatestInfoByAsset(stockAsset.getStockAssetId());
            if (info != null) {
                Asset infoAsset = AssetRepository.findAssetById(info.getAssetId());
                if (infoAsset != null) {
                    asset = infoAsset;
                    refreshAssetCurrency();
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The same watcher serves the price, quantity and fee fields. In foreign-currency mode the
     * work goes to refreshBuyTotal, which converts the amount. Otherwise the total is shown only
     * once quantity and price are both numeric; an empty or non-numeric fee counts as 0. For
     * example, a buy of 10 at 3.2 with a fee of 1 shows 33.00.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (foreignCurrency) {
            refreshBuyTotal();
            return;
        }
        String numString = num.getText().toString();
        String costString = cost.getText().toString();
        String serviceChargeString = serviceCharge.getText().toString();
        if (!MoneyFormatUtils.isNumeric(numString) || !MoneyFormatUtils.isNumeric(costString)) {
            return;
        }
        double serviceChargeDouble = 0;
        if (!TextUtils.isEmpty(serviceChargeString) && MoneyFormatUtils.isNumeric(serviceChargeString)) {
            serviceChargeDouble = MoneyFormatUtils.parseDoubleSafe(serviceChargeString);
        }
        double total;
        if (type == 2) {
            total = MoneyFormatUtils.parseDoubleSafe(numString) * MoneyFormatUtils.parseDoubleSafe(costString) + serviceChargeDouble;
        } else {
            total = MoneyFormatUtils.parseDoubleSafe(numString) * MoneyFormatUtils.parseDoubleSafe(costString) - serviceChargeDouble;
        }
        buyTotalCost.setText(MoneyFormatUtils.formatDecimal2(total));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @OnClick(R.id.back)
    void back() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    @OnClick(R.id.choice_asset_layout)
    void choiceAssetLayout() {
        KeyboardUtils.hideSoftInput(this);
        // The chosen account replaces the current one and triggers the currency check again
        // through onAssetChosen.
        new AssetSelectDialog().showWithNoAccountAssets(this, asset -> {
            onAssetChosen(asset);
        });
    }

    /**
     * Saves only the remark and dates of the edited record and closes the screen.
     */
    private void saveRemarkAndDates(String remarkString) {
        stockInfo.setRemark(remarkString);
        stockInfo.setDoTime(doTimeMillis);
        stockInfo.setEndTime(endTimeMillis);
        StockInfoDb.saveAndSync(stockInfo);
        finish();
    }

    @OnClick(R.id.complete)
    void complete() {
        // Held in a one-element array so that the dialog's listener can still change the quantity
        // when it caps a sell.
        final String[] numString = {num.getText().toString()};
        String costString = cost.getText().toString();
        String serviceChargeString = serviceCharge.getText().toString();
        String remarkString = remark.getText().toString();
        if (stockInfo != null && !isEffectiveInfo(stockInfo)) {
            // 待确认/获取失败状态，仅保存备注与日期
            saveRemarkAndDates(remarkString);
            return;
        }
        // The quantity must be numeric and non-zero. The price only has to be numeric, so 0 is
        // accepted.
        if (TextUtils.isEmpty(numString[0]) || !MoneyFormatUtils.isNumeric(numString[0]) || MoneyFormatUtils.parseDoubleSafe(numString[0]) == 0) {
            ToastUtils.showShort("请输入有效的确认份额");
            return;
        }
        if (TextUtils.isEmpty(costString) || !MoneyFormatUtils.isNumeric(costString)) {
            ToastUtils.showShort("请输入有效的确认净值");
            return;
        }
        if (doTimeMillis == 0) {
            if (type == 2) {
                ToastUtils.showShort("请选择买入日期");
            } else {
                ToastUtils.showShort("请选择卖出日期");
            }
            return;
        }
        // A new record without an account needs confirmation. The save then runs from the dialog
        // callback, and the return below stops it from running a second time.
        if (stockInfo == null && asset == null) {
            CommonDialog commonDialog = CommonDialog.newInstance("提示", "您尚未选择账户，确认添加当前记录吗？", getString(R.string.confirm), getString(R.string.cancel));
            commonDialog.setListener(new CommonDialog.DialogActionListener() {
                @Override
                public void onConfirm() {
                    if (type == 1) {
                        double numDouble = MoneyFormatUtils.parseDoubleSafe(numString[0]);
                        // A sell larger than the current holding is cut down to the holding. For
                        // example, selling 120 against a holding of 100 saves 100 instead.
                        if (numDouble > stockAsset.getPrimeNum()) {
                            // 卖出份额>总份额，强制卖出所有
                            numString[0] = stockAsset.getPrimeNum() + "";
                        }
                    }
                    saveNewStockInfo(numString[0], costString, serviceChargeString, remarkString);
                }

                @Override
                public void cancel() {

                }
            });
            commonDialog.show(getSupportFragmentManager(), "tip");
            return;
        }
        // The same cap applies when an account is already chosen.
        if (stockInfo == null) {
            if (type == 1) {
                double numDouble = MoneyFormatUtils.parseDoubleSafe(numString[0]);
                if (numDouble > stockAsset.getPrimeNum()) {
                    // 卖出份额>总份额，强制卖出所有
                    numString[0] = stockAsset.getPrimeNum() + "";
                }
            }
            saveNewStockInfo(numString[0], costString, serviceChargeString, remarkString);
            return;
        }
        // An edited record with no account is compared using account id 0.
        long assetId = 0;
        if (asset != null) {
            assetId = asset.getAssetId();
        }
        // When quantity, price, fee, account and, for a foreign-currency account, the converted
        // total all equal the stored values, only the remark and
        // dates are saved. Balances, the bill and the position stay untouched. Any other change
        // goes through updateStockInfo, which undoes the old effects before applying the new ones.
        if (stockInfo.getNum() == MoneyFormatUtils.parseDoubleSafe(numString[0]) && stockInfo.getCost() == MoneyFormatUtils.parseDoubleSafe(costString) && stockInfo.getServiceCharge() == MoneyFormatUtils.parseDoubleSafe(serviceChargeString) && stockInfo.getAssetId() == assetId && (!foreignCurrency || stockInfo.getTotalCost() == totalCostInput)) {
            // 交易信息未变化
            saveRemarkAndDates(remarkString);
            return;
        }
        // 编辑存在修改,先撤回旧记录的账单与份额，再重新应用
        updateStockInfo(numString[0], costString, serviceChargeString, remarkString);
    }

    /**
     * 保存新建交易记录
     */
    private void saveNewStockInfo(String numString, String costString, String serviceChargeString, String remarkString) {
        // Builds the record, changes the account balance, creates a bill if asked, inserts the
        // record and then updates the position, in that order. The bill is created before the
        // insert because its id is written onto the record before the insert.
        stockInfo = new StockInfo();
        stockInfo.setStockAssetId(stockAsset.getStockAssetId());
        stockInfo.setNum(MoneyFormatUtils.parseDoubleSafe(numString));
        stockInfo.setCost(MoneyFormatUtils.parseDoubleSafe(costString));
        if (!TextUtils.isEmpty(serviceChargeString)) {
            stockInfo.setServiceCharge(MoneyFormatUtils.parseDoubleSafe(serviceChargeString));
        }
        stockInfo.setRemark(remarkString);
        stockInfo.setDoTime(doTimeMillis);
        // With no end date chosen, the end date falls back to the trade date.
        if (endTimeMillis == 0) {
            endTimeMillis = doTimeMillis;
        }
        stockInfo.setEndTime(endTimeMillis);
        if (asset != null) {
            stockInfo.setAssetId(asset.getAssetId());
            // A buy takes money from the account and a sell adds money to it. The amount is
            // totalCostInput when a converted figure is held; otherwise it is quantity × price,
            // plus the fee for a buy or minus it for a sell.
            if (type == 2) {
                if (totalCostInput == 0) {
                    double totalCost = MoneyFormatUtils.roundTo2Decimals(stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge());
                    stockInfo.setTotalCost(totalCost);
                    AssetRepository.decreaseAssetBalance(Math.abs(totalCost), asset, "购买理财-" + stockAsset.getName());
                } else {
                    stockInfo.setTotalCost(totalCostInput);
                    AssetRepository.decreaseAssetBalance(Math.abs(totalCostInput), asset, "购买理财-" + stockAsset.getName());
                }
            } else {
                if (totalCostInput == 0) {
                    double totalCost = stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge();
                    stockInfo.setTotalCost(totalCost);
                    AssetRepository.increaseAssetBalance(Math.abs(totalCost), asset, "卖出理财-" + stockAsset.getName());
                } else {
                    stockInfo.setTotalCost(totalCostInput);
                    AssetRepository.increaseAssetBalance(Math.abs(totalCostInput), asset, "卖出理财-" + stockAsset.getName());
                }
            }
        }
        stockInfo.setType(type);
        // The returned bill id is stored on the record so that editing or deleting the record can
        // later find and delete that bill.
        if (switchAddBill.isChecked()) {
            // 同步记录到账单
            long billId = AssetManager.createSellBill(stockAsset, stockInfo, totalCostInput, endTimeMillis, true);
            stockInfo.setBillId(billId);
        }
        StockInfoDb.addNewInfo(stockInfo);
        // A buy folds the new shares into the average cost, counting the fee as cost. For example,
        // 100 held at 10, plus 50 bought at 12 with a fee of 5, gives (1000 + 600 + 5) / 150 =
        // 10.7 over 150 units.
        if (type == 2) {
            double primeCost = (stockAsset.getPrimeCost() * stockAsset.getPrimeNum() + stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge()) / (stockAsset.getPrimeNum() + stockInfo.getNum());
            stockAsset.setPrimeNum(stockAsset.getPrimeNum() + stockInfo.getNum());
            stockAsset.setPrimeCost(primeCost);
        } else {
            // 卖出理财，新成本 = (原成本*原份额 - 卖出价格*卖出份额 + 手续费)/剩余份额
            double primeNum = MoneyFormatUtils.roundTo5Decimals(stockAsset.getPrimeNum() - stockInfo.getNum());
            double primeCost = stockAsset.getPrimeCost();
            if (primeNum > 0) {
                primeCost = (stockAsset.getPrimeCost() * stockAsset.getPrimeNum() - stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge()) / primeNum;
            }
            stockAsset.setPrimeNum(primeNum);
            // This runs before setPrimeCost, so getPrimeCost still returns the cost before the
            // sale. For example, selling all 100 units bought at 10 for 12 each with a fee of 5
            // adds (12 − 10) × 100 − 5 = 195 to history income. The cost is kept, so undoing the
            // sale can take this income back out.
            if (stockAsset.getPrimeNum() == 0) {
                // 平仓完决算收益=平仓总收益
                stockAsset.setHistoryIncome(stockAsset.getHistoryIncome() + (stockInfo.getCost() - stockAsset.getPrimeCost()) * stockInfo.getNum() - stockInfo.getServiceCharge());
            }
            stockAsset.setPrimeCost(primeCost);
        }
        StockAssetAction.saveAndNotify(stockAsset);
        finish();
    }

    /**
     * 更新交易记录
     */
    private void updateStockInfo(String numString, String costString, String serviceChargeString, String remarkString) {
        // 记录旧的成交数据，用于重新计算份额
        double oldNum = stockInfo.getNum();
        double oldCost = stockInfo.getCost();
        double oldServiceCharge = stockInfo.getServiceCharge();
        int oldType = stockInfo.getType();
        // 是否需要执行撤回逻辑（先保留，再重算）
        boolean needRevert = isEffectiveInfo(stockInfo);

        // 撤回旧记录对账户余额的影响
        if (needsRevert(stockInfo)) {
            revertStockInfoBill();
        }
        
        // The old bill is deleted and the link cleared. This method never creates a replacement
        // bill.
        if (stockInfo.getBillId() != 0) {
            // 删除旧记录关联的账单
            Bill bill = BillDao.findVisibleBill(stockInfo.getBillId());
            if (bill != null) {
                BillDao.deleteBill2(bill);
            }
            stockInfo.setBillId(0);
        }
        if (needRevert) {
            // 通过“先回退再应用”保证份额与成本一致
            revertStockAsset(oldNum, oldCost, oldServiceCharge, oldType);
        }

        // The new figures are written only after every undo step, because those steps read the
        // record's old fields.
        stockInfo.setNum(MoneyFormatUtils.parseDoubleSafe(numString));
        stockInfo.setCost(MoneyFormatUtils.parseDoubleSafe(costString));
        // An empty or non-numeric fee is saved as 0. The change check in complete compared the
        // parsed text, not this 0.
        if (!TextUtils.isEmpty(serviceChargeString) && MoneyFormatUtils.isNumeric(serviceChargeString)) {
            stockInfo.setServiceCharge(MoneyFormatUtils.parseDoubleSafe(serviceChargeString));
        } else {
            stockInfo.setServiceCharge(0d);
        }
        stockInfo.setRemark(remarkString);
        stockInfo.setDoTime(doTimeMillis);
        if (endTimeMillis == 0) {
            endTimeMillis = doTimeMillis;
        }
        stockInfo.setEndTime(endTimeMillis);
        // Applies the same balance rules as a new record, now to the currently chosen account.
        if (asset != null) {
            stockInfo.setAssetId(asset.getAssetId());
            if (type == 2) {
                if (totalCostInput == 0) {
                    double totalCost = MoneyFormatUtils.roundTo2Decimals(stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge());
                    stockInfo.setTotalCost(totalCost);
                    AssetRepository.decreaseAssetBalance(Math.abs(totalCost), asset, "购买理财-" + stockAsset.getName());
                } else {
                    stockInfo.setTotalCost(totalCostInput);
                    AssetRepository.decreaseAssetBalance(Math.abs(totalCostInput), asset, "购买理财-" + stockAsset.getName());
                }
            } else {
                if (totalCostInput == 0) {
                    double totalCost = stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge();
                    stockInfo.setTotalCost(totalCost);
                    AssetRepository.increaseAssetBalance(Math.abs(totalCost), asset, "卖出理财-" + stockAsset.getName());
                } else {
                    stockInfo.setTotalCost(totalCostInput);
                    AssetRepository.increaseAssetBalance(Math.abs(totalCostInput), asset, "卖出理财-" + stockAsset.getName());
                }
            }
        } else {
            // 没有选择资产账户时清空关联与总成本
            stockInfo.setAssetId(0);
            stockInfo.setTotalCost(0);
        }
        // 写入最新交易数据，再重新应用生效份额
        StockInfoDb.saveAndSync(stockInfo);
        // The new figures change the position only when the record counts, meaning it is not
        // pending or failed. The current screen type is used for this. The position is saved in
        // every case, because the undo may already have changed it.
        if (isEffectiveInfo(stockInfo)) {
            updateStockAsset(stockInfo.getNum(), stockInfo.getCost(), stockInfo.getServiceCharge(), type);
        }
        StockAssetAction.saveAndNotify(stockAsset);
        finish();
    }

    @OnClick(R.id.currency_cost_layout)
    void currencyCostLayout() {
        // Only meaningful when a converted amount is in use. The dialog starts from the current
        // totalCostInput, uses the account's currency symbol, and lets the user type an exact
        // account-currency amount.
        if (foreignCurrency && asset != null) {
            CurrencyEditDialog.newInstance(totalCostInput, 0, null, CurrencyAction.getSymbol(asset.getCurrency()), true)
                    .setListener(((assetNumber, costNumber) -> {
                        onTotalCostInput(assetNumber, costNumber);
                    }))
                    .show(getSupportFragmentManager(), "currencyEdit");
        }
    }

    @OnClick(R.id.btn_delete)
    void delete() {
        KeyboardUtils.hideSoftInput(this);
        if (stockInfo == null) {
            return;
        }
        CommonDialog commonDialog = CommonDialog.newInstance("删除买卖记录", "是否删除该条买卖记录？", getString(R.string.confirm), getString(R.string.cancel));
        commonDialog.setListener(new CommonDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                deleteStockInfo();
                finish();
            }

            @Override
            public void cancel() {

            }
        });
        commonDialog.show(getSupportFragmentManager(), "tip");
    }

    /**
     * 删除交易记录
     */
    private void deleteStockInfo() {
        StockInfoDb.deleteInfo(stockInfo);
        if (needsRevert(stockInfo)) {
            revertStockInfoBill();
        }
        if (isEffectiveInfo(stockInfo)) {
            // 回退该笔记录对份额和成本的影响
            revertStockAsset(stockInfo.getNum(), stockInfo.getCost(), stockInfo.getServiceCharge(), stockInfo.getType());
        }
        // 删除关联的账单
        deleteBillOf(stockInfo);
        StockAssetAction.saveAndNotify(stockAsset);
    }

    @OnClick(R.id.do_time_layout)
    void doTimeLayout() {
        KeyboardUtils.hideSoftInput(this);
        // The picker opens on the chosen trade date, or on now when none is set.
        ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(doTimeMillis == 0 ? System.currentTimeMillis() : doTimeMillis, false, true);
        choiceDateDialog.setDateSelectListener((day, time) -> {
            onDoTimeChosen(day, time);
        });
        choiceDateDialog.show(getSupportFragmentManager(), "choiceStartDate");
    }

    @OnClick(R.id.end_time_layout)
    void endTimeLayout() {
        KeyboardUtils.hideSoftInput(this);
        // The end-date picker opens on the current end date, or on now when none is set. The
        // chosen date is saved on the record when complete runs.
        ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(endTimeMillis == 0 ? System.currentTimeMillis() : endTimeMillis, false, true);
        choiceDateDialog.setDateSelectListener((day, time) -> {
            onEndTimeChosen(day, time);
        });
        choiceDateDialog.show(getSupportFragmentManager(), "choiceStartDate");
    }

    /**
     * A record counts unless its status is 1 (pending) or 2 (failed); null never counts. Only
     * records that count change the position's quantity and cost.
     */
    private boolean isEffectiveInfo(StockInfo info) {
        return info != null && info.getInfoStatus() != 1 && info.getInfoStatus() != 2;
    }

    private void onAssetChosen(Asset selectedAsset) {
        asset = selectedAsset;
        refreshAssetCurrency();
    }

    /**
     * The cost value from the dialog is ignored. Any later edit to price, quantity or fee in
     * foreign mode recomputes the amount and discards this manual entry.
     */
    private void onTotalCostInput(double assetNumber, double costNumber) {
        totalCostInput = assetNumber;
        buyTotalCost.setText(CurrencyAction.getSymbol(asset.getCurrency()) + MoneyFormatUtils.formatMoney(totalCostInput));
    }

    private void onDoTimeChosen(String date, long time) {
        doTimeMillis = time;
        doTime.setText(TimeUtils.millis2String(time, "yyyy年MM月dd日"));
    }

    private void onEndTimeChosen(String date, long time) {
        endTimeMillis = time;
        endTime.setText(TimeUtils.millis2String(time, "yyyy年MM月dd日"));
    }

    /**
     * Decides whether the chosen account holds the stock's own currency. An account with an empty
     * currency is treated as using the app's default currency. A Hong Kong stock matches HKD and a
     * US stock matches USD. Any other stock matches only when the account's currency is empty and
     * the default is CNY. Every other combination turns foreignCurrency on.
     */
    private void refreshAssetCurrency() {
        assetName.setText(asset.getAssetName());
        if (AssetManager.isHkStock(stockAsset) && ("HKD".equals(asset.getCurrency()) || (TextUtils.isEmpty(asset.getCurrency()) && "HKD".equals(SettingAction.getCurrencyCode())))) {
            foreignCurrency = false;
            totalCostInput = 0;
            refreshBuyTotal();
        } else if (AssetManager.isUsStock(stockAsset) && ("USD".equals(asset.getCurrency()) || (TextUtils.isEmpty(asset.getCurrency()) && "USD".equals(SettingAction.getCurrencyCode())))) {
            foreignCurrency = false;
            totalCostInput = 0;
            refreshBuyTotal();
        } else if (!AssetManager.isHkStock(stockAsset) && !AssetManager.isUsStock(stockAsset) && TextUtils.isEmpty(asset.getCurrency()) && "CNY".equals(SettingAction.getCurrencyCode())) {
            foreignCurrency = false;
            totalCostInput = 0;
            refreshBuyTotal();
        } else {
            foreignCurrency = true;
            refreshBuyTotal();
        }
    }

    /**
     * Recomputes the total from the three fields, counting an empty or non-numeric entry as 0; a
     * buy adds the fee and a sell subtracts it. totalCostInput is cleared first, so it stays
     * non-zero only in foreign mode with an account chosen. Outside foreign mode the total is
     * shown only once an account is chosen.
     */
    private void refreshBuyTotal() {
        String costString = cost.getText().toString();
        String serviceChargeString = serviceCharge.getText().toString();
        String numString = num.getText().toString();
        double numDouble = 0;
        if (!TextUtils.isEmpty(numString) && MoneyFormatUtils.isNumeric(numString)) {
            numDouble = MoneyFormatUtils.parseDoubleSafe(numString);
        }
        double costDouble = 0;
        if (!TextUtils.isEmpty(costString) && MoneyFormatUtils.isNumeric(costString)) {
            costDouble = MoneyFormatUtils.parseDoubleSafe(costString);
        }
        double serviceChargeDouble = 0;
        if (!TextUtils.isEmpty(serviceChargeString) && MoneyFormatUtils.isNumeric(serviceChargeString)) {
            serviceChargeDouble = MoneyFormatUtils.parseDoubleSafe(serviceChargeString);
        }
        double total;
        if (type == 2) {
            total = numDouble * costDouble + serviceChargeDouble;
        } else {
            total = numDouble * costDouble - serviceChargeDouble;
        }
        totalCostInput = 0;
        if (foreignCurrency && asset != null) {
            // 按汇率换算为账户币种金额
            double rate = 1 / currency.getRate();
            if (!TextUtils.isEmpty(asset.getCurrency())) {
                totalCostInput = MoneyFormatUtils.roundTo2Decimals(total * rate / CurrencyAction.convertToCny(asset.getCurrency()));
            } else {
                // 没有币种就是应用设置的默认币种
                totalCostInput = MoneyFormatUtils.roundTo2Decimals(total * rate / CurrencyAction.convertToCny(SettingAction.getCurrencyCode()));
            }
            buyTotalCost.setText(CurrencyAction.getSymbol(asset.getCurrency()) + MoneyFormatUtils.formatMoney(totalCostInput));
        } else {
            if (asset != null) {
                buyTotalCost.setText(MoneyFormatUtils.formatMoney(total));
            }
        }
    }

    /**
     * 为价格输入框弹出键盘
     */
    private void focusCostInput() {
        KeyboardUtils.showSoftInput(this.cost);
    }

    private void recalculateStockAsset() {
        // 按全部记录重新计算份额、成本
        stockAsset.setPrimeNum(0);
        stockAsset.setPrimeCost(0);
        stockAsset.setHistoryIncome(0);
        for (StockInfo info : StockInfoDb.getInfosByStockAssetAsc(stockAsset.getStockAssetId())) {
            // 跳过未生效的记录，避免误影响统计
            if (!isEffectiveInfo(info)) {
                continue;
            }
            if (info.getType() == 2) {
                double primeNum = stockAsset.getPrimeNum();
                double totalNum = primeNum + info.getNum();
                double primeCost = 0;
                if (totalNum > 0) {
                    primeCost = (stockAsset.getPrimeCost() * primeNum + info.getNum() * info.getCost() + info.getServiceCharge()) / totalNum;
                }
                stockAsset.setPrimeNum(totalNum);
                stockAsset.setPrimeCost(primeCost);
            } else {
                double primeNum = stockAsset.getPrimeNum();
                double primeCost = stockAsset.getPrimeCost();
                double newPrimeNum = Math.max(0, MoneyFormatUtils.roundTo5Decimals(primeNum - info.getNum()));
                double newPrimeCost = 0;
                if (newPrimeNum > 0) {
                    // 卖出理财，新成本 = (原成本*原份额 - 卖出价格*卖出份额 + 手续费)/剩余份额
                    newPrimeCost = (primeCost * primeNum - info.getNum() * info.getCost() + info.getServiceCharge()) / newPrimeNum;
                } else {
                    // 卖完了就不计算新的成本了,在原基础上获取历史收益
                    stockAsset.setHistoryIncome(stockAsset.getHistoryIncome() + (info.getCost() - primeCost) * info.getNum() - info.getServiceCharge());
                }
                stockAsset.setPrimeNum(newPrimeNum);
                stockAsset.setPrimeCost(newPrimeCost);
            }
        }
    }

    /**
     * Undoes this record's effect on the account balance, using the account still stored on the
     * record. If that account no longer exists, nothing happens. A buy gives the money back and a
     * sell takes it away. The amount is the stored total, or the amount recomputed from quantity,
     * price and fee when none is stored.
     */
    private void revertStockInfoBill() {
        Asset currentAsset = AssetRepository.findAssetById(stockInfo.getAssetId());
        if (currentAsset == null) {
            return;
        }
        // 按记录中的成交信息还原一笔等额记账，回退资产余额
        stockInfo.setAssetId(currentAsset.getAssetId());
        double bill = 0;
        if (stockInfo.getTotalCost() != 0) {
            bill = stockInfo.getTotalCost();
        } else {
            if (stockInfo.getType() == 2) {
                bill = stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge();
            } else {
                bill = stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge();
            }
        }
        if (stockInfo.getType() == 2) {
            AssetRepository.increaseAssetBalance(Math.abs(bill), currentAsset, "删除理财买入记录-" + stockAsset.getName());
        } else {
            AssetRepository.decreaseAssetBalance(Math.abs(bill), currentAsset, "删除理财卖出记录-" + stockAsset.getName());
        }
    }

    /**
     * Inverse of updateStockAsset, turning quantity and average cost back into their values before
     * the record. This is only exact when the position has not changed since the record was
     * applied. For example, 150 at 10.7, after undoing a buy of 50 at 12 with a fee of 5, becomes
     * (1605 − 605) / 100 = 10 over 100 units.
     */
    private void revertStockAsset(double num, double cost, double serviceCharge, int type) {
        // 回退时使用“逆向公式”恢复原始份额/成本
        if (type == 2) {
            double oldPrimeNum = MoneyFormatUtils.roundTo4Decimals(stockAsset.getPrimeNum() - num);
            double oldPrimeCost = 0;
            if (oldPrimeNum > 0) {
                oldPrimeCost = (stockAsset.getPrimeCost() * stockAsset.getPrimeNum() - num * cost - serviceCharge) / oldPrimeNum;
            }
            stockAsset.setPrimeNum(Math.max(0, oldPrimeNum));
            stockAsset.setPrimeCost(oldPrimeCost);
        } else {
            // Undoing a sell adds the units back and restores the cost. For example, 60 at 8.75,
            // after undoing a sell of 40 at 12 with a fee of 5, becomes (525 + 480 − 5) / 100 = 10
            // over 100 units. A sell that closed the position keeps the cost it was closed at, and
            // its result is taken back out of history income.
            double primeNum = stockAsset.getPrimeNum() + num;
            double primeCost = 0;
            if (stockAsset.getPrimeNum() == 0) {
                primeCost = stockAsset.getPrimeCost();
                stockAsset.setHistoryIncome(stockAsset.getHistoryIncome() - ((cost - primeCost) * num - serviceCharge));
            } else if (primeNum > 0) {
                primeCost = (stockAsset.getPrimeCost() * stockAsset.getPrimeNum() + num * cost - serviceCharge) / primeNum;
            }
            stockAsset.setPrimeNum(primeNum);
            stockAsset.setPrimeCost(primeCost);
        }
    }

    /**
     * 判断该条交易记录是否需要回退账单（仅在生效或买入记录时）
     */
    private boolean needsRevert(StockInfo info) {
        // A buy's balance is undone even when it is pending or failed, while a sell's balance is
        // undone only when the sell counts. This matches the creation code, which always charges
        // the account for a buy.
        if (info == null) {
            return false;
        }
        // 买入记录始终需要回退
        if (info.getType() == 2) {
            return true;
        }
        // 卖出记录只有在已生效时才需要回退
        return isEffectiveInfo(info);
    }

    /**
     * Applies one trade to the position using the same average-cost formulas as saveNewStockInfo.
     * For a sell, the remaining quantity is rounded to 4 decimals and clamped at 0. When nothing
     * remains, the result of closing is added to history income and the cost is kept.
     */
    private void updateStockAsset(double num, double cost, double serviceCharge, int type) {
        // 应用新的成交：加仓/减仓并刷新成本
        if (type == 2) {
            double primeNum = stockAsset.getPrimeNum();
            double primeCost = stockAsset.getPrimeCost();
            double newPrimeNum = primeNum + num;
            double newPrimeCost = 0;
            if (newPrimeNum > 0) {
                newPrimeCost = (primeCost * primeNum + num * cost + serviceCharge) / newPrimeNum;
            }
            stockAsset.setPrimeNum(newPrimeNum);
            stockAsset.setPrimeCost(newPrimeCost);
        } else {
            double primeNum = stockAsset.getPrimeNum();
            double primeCost = stockAsset.getPrimeCost();
            double newPrimeNum = Math.max(0, MoneyFormatUtils.roundTo4Decimals(primeNum - num));
            double newPrimeCost = primeCost;
            if (newPrimeNum > 0) {
                newPrimeCost = (primeCost * primeNum - num * cost + serviceCharge) / newPrimeNum;
            } else {
                stockAsset.setHistoryIncome(stockAsset.getHistoryIncome() + (cost - primeCost) * num - serviceCharge);
            }
            stockAsset.setPrimeNum(newPrimeNum);
            stockAsset.setPrimeCost(newPrimeCost);
        }
    }

    /**
     * 删除指定交易记录关联的账单
     */
    private void deleteBillOf(StockInfo info) {
        // A bill id of 0 means no bill is linked. A linked bill is deleted only when
        // BillDao.findVisibleBill still finds it.
        if (info == null || info.getBillId() == 0) {
            return;
        }
        Bill bill = BillDao.findVisibleBill(info.getBillId());
        if (bill != null) {
            BillDao.deleteBill2(bill);
        }
    }
}
