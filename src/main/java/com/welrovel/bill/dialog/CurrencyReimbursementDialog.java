/*
 * Collects one cross-currency reimbursement entry: the amount taken from the account in the asset
 * currency, and the amount counted in statistics in the bill currency. Typing the asset amount
 * fills in the statistics amount, converted through CurrencyAction's CNY factors for both
 * currencies, and the user may still edit it. The two currency codes reach onCreate only through
 * the arguments Bundle, so the dialog has to be built with newInstance. The date starts at the
 * current time and can be changed through ChoiceDateDialog. Confirm checks both amounts,
 * dismisses, then passes amounts, remark, checkbox state and date to the listener set by
 * setListener.
 */
package com.welrovel.bill.dialog;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * 币种兑换报销记录填写弹窗
 */
public class CurrencyReimbursementDialog extends DialogFragment {

    @BindView(R.id.number_asset)
    EditText numberAssetView;
    @BindView(R.id.number_cost)
    EditText numberCostView;
    @BindView(R.id.remark)
    EditText remarkView;
    @BindView(R.id.number_asset_symbol)
    TextView numberAssetSymbol;
    @BindView(R.id.number_cost_symbol)
    TextView numberCostSymbol;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.date)
    TextView date;

    /**
     * Receives the confirmed values; it may stay null, and confirm then only dismisses.
     */
    private ConfirmListener listener;

    /**
     * Epoch milliseconds of the entry date; set to now in onCreateView and replaced by updateDate
     * when ChoiceDateDialog reports a choice.
     */
    private long selectedDate;

    private String assetCurrency;
    private String billCurrency;

    public static CurrencyReimbursementDialog newInstance(String assetCurrency, String billCurrency) {
        CurrencyReimbursementDialog dialog = new CurrencyReimbursementDialog();
        Bundle bundle = new Bundle();
        bundle.putString("assetCurrency", assetCurrency);
        bundle.putString("billCurrency", billCurrency);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments is only filled by newInstance; a dialog built any other way has no Bundle
        // and fails here.
        assetCurrency = bundle.getString("assetCurrency");
        billCurrency = bundle.getString("billCurrency");
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_currency_reimbursement, container, false);
        ButterKnife.bind(this, view);

        numberAssetView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 转换金额
                String assetValue = s.toString();
                // Empty or non-numeric input leaves the statistics field untouched, so clearing
                // the asset amount does not clear the converted amount.
                if (!TextUtils.isEmpty(assetValue) && MoneyFormatUtils.isNumeric(assetValue)) {
                    // Multiplies by the asset currency's CNY factor and divides by the bill
                    // currency's; e.g. with factors 7.0 and 1.0, typing 100 gives 700.
                    double costNumber = MoneyFormatUtils.parseDoubleSafe(assetValue) * CurrencyAction.convertToCny(assetCurrency) / CurrencyAction.convertToCny(billCurrency);
                    costNumber = MoneyFormatUtils.roundTo2Decimals(costNumber);
                    // toPlainString keeps large values out of exponent form (10000000 shows as
                    // digits, not 1.0E7); only the asset field has a watcher, so this write does
                    // not trigger another conversion.
                    numberCostView.setText(BigDecimal.valueOf(costNumber).toPlainString());
                }
            }
        });

        numberAssetSymbol.setText(CurrencyAction.getSymbol(assetCurrency));
        numberCostSymbol.setText(CurrencyAction.getSymbol(billCurrency));

        // Night mode tints the checkbox black, otherwise with the primary colour, both looked up
        // through the skin library.
        if (MyApplication.getInstance().isNightMode()) {
            checkbox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            checkbox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }

        // 默认为当日
        selectedDate = System.currentTimeMillis();
        date.setText(DateUtils.formatRelativeDate(getContext(), selectedDate));

        // Focus runs 200 ms later so the window can settle first; its setText("") passes through
        // the watcher, which skips empty text.
        AppExecutors.postToMainDelayed(this::focusAssetInput, 200L);

        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, setting the width to screen width minus 60 dp and letting the
        // height follow the content.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    private void focusAssetInput() {
        numberAssetView.setText("");
        KeyboardUtils.showSoftInput(numberAssetView);
    }

    /**
     * 清空账户扣除的金额
     */
    @OnClick(R.id.btn_clear_number_asset)
    void btnClearNumberAsset() {
        numberAssetView.setText("");
    }

    /**
     * 清空计入统计的金额
     */
    @OnClick(R.id.btn_clear_number_cost)
    void btnClearNumberCost() {
        numberCostView.setText("");
    }

    /**
     * 清空备注
     */
    @OnClick(R.id.btn_clear_remark)
    void btnClearRemark() {
        remarkView.setText("");
    }

    @OnClick(R.id.date_layout)
    void dateLayout() {
        // Both amount fields are hidden from the keyboard so it does not stay open over the date
        // picker.
        KeyboardUtils.hideSoftInput(numberAssetView);
        KeyboardUtils.hideSoftInput(numberCostView);
        ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(selectedDate, false, true);
        // The picker's callback goes to updateDate, which keeps the shown label and selectedDate
        // in step.
        choiceDateDialog.setDateSelectListener(this::updateDate);
        choiceDateDialog.show(getActivity().getSupportFragmentManager(),"choiceDate");
    }

    private void updateDate(String label, long millisecond) {
        date.setText(label);
        selectedDate = millisecond;
    }

    @OnClick(R.id.confirm)
    void confirm() {
        KeyboardUtils.hideSoftInput(numberAssetView);
        KeyboardUtils.hideSoftInput(numberCostView);
        String assetValue = numberAssetView.getText().toString();
        String costValue = numberCostView.getText().toString();
        // A value that parses to zero, such as "0" or "0.00", is rejected just like empty or
        // non-numeric text.
        if (TextUtils.isEmpty(assetValue) || !MoneyFormatUtils.isNumeric(assetValue) || MoneyFormatUtils.parseDoubleSafe(assetValue) == 0) {
            ToastUtils.showShort("请输入正确的账户扣除的金额");
            return;
        }

        if (TextUtils.isEmpty(costValue) || !MoneyFormatUtils.isNumeric(costValue) || MoneyFormatUtils.parseDoubleSafe(costValue) == 0) {
            ToastUtils.showShort("请输入正确的计入统计的金额");
            return;
        }
        // The dialog is dismissed before the callback, so the listener runs after dismissal has
        // been requested.
        dismiss();
        if (listener != null) {
            // The statistics amount is read back from its field, so a user edit made after the
            // automatic conversion is what gets reported.
            listener.onConfirm(MoneyFormatUtils.parseDoubleSafe(assetValue), MoneyFormatUtils.parseDoubleSafe(costValue) , remarkView.getText().toString(), checkbox.isChecked(), selectedDate);
        }
    }

    @OnClick(R.id.cancel)
    void cancel() {
        KeyboardUtils.hideSoftInput(numberAssetView);
        KeyboardUtils.hideSoftInput(numberCostView);
        dismiss();
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public CurrencyReimbursementDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Delivers both parsed amounts, the remark text, the checkbox state as isDirect and the entry
     * date in milliseconds.
     */
    public interface ConfirmListener {
        void onConfirm(double assetNumber, double costNumber,String remark, boolean isDirect, long millisecond);
    }
}
