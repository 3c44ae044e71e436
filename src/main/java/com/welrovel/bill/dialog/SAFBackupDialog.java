package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.m0_2;
import com.blankj.utilcode.util.m_2;
import com.welrovel.bill.R;

import annotations.NonNull;

/**
 * Shows a fixed layout with no arguments; only confirm reports back.
 */
public class SAFBackupDialog extends DialogFragment {

    private BackupConfirmListener listener;

    public static SAFBackupDialog newInstance() {
        return new SAFBackupDialog();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        P();
    }

    /**
     * Dismisses first, then notifies; cancel only dismisses without calling the listener.
     */
    @OnClick(R.id.confirm)
    void confirm() {
        P();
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
        WindowManager.LayoutParams layoutParams = S().getWindow().getAttributes();
        // A 40-unit margin makes this wider than the other dialogs, which use 60.
        layoutParams.width = m0_2.e() - m_2.w(40);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        S().getWindow().setAttributes(layoutParams);
        S().setCancelable(true);
        S().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface BackupConfirmListener {
        void onConfirm();
    }
}
