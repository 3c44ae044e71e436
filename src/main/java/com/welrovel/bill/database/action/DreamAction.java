/*
 * Keeps the current user's dreams in the local LitePal store and sends saves, updates and
 * deleteDream2 deletes to the server through HttpManager. Each local write happens first and,
 * except in deleteDreamById, posts a DataChangedEvent2 so screens refresh before the network call
 * runs. When a call fails or returns a non-success code, a CurdHistory row records the pending
 * add/update or delete. syncDreamsFromServer reads that history so server copies cannot overwrite
 * unsent local edits, and pushDreamAndMarkSynced clears it once the server accepts a dream.
 * toHttpDream and convertToDream translate between the local entity and the wire form, where list
 * fields travel as JSON array strings.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.Dream;
import com.welrovel.bill.entity.DreamInfo;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HttpDream;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import retrofit2.Response;

import com.welrovel.bill.event.DataChangedEvent2;

public class DreamAction {

    /**
     * Records that the server has not confirmed deleting this dream, so the delete can be retried
     * and sync leaves the server copy alone; the long dreamId is cast to int to fit the history's
     * typeId.
     */
    private static void recordDeleteHistory(Dream dream) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_DREAM);
        curdHistory.setTypeId((int) dream.getDreamId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * Stamps the dream with the current user and time, fills in a fresh id and a top position when
     * they are 0, stores it, notifies listeners and then uploads it; a failed upload leaves an
     * add/update history entry.
     */
    public static void saveDream(Dream dream) {
        dream.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        dream.setUpdateTime(System.currentTimeMillis());
        // 0 marks a dream without an id; generateDreamId supplies one that no other dream of this
        // user has.
        if (dream.getDreamId() == 0) {
            dream.setDreamId(generateDreamId());
        }
        // A weight of 0 means unplaced: the highest stored weight plus one (e.g. max 4 gives 5)
        // puts the dream first in listDreamsByWeight, which sorts descending.
        if (dream.getPositionWeight() == 0) {
            dream.setPositionWeight(maxPositionWeight() + 1);
        }
        dream.save();
        // Posted before the upload so the UI refresh does not wait on the server call.
        EventBus.getDefault().post(new DataChangedEvent2());
        pushDreamToServer(dream);
    }

    /**
     * Merges server dreams into the local store: a dream with a pending local history entry is
     * skipped, an unknown dream is inserted, and a known one is overwritten only when the server's
     * updateTime is strictly newer; equal or older server copies leave the local row as it is.
     */
    public static void syncDreamsFromServer(List<HttpDream> httpDreams) {
        for (HttpDream httpDream : httpDreams) {
            // A history row for this type, id and user means a local change the server has not
            // confirmed yet, so the server copy must not replace it.
            CurdHistory match = CurdHistoryRepository.findHistoryMatch(new CurdHistory(CurdHistory.TYPE_DREAM, (int) httpDream.getDreamId(), httpDream.getUserId()));
            if (match != null) {
                continue;
            }
            Dream dream = convertToDream(httpDream);
            // The local lookup uses the current user's id, while the history match above uses the
            // userId sent by the server.
            Dream userDream = findUserDream(dream.getDreamId());
            if (userDream == null) {
                dream.save();
            } else if (userDream.getUpdateTime() < httpDream.getUpdateTime()) {
                // Reusing the existing row's LitePal id makes save() update that row instead of
                // inserting a duplicate dream.
                dream.assignBaseObjId(userDream.getId());
                dream.save();
            }
        }
    }

    /**
     * Uploads a dream and, on a success code, deletes its pending history entry so it counts as
     * synced; a failure or any other code records an add/update entry instead. Used by
     * uploadAllDreams.
     */
    public static void pushDreamAndMarkSynced(Dream dream) {
        HttpManager.getInstance().addOrUpdateDream(
                toHttpDream(dream),
                new MyCallback<CommonBaseJson<String>>() {
                    @Override
                    public void onFailure(Throwable t) {
                        recordUpdateHistory(dream);
                    }

                    @Override
                    public void onResponse(Response<CommonBaseJson<String>> response) {
                        // A null body counts as failure, the same as a non-success code.
                        if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                            CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_DREAM, dream.getDreamId());
                        } else {
                            recordUpdateHistory(dream);
                        }
                    }
                }
        );
    }

    /**
     * Upload used after local saves: success changes nothing, while a network failure, empty body
     * or non-success code records an add/update history entry for retry.
     */
    public static void pushDreamToServer(Dream dream) {
        HttpManager.getInstance().addOrUpdateDream(
                toHttpDream(dream),
                new MyCallback<CommonBaseJson<String>>() {
                    @Override
                    public void onFailure(Throwable t) {
                        recordUpdateHistory(dream);
                    }

                    @Override
                    public void onResponse(Response<CommonBaseJson<String>> response) {
                        if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                            recordUpdateHistory(dream);
                        }
                    }
                }
        );
    }

    /**
     * Marks the dream as having an unconfirmed add or update; this type and id are what
     * syncDreamsFromServer matches against.
     */
    private static void recordUpdateHistory(Dream dream) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_DREAM);
        curdHistory.setTypeId((int) dream.getDreamId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * Removes the current user's dream locally and drops its history entry, with no server call
     * and no change event.
     */
    public static void deleteDreamById(int dreamId) {
        LitePal.deleteAll(Dream.class, " userId = ? and dreamId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", dreamId + "");
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_DREAM, dreamId);
    }

    /**
     * Deletes the local row first and notifies listeners, then asks the server to delete the same
     * dream; a failed request records a delete history entry.
     */
    public static void deleteDream2(Dream dream) {
        dream.delete();
        EventBus.getDefault().post(new DataChangedEvent2());
        deleteDreamOnServer(dream);
    }

    private static void deleteDreamOnServer(Dream dream) {
        HttpManager.getInstance().deleteDream(toHttpDream(dream), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordDeleteHistory(dream);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // Any reply without a success code is handled like a network failure, so the
                // delete is kept for retry.
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordDeleteHistory(dream);
                }
            }
        });
    }

    /**
     * Draws random ids in [0, Integer.MAX_VALUE) until one is not used by any of the current
     * user's dreams; uniqueness is checked only per user.
     */
    public static long generateDreamId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int dreamId = random.nextInt((Integer.MAX_VALUE));
        while (true) {
            boolean exist = LitePal.isExist(
                    Dream.class,
                    "userId = ? and dreamId = ?",
                    userId + "",
                    dreamId + ""
            );
            if (!exist) {
                break;
            } else {
                dreamId = random.nextInt((Integer.MAX_VALUE));
            }
        }
        return dreamId;
    }

    public static int countUserDreams() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .count(Dream.class);
    }

    /**
     * Looks up the current user's dream by dreamId; when that id is missing it falls back to the
     * first dream LitePal finds for the user, so null is returned only when the user has no dreams
     * at all.
     */
    public static Dream findDreamById(long id) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Dream dream = LitePal.where("userId = ? and dreamId = ?", userId + "", id + "")
                .findFirst(Dream.class);
        if (dream == null) {
            dream = LitePal.where("userId = ?", userId + "")
                    .findFirst(Dream.class);
        }
        return dream;
    }

    /**
     * 将网络数据转换成Dream
     */
    private static Dream convertToDream(HttpDream httpDream) {
        // Scalar fields are copied one to one, including dreamId, updateTime and userId, so the
        // result carries exactly the identity and timestamp the server sent.
        Dream dream = new Dream();
        dream.setPositionWeight(httpDream.getPositionWeight());
        dream.setAllPay(httpDream.isAllPay());
        dream.setAllIncome(httpDream.isAllIncome());
        dream.setStartNum(httpDream.getStartNum());
        dream.setCycleMsg(httpDream.getCycleMsg());
        dream.setStartTime(httpDream.getStartTime());
        dream.setRatio(httpDream.getRatio());
        dream.setInterval(httpDream.getInterval());
        dream.setMonthLast(httpDream.isMonthLast());
        dream.setYearDay(httpDream.getYearDay());
        dream.setYearMonth(httpDream.getYearMonth());
        dream.setDateMode(httpDream.getDateMode());
        dream.setAddNum(httpDream.getAddNum());
        dream.setAddType(httpDream.getAddType());
        dream.setIconUrl(httpDream.getIconUrl());
        dream.setRemark(httpDream.getRemark());
        dream.setEndTime(httpDream.getEndTime());
        dream.setTotalNum(httpDream.getTotalNum());
        dream.setDreamName(httpDream.getDreamName());

        dream.setAllAsset(httpDream.isAllAsset());
        dream.setAllDebt(httpDream.isAllDebt());
        dream.setAllReimbursement(httpDream.isAllReimbursement());
        dream.setAllStock(httpDream.isAllStock());
        dream.setAssetMode(httpDream.getAssetMode());

        dream.setDreamId(httpDream.getDreamId());
        dream.setUpdateTime(httpDream.getUpdateTime());
        dream.setUserId(httpDream.getUserId());

        dream.setAddLog(httpDream.getAddLog());

        // List fields arrive as JSON array strings such as "[3,7]", which Gson turns into [3, 7].
        // A null or empty string, or one that is a single plain integer like "5", "-12" or "0"
        // (matches() needs the whole string to fit), is not parsed and leaves that list unset.
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(httpDream.getChildIncomeCategoryList()) && !httpDream.getChildIncomeCategoryList().matches("^(-?[1-9]\\d*)|0$")) {
            dream.setChildIncomeCategoryList(Arrays.asList(gson.fromJson(httpDream.getChildIncomeCategoryList(), Integer[].class)));
        }
        if (!TextUtils.isEmpty(httpDream.getChildPayCategoryList()) && !httpDream.getChildPayCategoryList().matches("^(-?[1-9]\\d*)|0$")) {
            dream.setChildPayCategoryList(Arrays.asList(gson.fromJson(httpDream.getChildPayCategoryList(), Integer[].class)));
        }
        if (!TextUtils.isEmpty(httpDream.getParentCategoryList()) && !httpDream.getParentCategoryList().matches("^(-?[1-9]\\d*)|0$")) {
            dream.setParentCategoryList(Arrays.asList(gson.fromJson(httpDream.getParentCategoryList(), Integer[].class)));
        }
        if (!TextUtils.isEmpty(httpDream.getMonthDays()) && !httpDream.getMonthDays().matches("^(-?[1-9]\\d*)|0$")) {
            dream.setMonthDays(Arrays.asList(gson.fromJson(httpDream.getMonthDays(), Integer[].class)));
        }
        if (!TextUtils.isEmpty(httpDream.getWeekdays()) && !httpDream.getWeekdays().matches("^(-?[1-9]\\d*)|0$")) {
            dream.setWeekdays(Arrays.asList(gson.fromJson(httpDream.getWeekdays(), Integer[].class)));
        }
        if (!TextUtils.isEmpty(httpDream.getAssetList()) && !httpDream.getAssetList().matches("^(-?[1-9]\\d*)|0$")) {
            // Asset, reimbursement, debt, stock and showBook ids are parsed as Long, while the
            // category and day lists above are parsed as Integer.
            dream.setAssetList(Arrays.asList(gson.fromJson(httpDream.getAssetList(), Long[].class)));
        }
        if (!TextUtils.isEmpty(httpDream.getReimbursementList()) && !httpDream.getReimbursementList().matches("^(-?[1-9]\\d*)|0$")) {
            dream.setReimbursementList(Arrays.asList(gson.fromJson(httpDream.getReimbursementList(), Long[].class)));
        }
        if (!TextUtils.isEmpty(httpDream.getDebtList()) && !httpDream.getDebtList().matches("^(-?[1-9]\\d*)|0$")) {
            dream.setDebtList(Arrays.asList(gson.fromJson(httpDream.getDebtList(), Long[].class)));
        }
        if (!TextUtils.isEmpty(httpDream.getStockList()) && !httpDream.getStockList().matches("^(-?[1-9]\\d*)|0$")) {
            dream.setStockList(Arrays.asList(gson.fromJson(httpDream.getStockList(), Long[].class)));
        }
        if (!TextUtils.isEmpty(httpDream.getShowBook()) && !httpDream.getShowBook().matches("^(-?[1-9]\\d*)|0$")) {
            dream.setShowBook(Arrays.asList(gson.fromJson(httpDream.getShowBook(), Long[].class)));
        }

        return dream;
    }

    /**
     * Exact lookup of the current user's dream by dreamId with no fallback; null when absent.
     */
    public static Dream findUserDream(long dreamId) {
        return LitePal.where("userId = ? and dreamId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", dreamId + "")
                .findFirst(Dream.class);
    }

    public static int countDreams() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .count(Dream.class);
    }

    /**
     * 获取用户的目标按位置权重倒排序
     */
    public static List<Dream> listDreamsByWeight() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .order("positionWeight desc")
                .find(Dream.class);
    }

    /**
     * 获取显示当前账本的目标按位置权重倒排序
     */
    public static List<Dream> listShowBookDreams() {
        // Keeps the user's dreams whose showBook list contains the current account book id; the
        // subquery reads the dream_showbook collection table, whose dream_id holds the dream's row
        // id, not its dreamId.
        return LitePal.where("userId = ? and id in (select dream_id from dream_showbook where showbook = ?)", MyApplication.getInstance().getCurrentUser().getId() + "",
                MyApplication.getInstance().getAccountBook().getAccountBookId() + "")
                .order("positionWeight desc")
                .find(Dream.class);
    }

    /**
     * Strictly greater: a dream stamped exactly at timestamp is not returned.
     */
    public static List<Dream> listDreamsUpdatedAfter(long timestamp) {
        return LitePal.where("userId = ? and updateTime > ?", MyApplication.getInstance().getCurrentUser().getId() + "", timestamp + "")
                .find(Dream.class);
    }

    /**
     * 将目标转换为网络目标数据
     */
    public static HttpDream toHttpDream(Dream dream) {
        HttpDream httpDream = new HttpDream();
        httpDream.setPositionWeight(dream.getPositionWeight());
        httpDream.setAllPay(dream.isAllPay());
        httpDream.setAllIncome(dream.isAllIncome());
        httpDream.setStartNum(dream.getStartNum());
        httpDream.setCycleMsg(dream.getCycleMsg());
        httpDream.setStartTime(dream.getStartTime());
        httpDream.setRatio(dream.getRatio());
        httpDream.setInterval(dream.getInterval());
        httpDream.setMonthLast(dream.isMonthLast());
        httpDream.setYearDay(dream.getYearDay());
        httpDream.setYearMonth(dream.getYearMonth());
        httpDream.setDateMode(dream.getDateMode());
        httpDream.setAddNum(dream.getAddNum());
        httpDream.setAddType(dream.getAddType());
        httpDream.setIconUrl(dream.getIconUrl());
        httpDream.setRemark(dream.getRemark());
        httpDream.setEndTime(dream.getEndTime());
        httpDream.setTotalNum(dream.getTotalNum());
        httpDream.setDreamName(dream.getDreamName());

        httpDream.setAllAsset(dream.isAllAsset());
        httpDream.setAllDebt(dream.isAllDebt());
        httpDream.setAllReimbursement(dream.isAllReimbursement());
        httpDream.setAllStock(dream.isAllStock());
        httpDream.setAssetMode(dream.getAssetMode());

        httpDream.setDreamId(dream.getDreamId());
        httpDream.setUpdateTime(dream.getUpdateTime());
        httpDream.setUserId(dream.getUserId());

        httpDream.setAddLog(dream.getAddLog());

        // Each list is sent as a JSON array string, e.g. [1, 2] becomes "[1,2]"; null or empty
        // lists leave the field unset, which convertToDream reads back as an unset list.
        Gson gson = new Gson();
        if (dream.getMonthDays() != null && dream.getMonthDays().size() > 0) {
            httpDream.setMonthDays(gson.toJson(dream.getMonthDays()));
        }
        if (dream.getWeekdays() != null && dream.getWeekdays().size() > 0) {
            httpDream.setWeekdays(gson.toJson(dream.getWeekdays()));
        }
        if (dream.getParentCategoryList() != null && dream.getParentCategoryList().size() > 0) {
            httpDream.setParentCategoryList(gson.toJson(dream.getParentCategoryList()));
        }
        if (dream.getChildPayCategoryList() != null && dream.getChildPayCategoryList().size() > 0) {
            httpDream.setChildPayCategoryList(gson.toJson(dream.getChildPayCategoryList()));
        }
        if (dream.getChildIncomeCategoryList() != null && dream.getChildIncomeCategoryList().size() > 0) {
            httpDream.setChildIncomeCategoryList(gson.toJson(dream.getChildIncomeCategoryList()));
        }
        if (dream.getAssetList() != null && dream.getAssetList().size() > 0) {
            httpDream.setAssetList(gson.toJson(dream.getAssetList()));
        }
        if (dream.getReimbursementList() != null && dream.getReimbursementList().size() > 0) {
            httpDream.setReimbursementList(gson.toJson(dream.getReimbursementList()));
        }
        if (dream.getDebtList() != null && dream.getDebtList().size() > 0) {
            httpDream.setDebtList(gson.toJson(dream.getDebtList()));
        }
        if (dream.getStockList() != null && dream.getStockList().size() > 0) {
            httpDream.setStockList(gson.toJson(dream.getStockList()));
        }
        if (dream.getShowBook() != null && dream.getShowBook().size() > 0) {
            httpDream.setShowBook(gson.toJson(dream.getShowBook()));
        }
        return httpDream;
    }

    /**
     * Latest updateTime among the given user's dreams, taking the user id as a parameter rather
     * than from the current user.
     */
    public static long maxUpdateTime(int userId) {
        return LitePal
                .where("userId = ?", userId + "")
                .max(Dream.class, "updateTime", long.class);
    }

    /**
     * Takes the maximum over the whole Dream table, without a user filter.
     */
    public static int maxPositionWeight() {
        return LitePal.max(Dream.class, "positionWeight", int.class);
    }

    /**
     * 更新目标
     */
    public static void updateDream(Dream dream) {
        // Unlike saveDream, keeps the existing user, id and position and only refreshes updateTime
        // before storing, notifying and uploading.
        dream.setUpdateTime(System.currentTimeMillis());
        dream.save();
        EventBus.getDefault().post(new DataChangedEvent2());
        pushDreamToServer(dream);
    }

    /**
     * 重新排序现有目标
     */
    public static void reorderDreams(List<DreamInfo> dreamInfos) {
        // Assigns weights from the list size down to 1 in list order, e.g. three dreams get 3, 2,
        // 1, so listDreamsByWeight returns them in this order. Only local rows change and nothing
        // is uploaded, but the fresh updateTime keeps syncDreamsFromServer from overwriting them
        // with older server copies.
        for (int i = 0; i < dreamInfos.size(); i++) {
            Dream dream = dreamInfos.get(i).getDream();
            dream.setPositionWeight(dreamInfos.size() - i);
            dream.setUpdateTime(System.currentTimeMillis());
            dream.save();
        }
        // One change event for the whole batch rather than one per dream.
        EventBus.getDefault().post(new DataChangedEvent2());
    }

    /**
     * Pushes every dream of the current user through pushDreamAndMarkSynced and returns how many
     * were sent, whatever the server replies.
     */
    public static int uploadAllDreams() {
        List<Dream> dreams = LitePal.where("userId = ?", com.welrovel.bill.application.MyApplication.getInstance().getCurrentUser().getId() + "").find(Dream.class);
        for (Dream dream : dreams) {
            pushDreamAndMarkSynced(dream);
        }
        return dreams.size();
    }
}
