/*
 * Lets the user enter an original price, a discount amount and the amount paid, and fills in one
 * of them from the other two using paid = original − discount, never below zero. Each of the three
 * EditTexts has a TextWatcher that parses its text into a double field and may rewrite one other
 * field. The focus listeners choose which field is computed by setting one of three flags. Cost
 * and discount come in through the newInstance arguments, and confirm returns cost and discount
 * through DiscountListener after the dialog is dismissed.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;

public class DiscountDialog extends DialogFragment {

    /**
     * Set by ButterKnife.bind in onCreateView, so the three EditText fields are null before the
     * view exists and again after unbind.
     */
    @BindView(R.id.origin_cost)
    EditText origin;

    @BindView(R.id.discount_cost)
    EditText discount;

    @BindView(R.id.number_cost)
    EditText cost;

    /**
     * 记录原始数值
     */
    private double originValue;

    /**
     * 记录打折数值
     */
    private double discountValue;

    /**
     * 记录实付数值
     */
    private double costValue;


    /**
     * 原价是否根据其他输入自动计算
     */
    private boolean originEditing = false;

    /**
     * 打折价是否根据其他输入自动计算
     */
    private boolean discountEditing = false;

    /**
     * 实付价是否根据其他输入自动计算
     */
    private boolean costEditing = false;

    /**
     * Optional; confirm and cancel skip the callback when it is null.
     */
    private DiscountListener listener;

    /**
     * Stores cost and discount under the keys that onCreate reads back. No original price is
     * passed, so originValue starts at 0.
     */
    public static DiscountDialog newInstance(double cost, double discount) {

        DiscountDialog dialog = new DiscountDialog();
        Bundle args = new Bundle();
        args.putDouble("numberCost", cost);
        args.putDouble("numberDiscount", discount);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * 自动计算
     */
    TextWatcher originWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Recomputes only when origin is non-zero, and then only one field. It sets discount when
        // the discount flag is set and cost is non-zero, otherwise cost when the cost flag is set
        // and discount is non-zero. Example: origin 100 and cost 80 with the discount flag set
        // give discount 20. Origin 50 with cost 80 gives max(-30, 0) = 0, so the discount field is
        // emptied.
        @Override
        public void afterTextChanged(Editable editable) {
            // 暂时移除打折和实付的监听，避免相互触发，计算完成后再恢复
            discount.removeTextChangedListener(discountWatcher);
            cost.removeTextChangedListener(costWatcher);
            // An empty field counts as 0, which also skips all recomputation below.
            if (TextUtils.isEmpty(editable.toString())) {
                originValue = 0;
            } else {
                // A leading dot gets a 0 in front, so ".5" is parsed as "0.5".
                if (editable.toString().startsWith(".")) {
                    originValue = MoneyFormatUtils.parseDoubleSafe("0" + editable);
                } else {
                    originValue = MoneyFormatUtils.parseDoubleSafe(editable.toString());
                }
            }
            if (originValue != 0) {
                // 打折是否记录自动计算
                if (costValue != 0 && discountEditing) {
                    discountValue = Math.max(originValue - costValue, 0);
                    // Zero is shown as an empty field, which matches how an empty field is read
                    // back as 0.
                    if (discountValue == 0) {
                        discount.setText("");
                    } else {
                        discount.setText(MoneyFormatUtils.formatDecimal2(discountValue));
                    }
                } else if (discountValue != 0 && costEditing) {
                    // 实付是否记录自动计算
                    costValue = Math.max(originValue - discountValue, 0);
                    if (costValue == 0) {
                        cost.setText("");
                    } else {
                        cost.setText(MoneyFormatUtils.formatDecimal2(costValue));
                    }
                }
            }
            // The watchers are reattached only after the setText calls, because setText runs
            // afterTextChanged right away. With them attached, the field just written would
            // recompute and write back into the others.
            discount.addTextChangedListener(discountWatcher);
            cost.addTextChangedListener(costWatcher);
        }
    };

    /**
     * 自动计算
     */
    TextWatcher discountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Recomputes cost when origin is non-zero and the cost flag is set. Otherwise it
        // recomputes origin = cost + discount when cost is non-zero and the origin flag is set.
        // Unlike the other two watchers, it also recomputes when the new discount is 0. For
        // example, origin 100 with the discount cleared sets cost back to 100.
        @Override
        public void afterTextChanged(Editable editable) {
            // 暂时移除原价和实付的监听，避免相互触发，计算完成后再恢复
            origin.removeTextChangedListener(originWatcher);
            cost.removeTextChangedListener(costWatcher);
            if (TextUtils.isEmpty(editable.toString())) {
                discountValue = 0;
            } else {
                if (editable.toString().startsWith(".")) {
                    discountValue = MoneyFormatUtils.parseDoubleSafe("0" + editable);
                } else {
                    discountValue = MoneyFormatUtils.parseDoubleSafe(editable.toString());
                }
            }
            if (originValue != 0 && costEditing) {
                // 实付是否记录自动计算
                costValue = Math.max(originValue - discountValue, 0);
                if (costValue == 0) {
                    cost.setText("");
                } else {
                    cost.setText(MoneyFormatUtils.formatDecimal2(costValue));
                }
            } else if (costValue != 0 && originEditing) {
                // 原价是否记录自动计算
                originValue = Math.max(costValue + discountValue, 0);
                if (originValue == 0) {
                    origin.setText("");
                } else {
                    origin.setText(MoneyFormatUtils.formatDecimal2(originValue));
                }
            }

            origin.addTextChangedListener(originWatcher);
            cost.addTextChangedListener(costWatcher);
        }
    };

    /**
     * 自动计算
     */
    TextWatcher costWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Works like the origin watcher. Nothing is recomputed while cost is 0. Otherwise it fills
        // discount = origin − cost when the discount flag is set, or origin = cost + discount when
        // the origin flag is set.
        @Override
        public void afterTextChanged(Editable editable) {
            // 暂时移除原价和打折的监听，避免相互触发，计算完成后再恢复
            origin.removeTextChangedListener(originWatcher);
            discount.removeTextChangedListener(discountWatcher);
            if (TextUtils.isEmpty(editable.toString())) {
                costValue = 0;
            } else {
                if (editable.toString().startsWith(".")) {
                    costValue = MoneyFormatUtils.parseDoubleSafe("0" + editable);
                } else {
                    costValue = MoneyFormatUtils.parseDoubleSafe(editable.toString());
                }
            }
            if (costValue != 0) {
                // 打折是否记录自动计算
                if (originValue != 0 && discountEditing) {
                    // Example: origin 100 and cost 75 give discount 25. A cost above the origin
                    // empties the discount field.
                    discountValue = Math.max(originValue - costValue, 0);
                    if (discountValue == 0) {
                        discount.setText("");
                    } else {
                        discount.setText(MoneyFormatUtils.formatDecimal2(discountValue));
                    }
                } else if (discountValue != 0 && originEditing) {
                    // 原价是否记录自动计算
                    originValue = Math.max(costValue + discountValue, 0);
                    if (originValue == 0) {
                        origin.setText("");
                    } else {
                        origin.setText(MoneyFormatUtils.formatDecimal2(originValue));
                    }
                }
            }
            origin.addTextChangedListener(originWatcher);
            discount.addTextChangedListener(discountWatcher);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null, so the dialog has to be created through newInstance. Only
        // discount and cost are restored here.
        Bundle bundle = getArguments();
        discountValue = bundle.getDouble("numberDiscount");
        costValue = bundle.getDouble("numberCost");
        setStyle(1, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_discount, container, false);
        ButterKnife.bind(this, dialogView);
        // The watchers are attached before the first setText calls below, so those calls run the
        // discount and cost watchers, which read the values back from the formatted text. With
        // originValue 0 and all flags false, neither watcher rewrites another field.
        origin.addTextChangedListener(originWatcher);
        discount.addTextChangedListener(discountWatcher);
        cost.addTextChangedListener(costWatcher);

        // Gaining focus on one field marks one of the other two as the computed field, depending
        // on which values are already non-zero.
        origin.setOnFocusChangeListener((v, hasFocus) -> {
            onOriginFocusChanged(v, hasFocus);
        });
        discount.setOnFocusChangeListener((v, hasFocus) -> {
            onDiscountFocusChanged(v, hasFocus);
        });
        cost.setOnFocusChangeListener((v, hasFocus) -> {
            onCostFocusChanged(v, hasFocus);
        });

        // A zero value leaves the field empty rather than showing 0.
        if (discountValue != 0) {
            discount.setText(MoneyFormatUtils.formatDecimal2(discountValue));
        }
        if (costValue != 0) {
            cost.setText(MoneyFormatUtils.formatDecimal2(costValue));
        }

        // Picks the field to focus and opens the keyboard after a 100 ms delay, not during view
        // creation.
        AppExecutors.postToMainDelayed(this::focusInitialField, 100L);

        return dialogView;
    }

    /**
     * 原价焦点改变
     */
    private void onOriginFocusChanged(View v, boolean hasFocus) {
        // On gaining focus, a non-zero cost makes discount the computed field. Failing that, a
        // non-zero discount makes cost the computed field. If both are zero, or focus is lost, the
        // flags keep their previous values.
        if (hasFocus) {
            if (costValue != 0) {
                // 实付数据不为空，则计算打折数据
                discountEditing = true;
                originEditing = false;
                costEditing = false;
            } else if (discountValue != 0) {
                // 打折数据不为空，则计算实付数据
                discountEditing = false;
                originEditing = false;
                costEditing = true;
            }
        }
    }

    /**
     * 打折价焦点改变
     */
    private void onDiscountFocusChanged(View v, boolean hasFocus) {
        // On gaining focus, a non-zero origin makes cost the computed field. Failing that, a
        // non-zero cost makes origin the computed field.
        if (hasFocus) {
            if (originValue != 0) {
                // 原价数据不为空，则计算实付数据
                discountEditing = false;
                originEditing = false;
                costEditing = true;
            } else if (costValue != 0) {
                // 实付数据不为空，则计算原价数据
                discountEditing = false;
                originEditing = true;
                costEditing = false;
            }
        }
    }

    /**
     * 实付价焦点改变
     */
    private void onCostFocusChanged(View v, boolean hasFocus) {
        // On gaining focus, a non-zero origin makes discount the computed field. Failing that, a
        // non-zero discount makes origin the computed field.
        if (hasFocus) {
            if (originValue != 0) {
                // 原价数据不为空，则计算打折数据
                discountEditing = true;
                originEditing = false;
                costEditing = false;
            } else if (discountValue != 0) {
                // 打折数据不为空，则计算原价数据
                discountEditing = false;
                originEditing = true;
                costEditing = false;
            }
        }
    }

    @Override
    public void onResume() {
        // Sizes the window to the screen width minus 60 dp, with height wrapping the content. For
        // example, 1080 px at 3 px per dp gives 1080 − 180 = 900 px.
        WindowManager.LayoutParams params =
                getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        // Back or an outside touch closes the dialog without calling DiscountListener.cancel; only
        // the cancel button calls it.
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    private void focusInitialField() {
        // With no discount, the keyboard opens on the discount field. With a discount but neither
        // origin nor cost, it opens on origin. Otherwise the cursor moves to the end of the
        // discount text and the keyboard opens there.
        if (discountValue == 0) {
            KeyboardUtils.showSoftInput(discount);
        } else {
            if (originValue == 0 && costValue == 0) {
                KeyboardUtils.showSoftInput(origin);
            } else {
                discount.setSelection(discount.getText().length());
                KeyboardUtils.showSoftInput(discount);
            }
        }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public DiscountDialog setListener(DiscountListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Clearing the text runs that field's watcher, which sets its value to 0 and may recompute
     * another field.
     */
    @OnClick(R.id.btn_clear_origin_cost)
    void clearOriginCost() {
        origin.setText("");
    }

    @OnClick(R.id.btn_clear_discount_cost)
    void clearDiscountCost() {
        discount.setText("");
    }

    @OnClick(R.id.btn_clear_number_cost)
    void clearNumberCost() {
        cost.setText("");
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // Hides the keyboard for every field before dismissing. The listener then gets cost and
        // discount but not the original price.
        KeyboardUtils.hideSoftInput(origin);
        KeyboardUtils.hideSoftInput(discount);
        KeyboardUtils.hideSoftInput(cost);
        dismiss();
        if (null != listener) {
            listener.onConfirm(costValue, discountValue);
        }
    }

    @OnClick(R.id.cancel)
    void cancel() {
        // Calls the listener only after dismissing, in the same order as confirm.
        KeyboardUtils.hideSoftInput(origin);
        KeyboardUtils.hideSoftInput(discount);
        KeyboardUtils.hideSoftInput(cost);
        dismiss();
        if (null != listener) {
            listener.cancel();
        }
    }

    public interface DiscountListener {
        /**
         * 确定
         *
         * @param costValue     实付金额
         * @param discountValue 优惠金额
         */
        void onConfirm(double costValue, double discountValue);

        /**
         * 取消
         */
        void cancel();
    }
}
