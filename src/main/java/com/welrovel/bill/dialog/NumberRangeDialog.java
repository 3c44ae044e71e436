package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;

/**
 * 金额区间弹窗：最小值与最大值，留空或非数字记为 0（不限）。
 */
public class NumberRangeDialog extends DialogFragment {

    private EditText minNumberView;

    private EditText maxNumberView;

    private NumberRangeListener listener;

    public static NumberRangeDialog newInstance(double minNum, double maxNum) {
        NumberRangeDialog dialog = new NumberRangeDialog();
        Bundle bundle = new Bundle();
        bundle.putDouble("minNum", minNum);
        bundle.putDouble("maxNum", maxNum);
        dialog.setArguments(bundle);
        return dialog;
    }

    public NumberRangeDialog setListener(NumberRangeListener listener) {
        this.listener = listener;
        return this;
    }

    private static double readNumber(EditText view) {
        String text = view.getText().toString();
        if (TextUtils.isEmpty(text) || !MoneyFormatUtils.isNumeric(text)) {
            return 0;
        }
        return MoneyFormatUtils.parseDoubleSafe(text);
    }

    void confirm() {
        KeyboardUtils.hideSoftInput(minNumberView);
        dismiss();
        if (listener != null) {
            listener.onNumberRange(readNumber(minNumberView), readNumber(maxNumberView));
        }
    }

    void cancel() {
        KeyboardUtils.hideSoftInput(minNumberView);
        dismiss();
    }

    private void focusMinNumberView() {
        if (isAdded()) {
            minNumberView.requestFocus();
            minNumberView.setSelection(minNumberView.getText().length());
            KeyboardUtils.showSoftInput(minNumberView);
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
        View view = inflater.inflate(R.layout.dialog_number_range, container, false);
        minNumberView = view.findViewById(R.id.min_number);
        maxNumberView = view.findViewById(R.id.max_number);
        double minNum = getArguments().getDouble("minNum");
        double maxNum = getArguments().getDouble("maxNum");
        // 0 is an open bound and leaves the field empty.
        if (minNum != 0) {
            minNumberView.setText(MoneyFormatUtils.formatDecimal2(minNum));
        }
        if (maxNum != 0) {
            maxNumberView.setText(MoneyFormatUtils.formatDecimal2(maxNum));
        }
        view.findViewById(R.id.cancel).setOnClickListener(v -> cancel());
        view.findViewById(R.id.confirm).setOnClickListener(v -> confirm());
        AppExecutors.postToMainDelayed(this::focusMinNumberView, 200);
        return view;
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

    public interface NumberRangeListener {
        void onNumberRange(double minNum, double maxNum);
    }
}
