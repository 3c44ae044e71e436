/*
 * Shows a cancellable tip dialog built from the dialog_huawei_tip layout. Both buttons call P, and
 * confirm then passes the host activity to AutoStartSettingsOpener.openForHuawei. Window width,
 * height and cancel behaviour are reapplied whenever the fragment resumes.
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

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.utils.AutoStartSettingsOpener;

public class HuaweiTipDialog extends DialogFragment {

    public static HuaweiTipDialog newInstance() {
        return new HuaweiTipDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_huawei_tip, container, false);
        // Binding here connects the @OnClick methods below to this layout, so cancel and confirm
        // must both exist in dialog_huawei_tip.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // P runs first; getActivity() is read only afterwards, when it is passed to openForHuawei.
        dismiss();
        AutoStartSettingsOpener.openForHuawei(getActivity());
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Width is e() less w(40), and height wraps the content; these are written on every
        // resume, not once.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        // Back press and an outside touch close the dialog without running cancel(), which only
        // the cancel view triggers.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
