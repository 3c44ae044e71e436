/*
 * Keeps auto-bookkeeping parameter rows in the local LitePal store in step with the server for the
 * current user. Save, update and delete change the local row first and then send a request through
 * HttpManager. When the callback reports an error or a non-success code, a CurdHistory entry is
 * written so the change stays pending. Merge later skips any server copy that has such a pending
 * entry. Fields are copied one by one between the local AutoParameter and the HttpAutoParameter
 * sent over the wire, with tags carried as a JSON array string.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.AutoParameter;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HttpAutoParameter;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

public class AutoParameterAction {

    /**
     * Stamps the row with the current user and time, and gives it a random unique id only when
     * none is set (0). It then persists the row and uploads it; a failed upload is handled by
     * recordUpdate, so the local save stands either way.
     */
    public static void saveAutoParameter(AutoParameter autoParameter) {
        autoParameter.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        autoParameter.setUpdateTime(System.currentTimeMillis());
        if (autoParameter.getAutoParameterId() == 0) {
            autoParameter.setAutoParameterId(generateAutoParameterId());
        }
        autoParameter.save();
        // 云端更新
        uploadAutoParameter(autoParameter);
    }

    /**
     * 记录操作类型为0的变更历史（云端删除失败时使用）
     */
    private static void recordInsert(AutoParameter autoParameter) {
        // Queues a pending delete entry for this parameter id. The id is narrowed to int, which
        // keeps its value for ids made by generateAutoParameterId.
        CurdHistory history = new CurdHistory();
        history.setType(CurdHistory.TYPE_AUTO_PARAMETER);
        history.setTypeId((int) autoParameter.getAutoParameterId());
        history.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(history);
    }

    /**
     * 合并原则：
     * 1. 待上传仓库有，不修改
     * 2. 待上传仓库无，本地不存在则保存
     * 3. 本地存在且更新时间较旧，内容覆盖
     */
    public static void mergeAutoParameters(List<HttpAutoParameter> HttpAutoParameters) {
        // Each server item goes through three checks in order: a pending local change skips it, an
        // unknown id is inserted, and an existing row is overwritten only when the server
        // updateTime is strictly newer. Example: local 1000 and server 2000 overwrites; local 2000
        // and server 2000 keeps the local copy.
        for (HttpAutoParameter HttpAutoParameter : HttpAutoParameters) {
            // 待上传仓库有，不修改
            CurdHistory pushHistory = new CurdHistory(CurdHistory.TYPE_AUTO_PARAMETER,
                    (int) HttpAutoParameter.getAutoParameterId(), HttpAutoParameter.getUserId());
            // A match means this device has an unsent change for the same type, id and user, and
            // that change must not be replaced by the server copy.
            if (CurdHistoryRepository.findHistoryMatch(pushHistory) != null) {
                continue;
            }
            AutoParameter autoParameter = toLocalAutoParameter(HttpAutoParameter);
            //本地不存在时保存
            AutoParameter localAutoParameter = findAutoParameterById(autoParameter.getAutoParameterId());
            if (localAutoParameter == null) {
                autoParameter.save();
            } else {
                // 比较更新时间
                if (localAutoParameter.getUpdateTime() < HttpAutoParameter.getUpdateTime()) {
                    // Binding the new object to the local row's primary key makes save() write
                    // over that row instead of inserting a second row with the same
                    // autoParameterId.
                    autoParameter.assignBaseObjId(localAutoParameter.getId());
                    autoParameter.save();
                }
            }
        }
    }

    /**
     * Used by the bulk upload. As in uploadAutoParameter, a failure queues an add-or-update entry,
     * but a success here also clears the pending history for this type and id, so a retried change
     * stops being pending.
     */
    public static void uploadAutoParameterAndMark(AutoParameter autoParameter) {
        HttpManager.getInstance().addOrUpdateAutoParameter(toHttpAutoParameter(autoParameter),
            new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable throwable) {
                    // 记录变更
                    recordUpdate(autoParameter);
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                        // 记录变更
                        recordUpdate(autoParameter);
                    } else {
                        CurdHistoryRepository.deleteHistoryByTypeId(
                                CurdHistory.TYPE_AUTO_PARAMETER, autoParameter.getAutoParameterId());
                    }
                }
            });
    }

    /**
     * Single upload after save or update. A success leaves history untouched; only a thrown error,
     * an empty body or a code other than RESULT_CODE_SUCCESS queues an add-or-update entry.
     */
    public static void uploadAutoParameter(AutoParameter autoParameter) {
        HttpManager.getInstance().addOrUpdateAutoParameter(toHttpAutoParameter(autoParameter), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable throwable) {
                // 记录变更
                recordUpdate(autoParameter);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    // 记录变更
                    recordUpdate(autoParameter);
                }
            }
        });
    }

    /**
     * 记录更新操作到变更历史
     */
    private static void recordUpdate(AutoParameter autoParameter) {
        // Marks the id as changed locally but not yet accepted by the server.
        CurdHistory history = new CurdHistory();
        history.setType(CurdHistory.TYPE_AUTO_PARAMETER);
        history.setTypeId((int) autoParameter.getAutoParameterId());
        history.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(history);
    }

    /**
     * 根据ID删除自动记账参数
     *
     * @param autoParameterId 自动记账参数ID
     */
    public static void deleteAutoParameterById(int autoParameterId) {
        // 删除本地数据
        LitePal.deleteAll(AutoParameter.class, " userId = ? and autoParameterId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", autoParameterId + "");
        // Removes the local row and its pending history without contacting the server, so no
        // delete is sent or queued from here.
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_AUTO_PARAMETER, autoParameterId);
    }

    /**
     * Deletes the local row before the server call, so if the server delete fails, only a history
     * entry is left to record it.
     */
    public static void deleteAutoParameter2(AutoParameter autoParameter) {
        autoParameter.delete();
        // 云端删除
        pushDeleteAutoParameter(autoParameter);
    }

    /**
     * 通知云端删除自动记账参数
     */
    private static void pushDeleteAutoParameter(AutoParameter autoParameter) {
        HttpManager.getInstance().deleteAutoParameter(toHttpAutoParameter(autoParameter), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable throwable) {
                recordInsert(autoParameter);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordInsert(autoParameter);
                }
            }
        });
    }

    /**
     * Draws ids in 0 to 2147483646 and redraws while the current user already has a row with that
     * id. The result is unique at the moment of the check but is not reserved until the row is
     * saved.
     */
    public static int generateAutoParameterId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int autoParameterId = random.nextInt(Integer.MAX_VALUE);
        while (LitePal.isExist(AutoParameter.class, "userId = ? and autoParameterId = ?",
                userId + "", autoParameterId + "")) {
            autoParameterId = random.nextInt(Integer.MAX_VALUE);
        }
        return autoParameterId;
    }

    /**
     * 根据autoParameterId查询自动记账参数
     */
    public static AutoParameter findAutoParameterById(long autoParameterId) {
        // Returns the current user's first match or null; merge relies on the null to decide
        // whether to insert.
        return LitePal.where("userId = ? and autoParameterId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", autoParameterId+"")
                .findFirst(AutoParameter.class);
    }

    /**
     * 将HTTP实体转换为本地实体
     */
    private static AutoParameter toLocalAutoParameter(HttpAutoParameter HttpAutoParameter) {
        AutoParameter autoParameter = new AutoParameter();
        autoParameter.setAutoParameterId(HttpAutoParameter.getAutoParameterId());
        autoParameter.setReimbursementId(HttpAutoParameter.getReimbursementId());
        autoParameter.setBookId(HttpAutoParameter.getBookId());
        autoParameter.setAssetId(HttpAutoParameter.getAssetId());
        autoParameter.setParentCategoryId(HttpAutoParameter.getParentCategoryId());
        autoParameter.setChildCategoryId(HttpAutoParameter.getChildCategoryId());
        autoParameter.setRemark(HttpAutoParameter.getRemark());
        autoParameter.setUpdateTime(HttpAutoParameter.getUpdateTime());
        autoParameter.setUserId(HttpAutoParameter.getUserId());
        autoParameter.setBillRemark(HttpAutoParameter.getBillRemark());
        autoParameter.setUseDefaultRemark(HttpAutoParameter.isUseDefaultRemark());
        autoParameter.setNotIntoBudget(HttpAutoParameter.isNotIntoBudget());
        autoParameter.setNotIntoTotal(HttpAutoParameter.isNotIntoTotal());
        // Tags are parsed as a JSON array of longs only when the string is non-empty and is not a
        // bare integer. Because matches() must cover the whole string, "[3,5]" becomes the list
        // [3, 5], while "7", "-7" or "0" are skipped and tags stay unset.
        if (!TextUtils.isEmpty(HttpAutoParameter.getTags())
                && !HttpAutoParameter.getTags().matches("^(-?[1-9]\\d*)|0$")) {
            Gson gson = new Gson();
            Long[] longArray = gson.fromJson(HttpAutoParameter.getTags(), Long[].class);
            autoParameter.setTags(Arrays.asList(longArray));
        }
        return autoParameter;
    }

    /**
     * 根据备注查询自动记账参数
     */
    public static AutoParameter findAutoParameterByRemark(String remark) {
        // Exact remark match; when several rows share a remark, only the first one LitePal returns
        // is used.
        return LitePal.where("userId = ? and remark = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", remark)
                .findFirst(AutoParameter.class);
    }

    /**
     * 查询所有自动记账参数
     */
    public static List<AutoParameter> listAllAutoParameters() {
        // Current user's rows with the highest local primary key first.
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .order("id desc")
                .find(AutoParameter.class);
    }

    /**
     * 根据备注模糊查询自动记账参数
     */
    public static List<AutoParameter> searchAutoParametersByRemark(String remark) {
        // The text is wrapped in % for a substring match, so % or _ inside remark also act as LIKE
        // wildcards. A null remark becomes the literal pattern %null%.
        return LitePal.where("userId = ? and remark like ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", "%" + remark + "%")
                .order("id desc")
                .find(AutoParameter.class);
    }

    /**
     * 查询自动记账参数总数
     */
    public static int countAutoParameters() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .count(AutoParameter.class);
    }

    public static HttpAutoParameter toHttpAutoParameter(AutoParameter autoParameter) {
        HttpAutoParameter HttpAutoParameter = new HttpAutoParameter();
        HttpAutoParameter.setAutoParameterId(autoParameter.getAutoParameterId());
        HttpAutoParameter.setReimbursementId(autoParameter.getReimbursementId());
        HttpAutoParameter.setBookId(autoParameter.getBookId());
        HttpAutoParameter.setAssetId(autoParameter.getAssetId());
        HttpAutoParameter.setParentCategoryId(autoParameter.getParentCategoryId());
        HttpAutoParameter.setChildCategoryId(autoParameter.getChildCategoryId());
        HttpAutoParameter.setRemark(autoParameter.getRemark());
        HttpAutoParameter.setUpdateTime(autoParameter.getUpdateTime());
        HttpAutoParameter.setUserId(autoParameter.getUserId());
        HttpAutoParameter.setBillRemark(autoParameter.getBillRemark());
        HttpAutoParameter.setUseDefaultRemark(autoParameter.isUseDefaultRemark());
        HttpAutoParameter.setNotIntoBudget(autoParameter.isNotIntoBudget());
        HttpAutoParameter.setNotIntoTotal(autoParameter.isNotIntoTotal());
        // Tags are sent as a JSON array string and left unset when the list is null, the reverse
        // of the parsing in toLocalAutoParameter.
        if (autoParameter.getTags() != null) {
            Gson gson = new Gson();
            HttpAutoParameter.setTags(gson.toJson(autoParameter.getTags()));
        }
        return HttpAutoParameter;
    }

    /**
     * 查询最大更新时间
     */
    public static long getMaxAutoParameterUpdateTime(int userId) {
        // Scoped to the userId argument rather than the current user, so the caller chooses whose
        // newest timestamp is read.
        return LitePal.where("userId = ?", userId + "")
                .max(AutoParameter.class, "updateTime", long.class);
    }

    /**
     * Unlike saveAutoParameter, this keeps the existing userId and autoParameterId and only
     * refreshes updateTime before saving and uploading, so the row must already have both set.
     */
    public static void updateAutoParameter(AutoParameter autoParameter) {
        autoParameter.setUpdateTime(System.currentTimeMillis());
        autoParameter.save();
        // 云端更新
        uploadAutoParameter(autoParameter);
    }

    /**
     * 批量上传所有自动记账参数到云端
     */
    public static int uploadAllAutoParameters() {
        // Starts one upload per row of the current user. It returns how many uploads were started,
        // not how many succeeded, since results arrive later in the callbacks.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        List<AutoParameter> autoParameters = LitePal.where("userId = ?", userId + "")
                .find(AutoParameter.class);
        for (AutoParameter autoParameter : autoParameters) {
            uploadAutoParameterAndMark(autoParameter);
        }
        return autoParameters.size();
    }
}
