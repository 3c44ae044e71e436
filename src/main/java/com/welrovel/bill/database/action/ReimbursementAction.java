/*
 * Keeps the current user's reimbursement records in the local LitePal database and mirrors every
 * change to the server through HttpManager. Local writes stamp updateTime and then upload
 * asynchronously, and any upload or delete that fails or gets a non-success code is logged as a
 * CurdHistory entry. mergeFromServer skips remote rows that still have such an entry and otherwise
 * keeps whichever copy has the newer updateTime. Deleting a record first reverses the amounts it
 * booked onto assets, using its "assetId:amount" reimbursementNumbers strings. Almost every query
 * is scoped to MyApplication's current user, so a user must be signed in before any of these
 * methods is called.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.Reimbursement;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HttpReimbursement;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

public class ReimbursementAction {

    /**
     * Counts every reimbursement row owned by the signed-in user, whatever its state.
     */
    public static int count2() {
        return org.litepal.LitePal.where("userId = ?", String.valueOf(MyApplication.getInstance().getCurrentUser().getId())).count(Reimbursement.class);
    }
    /**
     * Deletes each of the user's reimbursements against this asset through deleteReimbursement2,
     * so each one also reverses its asset balances and syncs the delete.
     */
    public static void deleteByAssetId(long assetId) {
        List<Reimbursement> list = org.litepal.LitePal.where("userId = ? and assetId = ?", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(assetId)).find(Reimbursement.class);
        if (list != null && !list.isEmpty()) {
            for (Reimbursement r : list) {
                deleteReimbursement2(r);
            }
        }
    }

    /**
     * Same cascade as deleteByAssetId, keyed by bill instead of asset.
     */
    public static void deleteByBillId(int billId) {
        List<Reimbursement> list = org.litepal.LitePal.where("userId = ? and billId = ?", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(billId)).find(Reimbursement.class);
        if (list != null && !list.isEmpty()) {
            for (Reimbursement r : list) {
                deleteReimbursement2(r);
            }
        }
    }

    /**
     * Matches any record whose reimbursementNumbers entries begin with the asset id followed by a
     * colon, so 12 matches "12:50" but not "120:50".
     */
    public static List<Reimbursement> getByReimbursementNumber(long number) {
        return org.litepal.LitePal
                .where("userId = ? and id in (select reimbursement_id from reimbursement_reimbursementnumbers where reimbursementnumbers like ?)",
                        String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), number + ":%")
                .find(Reimbursement.class);
    }

    /**
     * Sums what is still owed on the asset's open reimbursements (end = 0), comparing each bill's
     * expense with what has already been reimbursed.
     */
    public static double getOutstandingAmount(long assetId) {
        List<Reimbursement> list = LitePal.where("end = ? and userId = ? and assetId = ?", "0", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(assetId)).order("id desc").find(Reimbursement.class);
        double totalAmount = 0;
        if (list != null) {
            for (Reimbursement reimbursement : list) {
                double billExpense = BillDao.getBillExpense(reimbursement.getBillId());
                // Only a positive gap counts: expense 100 with 30 reimbursed adds 70; a zero
                // expense or a reimbursement of 100 or more adds nothing.
                if (billExpense != 0 && billExpense > reimbursement.getReimbursementNum()) {
                    totalAmount += billExpense - reimbursement.getReimbursementNum();
                }
            }
        }
        return totalAmount;
    }

    /**
     * Sends every row of the user to the server; the returned size is the number of uploads
     * started, not confirmed, since each one completes asynchronously.
     */
    public static int uploadAll() {
        List<Reimbursement> list = LitePal.where("userId = ?", String.valueOf(MyApplication.getInstance().getCurrentUser().getId())).find(Reimbursement.class);
        for (Reimbursement reimbursement : list) {
            uploadNewReimbursement(reimbursement);
        }
        return list.size();
    }

    /**
     * Only reimbursementId is selected, because the caller just needs to know whether a row
     * exists.
     */
    public static boolean existsForBill(long billId) {
        return LitePal.select("reimbursementId")
                .where("userId = ? and billId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", billId + "")
                .findFirst(Reimbursement.class) != null;
    }

    /**
     * Limits results to bills flagged reimbursement = 1 that also pass BillDao's account-book
     * filter, which is spliced into the subquery as SQL text.
     */
    public static List<Reimbursement> getReimbursementBills() {
        return LitePal.where(
                "userId = ? and billId in (select billId from bill where reimbursement = 1 and " + BillDao.buildAccountBookFilter() + ")",
                MyApplication.getInstance().getCurrentUser().getId() + "").find(Reimbursement.class);
    }

    public static List<Reimbursement> getAll() {
        return LitePal.where("userId = ? ", String.valueOf(MyApplication.getInstance().getCurrentUser().getId())).find(Reimbursement.class);
    }

    /**
     * The fresh updateTime lets this edit win over older server copies in mergeFromServer and be
     * returned by getUpdatedSince.
     */
    public static void saveAndSync(Reimbursement reimbursement) {
        reimbursement.setUpdateTime(System.currentTimeMillis());
        reimbursement.save();
        uploadReimbursementUpdate(reimbursement);
    }

    /**
     * Returns rows changed strictly after the timestamp, so a row stamped exactly at it is left
     * out.
     */
    public static List<Reimbursement> getUpdatedSince(long timestamp) {
        return LitePal.where("userId = ? and "
                + "updateTime > ?",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()),
                String.valueOf(timestamp)).find(Reimbursement.class);
    }

    /**
     * Removes the local row and any pending history for it without contacting the server, unlike
     * deleteReimbursement2.
     */
    public static void deleteById(int reimbursementId) {
        org.litepal.LitePal.deleteAll(Reimbursement.class, " userId = ? and reimbursementId = ?", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(reimbursementId));
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_REIMBURSEMENT, reimbursementId);
    }

    /**
     * Marks the record as a pending server delete; its pending history also makes mergeFromServer
     * skip the same record if it comes back from the server.
     */
    private static void recordDeleteHistory(Reimbursement item) {
        CurdHistory history = new CurdHistory();
        history.setType(CurdHistory.TYPE_REIMBURSEMENT);
        history.setTypeId((int) item.getReimbursementId());
        history.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(history);
    }

    /**
     * Runs asynchronously, so the local row is already gone by the time the callback decides
     * whether to log history.
     */
    private static void syncDelete(Reimbursement item) {
        HttpManager.getInstance().deleteReimbursement(toHttpEntity(item), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> call) {
                // A missing body is handled the same as an error code, so both leave a delete
                // history entry behind.
                if (call.body() == null || call.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordDeleteHistory(item);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                recordDeleteHistory(item);
            }
        });
    }

    /**
     * Each reimbursementNumbers entry is read as "assetId:amount"; for example "12:50.5" lowers
     * asset 12 by 50.5 before the row itself is deleted.
     */
    public static void deleteReimbursement2(Reimbursement reimbursement) {
        // 回退各资产上已入账的报销金额
        if (reimbursement.getReimbursementNumbers() != null && reimbursement.getReimbursementNumbers().size() > 0) {
            for (int i = 0; i < reimbursement.getReimbursementNumbers().size(); i++) {
                String[] s = reimbursement.getReimbursementNumbers().get(i).split(":");
                // Entries without a colon carry no amount and are skipped instead of throwing.
                if (s.length < 2) {
                    continue;
                }
                Asset asset = AssetRepository.findAssetById(Long.parseLong(s[0]));
                // An asset that no longer exists is skipped; the other entries are still reversed.
                if (asset != null) {
                    AssetRepository.decreaseAssetBalance(MoneyFormatUtils.parseDoubleSafe(s[1]), asset, "删除报销");
                }
            }
        }
        reimbursement.delete();
        // 同步
        syncDelete(reimbursement);
    }

    /**
     * Takes the user id as a parameter instead of reading the current user, and returns the
     * largest updateTime among that user's rows.
     */
    public static long getLastUpdateTime(int userId) {
        return LitePal.where("userId = ?", userId + "").max(Reimbursement.class, "updateTime", long.class);
    }

    /**
     * Returns which of the given bill ids already have a reimbursement on this asset; a null or
     * empty input returns an empty set without querying.
     */
    public static HashSet<Integer> getExistingBillIds(long assetId, List<Integer> billIds) {
        HashSet<Integer> existingIds = new HashSet<>();
        if (billIds == null || billIds.isEmpty()) {
            return existingIds;
        }
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // The ids are written directly into an IN list, for example [5, 9] becomes "(5,9)", rather
        // than bound as parameters.
        StringBuilder placeholders = new StringBuilder("(");
        for (int i = 0; i < billIds.size(); i++) {
            if (i > 0) {
                placeholders.append(",");
            }
            placeholders.append(billIds.get(i));
        }
        placeholders.append(")");
        List<Reimbursement> list = LitePal.select("billId")
                .where("userId = ? and assetId = ? and billId in " + placeholders, userId + "", assetId + "")
                .find(Reimbursement.class);
        if (list != null) {
            for (Reimbursement entry : list) {
                existingIds.add(entry.getBillId());
            }
        }
        return existingIds;
    }

    /**
     * Merges server rows into the local table, one by one.
     */
    public static void mergeFromServer(List<HttpReimbursement> remote) {
        for (HttpReimbursement entity : remote) {
            // A matching history entry means a local change to this record has not reached the
            // server yet, so the remote copy is ignored.
            if (CurdHistoryRepository.findHistoryMatch(new CurdHistory(CurdHistory.TYPE_REIMBURSEMENT, (int) entity.getReimbursementId(), entity.getUserId() ) ) != null) {
                continue;
            }
            Reimbursement reimbursement = fromHttpEntity(entity);
            Reimbursement existing = getByReimbursementId(reimbursement.getReimbursementId());
            if (existing == null) {
                reimbursement.save();
            } else if (existing.getUpdateTime() < entity.getUpdateTime()) {
                // Reusing the local primary key makes save update the existing row instead of
                // inserting a duplicate.
                reimbursement.assignBaseObjId(existing.getId());
                reimbursement.save();
            }
        }
    }

    /**
     * Only assetId and end are loaded; every other field of the result keeps its default value.
     */
    public static Reimbursement getFirstByBillId(int billId) {
        return LitePal.select("assetId", "end")
                .where("userId = ? and billId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", billId + "")
                .findFirst(Reimbursement.class);
    }

    /**
     * Unlike uploadReimbursementUpdate, a successful response here also clears any pending history
     * for the record.
     */
    public static void uploadNewReimbursement(Reimbursement reimbursement) {
        HttpManager.getInstance().addOrUpdateReimbursement(toHttpEntity(reimbursement), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> call) {
                if (call.body() == null || call.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUpdateHistory(reimbursement);
                } else {
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_REIMBURSEMENT, reimbursement.getReimbursementId());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(reimbursement);
            }
        });
    }

    /**
     * Failure leaves an add-or-update history entry, but success does not clear one that is
     * already there.
     */
    public static void uploadReimbursementUpdate(Reimbursement reimbursement) {
        HttpManager.getInstance().addOrUpdateReimbursement(toHttpEntity(reimbursement), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> call) {
                if (call.body() == null || call.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUpdateHistory(reimbursement);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(reimbursement);
            }
        });
    }

    /**
     * Assigns owner, timestamps, a fresh random reimbursementId and an open state, saves, uploads,
     * and then reapplies tag rules to the linked visible bill.
     */
    public static long addReimbursement(Reimbursement reimbursement, boolean convertLogic) {
        com.blankj.utilcode.util.LogUtils.e("addReimbursement");
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        reimbursement.setUserId(userId);
        reimbursement.setUpdateTime(System.currentTimeMillis());
        reimbursement.setReimbursementId(generateUniqueId());
        reimbursement.setEnd(false);
        reimbursement.setCreateTime(System.currentTimeMillis());
        // Saving before the upload and the tag step means the record already exists locally when
        // they read it.
        reimbursement.save();
        uploadReimbursementUpdate(reimbursement);
        BillPreprocessor.applyMatchingTagsWithReimbursement(BillDao.findVisibleBill(reimbursement.getBillId()), convertLogic);
        return reimbursement.getReimbursementId();
    }

    /**
     * Marks the record as a pending server add-or-update, cast to int to fit the history type id.
     */
    private static void recordUpdateHistory(Reimbursement item) {
        CurdHistory history = new CurdHistory();
        history.setType(CurdHistory.TYPE_REIMBURSEMENT);
        history.setTypeId((int) item.getReimbursementId());
        history.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(history);
    }

    /**
     * Draws random values in [0, Integer.MAX_VALUE) and retries until none of the current user's
     * rows uses the value, checking the database once per attempt.
     */
    public static int generateUniqueId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random r = new Random();
        int candidate = r.nextInt(Integer.MAX_VALUE);
        while (true) {
            if (!LitePal.isExist(Reimbursement.class,
                    "userId = ? and reimbursementId = ?",
                    userId + "",
                    candidate + "")) {
                return candidate;
            }
            candidate = r.nextInt(Integer.MAX_VALUE);
        }
    }

    /**
     * reimbursementNumbers goes to the server as a JSON array string and is left unset when the
     * local list is null.
     */
    public static HttpReimbursement toHttpEntity(Reimbursement local) {
        HttpReimbursement httpReimbursement = new HttpReimbursement();
        httpReimbursement.setAssetId(local.getAssetId());
        httpReimbursement.setBillId(local.getBillId());
        httpReimbursement.setCreateTime(local.getCreateTime());
        httpReimbursement.setEnd(local.isEnd());
        httpReimbursement.setReimbursementAssetId(local.getReimbursementAssetId());
        httpReimbursement.setReimbursementId(local.getReimbursementId());
        httpReimbursement.setReimbursementNum(local.getReimbursementNum());
        httpReimbursement.setUpdateTime(local.getUpdateTime());
        httpReimbursement.setUserId(local.getUserId());
        if (local.getReimbursementNumbers() != null) {
            httpReimbursement.setReimbursementNumbers(new Gson().toJson(local.getReimbursementNumbers()));
        }
        return httpReimbursement;
    }

    /**
     * Reverses toHttpEntity: a null or empty JSON string leaves reimbursementNumbers unset, and
     * the parsed array is wrapped in a fixed-size list.
     */
    private static Reimbursement fromHttpEntity(HttpReimbursement remote) {
        Reimbursement entry = new Reimbursement();
        entry.setAssetId(remote.getAssetId());
        entry.setBillId(remote.getBillId());
        entry.setCreateTime(remote.getCreateTime());
        entry.setEnd(remote.isEnd());
        entry.setReimbursementAssetId(remote.getReimbursementAssetId());
        entry.setReimbursementId(remote.getReimbursementId());
        entry.setReimbursementNum(remote.getReimbursementNum());
        entry.setUpdateTime(remote.getUpdateTime());
        entry.setUserId(remote.getUserId());
        if (!TextUtils.isEmpty(remote.getReimbursementNumbers())) {
            entry.setReimbursementNumbers(Arrays.asList(new Gson().fromJson(remote.getReimbursementNumbers(), String[].class)));
        }
        return entry;
    }

    /**
     * Newest rows come first, ordered by the local primary key.
     */
    public static List<Reimbursement> getListByAssetId(long assetId) {
        return LitePal.where("userId = ? and assetId = ?", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(assetId)).order("id desc").find(Reimbursement.class);
    }

    public static Reimbursement getByBillId(int billId) {
        return org.litepal.LitePal.where("userId = ? and billId = ?", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(billId)).findFirst(Reimbursement.class);
    }

    public static Reimbursement getByReimbursementId(long reimbursementId) {
        return org.litepal.LitePal.where("userId = ? and reimbursementId = ?", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(reimbursementId)).findFirst(Reimbursement.class);
    }

    /**
     * Filters only on the end flag, with no user condition.
     */
    public static List<Reimbursement> getCompleted() {
        return org.litepal.LitePal.where("end = ?", "1").find(Reimbursement.class);
    }
    /**
     * Open reimbursements on the asset for the current user; countActiveByAsset below applies the
     * same filter but returns only the count.
     */
    public static List<Reimbursement> getActiveByAsset(long assetId) {
        return org.litepal.LitePal.where("userId = ? and assetId = ? and end = 0", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(assetId)).find(Reimbursement.class);
    }
    public static int countActiveByAsset(long assetId) {
        return org.litepal.LitePal.where("userId = ? and assetId = ? and end = 0", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(assetId)).count(Reimbursement.class);
    }
    /**
     * Takes the absolute value of reimbursementNum, so an amount stored as negative is still
     * counted as positive.
     */
    public static double sumAmountByBillId(int billId) {
        return org.litepal.LitePal.where("userId = ? and billId = ?", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(billId)).limit(1).sum(Reimbursement.class, "abs(reimbursementNum)", double.class);
    }
}
