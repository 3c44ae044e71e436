/*
 * Third stage of the screenshot chain: receives the result of the upload to the AI bucket and
 * deletes the local compressed copy. On success it asks the AI service to recognise the image
 * through a presigned URL, passing a RecognizeCallback that holds this listener. Failures show a
 * toast and hide the panel.
 */
package com.google.android.accessibility.selecttospeak;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.auto.ScreenshotAddManager;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.manager.OssStorageManager;

import java.io.File;

class UploadListener implements OssStorageManager.TransferCallback {

    final CompressListener compressListener;
    final File compressedFile;

    UploadListener(CompressListener compressListener, File compressedFile) {
        this.compressListener = compressListener;
        this.compressedFile = compressedFile;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onDownloaded(String filePath) {
        // Deleted before the cancel check, so the compressed copy is removed even when the panel
        // was cancelled.
        FileUtils.delete(compressedFile);
        if (compressListener.screenshotAddListener.service.cancelled) { return; }
        String presignedUrl = OssStorageManager.getInstance().presignAiUrl(filePath);
        // An empty presigned URL is handled like a failed upload: a toast is shown and the panel
        // is hidden with true.
        if (!TextUtils.isEmpty(presignedUrl)) {
            ScreenshotAddManager.getInstance(MyApplication.getInstance()).updateStatus("正在识别...");
            HttpManager.getInstance().recognizeImage(presignedUrl, new RecognizeCallback(this));
        } else {
            ToastUtils.showShort("识别失败：上传图片失败");
            ScreenshotAddManager.getInstance(
                    compressListener.screenshotAddListener.service.getApplicationContext()
            ).hide(true);
        }
    }

    @Override
    public void onFailed() {
        // The compressed copy is deleted on failure as well, so no upload path leaves it behind.
        FileUtils.delete(compressedFile);
        ToastUtils.showShort("上传图片失败");
        ScreenshotAddManager.getInstance(
                compressListener.screenshotAddListener.service.getApplicationContext()
        ).hide(true);
    }
}
