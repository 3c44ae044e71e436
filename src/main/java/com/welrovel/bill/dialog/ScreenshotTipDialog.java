/*
 * Shows a tip dialog with an illustration and two buttons that both close it. onCreateView
 * inflates the layout, binds the image and the buttons, then loads the tip picture through Glide.
 * onResume sets the window width and lets the back key or a tap outside close the dialog.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.utils.GlideUtils;

import androidx.annotation.NonNull;

public class ScreenshotTipDialog extends DialogFragment {

    /**
     * The binding fills this field in onCreateView and unbind sets it back to null, so it is
     * usable only while the view exists.
     */
    @BindView(R.id.image)
    ImageView image;

    public static ScreenshotTipDialog newInstance() {
        return new ScreenshotTipDialog();
    }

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
        setStyle(1, R.style.AlertDialogStyle);
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_screenshot_tip, container, false);
        ButterKnife.bind(this, view);
        // This must follow ButterKnife.bind, which is what fills image; fitCenter scales the
        // picture to fit inside the view while keeping its aspect ratio.
        GlideUtils.getRequestManager(this).load(R.mipmap.ic_screenshot_tip).fitCenter().into(image);
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The window is the screen width less 40 dp, so 720 px at density 2 gives 720 - 80 = 640
        // px.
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
