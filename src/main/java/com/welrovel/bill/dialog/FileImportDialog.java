/*
 * Offers four buttons: camera capture, the app's gallery picker, a system file picker, and a
 * record button that only closes the dialog. Each launching button dismisses the dialog, starts an
 * activity for a result on the host activity, then calls the optional ImportListener. Results
 * therefore arrive in the host's onActivityResult and are told apart by request codes 3, 1 and 2.
 * maxChoiceNum, set through newInstance, is passed to the gallery as its maxChoiceNum extra.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.GalleryActivity;
import com.welrovel.bill.manager.AuthManager;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.ActivityLauncher;

/**
 * 附件上传弹窗
 */
public class FileImportDialog extends DialogFragment {

    public interface ImportListener {
        void onImport();
    }

    /**
     * This listener is optional. It is notified right after a picker or the camera is launched,
     * not when the result comes back.
     */
    private ImportListener listener;

    // 图片的张数
    private int maxChoiceNum;

    public static FileImportDialog newInstance(int maxChoiceNum) {
        FileImportDialog dialog = new FileImportDialog();
        dialog.setMaxChoiceNum(maxChoiceNum);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_file_import, container, false);
        ButterKnife.bind(this, view);
        // Storage permission is requested as soon as the view is built, without waiting for a tap.
        // The dialog is shown whatever the answer.
        if (!AuthManager.getInstance().hasMediaImagePermission()) {
            // 没有相关读写权限
            AuthManager.getInstance().requestStoragePermission((AppCompatActivity) getActivity(), null, null);
        }
        return view;
    }

    @Override
    public void onResume() {
        // 获取并重新定义当前dialog
        android.view.WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        // The width is the screen width minus 100 dp, e.g. 1080 − 300 = 780 px on a 3x-density
        // screen.
        p.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(100);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(p);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public ImportListener getListener() {
        return listener;
    }

    public FileImportDialog setListener(ImportListener listener) {
        this.listener = listener;
        return this;
    }

    @OnClick(R.id.camera_btn)
    void cameraBtn() {
        // Without camera permission, only a tip is shown and the dialog stays open.
        if (AuthManager.getInstance().hasCameraPermission()) {
            dismiss();
            // 拍照
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full-size photo to the URI from
            // AppHelper.createPhotoUri. The write-grant flag lets the camera app write there.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, AppHelper.createPhotoUri(getContext()));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            ((Activity) getContext()).startActivityForResult(intent, 3);
            if (listener != null) {
                listener.onImport();
            }
        } else {
            AuthManager.getInstance().showCameraPermissionTip(getActivity());
        }
    }

    @OnClick(R.id.image_btn)
    void imageBtn() {
        dismiss();
        Bundle bundle = new Bundle();
        bundle.putBoolean("crop", false);
        bundle.putInt("maxChoiceNum", maxChoiceNum);
        bundle.putBoolean("preview", true);
        ActivityLauncher.startActivityForResultWithExtras(getActivity(), GalleryActivity.class, bundle, 1);
        if (listener != null) {
            listener.onImport();
        }
    }

    @OnClick(R.id.record_btn)
    void recordBtn() {
        dismiss();
    }

    @OnClick(R.id.file_btn)
    void fileBtn() {
        dismiss();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type is accepted. CATEGORY_OPENABLE limits the results to items that can be
        // opened as a stream.
        intent.setType("*/*");
        getActivity().startActivityForResult(intent, 2);
        if (listener != null) {
            listener.onImport();
        }
    }

    public void setMaxChoiceNum(int maxChoiceNum) {
        this.maxChoiceNum = maxChoiceNum;
    }
}
