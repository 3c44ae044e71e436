/*
 * Shows a confirm-or-cancel prompt sized to the screen width and reports a confirm tap to a
 * listener the caller supplies. Callers create it with newInstance, attach a listener through the
 * chained setConfirmListener, then show it. onCreateView inflates the layout and binds its buttons
 * to cancel and confirm through ButterKnife. onResume sets the window size and the closing rules
 * each time the dialog returns to the foreground.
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

public class SAFScreenshotDialog extends DialogFragment {

    /**
     * Held only in this field, not in arguments or saved state, so a dialog the system recreates
     * has no listener and confirm then only closes it.
     */
    private ConfirmListener listener;

    public static SAFScreenshotDialog newInstance() {
        return new SAFScreenshotDialog();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // The dialog is dismissed before the callback runs, and a null listener is allowed, so the
        // button still closes the dialog without one.
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public SAFScreenshotDialog setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle runs here, before the dialog is built, so the AlertDialogStyle theme takes
        // effect.
        setStyle(1, R.style.AlertDialogStyle);
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_saf_screenshot, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Leaves a 40 dp total margin: on a 1080 px wide screen at density 3, 40 dp is 120 px, so
        // the window is 960 px wide.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        // The back key and a tap outside the window both close the dialog; these settings are
        // applied again on every resume.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

}
