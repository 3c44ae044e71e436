/*
 * Shows a dialog with two fields for a table's row and column counts and passes the parsed pair to
 * a TableDialogListener set by the caller. The caller builds it with newInstance, attaches a
 * listener through setListener and then shows it. onCreateView binds the fields through
 * ButterKnife and defers opening the keyboard on the row field. onResume sizes the window. Both
 * button handlers notify the listener, hide the keyboard and dismiss the dialog.
 */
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
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.utils.AppExecutors;

/**
 * 创建表格弹出框
 */
public class CreateTableDialog extends SwitchColorDialog {

    /**
     * Both fields are filled by ButterKnife.bind in onCreateView; they are null before that call
     * and again after unbind.
     */
    @BindView(R.id.table_row)
    EditText tableRow;
    @BindView(R.id.table_column)
    EditText tableColumn;

    private TableDialogListener listener;

    /**
     * Guards dismiss so that reaching a handler after the dialog is already hidden does nothing
     * more.
     */
    private void dismissIfShowing() {
        if (getDialog().isShowing()) {
            dismiss();
        }
    }


    public static CreateTableDialog newInstance() {
        return new CreateTableDialog();
    }

    /**
     * Hands focusRowInput to AppExecutors.postToMainDelayed with 200 instead of calling it while
     * the view is still being built.
     */
    private void focusRowInputDelayed() {
        AppExecutors.postToMainDelayed(this::focusRowInput, 200);
    }

    private void focusRowInput() {
        KeyboardUtils.showSoftInput(tableRow);
    }

    @OnClick(R.id.cancel)
    void cancel() {
        // The listener is optional; without one, cancel still hides the keyboard and closes the
        // dialog.
        if (listener != null) {
            listener.cancel();
        }
        KeyboardUtils.hideSoftInput(getDialog().getWindow());
        dismissIfShowing();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // Emptiness is checked per field so the toast names the missing count, with row checked
        // before column.
        if (TextUtils.isEmpty(tableRow.getText())) {
            ToastUtils.showShort("请输入行数量");
            return;
        }
        if (TextUtils.isEmpty(tableColumn.getText())) {
            ToastUtils.showShort("请输入列数量");
            return;
        }
        int row;
        int column;
        // Only text that Integer.parseInt rejects is refused here, such as "12a" or "99999999999",
        // which is past int range; "0" and "-3" parse and reach the listener unchanged.
        try {
            row = Integer.parseInt(tableRow.getText().toString());
            column = Integer.parseInt(tableColumn.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入有效的数量");
            return;
        }
        // The listener receives the counts before the keyboard is hidden and the dialog closes.
        if (listener != null) {
            listener.onConfirm(row, column);
        }
        KeyboardUtils.hideSoftInput(getDialog().getWindow());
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

    @Override
    public void onResume() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Width is a value from ScreenUtils.getScreenWidth() reduced by the result of ConvertUtils.dp2px(60.0F).
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        // The cancel() handler is bound only to the R.id.cancel button, not to the back press or
        // outside tap enabled here.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    /**
     * Returns this so the call can be chained after newInstance; the listener lives only in this
     * field.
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
