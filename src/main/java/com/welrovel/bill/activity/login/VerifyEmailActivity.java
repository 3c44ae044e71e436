/*
 * Checks that the user can read mail at an address before moving on to ForgetPasswordActivity.
 * sendCode asks existEmail whether the address is registered. requestEmailCode then fetches an
 * encrypted numeric code, decrypts it, keeps it in verifyCode and mails it to the address. btnNext
 * compares the typed code with verifyCode and, on a match, passes the address and code on. Editing
 * the address resets verifyCode to 0, a value btnNext never accepts.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AesUtils;
import com.welrovel.bill.utils.BillFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import app.config.AppPaths;

import java.util.ArrayList;

import retrofit2.Response;

public class VerifyEmailActivity extends BaseNotFullActivity {

    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.send_success_tip)
    TextView sendSuccessTip;

    /**
     * A value of 0 means no code is held. It is set only when a decrypted code arrives while the
     * field still shows the address it was sent to.
     */
    private int verifyCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_email;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // The watcher is added before setText below, so the prefilled address also runs it and
        // sets the button state.
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String address = s.toString();
                // Any edit discards the code fetched for the previous address.
                verifyCode = 0;
                updateSendButton(RegexUtils.isEmail(address));
            }
        });
        // If the extra is missing, setText(null) leaves the field empty, and the watcher then
        // disables the send button.
        String emailAddress = getIntent().getStringExtra("email");
        email.setText(emailAddress);
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    @OnClick(R.id.send_code)
    void sendCode() {
        // 发送邮件
        updateSendButton(false);
        KeyboardUtils.hideSoftInput(this);
        // The address is captured at tap time and used for the whole chain, even if the field is
        // edited while requests run.
        String emailAddress = email.getText().toString();
        // The button was disabled just before this request so a second tap cannot start another.
        // Every failure path below re-enables it.
        HttpManager.getInstance().existEmail(emailAddress, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("邮箱验证失败");
                updateSendButton(true);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null) {
                    ToastUtils.showShort("邮箱验证失败");
                    updateSendButton(true);
                    return;
                }
                // Only msg "exist" continues to the code request. The button stays disabled while
                // that request runs.
                if (response.body().getMsg().equals("exist")) {
                    requestEmailCode(emailAddress);
                } else {
                    ToastUtils.showShort("该邮箱不存在");
                    updateSendButton(true);
                }
            }
        });
    }

    /**
     * Both the look and the clickability change together. Colors come from the skin library's
     * resources so they follow the active skin.
     */
    private void updateSendButton(boolean canClick) {
        if (canClick) {
            sendCode.setBackgroundResource(R.drawable.selectable_item_primary_background);
            sendCode.setTextColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.white));
            sendCode.setClickable(true);
        } else {
            sendCode.setBackgroundResource(R.drawable.selectable_item_light_primary_background);
            sendCode.setTextColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.colorPrimaryLightNoAlpha));
            sendCode.setClickable(false);
        }
    }

    void requestEmailCode(String emailAddress) {
        HttpManager.getInstance().sendEmailCode(emailAddress, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("获取验证码失败");
                updateSendButton(true);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // The request counts as successful only with a body and code 0. Any other code is
                // treated as a failure.
                if (response.body() == null || response.body().getCode() != 0) {
                    ToastUtils.showShort("获取验证码失败");
                    updateSendButton(true);
                    return;
                }
                String result = response.body().getResult();
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showShort("获取验证码失败");
                    updateSendButton(true);
                    return;
                }
                // The result is decrypted with AppPaths.guardSecret. A null or non-numeric outcome
                // is treated as a failed request.
                String code = AesUtils.decryptWithKey(result, AppPaths.guardSecret);
                if (code == null || !MoneyFormatUtils.isNumeric(code)) {
                    ToastUtils.showShort("获取验证码失败");
                    updateSendButton(true);
                    return;
                }
                // If the user has since changed the address, the code is dropped. The watcher has
                // already set the button state for the new text.
                if (!emailAddress.equals(email.getText().toString())) {
                    return;
                }
                // parseInt drops leading zeros: a decrypted "004821" is stored as 4821, and the
                // mail shows 4821, which is also what btnNext expects.
                verifyCode = Integer.parseInt(code);
                String content = "请在邮箱验证界面输入以下验证码：" + verifyCode;
                ArrayList<String> list = new ArrayList<>();
                list.add(emailAddress);
                // The button is re-enabled whether or not sending succeeds. The tip appears only
                // on success.
                BillFileUtils.sendMailWithCallback("验证您的一木记账邮箱账户", content, list, isSuccess -> {
                    updateSendButton(true);
                    if (isSuccess) {
                        sendSuccessTip.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @OnClick(R.id.btn_next)
    void btnNext() {
        // 下一步
        KeyboardUtils.hideSoftInput(this);
        // The local verifyCode shadows the field, so this.verifyCode refers to the stored code.
        String address = email.getText().toString();
        String verifyCode = code.getText().toString();
        if (!RegexUtils.isEmail(address)) {
            ToastUtils.showShort("请输入正确的邮箱地址");
            return;
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showShort("请输入验证码");
            return;
        } else if (verifyCode.equals("0") || !verifyCode.equals(this.verifyCode + "")) {
            ToastUtils.showShort("验证码错误");
            return;
        }
        // The next screen receives both the address and the int code.
        Bundle bundle = new Bundle();
        bundle.putString("email", address);
        bundle.putInt("code", this.verifyCode);
        ActivityLauncher.startActivityWithExtras(this, ForgetPasswordActivity.class, bundle);
        // finish removes this screen, so Back from ForgetPasswordActivity does not return here.
        finish();
    }

}
