/*
 * Shows a non-cancelable two-button prompt whose title, body and button labels come from the
 * strings passed to newInstance. The strings travel through the fragment arguments, are read back
 * in onCreate, and are placed on the views in onCreateView after ButterKnife has bound them. Each
 * button closes the dialog and then reports to the optional ConfirmListener, and onResume turns
 * off back-press and outside-touch dismissal, so the buttons are the only way out.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.text.TextUtils;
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

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;

/**
 * 通用弹窗
 */
public class PermissionTipDialog extends DialogFragment {

    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.cancel)
    TextView cancel;

    @BindView(R.id.confirm)
    TextView confirm;

    /**
     * Set through setListener and kept only in this field, not in the arguments; both buttons
     * null-check it, so without one they just close the dialog.
     */
    private ConfirmListener listener;

    String contentText;
    String titleText;
    String confirmText;
    String cancelText;

    /**
     * Stores all four strings under fixed keys that onCreate reads back; the first two are shown
     * as plain text, and a null or empty cancel label hides the cancel button.
     */
    public static PermissionTipDialog newInstance(String titleUrl, String contentUrl, String confirmText, String cancelText) {
        PermissionTipDialog dialog = new PermissionTipDialog();
        Bundle args = new Bundle();
        args.putString("title", titleUrl);
        args.putString("content", contentUrl);
        args.putString("confirmText", confirmText);
        args.putString("cancelText", cancelText);
        dialog.setArguments(args);
        return dialog;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        // Dismissal is requested before the callback, so the listener runs with the dialog already
        // closing.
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

    public PermissionTipDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; a missing string comes back null and shows as
        // empty text.
        contentText = getArguments().getString("content");
        titleText = getArguments().getString("title");
        confirmText = getArguments().getString("confirmText");
        cancelText = getArguments().getString("cancelText");
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_common, container, false);
        ButterKnife.bind(this, rootView);
        content.setText(contentText);
        this.title.setText(titleText);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves only the confirm
        // button.
        if (TextUtils.isEmpty(cancelText)) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(cancelText);
        }
        confirm.setText(confirmText);
        return rootView;
    }

    /**
     * Window size is set here rather than in onCreateView because the dialog window exists by this
     * point; the width is the screen width minus 60 units from ConvertUtils.dp2px.
     */
    @Override
    public void onResume() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        // With both turned off, dismissal happens only through the buttons, and each button
        // reaches the listener when one is set.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        super.onResume();
    }

    /**
     * Called after dismiss(): onConfirm from the confirm button, cancel from the cancel button.
     */
    public interface ConfirmListener {
        void onConfirm();

        void cancel();
    }
}
