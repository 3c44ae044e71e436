/*
 * Manages the signed-in user's bill file rows in the local LitePal table and mirrors each change
 * to the server through HttpManager. Every query except maxUpdateTime limits rows to the current
 * user's id. Adds, updates and deletes write locally first and then send an asynchronous request.
 * A failed or non-success reply leaves a CurdHistory entry for the file id, which mergeFiles
 * checks so that a pending local change is not overwritten by the server copy. A static key cache,
 * filled by rebuildCache and kept current by the add, update, merge and delete paths, answers
 * whether a bill, transfer or lend id has any file without a database query.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.OssStorageManager;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import app.config.AppPaths;
import retrofit2.Response;

public class BillFileAction {

    /**
     * Prefixes keep the three id kinds apart in one map. Bill 7 is stored as "a7" and transfer 7
     * as "b7", so equal numbers from different kinds never collide.
     */
    public static final String BILL_KEY = "a";
    public static final String TRANSFER_KEY = "b";
    public static final String LEND_KEY = "c";

    /**
     * Keys are a prefix plus an id, and values are the bare id. The contains methods read only
     * whether a key is present. This is shared static state, and rebuildCache replaces it
     * wholesale.
     */
    public static HashMap<String, Long> idCache = new HashMap<>();

    /**
     * 计算账单文件id
     * @return 账单文件id
     */
    public static int generateFileId() {
        // Draws a value from 0 to Integer.MAX_VALUE - 1 and draws again while the current user
        // already owns a row with that id. Each draw costs one query, and uniqueness holds per
        // user only.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int fileId = random.nextInt(Integer.MAX_VALUE);
        while (LitePal.isExist(BillFile.class, "userId = ? and fileId = ?", userId + "", fileId + "")) {
            fileId = random.nextInt(Integer.MAX_VALUE);
        }
        return fileId;
    }

    /**
     * 查询全部
     * @return 全部的账单文件
     */
    public static List<BillFile> findAllFiles() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ?", userId + "").find(BillFile.class);
    }

    public static List<BillFile> findByBillId(int billId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and billId = ?", userId + "", billId + "").find(BillFile.class);
    }

    public static List<BillFile> findByTransferId(long transferId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and transferId = ?", userId + "", transferId + "").find(BillFile.class);
    }

    public static List<BillFile> findByLendId(long lendId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and lendId = ?", userId + "", lendId + "").find(BillFile.class);
    }

    public static BillFile findById(long fileId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and fileId = ?", userId + "", fileId + "").findFirst(BillFile.class);
    }

    public static List<BillFile> findByLocalPath(String localPath) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and localPath = ?", userId + "", localPath).find(BillFile.class);
    }

    /**
     * 查询全部更新的账单文件
     * @param updateTime 时间
     * @return 账单文件
     */
    public static List<BillFile> findUpdatedAfter(long updateTime) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and updateTime > ?", userId + "", updateTime + "").find(BillFile.class);
    }

    public static List<BillFile> loadCacheKeys() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Selects only the three link columns, so the returned objects are partial. They are
        // suited to cacheFile, not to saving or display.
        return LitePal.select("billId", "transferId", "lendId")
                .where("userId = ?", userId + "")
                .find(BillFile.class);
    }

    public static boolean containsBillId(long billId) {
        // Answers from idCache alone, so it reflects the database only as far as rebuildCache and
        // the later add, update, merge and delete calls have kept the cache current.
        return idCache.containsKey(BILL_KEY + billId);
    }

    public static boolean containsTransferId(long transferId) {
        return idCache.containsKey(TRANSFER_KEY + transferId);
    }

    public static boolean containsLendId(long lendId) {
        return idCache.containsKey(LEND_KEY + lendId);
    }

    public static void rebuildCache() {
        // The map is replaced before loading, so contains checks see an empty cache until the loop
        // finishes. If the query returns null, the cache stays empty.
        idCache = new HashMap<>();
        List<BillFile> cacheKeys = loadCacheKeys();
        if (cacheKeys == null) {
            return;
        }
        for (BillFile cacheKey : cacheKeys) {
            cacheFile(cacheKey);
        }
    }

    public static void cacheFile(BillFile billFile) {
        // An id of 0 means the file is not linked to that kind. One file may add up to three keys.
        if (billFile.getBillId() != 0) {
            idCache.put(BILL_KEY + billFile.getBillId(), billFile.getBillId());
        }
        if (billFile.getTransferId() != 0) {
            idCache.put(TRANSFER_KEY + billFile.getTransferId(), billFile.getTransferId());
        }
        if (billFile.getLendId() != 0) {
            idCache.put(LEND_KEY + billFile.getLendId(), billFile.getLendId());
        }
    }

    /**
     * Counts the rows still in the table instead of reading the cache, so removeCache can tell
     * whether another file still points at the id. A type other than the three keys returns false.
     */
    public static boolean hasReference(long targetId, String type) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        if (BILL_KEY.equals(type)) {
            return LitePal.where("userId = ? and billId = ?", userId + "", targetId + "")
                    .limit(1)
                    .count(BillFile.class) > 0;
        }
        if (TRANSFER_KEY.equals(type)) {
            return LitePal.where("userId = ? and transferId = ?", userId + "", targetId + "")
                    .limit(1)
                    .count(BillFile.class) > 0;
        }
        if (LEND_KEY.equals(type)) {
            return LitePal.where("userId = ? and lendId = ?", userId + "", targetId + "")
                    .limit(1)
                    .count(BillFile.class) > 0;
        }
        return false;
    }

    /**
     * 账单文件数量
     * @return 账单文件数量
     */
    public static int countFiles() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ?", userId + "").count(BillFile.class);
    }

    /**
     * 获取账单文件更新时间
     * @param userId 用户id
     * @return 账单文件更新时间
     */
    public static long maxUpdateTime(int userId) {
        // Takes the user id as a parameter, unlike the other queries. It returns the latest
        // updateTime among that user's files.
        return LitePal.where("userId = ?", userId + "").max(BillFile.class, "updateTime", long.class);
    }

    /**
     * Owner, time and a fresh fileId are stamped before save, so both the row and the request
     * carry them. The push is asynchronous and does not hold up the cache update or the returned
     * id.
     */
    public static long addFile(BillFile billFile) {
        billFile.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        billFile.setUpdateTime(System.currentTimeMillis());
        billFile.setFileId(generateFileId());
        billFile.save();
        // 添加到远端
        pushFile(billFile);
        cacheFile(billFile);
        return billFile.getFileId();
    }

    /**
     * Keeps the existing fileId and owner; only the update time is refreshed before the save and
     * the push.
     */
    public static void updateFile(BillFile billFile) {
        billFile.setUpdateTime(System.currentTimeMillis());
        billFile.save();
        // 添加到远端
        pushFile(billFile);
        cacheFile(billFile);
    }

    /**
     * Sends the file without touching its history on success. A transport failure, or a body whose
     * code differs from RESULT_CODE_SUCCESS, records an add-or-update history entry for the file
     * id.
     */
    public static void pushFile(BillFile billFile) {
        HttpManager.getInstance().addOrUpdateBillFile(billFile, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                addUpdateHistory(billFile);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    addUpdateHistory(billFile);
                }
            }
        });
    }

    public static void deleteByBillId(int billId) {
        // Each linked file goes through deleteFile with updateBill false, so the bill itself is
        // not re-stamped or uploaded. A null or empty result returns at once.
        List<BillFile> billFiles = findByBillId(billId);
        if (billFiles == null || billFiles.size() <= 0) {
            return;
        }
        for (BillFile billFile : billFiles) {
            deleteFile(billFile, false);
        }
    }

    public static void deleteByTransferId(long transferId) {
        List<BillFile> billFiles = findByTransferId(transferId);
        if (billFiles == null || billFiles.size() <= 0) {
            return;
        }
        for (BillFile billFile : billFiles) {
            deleteFile(billFile, false);
        }
    }

    public static void deleteByLendId(long lendId) {
        List<BillFile> billFiles = findByLendId(lendId);
        if (billFiles == null || billFiles.size() <= 0) {
            return;
        }
        for (BillFile billFile : billFiles) {
            deleteFile(billFile, false);
        }
    }

    public static void deleteById(int fileId) {
        // Removes only the local row and its cache keys; no remote request or disk deletion
        // happens on this path. The history for the id is cleared whether or not a row was found.
        BillFile billFile = findById(fileId);
        if (billFile != null) {
            billFile.delete();
            removeCache(billFile, false);
        }
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_BILL_FILE, fileId);
    }

    public static void deleteFile(BillFile billFile, boolean updateBill) {
        // The row is deleted first so that hasReference in removeCache counts only the files that
        // remain.
        billFile.delete();
        deleteRemoteFile(billFile);
        if (!TextUtils.isEmpty(billFile.getRemotePath())) {
            OssStorageManager.getInstance().deleteFromBackup(billFile.getRemotePath());
        }
        // Only files stored under AppPaths.uploadDir are removed from disk. The local path must
        // not be null here, or startsWith throws.
        if (billFile.getLocalPath().startsWith(AppPaths.uploadDir)) {
            FileUtils.delete(billFile.getLocalPath());
        }
        removeCache(billFile, updateBill);
    }

    public static void removeCache(BillFile billFile, boolean updateBill) {
        // A key is dropped only when no other row still links the id. With two files on bill 5,
        // deleting one keeps "a5" and deleting the second removes it. Only at that point, and only
        // with updateBill, does a visible bill get a new updateTime and is uploaded again.
        if (billFile.getBillId() != 0 && !hasReference(billFile.getBillId(), BILL_KEY)) {
            idCache.remove(BILL_KEY + billFile.getBillId());
            if (updateBill) {
                Bill bill = BillDao.findVisibleBill(billFile.getBillId());
                if (bill != null) {
                    bill.setUpdateTime(System.currentTimeMillis());
                    bill.save();
                    BillDao.uploadBill(bill);
                }
            }
        }
        if (billFile.getTransferId() != 0 && !hasReference(billFile.getTransferId(), TRANSFER_KEY)) {
            idCache.remove(TRANSFER_KEY + billFile.getTransferId());
        }
        if (billFile.getLendId() != 0 && !hasReference(billFile.getLendId(), LEND_KEY)) {
            idCache.remove(LEND_KEY + billFile.getLendId());
        }
    }

    private static void deleteRemoteFile(BillFile billFile) {
        // A transport failure or a non-success code records a delete-action history entry for the
        // file id through addCreateHistory.
        HttpManager.getInstance().deleteBillFile(billFile, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                addCreateHistory(billFile);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    addCreateHistory(billFile);
                }
            }
        });
    }

    public static void uploadFile(BillFile billFile) {
        // Same request as pushFile, but a success also deletes the file's history entry, so this
        // path settles earlier failures.
        HttpManager.getInstance().addOrUpdateBillFile(billFile, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                addUpdateHistory(billFile);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    addUpdateHistory(billFile);
                    return;
                }
                CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_BILL_FILE, billFile.getFileId());
            }
        });
    }

    public static void mergeFiles(List<BillFile> remoteFiles) {
        // A history match means a local change still waits for the server, so that remote file is
        // skipped. Otherwise the row is inserted when absent, or replaced when the remote
        // updateTime is newer. For example, local 100 against remote 200 is replaced, while 200
        // against 200 keeps the local row.
        for (BillFile remoteFile : remoteFiles) {
            CurdHistory curdHistory = new CurdHistory(CurdHistory.TYPE_BILL_FILE, (int)remoteFile.getFileId(), remoteFile.getUserId());
            curdHistory = CurdHistoryRepository.findHistoryMatch(curdHistory);
            if (curdHistory != null) {
                continue;
            }
            BillFile localFile = findById(remoteFile.getFileId());
            if (localFile == null) {
                remoteFile.save();
            } else if (localFile.getUpdateTime() < remoteFile.getUpdateTime()) {
                // Reusing the local row's id makes save update that row instead of inserting a
                // duplicate. An equal or older remote copy leaves the row unchanged, yet its links
                // are still cached below.
                remoteFile.assignBaseObjId(localFile.getId());
                remoteFile.save();
            }
            cacheFile(remoteFile);
        }
    }

    public static int uploadAllFiles() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Starts one upload per file and returns how many were started, not how many succeeded.
        // Each result arrives later through its callback.
        List<BillFile> billFiles = LitePal.where("userId = ?", userId + "").find(BillFile.class);
        for (BillFile billFile : billFiles) {
            uploadFile(billFile);
        }
        return billFiles.size();
    }

    private static void addUpdateHistory(BillFile billFile) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_BILL_FILE);
        // The int cast relies on fileId fitting in an int, which holds for ids made by
        // generateFileId.
        curdHistory.setTypeId((int) billFile.getFileId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    private static void addCreateHistory(BillFile billFile) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_BILL_FILE);
        curdHistory.setTypeId((int) billFile.getFileId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

}
