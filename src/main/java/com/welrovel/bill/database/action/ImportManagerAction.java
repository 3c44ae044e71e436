/*
 * Stores bill import records locally and mirrors them to the server as HttpBillImport objects,
 * using the same save-then-push pattern as the other actions. A failed push or delete leaves a
 * CurdHistory entry, keyed by the import id narrowed to int. mergeServerImports skips any server
 * record that has such an entry and otherwise keeps whichever copy has the newer updateTime. The
 * convert methods carry the bill id and transfer id lists as Gson JSON strings in both directions.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.ImportManager;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HttpBillImport;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

public class ImportManagerAction {

    /**
     * 保存账单导入信息
     */
    public static long addImport(ImportManager importManager) {
        // userId, updateTime and importManagerId are always overwritten, so any id the caller set
        // is ignored; the generated id is returned.
        importManager.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        importManager.setUpdateTime(System.currentTimeMillis());
        importManager.setImportManagerId(generateImportId());
        importManager.save();
        pushImport(importManager);
        return importManager.getImportManagerId();
    }

    /**
     * 合并更新导入操作数据
     */
    public static void mergeServerImports(List<HttpBillImport> httpBillImports) {
        for (HttpBillImport hbi : httpBillImports) {
            // 判断是否有操作历史，没有历史才保存数据
            CurdHistory sourceHistory = CurdHistoryRepository.findHistoryMatch(
                    new CurdHistory(CurdHistory.TYPE_BILL_IMPORT, (int) hbi.getImportManagerId(), hbi.getUserId()));
            if (sourceHistory != null) {
                continue;
            }
            // The server record is converted before the lookup so that the converted object can be
            // saved directly.
            ImportManager importManager = convertFromHttpImport(hbi);
            // 本地无数据直接保存
            ImportManager source = findImportByManagerId(importManager.getImportManagerId());
            if (source == null) {
                importManager.save();
            } else {
                // 判断本地数据 updateTime 是否小于服务器
                if (source.getUpdateTime() < hbi.getUpdateTime()) {
                    // Reusing the local row id makes save update that row instead of inserting a
                    // second one.
                    importManager.assignBaseObjId(source.getId());
                    importManager.save();
                }
            }
        }
    }

    /**
     * 同步服务器账单导入记录信息（带回调）
     */
    public static void syncImport(ImportManager importManager) {
        HttpManager.getInstance().addOrUpdateBillImport(convertToHttpImport(importManager), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordImportUpsertHistory(importManager);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // On success the pending history entry for this import is cleared; any other
                // result records one.
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_BILL_IMPORT,
                            importManager.getImportManagerId());
                } else {
                    recordImportUpsertHistory(importManager);
                }
            }
        });
    }

    /**
     * 推送服务器账单导入记录信息
     */
    public static void pushImport(ImportManager importManager) {
        HttpManager.getInstance().addOrUpdateBillImport(convertToHttpImport(importManager), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordImportUpsertHistory(importManager);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // On success nothing is cleared, unlike syncImport, so an earlier history entry
                // for this id stays.
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordImportUpsertHistory(importManager);
                }
            }
        });
    }

    /**
     * 记录导入删除历史
     */
    private static void recordImportDeleteHistory(ImportManager importManager) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_BILL_IMPORT);
        // Narrowed to int, the same as in the merge lookup, so the two keys agree.
        curdHistory.setTypeId((int)importManager.getImportManagerId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 记录导入更新历史
     */
    private static void recordImportUpsertHistory(ImportManager importManager) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_BILL_IMPORT);
        curdHistory.setTypeId((int)importManager.getImportManagerId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 删除导入
     * @param importManagerId 导入管理id
     */
    public static void deleteImportById(int importManagerId) {
        // Removes the local record and its pending history entry without contacting the server.
        String sql = " userId = ? and importManagerId = ?";
        LitePal.deleteAll(ImportManager.class, sql, MyApplication.getInstance().getCurrentUser().getId() + "", importManagerId + "");
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_BILL_IMPORT, importManagerId);
    }

    /**
     * 删除导入
     */
    public static void deleteImport(ImportManager importManager) {
        // Deleted locally first; if the remote delete fails, a delete history entry is left for a
        // later retry.
        importManager.delete();
        deleteImportRemote(importManager);
    }

    /**
     * 删除远程数据
     */
    private static void deleteImportRemote(ImportManager importManager) {
        HttpManager.getInstance().deleteBillImport(convertToHttpImport(importManager), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordImportDeleteHistory(importManager);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordImportDeleteHistory(importManager);
                }
            }
        });
    }

    /**
     * 生成一个未使用的账单导入id
     */
    public static int generateImportId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int assetId = random.nextInt(Integer.MAX_VALUE);
        // Retries until no import of the current user uses the id; the range is 0 to
        // Integer.MAX_VALUE - 1.
        while (LitePal.isExist(ImportManager.class, "userId = ? and importManagerId = ?", userId + "", assetId + "")) {
            assetId = random.nextInt(Integer.MAX_VALUE);
        }
        return assetId;
    }

    /**
     * 查询用户资产数量
     */
    public static int countUserAssets() {
        // Counts Asset rows, not import records, for the current user.
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").count(Asset.class);
    }

    /**
     * 转换Http实体
     */
    public static HttpBillImport convertToHttpImport(ImportManager importManager) {
        HttpBillImport hbi = new HttpBillImport();
        hbi.setCreateTime(importManager.getCreateTime());
        hbi.setImportManagerId(importManager.getImportManagerId());
        hbi.setOrigin(importManager.getOrigin());
        hbi.setUpdateTime(importManager.getUpdateTime());
        hbi.setUserId(importManager.getUserId());
        hbi.setImportType(importManager.getImportType());
        // A null list leaves the JSON field unset. Otherwise it becomes a JSON array, for example
        // [3, 7] becomes "[3,7]".
        if (importManager.getBillIdList() != null) {
            hbi.setBillIds(new Gson().toJson(importManager.getBillIdList()));
        }
        if (importManager.getTransferIdList() != null) {
            hbi.setTransferIds(new Gson().toJson(importManager.getTransferIdList()));
        }
        return hbi;
    }

    /**
     * 获取用户所有数据
     */
    public static List<ImportManager> listUserImports() {
        // Highest local row id first.
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .order("id desc")
                .find(ImportManager.class);
    }

    private static ImportManager convertFromHttpImport(HttpBillImport hbi) {
        ImportManager importManager = new ImportManager();
        importManager.setCreateTime(hbi.getCreateTime());
        importManager.setOrigin(hbi.getOrigin());
        importManager.setImportManagerId(hbi.getImportManagerId());
        importManager.setUserId(hbi.getUserId());
        importManager.setUpdateTime(hbi.getUpdateTime());
        importManager.setImportType(hbi.getImportType());
        // A value that is a single integer, such as "5" or "0", is skipped and the list is left
        // unset. Other values are parsed as a JSON array, for example "[1,2]" becomes [1, 2].
        if (!TextUtils.isEmpty(hbi.getBillIds()) && !hbi.getBillIds().matches("^(-?[1-9]\\d*)|0$")) {
            importManager.setBillIdList(Arrays.asList(new Gson().fromJson(hbi.getBillIds(), Integer[].class)));
        }
        if (!TextUtils.isEmpty(hbi.getTransferIds()) && !hbi.getTransferIds().matches("^(-?[1-9]\\d*)|0$")) {
            // Transfer ids are parsed as Long and bill ids as Integer.
            importManager.setTransferIdList(Arrays.asList(new Gson().fromJson(hbi.getTransferIds(), Long[].class)));
        }
        return importManager;
    }

    /**
     * 根据 importManagerId 查询导入记录
     */
    public static ImportManager findImportByManagerId(long importManagerId) {
        return LitePal.where("importManagerId = ? and userId = ?", importManagerId + "", MyApplication.getInstance().getCurrentUser().getId() + "")
                .findFirst(ImportManager.class);
    }

    /**
     *  最新的 updateTime
     */
    public static long getMaxImportUpdateTime(int userId) {
        // Takes userId as an argument instead of reading the current user.
        return LitePal.where("userId = ?", userId + "").max(ImportManager.class, "updateTime", long.class);
    }

    /**
     * 更新导入记录
     */
    public static void updateImport(ImportManager importManager) {
        // The new updateTime decides which copy wins when the server data is merged back.
        importManager.setUpdateTime(System.currentTimeMillis());
        importManager.save();
        pushImport(importManager);
    }

    /**
     * 同步所有导入记录
     */
    public static void uploadAllImports() {
        // Sends every import of the current user through syncImport; unlike uploadAllBudgets, it
        // returns no count.
        List<ImportManager> importManagerList = LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").find(ImportManager.class);
        for (ImportManager importManager : importManagerList) {
            syncImport(importManager);
        }
    }

}
