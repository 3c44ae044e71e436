/*
 * Agreement prompt whose content text carries two tappable, colored, underlined ranges that open
 * the user agreement and privacy policy screens. Confirm and cancel close the dialog and then
 * report to the AgreementListener. show and dismiss are overridden to commit with state loss
 * allowed, so the prompt can be opened or closed even after the host has saved its state. The
 * listener lives only in memory, so a dialog restored after recreation dismisses itself in
 * onCreate.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.setting.PrivacyPolicyActivity;
import com.welrovel.bill.activity.setting.UserAgreementActivity;
import com.welrovel.bill.utils.ActivityLauncher;

import java.lang.reflect.Field;

public class UserAgreementDefineDialog extends DialogFragment {

    @BindView(R.id.content)
    TextView content;

    /**
     * Set through setListener before show; it is not saved with the fragment state.
     */
    private AgreementListener listener;

    public static UserAgreementDefineDialog newInstance() {
        return new UserAgreementDefineDialog();
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The reflection resets mDismissed and mShownByMe on this dialog; any failure is only
        // logged.
        try {
            Object object = this;
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(object, false);
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(object, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Adds and commits the dialog like a plain show but allows state loss, so calling it after
        // onSaveInstanceState does not throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
        // A recreated dialog has no listener; the host shows the agreement again with its listener
        // when it is created again, so this one closes.
        if (savedInstanceState != null && listener == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_agreement_define, container, false);
        ButterKnife.bind(this, view);

        // The offsets are fixed: characters 4 to 9 and 11 to 16 of the layout's content text form
        // the two links. The text must therefore be at least 17 characters long, and changing it
        // means moving every offset below.
        SpannableString spannable = new SpannableString(content.getText());
        //设置前景(文字颜色)
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)), 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new UnderlineSpan(), 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityLauncher.startActivity(getActivity(), UserAgreementActivity.class);
            }
        }, 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityLauncher.startActivity(getActivity(), PrivacyPolicyActivity.class);
            }
        }, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(spannable);

        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60.0F);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        // The dialog closes before the listener runs, and it closes even when no listener is set.
        dismiss();
        if (listener != null) {
            listener.cancel();
        }
    }

    @OnClick(R.id.confirm)
    void confirm() {
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * Returns the dialog for chaining with show.
     */
    public UserAgreementDefineDialog setListener(AgreementListener listener) {
        this.listener = listener;
        return this;
    }

    public interface AgreementListener {
        void onConfirm();
        void cancel();
    }
}
