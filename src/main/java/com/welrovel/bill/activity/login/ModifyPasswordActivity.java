/*
 * Lets a signed-in user change their password. btnComplete checks the three fields locally and
 * sends the current and new passwords to the server under the current user's email. Each password
 * is first passed through AesUtils.encryptWithSecret. On a "success" reply the callback stores a
 * key derived from the new password, replaces the cached user with the copy the server returned,
 * and closes the screen.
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
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.AesUtils;

import retrofit2.Response;

public class ModifyPasswordActivity extends BaseNotFullActivity {

    @BindView(R.id.origin_password)
    EditText originPassword;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.password_again)
    EditText passwordAgain;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound fields stay null until this call runs, so the click handlers below depend on
        // it having happened.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    @OnClick(R.id.btn_complete)
    void btnComplete() {
        // The keyboard is hidden before validation, so it goes away even when a check fails and
        // returns early.
        KeyboardUtils.hideSoftInput(this);
        String originPassword = this.originPassword.getText().toString();
        String password = this.password.getText().toString();
        String passwordAgain = this.passwordAgain.getText().toString();
        // The checks run in order and stop at the first failure, so only one message is shown per
        // tap.
        if (TextUtils.isEmpty(originPassword)) {
            ToastUtils.showShort("请输入当前密码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("新密码不能为空");
            return;
        }
        // Both bounds are inclusive: a 6- or 20-character password passes, while 5 or 21
        // characters are rejected. Length counts UTF-16 chars.
        if (password.length() > 20 || password.length() < 6) {
            ToastUtils.showShort("请输入6-20位的密码");
            return;
        }
        // This runs only after the new password is valid, so an empty confirmation field fails
        // here with the mismatch message.
        if (!password.equals(passwordAgain)) {
            ToastUtils.showShort("两次密码输入不一致");
            return;
        }
        // A signed-in user is required, because both the request and the success path read fields
        // from it.
        User user = MyApplication.getInstance().getCurrentUser();
        // 修改密码
        HttpManager.getInstance().modifyUserPassword(user.getEmail(), AesUtils.encryptWithSecret(originPassword), AesUtils.encryptWithSecret(password),
                new MyCallback<CommonBaseJson<User>>() {
                    @Override
                    public void onFailure(Throwable t) {
                        // On a network failure the screen stays open with its input intact, so the
                        // user can tap again.
                        ToastUtils.showShort("修改失败，请检查网络");
                    }

                    @Override
                    public void onResponse(Response<CommonBaseJson<User>> response) {
                        // A missing body, or any msg other than exactly "success", is reported as
                        // a wrong current password. Calling equals on the literal keeps a null msg
                        // from throwing.
                        if (response.body() == null || !"success".equals(response.body().getMsg())) {
                            ToastUtils.showShort("修改失败，请检查原密码是否正确");
                            return;
                        }
                        // The stored key is the encrypted new password, encrypted again with the
                        // id of the user captured before the request, not the returned user.
                        SettingAction.setSecretKey(AesUtils.encryptWithIndex(AesUtils.encryptWithSecret(password), user.getId()));
                        User realUser = response.body().getResult();
                        // The cached user is replaced before finish, so later screens see the
                        // server's copy.
                        MyApplication.getInstance().setUser(realUser, false);
                        ToastUtils.showShort("修改成功");
                        finish();
                    }
                });
    }

}
