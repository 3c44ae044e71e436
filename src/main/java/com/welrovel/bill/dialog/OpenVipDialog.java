/*
 * Confirmation dialog that shows a message passed to newInstance and has cancel and confirm
 * buttons. Each button dismisses the dialog and then notifies an optional listener. The message
 * travels through the fragment arguments, is read in onCreate, and is shown once the views are
 * bound in onCreateView.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovel.bill.R;

/**
 * 开通VIP对话框
 */
public class OpenVipDialog extends DialogFragment {

    @BindView(R.id.content)
    TextView content;


    private OnOpenVipListener listener;
    /**
     * Package-visible. It is set from the "content" argument in onCreate and put into the content
     * view after binding.
     */
    String contentText;

    public OpenVipDialog() {
    }

    public static OpenVipDialog newInstance(String content) {
        OpenVipDialog dialog = new OpenVipDialog();
        Bundle args = new Bundle();
        args.putString("content", content);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        contentText = bundle.getString("content");
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_open_vip, container, false);
        ButterKnife.bind(this, rootView);
        // Must follow bind, which fills the content field.
        content.setText(contentText);
        return rootView;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        // 取消
        dismiss();
        // Dismiss comes before the callback here, whereas CategoryHideDialog notifies first. With
        // a null listener the dialog just closes.
        if (listener != null) {
            listener.cancel();
        }
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // 确认
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * Returns this so the call can chain after newInstance.
     */
    public OpenVipDialog setListener(OnOpenVipListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnOpenVipListener {
        void onConfirm();
        void cancel();
    }
}
