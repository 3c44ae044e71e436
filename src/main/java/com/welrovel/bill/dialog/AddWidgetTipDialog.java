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

import com.blankj.utilcode.util.m0_2;
import com.blankj.utilcode.util.m_2;
import com.welrovel.bill.R;

/**
 * Informational tip dialog; both buttons just dismiss it.
 */
public class AddWidgetTipDialog extends DialogFragment {

    public static AddWidgetTipDialog newInstance() {
        return new AddWidgetTipDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Result is unused; the dialog takes no arguments.
        getArguments();
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_add_widget_tip, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        P();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        P();
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = S().getWindow().getAttributes();
        // Width is the value from m0_2.e() minus m_2.w(40), a wider margin than the other dialogs
        // here.
        params.width = m0_2.e() - m_2.w(40);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        S().getWindow().setAttributes(params);
        // The tip can be dismissed by back or an outside tap as well as the buttons.
        S().setCancelable(true);
        S().setCanceledOnTouchOutside(true);
        super.onResume();
    }
}
