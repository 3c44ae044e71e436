/*
 * Edits one instalment's principal and service fee, with a total field kept as their sum, and
 * reports the result through InstalmentResultListener. Starting values come from the arguments
 * bundle read in onCreate; three text watchers then keep principal, serviceFee and total in step
 * as the user types, each removing the other field's watcher while it writes so edits do not
 * bounce back. Confirm is limited to members and reports a normal settlement, while early
 * settlement asks for a second confirmation in CommonDialog before reporting with the flag set.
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.MoneyFormatUtils;

public class InstalmentEditDialog extends DialogFragment {

    /**
     * Live values that the watchers update as fields change; total is only shown, and the listener
     * receives just principal and serviceFee.
     */
    private double principal;
    private double serviceFee;
    private double total;
    @BindView(R.id.number)
    EditText numberView;
    @BindView(R.id.service)
    EditText serviceView;
    @BindView(R.id.total)
    EditText totalView;

    private InstalmentResultListener listener;

    /**
     * Stores the values under the keys "number" and "service", which onCreate reads back.
     */
    public static InstalmentEditDialog newInstance(double principal, double serviceFee) {
        InstalmentEditDialog dialog = new InstalmentEditDialog();
        Bundle bundle = new Bundle();
        bundle.putDouble("number", principal);
        bundle.putDouble("service", serviceFee);
        dialog.setArguments(bundle);
        return dialog;
    }

    @OnClick(R.id.btn_clear_number)
    void btnClearNumber() {
        numberView.setText("");
    }

    @OnClick(R.id.btn_clear_service)
    void btnClearService() {
        serviceView.setText("");
    }

    @OnClick(R.id.btn_clear_total)
    void btnClearTotal() {
        totalView.setText("");
    }

    @OnClick(R.id.cancel)
    void cancel() {
        KeyboardUtils.hideSoftInput(numberView);
        KeyboardUtils.hideSoftInput(serviceView);
        KeyboardUtils.hideSoftInput(totalView);
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // A vipType of 0 blocks confirmation and shows the membership prompt instead; any other
        // value goes on to validate and report.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            // 用户会员
            KeyboardUtils.hideSoftInput(numberView);
            KeyboardUtils.hideSoftInput(serviceView);
            KeyboardUtils.hideSoftInput(totalView);
            String p = numberView.getText().toString();
            String f = serviceView.getText().toString();
            // An empty or non-numeric principal stops here with a toast and leaves the dialog
            // open.
            if (TextUtils.isEmpty(p) ||
                    !MoneyFormatUtils.isNumeric(p)) {
                ToastUtils.showShort("请输入正确的本金");
                return;
            }
            principal = MoneyFormatUtils.parseDoubleSafe(p);
            // An empty fee counts as 0; a non-empty one is passed straight to parseDoubleSafe.
            if (TextUtils.isEmpty(f)) {
                serviceFee = 0;
            } else {
                serviceFee = MoneyFormatUtils.parseDoubleSafe(f);
            }
            if (listener != null) {
                listener.onSettle(principal, serviceFee, false);
            }
            dismiss();
        } else {
            VipManager.showVipTip((AppCompatActivity) getActivity(), "分期自定义", "开通会员后即可解锁自定义每期分期金额");
        }
    }

    /**
     * Unlike confirm(), this path has no membership check; it validates the principal the same
     * way, then asks for confirmation.
     */
    @OnClick(R.id.early_settlement)
    void earlySettlement() {
        KeyboardUtils.hideSoftInput(numberView);
        KeyboardUtils.hideSoftInput(serviceView);
        KeyboardUtils.hideSoftInput(totalView);
        String p = numberView.getText().toString();
        String f = serviceView.getText().toString();
        if (TextUtils.isEmpty(p) ||
                !MoneyFormatUtils.isNumeric(p)) {
            ToastUtils.showShort("请输入正确的本金");
            return;
        }
        // p and f are captured as typed at the moment of the tap; parsing and the callback with
        // earlySettlement true only happen if the user confirms the CommonDialog, and its cancel
        // does nothing, leaving this dialog open.
        CommonDialog.newInstance("提示", "提前结清后，当期后的每期账单还款金额均将设置为0", "确定", getString(R.string.cancel))
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        principal = MoneyFormatUtils.parseDoubleSafe(p);
                        if (TextUtils.isEmpty(f)) {
                            serviceFee = 0;
                        } else {
                            serviceFee = MoneyFormatUtils.parseDoubleSafe(f);
                        }
                        if (listener != null) {
                            listener.onSettle(principal, serviceFee, true);
                        }
                        dismiss();
                    }

                    @Override
                    public void cancel() {

                    }
                }).show(getChildFragmentManager(), "tip");
    }

    public interface InstalmentResultListener {
        void onSettle(double principal, double serviceFee, boolean earlySettlement);
    }

    public InstalmentEditDialog setListener(InstalmentResultListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments from newInstance are required, since getArguments() is read without a null
        // check. Example: principal 1000 and fee 50 start the total at 1050.
        principal = arguments.getDouble("number");
        serviceFee = arguments.getDouble("service");
        total = principal + serviceFee;
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_instalment_edit, container, false);
        ButterKnife.bind(this, rootView);
        // The initial texts are set before any watcher is added, so they trigger no recalculation.
        numberView.setText(MoneyFormatUtils.formatDecimal2(principal));
        serviceView.setText(MoneyFormatUtils.formatDecimal2(serviceFee));
        totalView.setText(MoneyFormatUtils.formatDecimal2(total));
        // 监听输入
        numberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or non-numeric principal counts as 0 for the sum; clearing it with a
                // fee of 50 shows 50 as the total.
                if (!TextUtils.isEmpty(s.toString()) && MoneyFormatUtils.isNumeric(s.toString())) {
                    principal = MoneyFormatUtils.parseDoubleSafe(s.toString());
                } else {
                    principal = 0;
                }
                total = principal + serviceFee;
                // The total watcher is removed while total is written, otherwise it would parse
                // the new total and rewrite the fee from it.
                totalView.removeTextChangedListener(totalWatcher);
                totalView.setText(MoneyFormatUtils.formatDecimal2(total));
                totalView.addTextChangedListener(totalWatcher);
            }
        });
        serviceView.addTextChangedListener(serviceWatcher);
        totalView.addTextChangedListener(totalWatcher);
        return rootView;
    }

    /**
     * Held in fields, unlike the principal watcher, because the other watchers must remove and
     * re-add them by reference.
     */
    TextWatcher serviceWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString()) && MoneyFormatUtils.isNumeric(s.toString())) {
                serviceFee = MoneyFormatUtils.parseDoubleSafe(s.toString());
            } else {
                serviceFee = 0;
            }
            total = principal + serviceFee;
            totalView.removeTextChangedListener(totalWatcher);
            totalView.setText(MoneyFormatUtils.formatDecimal2(total));
            totalView.addTextChangedListener(totalWatcher);
        }
    };
    TextWatcher totalWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty or non-numeric total is ignored, leaving the fee and the stored total
            // unchanged.
            if (TextUtils.isEmpty(s.toString()) || !MoneyFormatUtils.isNumeric(s.toString())) {
                return;
            }
            total = MoneyFormatUtils.parseDoubleSafe(s.toString());
            // The fee absorbs the difference: with principal 1000, typing a total of 1100 sets the
            // fee to 100, and a total of 900 gives -100.
            serviceFee = total - principal;
            // The service watcher is detached during this write so it does not recompute total
            // from the new fee and rewrite the field being typed in.
            serviceView.removeTextChangedListener(serviceWatcher);
            serviceView.setText(MoneyFormatUtils.formatDecimal2(serviceFee));
            serviceView.addTextChangedListener(serviceWatcher);
        }
    };

    @Override
    public void onResume() {
        WindowManager.LayoutParams attr = getDialog().getWindow().getAttributes();
        // Window width is the screen width less 60 dp; at density 3 on a 1080 px screen that is
        // 900 px.
        attr.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60f);
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(attr);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }
}
