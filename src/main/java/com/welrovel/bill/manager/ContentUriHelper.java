/*
 * Finds spreadsheet files (.xls, .xlsx, .csv) on the device and reports them to a single listener.
 * startScan clears queued work and posts scanFiles to a background HandlerThread that is created
 * on first use. scanFiles queries MediaStore and then walks a fixed set of download folders: on
 * Android 11 and later it reads Android/data folders through DocumentFile trees, and in other
 * cases it uses plain File recursion. Results are merged without duplicates, sorted, stored in
 * excelFiles and delivered on the main thread through notifyListener. release stops the worker
 * thread, and the next startScan creates a new one.
 */
package com.welrovel.bill.manager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;
import com.welrovel.bill.entity.ExcelFile;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContentUriHelper {

    private Handler mBackgroundHandler;

    /**
     * Created on first use and reused for every scan, so scans run one after another on a single
     * thread.
     */
    private Handler getWorkerHandler() {
        if (mBackgroundHandler == null) {
            HandlerThread handlerThread = new HandlerThread("background");
            handlerThread.start();
            mBackgroundHandler = new Handler(handlerThread.getLooper());
        }
        return mBackgroundHandler;
    }

    /**
     * Columns requested from MediaStore; only DATA is read back, looked up by column name.
     */
    final String[] projection = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.TITLE,
    };

    /**
     * Same array as projection; the query passes this one.
     */
    final String[] columns = projection;

    /**
     * Folders scanned below external storage before Android 11. resolveSource also matches paths
     * against these entries, in this order, to label where a file came from.
     */
    private static final String[] legacyDownloadDirs = {
            "/Android/data/com.tencent.mm/MicroMsg/Download/", // 微信
            "/DingTalk/", // 钉钉
            "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/", // QQ
            "/Android/data/com.mutangtech.qianji/files/", // 钱迹
            "/一木记账/" // 一木记账
    };
    // Android 11 及以上扫描的目录
    private static final String[] scopedDownloadDirs = {
            "Android/data/com.tencent.mm/MicroMsg/Download", // 微信
            "/DingTalk/", // 钉钉
            "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv", // QQ
            "Android/data/com.mutangtech.qianji/files", // 钱迹
            "/一木记账/" // 一木记账
    };

    /**
     * Builds a relative label for a timestamp, with the checks run in order, so the yesterday
     * check wins even for a time a few minutes before midnight. Example: 45000 ms ago gives
     * "45秒前", and 150000 ms ago gives "2分钟前" because of integer division. Anything older than an
     * hour falls through to the today, same-year or full-date formats.
     */
    public static String formatTime(long time) {
        if (DateUtils.isYesterday(time)) {
            return "昨天 " + TimeUtils.millis2String(time, "HH:mm:ss");
        } else if (System.currentTimeMillis() - time < 3600000) {
            if (System.currentTimeMillis() - time < 60000) {
                return (System.currentTimeMillis() - time) / 1000 + "秒前";
            } else {
                return (System.currentTimeMillis() - time) / 60000 + "分钟前";
            }
        } else if (TimeUtils.isToday(time)) {
            return "今天 " + TimeUtils.millis2String(time, "HH:mm:ss");
        } else if (DateUtils.isSameYear(time)) {
            return TimeUtils.millis2String(time, "MM月dd日 HH:mm:ss");
        } else {
            return TimeUtils.millis2String(time, "yyyy年MM月dd日 HH:mm:ss");
        }
    }

    /**
     * 将文件路径转换为 DocumentFile
     */
    public static androidx.documentfile.provider.DocumentFile toDocumentFile(Context context, String filePath) {
        // A trailing slash would otherwise become a trailing %2F in the document id.
        if (filePath.endsWith("/")) {
            filePath = filePath.substring(0, filePath.length() - 1);
        }
        filePath = filePath.replace("/storage/emulated/0/", "");
        filePath = filePath.replace("/", "%2F");
        // The tree part is fixed to primary:Android/data, and the document part is the relative
        // path with each slash encoded; for example "Android/data/x/files" becomes
        // primary%3AAndroid%2Fdata%2Fx%2Ffiles.
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A" + filePath);
        return androidx.documentfile.provider.DocumentFile.fromTreeUri(context, uri);
    }

    /**
     * 打印目录下的所有子目录、文件
     */
    public static void logTree(androidx.documentfile.provider.DocumentFile docFile) {
        // Recurses depth-first; each child directory is logged once as a child entry and once more
        // by the recursive call.
        LogUtils.e("文件:", docFile.getName());
        if (docFile.isDirectory()) {
            for (androidx.documentfile.provider.DocumentFile child : docFile.listFiles()) {
                Log.d("子文件", child.getName());
                if (child.isDirectory()) {
                    logTree(child);
                }
            }
        }
    }

    private String resolveSource(String fileName) {
        // The first matching folder wins, and a path that matches none is labelled as coming from
        // this device.
        if (fileName.contains(legacyDownloadDirs[0])) {
            return "来自 微信";
        } else if (fileName.contains(legacyDownloadDirs[1])) {
            return "来自 钉钉";
        } else if (fileName.contains(legacyDownloadDirs[2])) {
            return "来自 QQ";
        } else if (fileName.contains(legacyDownloadDirs[3])) {
            return "来自 钱迹";
        } else if (fileName.contains(legacyDownloadDirs[4])) {
            return "来自 一木记账";
        } else {
            return "来自 本设备";
        }
    }

    private static ContentUriHelper instance;

    public static ContentUriHelper getInstance() {
        if (instance == null) {
            instance = new ContentUriHelper();
        }
        return instance;
    }

    /**
     * Latest scan result, replaced as a whole at the end of each scan and read by notifyListener
     * on the main thread.
     */
    private List<ExcelFile> excelFiles;

    public interface ScanListener {
        void onFilesFound(List<ExcelFile> excelFiles);
    }

    private ScanListener listener;

    private void notifyListener() {
        // The field is read into a local once, so a listener cleared between the check and the
        // call is never invoked as null.
        ScanListener current = listener;
        if (current != null) {
            current.onFilesFound(excelFiles);
        }
    }

    private void scanFiles(Context context) {
        Uri queryUri = MediaStore.Files.getContentUri("external");
        // The selection matches DATA ending in any of the three extensions, newest added first;
        // the loop below skips rows whose file no longer exists on disk.
        Cursor cursor = context.getContentResolver().query(queryUri, columns, "(" +
                MediaStore.Files.FileColumns.DATA + " LIKE '%.xls' or " +
                MediaStore.Files.FileColumns.DATA + " LIKE '%.csv' or " +
                MediaStore.Files.FileColumns.DATA + " LIKE '%.xlsx')", null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        List<ExcelFile> excelFiles = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                File file = new File(path);
                if (file.exists()) {
                    ExcelFile excelFile = new ExcelFile();
                    excelFile.setPath(path);
                    excelFile.setSize(file.length());
                    excelFile.setDate(file.lastModified());
                    excelFile.setName(file.getName());
                    excelFile.setDateStr(formatTime(file.lastModified()));
                    excelFile.setFrom(resolveSource(path));
                    excelFiles.add(excelFile);
                }
            }
            cursor.close();
        }
        // On Android 11 and later, folders under Android/data are read through the document tree,
        // while the other folders still use File.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android/data 下的目录使用 document 方式扫描
            for (String scannedPath : scopedDownloadDirs) {
                List<ExcelFile> list;
                if (scannedPath.startsWith("Android/data")) {
                    androidx.documentfile.provider.DocumentFile rootDoc = toDocumentFile(context, scannedPath);
                    list = scanDocument(rootDoc);
                } else {
                    list = scanDirectory(Environment.getExternalStorageDirectory().getPath() + scannedPath);
                }
                for (ExcelFile item : list) {
                    // Files found both by MediaStore and by the folder walk are added once, using
                    // ExcelFile's equals.
                    if (item != null && !excelFiles.contains(item)) {
                        excelFiles.add(item);
                    }
                }
            }
        } else {
            // 兼容性 扫描 小于 Android 11 版本
            for (String scannedPath : legacyDownloadDirs) {
                List<ExcelFile> list = scanDirectory(Environment.getExternalStorageDirectory().getPath() + scannedPath);
                for (ExcelFile item : list) {
                    if (item != null && !excelFiles.contains(item)) {
                        excelFiles.add(item);
                    }
                }
            }
        }
        // Sorting uses ExcelFile's own ordering, which replaces the order the query returned.
        Collections.sort(excelFiles);
        // Assigned before the post, so notifyListener reads this scan's list.
        this.excelFiles = excelFiles;
        if (listener != null) {
            AppExecutors.postToMain(this::notifyListener);
        }
    }


    public void startScan(Context context) {
        // Dropping queued scans and pending main-thread posts means only the newest request
        // delivers results.
        getWorkerHandler().removeCallbacksAndMessages(null);
        AppExecutors.clearMainHandler();
        getWorkerHandler().post(() -> scanFiles(context));
    }

    /**
     * 扫描目录下的所有子目录、文件
     */
    public List<ExcelFile> scanDirectory(String scannedPath) {
        // Returns an empty list for a missing path. A directory is walked recursively, and one
        // whose listFiles returns null contributes nothing.
        List<ExcelFile> list = new ArrayList<>();
        File file = new File(scannedPath);
        if (!file.exists()) {
            return list;
        }
        if (file.isFile()) {
            // Lowercasing makes the extension check ignore case, so "Bill.XLSX" matches.
            String fileName = file.getName().toLowerCase();
            if (fileName.endsWith(".csv") || fileName.endsWith(".xls") || fileName.endsWith(".xlsx")) {
                ExcelFile excelFile = new ExcelFile();
                excelFile.setPath(file.getPath());
                excelFile.setName(file.getName());
                excelFile.setSize(file.length());
                excelFile.setDate(file.lastModified());
                excelFile.setDateStr(formatTime(file.lastModified()));
                excelFile.setFrom(resolveSource(file.getPath()));
                list.add(excelFile);
            }
        } else if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles != null) {
                for (File child : childFiles) {
                    List<ExcelFile> childList = scanDirectory(child.getPath());
                    list.addAll(childList);
                }
            }
        }
        return list;
    }

    /**
     * 扫描目录下的所有子目录、文件
     */
    public List<ExcelFile> scanDocument(androidx.documentfile.provider.DocumentFile docFile) {
        List<ExcelFile> list = new ArrayList<>();
        if (!docFile.exists()) {
            return list;
        }
        if (docFile.isFile()) {
            String fileName = docFile.getName().toLowerCase();
            if (fileName.endsWith(".csv") || fileName.endsWith(".xls") || fileName.endsWith(".xlsx")) {
                ExcelFile excelFile = new ExcelFile();
                // The document URI is converted back to a File path so the entry matches those
                // from scanDirectory and resolveSource can label it.
                excelFile.setPath(UriUtils.uri2File(docFile.getUri()).getPath());
                excelFile.setName(docFile.getName());
                excelFile.setSize(docFile.length());
                excelFile.setDate(docFile.lastModified());
                excelFile.setDateStr(formatTime(docFile.lastModified()));
                excelFile.setFrom(resolveSource(UriUtils.uri2File(docFile.getUri()).getPath()));
                list.add(excelFile);
            }
        } else if (docFile.isDirectory()) {
            androidx.documentfile.provider.DocumentFile[] childDocFiles = docFile.listFiles();
            if (childDocFiles != null) {
                for (androidx.documentfile.provider.DocumentFile childDocFile : childDocFiles) {
                    List<ExcelFile> childList = scanDocument(childDocFile);
                    list.addAll(childList);
                }
            }
        }
        return list;
    }

    public void release() {
        // Quitting the looper ends the worker thread, and clearing the field lets getWorkerHandler
        // start a fresh one later.
        if (mBackgroundHandler != null) {
            mBackgroundHandler.removeCallbacksAndMessages(null);
            mBackgroundHandler.getLooper().quit();
            mBackgroundHandler = null;
        }
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

}
