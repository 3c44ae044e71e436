/*
 * Asks for confirmation before a backup and reports a yes to a BackupConfirmListener; the layout
 * is fixed, so newInstance passes no arguments. Confirm dismisses and then calls the listener.
 * Cancel, back press and an outside touch close the dialog without a callback.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;

import androidx.annotation.NonNull;

public class SAFBackupDialog extends DialogFragment {

    /**
     * Optional; without it, confirm only closes the dialog.
     */
    private BackupConfirmListener listener;

    public static SAFBackupDialog newInstance() {
        return new SAFBackupDialog();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        dismiss();
        if (listener != null){
            listener.onConfirm();
        }
    }

    public SAFBackupDialog setListener(BackupConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_saf_backup, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Uses a 40 dp margin instead of the 60 dp of the other dialogs here: at density 3 on a
        // 1080 px screen the window is 1080 - 120 = 960 px wide.
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface BackupConfirmListener {
        void onConfirm();
    }
}
