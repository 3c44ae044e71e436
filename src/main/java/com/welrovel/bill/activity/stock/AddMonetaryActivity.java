/*
 * Creates or edits ("stockAssetId") a monetary fund: a fund holding (type 20, monetary) kept as a
 * money amount whose daily income AssetManager.syncMonetaryStock books from the fund's yield. The
 * form: name, code, amount held, the date income starts from, remark, into-total, whether the
 * daily income is booked as bills, group and books.
 */
package com.welrovel.bill.activity.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.dialog.AccountBookListChoiceDialog;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.bottomDialog.GroupDialog;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class AddMonetaryActivity extends BaseNotFullActivity {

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
    @BindView(R.id.prime_num)
    EditText primeNum;
    @BindView(R.id.remark)
    EditText typeRemark;
    @BindView(R.id.switch_add_total)
    SwitchButton switchAddTotal;
    @BindView(R.id.switch_add_bill)
    SwitchButton switchAddBill;
    @BindView(R.id.type_code_layout)
    RelativeLayout typeCodeLayout;
    @BindView(R.id.prime_num_title)
    TextView primeNumTitle;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.show_book)
    TextView showBook;
    @BindView(R.id.do_time)
    TextView doTime;

    private StockAsset stockAsset;
    /** Income is accrued from this day on (the holding's last sync time). */
    private long doTimeMillis = System.currentTimeMillis();
    private List<AccountBook> accountBooks = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_monetary;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long stockAssetId = getIntent().getLongExtra("stockAssetId", -1);
        if (stockAssetId != -1) {
            stockAsset = StockAssetAction.findByStockAssetId(stockAssetId);
            if (stockAsset == null) {
                ToastUtils.showShort("无效的账户");
                finish();
                return;
            }
        }
        ButterKnife.bind(this);
        title.setText(stockAsset == null ? "新增货币基金" : "编辑货币基金");
        typeTitle.setText("基金名称");
        typeCodeTitle.setText("基金代码");
        primeNumTitle.setText("持有金额");
        applyThumbColor(switchAddTotal);
        applyThumbColor(switchAddBill);
        if (stockAsset != null) {
            typeName.setText(stockAsset.getName());
            typeCode.setText(stockAsset.getCode());
            typeCode.setEnabled(false);
            primeNum.setText(MoneyFormatUtils.formatDecimal2(stockAsset.getPrimeNum()));
            typeRemark.setText(stockAsset.getRemark());
            switchAddTotal.setChecked(stockAsset.isIntoTotalAsset());
            switchAddBill.setChecked(stockAsset.isAddBill());
            groupName.setText(stockAsset.getGroupName());
            if (stockAsset.getLastSyncTime() != 0) {
                doTimeMillis = stockAsset.getLastSyncTime();
            }
            if (stockAsset.getShowBook() != null) {
                for (Long bookId : stockAsset.getShowBook()) {
                    AccountBook book = AccountBookRepository.getAccountBookById(bookId);
                    if (book != null) {
                        accountBooks.add(book);
                    }
                }
            }
        } else {
            switchAddTotal.setChecked(true);
            groupName.setText("基金");
        }
        doTime.setText(TimeUtils.millis2String(doTimeMillis, "yyyy年MM月dd日"));
        showBook.setText(accountBooks.isEmpty() ? "全部账本" : accountBooks.size() + "个账本");
    }

    void doTimeLayout() {
        KeyboardUtils.hideSoftInput(this);
        ChoiceDateDialog.newInstance(doTimeMillis, false, false)
                .setDateSelectListener((day, time) -> {
                    if (time != 0) {
                        doTimeMillis = time;
                        doTime.setText(TimeUtils.millis2String(time, "yyyy年MM月dd日"));
                    }
                })
                .show(getSupportFragmentManager(), "doTime");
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

    void complete() {
        KeyboardUtils.hideSoftInput(this);
        String name = typeName.getText().toString().trim();
        String code = typeCode.getText().toString().trim();
        String amount = primeNum.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入基金名称");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入基金代码");
            return;
        }
        if (!TextUtils.isEmpty(amount) && !MoneyFormatUtils.isNumeric(amount)) {
            ToastUtils.showShort("请输入有效的持有金额");
            return;
        }
        if (stockAsset == null && StockAssetAction.existsMonetaryCode(code)) {
            ToastUtils.showShort("该货币基金已存在");
            return;
        }
        List<Long> bookIds = new ArrayList<>();
        for (AccountBook book : accountBooks) {
            bookIds.add(book.getAccountBookId());
        }
        StockAsset target = stockAsset == null ? new StockAsset() : stockAsset;
        target.setName(name);
        target.setCode(code);
        target.setAssetType(20);
        target.setMonetary(true);
        target.setPrimeCost(1);
        target.setPrimeNum(TextUtils.isEmpty(amount) ? 0 : MoneyFormatUtils.parseDoubleSafe(amount));
        target.setRemark(typeRemark.getText().toString());
        target.setIntoTotalAsset(switchAddTotal.isChecked());
        target.setAddBill(switchAddBill.isChecked());
        target.setGroupName(groupName.getText().toString());
        target.setLastSyncTime(doTimeMillis);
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
