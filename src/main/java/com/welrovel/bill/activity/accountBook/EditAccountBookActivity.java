/*
 * Edits an own account book (accountBookId in "id"): name, icon and what its bill list shows; a
 * book that is not the system book can be deleted with its bills. Deleting the book in use
 * switches to the default book.
 */
package com.welrovel.bill.activity.accountBook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.IconChoiceDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.event.AccountSwitchEvent;
import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.utils.AppExecutors;

import org.greenrobot.eventbus.EventBus;

public class EditAccountBookActivity extends BaseToolBarActivity {

    @BindView(R.id.book_name)
    EditText bookName;
    @BindView(R.id.book_icon)
    ImageView bookIcon;
    @BindView(R.id.switch_show_transfer)
    SwitchButton switchShowTransfer;
    @BindView(R.id.switch_show_stock)
    SwitchButton switchShowStock;
    @BindView(R.id.btn_delete)
    TextView btnDelete;

    private AccountBook book;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_account_book;
    }

    @Override
    protected String getTitleText() {
        return "编辑账本";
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
        book = AccountBookRepository.getAccountBookById(getIntent().getLongExtra("id", -1));
        if (book == null || book.getUserId() != MyApplication.getInstance().getCurrentUser().getId()) {
            ToastUtils.showShort("账本不存在");
            finish();
            return;
        }
        bookName.setText(book.getBookName());
        bookName.setSelection(bookName.getText().length());
        applyThumbColor(switchShowTransfer);
        applyThumbColor(switchShowStock);
        switchShowTransfer.setChecked(book.isShowTransfer());
        switchShowStock.setChecked(book.isShowStock());
        AddAccountBookActivity.showIcon(bookIcon, book.getIconUrl());
        btnDelete.setVisibility(book.getType() == 1 ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.book_icon_layout)
    void bookIconLayout() {
        KeyboardUtils.hideSoftInput(this);
        IconChoiceDialog.newInstance().setPickListener(iconPath -> {
            book.setIconUrl(iconPath == null ? "" : iconPath);
            AddAccountBookActivity.showIcon(bookIcon, book.getIconUrl());
        }).show(getSupportFragmentManager(), "bookIcon");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            AddAccountBookActivity.uploadIcon(this, data, path -> {
                book.setIconUrl(path);
                AddAccountBookActivity.showIcon(bookIcon, book.getIconUrl());
            });
        }
    }

    @OnClick(R.id.right_text)
    void complete() {
        KeyboardUtils.hideSoftInput(this);
        String name = bookName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入账本名称");
            return;
        }
        AccountBook sameName = AccountBookRepository.findAccountBookByName(name);
        if (sameName != null && sameName.getAccountBookId() != book.getAccountBookId()) {
            ToastUtils.showShort("账本名称已存在");
            return;
        }
        book.setBookName(name);
        book.setShowTransfer(switchShowTransfer.isChecked());
        book.setShowStock(switchShowStock.isChecked());
        AccountBookRepository.updateAccountBook(book);
        if (book.getId() == MyApplication.getInstance().getAccountBook().getId()) {
            MyApplication.getInstance().refreshAccountBook();
            EventBus.getDefault().post(new AccountSwitchEvent());
        }
        finish();
    }

    @OnClick(R.id.btn_delete)
    void delete() {
        KeyboardUtils.hideSoftInput(this);
        CommonDialog.newInstance("删除账本", "删除账本后，账本内的账单也将一并删除，且无法恢复", getString(R.string.delete), getString(R.string.cancel))
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        LoadingDialog loadingDialog = new LoadingDialog(EditAccountBookActivity.this).build().setMessage("正在删除...");
                        loadingDialog.show();
                        AppExecutors.executeCached(() -> {
                            for (Bill bill : BillDao.findBillsOfBook(book.getAccountBookId())) {
                                BillDao.deleteBill2(bill);
                            }
                            boolean current = book.getId() == MyApplication.getInstance().getAccountBook().getId();
                            AccountBookRepository.deleteAccountBook2(book);
                            if (current) {
                                SettingAction.setCurrentBookId(AccountBookRepository.findOwnedDefaultAccountBook().getId());
                                MyApplication.getInstance().refreshAccountBook();
                            }
                            AppExecutors.postToMain(() -> {
                                EventBus.getDefault().post(new BillChangedEvent3());
                                EventBus.getDefault().post(new AccountSwitchEvent());
                                loadingDialog.dismissDelayed();
                                finish();
                            });
                        });
                    }

                    @Override
                    public void cancel() {
                    }
                }).show(getSupportFragmentManager(), "delete");
    }
}
