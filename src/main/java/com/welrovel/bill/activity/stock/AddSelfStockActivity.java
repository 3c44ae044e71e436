/*
 * Creates or edits ("stockAssetId") a self-defined investment (type 25), kept as a money amount:
 * name, principal held, the income so far, remark, into-total, group and books. Buying and
 * selling afterwards goes through AddSelfStockInfoActivity on its detail page.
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
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.dialog.AccountBookListChoiceDialog;
import com.welrovel.bill.dialog.bottomDialog.GroupDialog;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class AddSelfStockActivity extends BaseNotFullActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.type_name)
    EditText typeName;
    @BindView(R.id.prime_num)
    EditText primeNum;
    @BindView(R.id.history_income)
    EditText historyIncome;
    @BindView(R.id.remark)
    EditText typeRemark;
    @BindView(R.id.switch_add_total)
    SwitchButton switchAddTotal;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.show_book)
    TextView showBook;

    private StockAsset stockAsset;
    private List<AccountBook> accountBooks = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_self_stock;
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
        title.setText(stockAsset == null ? "新增自定义理财" : "编辑自定义理财");
        applyThumbColor(switchAddTotal);
        if (stockAsset != null) {
            typeName.setText(stockAsset.getName());
            primeNum.setText(MoneyFormatUtils.formatDecimal2(stockAsset.getPrimeNum()));
            if (stockAsset.getHistoryIncome() != 0) {
                historyIncome.setText(MoneyFormatUtils.formatDecimal2(stockAsset.getHistoryIncome()));
            }
            typeRemark.setText(stockAsset.getRemark());
            switchAddTotal.setChecked(stockAsset.isIntoTotalAsset());
            groupName.setText(stockAsset.getGroupName());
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
            groupName.setText("理财");
        }
        showBook.setText(accountBooks.isEmpty() ? "全部账本" : accountBooks.size() + "个账本");
    }

    @OnClick(R.id.btn_back)
    void back() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    @OnClick(R.id.group_name_layout)
    void groupNameLayout() {
        KeyboardUtils.hideSoftInput(this);
        new GroupDialog().show(this, group -> groupName.setText(group));
    }

    @OnClick(R.id.account_book_layout)
    void accountBookLayout() {
        KeyboardUtils.hideSoftInput(this);
        AccountBookListChoiceDialog.newInstance().setAllChecked(accountBooks.isEmpty()).setAccountBooks(accountBooks).setListener((allChecked, books) -> {
            accountBooks = allChecked ? new ArrayList<>() : books;
            showBook.setText(accountBooks.isEmpty() ? "全部账本" : accountBooks.size() + "个账本");
        }).show(getSupportFragmentManager(), "choiceBook");
    }

    @OnClick(R.id.btn_complete)
    void complete() {
        KeyboardUtils.hideSoftInput(this);
        String name = typeName.getText().toString().trim();
        String amount = primeNum.getText().toString();
        String income = historyIncome.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入理财名称");
            return;
        }
        if ((!TextUtils.isEmpty(amount) && !MoneyFormatUtils.isNumeric(amount))
                || (!TextUtils.isEmpty(income) && !MoneyFormatUtils.isNumeric(income))) {
            ToastUtils.showShort("请输入有效的金额");
            return;
        }
        List<Long> bookIds = new ArrayList<>();
        for (AccountBook book : accountBooks) {
            bookIds.add(book.getAccountBookId());
        }
        StockAsset target = stockAsset == null ? new StockAsset() : stockAsset;
        target.setName(name);
        target.setAssetType(25);
        target.setPrimeCost(1);
        target.setPrimeNum(TextUtils.isEmpty(amount) ? 0 : MoneyFormatUtils.parseDoubleSafe(amount));
        target.setHistoryIncome(TextUtils.isEmpty(income) ? 0 : MoneyFormatUtils.parseDoubleSafe(income));
        target.setRemark(typeRemark.getText().toString());
        target.setIntoTotalAsset(switchAddTotal.isChecked());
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
