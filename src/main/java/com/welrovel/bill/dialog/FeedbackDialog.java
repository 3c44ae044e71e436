/*
 * Shows a feedback dialog whose email and QQ group text comes from a contact-info request started
 * when the view is created. The loaded values are kept in email and qqGroupName, which the two
 * copy handlers read. Until a successful response arrives they stay null and the copy taps do
 * nothing. The confirm button does not use the loaded email; it opens a mail client addressed to a
 * fixed receiver list. Sizing and cancel behavior are applied in onResume each time the dialog
 * comes back to the foreground.
 */
package com.welrovel.bill.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.ContactInfo;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import retrofit2.Response;

public class FeedbackDialog extends DialogFragment {

    @BindView(R.id.email_address)
    TextView emailAddress;
    @BindView(R.id.qq_group)
    TextView qqGroup;

    private String email;
    private String qqGroupName;

    public static FeedbackDialog newInstance() {
        return new FeedbackDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_feed_back, container, false);
        ButterKnife.bind(this, view);
        // 加载反馈信息
        loadContactInfo();
        return view;
    }

    private void loadContactInfo() {
        HttpManager.getInstance().getContactInfo(new MyCallback<CommonBaseJson<ContactInfo>>() {
            @Override
            public void onFailure(Throwable t) {

            }

            @Override
            public void onResponse(Response<CommonBaseJson<ContactInfo>> response) {
                // Only a non-null body with code 0 is used. Any other response, like a failure,
                // leaves the layout's default text and the stored values unchanged.
                if (response != null && response.body() != null && response.body().getCode() == 0) {
                    ContactInfo contactInfo = response.body().getResult();
                    email = contactInfo.getEmail();
                    qqGroupName = contactInfo.getQqGroup();
                    // ButterKnife.bind runs before loadContactInfo() in onCreateView, so the text
                    // views are bound by the time the request is sent.
                    emailAddress.setText("邮箱：" + email);
                    qqGroup.setText("QQ群：" + qqGroupName);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // 获取并重新定义当前dialog
        android.view.WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        // Width is the screen width minus 60 (ConvertUtils.dp2px presumably converts dp), e.g. 1080 − 180 = 900
        // px at 3x density.
        p.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(p);
        // Both a back press and a tap outside close the dialog.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // The dialog closes before the mail app is launched. If no app handles mailto:, only a
        // short toast appears.
        dismiss();
        // 设置只有邮件客户端作为Intent的Handler
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        // The receivers are a fixed array, not the email loaded from the server.
        String[] emailReceivers = new String[]{
                "contact@mail.example",
        };
        // 设置邮件地址
        intent.putExtra(Intent.EXTRA_EMAIL, emailReceivers);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(R.string.can_not_find_email);
        }
    }

    @OnClick(R.id.copy_email)
    protected void copyEmail() {
        // email stays null until loadContactInfo succeeds, so tapping before that copies nothing.
        if (email == null) return;
        com.blankj.utilcode.util.ClipboardUtils.copyText(email);
        ToastUtils.showShort("已复制邮箱");
    }

    @OnClick(R.id.copy_qq_group)
    protected void copyQqGroup() {
        // This is the same guard as in copyEmail: nothing is copied until the QQ group has loaded.
        if (qqGroupName == null) return;
        com.blankj.utilcode.util.ClipboardUtils.copyText(qqGroupName);
        ToastUtils.showShort("已复制QQ群号");
    }
}
