/*
 * Screen that binds an email address to the current account and sets a password for it in one
 * flow. Typing in the email field resets the pending verification code. It also enables the send
 * button only when the text is a well-formed address. Sending first asks the server whether the
 * address is already registered, then requests an encrypted code, decrypts it and mails it to that
 * address. Completing the form checks the inputs against the pending code, updates the user's
 * email remotely, saves it locally, and then sends the new password together with the same code.
 * While a request runs the send button is disabled, and each failure branch re-enables it.
 */
package com.welrovel.bill.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config.AppPaths;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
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
import com.welrovel.bill.utils.BillFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;

import retrofit2.Response;

import skin.support.content.res.SkinCompatResources;

public class EmailSettingActivity extends BaseNotFullActivity {

    @BindView(R.id.email)
    EditText email;

    @BindView(R.id.code)
    EditText code;

    @BindView(R.id.password)
    EditText password;

    @BindView(R.id.password_again)
    EditText passwordAgain;

    @BindView(R.id.send_code)
    TextView sendCode;

    @BindView(R.id.send_success_tip)
    TextView sendSuccessTip;

    /**
     * Code the user must type back. A value of 0 means no code is pending, which is why the email
     * watcher resets it to 0 and btnComplete refuses "0". It is set only after the decrypted code
     * passes the numeric check and the email field still holds the address the code was requested
     * for.
     */
    private int verifyCode;

