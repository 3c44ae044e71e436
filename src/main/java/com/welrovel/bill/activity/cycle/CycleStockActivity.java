/*
 * Creates or edits ("cycleId") a fund auto-invest plan (cycle type 2): the holding bought, the
 * paying account, amount, fee rate in percent, remark, date rule, end rule, first day and time of
 * day. CycleBillManager.addStockPurchase makes each purchase (never on weekends or holidays).
 */
package com.welrovel.bill.activity.cycle;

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

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.CycleService;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Cycle;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.dialog.bottomDialog.StockAssetChoiceDialog;
import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.manager.CycleBillManager;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.greenrobot.eventbus.EventBus;

public class CycleStockActivity extends BaseNotFullActivity {

    @BindView(R.id.asset_icon)
    ImageView assetIcon;
    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.stock_name)
    TextView stockName;
    @BindView(R.id.num)
    EditText numView;
    @BindView(R.id.interest)
    EditText interestView;
    @BindView(R.id.remark)
    EditText remarkView;
    @BindView(R.id.cycle_data_text)
    TextView cycleDataText;
    @BindView(R.id.cycle_end_text)
    TextView cycleEndText;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.cycle_start_time)
    TextView cycleStartTime;
    @BindView(R.id.cycle_start_time_layout)
    RelativeLayout cycleStartTimeLayout;
    @BindView(R.id.cycle_add_time)
    TextView cycleAddTime;

    private Cycle cycle;
    private boolean editing;
    private Asset fromAsset;
    private StockAsset stockAsset;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cycle_stock;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long cycleId = getIntent().getLongExtra("cycleId", -1);
        if (cycleId != -1) {
            cycle = CycleService.findByCycleId(cycleId);
            if (cycle == null) {
                ToastUtils.showShort("周期记账数据丢失");
                finish();
                return;
            }
            editing = true;
        } else {
            cycle = new Cycle();
            CycleEditHelper.initNewCycle(cycle, 2);
        }
        ButterKnife.bind(this);
        btnDelete.setVisibility(editing ? View.VISIBLE : View.GONE);
        if (editing) {
            fromAsset = AssetRepository.findAssetById(cycle.getFromAssetId());
            stockAsset = StockAssetAction.findByStockAssetId(cycle.getToAssetId());
            numView.setText(MoneyFormatUtils.formatDecimal2(cycle.getCost()));
            if (cycle.getServiceCharge() != 0) {
                interestView.setText(MoneyFormatUtils.formatDecimal4(cycle.getServiceCharge()));
            }
            remarkView.setText(cycle.getRemark());
        }
        showChoices();
        cycleDataText.setText(cycle.getMsg());
        cycleEndText.setText(CycleEditHelper.endText(cycle));
        CycleEditHelper.showStartDay(cycle, cycleStartTime, cycleAddTime);
    }

    private void showChoices() {
        stockName.setText(stockAsset == null ? "选择基金" : stockAsset.getName());
        assetName.setText(fromAsset == null ? "不选择账户" : fromAsset.getAssetName());
        if (fromAsset != null) {
            ImageUtils.setIconImageForVip(this, assetIcon, fromAsset.getCurrentIcon());
        }
    }

    void btnDelete() {
        KeyboardUtils.hideSoftInput(this);
        CommonDialog.newInstance("删除定投", "删除后将不再自动买入，已生成的记录会保留", getString(R.string.delete), getString(R.string.cancel))
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        CycleService.deleteCycle2(cycle);
                        EventBus.getDefault().post(new BillChangedEvent3());
                        finish();
                    }

                    @Override
                    public void cancel() {
                    }
                }).show(getSupportFragmentManager(), "delete");
    }

    void cycleStartTimeLayout() {
        KeyboardUtils.hideSoftInput(this);
        CycleEditHelper.chooseStartDay(this, cycle, cycleStartTime, cycleAddTime);
    }

    void cycleAddTimeLayout() {
        KeyboardUtils.hideSoftInput(this);
        CycleEditHelper.chooseAddTime(this, cycle, cycleStartTime, cycleAddTime);
    }

    void stockLayout() {
        KeyboardUtils.hideSoftInput(this);
        new StockAssetChoiceDialog().showStockChoice(this, selected -> {
            stockAsset = selected;
            showChoices();
        });
    }

    void assetLayout() {
        KeyboardUtils.hideSoftInput(this);
        new AssetSelectDialog().showWithEmptyAssetOption(this, asset -> {
            fromAsset = asset == null || asset.getAssetId() == -1L ? null : asset;
            showChoices();
        });
    }

    void cycleDataLayout() {
        KeyboardUtils.hideSoftInput(this);
        CycleEditHelper.chooseCycleDate(this, cycle, cycleDataText);
    }

    void cycleEndLayout() {
        KeyboardUtils.hideSoftInput(this);
        CycleEditHelper.chooseEnd(this, cycle, cycleEndText);
    }

    void btnBack() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    void btnComplete() {
        KeyboardUtils.hideSoftInput(this);
        String num = numView.getText().toString();
        String rate = interestView.getText().toString();
        if (stockAsset == null) {
            ToastUtils.showShort("请选择定投的基金");
            return;
        }
        if (TextUtils.isEmpty(num) || !MoneyFormatUtils.isNumeric(num) || MoneyFormatUtils.parseDoubleSafe(num) <= 0) {
            ToastUtils.showShort("请输入有效的定投金额");
            return;
        }
        if (!TextUtils.isEmpty(rate) && !MoneyFormatUtils.isNumeric(rate)) {
            ToastUtils.showShort("请输入有效的费率");
            return;
        }
        cycle.setToAssetId(stockAsset.getStockAssetId());
        cycle.setFromAssetId(fromAsset == null ? 0 : fromAsset.getAssetId());
        cycle.setCost(MoneyFormatUtils.parseDoubleSafe(num));
        cycle.setServiceCharge(TextUtils.isEmpty(rate) ? 0 : MoneyFormatUtils.parseDoubleSafe(rate));
        cycle.setRemark(remarkView.getText().toString());
        if (editing) {
            CycleService.updateCycle(cycle);
        } else {
            CycleService.saveCycle(cycle);
        }
        CycleBillManager.getInstance().runCycleAsync(cycle);
        EventBus.getDefault().post(new BillChangedEvent3());
        finish();
    }
}
