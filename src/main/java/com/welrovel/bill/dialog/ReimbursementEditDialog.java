/*
 * Edits the remark and date of a reimbursement entry and passes them to an EditSubmitListener. The
 * starting remark and time come from fragment arguments read in onCreate; onCreateView shows them,
 * formatting the time with DateUtils.formatRelativeDate, and schedules focus on the remark field.
 * When a date is picked in the child ChoiceDateDialog, it replaces both the shown date and the
 * time field. Confirm submits the current remark with that time before dismissing; cancel, back
 * press and outside touch close the dialog without a callback.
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

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.AppExecutors;

public class ReimbursementEditDialog extends DialogFragment {

    private String remarkText;
    /**
     * Holds the last chosen timestamp: the argument at first, then each value from the picker;
     * confirm sends whatever it holds.
     */
    private long time;
    @BindView(R.id.remark)
    EditText remarkView;

    @BindView(R.id.date)
    TextView date;
    private EditSubmitListener listener;

    public static ReimbursementEditDialog newInstance(String remark, long time) {
        ReimbursementEditDialog dialog = new ReimbursementEditDialog();
        Bundle args = new Bundle();
        args.putString("remark", remark);
        args.putLong("time", time);
        dialog.setArguments(args);
        return dialog;
    }

    @OnClick(R.id.date_layout)
    void dateLayout() {
        KeyboardUtils.hideSoftInput(remarkView);
        // The current time seeds the picker, so reopening it starts from the last pick.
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
        KeyboardUtils.hideSoftInput(remarkView);
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        KeyboardUtils.hideSoftInput(remarkView);
        if (listener != null) {
            // The remark is passed as typed; an empty field submits "".
            listener.onSubmit(remarkView.getText().toString(), time);
        }
        dismiss();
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
        remarkText = getArguments().getString("remark");
        time = getArguments().getLong("time");
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_reimbursement_edit, container, false);
        ButterKnife.bind(this, rootView);
        remarkView.setText(remarkText);
        date.setText(DateUtils.formatRelativeDate(getContext(), time));
        // Posted with a delay of 100 so the cursor move and keyboard request run once the returned
        // view is in place; ReimbursementDialog uses 200 for the same step.
        AppExecutors.postToMainDelayed(this::focusRemarkView, 100);
        return rootView;
    }


    private void focusRemarkView() {
        // Moves the cursor to the end of the prefilled remark before showing the keyboard.
        remarkView.setSelection(remarkView.getText().length());
        KeyboardUtils.showSoftInput(remarkView);
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        // Cancelable, so dismissal by back press or outside touch skips the listener and discards
        // the edits.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public ReimbursementEditDialog setListener(EditSubmitListener listener) {
        this.listener = listener;
        return this;
    }

    public interface EditSubmitListener {
        void onSubmit(String remark, long time);
    }

}
