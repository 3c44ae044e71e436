/*
 * A calculator-style amount keypad that builds an expression string from digit, point and operator
 * taps and reports it to an InputCallback. Every key handler edits inputText and then calls
 * refreshDisplay, which picks the label, background and text colour of the cancel key from that
 * text. The label is also the state the cancel and add-again handlers read back to decide whether
 * to cancel, complete, evaluate or save. Operator keys first collapse any pending expression
 * through evaluate, so text typed through the keys holds at most one operator. setClearOld arms a
 * one-shot reset that the next digit, plus or multiply key applies before appending.
 */
package com.welrovel.bill.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.ConfigSetting;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.math.BigDecimal;

import skin.support.content.res.SkinCompatResources;

public class NumberKeyboardView extends LinearLayout {

    @BindView(R.id.add)
    TextView add;
    @BindView(R.id.add_bill_again)
    TextView addBillAgain;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.delete_one)
    ImageView deleteOne;
    @BindView(R.id.except)
    TextView except;
    @BindView(R.id.eight)
    TextView eight;
    @BindView(R.id.five)
    TextView five;
    @BindView(R.id.four)
    TextView four;
    @BindView(R.id.nine)
    TextView nine;
    @BindView(R.id.one)
    TextView one;
    @BindView(R.id.point)
    TextView point;
    @BindView(R.id.reduce)
    TextView reduce;
    @BindView(R.id.ride)
    TextView ride;
    @BindView(R.id.seven)
    TextView seven;
    @BindView(R.id.six)
    TextView six;
    @BindView(R.id.three)
    TextView three;
    @BindView(R.id.two)
    TextView two;
    @BindView(R.id.zero)
    TextView zero;
    // 当前输入的文本
    private String inputText;
    // 输入回调
    private InputCallback inputCallback;

    /**
     * One-shot flag set from outside; isValidInput consumes it by emptying the text and calling
     * onClearInput, so the next digit starts a new amount instead of extending the shown one.
     */
    private boolean clearOld = false;

    /**
     * Settings read once in initViews; performFeedback reads its vibrator switch on each key
     * press.
     */
    private ConfigSetting config;


    /**
     * All three constructors call initViews, so a keyboard built in code and one inflated from XML
     * get the same setup.
     */
    public NumberKeyboardView(Context context) {
        super(context);
        initViews();
    }

    public NumberKeyboardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NumberKeyboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Returns false, so the digit keys are gated by isValidInput alone.
     */
    private boolean isInputBlocked() {
        return false;
    }

    /**
     * 刷新显示
     * @param callback 是否回调
     */
    private void refreshDisplay(boolean callback) {
        // 改变取消按钮
        if (inputText.contains("+") || inputText.contains("-") || inputText.contains("×") || inputText.contains("÷")) {
            // Any operator makes the key show '=', which the cancel handler maps to evaluate; this
            // test comes first, so text such as '3+' or '-5' never shows complete.
            cancel.setText("=");
            cancel.setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.shape_bg_asset_header));
            cancel.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorWhite));
        } else if (TextUtils.isEmpty(inputText)) {
            // Empty text offers cancel, so tapping the key dismisses instead of completing.
            cancel.setText(getContext().getString(R.string.cancel));
            cancel.setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.bg_background));
            cancel.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
        } else if (inputText.startsWith(".")) {
            // A leading point such as '.5' is tested as '0.5', the same padding evaluate applies
            // to such pieces.
            if (MoneyFormatUtils.isNumeric("0" + inputText)) {
                cancel.setText(getContext().getString(R.string.complete));
                cancel.setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.shape_bg_asset_header));
                cancel.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorWhite));
            } else {
                cancel.setText(getContext().getString(R.string.cancel));
                cancel.setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.bg_background));
                cancel.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
            }
        } else if (MoneyFormatUtils.isNumeric(inputText)) {
            // A plain number shows complete, which is also the only label that lets the add-again
            // key save.
            cancel.setText(getContext().getString(R.string.complete));
            cancel.setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.shape_bg_asset_header));
            cancel.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorWhite));
        } else {
            // Any other text the numeric check rejects falls back to cancel.
            cancel.setText(getContext().getString(R.string.cancel));
            cancel.setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.bg_background));
            cancel.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
        }
        // setTextNoCallback passes false here, so a caller can set the text without hearing it
        // back through onTextChanged2.
        if (callback && inputCallback != null) {
            inputCallback.onTextChanged2(inputText);
        }
    }

    // 每个数字的整数部分不能超过 1000000000
    private boolean isValidInput() {
        // Applying the pending reset here means it takes effect only on keys that call this check:
        // digits, plus and multiply.
        if (clearOld) {
            clearOld = false;
            inputText = "";
            if (inputCallback != null) {
                inputCallback.onClearInput();
            }
        }
        String[] split = inputText.split("[+|\\-×÷]");
        for (String input : split) {
            if (!TextUtils.isEmpty(input)) {
                // A comma is treated as a decimal separator, so '12,5' is judged by its integer
                // part '12'.
                input = input.replace(",", ".");
                String[] parts = input.split("[.]");
                // Only the pieces already typed are tested and the caller appends after a true
                // result, e.g. with '1000000001' showing, any further digit is refused.
                if (parts.length > 0 && !TextUtils.isEmpty(parts[0]) && Long.parseLong(parts[0]) > 1000000000) {
                    return false;
                }
            }
        }
        return true;
    }


    private void initViews() {
        config = SettingAction.getConfigSetting();
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Keyboard type 0 picks the default layout and any other value the alternate one; both
        // must contain every id the binding looks up.
        if (SettingAction.getNumberKeyboardType() == 0) {
            // With this view as root the inflated keys are attached to it, so ButterKnife binds
            // the fields and @OnClick handlers on the keyboard itself.
            ButterKnife.bind(this, layoutInflater.inflate(R.layout.layout_number_input, this));
        } else {
            ButterKnife.bind(this, layoutInflater.inflate(R.layout.layout_number_input_another, this));
        }
        // Set before any handler can run, because every key method calls string methods on
        // inputText.
        inputText = "";
        // Set up by hand rather than via @OnClick; it saves only while the cancel label reads
        // complete, i.e. the text is a plain number, and otherwise shows a short toast.
        addBillAgain.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (getContext().getString(R.string.complete).equals(cancel.getText().toString())) {
                    if (inputCallback != null) {
                        inputCallback.onSaveBill();
                    }
                } else {
                    ToastUtils.showShort("请输入有效金额");
                }
                performFeedback(addBillAgain);
            }
        });
        // Debounced at 500 ms; the action is chosen from the label refreshDisplay last set.
        cancel.setOnClickListener(new ClickUtils.OnDebouncingClickListener(500L) {
            @Override
            public void onDebouncingClick(View v) {
                if (getContext().getString(R.string.cancel).equals(cancel.getText().toString())) {
                    if (inputCallback != null) {
                        inputCallback.cancel();
                    }
                } else if (getContext().getString(R.string.complete).equals(cancel.getText().toString())) {
                    if (inputCallback != null) {
                        inputCallback.complete();
                    }
                } else if ("=".equals(cancel.getText().toString())) {
                    evaluate();
                }
                // Refreshing after the action turns '=' into complete or cancel for the evaluated
                // result.
                refreshDisplay(true);
                performFeedback(cancel);
            }
        });
    }

    /**
     * 计算公式
     */
    private void evaluate() {

        // Working copy; the first piece is cut off it so later searches start after it.
        String inputFormat = inputText;
        String[] split = inputText.split("[+|\\-×÷]");
        double temp = 0;
        for (String input : split) {
            // Pieces that fail the numeric check, even with a '0' prefix, are skipped.
            if (!TextUtils.isEmpty(input) && (MoneyFormatUtils.isNumeric(input) || MoneyFormatUtils.isNumeric("0" + input))) {
                // The operator just before a piece's position decides how it combines with the
                // running total.
                int inputIndex = inputFormat.indexOf(input);
                // The first piece sets the starting value; with a leading '-' the first piece sits
                // at index 1 and is subtracted from 0 instead.
                if (inputIndex == 0) {
                    temp += MoneyFormatUtils.parseDoubleSafe(input.startsWith(".") ? "0" + input : input);
                    inputFormat = inputFormat.substring(inputIndex + input.length());
                } else {
                    // Pieces combine left to right with no precedence: '12+3×2' gives 12, then 15,
                    // then 30.
                    char c = inputFormat.charAt(inputIndex - 1);
                    input = input.startsWith(".") ? "0" + input : input;
                    if (c == '+') {
                        temp += MoneyFormatUtils.parseDoubleSafe(input);
                    } else if (c == '-') {
                        temp -= MoneyFormatUtils.parseDoubleSafe(input);
                    } else if (c == '×') {
                        temp = temp * MoneyFormatUtils.parseDoubleSafe(input);
                    } else if (c == '÷') {
                        temp = temp / MoneyFormatUtils.parseDoubleSafe(input);
                    }
                }
            }
        }
        // Only the magnitude is kept, so '3-5' yields '2' and '-5' yields '5'.
        temp = MoneyFormatUtils.roundTo2Decimals(Math.abs(temp));
        // Whole values print without a point, e.g. 30.0 becomes '30'.
        if (temp == (int) temp) {
            inputText = "" + (int) temp;
        } else if (Double.isNaN(temp) || Double.isInfinite(temp)) {
            // NaN and infinities reach here because casting them to int gives 0 or
            // Integer.MAX_VALUE, which never equals the double, so they are printed as is.
            inputText = "" + temp;
        } else {
            // stripTrailingZeros with toPlainString gives '2.5' for 2.50 and avoids exponent
            // notation.
            inputText = BigDecimal.valueOf(temp).stripTrailingZeros().toPlainString();
        }
    }

    /**
     * FLAG_IGNORE_GLOBAL_SETTING lets the app's own vibrator switch decide, whatever the system
     * haptic setting says.
     */
    private void performFeedback(View view) {
        if (config.isVibrator()) {
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    /**
     * A pending expression is collapsed first, so '12+3' followed by plus becomes '15+'.
     */
    @OnClick(R.id.add)
    void add() {
        if (inputText.contains("+") || inputText.contains("-") || inputText.contains("×") || inputText.contains("÷")) {
            evaluate();
        }
        if (isValidInput()) {
            inputText += "+";
            refreshDisplay(true);
        }
        performFeedback(add);
    }

    /**
     * Long press on the delete key clears the whole expression in one step.
     */
    @OnLongClick(R.id.delete_one)
    void deleteAll() {
        inputText = "";
        refreshDisplay(true);
        performFeedback(deleteOne);
    }

    /**
     * Removes the last character, operators included; on empty text it only refreshes.
     */
    @OnClick(R.id.delete_one)
    void deleteOne() {
        if (inputText != null && inputText.length() >= 1) {
            inputText = inputText.substring(0 ,inputText.length() - 1);
        }
        refreshDisplay(true);
        performFeedback(deleteOne);
    }

    /**
     * Digit keys share one pattern: append only if isValidInput accepts, which may first apply a
     * pending clearOld reset; feedback fires even when the digit is refused.
     */
    @OnClick(R.id.eight)
    void eight() {
        if (!isInputBlocked() && isValidInput()) {
            inputText += "8";
            refreshDisplay(true);
        }
        performFeedback(eight);
    }

    /**
     * Appends '÷' after collapsing without calling isValidInput, so a pending clearOld reset is
     * not applied here.
     */
    @OnClick(R.id.except)
    void except() {
        if (inputText.contains("+") || inputText.contains("-") || inputText.contains("×") || inputText.contains("÷")) {
            evaluate();
        }
        inputText += "÷";
        refreshDisplay(true);
        performFeedback(except);
    }

    @OnClick(R.id.five)
    void five() {
        if (!isInputBlocked() && isValidInput()) {
            inputText += "5";
            refreshDisplay(true);
        }
        performFeedback(five);
    }

    @OnClick(R.id.four)
    void four() {
        if (!isInputBlocked() && isValidInput()) {
            inputText += "4";
            refreshDisplay(true);
        }
        performFeedback(four);
    }

    @OnClick(R.id.nine)
    void nine() {
        if (!isInputBlocked() && isValidInput()) {
            inputText += "9";
            refreshDisplay(true);
        }
        performFeedback(nine);
    }

    @OnClick(R.id.one)
    void one() {
        if (!isInputBlocked() && isValidInput()) {
            inputText += "1";
            refreshDisplay(true);
        }
        performFeedback(one);
    }

    /**
     * One point per operand: with an operator present only the text from the first operator found,
     * searched in the order +, -, ×, ÷, is checked, e.g. '1.5+2' accepts a point to give '1.5+2.'.
     */
    @OnClick(R.id.point)
    void point() {
        if (inputText.contains("+")) {
            if (!inputText.substring(inputText.indexOf("+")).contains(".")) {
                inputText += ".";
                refreshDisplay(true);
            }
        } else if (inputText.contains("-")) {
            if (!inputText.substring(inputText.indexOf("-")).contains(".")) {
                inputText += ".";
                refreshDisplay(true);
            }
        } else if (inputText.contains("×")) {
            if (!inputText.substring(inputText.indexOf("×")).contains(".")) {
                inputText += ".";
                refreshDisplay(true);
            }
        } else if (inputText.contains("÷")) {
            if (!inputText.substring(inputText.indexOf("÷")).contains(".")) {
                inputText += ".";
                refreshDisplay(true);
            }
        } else {
            if (!inputText.contains(".")) {
                inputText += ".";
                refreshDisplay(true);
            }
        }
        performFeedback(point);
    }

    /**
     * On empty text this yields '-', a leading sign that evaluate later drops by taking the
     * absolute value.
     */
    @OnClick(R.id.reduce)
    void reduce() {
        if (inputText.contains("+") || inputText.contains("-") || inputText.contains("×") || inputText.contains("÷")) {
            evaluate();
        }
        inputText += "-";
        refreshDisplay(true);
        performFeedback(reduce);
    }

    @OnClick(R.id.ride)
    void ride() {
        if (inputText.contains("+") || inputText.contains("-") || inputText.contains("×") || inputText.contains("÷")) {
            evaluate();
        }
        if (isValidInput()) {
            inputText += "×";
            refreshDisplay(true);
        }
        performFeedback(ride);
    }

    /**
     * The reset is applied lazily by the next digit, plus or multiply key, not here.
     */
    public void setClearOld(boolean clearOld) {
        this.clearOld = clearOld;
    }

    public void setInputCallback(InputCallback inputCallback) {
        this.inputCallback = inputCallback;
    }

    /**
     * Replaces the expression and notifies onTextChanged2.
     */
    public void setText(String text) {
        inputText = text;
        refreshDisplay(true);
    }

    /**
     * Same as setText but skips onTextChanged2; the cancel key still updates.
     */
    public void setTextNoCallback(String text) {
        this.inputText = text;
        refreshDisplay(false);
    }

    @OnClick(R.id.seven)
    void seven() {
        if (!isInputBlocked() && isValidInput()) {
            inputText += "7";
            refreshDisplay(true);
        }
        performFeedback(seven);
    }

    @OnClick(R.id.six)
    void six() {
        if (!isInputBlocked() && isValidInput()) {
            inputText += "6";
            refreshDisplay(true);
        }
        performFeedback(six);
    }

    @OnClick(R.id.three)
    void three() {
        if (!isInputBlocked() && isValidInput()) {
            inputText += "3";
            refreshDisplay(true);
        }
        performFeedback(three);
    }

    @OnClick(R.id.two)
    void two() {
        if (!isInputBlocked() && isValidInput()) {
            inputText += "2";
            refreshDisplay(true);
        }
        performFeedback(two);
    }

    @OnClick(R.id.zero)
    void zero() {
        if (!isInputBlocked() && isValidInput()) {
            inputText += "0";
            refreshDisplay(true);
        }
        performFeedback(zero);
    }

    /**
     * 输入回调
     */
    public interface InputCallback {
        /**
         * Receives the whole expression, operators included, after each refresh that asks for a
         * callback.
         */
        void onTextChanged2(String text);
        /**
         * Fired when a pending clearOld reset empties the text.
         */
        void onClearInput();
        /**
         * complete and cancel come from the cancel key according to its label; onSaveBill comes
         * from the add-again key.
         */
        void complete();
        void cancel();
        void onSaveBill();
    }
}
