/*
 * Collects a WebDAV address, account and password, prefilled from BackupConfig. Confirm writes
 * them back to BackupConfig only when all three are non-empty, then closes and notifies the
 * optional listener. Cancel hides the keyboard and closes without saving. A help button opens a
 * web page through a browsable VIEW intent. onResume makes the window the screen width less 60 dp
 * and lets it close on back or outside tap.
 */
package com.welrovel.bill.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.BackupConfig;

public class WebDavSetupDialog extends DialogFragment {

    public static WebDavSetupDialog newInstance() {
        return new WebDavSetupDialog();
    }


    /**
     * Called after the settings are saved and the dialog dismissed.
     */
    public interface SetupListener {

        /**
         * 配置完成
         */
        void complete();
    }

    @BindView(R.id.url)
    EditText url;
    @BindView(R.id.user_name)
    EditText userName;
    @BindView(R.id.password)
    EditText passWord;

    /**
     * Null until setListener; confirm skips the callback when it is null.
     */
    private SetupListener listener;


    @OnClick(R.id.cancel)
    void cancel() {
        KeyboardUtils.hideSoftInput(userName);
        KeyboardUtils.hideSoftInput(passWord);
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        KeyboardUtils.hideSoftInput(userName);
        KeyboardUtils.hideSoftInput(passWord);
        KeyboardUtils.hideSoftInput(url);
        String user = userName.getText().toString();
        String pass = passWord.getText().toString();
        String addressStr = url.getText().toString();
        // The fields are checked in order address, account, password; the first empty one shows
        // its toast and returns with nothing saved. For example, a filled address with an empty
        // account shows the account prompt, and the password is not examined.
        if (TextUtils.isEmpty(addressStr)) {
            ToastUtils.showShort("请输入WebDAV地址");
            return;
        } else if (TextUtils.isEmpty(user)) {
            ToastUtils.showShort("请输入授权账号");
            return;
        } else if (TextUtils.isEmpty(pass)) {
            ToastUtils.showShort("请输入授权密码");
            return;
        } else {
            // Stored only when all three checks pass, so BackupConfig never receives a partial set
            // from this dialog.
            BackupConfig.setWebDavUrl(addressStr);
            BackupConfig.setWebDavUsername(user);
            BackupConfig.setWebDavPassword(pass);
        }

        // This runs only after all three fields were filled and saved; an empty field keeps the
        // dialog open.
        dismiss();

        if (listener != null) {
            listener.complete();
        }
    }

    @OnClick(R.id.webdav_config)
    void webdavConfig() {
        // A VIEW intent with the BROWSABLE category lets a browser app handle the page.
        // getActivity is non-null here because clicks arrive only while the dialog is attached.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setData(Uri.parse("https://help.jianguoyun.com/?p=2064"));
        getActivity().startActivity(intent);
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public WebDavSetupDialog setListener(SetupListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_webdav_setup, container,false);
        ButterKnife.bind(this,view);
        // Prefilled from the values saved earlier, so confirming unchanged values saves them
        // again.
        url.setText(BackupConfig.getWebDavUrl());
        userName.setText(BackupConfig.getWebDavUsername());
        passWord.setText(BackupConfig.getWebDavPassword());
        // Asks for the keyboard on the account field and moves the cursor to the end of its
        // prefilled text.
        KeyboardUtils.showSoftInput(userName);
        userName.setSelection(userName.length());
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params =getDialog().getWindow().getAttributes();
        // Example: on a 1080 px wide screen at density 3, dp2px(60) is 180, so the dialog is 900
        // px wide and as tall as its content.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }
}
