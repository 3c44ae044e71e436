package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.r0_2;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.m0_2;
import com.blankj.utilcode.util.m_2;
import com.welrovel.bill.R;

/**
 * Tip dialog with two buttons that both only dismiss it; its ConfirmListener is declared but never
 * stored or called here.
 */
public class SamsungTipDialog extends DialogFragment {

    public static SamsungTipDialog newInstance() {
        return new SamsungTipDialog();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        P();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // Behaves the same as cancel(): no callback is made on confirm.
        P();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is the integer passed to setStyle, paired with the app dialog theme.
        setStyle(1, R.style.AlertDialogStyle);
    }

    @Override
    @r0_2
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_samsung_tip, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        // Sizing runs on every resume, before super.onResume(): screen width minus 40 dp, height
        // wrapping the content.
        WindowManager.LayoutParams params = S().getWindow().getAttributes();
        params.width = m0_2.e() - m_2.w(40.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        S().getWindow().setAttributes(params);
        // Back press and taps outside both close the dialog.
        S().setCancelable(true);
        S().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

}
