/*
 * Applies the multi-day monetary-fund reply from requestMonetarySync. onResponse hands a non-null
 * body to the IO executor, where applyMonetaryRecords walks the records from the last index to the
 * first, calls applyStockIncome for each dated record with a positive dwsy and removes its date
 * from the pending list. Because applyStockIncome raises the holding's quantity in memory, each
 * record builds on the income of the one before. Pending dates after a fixed cut-off date are then
 * queried one by one with MonetaryNavListener, and events follow when fetchBill is set.
 */
package com.welrovel.bill.manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.event.StockInfoChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 货币基金收益查询回调
 */
class MonetaryQueryCallback implements Callback<JsonObject> {
    final StockAsset stockAsset;
    final List<String> dates;
    /**
     * listener is null for batch syncs; syncMonetaryStock supplies one.
     */
    final AssetManager.SyncDoneListener listener;
    final boolean fetchBill;
    /**
     * cacheKey is the dedupe key; removing it lets the next sync resend the same query.
     */
    final String cacheKey;

    MonetaryQueryCallback(StockAsset stockAsset, List<String> dates, AssetManager.SyncDoneListener listener, boolean fetchBill, String cacheKey) {
        this.stockAsset = stockAsset;
        this.dates = dates;
        this.listener = listener;
        this.fetchBill = fetchBill;
        this.cacheKey = cacheKey;
    }

    private void applyMonetaryRecords(Response<JsonObject> response, StockAsset stockAsset, List<String> dates, AssetManager.SyncDoneListener listener, boolean fetchBill) {
        // 请求成功，处理返回数据
        JsonObject body = response.body();
        // Without result.data nothing is processed, not even the pending days. Without total_num
        // the records and the listener are skipped, but the pending days are still queried.
        if (body.has("result")) {
            JsonObject result = body.getAsJsonObject("result");
            if (result.has("data")) {
                JsonObject data = result.getAsJsonObject("data");
                // 是否有数据
                if (data.has("total_num")) {
                    int total = data.get("total_num").getAsInt();
                    if (total > 0 && data.has("data")) {
                        // The template bill comes once from the latest StockInfo before the loop,
                        // so the auto-income infos written during this reply do not change it.
                        StockInfo stockInfo = StockInfoDb.findLatestInfo(stockAsset);
                        Bill lastBill = null;
                        if (stockInfo != null) {
                            lastBill = BillDao.findVisibleBill(stockInfo.getBillId());
                        }
                        // 请求有返回日期
                        if (data.get("data").isJsonArray()) {
                            JsonArray jsonArray = data.getAsJsonArray("data");
                            String fbrq;
                            double dwsy;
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
                                    dwsy = jsonObject.get("dwsy").getAsDouble();
                                } else {
                                    dwsy = 0;
                                }
                                // A record with no date, or with a zero or negative dwsy, is
                                // skipped, and its day stays pending for the fallback.
                                if (!TextUtils.isEmpty(fbrq) && dwsy > 0) {
                                    AssetManager.applyStockIncome(stockAsset, fbrq, dwsy, lastBill, false);
                                    // The removal only matches when fbrq has exactly the
                                    // yyyy-MM-dd 00:00:00 form used in the pending list.
                                    dates.remove(fbrq);
                                }
                            }
                        } else if (data.get("data").isJsonObject()) {
                            String fbrq;
                            double dwsy;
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
                                        dwsy = record.get("dwsy").getAsDouble();
                                    } else {
                                        dwsy = 0;
                                    }
                                    if (!TextUtils.isEmpty(fbrq) && dwsy > 0) {
                                        AssetManager.applyStockIncome(stockAsset, fbrq, dwsy, lastBill, false);
                                        dates.remove(fbrq);
                                    }
                                }
                            }
                        }
                        // onDone runs after the records are applied but before the fallback
                        // queries are sent, so days filled by MonetaryNavListener arrive after it.
                        if (listener != null) {
                            listener.onDone();
                        }
                    }
                }
                // 处理剩下日期，上面未返回的日期
                if (!dates.isEmpty()) {
                    for (String date : dates) {
                        // The fallback uses the holding's current code and only days after the
                        // fixed cut-off date.
                        if (TimeUtils.string2Millis(date, "yyyy-MM-dd HH:mm:ss") > TimeUtils.string2Millis("2025-03-25", "yyyy-MM-dd")) {
                            StockCostFetcher.getInstance().queryLastCost(stockAsset.getCurrentCode(), date.replace(" 00:00:00", ""),
                                    new MonetaryNavListener(this, stockAsset, date));
                        }
                    }
                }
            }
        }
        // The events are posted even when the reply had no usable records.
        if (fetchBill) {
            EventBus.getDefault().post(new BillChangedEvent3());
            EventBus.getDefault().post(new StockInfoChangeEvent());
        }
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // A null body clears the dedupe key so the next sync can retry.
        if (response.body() == null) {
            SPStaticUtils.remove(cacheKey);
            return;
        }
        AppExecutors.executeIo(() -> applyMonetaryRecords(response, stockAsset, dates, listener, fetchBill));
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        // Failure removes the key, so the same window can be retried within this half-day.
        SPStaticUtils.remove(cacheKey);
    }
}
