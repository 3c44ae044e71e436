package com.welrovel.bill.activity.asset;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.MediaFileUtils;

import java.io.File;
import java.util.function.Consumer;

import app.config.AppPaths;

/** The attachment results that the lend, transfer and recurring-transfer forms share, each handed on as a local path. */
public final class PickedFiles {

    private PickedFiles() {
    }

    /** 3: camera photo, 1: in-app gallery ("choiceResult"), 2: a file from the system picker. */
    public static void onResult(Activity activity, int requestCode, Intent data, Consumer<String> addFile) {
        if (requestCode == 3) {
            String fileName = AppHelper.getPhotoPath();
            if (TextUtils.isEmpty(fileName)) {
                ToastUtils.showShort("拍照失败");
                return;
            }
            addFile.accept(fileName);
        } else if (requestCode == 1 && data != null) {
            String[] result = data.getStringArrayExtra("choiceResult");
            if (result != null) {
                for (String filePath : result) {
                    addFile.accept(filePath);
                }
            }
        } else if (requestCode == 2 && data != null && data.getData() != null) {
            Uri uri = data.getData();
            byte[] bytes = UriUtils.uri2Bytes(uri);
            String fileName = MediaFileUtils.getDisplayName(activity, uri);
            if (bytes == null || bytes.length == 0 || fileName == null) {
                return;
            }
            fileName = new File(fileName).getName();
            if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
                return;
            }
            String path = AppPaths.uploadDir + fileName;
            FileUtils.delete(path);
            MediaFileUtils.writeBytesToFile(bytes, path);
            addFile.accept(path);
        }
    }
}
