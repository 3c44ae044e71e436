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
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.MoneyFormatUtils;

/**
 * Sets one loan period's principal and interest amounts under a given title, a member feature like
 * LoanCustomizeDialog; empty or non-numeric entries count as 0.
 */
public class LoanCustomizeNumberDialog extends DialogFragment {

    private EditText principalView;

    private EditText interestView;

    private LoanNumberListener listener;

    public static LoanCustomizeNumberDialog newInstance(String title, double principal, double interest) {
        LoanCustomizeNumberDialog dialog = new LoanCustomizeNumberDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putDouble("principal", principal);
        bundle.putDouble("interest", interest);
        dialog.setArguments(bundle);
        return dialog;
    }

    public LoanCustomizeNumberDialog setConfirmListener(LoanNumberListener listener) {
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

    void cancel() {
        KeyboardUtils.hideSoftInput(principalView);
        dismiss();
    }

    void confirm() {
        // Non-members see the membership prompt and the dialog stays open.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            KeyboardUtils.hideSoftInput(principalView);
            if (listener != null) {
                listener.onConfirm(readNumber(principalView), readNumber(interestView));
            }
            dismiss();
        } else {
            VipManager.showVipTip((AppCompatActivity) getActivity(), "房贷自定义", "支持房贷利率调整、提前还款、还款金额自定义");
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
        View view = inflater.inflate(R.layout.dialog_loan_customize_number, container, false);
        Bundle bundle = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(bundle.getString("title"));
        principalView = view.findViewById(R.id.principal);
        interestView = view.findViewById(R.id.interest);
        // Zero or negative values leave the field empty so the hint shows.
        if (bundle.getDouble("principal") > 0) {
            principalView.setText(MoneyFormatUtils.formatDecimal2(bundle.getDouble("principal")));
        }
        if (bundle.getDouble("interest") > 0) {
            interestView.setText(MoneyFormatUtils.formatDecimal2(bundle.getDouble("interest")));
        }
        view.findViewById(R.id.cancel).setOnClickListener(v -> cancel());
        view.findViewById(R.id.confirm).setOnClickListener(v -> confirm());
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

    public interface LoanNumberListener {
        void onConfirm(double principal, double interest);
    }
}
