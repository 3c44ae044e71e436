/*
 * Finds the newest screenshot that MediaStore recorded as modified in the last 30 seconds under
 * the public Pictures directory. It queries for JPEG and PNG rows, newest first, and returns the
 * first path whose lowercased text contains a screenshot keyword. Callers can record processed
 * paths in the public handledPaths list. If the newest screenshot is already listed, the result is
 * null, with no fallback to an older one. The singleton keeps the first Context passed to
 * getInstance.
 */
package com.welrovel.bill.manager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 截屏管理
 */
public class ScreenshotManager {

    private static final String TAG = "ScreenShotListenManager";
    private Context context;
    private static ScreenshotManager instance;
    /**
     * Nothing in this class adds to the list; it is matched by exact path with contains.
     */
    public static final List<String> handledPaths = new ArrayList<>();
    /**
     * Matched against the whole lowercased path, folder names included, so any image in a folder
     * named like a screenshot counts; the keywords must stay lowercase to match.
     */
    private static final String[] SCREENSHOT_KEYWORDS = {
            "截屏", "截屏", "截图", "screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap"
    };


    /**
     * Only the first getInstance call reaches this constructor; later calls ignore their argument,
     * and a null first argument throws here.
     */
    private ScreenshotManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }
        this.context = context;
    }

    private boolean isScreenshot(File file) {
        String path = file.getPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String lowerPath = path.toLowerCase();
        for (String keyword : SCREENSHOT_KEYWORDS) {
            if (lowerPath.contains(keyword)) {
                return true;
            }
        }

        return false;
    }
    public static ScreenshotManager getInstance(Context context) {
        if (null == instance) {
            instance = new ScreenshotManager(context);
        }
        return instance;
    }


    public String findLatestScreenshot() {
        // 外部存储改变的uri
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] mediaProjection = new String[] {
                MediaStore.Images.ImageColumns.DATA
                , MediaStore.Images.ImageColumns.DATE_MODIFIED
        };
        // 只查询jpeg和png的图片
        String selection = "(" + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?) and "
                + MediaStore.Images.Media.DATA + " like ? and "
                + MediaStore.Images.Media.DATE_MODIFIED + " > ?";


        File screenshotDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        LogUtils.e("sss", screenshotDir.getPath());

        // 限定为30秒内最新的图片
        long nowSecond = System.currentTimeMillis() / 1000;
        // The LIKE pattern matches the Pictures path anywhere in DATA, so images in its subfolders
        // also qualify.
        String[] selectionArgs = new String[] { "image/jpeg", "image/png"
                , "%" + screenshotDir.getPath() + "%"
                , nowSecond - 30L + ""};

        // 按修改时间降序查询
        Cursor cursor = context.getContentResolver().query(mImageUri, mediaProjection,
                selection, selectionArgs, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");

        if (cursor == null) {
            return null;
        }

        cursor.moveToFirst();

        int dataIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

        for (int i = 0; i < cursor.getCount(); ++i) {
            String data = cursor.getString(dataIdx);
            LogUtils.e("sss", cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)));
            if ((null != data)) {
                File file = new File(data);
                // 判断是否为截屏
                if (isScreenshot(file)) {
                    // Closed before either return, since both branches leave the method.
                    cursor.close();
                    // 已处理过的截屏不再返回
                    if (handledPaths.contains(file.getPath())) {
                        return null;
                    }
                    return file.getPath();
                }
                // 如果该文件不是截屏，就继续查看下一个文件
            }
            cursor.moveToNext();

        }

        // 关闭cursor
        cursor.close();
        // Reached when no recent row's path matches a keyword.
        return null;
    }
}
