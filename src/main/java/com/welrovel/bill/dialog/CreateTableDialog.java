package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.m0_2;
import com.blankj.utilcode.util.m_2;
import com.blankj.utilcode.util.w_2;
import com.welrovel.bill.R;
import com.welrovel.bill.utils.AppExecutors;

/**
 * 创建表格弹出框
 */
public class CreateTableDialog extends SwitchColorDialog {

    /**
     * Row and column inputs are assigned by the generated binding class when ButterKnife.bind runs
     * in onCreateView, so they are null before the view exists.
     */
    @BindView(R.id.table_row)
    EditText tableRow;
    @BindView(R.id.table_column)
    EditText tableColumn;

    /**
     * Optional; both the confirm and cancel paths check it for null before calling it.
     */
    private TableDialogListener listener;

    /**
     * Guards the dismissal so a second click after the dialog has closed does nothing further.
     */
    private void dismissIfShowing() {
        if (S().isShowing()) {
            P();
        }
    }


    public static CreateTableDialog newInstance() {
        return new CreateTableDialog();
    }

    /**
     * The 200 ms delay lets the dialog window attach before the row input is focused.
     */
    private void focusRowInputDelayed() {
        AppExecutors.postToMainDelayed(this::focusRowInput, 200);
    }

    private void focusRowInput() {
        w_2.s(tableRow);
    }

    /**
     * The listener hears about the cancel before the dialog is dismissed.
     */
    @OnClick(R.id.cancel)
    void cancel() {
        if (listener != null) {
            listener.cancel();
        }
        w_2.l(S().getWindow());
        dismissIfShowing();
    }

    /**
     * Empty input shows a toast and keeps the dialog open. Only emptiness is checked before
     * parsing.
     */
    @OnClick(R.id.confirm)
    void confirm() {
        if (TextUtils.isEmpty(tableRow.getText())) {
            ToastUtils.V("请输入行数量");
            return;
        }
        if (TextUtils.isEmpty(tableColumn.getText())) {
            ToastUtils.V("请输入列数量");
            return;
        }
        int row = Integer.parseInt(tableRow.getText().toString());
        int column = Integer.parseInt(tableColumn.getText().toString());
        // The listener is called before the dialog is dismissed, so it still runs while the dialog
        // is showing.
        if (listener != null) {
            listener.onConfirm(row, column);
        }
        w_2.l(S().getWindow());
        dismissIfShowing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_create_table, container, false);
        ButterKnife.bind(this, view);
        focusRowInputDelayed();
        return view;
    }

    /**
     * Window attributes are set before super.onResume so the width and wrap-content height apply
     * when the dialog is shown.
     */
    @Override
    public void onResume() {
        WindowManager.LayoutParams layoutParams = S().getWindow().getAttributes();
        // Width is a value from m0_2.e() reduced by the result of m_2.w(60.0F).
        layoutParams.width = m0_2.e() - m_2.w(60.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        S().getWindow().setAttributes(layoutParams);
        S().setCancelable(true);
        S().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    /**
     * Returns this so the call can be chained after newInstance. The listener is not stored in the
     * arguments, so it is not restored if the fragment is recreated.
     */
    public CreateTableDialog setListener(TableDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public interface TableDialogListener {
        void onConfirm(int row, int column);

        void cancel();
    }
}
