/*
 * Signs a user in by email and password, and offers password recovery and registration. onCreate
 * prefills the email from the last successful login, makes two parts of the agreement text
 * clickable and attaches the login listener. login checks the agreed flag, the email format and
 * that the password is not empty, then sends the email with the password encrypted. A reply whose
 * message is success and carries a user leads to storing a derived secret key, the email, the
 * token and the user, then opening the launcher component. Registration is also gated on agreed,
 * while password recovery is not.
 */
package com.welrovel.bill.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.activity.setting.PrivacyPolicyActivity;
import com.welrovel.bill.activity.setting.UserAgreementActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AesUtils;
import com.welrovel.bill.utils.AppHelper;

import retrofit2.Response;

/**
 * 邮箱登录
 */
public class LoginByEmailActivity extends BaseToolBarActivity {

    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.agreement_check)
    ImageView agreementCheck;
    @BindView(R.id.agreement_text)
    TextView agreementText;

    /**
     * Agreement state, flipped only by agreementLayout and checked by login and registerBtn.
     */
    private boolean agreed = false;

    @Override
    protected String getTitleText() {
        return "邮箱登录";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_by_email;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Prefills the address saved by the last successful email login; the field stays blank
        // when none is stored.
        if (!TextUtils.isEmpty(SettingAction.getLoginEmail())) {
            email.setText(SettingAction.getLoginEmail());
        }
        SpannableString spannableString = new SpannableString(agreementText.getText());
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityLauncher.startActivity(LoginByEmailActivity.this, UserAgreementActivity.class);
            }
        };
        // Fixed character offsets into this layout's agreement text, with the end index exclusive;
        // they must be moved if that text changes.
        spannableString.setSpan(agreementSpan,5,11,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityLauncher.startActivity(LoginByEmailActivity.this, PrivacyPolicyActivity.class);
            }
        };
        spannableString.setSpan(privacySpan,12,18,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableString);
        // The login button's listener is set here instead of through the binding; its
        // onDebouncingClick callback calls login().
        findViewById(R.id.login).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                login();
            }
        });
        if (agreed) {
            agreementCheck.setImageResource(R.mipmap.ic_check);
        }
    }

    void login() {
        // The keyboard is hidden on every tap, even when validation then stops.
        KeyboardUtils.hideSoftInput(this);
        if (!agreed) {
            ToastUtils.showShort("请先阅读并勾选《用户协议》与《隐私政策》");
            return;
        }
        String emailText = this.email.getText().toString();
        final String passwordText = this.password.getText().toString();
        // Checks run in order: agreement, then email format, then a non-empty password. The first
        // failure shows its toast and returns without a request. Example: a valid address with an
        // empty password shows the empty-password toast.
        if (!RegexUtils.isEmail(emailText)) {
            ToastUtils.showShort("请输入正确的邮箱地址");
            return;
        }
        if (TextUtils.isEmpty(passwordText)) {
            ToastUtils.showShort("密码不能为空");
            return;
        }
        // Only the result of AesUtils.encryptWithSecret is sent; the plain password does not go
        // into the request.
        HttpManager.getInstance().getUserEmail(emailText, AesUtils.encryptWithSecret(passwordText), new MyCallback<CommonBaseJson<User>>() {
            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.showShort("登录失败，请检查网络连接后重试");
            }

            @Override
            public void onResponse(Response<CommonBaseJson<User>> response) {
                // Success is decided by the body's message text, so any message other than
                // "success" shows the failure toast.
                switch (response.body().getMsg()) {
                    case "success":
                        User user = response.body().getResult();
                        if (user != null) {
                            // The stored key is built from the same encrypted password, encrypted
                            // again with the user's id as input.
                            SettingAction.setSecretKey(AesUtils.encryptWithIndex(AesUtils.encryptWithSecret(passwordText), user.getId()));
                            // The email is saved only after success; it is what onCreate prefills
                            // next time.
                            SettingAction.saveLoginEmail(emailText);
                            MyApplication.getInstance().setVerifyToken(response.body().getToken());
                            MyApplication.getInstance().setUser(user, true);
                            Intent intent = new Intent();
                            intent.setComponent(AppHelper.getCurrentLauncherComponent());
                            ActivityUtils.startActivity(intent);
                            ActivityUtils.finishOtherActivities(MainActivity.class);
                        }
                        break;
                    default:
                        ToastUtils.showShort("登录失败，请检查邮箱地址和密码");
                }
            }
        });
    }

    @OnClick({R.id.agreement_layout})
    void agreementLayout() {
        if (agreed) {
            agreed = false;
            agreementCheck.setImageResource(R.mipmap.ic_not_check);
        } else {
            agreed = true;
            agreementCheck.setImageResource(R.mipmap.ic_check);
        }
    }

    @OnClick(R.id.forget_password)
    void forgetPassword() {
        // Passes the field's current text to VerifyEmailActivity under the key "email", even if it
        // is empty or malformed.
        String emailText = email.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putString("email",emailText);
        ActivityLauncher.startActivityWithExtras(this,VerifyEmailActivity.class,bundle);
    }

    @OnClick(R.id.register_btn)
    void registerBtn() {
        // Registration is refused until the agreement is checked.
        if (agreed) {
            ActivityUtils.startActivity(EmailRegisterActivity.class);
        } else {
            ToastUtils.showShort("请先阅读并勾选《用户协议》与《隐私政策》");
        }
    }
}
