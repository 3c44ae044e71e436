/*
 * Syncs custom module rows between the local LitePal store and the server for the current user. A
 * save or delete changes the local row first and then sends an HttpManager request; a failure or
 * non-success code leaves a CurdHistory entry. CustomModule objects are sent and merged as they
 * are, with no separate wire type. Listing returns modules for all books or the current account
 * book and, for non-VIP users, only the first one by position.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.VipManager;

import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

public class CustomModuleAction {

    /**
     * Sets the owner and the time, and assigns a random unique id only when customModuleId is 0.
     * It then saves the row and uploads it.
     */
    public static void saveCustomModule(CustomModule customModule) {
        customModule.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        customModule.setUpdateTime(System.currentTimeMillis());
        if (customModule.getCustomModuleId() == 0) {
            customModule.setCustomModuleId(generateCustomModuleId());
        }
        customModule.save();
        // 云端更新
        uploadCustomModule(customModule);
    }

    /**
     * 记录操作类型为0的变更历史（云端删除失败时使用）
     */
    private static void recordInsert(CustomModule customModule) {
        // Queues a pending delete entry for this module id, narrowed to int.
        CurdHistory history = new CurdHistory();
        history.setType(CurdHistory.TYPE_CUSTOM_MODULE);
        history.setTypeId((int) customModule.getCustomModuleId());
        history.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(history);
    }

    /**
     * 合并原则：
     * 1. 待上传仓库有，不修改
     * 2. 待上传仓库无，本地不存在则保存
     * 3. 本地存在且更新时间较旧，内容覆盖
     */
    public static void mergeCustomModules(List<CustomModule> customModules) {
        // Server modules arrive as CustomModule objects, so the incoming object itself is saved. A
        // pending local change skips it, an unknown id inserts it, and a strictly newer updateTime
        // overwrites the local row.
        for (CustomModule customModule : customModules) {
            // 待上传仓库有，不修改
            CurdHistory pushHistory = new CurdHistory(CurdHistory.TYPE_CUSTOM_MODULE,
                    (int) customModule.getCustomModuleId(), customModule.getUserId());
            if (CurdHistoryRepository.findHistoryMatch(pushHistory) != null) {
                continue;
            }
            //本地不存在时保存
            CustomModule localCustomModule = findCustomModuleById(customModule.getCustomModuleId());
            if (localCustomModule == null) {
                customModule.save();
            } else {
                // 比较更新时间
                if (localCustomModule.getUpdateTime() < customModule.getUpdateTime()) {
                    // Reuses the local row's primary key so that save() updates the row rather
                    // than adding a duplicate module.
                    customModule.assignBaseObjId(localCustomModule.getId());
                    customModule.save();
                }
            }
        }
    }

    /**
     * Clears this id's pending history on success and queues an add-or-update entry on failure;
     * used by uploadAllCustomModules.
     */
    public static void uploadCustomModuleAndMark(CustomModule customModule) {
        HttpManager.getInstance().addOrUpdateCustomModule(customModule,
            new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable throwable) {
                    // 记录变更
                    recordUpdate(customModule);
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                        // 记录变更
                        recordUpdate(customModule);
                    } else {
                        CurdHistoryRepository.deleteHistoryByTypeId(
                                CurdHistory.TYPE_CUSTOM_MODULE, customModule.getCustomModuleId());
                    }
                }
            });
    }

    /**
     * Does nothing more on success; any failure queues an add-or-update entry so the change stays
     * pending.
     */
    public static void uploadCustomModule(CustomModule customModule) {
        HttpManager.getInstance().addOrUpdateCustomModule(customModule, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable throwable) {
                // 记录变更
                recordUpdate(customModule);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    // 记录变更
                    recordUpdate(customModule);
                }
            }
        });
    }

    /**
     * 记录更新操作到变更历史
     */
    private static void recordUpdate(CustomModule customModule) {
        CurdHistory history = new CurdHistory();
        history.setType(CurdHistory.TYPE_CUSTOM_MODULE);
        history.setTypeId((int) customModule.getCustomModuleId());
        history.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(history);
    }

    /**
     * Local-only removal: deletes the current user's row and its pending history, with no server
     * request.
     */
    public static void deleteCustomModuleById(int customModuleId) {
        // 删除本地数据
        LitePal.deleteAll(CustomModule.class, " userId = ? and customModuleId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", customModuleId + "");
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_CUSTOM_MODULE, customModuleId);
    }

    /**
     * Removes the local row, then asks the server to delete it; a failed request leaves a pending
     * delete entry.
     */
    public static void deleteCustomModule2(CustomModule customModule) {
        customModule.delete();
        // 云端删除
        pushDeleteCustomModule(customModule);
    }

    /**
     * 通知云端删除自定义模块
     */
    private static void pushDeleteCustomModule(CustomModule customModule) {
        HttpManager.getInstance().deleteCustomModule(customModule, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable throwable) {
                recordInsert(customModule);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordInsert(customModule);
                }
            }
        });
    }

    /**
     * Random id in 0 to 2147483646, redrawn until no row of the current user has it.
     */
    public static int generateCustomModuleId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int customModuleId = random.nextInt(Integer.MAX_VALUE);
        while (LitePal.isExist(CustomModule.class, "userId = ? and customModuleId = ?",
                userId + "", customModuleId + "")) {
            customModuleId = random.nextInt(Integer.MAX_VALUE);
        }
        return customModuleId;
    }

    /**
     * 查询自定义模块总数
     */
    public static int countCustomModules() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .count(CustomModule.class);
    }

    /**
     * Rows with bookId 0 are included whatever the current book is. VIP users get all matching
     * modules ordered by positionWidget ascending, and other users get only the lowest one.
     * Example: modules at positions 1, 2 and 3 give all three for VIP, otherwise only position 1.
     */
    public static List<CustomModule> listCustomModules() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        if (VipManager.isVip()) {
            return LitePal.where("userId = ? and (bookId = 0 or bookId = ?)", userId + "", bookId+"")
                    .order("positionWidget asc")
                    .find(CustomModule.class);
        } else {
            return LitePal.where("userId = ? and (bookId = 0 or bookId = ?)", userId + "", bookId+"")
                    .order("positionWidget asc")
                    .limit(1)
                    .find(CustomModule.class);
        }
    }

    /**
     * 根据customModuleId查询自定义模块
     */
    public static CustomModule findCustomModuleById(long customModuleId) {
        return LitePal.where("userId = ? and customModuleId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", customModuleId+"")
                .findFirst(CustomModule.class);
    }

    /**
     * 查询最大更新时间
     */
    public static long getMaxCustomModuleUpdateTime(int userId) {
        // Scoped to the given userId rather than the current user.
        return LitePal.where("userId = ?", userId + "")
                .max(CustomModule.class, "updateTime", long.class);
    }

    /**
     * 查询最大模块位置
     */
    public static float getMaxCustomModulePositionWidth() {
        // Largest positionWidget among the current user's modules across all books, returned as a
        // float.
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .max(CustomModule.class, "positionWidget", float.class);
    }

    /**
     * 查询当前用户自定义模块总数
     */
    public static int countUserCustomModules() {
        // Runs the same query as countCustomModules.
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .count(CustomModule.class);
    }

    /**
     * Keeps the ids and owner as they are; only updateTime is refreshed before the save and the
     * upload.
     */
    public static void updateCustomModule(CustomModule customModule) {
        customModule.setUpdateTime(System.currentTimeMillis());
        customModule.save();
        // 云端更新
        uploadCustomModule(customModule);
    }

    /**
     * 批量上传所有自定义模块到云端
     */
    public static int uploadAllCustomModules() {
        // Returns the number of uploads started; their results show up later only as history
        // changes.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        List<CustomModule> customModules = LitePal.where("userId = ?", userId + "")
                .find(CustomModule.class);
        for (CustomModule customModule : customModules) {
            uploadCustomModuleAndMark(customModule);
        }
        return customModules.size();
    }
}
