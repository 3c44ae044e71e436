/*
 * Prepares an image for cropping with the uCrop library and opens its crop screen from the given
 * activity. The input URI is resolved to a file and re-encoded into a fixed temporary file in the
 * photo cache directory. PNG input stays PNG, and any other input becomes JPEG. A new output file
 * named after the current time is created for the result. The crop options then reuse the same PNG
 * or JPEG choice, so the output format matches the source.
 */
package com.welrovel.bill.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.UriUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import app.config.AppPaths;

import java.io.File;
import java.io.IOException;

public class ImageCropHelper {

    public static void startCrop(Uri uri, Activity activity, float aspectRatio) {
        UCrop.Options options = new UCrop.Options();
        String path = AppPaths.photoCacheDir;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        boolean needCreateNewFile = false;
        // A URI that cannot be resolved to a file gives null, which counts as not PNG, so the JPEG
        // branch is taken.
        File inputFile = UriUtils.uri2File(uri);
        boolean isPng = inputFile != null && inputFile.getPath().toLowerCase().endsWith(".png");
        File destinationFile;
        String dataPath;
        if (!isPng) {
            destinationFile = new File(path, System.currentTimeMillis() + ".jpg");
            dataPath = path + "temp.jpg";
            // Every call overwrites the same temp file. save reports whether the copy was written,
            // and that flag decides the crop source below.
            needCreateNewFile = ImageUtils.save(ImageUtils.getBitmap(inputFile), dataPath, Bitmap.CompressFormat.JPEG);
        } else {
            // 先保存为png文件，裁剪的时候也设置为png
            destinationFile = new File(path, System.currentTimeMillis() + ".png");
            dataPath = path + "temp.png";
            needCreateNewFile = ImageUtils.save(ImageUtils.getBitmap(inputFile), dataPath, Bitmap.CompressFormat.PNG);
        }
        Uri destinationUri;
        // The output file is deleted and recreated so that uCrop receives an existing, empty
        // destination.
        if (destinationFile.exists()) {
            boolean delete = destinationFile.delete();
        }
        try {
            boolean newFile = destinationFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        destinationUri = Uri.fromFile(destinationFile);

        Uri sourceUri;
        // If re-encoding failed, the crop reads the caller's original URI instead of the temp
        // copy.
        if (needCreateNewFile) {
            sourceUri = Uri.fromFile(new File(dataPath));
        } else {
            sourceUri = uri;
        }

        UCrop uCrop = UCrop.of(sourceUri, destinationUri);

        options.setFreeStyleCropEnabled(true);
        // A non-positive ratio leaves the frame free. A positive one fixes width to height at
        // aspectRatio:1, so 1.5 gives 3:2.
        if (aspectRatio > 0) {
            uCrop.withAspectRatio(aspectRatio, 1);
        }

        options.setAllowedGestures(UCropActivity.ALL,UCropActivity.ALL,UCropActivity.NONE);
        options.setToolbarTitle("图片裁剪");

        options.setHideBottomControls(true);

        // 设置最大比例
        if (aspectRatio > 0) {
            options.setMaxRadio(aspectRatio);
        }

        // 设置 toolbar 控件颜色
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
        // 设置图片预览区域相关外框为半透明的黑色
        options.setDimmedLayerColor(Color.parseColor("#AA000000"));
        // 设置 toolbar 颜色
        options.setToolbarColor(Color.parseColor("#000000"));
        // 设置状态栏颜色
        options.setStatusBarColor(Color.parseColor("#000000"));

        // The output format follows the same isPng choice made when the temp copy was written.
        if (!isPng) {
            // 如果保存为jpg则输出jpg文件
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        } else {
            // 如果保存为png则输出png文件(注：对于png格式，compressionquality不起作用)
            options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        }

        uCrop.withOptions(options);
        uCrop.start(activity);
    }


}
