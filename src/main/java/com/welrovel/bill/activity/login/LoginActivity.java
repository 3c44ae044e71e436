/*
 * Runs the sign-in screen for QQ, WeChat and Weibo accounts and links to email sign-in. Each
 * platform button first checks the agreed flag and that the platform app is installed, then shows
 * loadingDialog and hands control to shareLogin. Its completion callback passes the returned name
 * and ids to a verify method. That method asks the server whether the account exists, then either
 * registers it through addThirdPartyUser or fetches it through the matching loginBy method. Every
 * server reply that carries a user ends in handleLoginResponse, which stores the token and user
 * and leaves for the launcher component; request failures end in onLoginFailed.
 */
package com.welrovel.bill.activity.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseFullActivity;
import com.welrovel.bill.activity.setting.PrivacyPolicyActivity;
import com.welrovel.bill.activity.setting.UserAgreementActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.ThirdParty;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.Exist;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.share.ShareHelper;
import com.welrovel.share.login.ThirdPartyLogin;
import com.welrovel.share.login.ThirdPartyLoginListener;

import java.util.Map;

import retrofit2.Response;

/**
 * 登录界面
 */
public class LoginActivity extends BaseFullActivity {

    /**
     * Underlined in onCreate; it is bound only as a field and has no click handler here.
     */
    @BindView(R.id.login_temp)
    TextView loginTemp;
    @BindView(R.id.agreement_check)
    ImageView agreementCheck;
    @BindView(R.id.agreement_text)
    TextView agreementText;

    /**
     * Created once in onCreate and shared by all three platform buttons. It also receives every
     * forwarded activity result.
     */
    private ThirdPartyLogin shareLogin;

    /**
     * One instance is reused for every attempt. It is shown when a platform login starts and
     * dismissed with delay by the verify callbacks, handleLoginResponse or onLoginFailed.
     */
    private LoadingDialog loadingDialog;

