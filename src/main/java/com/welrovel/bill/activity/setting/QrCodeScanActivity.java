/*
 * Scans a QR code either live through the camera preview or from one picture picked in the
 * gallery, and returns any non-empty text to the caller as the "content" extra with RESULT_OK.
 * Creation builds the camera scanner, registers this activity as its result callback, and starts
 * scanning once camera permission is held. Both input paths end in handleScanResult, which either
 * shows a toast and keeps the screen open or finishes it; the camera is released in onDestroy.
 */
package com.welrovel.bill.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.Result;
import com.king.zxing.CameraScan;
import com.king.zxing.DefaultCameraScan;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.GalleryActivity;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.manager.AuthManager;
import com.welrovel.bill.utils.ActivityLauncher;

import trace.LogHelper;
import com.king.zxing.util.CodeUtils;

public class QrCodeScanActivity extends BaseToolBarActivity implements CameraScan.OnScanResultCallback {

    // 识别图片
    private static final int CODE_IMAGE = 1;

    @BindView(R.id.previewView)
    PreviewView previewView;
    // 相机扫码
    private CameraScan cameraScan;

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected String getTitleText() {
        return "扫描二维码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_code_scan;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Runs after binding because the scanner needs the bound previewView.
        initScan();
    }

    public void initCameraScan() {
        // 初始化相机扫码
        cameraScan = new DefaultCameraScan(this, previewView);
        cameraScan.setOnScanResultCallback(this);
    }

    /**
     * The scanner must exist before startScanWithPermission, which does nothing while cameraScan
     * is null.
     */
    public void initScan() {
        initCameraScan();
        startScanWithPermission();
    }

    /**
     * 开始扫描
     */
    public void startScanWithPermission() {
        if (cameraScan != null) {
            // With permission already held scanning starts at once; otherwise the request's
            // callback, startScanning, decides.
            if (AuthManager.getInstance().hasCameraPermission()) {
                cameraScan.startCamera();
            } else {
                AuthManager.getInstance().requestCameraPermission(
                        this,
                        this::startScanning
                );
            }
        }
    }

    /**
     * 开始扫描
     */
    private void startScanning() {
        // Checks the permission again after the request returns; if it is still missing the screen
        // closes, since there is nothing to scan with.
        if (AuthManager.getInstance().hasCameraPermission()) {
            cameraScan.startCamera();
        } else {
            finish();
        }
    }

    /**
     * 释放相机
     */
    private void releaseCamera() {
        if (cameraScan != null) {
            cameraScan.release();
        }
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        handleScanResult(result.getText());
        // The text has already been handed to handleScanResult; the return value just goes back to
        // the scanner.
        return false;
    }

    /**
     * 选择图片
     */
    @OnClick(R.id.choice_image)
    void choiceImage() {
        Bundle bundle = new Bundle();
        // Asks the gallery for exactly one image, with no crop and no preview, and passes a text
        // explaining why photos are requested.
        bundle.putBoolean("crop", false);
        // 预览
        bundle.putBoolean("preview", false);
        // 最大数量
        bundle.putInt("maxChoiceNum", 1);
        bundle.putString("requestInfo", "获取相册中的图片，识别本地二维码，其他场景下，将用于添加账单附件、主题设置、账本账户分类图标设置、头像设置、识别图片账单");
        ActivityLauncher.startActivityForResultWithExtras(this, GalleryActivity.class, bundle, CODE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery request is handled; a cancelled pick or a missing intent leaves the
        // scanner running.
        if (requestCode == CODE_IMAGE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // 本地图片路径
                    String imagePath = data.getStringExtra("path");
                    // The picked image's path is decoded and goes through the same handling as a
                    // camera result.
                    handleScanResult(CodeUtils.parseQRCode(imagePath));
                }
            }
        }
    }

    private void handleScanResult(String content) {
        // Null or empty text counts as nothing found: a toast is shown and the screen stays open
        // for another try.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("未扫描到任何数据");
        } else {
            LogHelper.log("content:" + content);
            // 结果反回
            Intent intent = new Intent();
            intent.putExtra("content", content);
            setResult(RESULT_OK, intent);
            // Finishing here returns the result set just above to the calling screen.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the camera before the base class tears the activity down; the null check in
        // releaseCamera covers a scanner that was never created.
        releaseCamera();
        super.onDestroy();
    }
}
