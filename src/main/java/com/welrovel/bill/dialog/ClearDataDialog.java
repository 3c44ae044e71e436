/*
 * Asks the user to retype a random six-digit code before a delete goes ahead, and calls
 * OnConfirmListener only after a match. The code is created and shown each time the view is built,
 * kept in confirmCode, and compared as text with what the user typed. Both cancel and a successful
 * confirm hide the soft keyboard.
 */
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;

/**
 * @Description 删除数据提示框
 */
public class ClearDataDialog extends DialogFragment {

    @BindView(R.id.code_input)
    EditText codeInput;
    @BindView(R.id.code)
    TextView code;
    private OnConfirmListener confirmListener;
    /**
     * Always between 100000 and 999999; see checkClearCode.
     */
    private int confirmCode;

    public static ClearDataDialog newInstance() {
        return new ClearDataDialog();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        KeyboardUtils.hideSoftInput(codeInput);
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        String inputCode = codeInput.getText().toString();
        // An empty entry and a wrong code each show a toast and leave the dialog open, so the user
        // can retry against the same code.
        if (TextUtils.isEmpty(inputCode)) {
            ToastUtils.showShort("请输入确认码");
        } else if (!inputCode.equals(confirmCode + "")) {
            ToastUtils.showShort("确认码不正确");
        } else {
            // The listener runs last, after the dialog is dismissed and the keyboard is hidden.
            dismiss();
            KeyboardUtils.hideSoftInput(codeInput);
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
    }

    public ClearDataDialog setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_clear_data, container, false);
        ButterKnife.bind(this, view);
        // 生成六位确认码
        checkClearCode();
        return view;
    }

    private void checkClearCode(){
        // Math.random() is in [0, 1), so the factor is in [1, 10) and the product in [100000,
        // 1000000). For example, 0.5 gives 5.5 × 100000 = 550000. The int cast truncates, so the
        // result always has six digits.
        confirmCode = (int) ((Math.random() * 9.0 + 1.0) * 100000.0);
        code.setText(confirmCode + "");
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Width is the screen width minus 30dp; height follows the content.
        params.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
