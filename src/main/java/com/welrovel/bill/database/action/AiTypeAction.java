/*
 * Keeps the current user's AiType rows in the local LitePal database in step with the server.
 * Local add, update and delete change the local row first and then start an asynchronous
 * HttpManager call. When that call fails or answers without the success code, a CurdHistory row of
 * type TYPE_AI_TYPE is saved so the change can be retried later. mergeAiTypes works the other way:
 * it folds a server list into local rows, skips any id that still has a history row, and otherwise
 * keeps whichever copy has the newer updateTime. Most queries are scoped by MyApplication's
 * current user, so getCurrentUser() must return a user before these methods run.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.AiType;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

public class AiTypeAction {

    /**
     * 添加AiType（本地 + 远程）
     */
    public static long addAiType(AiType aiType) {
        // The user id is stamped here because every lookup below filters on userId, so a row saved
        // without it would not be found again.
        aiType.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        aiType.setUpdateTime(System.currentTimeMillis());
        // The id is assigned before save so that the local row and the pushed copy carry the same
        // aiTypeId; this id, not LitePal's row id, is what the method returns.
        aiType.setAiTypeId(generateAiTypeId());
        aiType.save();
        // The push is asynchronous, so addAiType returns before the server answers; a failure only
        // leaves a history row behind.
        pushAiType(aiType);
        return aiType.getAiTypeId();
    }

    /**
     * 记录删除历史
     */
    private static void recordDeleteHistory(AiType aiType) {
        CurdHistory history = new CurdHistory();
        history.setType(CurdHistory.TYPE_AI_TYPE); // AI模型
        // Ids made by generateAiTypeId are below Integer.MAX_VALUE, so the cast keeps them
        // unchanged.
        history.setTypeId((int) aiType.getAiTypeId());
        history.setActionType(CurdHistory.ACTION_TYPE_DELETE); // 删除操作
        CurdHistoryRepository.saveHistory(history);
    }

    /**
     * 合并列表
     */
    public static void mergeAiTypes(List<AiType> aiTypes) {
        // Each incoming row takes one of three paths: it is skipped because a local change is
        // still pending, inserted because no local copy exists, or used to overwrite an older
        // local copy.
        for (AiType aiType : aiTypes) {
            // 判断是否有操作记录
            CurdHistory history = CurdHistoryRepository.findHistoryMatch(
                    new CurdHistory(CurdHistory.TYPE_AI_TYPE, (int) aiType.getAiTypeId(), aiType.getUserId())
            );
            //有记录则跳过
            if (history != null) {
                // A pending history row means a local change has not reached the server yet, so
                // the server copy must not overwrite it. This also keeps a row whose remote delete
                // failed from being merged back in.
                continue;
            }
            // The lookup uses the current user, not aiType.getUserId(), so incoming rows are
            // matched only against the logged-in user's data.
            AiType localAiType = findAiType(aiType.getAiTypeId());
            if (localAiType == null) {
                // 空数据新增
                aiType.save();
                continue;
            }
            // The newer copy wins and ties keep the local one. For example, local 1000 with
            // incoming 1200 is overwritten, while incoming 1000 leaves the local row untouched.
            if (localAiType.getUpdateTime() < aiType.getUpdateTime()) {
                // Assigning the local base id makes save() update the existing row instead of
                // inserting a duplicate with the same aiTypeId.
                aiType.assignBaseObjId(localAiType.getId());
                aiType.save();
            }
        }
    }

    /**
     * 上传AiType到API端（检查）
     */
    public static void uploadAiType(AiType aiType) {
        // Unlike pushAiType, success here also deletes the pending history for this id, which
        // makes it the call used by the bulk upload in uploadAllAiTypes.
        HttpManager.getInstance().addOrUpdateAiType(aiType, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(aiType);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    // 更新成功，删除对应的history记录
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_AI_TYPE, aiType.getAiTypeId());
                } else {
                    recordUpdateHistory(aiType);
                }
            }
        });
    }

    /**
     * 新增或更新AiType到API端
     *
     * @param aiType AiType对象
     */
    public static void pushAiType(AiType aiType) {
        // On success this leaves any existing history row for the id in place; only failures are
        // recorded.
        HttpManager.getInstance().addOrUpdateAiType(aiType, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(aiType);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // A missing body and a non-success code are both treated as failure.
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUpdateHistory(aiType);
                }
            }
        });
    }

    /**
     * 记录更新失败操作到history表
     */
    private static void recordUpdateHistory(AiType aiType) {
        CurdHistory history = new CurdHistory();
        history.setType(CurdHistory.TYPE_AI_TYPE); // AI模型
        history.setTypeId((int) aiType.getAiTypeId());
        history.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE); // 更新操作
        CurdHistoryRepository.saveHistory(history);
    }

    /**
     * 根据aiTypeId本地删除AiType
     */
    public static void deleteAiTypeById(int aiTypeId) {
        // This deletes only locally and makes no remote call. It also clears the history for the
        // id so a later merge is no longer blocked by it.
        LitePal.deleteAll(AiType.class, " userId = ? and aiTypeId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "",
                aiTypeId + "");
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_AI_TYPE, aiTypeId);
    }

    /**
     * 删除AiType
     *
     * @param aiType AiType对象
     */
    public static void deleteAiType2(AiType aiType) {
        // The local row is removed before the remote call, so the item disappears at once even if
        // the server delete later fails and is recorded as delete history.
        aiType.delete();
        deleteAiTypeRemote(aiType);
    }

    /**
     * 远程删除AiType
     *
     * @param aiType AiType对象
     */
    private static void deleteAiTypeRemote(AiType aiType) {
        HttpManager.getInstance().deleteAiType(aiType, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordDeleteHistory(aiType);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordDeleteHistory(aiType);
                }
            }
        });
    }

    /**
     * 生成AiTypeId
     */
    public static int generateAiTypeId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        // nextInt returns a value from 0 up to Integer.MAX_VALUE minus one. The loop draws again
        // while that id already exists for this user, so uniqueness is checked only against local
        // rows.
        int aiTypeId = random.nextInt(Integer.MAX_VALUE);
        while (LitePal.isExist(AiType.class, "userId = ? and aiTypeId = ?", userId + "", aiTypeId + "")) {
            aiTypeId = random.nextInt(Integer.MAX_VALUE);
        }
        return aiTypeId;
    }


    /**
     * 获取指定时间之后的AiType列表
     *
     * @param updateTime 指定时间
     * @return AiType列表
     */
    public static List<AiType> getAiTypesUpdatedAfter(long updateTime) {
        // The comparison is strict, so for updateTime 1000 a row stamped exactly 1000 is excluded
        // and one stamped 1001 is included.
        return LitePal.where("userId = ? and updateTime > ?",
                MyApplication.getInstance().getCurrentUser().getId() + "",
                updateTime + "")
                .find(AiType.class);
    }

    /**
     * 查找AiType
     */
    public static AiType findAiType(long aiTypeId) {
        return LitePal.where("aiTypeId = ? and userId = ?",
                        aiTypeId + "",
                        MyApplication.getInstance().getCurrentUser().getId() + "")
                .findFirst(AiType.class);
    }

    /**
     * 获取AiType列表
     *
     * @return AiType列表
     */
    public static List<AiType> getAiTypes() {
        // Rows are ordered by local row id, largest first.
        List<AiType> aiTypes = LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .order("id desc")
                .find(AiType.class);
        // Rows to drop are collected and removed after the loop, because removing them from
        // aiTypes while iterating would throw ConcurrentModificationException.
        List<AiType> remove = new ArrayList<>();
        // 处理关联信息不存在的情况
        for (AiType aiType : aiTypes) {
            // 父级分类删除
            if (ParentCategoryActions.findCategoryById(aiType.getParentCategoryId()) == null) {
                // A missing parent category deletes the row both locally and remotely and drops it
                // from the result.
                AiTypeAction.deleteAiType2(aiType);
                remove.add(aiType);
                continue;
            }
            // 子级分类删除
            if (ChildCategoryHelper.findByCategoryId(aiType.getChildCategoryId()) == null) {
                // A missing child category is reset to -1 and saved locally only; updateTime is
                // not changed and nothing is pushed.
                aiType.setChildCategoryId(-1);
                aiType.save();
            }
        }
        aiTypes.removeAll(remove);
        return aiTypes;
    }

    /**
     * 获取AiType总数量
     */
    public static int countAiTypes() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .count(AiType.class);
    }

    /**
     * 获取最大的记录更新时间
     */
    public static long getMaxUpdateTime(int userId) {
        // This takes an explicit userId instead of reading the current user.
        return LitePal.where("userId = ?", userId + "").max(AiType.class, "updateTime", long.class);
    }

    /**
     * 本地更新AiType
     *
     * @param aiType AiType对象
     */
    public static void updateAiType(AiType aiType) {
        // Stamping the current time makes this copy win the updateTime comparison in a later
        // merge.
        aiType.setUpdateTime(System.currentTimeMillis());
        aiType.save();
        pushAiType(aiType);
    }

    /**
     * 上传所有AiType到API端
     * @return 上传数量
     */
    public static int uploadAllAiTypes() {
        List<AiType> aiTypes = LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .find(AiType.class);
        for (AiType aiType : aiTypes) {
            uploadAiType(aiType);
        }
        // The count is of uploads started, not of uploads that succeeded, because each upload
        // completes asynchronously.
        return aiTypes.size();
    }

}
