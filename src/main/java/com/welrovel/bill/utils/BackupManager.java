package com.welrovel.bill.utils;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BackupConfig;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.ConfigSetting;
import com.welrovel.bill.entity.BackupFile;
import com.welrovel.bill.manager.SyncManager;
import com.welrovel.bill.manager.VipManager;

import org.litepal.LitePal;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.config.AppPaths;
import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 本地、历史与 WebDAV 备份及恢复。A backup is a zip holding the database file and the uploadFile
 * folder of attachments; a restore accepts such a zip or a bare .db file.
 */
public class BackupManager {

    /** 历史备份保留份数 **/
    private static final int HISTORY_KEEP = 7;

    private static final OkHttpClient client = new OkHttpClient();

    public interface BackupCallback {
        void onSuccess();

        void onError(String error);
    }

    public interface BackupListCallback {
        void onResult(List<BackupFile> files);
    }

    /**
     * 本地自动备份，文件名取设置中的 autoBackUpName，每次覆盖
     */
    public static void startAutoBackup() {
        ConfigSetting setting = SettingAction.getConfigSetting();
        String name = setting == null || TextUtils.isEmpty(setting.getAutoBackUpName())
                ? AppUtils.getAppName() : setting.getAutoBackUpName();
        backupToDocuments(name + ".zip", false);
    }

    /**
     * Writes a backup zip to the Documents folder shown on the backup page, on a worker thread.
     */
    public static void backupToDocuments(String fileName, boolean showToast) {
        AppExecutors.executeCached(() -> {
            String path = getDocumentsDir() + fileName;
            boolean ok = createBackupZip(path);
            if (showToast) {
                ToastUtils.showShort(ok ? "备份成功：" + path : "备份失败");
            }
        });
    }

