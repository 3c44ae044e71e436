/*
 * Keeps each user's auto-tag rules in the local LitePal database, syncs them with the server, and
 * applies them to bills. Local writes clear the shared static cache and then push to the server.
 * When a push or delete fails, a CurdHistory entry is recorded so the change can be retried later.
 * Merging remote tags skips any tag with a pending local history entry, and it only overwrites a
 * local row when the remote updateTime is newer. Matching loads the current user's tags into the
 * cache on first use, checks each tag's constraints in turn, and adds the tag id to the bill when
 * every check passes.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.AutoTag;
import com.welrovel.bill.database.entity.BaseLitePal;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.Reimbursement;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HttpAutoTag;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

public class BillPreprocessor {

    /**
     * In-memory copy of the current user's auto tags used by both matching methods. A null value
     * means it must be reloaded, so every method that writes or deletes tags in this class sets it
     * back to null.
     */
    public static List<AutoTag> autoTagCache;


    /**
     * Upserts by tagId, so a user holds at most one auto tag per tag. The row is saved and stamped
     * locally first, then pushed asynchronously.
     */
    public static void saveAutoTag(AutoTag autoTag) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // 获取已有数据以确保唯一性
        BaseLitePal existsData = findByTagId(autoTag.getTagId());
        if (existsData != null) {
            // Reusing the existing row's primary key makes the following save() update that row
            // instead of inserting a duplicate.
            autoTag.assignBaseObjId(existsData.getId());
            if (autoTag.getAutoTagId() == 0) {
                // 沿用已有记录的 autoTagId
                autoTag.setAutoTagId(((AutoTag) existsData).getAutoTagId());
            }
        }
        autoTag.setUserId(userId);
        autoTag.setUpdateTime(System.currentTimeMillis());
        // This is only still zero for a brand-new tag, or an existing one that also had no id, so
        // a fresh random id is drawn.
        if (autoTag.getAutoTagId() == 0) {
            // 生成新的 autoTagId
            autoTag.setAutoTagId(generateAutoTagId());
        }
        autoTag.save();

        // 数据有变更，清空缓存
        autoTagCache = null;

        // Runs after the local save, so a failed push leaves the local data in place and only adds
        // a retry history entry.
        pushAutoTag(autoTag);
    }

    /**
     * Records a pending delete keyed by autoTagId. The int cast fits ids from generateAutoTagId,
     * which are below Integer.MAX_VALUE.
     */
    private static void addDeleteHistory(AutoTag autoTag) {
        CurdHistory history = new CurdHistory();
        history.setType(CurdHistory.TYPE_AUTO_TAG);
        history.setTypeId((int) autoTag.getAutoTagId());
        history.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(history);
    }

    /**
     * Applies server tags one by one. A local insert or overwrite happens only when there is no
     * unsynced local operation for that tag.
     */
    public static void mergeRemoteAutoTags(List<HttpAutoTag> tags) {
        for (HttpAutoTag tag : tags) {
            // Probe object carrying the tag's type, id and owner, used as the criteria for finding
            // a pending history entry.
            CurdHistory curdHistory = new CurdHistory(CurdHistory.TYPE_AUTO_TAG, (int) tag.getAutoTagId(), tag.getUserId());
            // 本地存在未同步的操作记录时，不进行同步
            CurdHistory history = CurdHistoryRepository.findHistoryMatch(curdHistory);
            // An unsynced local change for this tag takes priority, so the remote copy is ignored
            // until that change is resolved.
            if (history != null) {
                continue;
            }
            AutoTag autoTag = toLocalAutoTag(tag);
            // 查找数据库已有数据
            AutoTag exists = findByAutoTagId(autoTag.getAutoTagId());
            // A remote tag unknown locally is inserted as-is, keeping the remote userId and
            // updateTime.
            if (exists == null) {
                autoTag.save();
                autoTagCache = null;
                continue;
            }
            // 云端数据较新处理
            if (exists.getUpdateTime() < tag.getUpdateTime()) {
                // 获取之前的主键id
                autoTag.assignBaseObjId(exists.getId());
                // 保存云端数据至本地
                autoTag.save();
                autoTagCache = null;
            }
        }
    }

    /**
     * Same request as pushAutoTag. The difference is that success here also removes the tag's
     * pending history, so it suits retrying earlier failures.
     */
    public static void uploadAutoTag(AutoTag autoTag) {
        HttpManager.getInstance().addOrUpdateAutoTag(toHttpAutoTag(autoTag), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                addUpdateHistory(autoTag);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                CommonBaseJson<String> baseJson = response.body();
                // A missing body or a non-success code is treated the same as a network failure.
                if (baseJson == null || baseJson.getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    addUpdateHistory(autoTag);
                } else {
                    // The server has accepted the tag, so any queued retry for it is discarded.
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_AUTO_TAG, autoTag.getAutoTagId());
                }
            }
        });
    }

    /**
     * Fire-and-forget sync after a local save. Success leaves existing history untouched, and only
     * failures queue a retry.
     */
    public static void pushAutoTag(AutoTag autoTag) {
        HttpManager.getInstance().addOrUpdateAutoTag(toHttpAutoTag(autoTag), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                addUpdateHistory(autoTag);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                CommonBaseJson<String> baseJson = response.body();
                if (baseJson == null || baseJson.getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    addUpdateHistory(autoTag);
                }
            }
        });
    }

    /**
     * Records a pending add-or-update for the tag so a later upload can resend it.
     */
    private static void addUpdateHistory(AutoTag autoTag) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_AUTO_TAG);
        curdHistory.setTypeId((int) autoTag.getAutoTagId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * The key string is a space-separated list, and any single token that is a substring of the
     * address counts as a match. For example, keys "Main Park" and address "12 Park Road" give
     * true via "Park". Double spaces produce empty tokens, which are skipped.
     */
    public static boolean matchesAnyAddressKey(String address, String addressKey) {
        String[] keys = addressKey.split(" ");
        for (String key : keys) {
            // 跳过空字符串关键词
            if (!TextUtils.isEmpty(key) && address.contains(key)) {
                return true; // 找到一个匹配的关键词，返回 true
            }
        }
        return false;
    }

    /**
     * Same any-token substring rule as address matching, applied to the bill remark.
     */
    public static boolean matchesAnyRemarkKey(String remark, String remarkKey) {
        String[] remarkKeys = remarkKey.split(" ");
        for (String key : remarkKeys) {
            if (!TextUtils.isEmpty(key) && remark.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes by tagId, removing the local row first and then requesting the server delete. A
     * failed server delete queues a delete history entry for retry.
     */
    public static void deleteAutoTag2(long tagId) {
        AutoTag existingTag = findByTagId(tagId);
        if (existingTag != null) {
            existingTag.delete();
            deleteAutoTagOnServer(existingTag);
            autoTagCache = null;
        }
    }

    /**
     * Removes the row and its pending history locally only. No server request is made, so the
     * server copy is left alone.
     */
    public static void deleteAutoTagById(int autoTagId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        LitePal.deleteAll(AutoTag.class, " userId = ? and autoTagId = ?", userId + "", autoTagId + "");
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_AUTO_TAG, autoTagId);
        autoTagCache = null;
    }

    private static void deleteAutoTagOnServer(AutoTag autoTag) {
        HttpManager.getInstance().deleteAutoTag(toHttpAutoTag(autoTag), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
               addDeleteHistory(autoTag);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                CommonBaseJson<String> baseJson = response.body();
                if (baseJson == null || baseJson.getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    addDeleteHistory(autoTag);
                }
            }
        });
    }

    /**
     * Count query limited to one row, used as an existence test for the current user.
     */
    public static boolean existsByTagId(long tagId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and tagId = ?", userId + "", tagId + "")
                .limit(1)
                .count(AutoTag.class) > 0;
    }

    /**
     * Draws random ids in the range 0 to Integer.MAX_VALUE minus one. It repeats the draw until no
     * row of the current user already uses the id, so ids are unique per user, not globally.
     */
    public static long generateAutoTagId() {
        Random random = new Random();
        long newAutoTagId;
        int userId = MyApplication.getInstance().getCurrentUser().getId();

        // 重复生成，直到得到当前用户未使用的 autoTagId
        do {
            // 生成一个新的随机整数，使用该整数生成 long 型 autoTagId
            newAutoTagId = random.nextInt(Integer.MAX_VALUE);
        } while (LitePal.isExist(AutoTag.class, "userId = ? and autoTagId = ?", userId + "", newAutoTagId + ""));

        return newAutoTagId;
    }

    /**
     * Returns the first matching row for the current user, or null when none exists.
     */
    public static AutoTag findByTagId(long tagId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and tagId = ?", userId + "", String.valueOf(tagId))
                .findFirst(AutoTag.class);
    }

    /**
     * Converts a server tag to a local one. The server sends list fields as JSON array strings,
     * and these are parsed back into lists here.
     */
    private static AutoTag toLocalAutoTag(HttpAutoTag autoTag) {
        AutoTag tag = new AutoTag();
        tag.setDeviceName(autoTag.getDeviceName());
        tag.setRemarkKey(autoTag.getRemarkKey());
        tag.setMinNum(autoTag.getMinNum());
        tag.setMaxNum(autoTag.getMaxNum());
        tag.setAddressKey(autoTag.getAddressKey());
        tag.setAutoTagId(autoTag.getAutoTagId());
        tag.setUpdateTime(autoTag.getUpdateTime());
        tag.setUserId(autoTag.getUserId());
        tag.setTagId(autoTag.getTagId());
        Gson gson = new Gson();
        // String.matches needs the whole string to match, so a bare integer such as "5" or "0" is
        // not parsed and the list stays unset. A value like "[5,7]" is parsed into a list. Null or
        // empty strings are skipped the same way.
        if (!TextUtils.isEmpty(autoTag.getParentCategoryList()) && !autoTag.getParentCategoryList().matches("^(-?[1-9]\\d*)|0$")) {
            Integer[] integers = gson.fromJson(autoTag.getParentCategoryList(), Integer[].class);
            tag.setParentCategoryList(Arrays.asList(integers));
        }
        if (!TextUtils.isEmpty(autoTag.getChildCategoryList()) && !autoTag.getChildCategoryList().matches("^(-?[1-9]\\d*)|0$")) {
            Integer[] integers = gson.fromJson(autoTag.getChildCategoryList(), Integer[].class);
            tag.setChildCategoryList(Arrays.asList(integers));
        }
        if (!TextUtils.isEmpty(autoTag.getAssetList()) && !autoTag.getAssetList().matches("^(-?[1-9]\\d*)|0$")) {
            Long[] longs = gson.fromJson(autoTag.getAssetList(), Long[].class);
            tag.setAssetList(Arrays.asList(longs));
        }
        if (!TextUtils.isEmpty(autoTag.getReimbursementList()) && !autoTag.getReimbursementList().matches("^(-?[1-9]\\d*)|0$")) {
            Long[] longs = gson.fromJson(autoTag.getReimbursementList(), Long[].class);
            tag.setReimbursementList(Arrays.asList(longs));
        }
        if (!TextUtils.isEmpty(autoTag.getAccountBookList()) && !autoTag.getAccountBookList().matches("^(-?[1-9]\\d*)|0$")) {
            Long[] longs = gson.fromJson(autoTag.getAccountBookList(), Long[].class);
            tag.setAccountBookList(Arrays.asList(longs));
        }
        return tag;
    }

    /**
     * Lookup by the sync id rather than the tag id, scoped to the current user. Returns null when
     * not found.
     */
    public static AutoTag findByAutoTagId(long autoTagId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and autoTagId = ?", userId + "", String.valueOf(autoTagId))
                .findFirst(AutoTag.class);
    }

    /**
     * Strictly greater than the given time, so rows stamped exactly at updateTime are excluded.
     */
    public static List<AutoTag> findUpdatedAfter(long updateTime) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and updateTime > ?", userId + "", String.valueOf(updateTime))
                .find(AutoTag.class);
    }

    public static int countAutoTags() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ?", userId + "")
                .count(AutoTag.class);
    }

    /**
     * Inverse of toLocalAutoTag. Each non-empty list is serialized to a JSON string, and null or
     * empty lists leave the server field unset.
     */
    public static HttpAutoTag toHttpAutoTag(AutoTag autoTag) {
        HttpAutoTag tag = new HttpAutoTag();
        tag.setDeviceName(autoTag.getDeviceName());
        tag.setRemarkKey(autoTag.getRemarkKey());
        tag.setMinNum(autoTag.getMinNum());
        tag.setMaxNum(autoTag.getMaxNum());
        tag.setAddressKey(autoTag.getAddressKey());
        tag.setAutoTagId(autoTag.getAutoTagId());
        tag.setUpdateTime(autoTag.getUpdateTime());
        tag.setUserId(autoTag.getUserId());
        tag.setTagId(autoTag.getTagId());
        Gson gson = new Gson();
        if (autoTag.getParentCategoryList() != null && autoTag.getParentCategoryList().size() > 0) {
            tag.setParentCategoryList(gson.toJson(autoTag.getParentCategoryList()));
        }
        if (autoTag.getChildCategoryList() != null && autoTag.getChildCategoryList().size() > 0) {
            tag.setChildCategoryList(gson.toJson(autoTag.getChildCategoryList()));
        }
        if (autoTag.getAssetList() != null && autoTag.getAssetList().size() > 0) {
            tag.setAssetList(gson.toJson(autoTag.getAssetList()));
        }
        if (autoTag.getReimbursementList() != null && autoTag.getReimbursementList().size() > 0) {
            tag.setReimbursementList(gson.toJson(autoTag.getReimbursementList()));
        }
        if (autoTag.getAccountBookList() != null && autoTag.getAccountBookList().size() > 0) {
            tag.setAccountBookList(gson.toJson(autoTag.getAccountBookList()));
        }
        return tag;
    }

    /**
     * Unlike the other queries, this one uses the userId passed in rather than the current user.
     */
    public static long getMaxUpdateTime(int userId) {
        return LitePal.where("userId = ?", userId + "")
                .max(AutoTag.class, "updateTime", long.class);
    }

    /**
     * Compares the absolute cost, and a bound of zero means unbounded. For example, min 10 and max
     * 0 with a cost of -25 gives 25 >= 10, which is true. Min 10 and max 50 with a cost of 60 is
     * false.
     */
    public static boolean isCostInRange(double cost, AutoTag autoTag) {
        if (autoTag.getMinNum() == 0 && autoTag.getMaxNum() == 0) {
            return true;
        }
        // 最小约束大于0且最大约束为0 最小约束生效
        if (autoTag.getMinNum() > 0 && autoTag.getMaxNum() == 0) {
            return Math.abs(cost) >= autoTag.getMinNum();
        }
        // 最小约束为0且最大约束大于0 最大约束生效
        if (autoTag.getMinNum() == 0 && autoTag.getMaxNum() > 0) {
            return Math.abs(cost) <= autoTag.getMaxNum();
        }
        return Math.abs(cost) >= autoTag.getMinNum() && Math.abs(cost) <= autoTag.getMaxNum();
    }

    /**
     * Variant of matching that also requires the bill to be a reimbursement whose reimbursement
     * asset is listed in the tag. The bill is persisted only if a tag was actually added, using
     * saveNewBill to choose insert or update.
     */
    public static void applyMatchingTagsWithReimbursement(Bill bill, boolean saveNewBill) {
        // Users with vipType 0 get no automatic tagging at all.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            return;
        }
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // The second argument to find asks LitePal for eager loading. The result stays cached
        // until a write sets autoTagCache back to null.
        if (autoTagCache == null) {
            autoTagCache = LitePal.where("userId = ?", userId + "")
                    .find(AutoTag.class, true);
        }
        if (autoTagCache.isEmpty()) {
            return;
        }
        boolean saveBill = false;
        for (AutoTag autoTag : autoTagCache) {
            // 未设定分类要求的自动标记不限制分类
            boolean hasCategoryLimit = (autoTag.getParentCategoryList() != null && autoTag.getParentCategoryList().size() != 0)
                    || (autoTag.getChildCategoryList() != null && autoTag.getChildCategoryList().size() != 0);
            // Category check. When the bill has no child category, the parent list must contain
            // the bill's parent category. For example, a tag with parent list [3] and an empty
            // child list skips a bill whose child category is 12, because the child list cannot
            // contain 12.
            if (hasCategoryLimit && bill.getChildCategoryId() <= 0 && (autoTag.getParentCategoryList() == null || !autoTag.getParentCategoryList().contains(bill.getParentCategoryId()))) {
                // 无子分类的情况下，父分类范围要求不符
                continue;
            }
            if (hasCategoryLimit && bill.getChildCategoryId() > 0 && (autoTag.getChildCategoryList() == null || !autoTag.getChildCategoryList().contains(bill.getChildCategoryId()))) {
                // 子分类范围要求不符
                continue;
            }
            // A null or empty asset or account-book list means no limit. Otherwise the bill's
            // asset and book must each be in the tag's list.
            if ((autoTag.getAssetList() != null && autoTag.getAssetList().size() != 0 && !autoTag.getAssetList().contains(bill.getAssetId())) || (autoTag.getAccountBookList() != null && autoTag.getAccountBookList().size() != 0 && !autoTag.getAccountBookList().contains(bill.getBookId()))) {
                continue;
            }
            if (!TextUtils.isEmpty(autoTag.getRemarkKey()) && (TextUtils.isEmpty(bill.getRemark()) || !matchesAnyRemarkKey(bill.getRemark(), autoTag.getRemarkKey()))) {
                // 备注要求不符
                continue;
            }
            if (!TextUtils.isEmpty(autoTag.getAddressKey()) && (TextUtils.isEmpty(bill.getTotalAddress()) || !matchesAnyAddressKey(bill.getTotalAddress(), autoTag.getAddressKey()))) {
                // 地址标记要求不符
                continue;
            }
            // A tag bound to a device only matches bills processed on a phone with exactly that
            // model string.
            if (!TextUtils.isEmpty(autoTag.getDeviceName()) && !autoTag.getDeviceName().equals(com.blankj.utilcode.util.DeviceUtils.getModel())) {
                // 设备标记要求不符
                continue;
            }
            if (!isCostInRange(bill.getCost(), autoTag)) {
                // 花费范围要求不符
                continue;
            }
            // A tag with a null reimbursement list never matches here. An empty list passes this
            // check but then fails the contains test below.
            if (!bill.isReimbursement() || autoTag.getReimbursementList() == null) {
                continue;
            }
            Reimbursement reimbursement = ReimbursementAction.getByBillId(bill.getBillId());
            if (reimbursement == null) {
                continue;
            }
            if (!autoTag.getReimbursementList().contains(reimbursement.getAssetId())) {
                continue;
            }
            // saveBill turns true only when addTag returns true, so a bill that gained nothing is
            // not written again.
            if (bill.addTag(autoTag.getTagId())) {
                saveBill = true;
            }
        }
        if (saveBill) {
            if (saveNewBill) {
                BillDao.saveBill(bill, false);
            } else {
                BillDao.updateBill(bill);
            }
        }
    }

    /**
     * Same filters as the reimbursement variant, but with its own reimbursement rule. It only
     * changes the bill in memory, so the caller must persist it.
     */
    public static void applyMatchingTags(Bill bill) {
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            return;
        }
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        if (autoTagCache == null) {
            autoTagCache = LitePal.where("userId = ?", userId + "")
                    .find(AutoTag.class, true);
        }
        if (autoTagCache.isEmpty()) {
            return;
        }
        for (AutoTag autoTag : autoTagCache) {
            // 未设定分类要求的自动标记不限制分类
            boolean hasCategoryLimit = (autoTag.getParentCategoryList() != null && autoTag.getParentCategoryList().size() != 0)
                    || (autoTag.getChildCategoryList() != null && autoTag.getChildCategoryList().size() != 0);
            if (hasCategoryLimit && bill.getChildCategoryId() <= 0 && (autoTag.getParentCategoryList() == null || !autoTag.getParentCategoryList().contains(bill.getParentCategoryId()))) {
                // 无子分类的情况下，父分类范围要求不符
                continue;
            }
            if (hasCategoryLimit && bill.getChildCategoryId() > 0 && (autoTag.getChildCategoryList() == null || !autoTag.getChildCategoryList().contains(bill.getChildCategoryId()))) {
                // 子分类范围要求不符
                continue;
            }
            if ((autoTag.getAssetList() != null && autoTag.getAssetList().size() != 0 && !autoTag.getAssetList().contains(bill.getAssetId())) || (autoTag.getAccountBookList() != null && autoTag.getAccountBookList().size() != 0 && !autoTag.getAccountBookList().contains(bill.getBookId()))) {
                continue;
            }
            if (!TextUtils.isEmpty(autoTag.getRemarkKey()) && (TextUtils.isEmpty(bill.getRemark()) || !matchesAnyRemarkKey(bill.getRemark(), autoTag.getRemarkKey()))) {
                // 备注要求不符
                continue;
            }
            if (!TextUtils.isEmpty(autoTag.getAddressKey()) && (TextUtils.isEmpty(bill.getTotalAddress()) || !matchesAnyAddressKey(bill.getTotalAddress(), autoTag.getAddressKey()))) {
                // 地址标记要求不符
                continue;
            }
            if (!TextUtils.isEmpty(autoTag.getDeviceName()) && !autoTag.getDeviceName().equals(com.blankj.utilcode.util.DeviceUtils.getModel())) {
                // 设备标记要求不符
                continue;
            }
            // For example, a list [-1, 8] passes a non-reimbursement bill and skips a
            // reimbursement bill. A non-empty list without -1 skips every bill.
            if (autoTag.getReimbursementList() != null && autoTag.getReimbursementList().size() != 0) {
                // 报销范围要求：仅匹配要求“不报销”的非报销账单
                boolean notReimbursement = autoTag.getReimbursementList().contains(-1L) && !bill.isReimbursement();
                if (!notReimbursement) {
                    // 报销范围要求不符
                    continue;
                }
            }
            if (!isCostInRange(bill.getCost(), autoTag)) {
                // 花费范围要求不符
                continue;
            }
            // The return value is ignored here because nothing is saved in this method.
            bill.addTag(autoTag.getTagId());
        }
    }

    /**
     * Queues one asynchronous upload per local tag of the current user. The return value is the
     * number queued, not the number that succeeded.
     */
    public static int uploadAllAutoTags() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        List<AutoTag> autoTags = LitePal.where("userId = ?", userId + "").find(AutoTag.class);
        for (AutoTag autoTag : autoTags) {
            uploadAutoTag(autoTag);
        }
        return autoTags.size();
    }
}
