package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.utils.AppExecutors;

/**
 * 通用输入弹窗：确定时把输入的文字交给监听，取消时调用监听的 cancel。
 */
public class CommonInputDialog extends DialogFragment {

    private EditText input;

    private InputListener listener;

    public static CommonInputDialog newInstance(String title, String hint, String confirmText, String cancelText) {
        return newInstanceWithInput(title, hint, null, confirmText, cancelText, 0);
    }

    public static CommonInputDialog newInstanceWithType(String title, String hint, String confirmText, String cancelText, int inputType) {
        return newInstanceWithInput(title, hint, null, confirmText, cancelText, inputType);
    }

    /**
     * inputType 0 keeps the field's plain text input; value prefills the field.
     */
    public static CommonInputDialog newInstanceWithInput(String title, String hint, String value, String confirmText, String cancelText, int inputType) {
        CommonInputDialog dialog = new CommonInputDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("hint", hint);
        bundle.putString("value", value);
        bundle.putString("confirmText", confirmText);
        bundle.putString("cancelText", cancelText);
        bundle.putInt("inputType", inputType);
        dialog.setArguments(bundle);
        return dialog;
    }

    public CommonInputDialog setListener(InputListener listener) {
        this.listener = listener;
        return this;
    }

    void cancel() {
        KeyboardUtils.hideSoftInput(input);
        dismiss();
        if (listener != null) {
            listener.cancel();
        }
    }

    void confirm() {
        KeyboardUtils.hideSoftInput(input);
        dismiss();
        if (listener != null) {
            listener.onConfirm(input.getText().toString());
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
        View view = inflater.inflate(R.layout.dialog_common_input, container, false);
        Bundle bundle = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(bundle.getString("title"));
        input = view.findViewById(R.id.input);
        input.setHint(bundle.getString("hint"));
        if (bundle.getInt("inputType") != 0) {
            input.setInputType(bundle.getInt("inputType"));
        }
        String value = bundle.getString("value");
        if (!TextUtils.isEmpty(value)) {
            input.setText(value);
            input.setSelection(value.length());
        }
        TextView confirm = view.findViewById(R.id.confirm);
        confirm.setText(bundle.getString("confirmText"));
        confirm.setOnClickListener(v -> confirm());
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setText(bundle.getString("cancelText"));
        cancel.setOnClickListener(v -> cancel());
        // The keyboard is asked for once the dialog window is showing.
        AppExecutors.postToMainDelayed(this::focusInput, 200);
        return view;
    }

    private void focusInput() {
        if (input != null && isAdded()) {
            input.requestFocus();
            KeyboardUtils.showSoftInput(input);
        }
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface InputListener {
        void onConfirm(String input);

        void cancel();
    }
}
