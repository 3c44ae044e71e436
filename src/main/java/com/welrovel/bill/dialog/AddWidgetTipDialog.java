/*
 * Shows the tip layout inflated in onCreateView, and both the cancel and confirm buttons simply
 * dismiss it. It keeps no state and has no listener. In onResume it sizes its window to nearly the
 * screen width, wraps its height, and lets a back press or an outside touch close it.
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

public class AddWidgetTipDialog extends DialogFragment {

    public static AddWidgetTipDialog newInstance() {
        return new AddWidgetTipDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // Confirm does the same as cancel; no result is reported to the caller.
        dismiss();
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Width is the value from ScreenUtils.getScreenWidth() minus ConvertUtils.dp2px(40), a wider margin than the other dialogs
        // here.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40);
        // Example: a 1080-pixel-wide screen at density 3 loses 120 pixels, giving a 960-pixel-wide
        // window.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }
}
