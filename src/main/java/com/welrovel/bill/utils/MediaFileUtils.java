/*
 * File helpers for the app's media and log files. The log helpers write text under the backup
 * directory's log folder, and the auto-log helpers are gated by a setting. importFile copies a
 * picked file into the upload directory, converting HEIC or HEIF to JPEG first, and uses
 * uniqueFileName to avoid overwriting an existing file. Other helpers write raw bytes to a path,
 * delete a screenshot through a stored document tree, and read a content URI's display name.
 */
package com.welrovel.bill.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.FileUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;

import app.config.AppPaths;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

public class MediaFileUtils {

    private static final boolean DEBUG = false;

    /**
     * Returns early when auto logging is off. Otherwise it appends one line of the form "time：msg"
     * to autoLog.txt.
     */
    public static void logAutoMessage(String msg) {
        if (!SettingAction.isAutoLogEnabled()) {
            return;
        }
        appendToFile(AppPaths.backupDir + "/log/", "autoLog.txt", TimeUtils.millis2String(System.currentTimeMillis()) + "：" + msg + "\n", true);
    }

    /**
     * Writes to the same file in the same format as logAutoMessage.
     */
    public static void logAutoMessageCopy(String msg) {
        if (!SettingAction.isAutoLogEnabled()) {
            return;
        }
        appendToFile(AppPaths.backupDir + "/log/", "autoLog.txt", TimeUtils.millis2String(System.currentTimeMillis()) + "：" + msg + "\n", true);
    }

    /**
     * Adds "~1" before the extension, or bumps an existing trailing "~N" counter, and recurses
     * until no file by that name exists. For example, "a.jpg" becomes "a~1.jpg" and "img~12.jpg"
     * becomes "img~13.jpg". A counter too large for int gets "~1" appended instead. The name must
     * contain a dot because the suffix starts at the last one. Existence is checked with new
     * File(name), so pass a full path.
     */
    public static String uniqueFileName(String fileName) {
        int i = fileName.lastIndexOf(".");
        String suffix = fileName.substring(i);
        String mainFileName = fileName.substring(0, i);
        String[] array = mainFileName.split("[\\D]+");
        if (array.length == 0) {
            mainFileName += "~1";
        } else {
            String t = array[array.length - 1];
            if (mainFileName.endsWith("~" + t)) {
                String prefix = mainFileName.substring(0, mainFileName.lastIndexOf(t));
                try {
                    mainFileName = prefix + (Integer.valueOf(t) + 1);
                } catch (NumberFormatException e) {
                    mainFileName += "~1";
                }
            } else {
                mainFileName += "~1";
            }
        }

        String newFileName = mainFileName + suffix;
        File file = new File(newFileName);
        if (file.exists()) {
            return uniqueFileName(newFileName);
        } else {
            return newFileName;
        }
    }

    /**
     * Opens the file with append set to false, so the file holds only the latest msg, with no
     * timestamp or newline added.
     */
    public static void logConsumeInfo(String msg) {
        appendToFile(AppPaths.backupDir + "/log/", "消费信息.txt", msg, false);
    }

    public static void noOp(String msg) {
    }

