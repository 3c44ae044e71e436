/*
 * Shows the user agreement prompt as a dialog fragment whose text carries four colored,
 * underlined, clickable ranges that open the agreement or privacy policy screens. The cancel and
 * confirm buttons dismiss first and then report to the optional listener given through
 * setListener. show commits the fragment allowing state loss, and dismiss always uses the
 * state-loss-tolerant variant, so both can run after the host saved its state. A dialog recreated
 * from saved state without a listener closes itself in onCreate.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.setting.PrivacyPolicyActivity;
import com.welrovel.bill.activity.setting.UserAgreementActivity;
import com.welrovel.bill.utils.ActivityLauncher;

import java.lang.reflect.Field;

public class UserAgreementDialog extends DialogFragment {

    public static UserAgreementDialog newInstance() {
        return new UserAgreementDialog();
    }

    /**
     * Receives the user's choice; both methods are called after the dialog has been dismissed.
     */
    public interface AgreementListener {

        /**
         * 同意
         */
        void agree();

        /**
         * 取消
         */
        void cancel();
    }

    @BindView(R.id.content)
    TextView content;

    /**
     * Stays null until setListener is called; each button handler skips the callback when it is
     * null.
     */
    private AgreementListener listener;


    /**
     * Every close goes through here, including the buttons and the one in onCreate, so none of
     * them throws once the host has saved its state.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        // Dismissing before the callback lets the listener show another dialog or finish the
        // activity while this one is already closing.
        dismiss();
        if (listener != null) {
            listener.cancel();
        }
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // Same order as cancel: close first, then report agreement.
        dismiss();
        if (listener != null) {
            listener.agree();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The reflective writes reset this dialog's flags. Any reflection failure is only printed,
        // and the commit below still runs.
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fragment is added by tag with no container view, so it appears only as a dialog
        // window.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Returns this so a caller can chain it, as in newInstance().setListener(l).show(manager,
     * tag).
     */
    public UserAgreementDialog setListener(AgreementListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
        // A recreated dialog has no listener; the host shows a new one with its listener when it
        // is created again, so this one closes.
        if (savedInstanceState != null && listener == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The content text comes from the layout, and the spans below are applied to a copy of it.
        View view = inflater.inflate(R.layout.dialog_user_agreement, container,false);
        ButterKnife.bind(this,view);
        // The offsets are absolute character indexes into the layout text. The ranges 28–34 and
        // 35–41, and again 102–108 and 109–115, each get a color, an underline and a click target.
        // Editing the text means moving these offsets too, and a text shorter than 115 characters
        // makes setSpan throw.
        SpannableString spannableString = new SpannableString(content.getText());
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)), 28, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)), 35, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)), 102, 108, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)), 109, 115, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 28, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 35, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 102, 108, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 109, 115, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The first and third ranges open the user agreement screen; the second and fourth open
        // the privacy policy screen.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityLauncher.startActivity(getActivity(), UserAgreementActivity.class);
            }
        }, 28, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityLauncher.startActivity(getActivity(), PrivacyPolicyActivity.class);
            }
        }, 35, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityLauncher.startActivity(getActivity(), UserAgreementActivity.class);
            }
        }, 102, 108, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityLauncher.startActivity(getActivity(), PrivacyPolicyActivity.class);
            }
        }, 109, 115, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, and
        // the links would do nothing.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(spannableString);
        return view;
    }
}
