/*
 * Handles the server's reply for one uploaded image. It deletes the remote object, and when the
 * code is zero it stores the daily usage count and parses a JSON array of bill objects out of the
 * reply text into BillInfo entries for the activity's list. Whatever the outcome, it advances the
 * activity to the next path.
 */
package com.welrovel.bill.activity.billImport;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welrovel.bill.http.entity.AiResult;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

class RecognizeCallback extends MyCallback<CommonBaseJson<AiResult>> {

    /**
     * Link back through UploadCallback to the CompressCallback, which holds the activity, the
     * remote key and the path list.
     */
    final UploadCallback uploadCallback;

    RecognizeCallback(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void onFailure(Throwable t) {
        // A failed call still removes the upload and moves on to the next path, so the run can
        // still reach its end.
        OssStorageManager.getInstance().deleteFromAi(uploadCallback.compressCallback.remotePath);
        uploadCallback.compressCallback.activity.processedCount++;
        uploadCallback.compressCallback.activity.recognizeNext(uploadCallback.compressCallback.paths);
    }

    @Override
    public void onResponse(Response<CommonBaseJson<AiResult>> response) {
        // The remote object is removed for any response, even one with a failing code, and on
        // failure too.
        OssStorageManager.getInstance().deleteFromAi(uploadCallback.compressCallback.remotePath);

        if (response.body() != null && response.body().getCode() == 0) {
            AiResult aiResult = response.body().getResult();
            String todayKey = "ai_" + TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
            // The server's count overwrites today's key, which onCreate reads to enforce the limit
            // of 50.
            SPStaticUtils.put(todayKey, aiResult.getNumber());
            String aiResultStr = aiResult.getResult();
            LogUtils.e("sssss ai", aiResultStr);
            // Only the text from the first "[" to the first "]" inclusive is parsed; for "x] [..]"
            // the first "]" comes before "[", so nothing is parsed.
            if (aiResultStr.contains("[") && aiResultStr.contains("]")) {
                int start = aiResultStr.indexOf("[");
                int end = aiResultStr.indexOf("]");
                if (start < end) {
                    String json = aiResultStr.substring(start, end + 1);
                    try {
                        Gson gson = new Gson();
                        JsonArray jsonArray = gson.fromJson(json, JsonArray.class);
                        // Results are gathered locally and added only after the whole array is
                        // read, so an exception on any element, such as a non-object entry, drops
                        // every bill from this image.
                        List<BillInfo> billInfos = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                            // Entries without a non-empty amount are skipped.
                            if (jsonObject == null || !jsonObject.has("金额") || TextUtils.isEmpty(jsonObject.get("金额").getAsString())) {
                                continue;
                            }
                            BillInfo billInfo = new BillInfo();
                            String money = jsonObject.get("金额").getAsString();
                            // Strips full-width and ASCII commas, plus signs, the 元 suffix and
                            // spaces, e.g. "+1,234.50元" becomes "1234.50"; a value that then fails
                            // isNumeric skips the entry.
                            money = money.replace("，", "").replace(",", "").replace("+", "").replace("元", "").replace(" ", "");
                            if (!MoneyFormatUtils.isNumeric(money)) {
                                continue;
                            }
                            billInfo.setNumber(money);
                            if (jsonObject.has("账户")) {
                                billInfo.setAsset(jsonObject.get("账户").getAsString());
                            }
                            if (jsonObject.has("备注")) {
                                billInfo.setRemark(jsonObject.get("备注").getAsString());
                            }
                            if (jsonObject.has("时间") && !TextUtils.isEmpty(jsonObject.get("时间").getAsString())) {
                                // The time is parsed with seconds first and, if that gives no
                                // positive value, again without seconds.
                                billInfo.setTime(TimeUtils.string2Millis(jsonObject.get("时间").getAsString(), "yyyy-MM-dd HH:mm:ss"));
                                if (billInfo.getTime() <= 0) {
                                    billInfo.setTime(TimeUtils.string2Millis(jsonObject.get("时间").getAsString(), "yyyy-MM-dd HH:mm"));
                                }
                                // The time becomes now when it is not positive, or when it lies
                                // outside the current year, unless it falls in the previous year
                                // in a later month than the current one; e.g. in month 3, month 11
                                // of last year is kept but month 2 of last year is replaced.
                                if (billInfo.getTime() <= 0 || !DateUtils.isSameYear(billInfo.getTime())
                                        && (DateUtils.getYear(System.currentTimeMillis()) != DateUtils.getYear(billInfo.getTime()) + 1
                                        || DateUtils.getMonth(System.currentTimeMillis()) >= DateUtils.getMonth(billInfo.getTime()))) {
                                    billInfo.setTime(System.currentTimeMillis());
                                }
                            }
                            // Any time below this fixed threshold is replaced by the current time.
                            if (billInfo.getTime() < 946656000000L) {
                                billInfo.setTime(System.currentTimeMillis());
                            }
                            // A missing or empty category falls back to "其他-其他", so every entry
                            // that reaches this point is added.
                            if (jsonObject.has("分类") && !TextUtils.isEmpty(jsonObject.get("分类").getAsString())) {
                                billInfo.setType(jsonObject.get("分类").getAsString());
                                billInfos.add(billInfo);
                            } else {
                                billInfo.setType("其他-其他");
                                billInfos.add(billInfo);
                            }

                        }
                        uploadCallback.compressCallback.activity.billInfos.addAll(billInfos);
                    } catch (Exception e) {
                        LogUtils.e("sssss", e.getMessage());
                    }
                }
            }
        }

        // Reached for every response, whether or not parsing succeeded or the code was zero.
        uploadCallback.compressCallback.activity.processedCount++;
        uploadCallback.compressCallback.activity.recognizeNext(uploadCallback.compressCallback.paths);
    }
}
