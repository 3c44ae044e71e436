/*
 * Edits one exchange rate. newInstance packs the current rate and a symbol into the arguments, and
 * onCreate reads them back. onCreateView prefills the field and defers the keyboard. confirm
 * accepts a nonzero numeric value, closes the dialog and passes the number to an
 * OnRateConfirmListener.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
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
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;

/**
 * 汇率编辑弹出框
 */
public class CurrencyRateEditDialog extends DialogFragment {

    @BindView(R.id.cny_symbol)
    TextView cnySymbol;
    @BindView(R.id.number_rate)
    EditText numberRate;

    /**
     * Read from the arguments in onCreate and used only to prefill the views.
     */
    private double currentRate;
    private String symbol;

    private OnRateConfirmListener listener;

    public static CurrencyRateEditDialog newInstance(double amount, String symbol) {
        CurrencyRateEditDialog fragment = new CurrencyRateEditDialog();
        Bundle args = new Bundle();
        args.putDouble("currentRate", amount);
        args.putString("symbol", symbol);
        fragment.setArguments(args);
        return fragment;
    }

    private void focusRateInput() {
        KeyboardUtils.showSoftInput(numberRate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the dialog was built through newInstance.
        currentRate = getArguments().getDouble("currentRate");
        symbol = getArguments().getString("symbol");
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_currency_rate_edit, container, false);
        ButterKnife.bind(this, view);
        cnySymbol.setText(symbol);
        // Concatenating the double writes 7.2 as "7.2" and 0 as "0.0"; setSelection then places
        // the caret after that text.
        numberRate.setText(currentRate + "");
        numberRate.setSelection(numberRate.getText().length());
        // The keyboard request is deferred by passing 200 to AppExecutors.postToMainDelayed.
        AppExecutors.postToMainDelayed(this::focusRateInput, 200);
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    @OnClick(R.id.btn_clear_number_asset)
    void btnClearNumberAsset() {
        // Empties the rate field, the only input this dialog has.
        numberRate.setText("");
    }

    @OnClick(R.id.cancel)
    void cancel() {
        KeyboardUtils.hideSoftInput(numberRate);
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        KeyboardUtils.hideSoftInput(numberRate);
        String value = numberRate.getText().toString();
        // Non-numeric text and a rate of 0 are refused with a toast while the dialog stays open;
        // the keyboard is already hidden by then.
        if (!MoneyFormatUtils.isNumeric(value) || MoneyFormatUtils.parseDoubleSafe(value) == 0) {
            ToastUtils.showShort("请输入正确的汇率");
            return;
        }
        // The dialog closes before the listener is notified, and the text is parsed a second time
        // for the listener.
        dismiss();
        if (listener != null) {
            listener.onConfirm(MoneyFormatUtils.parseDoubleSafe(value));
        }
    }

    /**
     * Returns this for chaining; the listener is held only in this field.
     */
    public CurrencyRateEditDialog setListener(OnRateConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnRateConfirmListener {
        void onConfirm(double amount);
    }
}
