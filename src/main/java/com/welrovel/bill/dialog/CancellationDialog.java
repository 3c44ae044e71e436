/*
 * A DialogFragment that shows a random six-digit code and calls ConfirmListener.onConfirm only
 * after the user types that code back. A new code is made in onCreateView each time the view is
 * built. Confirm rejects an empty or different entry with a toast and leaves the dialog open.
 * Cancel hides the keyboard and dismisses without calling the listener. onResume sets the window
 * width each time the dialog resumes.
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

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.welrovel.bill.R;

/**
 * 注销确认弹窗
 */
public class CancellationDialog extends DialogFragment {

    @BindView(R.id.code_input)
    EditText codeInput;

    @BindView(R.id.code)
    TextView code;

    /**
     * Optional; without it a correct code still closes the dialog.
     */
    private ConfirmListener listener;

    /**
     * 验证码
     */
    private int verifyCode;

    public static CancellationDialog newInstance() {
        return new CancellationDialog();
    }

    /**
     * The keyboard is hidden before dismiss, while codeInput is still attached to the window.
     */
    @OnClick(R.id.cancel)
    void cancel() {
        KeyboardUtils.hideSoftInput(codeInput);
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        String input = codeInput.getText().toString();
        if (TextUtils.isEmpty(input)) {
            ToastUtils.showShort("请输入确认码");
            return;
        }
        // The match is an exact string comparison with no trimming. For the code 550000, "550000"
        // passes, but " 550000" or "0550000" is rejected.
        if (!input.equals(verifyCode + "")) {
            ToastUtils.showShort("确认码不正确");
            return;
        }
        // The listener is called only after a matching code, following dismiss() and the keyboard hide.
        dismiss();
        KeyboardUtils.hideSoftInput(codeInput);
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public CancellationDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cancellation, container, false);
        ButterKnife.bind(this, view);
        // 生产6位验证码
        verifyCode = (int) ((Math.random() * 9 + 1) * 100000);
        code.setText(verifyCode + "");
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // The width is the screen width minus 60 dp, about 30 dp on each side, and the height fits
        // the content.
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
