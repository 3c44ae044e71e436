/*
 * Second stage of the screenshot-to-bill chain: Luban reports the compression of the screenshot
 * here. On success, the compressed file is uploaded to the AI bucket under the
 * ScreenshotAddListener's targetName. An UploadListener carrying this listener and the file takes
 * the chain on to the next stage. Progress appears as status text in ScreenshotAddManager, and a
 * failed compression hides the panel.
 */
package com.google.android.accessibility.selecttospeak;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.auto.ScreenshotAddManager;
import com.welrovel.bill.database.action.AutoSettingAction;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.utils.MediaFileUtils;

import java.io.File;

import top.zibin.luban.OnCompressListener;

class CompressListener implements OnCompressListener {

    final ScreenshotAddListener screenshotAddListener;

    CompressListener(ScreenshotAddListener screenshotAddListener) {
        this.screenshotAddListener = screenshotAddListener;
    }

    @Override
    public void onStart() {
        ScreenshotAddManager.getInstance(MyApplication.getInstance()).updateStatus("正在压缩...");
    }

    @Override
    public void onSuccess(File file) {
        // A cancelled panel stops the chain here, using the service flag that the upload and
        // recognition stages also check.
        if (this.screenshotAddListener.service.cancelled) { return; }
        // When the delete setting is on, the original screenshot is removed on both success and
        // error, because compression no longer needs it.
        if (AutoSettingAction.isScreenshotDelete()) {
            // 删除本地图片
            MediaFileUtils.deleteScreenshot(screenshotAddListener.sourcePath);
        }
        ScreenshotAddManager.getInstance(MyApplication.getInstance()).updateStatus("正在上传...");
        OssStorageManager.getInstance().uploadToAiBucket(
                screenshotAddListener.targetName,
                file.getPath(),
                new UploadListener(this, file)
        );
    }

    @Override
    public void onError(Throwable e) {
        if (AutoSettingAction.isScreenshotDelete()) {
            // 删除本地图片
            MediaFileUtils.deleteScreenshot(screenshotAddListener.sourcePath);
        }
        ToastUtils.showShort("压缩图片失败");
        // The panel is hidden with true, the same value the other failure paths in the chain pass.
        ScreenshotAddManager.getInstance(
                screenshotAddListener.service.getApplicationContext()
        ).hide(true);
    }
}