    /**
     * picturePath must contain "/". Only the immediate parent directory is created (mkdir, not
     * mkdirs). The bytes are copied in 1 KB chunks, and any error is printed rather than thrown.
     */
    public static void writeBytesToFile(byte[] bytes, String picturePath) {
        InputStream is = new ByteArrayInputStream(bytes);
        File file = new File(picturePath);
        String substring = picturePath.substring(0, picturePath.lastIndexOf("/"));
        if (!file.exists()) {
            new File(substring).mkdir();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] b = new byte[1024];
            int nread = 0;
            while ((nread = is.read(b)) != -1) {
                fos.write(b, 0, nread);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * On API 28 and later, ImageDecoder decodes with a software allocator; older versions use
     * BitmapFactory. Returns false when decoding yields null or any exception occurs.
     */
    private static boolean convertHeicToJpg(String srcPath, String dstPath) {
        try {
            Bitmap bitmap;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ImageDecoder.Source source = ImageDecoder.createSource(new File(srcPath));
                bitmap = ImageDecoder.decodeBitmap(source, (decoder, info, src) -> {
                    decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
                });
            } else {
                bitmap = BitmapFactory.decodeFile(srcPath);
            }

            if (bitmap == null) return false;

            File dstFile = new File(dstPath);
            File parentDir = dstFile.getParentFile();
            if (parentDir != null && !parentDir.exists()) parentDir.mkdirs();

            FileOutputStream fos = new FileOutputStream(dstFile);
            // Quality 95 JPEG; the bitmap is recycled and the stream closed whether or not
            // compression succeeds.
            try {
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                fos.flush();
                return compressed;
            } finally {
                bitmap.recycle();
                fos.close();
            }
        } catch (Exception e) {
            LogUtils.eTag("MyFileUtils", "HEIC转JPG失败：" + e.getMessage());
            return false;
        }
    }

    public static String importFile(String filePath) {
        File file = new File(filePath);
        // Only existing files under 10 MiB (10485760 bytes) are imported, unless FileTypeUtils
        // exempts the path. Because && binds tighter than ||, an exempt path also skips the
        // existence check. Any other path comes back unchanged.
        if (file.exists() && file.length() < 10485760L || FileTypeUtils.isExemptFromSizeLimit(filePath)) {
            String targetDir = AppPaths.uploadDir;
            String targetName = file.getName();
            // A file that already sits at its target path in the upload directory is returned as
            // is.
            if ((targetDir + targetName).equals(filePath)) {
                return filePath;
            }
            // HEIC or HEIF is imported as "name.jpg". If conversion fails, the original is copied
            // under its own name instead.
            if (isHeic(filePath)) {
                targetName = stripExtension(targetName) + ".jpg";
                String targetPath = targetDir + targetName;
                if (new File(targetPath).exists()) targetPath = uniqueFileName(targetPath);
                if (convertHeicToJpg(filePath, targetPath)) {
                    return targetPath;
                }
                targetPath = targetDir + file.getName();
                if (new File(targetPath).exists()) targetPath = uniqueFileName(targetPath);
                if (FileUtils.copy(filePath, targetPath)) {
                    return targetPath;
                }
            } else {
                String targetPath = targetDir + targetName;
                if (new File(targetPath).exists()) targetPath = uniqueFileName(targetPath);
                if (FileUtils.copy(filePath, targetPath)) {
                    return targetPath;
                }
            }
        }
        // Reached when the file is not imported or the copy fails, so callers still get a usable
        // path.
        return filePath;
    }

    /**
     * Rebuilds the tree URI from the stored id, whose default is "primary:DCIM/Screenshots". Any
     * "/tree/" is stripped, and ":" and "/" are percent-encoded, so the default becomes
     * "primary%3ADCIM%2FScreenshots". Only the file's name is appended to the root id, so the file
     * must sit directly in that tree's root. Any exception is caught and logged.
     */
    public static void deleteScreenshot(String filePath) {
        try {
            String treeUri = SPStaticUtils.getString("screenshot_path", "primary:DCIM/Screenshots");
            String s = treeUri.replace("/tree/", "").replace(":", "%3A").replace("/", "%2F");
            Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/" + s);

            // 1. 获取根文档 ID
            String rootId = DocumentsContract.getTreeDocumentId(tree);

            String file = new File(filePath).getName();

            // 2. 拼接目标文件 ID（相对根目录）
            String fileId = rootId + "/" + file;

            // 3. 用文件 ID 构建真实文档 URI
            Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(tree, fileId);

            // 4. 删除
            boolean deleted = DocumentsContract.deleteDocument(MyApplication.getInstance().getContentResolver(), documentUri);
            if (deleted) {
                LogUtils.e("sssss", "删除成功");
            }
        } catch (Exception e) {
            LogUtils.e("sssss", "删除失败：" + e.getMessage());
        }
    }

    /**
     * The result is the DISPLAY_NAME column of the first row; no other column is read.
     */
    @SuppressLint("Range")
    public static String getDisplayName(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null, null);
        // Returns null when the provider has no row; the cursor is closed before returning.
        if (cursor == null) return null;
        try {
            if (!cursor.moveToFirst()) return null;
            return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
        } finally {
            cursor.close();
        }
    }

    /**
     * A name whose only dot is at index 0, such as ".nomedia", is kept whole. A null name gives
     * "".
     */
    private static String stripExtension(String name) {
        if (name == null) return "";
        int dotIndex = name.lastIndexOf(".");
        return dotIndex > 0 ? name.substring(0, dotIndex) : name;
    }

    /**
     * The check is case-insensitive and looks only at the extension.
     */
    private static boolean isHeic(String path) {
        if (path == null) return false;
        String lower = path.toLowerCase();
        return lower.endsWith(".heic") || lower.endsWith(".heif");
    }

    /**
     * path and fileName are joined by plain concatenation, so path must end with a separator, as
     * the callers' "/log/" does. When append is false, existing content is replaced. IOExceptions
     * are printed, not thrown.
     */
    public static void appendToFile(String path, String fileName, String content, boolean append) {
        Writer fw = null;
        try {
            // 目录或文件不存在时先创建；append 为 true 时追加内容
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }
            f = new File(path + fileName);
            if (!f.exists()) {
                f.createNewFile();
            }
            fw = new FileWriter(path + fileName, append);
            fw.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
