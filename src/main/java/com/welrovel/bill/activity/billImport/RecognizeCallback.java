package com.welrovel.bill.activity.billImport;

import android.text.TextUtils;

import com.blankj.utilcode.util.i0_2;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.f_2;
import com.google.gson.i_2;
import com.google.gson.o_2;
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

/**
 * Parses the recognition reply for one image. Every exit still advances the index exactly once.
 */
class RecognizeCallback extends MyCallback<CommonBaseJson<AiResult>> {

    final UploadCallback uploadCallback;

    RecognizeCallback(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void onFailure(Throwable t) {
        uploadCallback.compressCallback.activity.processedCount++;
        uploadCallback.compressCallback.activity.recognizeNext(uploadCallback.compressCallback.paths);
    }

    @Override
    public void onResponse(Response<CommonBaseJson<AiResult>> response) {
        // The remote object is removed for any response, even one with a failing code. onFailure
        // leaves it in place.
        OssStorageManager.getInstance().deleteFromAi(uploadCallback.compressCallback.remotePath);

        if (response.body() != null && response.body().getCode() == 0) {
            AiResult aiResult = response.body().getResult();
            String todayKey = "ai_" + TimeUtils.Q0(System.currentTimeMillis(), "yyyy-MM-dd");
            // Stored under the same day key that onCreate compares with 50.
            i0_2.L(todayKey, aiResult.getNumber());
            String aiResultStr = aiResult.getResult();
            LogUtils.l("sssss ai", aiResultStr);
            // Takes the text from the first '[' to the first ']' inclusive, e.g. 'ok [{"金额":"12"}]
            // end' gives '[{"金额":"12"}]'. A nested array or a ']' inside a field cuts this short,
            // and the parse then fails.
            if (aiResultStr.contains("[") && aiResultStr.contains("]")) {
                int start = aiResultStr.indexOf("[");
                int end = aiResultStr.indexOf("]");
                if (start < end) {
                    String json = aiResultStr.substring(start, end + 1);
                    try {
                        f_2 gson = new f_2();
                        i_2 jsonArray = gson.n(json, i_2.class);
                        // Entries are collected locally and added only after the loop, so a parse
                        // error drops every entry from this image.
                        List<BillInfo> billInfos = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            o_2 jsonObject = jsonArray.G(i).o();
                            if (jsonObject == null || !jsonObject.J("金额") || TextUtils.isEmpty(jsonObject.F("金额").t())) {
                                continue;
                            }
                            BillInfo billInfo = new BillInfo();
                            String money = jsonObject.F("金额").t();
                            // Removes full-width and ASCII commas, plus signs, "元" and spaces, so
                            // "+1,234.50 元" becomes "1234.50". A minus sign stays.
                            money = money.replace("，", "").replace(",", "").replace("+", "").replace("元", "").replace(" ", "");
                            if (!MoneyFormatUtils.isNumber(money)) {
                                continue;
                            }
                            billInfo.setNumber(money);
                            if (jsonObject.J("账户")) {
                                billInfo.setAsset(jsonObject.F("账户").t());
                            }
                            if (jsonObject.J("备注")) {
                                billInfo.setRemark(jsonObject.F("备注").t());
                            }
                            if (jsonObject.J("时间") && !TextUtils.isEmpty(jsonObject.F("时间").t())) {
                                // Tries a pattern with seconds first, then one with minutes only.
                                billInfo.setTime(TimeUtils.X0(jsonObject.F("时间").t(), "yyyy-MM-dd HH:mm:ss"));
                                if (billInfo.getTime() <= 0) {
                                    billInfo.setTime(TimeUtils.X0(jsonObject.F("时间").t(), "yyyy-MM-dd HH:mm"));
                                }
                                // Keeps times from this year, or from last year in a later month
                                // than the current one. With the current month at 3, last year's
                                // month 11 stays and last year's month 3 becomes now. Unparsed
                                // times also become now.
                                if (billInfo.getTime() <= 0 || !DateUtils.isThisYear(billInfo.getTime())
                                        && (DateUtils.getYear(System.currentTimeMillis()) != DateUtils.getYear(billInfo.getTime()) + 1
                                        || DateUtils.getMonth(System.currentTimeMillis()) >= DateUtils.getMonth(billInfo.getTime()))) {
                                    billInfo.setTime(System.currentTimeMillis());
                                }
                            }
                            // Any time still below this bound is replaced with the current time.
                            if (billInfo.getTime() < 946656000000L) {
                                billInfo.setTime(System.currentTimeMillis());
                            }
                            // Entries without a category get "其他-其他". Both cases are kept.
                            if (jsonObject.J("分类") && !TextUtils.isEmpty(jsonObject.F("分类").t())) {
                                billInfo.setType(jsonObject.F("分类").t());
                                billInfos.add(billInfo);
                            } else {
                                billInfo.setType("其他-其他");
                                billInfos.add(billInfo);
                            }

                        }
                        uploadCallback.compressCallback.activity.billInfos.addAll(billInfos);
                    } catch (Exception e) {
                        // A malformed reply is only logged, and the chain continues below.
                        LogUtils.l("sssss", e.getMessage());
                    }
                }
            }
        }

        uploadCallback.compressCallback.activity.processedCount++;
        uploadCallback.compressCallback.activity.recognizeNext(uploadCallback.compressCallback.paths);
    }
}
