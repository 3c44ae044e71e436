/*
 * Creates an account book: name, icon (IconChoiceDialog, the book icons, or a picture of the user's
 * own, uploaded), and whether its bill list shows transfers and investment records.
 */
package com.welrovel.bill.activity.accountBook;

import android.app.Activity;
import android.content.Intent;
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
import com.welrovel.bill.manager.OssStorageManager;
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            uploadIcon(this, data, path -> {
                iconUrl = path;
                showIcon(bookIcon, iconUrl);
            });
        }
    }

    /**
     * The cropped picture of IconChoiceDialog (request 11), scaled and uploaded as category icons
     * are, under "bookImage/"; picked gets its key while the screen is open.
     */
    static void uploadIcon(Activity activity, Intent data, IconChoiceDialog.IconPickListener picked) {
        OssStorageManager.getInstance().uploadCroppedIcon(data, "bookImage/", new OssStorageManager.TransferCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onDownloaded(String remoteUrl) {
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    picked.onIconPicked(remoteUrl);
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showShort("上传账本图标失败");
            }
        });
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