    /**
     * State of the agreement checkbox, false on every new instance and flipped only by
     * agreementLayout. The three platform buttons stop while it is false, but the email button
     * does not check it.
     */
    private boolean agreed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Overwrites the stored secret key with an empty string each time this screen is created.
        // Only the email flow writes a new key, after a successful sign-in.
        SettingAction.setSecretKey("");
        shareLogin = new ThirdPartyLogin();
        // Built once with a fixed message that is used for all three platforms.
        loadingDialog = new LoadingDialog(this).build().setMessage("正在登录...");
        loginTemp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Wraps the agreement text from the layout so that two character ranges can carry click
        // handlers.
        SpannableString spannableString = new SpannableString(agreementText.getText());
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityLauncher.startActivity(LoginActivity.this, UserAgreementActivity.class);
            }
        };
        // Characters 5 to 10 (the end index 11 is exclusive) open the user agreement. These are
        // fixed positions in the resource text. If that text changes, they must be moved, or the
        // link covers the wrong characters, and setSpan throws if the range runs past the end.
        spannableString.setSpan(agreementSpan,5,11,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityLauncher.startActivity(LoginActivity.this, PrivacyPolicyActivity.class);
            }
        };
        // Characters 12 to 17 open the privacy policy. The same bound rule applies as for the
        // first range.
        spannableString.setSpan(privacySpan,12,18,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps never reach the ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // The spanned copy replaces the plain text; the spans only take effect once it is set back
        // on the view.
        agreementText.setText(spannableString);
        // Runs on every creation, before any platform button can be tapped.
        ShareHelper.getInstance().initShareConfig(this);
    }

    /**
     * Flips agreed and swaps the checkbox image to match, so a second tap undoes the first.
     */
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

    /**
     * Opens email sign-in without checking agreed; that screen keeps its own flag, which starts
     * false.
     */
    @OnClick(R.id.login_by_email)
    void loginByEmail() {
        ActivityUtils.startActivity(LoginByEmailActivity.class);
    }

    /**
     * Worked case: with agreed false the agreement toast appears. With agreed true but the QQ app
     * not installed, no_qq_app is shown. Otherwise the dialog opens and shareLogin runs the QQ
     * authorisation.
     */
    @OnClick({R.id.login_qq})
    void loginQQBtn() {
        if (agreed) {
            if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                loadingDialog.show();
                shareLogin.loginQq(this, new ThirdPartyLoginListener() {
                    @Override
                    public void onError(int errorCode) {
                        onLoginFailed(errorCode);
                    }

                    @Override
                    public void onComplete(Map<String, String> response) {
                        // openid is passed twice: as the token for the server lookup and as the
                        // third-party id used if a new account must be created.
                        verifyQqToken(response.get("screen_name"), response.get("openid"), response.get("openid"), response.get("accessToken"));
                    }

                    @Override
                    public void cancel() {
                        // Cancellation is reported as code 0, so the toast ends in 0.
                        onLoginFailed(0);
                    }
                });
            } else {
                ToastUtils.showShort(R.string.no_qq_app);
            }
        } else {
            ToastUtils.showShort("请先阅读并勾选《用户协议》与《隐私政策》");
        }
    }

    /**
     * Same checks as the QQ button, this time for the WeChat app.
     */
    @OnClick({R.id.login_wechat})
    void loginWechatBtn() {
        if (agreed) {
            if (AppUtils.isAppInstalled("com.tencent.mm")) {
                loadingDialog.show();
                shareLogin.loginWechat(this, new ThirdPartyLoginListener() {
                    @Override
                    public void onError(int errorCode) {
                        // On error, and on cancel below, this flow only closes the dialog; the
                        // user sees no toast or code.
                        loadingDialog.dismissDelayed();
                    }

                    @Override
                    public void onComplete(Map<String, String> response) {
                        // unionid is the server lookup token here, while openid becomes the
                        // third-party id stored on registration.
                        verifyWechatToken(response.get("screen_name"), response.get("unionid"), response.get("openid"), response.get("accessToken"));
                    }

                    @Override
                    public void cancel() {
                        loadingDialog.dismissDelayed();
                    }
                });
            } else {
                ToastUtils.showShort(R.string.no_we_chat_app);
            }
        } else {
            ToastUtils.showShort("请先阅读并勾选《用户协议》与《隐私政策》");
        }

    }

    /**
     * Same checks as the QQ button, this time for the Weibo app.
     */
    @OnClick({R.id.login_sina})
    void loginSinaBtn() {
        if (agreed) {
            if (AppUtils.isAppInstalled("com.sina.weibo")) {
                loadingDialog.show();
                shareLogin.loginSina(this, new ThirdPartyLoginListener() {
                    @Override
                    public void onError(int errorCode) {
                        onLoginFailed(errorCode);
                    }

                    @Override
                    public void onComplete(Map<String, String> response) {
                        // The Weibo id serves as both the lookup token and the third-party id.
                        verifyWeiboToken(response.get("screen_name"), response.get("id"), response.get("id"), response.get("accessToken"));
                    }

                    @Override
                    public void cancel() {
                        onLoginFailed(0);
                    }
                });
            } else {
                ToastUtils.showShort(R.string.no_weibo_app);
            }
        } else {
            ToastUtils.showShort("请先阅读并勾选《用户协议》与《隐私政策》");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to shareLogin, whatever its request code, after the base class
        // has seen it.
        shareLogin.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * 验证qq是否注册过
     *
     * @param qqName    qq名称
     * @param qqToken   qq token
     * @param thirdId   第三方唯一id
     * @param thirdToken 第三方token
     */
    private void verifyQqToken(String qqName, String qqToken, String thirdId, String thirdToken) {
        // Asks the server whether this QQ token already has an account. Exist 0 creates a
        // third-party user from thirdId and thirdToken. Exist 2 logs in with the token and name.
        // Any other value, a null body or a non-zero body code shows a failure toast.
        HttpManager.getInstance().existQqToken(qqToken, new MyCallback<CommonBaseJson<Exist>>() {
            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.showShort("登录失败");
                loadingDialog.dismissDelayed();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<Exist>> response) {
                // Dismissal is requested on every response before branching, whatever the outcome.
                loadingDialog.dismissDelayed();
                if (response.body() != null && response.body().getCode() == 0) {
                    if (response.body().getResult().getExist() == 0) {
                        // 未注册
                        addThirdPartyUser(new ThirdParty(thirdId, thirdToken, "QQ"));
                    } else if (response.body().getResult().getExist() == 2) {
                        // 已注册
                        loginByQq(qqToken, qqName);
                    } else {
                        ToastUtils.showShort("登录失败");
                    }
                } else {
                    ToastUtils.showShort("登录失败");
                }
            }
        });
    }

    /**
     * qq登录
     *
     * @param qqToken
     * @param qqUserName
     */
    private void loginByQq(String qqToken, String qqUserName) {
        // Fetches the existing user for this QQ token. If the QQ name stored on the server differs
        // from the one the platform just returned, the user object is updated and pushed with a
        // null callback. The login then carries on through handleLoginResponse without waiting for
        // that update.
        HttpManager.getInstance().getUserQQ(qqToken, new MyCallback<CommonBaseJson<User>>() {
            @Override
            public void onFailure(Throwable throwable) {
                // A request failure is reported as -1.
                onLoginFailed(-1);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<User>> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    User user = response.body().getResult();
                    if (!qqUserName.equals(user.getQqName())) {
                        user.setQqName(qqUserName);
                        MyApplication.getInstance().updateUserInfoRemote(user, null);
                    }
                }
                // Runs for every response, good or bad, so handleLoginResponse alone decides
                // success.
                handleLoginResponse(response);
            }
        });
    }

    /**
     * 验证微信是否注册过
     *
     * @param wechatUserName 微信用户名
     * @param wechatToken    微信token
     * @param thirdId        第三方唯一id
     * @param thirdToken     第三方token
     */
    private void verifyWechatToken(String wechatUserName, String wechatToken, String thirdId, String thirdToken) {
        // Same decision as verifyQqToken against the WeChat lookup. Exist 0 registers with type
        // WECHAT; exist 2 fetches the user by the unionid token.
        HttpManager.getInstance().existWechatToken(wechatToken, new MyCallback<CommonBaseJson<Exist>>() {
            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.showShort("登录失败");
                loadingDialog.dismissDelayed();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<Exist>> response) {
                loadingDialog.dismissDelayed();
                if (response.body() != null && response.body().getCode() == 0) {
                    if (response.body().getResult().getExist() == 0) {
                        // 未注册
                        addThirdPartyUser(new ThirdParty(thirdId, thirdToken, "WECHAT"));
                    } else if (response.body().getResult().getExist() == 2) {
                        // 已注册
                        loginByWechat(wechatToken, wechatUserName);
                    } else {
                        ToastUtils.showShort("登录失败");
                    }
                } else {
                    ToastUtils.showShort("登录失败");
                }
            }
        });
    }

    /**
     * 微信登录
     *
     * @param wechatToken    微信token
     * @param wechatUserName 微信用户名称
     */
    private void loginByWechat(String wechatToken, String wechatUserName) {
        // Same as loginByQq, but compares and updates the WeChat name.
        HttpManager.getInstance().getUserWechat(wechatToken, new MyCallback<CommonBaseJson<User>>() {
            @Override
            public void onFailure(Throwable throwable) {
                onLoginFailed(-1);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<User>> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    User user = response.body().getResult();
                    if (!wechatUserName.equals(user.getWechatName())) {
                        user.setWechatName(wechatUserName);
                        MyApplication.getInstance().updateUserInfoRemote(user, null);
                    }
                }
                handleLoginResponse(response);
            }
        });
    }

    /**
     * 验证微博是否注册过
     *
     * @param weiboUserName 微博用户名
     * @param weiboToken    微博token
     * @param thirdId       第三方唯一id
     * @param thirdToken    第三方token
     */
    private void verifyWeiboToken(String weiboUserName, String weiboToken, String thirdId, String thirdToken) {
        // Same decision as verifyQqToken for Weibo; a new account is tagged WEIBO.
        HttpManager.getInstance().existWeiboToken(weiboToken, new MyCallback<CommonBaseJson<Exist>>() {
            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.showShort("登录失败");
                loadingDialog.dismissDelayed();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<Exist>> response) {
                loadingDialog.dismissDelayed();
                if (response.body() != null && response.body().getCode() == 0) {
                    if (response.body().getResult().getExist() == 0) {
                        // 未注册
                        addThirdPartyUser(new ThirdParty(thirdId, thirdToken, "WEIBO"));
                    } else if (response.body().getResult().getExist() == 2) {
                        // 已注册
                        loginByWeibo(weiboToken, weiboUserName);
                    } else {
                        ToastUtils.showShort("登录失败");
                    }
                } else {
                    ToastUtils.showShort("登录失败");
                }
            }
        });
    }

    /**
     * 微博登录
     *
     * @param weiboToken    微博token
     * @param weiboUserName 微博用户名称
     */
    private void loginByWeibo(String weiboToken, String weiboUserName) {
        // Same as loginByQq, but compares and updates the Weibo name.
        HttpManager.getInstance().getUserWeibo(weiboToken, new MyCallback<CommonBaseJson<User>>() {
            @Override
            public void onFailure(Throwable throwable) {
                onLoginFailed(-1);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<User>> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    User user = response.body().getResult();
                    if (!weiboUserName.equals(user.getWeiboName())) {
                        user.setWeiboName(weiboUserName);
                        MyApplication.getInstance().updateUserInfoRemote(user, null);
                    }
                }
                handleLoginResponse(response);
            }
        });
    }


    /**
     * 添加第三方用户
     *
     * @param thirdParty
     */
    private void addThirdPartyUser(ThirdParty thirdParty) {
        // Registers a new account from the platform id, token and type tag. The reply has the same
        // shape as a login reply, so it goes straight to handleLoginResponse and the new user is
        // signed in without another lookup.
        HttpManager.getInstance().addUserInfo(thirdParty, new MyCallback<CommonBaseJson<User>>() {
            @Override
            public void onFailure(Throwable throwable) {
                onLoginFailed(-1);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<User>> response) {
                handleLoginResponse(response);
            }
        });
    }

    /**
     * 处理登录返回数据
     *
     * @param response
     */
    private void handleLoginResponse(Response<CommonBaseJson<User>> response) {
        // Success needs a non-null body, body code 0 and a non-null user. Anything else calls
        // onLoginFailed with response.code(), which is the HTTP status and not the body code.
        // Example: HTTP 200 with body code 1 shows the login_failed text followed by 200.
        if (response.body() != null && response.body().getCode() == 0) {
            User user = response.body().getResult();
            if (user != null) {
                loadingDialog.dismissDelayed();
                // The token is set before the user is stored, the same order the email flow uses.
                MyApplication.getInstance().setVerifyToken(response.body().getToken());
                MyApplication.getInstance().setUser(user, true);
                Intent intent = new Intent();
                // Starts whichever component AppHelper reports as the current launcher entry;
                // finish() then removes this screen from the back stack.
                intent.setComponent(AppHelper.getCurrentLauncherComponent());
                ActivityUtils.startActivity(intent);
                finish();
            } else {
                onLoginFailed(response.code());
            }

        } else {
            onLoginFailed(response.code());
        }

    }

    /**
     * 登录失败
     */
    private void onLoginFailed(int code) {
        // The code is appended straight to the login_failed text: -1 for request failures, 0 for
        // cancellation, and otherwise an HTTP status or a platform error code.
        ToastUtils.showShort(getString(R.string.login_failed) + code);
        loadingDialog.dismissDelayed();
    }
}
