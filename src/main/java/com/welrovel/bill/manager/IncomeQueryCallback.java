/*
 * Applies the multi-day income reply from requestIncomeSync. onResponse hands a non-null body to
 * the IO executor, where applyIncomeRecords walks the records from the last index to the first.
 * For each dated record with a positive dwsy it calls applyIncomeOnDate and removes that date from
 * the pending list. Pending dates after a fixed cut-off date are then requested one by one through
 * StockCostFetcher with IncomeNavListener, and the refresh events follow only when notify is set.
 */
package com.welrovel.bill.manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.AssetIncome;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.event.BillChangedEvent3;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 资产收益查询回调
 */
class IncomeQueryCallback implements Callback<JsonObject> {
    final AssetIncome income;
    /**
     * dates is the mutable day list built by requestIncomeSync; days the reply covers are removed
     * from it.
     */
    final List<String> dates;
    final boolean notify;
    /**
     * cacheKey is the dedupe key; removing it lets the next sync send the same query again.
     */
    final String cacheKey;

    IncomeQueryCallback(AssetIncome income, List<String> dates, boolean notify, String cacheKey) {
        this.income = income;
        this.dates = dates;
        this.notify = notify;
        this.cacheKey = cacheKey;
    }

    private void applyIncomeRecords(Response<JsonObject> response, AssetIncome assetIncome, List<String> dates, boolean fetchBill) {
        // 请求成功，处理返回数据
        JsonObject body = response.body();
        // Without result.data nothing is processed, not even the pending days. Without total_num
        // the records are skipped, but the pending days are still queried.
        if (body.has("result")) {
            JsonObject result = body.getAsJsonObject("result");
            if (result.has("data")) {
                JsonObject data = result.getAsJsonObject("data");
                // 是否有数据
                if (data.has("total_num")) {
                    int total = data.get("total_num").getAsInt();
                    if (total > 0 && data.has("data")) {
                        // The template bill is looked up once before the loop, so every record in
                        // this reply copies the bill that existed before the reply, not the ones
                        // written during it.
                        Bill lastBill = null;
                        if (assetIncome.getLastBill() != 0) {
                            lastBill = BillDao.findVisibleBill(assetIncome.getLastBill());
                        }
                        // 请求有返回日期
                        if (data.get("data").isJsonArray()) {
                            JsonArray jsonArray = data.getAsJsonArray("data");
                            String fbrq;
                            double dailyIncome;
                            // 倒序处理
                            for (int i = jsonArray.size() - 1; i >= 0; i--) {
                                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                                // 返回日期
                                if (jsonObject.has("fbrq") && !jsonObject.get("fbrq").isJsonNull()) {
                                    fbrq = jsonObject.get("fbrq").getAsString();
                                } else {
                                    fbrq = null;
                                }
                                // 万份收益
                                if (jsonObject.has("dwsy") && !jsonObject.get("dwsy").isJsonNull()) {
                                    dailyIncome = jsonObject.get("dwsy").getAsDouble();
                                } else {
                                    dailyIncome = 0;
                                }
                                // A record with no date, or with a zero or negative dwsy, is
                                // skipped, and its day stays pending for the fallback.
                                if (!TextUtils.isEmpty(fbrq) && dailyIncome > 0) {
                                    AssetManager.applyIncomeOnDate(assetIncome, fbrq, dailyIncome, lastBill, false);
                                    // The removal only matches when fbrq has exactly the
                                    // yyyy-MM-dd 00:00:00 form used in the pending list.
                                    dates.remove(fbrq);
                                }
                            }
                        } else if (data.get("data").isJsonObject()) {
                            String fbrq;
                            double dailyIncome;
                            JsonObject jsonObject = data.getAsJsonObject("data");
                            // In the object form, records are keyed "0" to "total_num − 1";
                            // missing keys are skipped.
                            total--;
                            // 倒序处理
                            for (int i = total; i >= 0; i--) {
                                if (jsonObject.has(i + "")) {
                                    JsonObject record = jsonObject.getAsJsonObject(i + "");
                                    // 返回日期
                                    if (record.has("fbrq") && !record.get("fbrq").isJsonNull()) {
                                        fbrq = record.get("fbrq").getAsString();
                                    } else {
                                        fbrq = null;
                                    }
                                    // 万份收益
                                    if (record.has("dwsy") && !record.get("dwsy").isJsonNull()) {
                                        dailyIncome = record.get("dwsy").getAsDouble();
                                    } else {
                                        dailyIncome = 0;
                                    }
                                    if (!TextUtils.isEmpty(fbrq) && dailyIncome > 0) {
                                        AssetManager.applyIncomeOnDate(assetIncome, fbrq, dailyIncome, lastBill, false);
                                        dates.remove(fbrq);
                                    }
                                }
                            }
                        }
                    }
                }
                // 处理剩下日期，上面未返回的日期
                if (!dates.isEmpty()) {
                    for (String date : dates) {
                        // Only days after the fixed cut-off date get a fallback query; each
                        // IncomeNavListener applies its day with fetchBill true.
                        if (TimeUtils.string2Millis(date, "yyyy-MM-dd HH:mm:ss") > TimeUtils.string2Millis("2025-03-25", "yyyy-MM-dd")) {
                            StockCostFetcher.getInstance().queryLastCost(assetIncome.getCode(), date.replace(" 00:00:00", ""),
                                    new IncomeNavListener(this, assetIncome, date));
                        }
                    }
                }
            }
        }
        // The events are posted even when the body had no usable records.
        if (fetchBill) {
            EventBus.getDefault().post(new BillChangedEvent3());
            EventBus.getDefault().post(new AssetChangeEvent());
        }
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // A null body clears the dedupe key so the next sync can retry.
        if (response.body() == null) {
            SPStaticUtils.remove(cacheKey);
            return;
        }
        AppExecutors.executeIo(() -> applyIncomeRecords(response, income, dates, notify));
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        // Failure removes the key, so the same window can be retried within this half-day.
        SPStaticUtils.remove(cacheKey);
    }
}