    /**
     * 每天一次把数据库复制到历史目录，保留最近几份
     */
    public static void startHistoryBackup() {
        if (MyApplication.getInstance().getCurrentUser() == null) {
            return;
        }
        AppExecutors.executeCached(() -> {
            String dir = getHistoryDir();
            File file = new File(dir, TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd") + ".db");
            if (file.exists()) {
                return;
            }
            FileUtils.createOrExistsDir(dir);
            FileUtils.copy(new File(checkpointDatabase()), file);
            List<BackupFile> files = listLocalBackupFiles(dir, true);
            Collections.sort(files);
            for (int i = HISTORY_KEEP; i < files.size(); i++) {
                FileUtils.delete(files.get(i).getPath());
            }
        });
    }

    /**
     * 开启了云备份的会员在后台同步一次
     */
    public static void startCloudAutoBackup() {
        if (SettingAction.isCloudBackupEnabled() && VipManager.isVip()) {
            SyncManager.getInstance().startSync();
        }
    }

    /**
     * After a restore the app restarts with the isRestoreData flag set. With cloud backup on, the
     * restored data is then uploaded, so that the next sync does not bring the old cloud data back
     * over it.
     */
    public static void checkCloudRestore(Activity activity) {
        if (!Boolean.TRUE.equals(CacheDiskStaticUtils.getSerializable("isRestoreData"))) {
            return;
        }
        CacheDiskStaticUtils.remove("isRestoreData");
        if (SettingAction.isCloudBackupEnabled()) {
            SyncManager.getInstance().uploadAll();
        }
    }

    /**
     * Restores a backup zip or .db file on a worker thread; the callback runs on the main thread.
     */
    public static void restoreLocalBackup(String path, BackupCallback callback) {
        AppExecutors.executeCached(() -> {
            String error = restore(path);
            AppExecutors.postToMain(() -> {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error);
                }
            });
        });
    }

    /**
     * 本地备份文件列表
     *
     * @param backupOnly 只列出 .zip 与 .db 文件
     */
    public static List<BackupFile> listLocalBackupFiles(String dir, boolean backupOnly) {
        List<BackupFile> backupFiles = new ArrayList<>();
        for (File file : FileUtils.listFilesInDir(dir)) {
            if (file.isFile() && (!backupOnly || isBackupName(file.getName()))) {
                backupFiles.add(newBackupFile(file.getName(), file.getPath(), file.length(), file.lastModified()));
            }
        }
        return backupFiles;
    }

    /**
     * 清除本地文件数据；数据库先关闭，由调用方删除
     */
    public static void clearLocalData() {
        LitePal.getDatabase().close();
        for (String dir : Arrays.asList(AppPaths.uploadDir, AppPaths.importDir, AppPaths.exportDir,
                AppPaths.cacheDir, AppPaths.photoCacheDir, AppPaths.backupDir, AppPaths.historyDir)) {
            FileUtils.delete(dir);
        }
    }

    /**
     * Uploads a backup zip to the WebDAV folder, then removes the oldest backups beyond the
     * configured count. Auto backups (auto true) get a time-stamped name and show nothing.
     */
    public static void backupToWebdav(boolean auto, String name, BackupCallback callback) {
        String fileName = (auto || TextUtils.isEmpty(name)
                ? AppUtils.getAppName() + TimeUtils.millis2String(System.currentTimeMillis(), "_MMddHHmmss") : name) + ".zip";
        AppExecutors.executeCached(() -> {
            String error = null;
            String zipPath = AppPaths.backupDir + fileName;
            try {
                if (!createBackupZip(zipPath)) {
                    throw new IOException("备份文件生成失败");
                }
                String dir = getWebdavDir();
                execute(webdav(dir).method("MKCOL", null), true);
                execute(webdav(HttpUrl.get(dir).newBuilder().addPathSegment(fileName).build().toString())
                        .put(RequestBody.create(MediaType.get("application/zip"), new File(zipPath))), false).close();
                int maxNum = SettingAction.getWebdavBackupNum();
                if (maxNum > 0) {
                    List<BackupFile> files = listWebdav(true);
                    Collections.sort(files);
                    for (int i = maxNum; i < files.size(); i++) {
                        execute(webdav(files.get(i).getPath()).delete(), true);
                    }
                }
            } catch (IOException e) {
                error = e.getMessage();
            } finally {
                FileUtils.delete(zipPath);
            }
            String result = error;
            if (callback != null) {
                AppExecutors.postToMain(() -> {
                    if (result == null) {
                        callback.onSuccess();
                    } else {
                        callback.onError(result);
                    }
                });
            }
        });
    }

    /**
     * WebDAV 备份文件列表；失败时返回空列表，回调在主线程
     */
    public static void listWebdavBackupFiles(BackupListCallback callback, boolean backupOnly) {
        AppExecutors.executeCached(() -> {
            List<BackupFile> files;
            try {
                files = listWebdav(backupOnly);
            } catch (IOException e) {
                files = new ArrayList<>();
            }
            List<BackupFile> result = files;
            AppExecutors.postToMain(() -> callback.onResult(result));
        });
    }

    /**
     * Deletes one WebDAV backup file; the callback runs on the main thread.
     */
    public static void deleteWebdavBackup(String url, BackupCallback callback) {
        AppExecutors.executeCached(() -> {
            String error = null;
            try {
                execute(webdav(url).delete(), false).close();
            } catch (IOException | RuntimeException e) {
                error = e.getMessage();
            }
            String result = error;
            AppExecutors.postToMain(() -> {
                if (result == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(result);
                }
            });
        });
    }

    /**
     * Downloads the backup at url into the backup folder and restores it.
     */
    public static void restoreWebdavBackup(String url, BackupCallback callback) {
        AppExecutors.executeCached(() -> {
            String error;
            try (Response response = execute(webdav(url).get(), false)) {
                String path = AppPaths.backupDir + HttpUrl.get(url).pathSegments().get(HttpUrl.get(url).pathSize() - 1);
                FileUtils.delete(path);
                if (!FileIOUtils.writeFileFromIS(path, response.body().byteStream())) {
                    throw new IOException("下载失败");
                }
                error = restore(path);
            } catch (IOException | RuntimeException e) {
                error = e.getMessage();
            }
            String result = error;
            AppExecutors.postToMain(() -> {
                if (result == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(result);
                }
            });
        });
    }

    private static String getDocumentsDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath()
                + "/" + new File(AppPaths.basePath).getName() + "/";
    }

    private static String getHistoryDir() {
        return AppPaths.historyDir + MyApplication.getInstance().getCurrentUser().getToken().substring(0, 5);
    }

    private static boolean isBackupName(String name) {
        return name.endsWith(".zip") || name.endsWith(".db");
    }

    private static BackupFile newBackupFile(String name, String path, long size, long date) {
        BackupFile backupFile = new BackupFile();
        backupFile.setName(name);
        backupFile.setPath(path);
        backupFile.setSize(size);
        backupFile.setDate(date);
        backupFile.setDateStr(TimeUtils.millis2String(date, "yyyy-MM-dd HH:mm"));
        return backupFile;
    }

    /**
     * Moves the write-ahead log into the database file, so that the file alone holds all data,
     * and returns its path.
     */
    private static String checkpointDatabase() {
        SQLiteDatabase db = LitePal.getDatabase();
        try (Cursor cursor = db.rawQuery("PRAGMA wal_checkpoint(TRUNCATE)", null)) {
            cursor.moveToFirst();
        }
        return db.getPath();
    }

    private static boolean createBackupZip(String zipPath) {
        try {
            FileUtils.createFileByDeleteOldFile(zipPath);
            List<String> paths = new ArrayList<>();
            paths.add(checkpointDatabase());
            if (new File(AppPaths.uploadDir).exists()) {
                paths.add(AppPaths.uploadDir);
            }
            return ZipUtils.zipFiles(paths, zipPath);
        } catch (IOException | RuntimeException e) {
            FileUtils.delete(zipPath);
            return false;
        }
    }

    /**
     * 恢复备份，成功返回 null，否则返回错误信息
     */
    private static String restore(String path) {
        String tempDir = AppPaths.cacheDir + "restore/";
        try {
            File dbFile = new File(path);
            if (path.endsWith(".zip")) {
                FileUtils.delete(tempDir);
                ZipUtils.unzipFile(path, tempDir);
                dbFile = null;
                for (File file : FileUtils.listFilesInDir(tempDir)) {
                    if (file.isFile() && file.getName().endsWith(".db")) {
                        dbFile = file;
                    }
                }
                if (dbFile == null) {
                    return "备份文件中没有数据";
                }
                File uploads = new File(tempDir, new File(AppPaths.uploadDir).getName());
                if (uploads.isDirectory()) {
                    FileUtils.copy(uploads, new File(AppPaths.uploadDir));
                }
            }
            if (!isSQLiteFile(dbFile)) {
                return "不是有效的备份文件";
            }
            SQLiteDatabase db = LitePal.getDatabase();
            String dbPath = db.getPath();
            db.close();
            for (String suffix : new String[]{"-wal", "-shm", "-journal"}) {
                FileUtils.delete(dbPath + suffix);
            }
            if (!FileUtils.copy(dbFile, new File(dbPath))) {
                return "恢复失败";
            }
            return null;
        } catch (IOException e) {
            return "恢复失败：" + e.getMessage();
        } finally {
            FileUtils.delete(tempDir);
        }
    }

    private static boolean isSQLiteFile(File file) throws IOException {
        byte[] head = new byte[15];
        try (InputStream in = new FileInputStream(file)) {
            return in.read(head) == head.length && new String(head).equals("SQLite format 3");
        }
    }

    private static String getWebdavDir() {
        return BackupConfig.getWebDavUrl() + new File(AppPaths.basePath).getName() + "/";
    }

    private static Request.Builder webdav(String url) {
        return new Request.Builder().url(url).header("Authorization",
                Credentials.basic(String.valueOf(BackupConfig.getWebDavUsername()), BackupConfig.getWebDavPassword()));
    }

    /**
     * Runs the request; a failing status throws unless allowFail is set.
     */
    private static Response execute(Request.Builder request, boolean allowFail) throws IOException {
        Response response = client.newCall(request.build()).execute();
        if (!response.isSuccessful() && !allowFail) {
            response.close();
            throw new IOException("HTTP " + response.code());
        }
        if (allowFail) {
            response.close();
        }
        return response;
    }

    /**
     * Lists the backup folder with PROPFIND (depth 1) and reads each file's href, length and
     * modification date from the multistatus answer.
     */
    private static List<BackupFile> listWebdav(boolean backupOnly) throws IOException {
        List<BackupFile> files = new ArrayList<>();
        String dir = getWebdavDir();
        Request.Builder request = webdav(dir).header("Depth", "1")
                .method("PROPFIND", RequestBody.create(MediaType.get("application/xml; charset=utf-8"),
                        "<?xml version=\"1.0\"?><d:propfind xmlns:d=\"DAV:\"><d:prop><d:getcontentlength/>"
                                + "<d:getlastmodified/><d:resourcetype/></d:prop></d:propfind>"));
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        try (Response response = execute(request, false); InputStream in = response.body().byteStream()) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, null);
            String href = null;
            String tag = null;
            long size = 0;
            long date = 0;
            boolean folder = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("response".equals(tag)) {
                        href = null;
                        size = 0;
                        date = 0;
                        folder = false;
                    } else if ("collection".equals(tag)) {
                        folder = true;
                    }
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    String text = parser.getText().trim();
                    if ("href".equals(tag)) {
                        href = text;
                    } else if ("getcontentlength".equals(tag) && !text.isEmpty()) {
                        size = Long.parseLong(text);
                    } else if ("getlastmodified".equals(tag) && !text.isEmpty()) {
                        try {
                            date = format.parse(text).getTime();
                        } catch (ParseException ignored) {
                        }
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                    if ("response".equals(parser.getName()) && href != null && !folder) {
                        HttpUrl url = HttpUrl.get(dir).resolve(href);
                        String name = url == null ? "" : url.pathSegments().get(url.pathSize() - 1);
                        if (url != null && (!backupOnly || isBackupName(name))) {
                            files.add(newBackupFile(name, url.toString(), size, date));
                        }
                    }
                }
            }
        } catch (org.xmlpull.v1.XmlPullParserException | NumberFormatException e) {
            throw new IOException(e.getMessage());
        }
        return files;
    }
}
