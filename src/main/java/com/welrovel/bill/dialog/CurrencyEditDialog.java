/*
 * Lets the user enter two amounts, one charged to an account in its own currency and one recorded
 * for statistics in the currency from SettingAction.getCurrencyCode(), and returns both to an
 * OnAmountConfirmListener. newInstance stores the starting values in the arguments Bundle, and
 * onCreate copies them into fields. onCreateView chooses which rows show and prefills them. While
 * the asset row is visible and the cost row is not hidden, it turns asset edits into a cost
 * through CurrencyAction rates, but only when the starting cost was zero. confirm validates only
 * the visible rows under the allowEmpty rule, then dismisses and reports the parsed numbers.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.math.BigDecimal;

/**
 * 通用账户金额编辑弹出框
 */
public class CurrencyEditDialog extends DialogFragment {

    /**
     * All view fields are bound by ButterKnife.bind in onCreateView.
     */
    @BindView(R.id.number_asset_symbol)
    TextView numberAssetSymbol;
    @BindView(R.id.number_cost_symbol)
    TextView numberCostSymbol;
    @BindView(R.id.number_asset)
    EditText numberAssetView;
    @BindView(R.id.number_cost)
    EditText numberCostView;
    @BindView(R.id.number_asset_layout)
    RelativeLayout numberAssetLayout;
    @BindView(R.id.number_asset_tip)
    TextView numberAssetTip;
    @BindView(R.id.number_cost_layout)
    RelativeLayout numberCostLayout;
    @BindView(R.id.number_cost_tip)
    TextView numberCostTip;

    /**
     * These starting values are copied from the arguments in onCreate. costAmount never changes
     * afterward, so it records whether the dialog opened with a zero cost.
     */
    private String assetSymbol;
    private double assetAmount;
    private double costAmount;
    private boolean hideCost;
    private String currencyCode;

    /**
     * The listener and allowEmpty are plain fields set through the chained setters; they are not
     * kept in the arguments.
     */
    private OnAmountConfirmListener listener;

    private boolean allowEmpty;


    /**
     * An empty or null symbol hides the asset row, and hideCost hides the cost row. These Bundle
     * keys must match the ones read in onCreate.
     */
    public static CurrencyEditDialog newInstance(double amount, double costAmount, String codeType, String symbol, boolean hideCost) {
        CurrencyEditDialog fragment = new CurrencyEditDialog();
        Bundle args = new Bundle();
        args.putDouble("numberAsset", amount);
        args.putDouble("numberCost", costAmount);
        args.putString("currencyCode", codeType);
        args.putString("symbolAsset", symbol);
        args.putBoolean("hideCost", hideCost);
        fragment.setArguments(args);
        return fragment;
    }

    private void focusAssetInput() {
        KeyboardUtils.showSoftInput(numberAssetView);
    }

