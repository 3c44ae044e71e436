/*
 * Continues after the compressed image is uploaded: on completion it deletes the local file,
 * presigns the object key and sends that URL for recognition through RecognizeCallback. If the URL
 * is empty or the upload fails, it skips to the next path instead; the local file is deleted on
 * every path.
 */
package com.welrovel.bill.activity.billImport;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.manager.OssStorageManager;

import java.io.File;

class UploadCallback implements OssStorageManager.TransferCallback {

    final CompressCallback compressCallback;
    final File file;

    UploadCallback(CompressCallback compressCallback, File file) {
        this.compressCallback = compressCallback;
        this.file = file;
    }

    @Override
    public void onProgress(int progress) {
        // 不做处理
    }

    @Override
    public void onDownloaded(String objectKey) {
        // The local compressed copy is removed before recognition, since only the remote object is
        // used from here on.
        FileUtils.delete(file);
        String presignedUrl = OssStorageManager.getInstance().presignAiUrl(objectKey);
        if (!TextUtils.isEmpty(presignedUrl)) {
            HttpManager.getInstance().recognizeBills(presignedUrl, new RecognizeCallback(this));
        } else {
            compressCallback.activity.processedCount++;
            compressCallback.activity.recognizeNext(compressCallback.paths);
        }
    }

    @Override
    public void onFailed() {
        FileUtils.delete(file);
        compressCallback.activity.processedCount++;
        compressCallback.activity.recognizeNext(compressCallback.paths);
    }
}
