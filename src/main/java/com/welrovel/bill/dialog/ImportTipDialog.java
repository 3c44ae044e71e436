/*
 * Shows a titleless import prompt with cancel and confirm buttons, each of which closes the dialog
 * and then notifies the optional ImportTipListener set through the chainable setListener.
 * ButterKnife binds the buttons when the view is inflated, and onResume sizes the window before it
 * is shown.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;

public class ImportTipDialog extends DialogFragment {

    private ImportTipListener listener;

    public interface ImportTipListener {
        void cancel();

        void onConfirm();
    }

    public static ImportTipDialog newInstance() {
        return new ImportTipDialog();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        // The dialog is dismissed first and the listener called afterwards, so with no listener
        // set the tap just closes it.
        dismiss();
        if (listener != null) {
            listener.cancel();
        }
    }

    @OnClick(R.id.confirm)
    void confirm() {
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public ImportTipDialog setListener(ImportTipListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_import_tip, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams attr = getDialog().getWindow().getAttributes();
        // Width is the screen width less 40 dp, leaving 20 dp on each side; on a 1080 px screen at
        // density 3 that is 1080 - 120 = 960 px.
        attr.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40f);
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(attr);
        // A back press or a tap outside closes the dialog without reaching either listener method.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }
}
