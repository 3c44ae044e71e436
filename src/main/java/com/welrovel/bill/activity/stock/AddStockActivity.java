/*
 * Creates or edits a fund, stock or futures holding. A new one comes with an AssetTypeInfo extra
 * (20 fund, 21 A-share, 22 HK, 23 US, 24 futures) and may carry "stockName"/"stockCode" (gold
 * futures from the gold card); an edit comes with "stockAssetId". The form: name, code, cost price
 * and quantity held, an offset added to the income, remark, the into-total and
 * gains-into-total switches, group and books.
 */
package com.welrovel.bill.activity.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.dialog.AccountBookListChoiceDialog;
import com.welrovel.bill.dialog.bottomDialog.GroupDialog;
import com.welrovel.bill.entity.AssetTypeInfo;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class AddStockActivity extends BaseNotFullActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.type_title)
    TextView typeTitle;
    @BindView(R.id.type_code_title)
    TextView typeCodeTitle;
    @BindView(R.id.type_name)
    EditText typeName;
    @BindView(R.id.type_code)
    EditText typeCode;
    @BindView(R.id.prime_cost)
    EditText primeCost;
    @BindView(R.id.prime_num)
    EditText primeNum;
    @BindView(R.id.remark)
    EditText typeRemark;
    @BindView(R.id.offset)
    EditText offset;
    @BindView(R.id.switch_add_total)
    SwitchButton switchAddTotal;
    @BindView(R.id.switch_up_down_to_total)
    SwitchButton switchUpDownToTotal;
    @BindView(R.id.prime_cost_layout)
    RelativeLayout primeCostLayout;
    @BindView(R.id.type_code_layout)
    RelativeLayout typeCodeLayout;
    @BindView(R.id.prime_cost_title)
    TextView primeCostTitle;
    @BindView(R.id.prime_num_title)
    TextView primeNumTitle;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.show_book)
    TextView showBook;

    /** Null while creating. */
    private StockAsset stockAsset;
    private int assetType;
    private List<AccountBook> accountBooks = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_stock;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        long stockAssetId = extras == null ? -1 : extras.getLong("stockAssetId", -1);
        AssetTypeInfo typeInfo = null;
        if (stockAssetId != -1) {
            stockAsset = StockAssetAction.findByStockAssetId(stockAssetId);
        } else if (extras != null) {
            typeInfo = extras.getParcelable(AssetTypeInfo.class.getSimpleName());
        }
        if (stockAsset == null && typeInfo == null) {
            ToastUtils.showShort("无效的账户");
            finish();
            return;
        }
        ButterKnife.bind(this);
        assetType = stockAsset != null ? stockAsset.getAssetType() : typeInfo.getType();
        String kind = assetType == 20 ? "基金" : assetType == 24 ? "期货" : "股票";
        title.setText((stockAsset == null ? "新增" : "编辑") + (typeInfo != null ? typeInfo.getName() : kind));
        typeTitle.setText(kind + "名称");
        typeCodeTitle.setText(kind + "代码");
        primeCostTitle.setText(assetType == 20 ? "持仓成本价" : "成本价");
        primeNumTitle.setText(assetType == 20 ? "持有份额" : assetType == 24 ? "持有手数" : "持有股数");
        applyThumbColor(switchAddTotal);
        applyThumbColor(switchUpDownToTotal);
        if (stockAsset != null) {
            typeName.setText(stockAsset.getName());
            typeCode.setText(stockAsset.getCode());
            primeCost.setText(MoneyFormatUtils.formatDecimal4(stockAsset.getPrimeCost()));
            primeNum.setText(MoneyFormatUtils.formatDecimal4(stockAsset.getPrimeNum()));
            if (stockAsset.getOffsetNum() != 0) {
                offset.setText(MoneyFormatUtils.formatDecimal2(stockAsset.getOffsetNum()));
            }
            typeRemark.setText(stockAsset.getRemark());
            switchAddTotal.setChecked(stockAsset.isIntoTotalAsset());
            switchUpDownToTotal.setChecked(stockAsset.isUpDownToTotal());
            groupName.setText(stockAsset.getGroupName());
            if (stockAsset.getShowBook() != null) {
                for (Long bookId : stockAsset.getShowBook()) {
                    AccountBook book = AccountBookRepository.getAccountBookById(bookId);
                    if (book != null) {
                        accountBooks.add(book);
                    }
                }
            }
            // The code identifies the quotes already recorded, so it stays as it is.
            typeCode.setEnabled(false);
        } else {
            typeName.setText(extras.getString("stockName", ""));
            typeCode.setText(extras.getString("stockCode", ""));
            switchAddTotal.setChecked(true);
            switchUpDownToTotal.setChecked(true);
            groupName.setText(typeInfo.getName());
        }
        primeCostLayout.setVisibility(View.VISIBLE);
        typeCodeLayout.setVisibility(View.VISIBLE);
        showBook.setText(accountBooks.isEmpty() ? "全部账本" : accountBooks.size() + "个账本");
    }

    void groupNameLayout() {
        KeyboardUtils.hideSoftInput(this);
        new GroupDialog().show(this, group -> groupName.setText(group));
    }

    void back() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    void accountBookLayout() {
        KeyboardUtils.hideSoftInput(this);
        AccountBookListChoiceDialog.newInstance().setAllChecked(accountBooks.isEmpty()).setAccountBooks(accountBooks).setListener((allChecked, books) -> {
            accountBooks = allChecked ? new ArrayList<>() : books;
            showBook.setText(accountBooks.isEmpty() ? "全部账本" : accountBooks.size() + "个账本");
        }).show(getSupportFragmentManager(), "choiceBook");
    }

    private static double number(EditText editText) {
        String text = editText.getText().toString();
        return !TextUtils.isEmpty(text) && MoneyFormatUtils.isNumeric(text) ? MoneyFormatUtils.parseDoubleSafe(text) : 0;
    }

    void complete() {
        KeyboardUtils.hideSoftInput(this);
        String name = typeName.getText().toString().trim();
        String code = typeCode.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入名称");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入代码");
            return;
        }
        if (number(primeNum) < 0 || number(primeCost) < 0) {
            ToastUtils.showShort("请输入有效的成本价与持有数量");
            return;
        }
        List<Long> bookIds = new ArrayList<>();
        for (AccountBook book : accountBooks) {
            bookIds.add(book.getAccountBookId());
        }
        StockAsset target = stockAsset == null ? new StockAsset() : stockAsset;
        target.setName(name);
        target.setCode(code);
        target.setAssetType(assetType);
        target.setPrimeCost(number(primeCost));
        target.setPrimeNum(number(primeNum));
        target.setOffsetNum(number(offset));
        target.setRemark(typeRemark.getText().toString());
        target.setIntoTotalAsset(switchAddTotal.isChecked());
        target.setUpDownToTotal(switchUpDownToTotal.isChecked());
        target.setGroupName(groupName.getText().toString());
        target.setBookId(0);
        target.setShowBook(bookIds);
        if (stockAsset == null) {
            StockAssetAction.addAsset(target);
        } else {
            StockAssetAction.saveAndNotify(target);
        }
        finish();
    }
}
