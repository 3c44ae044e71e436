/*
 * Shows a small dialog with four import choices: camera, gallery, file and record. Each choice
 * closes the dialog first. The first three then start another screen for a result, and the hosting
 * activity must tell these apart by request code: 3 for camera, 1 for gallery, 2 for file.
 * maxChoiceNum comes in through newInstance and is passed on to the gallery screen. The optional
 * listener is told only after a screen has been launched. The click methods are wired by the
 * generated binding once onCreateView inflates the layout, and onResume sets the window attributes
 * each time the dialog resumes.
 */
package com.welrovel.bill.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.GalleryActivity;
import com.welrovel.bill.manager.AuthManager;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.ActivityLauncher;

import java.lang.reflect.Field;

/**
 * 文件导入弹窗
 */
public class FloatFileImportDialog extends DialogFragment {

    // 监听
    private ImportActionListener listener;
    /**
     * Upper limit on picks, sent to the gallery screen as the "maxChoiceNum" extra; 0 until
     * newInstance or setMaxChoiceNum sets it.
     */
    private int maxChoiceNum;

    public static FloatFileImportDialog newInstance(int maxChoiceNum) {
        FloatFileImportDialog floatFileImportDialog = new FloatFileImportDialog();
        floatFileImportDialog.setMaxChoiceNum(maxChoiceNum);
        return floatFileImportDialog;
    }

    @OnClick(R.id.camera_btn)
    void cameraBtn() {
        // Without camera permission only a toast is shown, the dialog stays open and the listener
        // is not called.
        if (AuthManager.getInstance().hasCameraPermission()) {
            dismiss();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes its photo to the URI from AppHelper.createPhotoUri, and the
            // write-grant flag lets the camera app write there. The result comes back under
            // request code 3, and getContext() must be an Activity for the cast below.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, AppHelper.createPhotoUri(getContext()));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            ((Activity) getContext()).startActivityForResult(intent, 3);
            if (listener != null) {
                listener.onAction();
            }
        } else {
            ToastUtils.showShort("请先授予相机访问权限");
        }
    }

    @OnClick(R.id.image_btn)
    void imageBtn() {
        dismiss();
        Bundle bundle = new Bundle();
        // Opens the gallery without cropping and with preview, capped at maxChoiceNum picks; the
        // result comes back to the activity under request code 1.
        bundle.putBoolean("crop", false);
        bundle.putInt("maxChoiceNum", maxChoiceNum);
        bundle.putBoolean("preview", true);
        ActivityLauncher.startActivityForResultWithExtras(getActivity(), GalleryActivity.class, bundle, 1);
        if (listener != null) {
            listener.onAction();
        }
    }

    /**
     * The record choice only closes the dialog; it launches nothing and does not notify the
     * listener.
     */
    @OnClick(R.id.record_btn)
    void recordBtn() {
        dismiss();
    }

    @OnClick(R.id.file_btn)
    void fileBtn() {
        dismiss();
        // 打开文件
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // 过滤我们想要的文件类型
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // 支持所有类型的文件
        intent.setType("*/*");
        // Any openable file of any MIME type; the hosting activity receives the pick under request
        // code 2.
        getActivity().startActivityForResult(intent, 2);
        if (listener != null) {
            listener.onAction();
        }
    }

    /**
     * Any exception in the reflective block is printed and ignored, so the fragment is still added
     * to a transaction under the given tag.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft;
        try {
            DialogFragment object = this;

            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(object, false);

            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(object, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public ImportActionListener getListener() {
        return listener;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public FloatFileImportDialog setListener(ImportActionListener listener) {
        this.listener = listener;
        return this;
    }

    public void setMaxChoiceNum(int maxChoiceNum) {
        this.maxChoiceNum = maxChoiceNum;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            maxChoiceNum = savedInstanceState.getInt("maxChoiceNum", maxChoiceNum);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("maxChoiceNum", maxChoiceNum);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_file_import, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        // Window attributes are applied before super.onResume(); back press and touches outside
        // the window both cancel the dialog.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(100.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface ImportActionListener {
        void onAction();
    }

}
