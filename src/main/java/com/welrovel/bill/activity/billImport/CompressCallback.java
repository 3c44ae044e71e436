/*
 * Handles the result of compressing one selected image. On success the compressed file is uploaded
 * to the AI bucket with an UploadCallback. On failure the image is skipped by advancing the
 * activity's counter.
 */
package com.welrovel.bill.activity.billImport;

import com.welrovel.bill.database.action.AutoSettingAction;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.utils.MediaFileUtils;

import java.io.File;

import top.zibin.luban.OnCompressListener;

class CompressCallback implements OnCompressListener {

    final ImportAiActivity activity;
    final String sourcePath;
    final String remotePath;
    /**
     * Full path list, passed back to recognizeNext so the chain can pick up the next entry.
     */
    final String[] paths;

    CompressCallback(ImportAiActivity activity, String sourcePath, String remotePath, String[] paths) {
        this.activity = activity;
        this.sourcePath = sourcePath;
        this.remotePath = remotePath;
        this.paths = paths;
    }

    @Override
    public void onStart() {}

    @Override
    public void onSuccess(File file) {
        // When the setting is on, the source screenshot is removed on both outcomes, here before
        // the compressed copy is uploaded.
        if (AutoSettingAction.isScreenshotDelete()) {
            MediaFileUtils.deleteScreenshot(sourcePath);
        }

        OssStorageManager.getInstance().uploadToAiBucket(remotePath, file.getPath(), new UploadCallback(this, file));
    }

    @Override
    public void onError(Throwable e) {
        if (AutoSettingAction.isScreenshotDelete()) {
            MediaFileUtils.deleteScreenshot(sourcePath);
        }
        // The counter must be incremented before recognizeNext, otherwise the same path would be
        // compressed again.
        activity.processedCount++;
        activity.recognizeNext(paths);
    }
}
