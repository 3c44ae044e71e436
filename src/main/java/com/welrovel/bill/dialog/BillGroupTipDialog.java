/*
 * Shows a tip about bill grouping as a no-title dialog that closes on back or on a tap outside it.
 * Tapping confirm records through SettingAction that the tip has been shown, then closes the
 * dialog. Closing it any other way records nothing.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.SettingAction;

/**
 * 账单分组提示弹窗
 */
public class BillGroupTipDialog extends DialogFragment {

    public static BillGroupTipDialog newInstance() {
        return new BillGroupTipDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 1 is DialogFragment.STYLE_NO_TITLE.
        setStyle(1, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bill_group_tip, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Leaves 15 dp on each side. For example, on a 1080 px screen at density 3, 30 dp is 90
        // px, so the dialog is 990 px wide.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    private void dismissIfShowing() {
        // Dismisses only while the dialog window is still visible, so a confirm arriving after it
        // has been hidden does not dismiss it again.
        if (getDialog().isShowing()) {
            dismiss();
        }
    }

    @OnClick(R.id.confirm_btn)
    void confirm() {
        SettingAction.setBillGroupTipShown(true);
        dismissIfShowing();
    }
}
