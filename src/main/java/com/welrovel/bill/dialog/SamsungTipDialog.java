/*
 * Shows a two-button tip dialog whose buttons both just close it; nothing is reported back to the
 * caller. newInstance creates it, and onCreateView inflates the tip layout and binds the buttons.
 * onResume sizes the window and lets the back key or a tap outside close it.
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

public class SamsungTipDialog extends DialogFragment {

    public static SamsungTipDialog newInstance() {
        return new SamsungTipDialog();
    }

    /**
     * Cancel and confirm behave the same way: each only dismisses the dialog.
     */
    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so that the theme is in place before the dialog is built.
        setStyle(1, R.style.AlertDialogStyle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_samsung_tip, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The window is the screen width less 40 dp, so at density 3 it is 1080 - 120 = 960 px;
        // the height follows the content.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

}
