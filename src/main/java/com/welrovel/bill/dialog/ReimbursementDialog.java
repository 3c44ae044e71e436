/*
 * Collects an amount, a remark, a checkbox state and a date for a reimbursement entry and hands
 * them to a SubmitListener. Initial values arrive through fragment arguments, are copied into
 * fields in onCreate and shown in onCreateView. Whenever the child ChoiceDateDialog reports a
 * pick, the date is replaced, so time holds the latest chosen value. Confirm parses the amount
 * text, calls the listener and dismisses; cancel, back press or an outside touch only dismiss.
 */
package com.welrovel.bill.dialog;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.manager.AssetSyncManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.AppExecutors;

import skin.support.content.res.SkinCompatResources;

public class ReimbursementDialog extends DialogFragment {

    private double numberValue;
    private String remarkText;
    /**
     * Starts as the argument value and is overwritten by updateDate; it is both the picker's
     * starting time and the value passed to onSubmit.
     */
    private long time;
    @BindView(R.id.number)
    EditText numberView;

    @BindView(R.id.remark)
    EditText remarkView;

    @BindView(R.id.checkbox)
    CheckBox checkbox;

    @BindView(R.id.date)
    TextView date;
    private SubmitListener listener;

    public static ReimbursementDialog newInstance(double number, String remark, long time) {
        ReimbursementDialog dialog = new ReimbursementDialog();
        Bundle args = new Bundle();
        args.putDouble("number", number);
        args.putString("remark", remark);
        args.putLong("time", time);
        dialog.setArguments(args);
        return dialog;
    }

    @OnClick(R.id.date_layout)
    void dateLayout() {
        KeyboardUtils.hideSoftInput(numberView);
        KeyboardUtils.hideSoftInput(remarkView);
        // Shown through the child fragment manager; the picker's callback writes both the display
        // string and the timestamp through updateDate.
        ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(time, false, true);
        choiceDateDialog.setDateSelectListener((date, time) -> updateDate(date, time));
        choiceDateDialog.show(getChildFragmentManager(), "choiceDate");
    }

    private void updateDate(String date, long time) {
        this.date.setText(date);
        this.time = time;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        KeyboardUtils.hideSoftInput(numberView);
        KeyboardUtils.hideSoftInput(remarkView);
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        KeyboardUtils.hideSoftInput(numberView);
        KeyboardUtils.hideSoftInput(remarkView);
        // Nothing is read when no listener is set, but the dialog still dismisses below.
        if (listener != null) {
            String numberStr = numberView.getText().toString();
            double number = 0;
            // Empty or non-numeric text submits 0 instead of failing: "12.5" goes to
            // parseDoubleSafe, while "" or "abc" leaves number at 0.
            if (!TextUtils.isEmpty(numberStr) && MoneyFormatUtils.isNumeric(numberStr)) {
                number = MoneyFormatUtils.parseDoubleSafe(numberStr);
            }
            listener.onSubmit(number, remarkView.getText().toString(), checkbox.isChecked(), time);
        }
        dismiss();
    }

    /**
     * 清空金额
     */
    @OnClick(R.id.btn_clear_number)
    void btnClearNumber() {
        numberView.setText("");
    }

    /**
     * 清空备注
     */
    @OnClick(R.id.btn_clear_remark)
    void btnClearRemark() {
        remarkView.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        numberValue = getArguments().getDouble("number");
        remarkText = getArguments().getString("remark");
        time = getArguments().getLong("time");
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_reimbursement, container, false);
        ButterKnife.bind(this, rootView);
        // Only a positive amount is prefilled, shown through formatDecimal2, so an argument of 0
        // or below leaves the field empty.
        if (numberValue > 0) {
            numberView.setText(MoneyFormatUtils.formatDecimal2(numberValue));
        }
        remarkView.setText(remarkText);
        date.setText(DateUtils.formatRelativeDate(getContext(), time));
        // Tints the checkbox black in night mode and with colorPrimary otherwise, resolving both
        // colors through SkinCompatResources.
        if (MyApplication.getInstance().isNightMode()) {
            checkbox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            checkbox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
        // Posted rather than called directly, so the cursor move and keyboard request run after
        // the view returned here is in place; 200 is the delay handed to postToMainDelayed.
        AppExecutors.postToMainDelayed(this::focusNumberView, 200);
        AssetSyncManager.syncAssetsIfLoggedIn();
        return rootView;
    }

    /**
     * 光标移到金额末尾并弹出键盘
     */
    private void focusNumberView() {
        // Puts the cursor after any prefilled amount, e.g. at index 5 for "12.50".
        numberView.setSelection(numberView.getText().length());
        KeyboardUtils.showSoftInput(numberView);
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Example: on a 1080 px wide screen where dp2px(60) is 180, the window is 900 px wide, and
        // its height follows the content.
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        // Unlike PermissionTipDialog, back press and outside touch close this dialog without
        // calling the listener.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public ReimbursementDialog setListener(SubmitListener listener) {
        this.listener = listener;
        return this;
    }

    public interface SubmitListener {
        /**
         * Receives the parsed amount (0 when it can't be parsed), the remark text as typed, the
         * checkbox state and the last chosen time.
         */
        void onSubmit(double number, String remark, boolean deductibleStatus, long time);
    }

}
