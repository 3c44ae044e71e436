/*
 * Registers an account by email. A text watcher enables the send button only for a well-formed
 * address and resets verifyCode on every edit. sendCode first asks the server whether the address
 * is taken; requestEmailCode then fetches an encrypted code, decrypts it, stores it in verifyCode
 * and mails it. btnComplete checks the form against that stored code and submits the registration,
 * and on success it saves the session and opens the launcher screen. The watcher, the code request
 * and the final check all share verifyCode.
 */
package com.welrovel.bill.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.AesUtils;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.BillFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import app.config.AppPaths;

import java.util.ArrayList;

import retrofit2.Response;
import skin.support.content.res.SkinCompatResources;

public class EmailRegisterActivity extends BaseNotFullActivity {

    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.send_code)
    TextView sendCode;

    @BindView(R.id.send_success_tip)
    TextView sendSuccessTip;

    /**
     * Zero means there is no valid code for the current address. Only requestEmailCode sets it,
     * and any edit to the email field clears it.
     */
    private int verifyCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_register;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        addEmailWatcher();
        // The button starts disabled because the email field is empty until the watcher sees a
        // valid address.
        setSendCodeEnabled(false);
    }

    private void addEmailWatcher() {
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String account = s.toString();
                // Any edit voids the previous code, so a code fetched for one address cannot be
                // used to register another.
                verifyCode = 0;
                // The button state follows only the address format, so an edit re-enables it even
                // while a request is still pending.
                if (RegexUtils.isEmail(account)) {
                    setSendCodeEnabled(true);
                } else {
                    setSendCodeEnabled(false);
                }
            }
        });
    }


    @OnClick(R.id.send_code)
    void sendCode() {
        setSendCodeEnabled(false);
        KeyboardUtils.hideSoftInput(EmailRegisterActivity.this);
        String account = email.getText().toString();
        // A response code of 0 is taken as "address free" and leads to requestEmailCode. Any other
        // code is reported as already registered, and a network failure or empty body just
        // re-enables the button.
        HttpManager.getInstance().existEmail(account, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("邮箱验证失败");
                setSendCodeEnabled(true);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 0) {
                        requestEmailCode(account);
                    } else {
                        ToastUtils.showShort("该邮箱已被注册");
                        setSendCodeEnabled(true);
                    }
                } else {
                    ToastUtils.showShort("邮箱验证失败");
                    setSendCodeEnabled(true);
                }
            }
        });
    }

    void requestEmailCode(String account) {
        HttpManager.getInstance().sendEmailCode(account, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("获取验证码失败");
                setSendCodeEnabled(true);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    String encryptedCode = response.body().getResult();
                    if (!TextUtils.isEmpty(encryptedCode)) {
                        // The server result is decrypted with the app key; a null result or
                        // non-numeric text is handled like a failed request.
                        String decryptedCode = AesUtils.decryptWithKey(encryptedCode, AppPaths.guardSecret);
                        if (decryptedCode != null && MoneyFormatUtils.isNumeric(decryptedCode)) {
                            // If the field was edited while the request was in flight, the
                            // response is dropped without mailing. The watcher has already reset
                            // verifyCode and set the button for the new text.
                            if (!account.equals(email.getText().toString())) {
                                return;
                            }
                            // verifyCode is set only after the address check, so it always belongs
                            // to the address currently shown.
                            verifyCode = Integer.parseInt(decryptedCode);
                            String emailBody = "请在邮箱验证界面输入以下验证码：" + verifyCode;
                            ArrayList<String> receiverList = new ArrayList<>();
                            receiverList.add(account);
                            // this::onMailSent refers to the anonymous callback's own method
                            // below, which reaches the activity's setSendCodeEnabled and
                            // sendSuccessTip.
                            BillFileUtils.sendMailWithCallback("验证您的一木记账邮箱账户", emailBody, receiverList, this::onMailSent);
                        } else {
                            ToastUtils.showShort("获取验证码失败");
                            setSendCodeEnabled(true);
                        }
                    } else {
                        ToastUtils.showShort("获取验证码失败");
                        setSendCodeEnabled(true);
                    }
                } else {
                    ToastUtils.showShort("获取验证码失败");
                    setSendCodeEnabled(true);
                }
            }

            // Runs when the mail attempt finishes. The button comes back either way, while the tip
            // appears only on success.
            private void onMailSent(boolean result) {
                setSendCodeEnabled(true);
                if (result) {
                    sendSuccessTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // 切换发送验证码按钮的可用状态
    private void setSendCodeEnabled(boolean enabled) {
        if (enabled) {
            sendCode.setBackgroundResource(R.drawable.selectable_item_primary_background);
            sendCode.setTextColor(SkinCompatResources.getColor(this, R.color.white));
            sendCode.setClickable(true);
        } else {
            sendCode.setBackgroundResource(R.drawable.selectable_item_light_primary_background);
            sendCode.setTextColor(SkinCompatResources.getColor(this, R.color.colorPrimaryLightNoAlpha));
            sendCode.setClickable(false);
        }
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    /*** 注册 */
    @OnClick(R.id.btn_complete)
    void btnComplete() {
        KeyboardUtils.hideSoftInput(EmailRegisterActivity.this);
        String account = email.getText().toString();
        String pwd = password.getText().toString();
        String inputCode = code.getText().toString();
        // The checks run in a fixed order and stop at the first failure: address format, empty
        // password, length of 6 to 20 inclusive, empty code, code match. For example, a
        // 5-character password reaches the length check and is refused, while a 20-character one
        // passes.
        if (!RegexUtils.isEmail(account)) {
            ToastUtils.showShort("请输入正确的邮箱地址");
        }  else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("密码不能为空");
        } else if (pwd.length() > 20 || pwd.length() < 6) {
            ToastUtils.showShort("请输入6-20位的密码");
        } else if (TextUtils.isEmpty(inputCode)) {
            ToastUtils.showShort("请输入验证码");
        } else if (inputCode.equals("0") || !inputCode.equals(verifyCode + "")) {
            ToastUtils.showShort("验证码错误");
        }
        else {
            User user = new User(account, "我爱记账", "");
            // The password is put on the User only after AesUtils.encryptWithSecret, and
            // verifyCode travels with the user in the registerEmail request.
            user.setPassword(AesUtils.encryptWithSecret(pwd));
            user.setEmail(account);
            user.setRegisterTime(System.currentTimeMillis());
            HttpManager.getInstance().registerEmail(user, verifyCode, new MyCallback<CommonBaseJson<User>>() {
                @Override
                public void onFailure(Throwable t) {
                    ToastUtils.showShort("注册失败");
                }

                @Override
                public void onResponse(Response<CommonBaseJson<User>> response) {
                    // Success needs a body with code 0 and a non-null user. The login email, token
                    // and user are then stored before navigating, so the next screen starts signed
                    // in.
                    if (response.body() != null && response.body().getCode() == 0) {
                        User registerUser = response.body().getResult();
                        if (registerUser != null) {
                            SettingAction.saveLoginEmail(account);
                            MyApplication.getInstance().setVerifyToken(response.body().getToken());
                            MyApplication.getInstance().setUser(registerUser, true);
                            Intent intent = new Intent();
                            // The launcher component from AppHelper is started rather than a fixed
                            // class; after that, every activity except MainActivity is finished.
                            intent.setComponent(AppHelper.getCurrentLauncherComponent());
                            ActivityUtils.startActivity(intent);
                            ActivityUtils.finishOtherActivities(MainActivity.class);
                        }
                    } else if (response.body() != null && "exist".equals(response.body().getMsg())) {
                        ToastUtils.showShort("该邮箱已注册");
                    } else {
                        ToastUtils.showShort("注册失败");
                    }
                }
            });
        }
    }
}
