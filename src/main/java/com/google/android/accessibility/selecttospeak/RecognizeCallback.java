/*
 * Last stage of the screenshot chain: receives the AI service's reply for the image URL and
 * removes the uploaded image from the AI bucket. It then turns a JSON object embedded in the reply
 * text into a BillInfo and passes it to SelectToSpeakService.recordBill. The service and
 * targetName are reached through the UploadListener, CompressListener and ScreenshotAddListener
 * this callback was built from. A reply that yields no numeric 金额 ends in the failure toast at the
 * bottom of onResponse.
 */
package com.google.android.accessibility.selecttospeak;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrovel.bill.auto.ScreenshotAddManager;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.AiResult;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import retrofit2.Response;

class RecognizeCallback extends MyCallback<CommonBaseJson<AiResult>> {

    final UploadListener uploadListener;

    RecognizeCallback(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    @Override
    public void onFailure(Throwable t) {
        // On a network failure the panel is hidden, and the uploaded image is still deleted from
        // the AI bucket.
        ToastUtils.showShort("识别失败：请检查网络后重试");
        ScreenshotAddManager.getInstance(
                uploadListener.compressListener.screenshotAddListener.service.getApplicationContext()
        ).hide(true);
        OssStorageManager.getInstance().deleteFromAi(uploadListener.compressListener.screenshotAddListener.targetName);
    }

    @Override
    public void onResponse(Response<CommonBaseJson<AiResult>> response) {
        // A cancelled panel ends the response here, before any parsing or toast.
        if (uploadListener.compressListener.screenshotAddListener.service.cancelled) { return; }
        // The panel is hidden with false here, unlike the true passed on the failure paths, before
        // the result is even known.
        ScreenshotAddManager.getInstance(
                uploadListener.compressListener.screenshotAddListener.service.getApplicationContext()
        ).hide(false);
        OssStorageManager.getInstance().deleteFromAi(uploadListener.compressListener.screenshotAddListener.targetName);
        if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
            AiResult aiResult = response.body().getResult();
            // Stores the reply's number under a per-day key, ai_ followed by today's yyyy-MM-dd
            // text, so a later reply on the same day overwrites it.
            SPStaticUtils.put("ai_" + TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd"), aiResult.getNumber());
            String result = aiResult.getResult();
            // Only the text from the first '{' to the first '}' is parsed. For example, 'ok
            // {"金额":"+8元"} end' yields {"金额":"+8元"}. A nested object is cut at its first '}' and
            // fails to parse. A '}' before the first '{' fails the start < end check; both cases
            // end at the failure toast.
            if (result.contains("{") && result.contains("}")) {
                int start = result.indexOf("{");
                int end = result.indexOf("}");
                if (start < end) {
                    String json = result.substring(start, end + 1);
                    LogUtils.e("sssss ai", json);
                    try {
                        JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);
                        if (jsonObject != null
                                && jsonObject.has("金额")
                                && !TextUtils.isEmpty(jsonObject.get("金额").getAsString())) {
                            BillInfo billInfo = new BillInfo();
                            String money = jsonObject.get("金额").getAsString();
                            // A '+' anywhere in the amount marks income. The sign, commas, 元 and
                            // spaces are then stripped, so "+1,234.50元" becomes 1234.50 with
                            // income set; any other text is left for isNumeric to judge.
                            if (money.contains("+")) {
                                billInfo.setIncome(true);
                            }
                            money = money.replace("，", "").replace(",", "").replace("+", "").replace("元", "").replace(" ","");
                            if (MoneyFormatUtils.isNumeric(money)) {
                                // 金额有效后的异常不再提示识别失败
                                try {
                                    billInfo.setNumber(money);
                                    if (jsonObject.has("账户")) {
                                        billInfo.setAsset(jsonObject.get("账户").getAsString());
                                    }
                                    if (jsonObject.has("备注")) {
                                        billInfo.setRemark(jsonObject.get("备注").getAsString());
                                    }
                                    if (jsonObject.has("时间")) {
                                        if (!TextUtils.isEmpty(jsonObject.get("时间").getAsString())) {
                                            // The time is parsed with seconds first, then retried
                                            // with minutes precision when the first parse gives a
                                            // non-positive value.
                                            billInfo.setTime(TimeUtils.string2Millis(jsonObject.get("时间").getAsString(), "yyyy-MM-dd HH:mm:ss"));
                                            if (billInfo.getTime() <= 0L) {
                                                billInfo.setTime(TimeUtils.string2Millis(jsonObject.get("时间").getAsString(), "yyyy-MM-dd HH:mm"));
                                            }
                                            // The current time replaces the parsed one when
                                            // parsing failed or the parsed year differs from this
                                            // year, except for one case. A time from last year is
                                            // kept when its month is later than the current month,
                                            // so a bill from the past twelve months survives
                                            // across a year change. Later years are always
                                            // replaced.
                                            if (billInfo.getTime() <= 0L || !DateUtils.isSameYear(billInfo.getTime()) && (DateUtils.getYear(System.currentTimeMillis()) != DateUtils.getYear(billInfo.getTime()) + 1 || DateUtils.getMonth(System.currentTimeMillis()) >= DateUtils.getMonth(billInfo.getTime()))) {
                                                billInfo.setTime(System.currentTimeMillis());
                                            }
                                        }
                                    }
                                    // Any time still below this fixed floor is replaced by the
                                    // current time.
                                    if (billInfo.getTime() < 946656000000L) {
                                        billInfo.setTime(System.currentTimeMillis());
                                    }
                                    if (jsonObject.has("分类")) {
                                        if (!TextUtils.isEmpty(jsonObject.get("分类").getAsString())) {
                                            // matchCategory reports ids through a callback, so
                                            // recordBill is called inside it, and the return below
                                            // keeps the bill from being recorded a second time.
                                            BillAmountManager.matchCategory(jsonObject.get("分类").getAsString(), billInfo.getTime(), (parentId, childId) -> {
                                                // Income keeps the match only under
                                                // INCOME_CATEGORY_ID and otherwise falls back to
                                                // OTHER_INCOME_ID. An expense takes the match unless
                                                // it points at the income parent, in which case no
                                                // category id is set here.
                                                if (billInfo.isIncome()) {
                                                    if (parentId == CategoryDefaults.INCOME_CATEGORY_ID) {
                                                        // 指定收入分类
                                                        billInfo.setParentCategoryId(parentId);
                                                        billInfo.setChildCategoryId(childId);
                                                    } else {
                                                        billInfo.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                                                        billInfo.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                                                    }
                                                } else {
                                                    // 支出不使用收入分类
                                                    if (parentId != CategoryDefaults.INCOME_CATEGORY_ID) {
                                                        billInfo.setParentCategoryId(parentId);
                                                        billInfo.setChildCategoryId(childId);
                                                    }
                                                }
                                                SelectToSpeakService.recordBill(uploadListener.compressListener.screenshotAddListener.service, billInfo, null);
                                            });
                                            return;
                                        }
                                    }
                                    // Reached when there is no 分类 or it is empty, so the bill is
                                    // recorded without category ids set here.
                                    SelectToSpeakService.recordBill(uploadListener.compressListener.screenshotAddListener.service, billInfo, null);
                                } catch (Exception e) {
                                }
                                // Returning here, even after the empty catch, keeps the failure
                                // toast for replies that lack a usable amount.
                                return;
                            }
                        }
                    } catch (Exception e) {}
                }
            }
        }
        // Reached for an empty body, a non-success code, missing braces, unparsable JSON, a
        // missing or empty 金额, or a non-numeric amount.
        ToastUtils.showShort("识别账单失败");
    }
}
