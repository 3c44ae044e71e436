/*
 * Lets a member enter a custom interest value for a titled loan prompt and returns it through
 * LoanInterestListener. The title and starting interest arrive in the arguments bundle and are
 * shown once the view is bound, after which the caret and the keyboard move to the interest field.
 * Confirm checks membership, turns the field into a number, calls back and closes; non-members get
 * the membership prompt and the dialog stays open.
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.AppExecutors;

public class LoanCustomizeDialog extends DialogFragment {

    private double interest;

    private String title;

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.interest)
    EditText interestView;

    private LoanInterestListener listener;

    public static LoanCustomizeDialog newInstance(String title, double interest) {
        LoanCustomizeDialog dialog = new LoanCustomizeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putDouble("interest", interest);
        dialog.setArguments(bundle);
        return dialog;
    }

    @OnClick(R.id.btn_clear_interest)
    void clearInterest() {
        interestView.setText("");
    }

    @OnClick(R.id.cancel)
    void cancel() {
        KeyboardUtils.hideSoftInput(interestView);
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // Any vipType other than 0 counts as a member.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            // 用户会员
            KeyboardUtils.hideSoftInput(interestView);
            // With no listener set, the field is not read and interest keeps its earlier value;
            // the dialog still closes.
            if (listener != null) {
                String i = interestView.getText().toString();
                // An empty or non-numeric entry is reported as 0, so clearing the field and
                // confirming sends interest 0.
                if (TextUtils.isEmpty(i) ||
                        !MoneyFormatUtils.isNumeric(i)) {
                    interest = 0;
                } else {
                    interest = MoneyFormatUtils.parseDoubleSafe(i);
                }
                listener.onInterestSet(interest);
            }
            dismiss();
        } else {
            VipManager.showVipTip((AppCompatActivity) getActivity(), "房贷自定义", "支持房贷利率调整、提前还款、还款金额自定义");
        }
    }

    public interface LoanInterestListener {
        void onInterestSet(double interest);
    }

    public LoanCustomizeDialog setListener(LoanInterestListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments from newInstance must be present, as they are read without a null check.
        interest = arguments.getDouble("interest");
        title = arguments.getString("title");
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_loan_customize, container, false);
        ButterKnife.bind(this, rootView);
        // Only a positive starting interest is prefilled; 0 or a negative value leaves the field
        // empty.
        if (interest > 0) {
            interestView.setText(MoneyFormatUtils.formatDecimal2(interest));
        }
        titleView.setText(title);
        // Run 200 ms later instead of now, since the view just inflated is not yet in the dialog's
        // window.
        AppExecutors.postToMainDelayed(this::focusInterestInput, 200);
        return rootView;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams attr = getDialog().getWindow().getAttributes();
        // Width is the screen width minus 60 dp, the same sizing as the instalment dialog.
        attr.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60f);
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(attr);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    private void focusInterestInput() {
        // Puts the caret after any prefilled text, for example at index 4 for "3.25", before
        // asking for the soft keyboard.
        interestView.setSelection(interestView.getText().length());
        KeyboardUtils.showSoftInput(interestView);
    }
}
