/*
 * Screen that removes the email from the current account once the user proves access to it. On
 * creation it opens LoginActivity and finishes when no user is logged in; otherwise it shows the
 * bound address. Sending draws a random six-digit code on the device, stores it in verifyCode and
 * mails it to the shown address. Completing compares the typed code with it and, on a match,
 * clears the user's email through a remote update.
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
import com.blankj.utilcode.util.KeyboardUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.utils.BillFileUtils;

import java.security.SecureRandom;
import java.util.ArrayList;

import skin.support.content.res.SkinCompatResources;

public class EmailUnbindActivity extends BaseNotFullActivity {

    @BindView(R.id.email)
    TextView email;

    @BindView(R.id.code)
    EditText code;

    @BindView(R.id.send_code)
    TextView sendCode;

    @BindView(R.id.send_success_tip)
    TextView sendSuccessTip;

    /**
     * Pending code. It stays 0 until a code has been sent, and every generated code is at least
     * 100000, so 0 can only mean none.
     */
    private int verifyCode;

    /**
     * Cached in onCreate and used only to read the address that is displayed.
     */
    private User user;

    /**
     * 显示已绑定的邮箱地址
     */
    private void showBoundEmail() {
        email.setText(user.getEmail());
        // Send is enabled at once because the address comes from the account, not from user input.
        updateSendButton(true);
    }

    /**
     * 邮箱验证码发送回调
     *
     * @param isOk 是否发送成功
     */
    private void onEmailCodeSent(boolean isOk) {
        // Re-enabled whatever the outcome, so a failed send can be retried. The tip stays hidden
        // on failure.
        updateSendButton(true);
        if (isOk) {
            sendSuccessTip.setVisibility(View.VISIBLE);
        }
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
            sendCode.setClickable(true);
        } else {
            sendCode.setBackgroundResource(R.drawable.selectable_item_light_primary_background);
            sendCode.setTextColor(SkinCompatResources.getColor(this, R.color.colorPrimaryLightNoAlpha));
            sendCode.setClickable(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_unbind;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        user = MyApplication.getInstance().getCurrentUser();
        // Without a user there is no address to unbind. The screen hands over to login and returns
        // before any view is filled.
        if (user == null) {
            ActivityUtils.startActivity(this, LoginActivity.class);
            finish();
            return;
        }
        showBoundEmail();
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    @OnClick(R.id.send_code)
    void sendCode() {
        updateSendButton(false);
        KeyboardUtils.hideSoftInput(this);
        // Each tap draws a fresh code with SecureRandom. nextInt(900000) gives 0 to 899999, so the
        // code runs from 100000 to 999999 and always has six digits. A new tap replaces the
        // previous code.
        String emailText = email.getText().toString();

        // 验证码为6位数字
        verifyCode = 100000 + new SecureRandom().nextInt(900000);
        String tip = "请在邮箱验证界面输入以下验证码：" + verifyCode;
        ArrayList<String> emails = new ArrayList<>();
        emails.add(emailText);
        // onEmailCodeSent re-enables the button and shows the tip when sending succeeded.
        BillFileUtils.sendMailWithCallback("验证您的一木记账邮箱账户", tip, emails, this::onEmailCodeSent);
    }

    @OnClick(R.id.btn_complete)
    void btnComplete() {
        String codeText = code.getText().toString();

        if (TextUtils.isEmpty(codeText)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        // The typed text must equal verifyCode's decimal form exactly. "0" is refused because it
        // is the value meaning no code was sent.
        if (codeText.equals("0") || !codeText.equals(verifyCode + "")) {
            ToastUtils.showShort("验证码错误");
            return;
        }

        User updateUser = MyApplication.getInstance().getCurrentUser();
        // Setting the email to null and pushing the user to the server is what removes the
        // binding. The screen closes only when that update succeeds.
        updateUser.setEmail(null);
        MyApplication.getInstance().updateUserInfoRemote(updateUser, new MyApplication.UserUpdateListener() {
            @Override
            public void onSuccess() {
                ToastUtils.showShort("解绑成功");
                finish();
            }

            @Override
            public void onFail() {
                ToastUtils.showShort("解绑失败");
            }
        });
    }
}
