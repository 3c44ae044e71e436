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

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.welrovel.bill.R;

/**
 * 通用提示弹窗：标题、内容、确定与取消；空的取消文字只留下确定按钮。
 */
public class CommonDialog extends DialogFragment {

    private DialogActionListener listener;

    /**
     * false keeps the dialog open on back and outside touches, so only the buttons close it.
     */
    private boolean allowDismiss = true;

    public static CommonDialog newInstance(String title, String content, String confirmText, String cancelText) {
        CommonDialog dialog = new CommonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("confirmText", confirmText);
        bundle.putString("cancelText", cancelText);
        dialog.setArguments(bundle);
        return dialog;
    }

    public CommonDialog setListener(DialogActionListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonDialog setAllowDismiss(boolean allowDismiss) {
        this.allowDismiss = allowDismiss;
        return this;
    }

    void cancel() {
        dismiss();
        if (listener != null) {
            listener.cancel();
        }
    }

    void confirm() {
        dismiss();
        if (listener != null) {
            listener.onConfirm();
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
        View view = inflater.inflate(R.layout.dialog_common, container, false);
        Bundle bundle = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(bundle.getString("title"));
        ((TextView) view.findViewById(R.id.content)).setText(bundle.getString("content"));
        TextView confirm = view.findViewById(R.id.confirm);
        confirm.setText(bundle.getString("confirmText"));
        confirm.setOnClickListener(v -> confirm());
        TextView cancel = view.findViewById(R.id.cancel);
        String cancelText = bundle.getString("cancelText");
        if (TextUtils.isEmpty(cancelText)) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(cancelText);
        }
        cancel.setOnClickListener(v -> cancel());
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(allowDismiss);
        getDialog().setCanceledOnTouchOutside(allowDismiss);
        super.onResume();
    }

    public interface DialogActionListener {
        void onConfirm();

        void cancel();
    }
}
