/*
 * Adds a gold holding from the investment add menu. Gold is kept as a futures holding (type 24)
 * whose code tells the market: AU0 (Shanghai, grams) or XAU / GC (London spot, COMEX; troy
 * ounces), the codes GoldAssetActivity and the gold card look for. The form: market, name,
 * quantity, cost price, remark and the into-total switch; the latest gold price is shown as a hint.
 */
package com.welrovel.bill.activity.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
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
import com.welrovel.bill.database.action.GoldPriceAction;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class AddGoldActivity extends BaseNotFullActivity {

    @BindView(R.id.gold_type)
    TextView goldType;
    @BindView(R.id.type_name)
    EditText typeName;
    @BindView(R.id.prime_num)
    EditText primeNum;
    @BindView(R.id.prime_num_title)
    TextView primeNumTitle;
    @BindView(R.id.prime_cost)
    EditText primeCost;
    @BindView(R.id.gold_price)
    TextView goldPrice;
    @BindView(R.id.remark)
    EditText typeRemark;
    @BindView(R.id.switch_add_total)
    SwitchButton switchAddTotal;

    private static final String[] NAMES = {"上海黄金", "伦敦金", "COMEX黄金"};
    private static final String[] CODES = {"AU0", "XAU", "GC"};
    private int typeIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_gold;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        applyThumbColor(switchAddTotal);
        switchAddTotal.setChecked(true);
        showType();
        double price = GoldPriceAction.getLastPrice();
        goldPrice.setText(price > 0 ? "最新金价：" + MoneyFormatUtils.formatMoney(price) : "");
    }

    private void showType() {
        goldType.setText(NAMES[typeIndex]);
        typeName.setText(NAMES[typeIndex]);
        typeName.setSelection(typeName.getText().length());
        primeNumTitle.setText(typeIndex == 0 ? "持有克数" : "持有盎司");
    }

    @OnClick(R.id.gold_type_layout)
    void goldTypeLayout() {
        KeyboardUtils.hideSoftInput(this);
        CommonListDialog.newInstance(new ArrayList<>(Arrays.asList(NAMES))).setListener(position -> {
            typeIndex = position;
            showType();
        }).show(getSupportFragmentManager(), "goldType");
    }

    @OnClick(R.id.btn_back)
    void back() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    @OnClick(R.id.btn_complete)
    void complete() {
        KeyboardUtils.hideSoftInput(this);
        String name = typeName.getText().toString().trim();
        String num = primeNum.getText().toString();
        String cost = primeCost.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入名称");
            return;
        }
        if (TextUtils.isEmpty(num) || !MoneyFormatUtils.isNumeric(num) || MoneyFormatUtils.parseDoubleSafe(num) <= 0) {
            ToastUtils.showShort("请输入有效的持有数量");
            return;
        }
        if (!TextUtils.isEmpty(cost) && !MoneyFormatUtils.isNumeric(cost)) {
            ToastUtils.showShort("请输入有效的成本价");
            return;
        }
        StockAsset asset = new StockAsset();
        asset.setName(name);
        asset.setCode(CODES[typeIndex]);
        asset.setAssetType(24);
        asset.setPrimeNum(MoneyFormatUtils.parseDoubleSafe(num));
        asset.setPrimeCost(TextUtils.isEmpty(cost) ? 0 : MoneyFormatUtils.parseDoubleSafe(cost));
        asset.setRemark(typeRemark.getText().toString());
        asset.setIntoTotalAsset(switchAddTotal.isChecked());
        asset.setUpDownToTotal(true);
        asset.setGroupName("期货");
        asset.setShowBook(new ArrayList<>());
        StockAssetAction.addAsset(asset);
        finish();
    }
}
