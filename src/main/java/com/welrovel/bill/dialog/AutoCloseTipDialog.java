/*
 * Shows a tip with two tappable phrases and buttons that close the dialog or open the system
 * accessibility settings. onCreateView only binds the views. onResume sizes the window and turns
 * fixed character ranges of the layout's two texts into coloured, clickable links. Those links
 * call ActivityUtils.startActivity with AutoWorkActivity or AutoActivity.
 */
package com.welrovel.bill.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.auto.AutoActivity;
import com.welrovel.bill.auto.AutoWorkActivity;

public class AutoCloseTipDialog extends DialogFragment {
    @BindView(R.id.tip_content)
    TextView tipContent;
    @BindView(R.id.close_content)
    TextView closeContent;

    public static AutoCloseTipDialog newInstance() {
        return new AutoCloseTipDialog();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // dismiss() runs first. If the accessibility settings screen cannot be started, the general
        // settings screen is opened instead and the exception is printed.
        dismiss();
        try {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_auto_close_tip, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);

        // The span offsets are fixed, so the tip text must be at least 24 characters long or
        // setSpan throws. The range 16–24 is end-exclusive and covers 8 characters.
        SpannableString spannableString = new SpannableString(tipContent.getText());
        spannableString.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                , 16, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityUtils.startActivity(AutoWorkActivity.class);
            }
        }, 16, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps. Without it the range
        // would only be coloured.
        tipContent.setMovementMethod(LinkMovementMethod.getInstance());
        tipContent.setText(spannableString);

        // The close text needs at least 15 characters, since the range 11–15 covers 4 characters.
        SpannableString spannableString2 = new SpannableString(closeContent.getText());
        spannableString2.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                , 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityUtils.startActivity(AutoActivity.class);
            }
        }, 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        closeContent.setMovementMethod(LinkMovementMethod.getInstance());
        closeContent.setText(spannableString2);
        super.onResume();
    }
}
