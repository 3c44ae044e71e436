/*
 * Shows a fixed-text dialog in which one stretch of text is colored and tappable and opens a list
 * of device-specific settings paths. Confirming dismisses the dialog and then notifies an optional
 * listener. The caller builds it with newInstance, can attach a listener through the chaining
 * setter, and then shows it. ButterKnife wires the content view and both buttons in onCreateView,
 * and onResume sizes the window and restyles the text each time the dialog comes back to the
 * foreground.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.dialog.bottomDialog.TipDialog;
import com.welrovel.bill.entity.Tip;

import java.util.ArrayList;
import java.util.List;

public class AutoTipDialog extends DialogFragment {

    /**
     * Optional; when it is null, confirm only dismisses.
     */
    private TipConfirmListener confirmListener;

    @BindView(R.id.content)
    TextView content;

    public static AutoTipDialog newInstance() {
        return new AutoTipDialog();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        // dismiss() and getDialog() are called as they stand; only the listener call after dismiss() in confirm
        // depends on the order.
        dismiss();
    }

    /**
     * Bound to the confirm button; it dismisses first and then calls the listener, and only if one
     * has been set.
     */
    @OnClick(R.id.confirm)
    void confirm() {
        dismiss();
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    /**
     * Returns this so the call can chain directly after newInstance.
     */
    public AutoTipDialog setConfirmListener(TipConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate; it removes the title bar and applies the alert dialog theme.
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_auto_tip, container, false);
        // Fills the content field and hooks up both buttons; onResume reads content, so it relies
        // on this having run first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width less 40dp; for example, a 1080px screen at density 3 gives
        // 1080 - 120 = 960px.
        lp.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40.0F);  //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
        // Both the back key and a touch outside the window dismiss the dialog.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);

        // The spannable is rebuilt from the current text on every resume. Characters 59 to 68 get
        // the primary color and a click handler, since the end index 69 is exclusive. The text
        // must be at least 69 characters long, or setSpan throws.
        SpannableString spannableString = new SpannableString(content.getText());
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)),
                59, 69, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each tap builds a fresh list of six fixed name and path pairs and shows it in a
        // TipDialog.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TipDialog tipDialog = new TipDialog();
                List<Tip> tips = new ArrayList<>();
                tips.add(new Tip("小米", "无障碍→已下载的应用→自动记账"));
                tips.add(new Tip("OPPO", "无障碍→已下载的应用→自动记账"));
                tips.add(new Tip("华为", "无障碍→已安装的服务→自动记账"));
                tips.add(new Tip("VIVO", "无障碍→已下载的服务→自动记账"));
                tips.add(new Tip("魅族", "无障碍→已下载的应用→自动记账"));
                tips.add(new Tip("三星", "辅助功能→已安装的服务→自动记账"));
                tipDialog.show(getActivity(), tips);
            }
        }, 59, 69, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes touches to the ClickableSpan; without it, the colored span
        // would not react to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(spannableString);
        super.onResume();
    }

    /**
     * Called once per confirm tap, after dismiss has been requested.
     */
    public interface TipConfirmListener {
        void onConfirm();
    }

}
