/*
 * Shows a prompt, the screen width minus 60 dp wide, that the user can leave only through its
 * cancel button. That button dismisses the dialog and then notifies an optional CancelListener.
 * show() and dismiss() are overridden to add and remove the dialog while allowing state loss, so
 * it can be shown or removed even after the host has saved its state.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;

import java.lang.reflect.Field;

public class FingerIdentifyDialog extends DialogFragment {

    public interface CancelListener {
        void cancel();
    }

    /**
     * This listener is optional. It is called only from the cancel button, not when the dialog is
     * dismissed in code.
     */
    private CancelListener listener;

    public static FingerIdentifyDialog newInstance() {
        return new FingerIdentifyDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_finger_identify, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        // 获取并重新定义当前dialog
        android.view.WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(p);
        // Back press and outside taps are both disabled, so the cancel button is the only way for
        // the user to leave.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        super.onResume();
    }

    /**
     * The reflection writes to this instance's dismissal flags; any failure is only
     * logged.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // These field names are private to DialogFragment. If the class lacks them,
            // getDeclaredField throws and the dialog is still added below.
            Object dismissed = this;
            Field mDismiss = DialogFragment.class.getDeclaredField("mDismissed");
            mDismiss.setAccessible(true);
            mDismiss.set(dismissed, false);
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(dismissed, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws
        // after onSaveInstanceState. The cost is that the transaction may be lost when state is
        // restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Every dismissal goes through dismissAllowingStateLoss().
        dismissAllowingStateLoss();
    }

    public FingerIdentifyDialog setListener(CancelListener listener) {
        this.listener = listener;
        return this;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
        if (listener != null) {
            listener.cancel();
        }
    }
}