    private void focusCostInput() {
        KeyboardUtils.showSoftInput(numberCostView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the dialog was built with newInstance; a missing
        // key yields 0, null or false.
        assetAmount = getArguments().getDouble("numberAsset");
        costAmount = getArguments().getDouble("numberCost");
        currencyCode = getArguments().getString("currencyCode");
        assetSymbol = getArguments().getString("symbolAsset");
        hideCost = getArguments().getBoolean("hideCost");
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_currency_edit, container, false);
        ButterKnife.bind(this, view);
        // The cost row always shows the app-wide currency code, while the asset row shows the
        // symbol that was passed in.
        numberCostSymbol.setText(com.welrovel.bill.database.action.SettingAction.getCurrencyCode());

        // With no asset symbol, the asset row and its tip are hidden and no watcher is attached.
        if (TextUtils.isEmpty(assetSymbol)) {
            numberAssetLayout.setVisibility(View.GONE);
            numberAssetTip.setVisibility(View.GONE);
        } else {

            numberAssetView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // When the cost row is hidden, there is no field to fill.
                    if (hideCost) {
                        return;
                    }
                    // 当有币种计入时，用汇率换算
                    double amount = 0;
                    // Empty or non-numeric text counts as an amount of 0, so clearing the asset
                    // field rewrites the cost from zero.
                    if (!TextUtils.isEmpty(s.toString()) && MoneyFormatUtils.isNumeric(s.toString())) {
                        amount = MoneyFormatUtils.parseDoubleSafe(s.toString());
                    }
                    // This tests the starting cost, not the current cost text. For a dialog opened
                    // with zero cost, every asset edit overwrites whatever cost the user typed.
                    if (costAmount == 0) {
                        // Both rates come from CurrencyAction.convertToCny: the amount is
                        // multiplied by the asset currency's rate and divided by the cost
                        // currency's rate.
                        double assetRate = CurrencyAction.convertToCny(currencyCode);
                        double costRate = CurrencyAction.convertToCny(com.welrovel.bill.database.action.SettingAction.getCurrencyCode());
                        // Example: amount = 100, assetRate = 7.2, costRate = 1 gives cost = 720.0.
                        // The cost text is the double as a string, for example "720.0".
                        double cost = amount * assetRate / costRate;
                        cost = MoneyFormatUtils.roundTo2Decimals(cost);
                        // toPlainString keeps large values out of exponent form; for example,
                        // 1.0E7 is written as "10000000".
                        numberCostView.setText(BigDecimal.valueOf(cost).toPlainString());
                    }
                }
            });

            numberAssetLayout.setVisibility(View.VISIBLE);
            numberAssetTip.setVisibility(View.VISIBLE);
            // Setting this text fires the watcher attached above, so with a zero starting cost the
            // cost field is filled from the starting asset amount. A zero asset amount leaves both
            // fields empty.
            if (assetAmount != 0) {
                numberAssetView.setText(MoneyFormatUtils.roundTo2Decimals(assetAmount) + "");
            }
            numberAssetSymbol.setText(assetSymbol);
            // Puts the caret after the prefilled text; whenever the asset row shows, it takes
            // focus.
            numberAssetView.setSelection(numberAssetView.getText().length());
            numberAssetView.requestFocus();
            // The keyboard request goes to AppExecutors.postToMainDelayed with 100, after
            // requestFocus.
            AppExecutors.postToMainDelayed(this::focusAssetInput, 100);
        }
        if (hideCost) {
            numberCostLayout.setVisibility(View.GONE);
            numberCostTip.setVisibility(View.GONE);
        } else {
            // A nonzero starting cost is shown as given, and asset edits never change it because
            // the watcher acts only when costAmount is 0.
            if (costAmount != 0) {
                numberCostView.setText(BigDecimal.valueOf(MoneyFormatUtils.roundTo2Decimals(costAmount)).toPlainString());
            }
            // The cost field takes focus only when the asset row is hidden, so focus is never
            // requested for both fields.
            if (TextUtils.isEmpty(assetSymbol)) {
                numberCostView.setSelection(numberCostView.getText().length());
                numberCostView.requestFocus();
                AppExecutors.postToMainDelayed(this::focusCostInput, 100);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        // STATE_VISIBLE asks for the keyboard when the window gains focus, and ADJUST_RESIZE
        // shrinks the window so the buttons stay above the keyboard.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    @OnClick(R.id.btn_clear_number_asset)
    void btnClearNumberAsset() {
        // Clearing the asset text also fires the watcher, which rewrites the cost from an amount
        // of 0 when the starting cost was zero.
        numberAssetView.setText("");
    }

    @OnClick(R.id.btn_clear_number_cost)
    void btnClearNumberCost() {
        numberCostView.setText("");
    }

    @OnClick(R.id.cancel)
    void cancel() {
        KeyboardUtils.hideSoftInput(numberAssetView);
        KeyboardUtils.hideSoftInput(numberCostView);
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        KeyboardUtils.hideSoftInput(numberAssetView);
        KeyboardUtils.hideSoftInput(numberCostView);
        String inputValue = numberAssetView.getText().toString();
        String inputCostValue = numberCostView.getText().toString();
        boolean assetEmpty = TextUtils.isEmpty(inputValue);
        boolean costEmpty = TextUtils.isEmpty(inputCostValue);
        // A row is checked only while its layout is VISIBLE, so a hidden row is never invalid.
        // With allowEmpty false, empty text and text that parses to 0 are refused; non-numeric
        // text is refused either way. Example: with allowEmpty false, "0" fails; with allowEmpty
        // true, "" passes and reports 0.
        boolean assetInvalid = numberAssetLayout.getVisibility() == View.VISIBLE && (
                (!allowEmpty && assetEmpty)
                        || (!assetEmpty && !MoneyFormatUtils.isNumeric(inputValue))
                        || (!allowEmpty && !assetEmpty && MoneyFormatUtils.parseDoubleSafe(inputValue) == 0)
        );
        boolean costInvalid = numberCostLayout.getVisibility() == View.VISIBLE && (
                (!allowEmpty && costEmpty)
                        || (!costEmpty && !MoneyFormatUtils.isNumeric(inputCostValue))
                        || (!allowEmpty && !costEmpty && MoneyFormatUtils.parseDoubleSafe(inputCostValue) == 0)
        );
        // The asset row is checked first, so only its toast shows when both rows are wrong.
        if (assetInvalid) {
            ToastUtils.showShort("请输入正确的账户扣除的金额");
        } else if (costInvalid) {
            ToastUtils.showShort("请输入正确的计入统计的金额");
        } else {
            // The dialog closes before the listener runs, and it closes even when no listener is
            // set.
            dismiss();
            if (listener != null) {
                // Hidden and empty rows both report 0, so the listener cannot tell an empty field
                // from a typed zero.
                double amount = (numberAssetLayout.getVisibility() == View.VISIBLE && !assetEmpty)
                        ? MoneyFormatUtils.parseDoubleSafe(inputValue) : 0;
                double cost = (numberCostLayout.getVisibility() == View.VISIBLE && !costEmpty)
                        ? MoneyFormatUtils.parseDoubleSafe(inputCostValue) : 0;
                listener.onConfirm(amount, cost);
            }
        }
    }

    /**
     * 设置是否允许 numberAsset 和 numberCost 为空或为0
     */
    public CurrencyEditDialog setAllowEmpty(boolean allowEmpty) {
        // The flag is read only in confirm, so it can be set at any point before the user taps
        // confirm.
        this.allowEmpty = allowEmpty;
        return this;
    }

    public CurrencyEditDialog setListener(OnAmountConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * numberAsset is the account amount and numberCost the statistics amount; each is 0 when its
     * row was hidden or left empty.
     */
    public interface OnAmountConfirmListener {
        void onConfirm(double numberAsset, double numberCost);
    }
}
