package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.welrovel.bill.R;

/**
 * Meizu tip on background running; both buttons only close it.
 */
public class MeizuTipDialog extends DialogFragment {

    public static MeizuTipDialog newInstance() {
        return new MeizuTipDialog();
    }

    void cancel() {
        dismiss();
    }

    void confirm() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_meizu_tip, container, false);
        view.findViewById(R.id.cancel).setOnClickListener(v -> cancel());
        view.findViewById(R.id.confirm).setOnClickListener(v -> confirm());
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }
}
