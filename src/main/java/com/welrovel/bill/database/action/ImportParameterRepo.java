/*
 * Stores each user's import parameters (asset, categories, remark and tags) in LitePal and keeps
 * them in step with the server. Local saves are pushed at once, and a failed push or a non-success
 * reply records a pending add-or-update CurdHistory. importRemoteParameters merges server copies:
 * it leaves alone entries with pending local changes and replaces a local row only when the remote
 * updateTime is newer. toHttpParameter and fromHttpParameter convert between the local and
 * transfer forms, carrying tags as a JSON array string.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.ImportParameter;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HttpImportParameter;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

public class ImportParameterRepo {

    public static void saveImportParameter(ImportParameter importParameter) {
        importParameter.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        importParameter.setUpdateTime(System.currentTimeMillis());
        // Zero means no id has been set yet. A nonzero id is kept, so saving an existing parameter
        // updates it instead of giving it a new id.
        if (importParameter.getImportParameterId() == 0) {
            importParameter.setImportParameterId(generateImportParameterId());
        }
        importParameter.save();
        // Pushed after the local save, so the row stays even if the request fails.
        pushParameter(importParameter);
    }

    public static void importRemoteParameters(List<HttpImportParameter> remoteList) {
        for (HttpImportParameter httpParam : remoteList) {
            CurdHistory history = CurdHistoryRepository.findHistoryMatch(new CurdHistory(
                    CurdHistory.TYPE_IMPORT_PARAMETER, (int) httpParam.getImportParameterId(), httpParam.getUserId()));
            // A pending record for this id and user means local edits have not been uploaded yet,
            // so the remote copy is skipped.
            if (history != null) {
                continue;
            }
            ImportParameter localParam = fromHttpParameter(httpParam);
            ImportParameter existParam = findImportParameterById(localParam.getImportParameterId());
            if (existParam == null) {
                localParam.save();
                continue;
            }
            // Strictly newer only; equal timestamps keep the local row.
            if (existParam.getUpdateTime() < httpParam.getUpdateTime()) {
                // Taking the existing row's database id makes save() overwrite that row instead of
                // inserting a second one.
                localParam.assignBaseObjId(existParam.getId());
                localParam.save();
            }
        }
    }

    /**
     * Unlike pushParameter, a successful reply here also removes the pending record for this id.
     * Failures queue one, just as in pushParameter.
     */
    public static void uploadParameter(ImportParameter importParameter) {
        HttpManager.getInstance().addOrUpdateImportParameter(toHttpParameter(importParameter), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_IMPORT_PARAMETER, importParameter.getImportParameterId());
                } else {
                    addPendingAction(importParameter);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                addPendingAction(importParameter);
            }
        });
    }

    public static void pushParameter(ImportParameter importParameter) {
        HttpManager.getInstance().addOrUpdateImportParameter(toHttpParameter(importParameter), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // A missing body counts as a failure, the same as a non-success code. On success,
                // any existing pending record is left untouched.
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    addPendingAction(importParameter);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                addPendingAction(importParameter);
            }
        });
    }

    private static void addPendingAction(ImportParameter importParameter) {
        CurdHistory history = new CurdHistory();
        history.setType(CurdHistory.TYPE_IMPORT_PARAMETER);
        // The id is narrowed to int; generated ids are below Integer.MAX_VALUE, so they fit.
        history.setTypeId((int) importParameter.getImportParameterId());
        history.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(history);
    }

    public static void deleteImportParameter(int id) {
        String where = " userId = ? and importParameterId = ?";
        // Deletes the local row and its pending record; no server request is made.
        LitePal.deleteAll(ImportParameter.class, where, MyApplication.getInstance().getCurrentUser().getId() + "", id + "");
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_IMPORT_PARAMETER, id);
    }

    public static int generateImportParameterId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        // Drawn from 0 to Integer.MAX_VALUE - 1 and redrawn until no parameter of the current user
        // uses it.
        int candidate = random.nextInt(Integer.MAX_VALUE);
        while (true) {
            boolean exists = LitePal.isExist(ImportParameter.class, "userId = ? and importParameterId = ?", userId + "", candidate + "");
            if (!exists) {
                return candidate;
            }
            candidate = random.nextInt(Integer.MAX_VALUE);
        }
    }

    public static int countImportParameters() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").count(ImportParameter.class);
    }

    public static HttpImportParameter toHttpParameter(ImportParameter importParameter) {
        HttpImportParameter httpParameter = new HttpImportParameter();
        httpParameter.setImportParameterId(importParameter.getImportParameterId());
        httpParameter.setAsset(importParameter.getAsset());
        httpParameter.setParentCategory(importParameter.getParentCategory());
        httpParameter.setChildCategory(importParameter.getChildCategory());
        httpParameter.setRemark(importParameter.getRemark());
        httpParameter.setUpdateTime(importParameter.getUpdateTime());
        httpParameter.setUserId(importParameter.getUserId());
        // Tags are serialized to a JSON array string only when they are present; otherwise the
        // field is left unset.
        if (importParameter.getTags() != null) {
            httpParameter.setTags(new Gson().toJson(importParameter.getTags()));
        }
        return httpParameter;
    }

    public static ImportParameter findImportParameterById(long id) {
        return LitePal.where("userId = ? and importParameterId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", id + "").findFirst(ImportParameter.class);
    }

    private static ImportParameter fromHttpParameter(HttpImportParameter httpParameter) {
        ImportParameter importParameter = new ImportParameter();
        importParameter.setImportParameterId(httpParameter.getImportParameterId());
        importParameter.setAsset(httpParameter.getAsset());
        importParameter.setParentCategory(httpParameter.getParentCategory());
        importParameter.setChildCategory(httpParameter.getChildCategory());
        importParameter.setRemark(httpParameter.getRemark());
        importParameter.setUpdateTime(httpParameter.getUpdateTime());
        importParameter.setUserId(httpParameter.getUserId());
        // Tags are parsed as a JSON Long array unless the string is empty or a bare integer. For
        // example, "[3,4]" gives [3, 4], while "12" or "0" leaves tags unset.
        if (!TextUtils.isEmpty(httpParameter.getTags()) && !httpParameter.getTags().matches("^(-?[1-9]\\d*)|0$")) {
            importParameter.setTags(Arrays.asList(new Gson().fromJson(httpParameter.getTags(), Long[].class)));
        }
        return importParameter;
    }

    public static ImportParameter findImportParameterByRemark(String remark) {
        // Exact remark match; the first row found is returned whatever its category.
        return LitePal.where("userId = ? and remark = ? ", MyApplication.getInstance().getCurrentUser().getId() + "", remark).findFirst(ImportParameter.class);
    }

    public static ImportParameter findImportParameterByRemarkAndType(String remark, boolean isIncome) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Income is recognized by a parentCategory equal to the fixed income label. The other
        // branch accepts any parentCategory that differs from it.
        if (isIncome) {
            return LitePal.where("userId = ? and remark = ? and parentCategory = ? ", userId + "", remark, "收入").findFirst(ImportParameter.class);
        }
        return LitePal.where("userId = ? and remark = ? and parentCategory != ?", userId + "", remark, "收入").findFirst(ImportParameter.class);
    }

    public static List<ImportParameter> findImportParametersUpdatedAfter(long updateTime) {
        // Strictly greater than updateTime.
        return LitePal.where("userId = ? and updateTime > ?", MyApplication.getInstance().getCurrentUser().getId() + "", updateTime + "").find(ImportParameter.class);
    }

    public static long getMaxUpdateTime(int userId) {
        // Scoped to the userId passed in, not to the current user.
        return LitePal.where("userId = ?", userId + "").max(ImportParameter.class, "updateTime", long.class);
    }

    public static int uploadAllImportParameters() {
        // Every parameter of the user is sent through uploadParameter, one request each.
        List<ImportParameter> all = LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").find(ImportParameter.class);
        for (ImportParameter importParameter : all) {
            uploadParameter(importParameter);
        }
        // Returns how many requests were started; their responses have not arrived by this point.
        return all.size();
    }
}
