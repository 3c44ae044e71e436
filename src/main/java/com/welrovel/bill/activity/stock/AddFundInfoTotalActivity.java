/*
 * Records a fund buy or sell entered as a final total amount, and derives the net value, share
 * count and fee amount from it. onCreate loads the held fund by the id passed in the intent, and
 * type picks the mode: 1 sells, 2 buys. Edits to the total and fee fields, and each chosen
 * confirmation date, all lead into recalculateAmounts, which writes the shared fields netValue,
 * shareNum, serviceChargeAmount and totalAmount. complete checks those fields and may ask the user
 * to confirm. saveRecord then adjusts the paying or receiving account, updates the holding's share
 * count and cost, and stores the record, which is saved as pending when no net value is known.
 */
package com.welrovel.bill.activity.stock;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.FundInfo;
import com.welrovel.bill.manager.AssetSyncManager;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.manager.StockCostFetcher;
import com.welrovel.bill.manager.LegalHolidayManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.AppExecutors;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 基金 按最终总额记录买入/卖出界面
 */
public class AddFundInfoTotalActivity extends BaseNotFullActivity implements TextWatcher {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.do_time_title)
    TextView doTimeTitle;
    @BindView(R.id.asset_title)
    TextView assetTitle;
    @BindView(R.id.cost)
    TextView cost;
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.service_charge)
    EditText serviceCharge;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.do_time)
    TextView doTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.service_charge_num)
    TextView serviceChargeNum;
    @BindView(R.id.total_cost)
    EditText totalCost;
    @BindView(R.id.num_title)
    TextView numTitle;
    @BindView(R.id.add_bill_layout)
    RelativeLayout addBillLayout;
    @BindView(R.id.add_bill_tip)
    TextView addBillTip;
    @BindView(R.id.switch_add_bill)
    SwitchButton switchAddBill;

    /**
     * Held fund loaded in onCreate; saveRecord changes its share count, cost and history income in
     * place before writing it back.
     */
    private StockAsset stockAsset;

    private StockInfo stockInfo;

    /**
     * Account paid from or credited; while null, the record is saved without touching any balance.
     */
    private Asset asset;

    /**
     * Trade date, set to the current time in initViews.
     */
    private long doTimeMillis;
    /**
     * Confirmation date; stays 0 until the user picks one, and the net value lookup is keyed off
     * it.
     */
    private long endTimeMillis;
    /**
     * 1 for selling, 2 for buying, read from the intent with 2 as the default.
     */
    private int type;
    /** 净值，即 costPrice */
    private double netValue = 0.000D;
    /** 份额 */
    private double shareNum = 0;
    /** 费率金额 */
    private double serviceChargeAmount = 0.00;
    /** 当前最终总额 */
    private double totalAmount = 0.00D;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_fund_info_total;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null here; a missing id falls back to -1, which leaves
        // stockAsset null and closes the screen.
        long stockAssetId = getIntent().getExtras().getLong("stockAssetId", -1);
        type = getIntent().getExtras().getInt("type", 2);
        if (stockAssetId != -1) {
            stockAsset = StockAssetAction.findByStockAssetId(stockAssetId);
        }
        if (stockAsset == null) {
            ToastUtils.showShort("无效的账户");
            finish();
            return;
        }
        // Binding happens after the early return, so a screen that is finishing never touches
        // views.
        ButterKnife.bind(this);
        initViews();
        // Holiday data is requested up front because fetchNetValue asks LegalHolidayManager
        // whether the query day is a holiday.
        LegalHolidayManager.getInstance().loadHolidayInfo();
        AssetSyncManager.syncAssetsIfLoggedIn();
    }

    private void initViews() {
        if (stockInfo != null) {
            title.setText("编辑记录");
        }
        switch (type) {
            case 1:
                title.setText("卖出基金");
                totalCost.setHint("请输入卖出总额");
                doTimeTitle.setText("卖出日期");
                assetTitle.setText("到账账户");
                numTitle.setText("卖出份额");
                break;
            case 2:
                title.setText("买入基金");
                totalCost.setHint("请输入买入总额");
                doTimeTitle.setText("买入日期");
                assetTitle.setText("付款账户");
                numTitle.setText("买入份额");
                break;
        }
        // Only selling shows the add-bill switch, but saveRecord reads the switch in both modes.
        if (type == 1) {
            addBillLayout.setVisibility(View.VISIBLE);
            addBillTip.setVisibility(View.VISIBLE);
            applyThumbColor(switchAddBill);
        }
        // Both inputs share this watcher, so editing either field reruns the whole calculation.
        totalCost.addTextChangedListener(this);
        serviceCharge.addTextChangedListener(this);
        doTimeMillis = System.currentTimeMillis();
        doTime.setText(TimeUtils.millis2String(doTimeMillis, "yyyy年MM月dd日"));
        // The keyboard request is delayed 200 ms, and showKeyboard puts the cursor at the end of
        // the total field.
        AppExecutors.postToMainDelayed(() -> showKeyboard(), 200);
        if (stockInfo == null) {
            // 获取上一次选择的资产账户
            StockInfo stockInfo = StockInfoDb.getLatestInfoByAsset(stockAsset.getStockAssetId());
            // The local stockInfo and stockAsset shadow the fields; the latter is an Asset, and
            // only an account with no currency set becomes the preselected account.
            if (stockInfo != null) {
                Asset stockAsset = AssetRepository.findAssetById(stockInfo.getAssetId());
                if (stockAsset != null && TextUtils.isEmpty(stockAsset.getCurrency())) {
                    this.asset = stockAsset;
                    assetName.setText(asset.getAssetName());
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke; recalculateAmounts reads both fields' text directly rather than
        // using s.
        recalculateAmounts();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @OnClick(R.id.btn_back)
    void back() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    @OnClick(R.id.choice_asset_layout)
    void choiceAssetLayout() {
        KeyboardUtils.hideSoftInput(this);
        new AssetSelectDialog().showWithNoAccountAssets(this, this::onAssetSelected);
    }

    private void onAssetSelected(Asset selectAsset) {
        // Only accounts without a currency are accepted, and only when the base currency is CNY;
        // otherwise the previous choice is kept and a toast is shown.
        if (TextUtils.isEmpty(selectAsset.getCurrency()) && "CNY".equals(SettingAction.getCurrencyCode())) {
            this.asset = selectAsset;
            assetName.setText(asset.getAssetName());
        } else {
            ToastUtils.showShort("多币种账户请使用「份额x净值」买入卖出");
        }
    }

    @OnClick(R.id.do_time_layout)
    void doTimeLayout() {
        KeyboardUtils.hideSoftInput(this);
        // Opens on the current trade date, or on today if it is 0.
        ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(doTimeMillis == 0 ? System.currentTimeMillis() : doTimeMillis, false, true);
        choiceDateDialog.setDateSelectListener(this::onDoTimeSelected);
        choiceDateDialog.show(getSupportFragmentManager(), "choiceStartDate");
    }

    private void onDoTimeSelected(String date, long time) {
        doTimeMillis = time;
        doTime.setText(TimeUtils.millis2String(time, "yyyy年MM月dd日"));
    }

    @OnClick(R.id.end_time_layout)
    void endTimeLayout() {
        KeyboardUtils.hideSoftInput(this);
        // endTimeMillis is 0 until the first choice, so the dialog opens on today.
        ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(endTimeMillis == 0 ? System.currentTimeMillis() : endTimeMillis, false, true);
        choiceDateDialog.setDateSelectListener(this::onEndTimeSelected);
        choiceDateDialog.show(getSupportFragmentManager(), "choiceStartDate");
    }

    private void onEndTimeSelected(String date, long time) {
        endTimeMillis = time;
        endTime.setText(TimeUtils.millis2String(time, "yyyy年MM月dd日"));
        // Each new confirmation date triggers a fresh net value lookup.
        fetchNetValue();
    }

    private void fetchNetValue() {
        // The old net value is cleared first, so a failed or empty lookup leaves netValue at 0 and
        // the record takes the pending path on save.
        netValue = 0.00D;
        cost.setText("0.00");
        // The net value queried is that of the day before the confirmation date, pulled back to
        // Friday over a weekend: a Monday end date gives Sunday, which moves back two more days to
        // Friday.
        long nowTime = DateUtils.shiftDays(endTimeMillis, -1);
        if (DateUtils.getDayOfWeek(nowTime) == Calendar.SATURDAY) {
            // 当前是周六，查询这周周五的净值
            nowTime = DateUtils.shiftDays(nowTime, -1);
        } else if (DateUtils.getDayOfWeek(nowTime) == Calendar.SUNDAY) {
            // 查询这周周五的净值
            nowTime = DateUtils.shiftDays(nowTime, -2);
        }
        String queryDate;
        // A holiday on the resulting day moves it to the previous working day.
        if (LegalHolidayManager.getInstance().isHoliday(nowTime)) {
            long workingDay = LegalHolidayManager.getInstance().previousWorkingDay(nowTime);
            queryDate = TimeUtils.millis2String(workingDay, "yyyy-MM-dd");
        } else {
            queryDate = TimeUtils.millis2String(nowTime, "yyyy-MM-dd");
        }
        // The fund code sent is the current code with any "f_" removed, and the same date is used
        // as both start and end of the range.
        HttpManager.getInstance().fundQuery(stockAsset.getCurrentCode().replace("f_", ""),
                queryDate, queryDate, new Callback<FundInfo>() {
                    @Override
                    public void onResponse(Call<FundInfo> call, Response<FundInfo> response) {
                        if (response.body() != null
                                && response.body().getResult() != null
                                && response.body().getResult().getData() != null) {
                            List<FundInfo.ResultBean.DataBeanX.DataBean> data = response.body().getResult().getData().getData();
                            // An empty result falls back to StockCostFetcher, keyed by getCode();
                            // its callback updates the same fields and recalculates.
                            if (data == null || data.isEmpty()) {
                                // 接口无数据时改用其他方式获取净值
                                StockCostFetcher.getInstance().queryLastCost(stockAsset.getCode(), queryDate, new StockCostFetcher.CostCallback() {
                                    @Override
                                    public void onCost(double cost) {
                                        netValue = cost;
                                        AddFundInfoTotalActivity.this.cost.setText(MoneyFormatUtils.formatDecimal4(netValue));
                                        recalculateAmounts();
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                                return;
                            }
                            // Only the first entry is used, and only if its fbrq contains the
                            // queried date and jjjz is numeric; otherwise netValue stays 0.
                            FundInfo.ResultBean.DataBeanX.DataBean dataBean = data.get(0);
                            // 确定是对应请求的日期数据
                            if (dataBean.getFbrq().contains(queryDate)) {
                                // 确认数值合法
                                if (MoneyFormatUtils.isNumeric(dataBean.getJjjz())) {
                                    netValue = MoneyFormatUtils.parseDoubleSafe(dataBean.getJjjz());
                                    cost.setText(MoneyFormatUtils.formatDecimal4(netValue));
                                    recalculateAmounts();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FundInfo> call, Throwable t) {

                    }
                });
    }

    private void recalculateAmounts() {
        String totalAmountStr = totalCost.getText().toString();
        String scStr = serviceCharge.getText().toString();
        // A blank total resets totalAmount to 0 and returns without touching any other field.
        if (TextUtils.isEmpty(totalAmountStr)) {
            totalAmount = 0;
            return;
        }
        // The total and the raw fee rate are parsed before the net value check, so with no net
        // value these two fields still hold the latest input, and serviceChargeAmount holds the
        // rate in percent.
        totalAmount = MoneyFormatUtils.parseDoubleSafe(totalAmountStr);
        if (!TextUtils.isEmpty(scStr) && MoneyFormatUtils.isNumeric(scStr)) {
            serviceChargeAmount = MoneyFormatUtils.parseDoubleSafe(scStr);
        } else {
            serviceChargeAmount = 0;
        }
        // Shares and the fee amount need both a numeric total and a known net value.
        if (!MoneyFormatUtils.isNumeric(totalAmountStr) || netValue == 0.00D) {
            return;
        }
        double tempNum;
        // Buying treats the entered total as fee-inclusive. Example: total 1010, rate 1, net value
        // 2 gives costAmount 1010*100/101 = 1000, shares 500.00 and fee 10.
        if (type == 2) {
            // 买入 反算
            // 去除费率后的总金额 x / (1 + p%) = A，p是费率，A是去除费率后的总金额，x是付款总金额
            double costAmount = totalAmount * 100 / (serviceChargeAmount + 100);
            // 份额 = A / 净值
            tempNum = costAmount / netValue;
            // Shares are rounded to two decimals before display and storage.
            tempNum = MoneyFormatUtils.roundTo2Decimals(tempNum);
            shareNum = tempNum;
            this.num.setText(MoneyFormatUtils.formatMoney(shareNum));
            // 费率金额 = 付款金额 - A
            serviceChargeAmount = totalAmount - costAmount;
            serviceChargeNum.setText(MoneyFormatUtils.formatMoneyCompact(serviceChargeAmount));
        } else {
            // Selling takes the fee as a percentage of the entered total and divides the total by
            // the net value: total 1000, rate 0.5, net value 2 gives fee 5 and 500.00 shares.
            serviceChargeAmount = serviceChargeAmount * totalAmount / 100;
            // 份额 = 总额 / 净值
            tempNum = totalAmount / netValue;
            tempNum = MoneyFormatUtils.roundTo2Decimals(tempNum);
            shareNum = tempNum;
            this.num.setText(MoneyFormatUtils.formatMoney(shareNum));
            serviceChargeNum.setText(MoneyFormatUtils.formatMoneyCompact(serviceChargeAmount));
        }
    }

    private void showKeyboard() {
        totalCost.setSelection(totalCost.length());
        KeyboardUtils.showSoftInput(totalCost);
    }

    @OnClick(R.id.btn_complete)
    void complete() {
        // The remark is read now and carried through both confirmation dialogs.
        String remarkStr = remark.getText().toString();
        if (doTimeMillis == 0) {
            if (type == 2) {
                ToastUtils.showShort("请选择买入日期");
            } else {
                ToastUtils.showShort("请选择卖出日期");
            }
            return;
        }
        // totalAmount is only set once a non-empty total has been typed, so an untouched field
        // fails here.
        if (totalAmount == 0) {
            ToastUtils.showShort("买入卖出总额无效");
            return;
        }
        // Saving with no account needs confirmation; either way checkNetValueAndSave runs next,
        // and cancelling saves nothing.
        if (asset == null) {
            CommonDialog commonDialog = CommonDialog.newInstance("提示",
                    "您尚未选择账户，确认添加当前记录吗？",
                    getString(R.string.confirm),
                    getString(R.string.cancel));
            commonDialog.setListener(new CommonDialog.DialogActionListener() {
                @Override
                public void onConfirm() {
                    checkNetValueAndSave(remarkStr);
                }

                @Override
                public void cancel() {

                }
            }).show(getSupportFragmentManager(), "tip");
        } else {
            checkNetValueAndSave(remarkStr);
        }
    }

    /**
     * 当净值为0时添加处于待确认状态的记录
     * @param remarkStr 备注
     */
    private void checkNetValueAndSave(String remarkStr) {
        // Without a net value the user must accept a pending record; cancelling saves nothing.
        if (netValue == 0) {
            CommonDialog commonDialog = CommonDialog.newInstance("提示",
                    "获取净值失败，当前记录将被标记为“待确认”状态，未来获取净值成功后将自动转化为买入/卖出",
                    getString(R.string.confirm),
                    getString(R.string.cancel));
            commonDialog.setListener(new CommonDialog.DialogActionListener() {
                @Override
                public void onConfirm() {
                    saveRecord(remarkStr);
                }

                @Override
                public void cancel() {

                }
            }).show(getSupportFragmentManager(), "tip");
        } else {
            saveRecord(remarkStr);
        }
    }

    private void saveRecord(String remarkStr) {
        // With a known net value, the amount stored and credited for a sale is net of the fee:
        // 1000 with fee 5 becomes 995.
        if (type == 1 && netValue != 0) {
            // 卖出时从到账总额中扣除手续费
            totalAmount -= serviceChargeAmount;
        }
        stockInfo = new StockInfo();
        stockInfo.setStockAssetId(stockAsset.getStockAssetId());
        stockInfo.setTotalCost(totalAmount);
        stockInfo.setNum(shareNum);
        stockInfo.setCost(netValue);
        if (serviceChargeAmount != 0) {
            stockInfo.setServiceCharge(serviceChargeAmount);
        }
        stockInfo.setRemark(remarkStr);
        stockInfo.setDoTime(doTimeMillis);
        stockInfo.setEndTime(endTimeMillis);
        if (asset != null) {
            stockInfo.setAssetId(asset.getAssetId());
            // 修改对应账户的资产
            if (type == 2) {
                // 买入基金
                AssetRepository.decreaseAssetBalance(Math.abs(totalAmount), asset, "购买理财-" + stockAsset.getName());
            } else if (netValue != 0) {
                // 卖出基金
                AssetRepository.increaseAssetBalance(Math.abs(totalAmount), asset, "卖出理财-" + stockAsset.getName());
            }
        }
        stockInfo.setType(type);
        // 添加保存对应账单 及 修改相对应信息
        if (netValue == 0) {
            // Status 1 marks a pending record and 0 a confirmed one; only confirmed records change
            // the holding or add a bill.
            stockInfo.setInfoStatus(1);
            stockInfo.setAutoIncome(switchAddBill.isChecked());
            // 待确认状态，记录输入的费率
            String scStr = serviceCharge.getText().toString();
            // The field is re-read so the stored value is the rate as typed, not an amount.
            if (!TextUtils.isEmpty(scStr) && MoneyFormatUtils.isNumeric(scStr)) {
                serviceChargeAmount = MoneyFormatUtils.parseDoubleSafe(scStr);
            } else {
                serviceChargeAmount = 0;
            }
            stockInfo.setServiceCharge(serviceChargeAmount);
        } else {
            stockInfo.setInfoStatus(0);
            // 买入或卖出记录
            if (switchAddBill.isChecked()) {
                // 添加账单记录
                long billId = AssetManager.createSellBill(stockAsset, stockInfo, Math.abs(totalAmount), endTimeMillis, true);
                stockInfo.setBillId(billId);
            }
            // 按份额更新持仓成本
            if (type == 2) {
                // 买入基金
                // 持仓成本按份额加权平均
                double primeCost = (stockAsset.getPrimeCost() * stockAsset.getPrimeNum() + (stockInfo.getNum() * stockInfo.getCost()) + stockInfo.getServiceCharge())
                        / (stockAsset.getPrimeNum() + stockInfo.getNum());
                // Example: 100 shares held at 1.5, buying 500 at 2.0 with fee 10, gives (150 +
                // 1000 + 10) / 600 ≈ 1.9333. The cost is computed before the share count rises
                // because the formula uses the old count.
                stockAsset.setPrimeNum(stockAsset.getPrimeNum() + stockInfo.getNum());
                stockAsset.setPrimeCost(primeCost);
            } else {
                // 卖出基金
                // 按剩余份额重新计算持仓成本
                double surplusNum = MoneyFormatUtils.roundTo5Decimals((stockAsset.getPrimeNum() - stockInfo.getNum()));
                double primeCost;
                // Remaining shares are rounded to five decimals, which lets a full sale reach
                // exactly 0; above zero, the leftover cost plus the fee is spread over what
                // remains.
                if (surplusNum > 0) {
                    primeCost = (stockAsset.getPrimeCost() * stockAsset.getPrimeNum() - (stockInfo.getNum() * stockInfo.getCost()) + stockInfo.getServiceCharge())
                            / surplusNum;
                } else {
                    // 全部清空
                    // The cost is kept, so undoing the sale can restore it.
                    primeCost = stockAsset.getPrimeCost();
                }
                stockAsset.setPrimeNum(surplusNum);
                // Only an exact zero counts as cleared. History income uses the prime cost from
                // before the sale, which is why setPrimeCost comes afterwards. Example: cost
                // 1.9333, selling 600 at 2.2 with fee 6, adds (2.2 - 1.9333) * 600 - 6 ≈ 154.
                if (stockAsset.getPrimeNum() == 0) {
                    // 清空基金 记录此次收益
                    double historyIncome = stockAsset.getHistoryIncome();
                    historyIncome += (stockInfo.getCost() - stockAsset.getPrimeCost()) * stockInfo.getNum() - stockInfo.getServiceCharge();
                    stockAsset.setHistoryIncome(historyIncome);
                }
                stockAsset.setPrimeCost(primeCost);
            }

            // The holding is written back only for confirmed records.
            StockAssetAction.updateAndSync(stockAsset);
        }
        // 保存记录
        StockInfoDb.addNewInfo(stockInfo);
        finish();
    }
}
