/*
 * Final step of password recovery. It reads an email address and a numeric code from the launching
 * Intent, validates the new password, and sends it encrypted with them to the server. When the
 * reply message is "success", it stores the returned token and user, shows a toast and closes.
 */
package com.welrovel.bill.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.AesUtils;

import retrofit2.Response;

public class ForgetPasswordActivity extends BaseNotFullActivity {

    @BindView(R.id.password)
    EditText password;

    @BindView(R.id.password_again)
    EditText passwordAgain;

    /**
     * Taken from the "email" extra of the launching Intent, and null when that extra is absent.
     */
    private String email;

    /**
     * Taken from the "code" extra, defaulting to 0 when missing. It is passed unchanged to the
     * password update.
     */
    private int code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        email = getIntent().getStringExtra("email");
        code = getIntent().getIntExtra("code", 0);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    @OnClick(R.id.btn_complete)
    void btnComplete() {
        KeyboardUtils.hideSoftInput(this);
        String passwordText = password.getText().toString();
        String passwordAgainText = passwordAgain.getText().toString();
        // Same rules as the email setting screen: non-empty, 6 to 20 characters, and both entries
        // equal.
        if (TextUtils.isEmpty(passwordText)) {
            ToastUtils.showShort("新密码不能为空");
            return;
        }

        if (passwordText.length() > 20 || passwordText.length() < 6) {
            ToastUtils.showShort("请输入6-20位的密码");
            return;
        }
        if (!passwordText.equals(passwordAgainText)) {
            ToastUtils.showShort("两次密码输入不一致");
            return;
        }
        // No code check happens on this screen. The code from the Intent goes to the server along
        // with the email and the encrypted password.
        HttpManager.getInstance().updateUserPassword(email, AesUtils.encryptWithSecret(passwordText), code, new MyCallback<CommonBaseJson<User>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<User>> response) {
                // Unlike the email setting screen, this one also stores the token from the
                // response before replacing the cached user.
                if (response.body() != null && "success".equals(response.body().getMsg())) {
                    User user = response.body().getResult();
                    MyApplication.getInstance().setVerifyToken(response.body().getToken());
                    MyApplication.getInstance().setUser(user, false);
                    ToastUtils.showShort("修改成功");
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }
}
