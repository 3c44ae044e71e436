/*
 * First stage of the screenshot chain, handed to ScreenshotAddManager's panel. When the user
 * chooses to add the screenshot, Luban compresses the source image into AppPaths.importDir and
 * reports to a CompressListener. Cancelling sets the service's shared cancelled flag, which the
 * later stages check. The three final fields are read by those stages to find the source file, the
 * bucket object name and the service.
 */
package com.google.android.accessibility.selecttospeak;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.auto.ScreenshotAddView;

import app.config.AppPaths;

import top.zibin.luban.Luban;

class ScreenshotAddListener implements ScreenshotAddView.ScreenshotAddCallback {

    final String sourcePath;
    final String targetName;
    final SelectToSpeakService service;

    ScreenshotAddListener(SelectToSpeakService service, String sourcePath, String targetName) {
        this.service = service;
        this.sourcePath = sourcePath;
        this.targetName = targetName;
    }

    @Override
    public void onAddScreenshot() {
        String targetPath = AppPaths.importDir;
        FileUtils.createOrExistsDir(targetPath);
        // The filter excludes empty paths and paths ending in .gif, in any letter case, from
        // compression.
        Luban.with(MyApplication.getInstance()).load(sourcePath).setTargetDir(targetPath).filter(path -> {
            return isNotGif(path);
        }).setCompressListener(new CompressListener(this)).launch();
    }

    private static boolean isNotGif(String path) {
        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
    }

    @Override
    public void cancel() {
        // Only raises the flag; the compression, upload and recognition success callbacks each
        // return early when they see it.
        service.cancelled = true;
    }
}