    /**
     * Any edit to the address cancels a code issued earlier by resetting verifyCode, so a code
     * obtained for one address can't complete the form with another. The send button then follows
     * whether the current text passes RegexUtils.isEmail.
     */
    private void initEmailWatcher() {
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String mail = s.toString();
                verifyCode = 0;
                updateSendButton(RegexUtils.isEmail(mail));
            }
        });
    }

    /**
     * 更新发送验证码按钮状态
     *
     * @param enable 是否可用
     */
    private void updateSendButton(boolean enable) {
        if (enable) {
            sendCode.setBackgroundResource(R.drawable.selectable_item_primary_background);
            sendCode.setTextColor(SkinCompatResources.getColor(this, R.color.white));
            // Clickability, and not just the colours, is what blocks further taps while a request
            // is pending.
            sendCode.setClickable(true);
        } else {
            sendCode.setBackgroundResource(R.drawable.selectable_item_light_primary_background);
            sendCode.setTextColor(SkinCompatResources.getColor(this, R.color.colorPrimaryLightNoAlpha));
            sendCode.setClickable(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initEmailWatcher();
        // Starts disabled because the field is empty at creation, and the watcher only reacts to
        // later edits.
        updateSendButton(false);
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    @OnClick(R.id.send_code)
    void sendCode() {
        // Disabled before the network call so a second tap can't start a parallel check.
        updateSendButton(false);
        KeyboardUtils.hideSoftInput(this);
        // Captured once so both requests and the mail use the address that was checked, even if
        // the field changes meanwhile.
        String emailText = email.getText().toString();
        // 验证邮箱是否已被注册
        HttpManager.getInstance().existEmail(emailText, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null) {
                    // A result code of 0 from the existence check means the address is free. Any
                    // other code is treated as already registered.
                    if (response.body().getCode() == 0) {
                        // 发送验证码
                        sendVerifyCode(emailText);
                    } else {
                        ToastUtils.showShort("该邮箱已被注册");
                        updateSendButton(true);
                    }
                } else {
                    ToastUtils.showShort("邮箱验证失败");
                    updateSendButton(true);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("邮箱验证失败");
                updateSendButton(true);
            }
        });
    }

    void sendVerifyCode(String emailText) {
        HttpManager.getInstance().sendEmailCode(emailText, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // A missing body or a non-zero result code counts as failure, and so does an empty
                // result below.
                if (response.body() == null || response.body().getCode() != 0) {
                    ToastUtils.showShort("获取验证码失败");
                    updateSendButton(true);
                    return;
                }
                String encryptedCode = response.body().getResult();
                if (TextUtils.isEmpty(encryptedCode)) {
                    ToastUtils.showShort("获取验证码失败");
                    updateSendButton(true);
                    return;
                }
                // The server returns the code encrypted. It is decrypted with the app key and must
                // pass the numeric check before it is parsed.
                String secretCode = AesUtils.decryptWithKey(encryptedCode, AppPaths.guardSecret);
                if (secretCode == null || !MoneyFormatUtils.isNumeric(secretCode)) {
                    ToastUtils.showShort("获取验证码失败");
                    updateSendButton(true);
                    return;
                }
                // If the user edited the address while the request ran, the watcher has already
                // reset verifyCode and set the button. Dropping the result keeps the code tied to
                // the address it was issued for.
                if (!emailText.equals(email.getText().toString())) {
                    return;
                }
                // For example, a decrypted "483920" becomes 483920, and btnComplete later compares
                // the typed text with "483920".
                verifyCode = Integer.parseInt(secretCode);
                String tip = "请在邮箱验证界面输入以下验证码：" + verifyCode;
                ArrayList<String> emails = new ArrayList<>();
                emails.add(emailText);
                // The code goes to that one address. The button comes back once sending ends, and
                // the success tip appears only when the callback reports success.
                BillFileUtils.sendMailWithCallback("验证您的一木记账邮箱账户", tip, emails, isOk -> {
                    updateSendButton(true);
                    if (isOk) {
                        sendSuccessTip.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("获取验证码失败");
                updateSendButton(true);
            }
        });
    }

    @OnClick(R.id.btn_complete)
    void btnComplete() {
        KeyboardUtils.hideSoftInput(this);
        String emailText = email.getText().toString();
        String passwordText = password.getText().toString();
        String passwordAgainText = passwordAgain.getText().toString();
        String codeText = code.getText().toString();

        // Checks run in this order and stop at the first failure, each with its own toast.
        if (!RegexUtils.isEmail(emailText)) {
            ToastUtils.showShort("请输入正确的邮箱地址");
            return;
        }
        if (TextUtils.isEmpty(passwordText)) {
            ToastUtils.showShort("密码不能为空");
            return;
        }
        // Length must be 6 to 20 characters inclusive: 5 or 21 characters fail, while 6 and 20
        // pass.
        if (passwordText.length() > 20 || passwordText.length() < 6) {
            ToastUtils.showShort("请输入6-20位的密码");
            return;
        }
        if (!passwordText.equals(passwordAgainText)) {
            ToastUtils.showShort("两次密码输入不一致");
            return;
        }

        if (TextUtils.isEmpty(codeText)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        // Because verifyCode is 0 when no code is pending, a typed "0" would otherwise match it.
        // Otherwise the text must equal the decimal form of verifyCode exactly, so "012345" never
        // matches 12345.
        if (codeText.equals("0") || !codeText.equals(verifyCode + "")) {
            ToastUtils.showShort("验证码错误");
            return;
        }
        // The email is set on the current user before the remote update. The password request
        // starts only after that update succeeds.
        User updateUser = MyApplication.getInstance().getCurrentUser();
        updateUser.setEmail(emailText);
        MyApplication.getInstance().updateUserInfoRemote(updateUser, new MyApplication.UserUpdateListener() {
            @Override
            public void onSuccess() {
                // Saved locally only once the server has accepted the new email.
                SettingAction.saveEmail(emailText);
                // 密码设置
                HttpManager.getInstance().updateUserPassword(emailText, AesUtils.encryptWithSecret(passwordText), verifyCode, new MyCallback<CommonBaseJson<User>>() {
                    @Override
                    public void onResponse(Response<CommonBaseJson<User>> response) {
                        // Success here is judged by the message text "success", not by a numeric
                        // code as in the send steps. The returned user replaces the cached one.
                        if (response.body() != null && "success".equals(response.body().getMsg())) {
                            User user = response.body().getResult();
                            MyApplication.getInstance().setUser(user, false);
                            ToastUtils.showShort("设置成功");
                            finish();
                        } else {
                            ToastUtils.showShort("设置密码失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        ToastUtils.showShort("设置密码失败");
                    }
                });
            }

            @Override
            public void onFail() {
                ToastUtils.showShort("设置邮箱失败");
            }
        });

    }
}
