/*
 * Creates an account book: name, icon (IconChoiceDialog, the book icons), and whether its bill
 * list shows transfers and investment records.
 */
package com.welrovel.bill.activity.accountBook;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.dialog.IconChoiceDialog;
import com.welrovel.bill.utils.ImageUtils;

public class AddAccountBookActivity extends BaseToolBarActivity {

    @BindView(R.id.book_name)
    EditText bookName;
    @BindView(R.id.book_icon)
    ImageView bookIcon;
    @BindView(R.id.switch_show_transfer)
    SwitchButton switchShowTransfer;
    @BindView(R.id.switch_show_stock)
    SwitchButton switchShowStock;

    /** Empty for the built-in book icon. */
    private String iconUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_account_book;
    }

    @Override
    protected String getTitleText() {
        return "新增账本";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "完成";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        applyThumbColor(switchShowTransfer);
        applyThumbColor(switchShowStock);
        switchShowTransfer.setChecked(true);
        switchShowStock.setChecked(true);
        showIcon(bookIcon, iconUrl);
    }

    static void showIcon(ImageView view, String iconUrl) {
        if (TextUtils.isEmpty(iconUrl) || "ic_main_account_book".equals(iconUrl)) {
            view.setImageResource(R.mipmap.ic_main_account_book);
        } else {
            ImageUtils.setIconImageForVip(view.getContext(), view, iconUrl);
        }
    }

    @OnClick(R.id.book_icon_layout)
    void bookIconLayout() {
        KeyboardUtils.hideSoftInput(this);
        IconChoiceDialog.newInstance().setPickListener(iconPath -> {
            iconUrl = iconPath == null ? "" : iconPath;
            showIcon(bookIcon, iconUrl);
        }).show(getSupportFragmentManager(), "bookIcon");
    }

    @OnClick(R.id.right_text)
    void complete() {
        KeyboardUtils.hideSoftInput(this);
        String name = bookName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入账本名称");
            return;
        }
        if (AccountBookRepository.findAccountBookByName(name) != null) {
            ToastUtils.showShort("账本名称已存在");
            return;
        }
        AccountBook book = new AccountBook();
        book.setBookName(name);
        book.setIconUrl(iconUrl);
        book.setCreateTime(System.currentTimeMillis());
        book.setUpdateTime(System.currentTimeMillis());
        book.setShowTransfer(switchShowTransfer.isChecked());
        book.setShowStock(switchShowStock.isChecked());
        AccountBookRepository.addAccountBook(book);
        finish();
    }
}
