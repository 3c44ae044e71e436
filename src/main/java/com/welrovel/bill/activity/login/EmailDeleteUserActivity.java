/*
 * Runs account deletion behind an email code check. onCreate loads the signed-in user and shows
 * their address. sendCode creates a six-digit code on the device and mails it, and btnComplete
 * compares the typed code with it. A match starts two chained server calls, clearUserData and then
 * deleteUser; the second runs only after the first reports success, and one loading dialog spans
 * both. The verifyCode field is the state shared between sending and checking, and every send
 * replaces it.
 */
package com.welrovel.bill.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.BillFileUtils;

import java.security.SecureRandom;
import java.util.ArrayList;

import retrofit2.Response;
import skin.support.content.res.SkinCompatResources;

public class EmailDeleteUserActivity extends BaseNotFullActivity {

    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.send_success_tip)
    TextView sendSuccessTip;

    /**
     * Zero until the first send; btnComplete refuses the input "0", so this default can never
     * count as a match.
     */
    private int verifyCode;
    private User currentUser;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_delete_user;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        currentUser = MyApplication.getInstance().getCurrentUser();
        // Without a signed-in user the screen opens login and returns early, so loadingDialog and
        // the email view are never set up; showEmail would otherwise dereference a null user.
        if (currentUser == null) {
            ActivityUtils.startActivity(this, LoginActivity.class);
            finish();
            return;
        }
        loadingDialog = new LoadingDialog(this).build()
                .setMessage("正在删除...");
        showEmail();
    }


    @OnClick(R.id.send_code)
    void sendCode() {
        // The button stays unclickable until the mail callback arrives, which blocks a second send
        // while one is pending.
        setSendCodeEnabled(false);
        String account = email.getText().toString();
        // 六位数字验证码
        verifyCode = new SecureRandom().nextInt(900000) + 100000;
        // The code drawn above lies between 100000 and 999999, because nextInt(900000) gives 0 to
        // 899999 and 100000 is added. Each click overwrites it, so only the most recently mailed
        // code is accepted.
        String emailBody = "请在邮箱验证界面输入以下验证码：" + verifyCode;
        ArrayList<String> receiverList = new ArrayList<>();
        receiverList.add(account);
        BillFileUtils.sendMailWithCallback("验证您的一木记账邮箱账户", emailBody, receiverList, this::onCodeSent);
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    @OnClick(R.id.btn_complete)
    void btnComplete() {
        String inputCode = code.getText().toString();
        if (TextUtils.isEmpty(inputCode)) {
            ToastUtils.showShort("请输入验证码");
        } else if (inputCode.equals("0") || !inputCode.equals(verifyCode + "")) {
            ToastUtils.showShort("验证码错误");
        } else {
            // 验证通过，删除用户
            clearUserData();
        }
    }

    // 清除用户数据
    private void clearUserData() {
        // The dialog stays up across both requests; each failure path and the final response of
        // deleteUser dismiss it.
        loadingDialog.show();
        // The user id and token are read again from the application here, not from the currentUser
        // field captured in onCreate.
        HttpManager.getInstance().clearUserInfo(MyApplication.getInstance().getCurrentUser().getId(), MyApplication.getInstance().getCurrentUser().getToken(), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                loadingDialog.dismissDelayed();
                ToastUtils.showShort("清除数据失败");
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // Only a body whose msg is exactly "success" lets deletion go on; a null body or
                // any other message ends the flow here.
                if (response.body() != null && "success".equals(response.body().getMsg())) {
                    deleteUser();
                } else {
                    loadingDialog.dismissDelayed();
                    ToastUtils.showShort("清除数据失败");
                }
            }
        });
    }

    // 删除用户
    private void deleteUser() {
        HttpManager.getInstance().deleteUser(MyApplication.getInstance().getCurrentUser().getId(),
                MyApplication.getInstance().getCurrentUser().getToken(), new MyCallback<CommonBaseJson<String>>() {
                    @Override
                    public void onFailure(Throwable t) {
                        loadingDialog.dismissDelayed();
                        ToastUtils.showShort("注销账号失败");
                    }

                    @Override
                    public void onResponse(Response<CommonBaseJson<String>> response) {
                        loadingDialog.dismissDelayed();
                        if (response.body() != null && "success".equals(response.body().getMsg())) {
                            ToastUtils.showShort("注销账号成功");
                            // The stored user is cleared before login is launched, so the login
                            // screen starts signed out. finishOtherActivities then closes every
                            // screen except LoginActivity.
                            MyApplication.getInstance().setUser(null, false);
                            ActivityLauncher.startActivity(EmailDeleteUserActivity.this, LoginActivity.class);
                            ActivityUtils.finishOtherActivities(LoginActivity.class);
                        } else {
                            ToastUtils.showShort("注销账号失败");
                        }
                    }
                });
    }

    // 显示邮箱地址
    private void showEmail() {
        email.setText(currentUser.getEmail());
        setSendCodeEnabled(true);
    }

    // 验证码邮件发送回调
    private void onCodeSent(boolean result) {
        // The button is re-enabled whether or not the mail went out, so the user can retry. The
        // tip is shown only on success and is not hidden again.
        setSendCodeEnabled(true);
        if (result) {
            sendSuccessTip.setVisibility(View.VISIBLE);
        }
    }

    // 切换发送验证码按钮的可用状态
    private void setSendCodeEnabled(boolean enabled) {
        // The two states differ in background, in text colour taken from the skin resources, and
        // in clickability; only setClickable actually stops taps.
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
}
