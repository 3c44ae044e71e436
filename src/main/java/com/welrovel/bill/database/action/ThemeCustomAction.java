/*
 * Keeps the current user's custom themes in LitePal and sends saves, updates and
 * deleteThemeCustom2 deletes to the server with the same retry bookkeeping used for dreams. A
 * failed or rejected request writes a CurdHistory add/update or delete entry. syncThemeCustoms
 * skips server themes that still have such an entry, and pushThemeCustomAndMarkSynced clears the
 * entry when the server accepts the theme. ThemeCustom objects are sent and stored directly with
 * no conversion step, and deleting a theme also removes its three files from the app's files
 * directory.
 */
package com.welrovel.bill.database.action;

import static com.blankj.utilcode.util.FileUtils.delete;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

import app.config.AppPaths;

public class ThemeCustomAction {

    /**
     * Records an unconfirmed server delete so it can be retried and sync leaves the server copy
     * alone.
     */
    private static void recordDeleteHistory(ThemeCustom themeCustom) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_THEME_CUSTOM);
        curdHistory.setTypeId((int) themeCustom.getThemeId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * Clears the theme's history entry on a success code and otherwise records an add/update
     * entry; used for bulk upload.
     */
    public static void pushThemeCustomAndMarkSynced(ThemeCustom themeCustom) {
        HttpManager.getInstance().addOrUpdateThemeCustom(
                themeCustom,
                new MyCallback<CommonBaseJson<String>>() {
                    @Override
                    public void onFailure(Throwable t) {
                        recordUpdateHistory(themeCustom);
                    }

                    @Override
                    public void onResponse(Response<CommonBaseJson<String>> response) {
                        if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                            CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_THEME_CUSTOM, themeCustom.getThemeId());
                        } else {
                            recordUpdateHistory(themeCustom);
                        }
                    }
                }
        );
    }

    /**
     * Upload after local changes: success changes nothing, while any failure or non-success code
     * records an add/update entry.
     */
    public static void pushThemeCustom(ThemeCustom themeCustom) {
        HttpManager.getInstance().addOrUpdateThemeCustom(themeCustom, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(themeCustom);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUpdateHistory(themeCustom);
                }
            }
        });
    }

    /**
     * Server themes with a pending local history entry are skipped; unknown ones are inserted, and
     * known ones are replaced only when the server's updateTime is strictly newer.
     */
    public static void syncThemeCustoms(List<ThemeCustom> themeCustoms) {
        for (ThemeCustom customTheme : themeCustoms) {
            CurdHistory match = CurdHistoryRepository.findHistoryMatch(
                    new CurdHistory(
                            CurdHistory.TYPE_THEME_CUSTOM,
                            (int) customTheme.getThemeId(),
                            customTheme.getUserId()
                    )
            );
            if (match != null) {
                continue;
            }
            ThemeCustom userThemeCustom = findThemeCustom(customTheme.getThemeId());
            if (userThemeCustom == null) {
                customTheme.save();
            } else if (userThemeCustom.getUpdateTime() < customTheme.getUpdateTime()) {
                // Taking over the local row's id makes save() update that row rather than add a
                // second one.
                customTheme.assignBaseObjId(userThemeCustom.getId());
                customTheme.save();
            }
        }
    }

    /**
     * Sets the current user and time, then stores and uploads; themeId is not generated here and
     * is kept as given.
     */
    public static void saveThemeCustom(ThemeCustom themeCustom) {
        themeCustom.setUserId(com.welrovel.bill.application.MyApplication.getInstance().getCurrentUser().getId());
        themeCustom.setUpdateTime(System.currentTimeMillis());
        themeCustom.save();
        pushThemeCustom(themeCustom);
    }

    private static void recordUpdateHistory(ThemeCustom themeCustom) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_THEME_CUSTOM);
        curdHistory.setTypeId((int) themeCustom.getThemeId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    private static void deleteThemeCustomOnServer(ThemeCustom themeCustom) {
        HttpManager.getInstance().deleteThemeCustom(themeCustom, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordDeleteHistory(themeCustom);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordDeleteHistory(themeCustom);
                }
            }
        });
    }

    /**
     * Local-only removal by themeId for the current user that also drops its history entry; there
     * is no server call and no file deletion.
     */
    public static void deleteThemeCustomById(int themeId) {
        LitePal.deleteAll(ThemeCustom.class, " userId = ? and themeId = ?", com.welrovel.bill.application.MyApplication.getInstance().getCurrentUser().getId() + "", themeId + "");
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_THEME_CUSTOM, themeId);
    }

    /**
     * Removes the row first, then sends the server request, then deletes the theme's home, asset
     * and my files under the files directory.
     */
    public static void deleteThemeCustom2(ThemeCustom themeCustom) {
        themeCustom.delete();
        deleteThemeCustomOnServer(themeCustom);
        String filesDir = AppPaths.filesDir;
        deleteInFilesDir(filesDir, themeCustom.getHomePath());
        deleteInFilesDir(filesDir, themeCustom.getAssetPath());
        deleteInFilesDir(filesDir, themeCustom.getMyPath());
    }

    /**
     * Deletes only when the joined path, once resolved by getCanonicalPath, still lies inside
     * filesDir; for example a relative path "../x" resolves outside and is left alone. The
     * trailing separator stops a sibling such as "files2" from matching "files", and an
     * IOException while resolving means nothing is deleted.
     */
    private static void deleteInFilesDir(String filesDir, String relativePath) {
        String path = filesDir + "/" + relativePath;
        try {
            String basePath = new File(filesDir + "/").getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            if (new File(path).getCanonicalPath().startsWith(basePath)) {
                delete(path);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Random ids in [0, Integer.MAX_VALUE), redrawn until unused among the current user's themes.
     */
    public static int generateThemeCustomId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int themeId = random.nextInt((Integer.MAX_VALUE));
        while (true) {
            boolean exist = LitePal.isExist(
                    ThemeCustom.class,
                    "userId = ? and themeId = ?",
                    userId + "",
                    themeId + ""
            );
            if (!exist) {
                break;
            } else {
                themeId = random.nextInt((Integer.MAX_VALUE));
            }
        }
        return themeId;
    }

    public static int countUserThemeCustoms() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .count(ThemeCustom.class);
    }

    /**
     * Takes the user id explicitly rather than reading the current user.
     */
    public static long maxThemeCustomUpdateTime(int userId) {
        return LitePal
                .where("userId = ?", userId + "")
                .max(ThemeCustom.class, "updateTime", long.class);
    }

    /**
     * Newest local rows first, ordered by row id.
     */
    public static List<ThemeCustom> listThemeCustoms() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .order("id desc")
                .find(ThemeCustom.class);
    }

    public static ThemeCustom findThemeCustom(long id) {
        return LitePal.where("userId = ? and themeId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", id + "")
                .findFirst(ThemeCustom.class);
    }

    /**
     * Strictly after timestamp; a theme stamped exactly then is not returned.
     */
    public static List<ThemeCustom> listThemeCustomsUpdatedAfter(long timestamp) {
        return LitePal.where("userId = ? and updateTime > ?", MyApplication.getInstance().getCurrentUser().getId() + "", timestamp + "")
                .find(ThemeCustom.class);
    }

    /**
     * Refreshes only updateTime before storing and uploading; the user and id stay as they are.
     */
    public static void updateThemeCustom(ThemeCustom themeCustom) {
        themeCustom.setUpdateTime(System.currentTimeMillis());
        themeCustom.save();
        pushThemeCustom(themeCustom);
    }

    /**
     * Returns the number of themes handed to pushThemeCustomAndMarkSynced, whatever the server
     * replies.
     */
    public static int uploadAllThemeCustoms() {
        List<ThemeCustom> customs = LitePal.where("userId = ?", com.welrovel.bill.application.MyApplication.getInstance().getCurrentUser().getId() + "").find(ThemeCustom.class);
        for (ThemeCustom custom : customs) {
            pushThemeCustomAndMarkSynced(custom);
        }
        return customs.size();
    }
}
