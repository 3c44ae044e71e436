/*
 * Looks up unit net values for stock and fund codes through HttpManager.stockQueryInfoTT, which
 * returns HTML. The code parses that HTML with Jsoup and reads the numbers from td cells that have
 * the class bold. queryLastCost asks about one code on one date and reports a value or an error
 * through CostCallback. queryStockInfos sends one request per code for the last five days,
 * collects the results in a list shared by those requests, and delivers the list once every
 * request has finished. Both methods pass the code through normalizeCode before requesting it.
 */
package com.welrovel.bill.manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.entity.StockTTInfo;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 股票和基金的单位净值获取工具
 */
public class StockCostFetcher {

    /**
     * 获取单位净值回调
     */
    public interface CostCallback {
        void onCost(double cost);
        void onError();
    }

    /**
     * 批量获取单位净值回调
     */
    public interface InfosCallback {
        void onInfosLoaded(List<StockTTInfo> infos);
    }

    private static StockCostFetcher instance;

    /**
     * Creates the instance lazily on first call and returns that same instance on every later
     * call.
     */
    public static StockCostFetcher getInstance() {
        if (instance == null) {
            instance = new StockCostFetcher();
        }
        return instance;
    }

    /**
     * 标准化代码格式
     */
    public String normalizeCode(String code) {
        // Deletes every occurrence of each prefix, wherever it appears in the string. For example,
        // "f_000001" becomes "000001" and "of110011" becomes "110011".
        return code.replace("f_", "").replace("of", "").replace("cf", "");
    }

    /**
     * 查询单个股票/基金在指定日期的单位净值
     *
     * @param code     股票/基金代码
     * @param date     查询日期
     * @param callback 结果回调
     */
    public void queryLastCost(String code, String date, CostCallback callback) {
        String normalizedCode = normalizeCode(code);
        // Passes the same date as both start and end, so the query covers a single day.
        HttpManager.getInstance().stockQueryInfoTT(normalizedCode, date, date, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && !TextUtils.isEmpty(response.body())) {
                    Elements elements = Jsoup.parse(response.body()).select("td.bold");
                    StockTTInfo stockTTInfo = new StockTTInfo();
                    stockTTInfo.setCode(code);
                    // Needs at least three bold cells before it trusts the first one as the value.
                    // Fewer cells, a value that is not numeric, or a failed response all go to
                    // onError.
                    if (elements != null && elements.size() >= 3) {
                        String cost = elements.get(0).text();
                        if (MoneyFormatUtils.isNumeric(cost)) {
                            if (callback != null) {
                                callback.onCost(MoneyFormatUtils.parseDoubleSafe(cost));
                            }
                        } else {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * 批量获取多个股票/基金最近5天内的单位净值信息
     *
     * @param codeList 股票/基金代码列表
     * @param callback 结果回调，全部请求完成且有结果时调用
     */
    public void queryStockInfos(List<String> codeList, InfosCallback callback) {
        // The window starts five days before now and ends today, both formatted as yyyy-MM-dd.
        String startTime = TimeUtils.millis2String(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5), "yyyy-MM-dd");
        String endTime = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        // Each batch keeps its own counter, so batches running at the same time do not share a
        // count.
        final int[] batchFinishedCount = {0};

        // One list is shared by every request in this batch, and results are appended to it in
        // whatever order the responses arrive.
        List<StockTTInfo> stockTTInfoList = new ArrayList<>();
        for (String code : codeList) {
            HttpManager.getInstance().stockQueryInfoTT(normalizeCode(code), startTime, endTime, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Each response counts toward completion, whether it succeeds or not, so one
                    // failed code cannot stall the batch.
                    batchFinishedCount[0]++;
                    if (response.isSuccessful() && !TextUtils.isEmpty(response.body())) {
                        Elements elements = Jsoup.parse(response.body()).select("td.bold");
                        StockTTInfo stockTTInfo = new StockTTInfo();
                        stockTTInfo.setCode(code);
                        if (elements != null && elements.size() >= 3) {
                            String cost = elements.get(0).text();
                            if (MoneyFormatUtils.isNumeric(cost)) {
                                stockTTInfo.setLastCost(MoneyFormatUtils.parseDoubleSafe(cost));
                            }
                        }
                        // The code reads the bold cells in groups of three. Cell 3 is the first
                        // cell of the second group, which gives the earlier day's value.
                        if (elements != null && elements.size() >= 6) {
                            String lastTwoCost = elements.get(3).text();
                            if (MoneyFormatUtils.isNumeric(lastTwoCost)) {
                                stockTTInfo.setLastTwoDayCost(MoneyFormatUtils.parseDoubleSafe(lastTwoCost));
                            }
                        }
                        // Entries whose last value is not above zero are left out of the list.
                        if (stockTTInfo.getLastCost() > 0) {
                            stockTTInfoList.add(stockTTInfo);
                        }
                    }
                    // Delivers the list only after the last request finishes and only if it holds
                    // at least one entry. For example, with 3 codes where 2 parse and 1 fails, the
                    // third callback to arrive raises the count to 3 and delivers the 2 entries.
                    // If no entry is added, the callback is never called.
                    if (batchFinishedCount[0] == codeList.size() && callback != null && !stockTTInfoList.isEmpty()) {
                        callback.onInfosLoaded(stockTTInfoList);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Failures count too, so the batch completes even when the network call
                    // throws.
                    batchFinishedCount[0]++;
                    if (batchFinishedCount[0] == codeList.size() && callback != null && !stockTTInfoList.isEmpty()) {
                        callback.onInfosLoaded(stockTTInfoList);
                    }
                }
            });
        }
    }
}
