/*
 * Shows a static informational dialog whose cancel and confirm buttons both just dismiss it.
 * onCreate sets the no-title style before the dialog exists, and onCreateView inflates and binds
 * the layout. onResume sizes the window to the screen width less 40dp and wraps its height to the
 * content. It also lets the back key or an outside touch dismiss the dialog.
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

public class AutoWechatSettingDialog extends DialogFragment {

    public static AutoWechatSettingDialog newInstance() {
        return new AutoWechatSettingDialog();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // Confirm behaves exactly like cancel: it dismisses and notifies no one.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_auto_wechat_setting, container, false);
        // Attaches the two click handlers here; this class has no bound view fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40.0F);  //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface WechatConfirmListener {
        void onConfirm();
    }
}
