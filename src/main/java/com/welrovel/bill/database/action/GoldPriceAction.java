/*
 * Keeps a local table of gold prices current and answers a GoldPriceCallback from it.
 * refreshGoldPrice compares the current time with the stored fetch times. Once a scheduled
 * boundary (in Asia/Shanghai time) has passed, it replaces the whole history from the server.
 * Otherwise, after one minute, it fetches only the live quote. Every network path ends by reading
 * the table back oldest first, so callbacks are always answered from database rows. The live quote
 * is kept as one row per day, stamped at that day's midnight. Saving goes through
 * AppExecutors.executeCached, and the answer goes back through postToMain.
 */
package com.welrovel.bill.database.action;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.JsonObject;
import com.welrovel.bill.database.entity.GoldPrice;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.AppExecutors;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.litepal.LitePal;

import retrofit2.Response;

/**
 * 黄金价格数据库操作类
 * 包含实时价格和历史价格的获取、缓存管理
 */
public class GoldPriceAction {

    private static final String LOG_TAG = "GoldPriceAction";
    // SPStaticUtils keys
    public static final String HISTORY_FETCH_TIME_KEY = "gold_history_fetch_time";
    /**
     * The two fetch-time keys receive System.currentTimeMillis() only after a successful save.
     * refreshGoldPrice compares against them to choose a path, so a failed fetch leaves them
     * unchanged and the next call retries.
     */
    public static final String REALTIME_FETCH_TIME_KEY = "gold_realtime_fetch_time";
    public static final String OPEN_PRICE_KEY = "gold_open_price";
    public static final String LAST_PRICE_KEY = "gold_last_price";
    // 实时数据刷新间隔：1分钟
    private static final long REALTIME_REFRESH_INTERVAL_MS = 60L * 1000L;
    // 历史数据刷新时间点：01:31, 08:31, 16:31, 18:31, 20:31（分钟=31）
    private static final int[] REFRESH_HOURS = { 1, 8, 16, 18, 20 };
    /**
     * As minutes of the day these are 91, 511, 991, 1111 and 1231. REFRESH_HOURS must stay
     * ascending, because getRefreshBoundary scans it from the end, takes the first time not after
     * now, and otherwise falls back to yesterday's last entry.
     */
    private static final int REFRESH_MINUTE = 31;

    /**
     * 刷新黄金价格
     */
    public static void refreshGoldPrice(GoldPriceCallback callback) {
        long now = System.currentTimeMillis();
        long lastHistoryFetch = SPStaticUtils.getLong(HISTORY_FETCH_TIME_KEY, 0L);
        long lastRealtimeFetch = SPStaticUtils.getLong(REALTIME_FETCH_TIME_KEY, 0L);

        // 判断两个请求是否需要
        boolean needHistory = needsHistoryRefresh(now, lastHistoryFetch);
        // The gap must exceed 60000 ms strictly. A stored time of 0 makes the gap the whole epoch
        // time, so a first run always counts as due.
        boolean needRealtime = now - lastRealtimeFetch > REALTIME_REFRESH_INTERVAL_MS;
        LogUtils.e(LOG_TAG, "getRecentHourGoldPrice", needHistory, needRealtime);

        // History takes priority, and its path fetches the live quote afterwards, so needRealtime
        // is not consulted. Cached rows are delivered first and the refreshed ones later, so the
        // callback can fire twice for one call.
        if (needHistory) {
            // 先加载缓存数据
            loadCachedPrices(callback);
            // 需要刷新历史数据
            fetchHistoryPrices(callback);
        } else if (needRealtime) {
            // 只需要刷新实时数据
            fetchRealtimePrice(callback);
        } else {
            // 都不需要刷新，直接返回缓存数据
            loadCachedPrices(callback);
        }
    }

    /**
     * 获取当天0点的时间
     *
     * @param timeMillis 时间毫秒
     * @return 当天00:00:00.000的时间戳
     */
    private static long getDayStart(long timeMillis) {
        // Midnight is computed in Asia/Shanghai whatever the device zone is, so every quote time
        // within one Shanghai calendar day maps to the same key in saveRealtimePrice.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 判断是否需要刷新历史数据
     * 刷新时间点：01:31, 08:31, 16:31, 18:31, 20:31
     *
     * @param now             当前时间
     * @param lastHistoryFetch 上次历史数据获取时间
     * @return 是否需要刷新
     */
    private static boolean needsHistoryRefresh(long now, long lastHistoryFetch) {
        // 1. 找到当前时间之前最近的刷新时间点
        long refreshBoundary = getRefreshBoundary(now);
        if (refreshBoundary == 0) {
            return false;
        }
        // 2. 如果上次获取时间在当前刷新点之前，则需要刷新
        return lastHistoryFetch < refreshBoundary;
    }

    /**
     * 获取当前时间之前最近的刷新时间点
     * 刷新点：01:31, 08:31, 16:31, 18:31, 20:31
     *
     * @param now 当前时间毫秒
     * @return 最近的刷新时间点，可能是今天的或者昨天的
     */
    private static long getRefreshBoundary(long now) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        cal.setTimeInMillis(now);
        // Example: at 17:05 this is 1025. The loop skips 1231 and 1111, stops at 991 and returns
        // today at 16:31:00.000. A last history fetch at 16:00 is therefore older, and a refresh
        // is due.
        int currentTotalMinutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        // 从后往前找：当前时间 >= 某个刷新点，就是该刷新点
        for (int i = REFRESH_HOURS.length - 1; i >= 0; i--) {
            int totalMinutes = REFRESH_HOURS[i] * 60 + REFRESH_MINUTE;
            if (currentTotalMinutes >= totalMinutes) {
                cal.set(Calendar.HOUR_OF_DAY, REFRESH_HOURS[i]);
                cal.set(Calendar.MINUTE, REFRESH_MINUTE);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                return cal.getTimeInMillis();
            }
        }
        // 当前时间在 01:31 之前，昨天的 refreshBoundary 应该是昨天 20:31
        cal.add(Calendar.DAY_OF_YEAR, -1); // 往前推1天
        // Before 01:31 (e.g. 00:40 gives 40, under 91) no entry matches, so the boundary is
        // yesterday at 20:31. Calendar.add carries the day back across month and year ends.
        cal.set(Calendar.HOUR_OF_DAY, REFRESH_HOURS[REFRESH_HOURS.length - 1]);
        cal.set(Calendar.MINUTE, REFRESH_MINUTE);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 获取最新的黄金价格
     */
    public static double getLastPrice() {
        // The newest row by time supplies the price; an empty table yields 0.
        GoldPrice goldPrice = LitePal.order("time desc").findFirst(GoldPrice.class);
        if (goldPrice != null) {
            return goldPrice.getPrice();
        }
        return 0;
    }

    /**
     * 获取开盘价
     */
    public static double getOpenPrice() {
        // In this class OPEN_PRICE_KEY is set only by saveRealtimeResponse, from the live quote's
        // openPrice narrowed to float; 0f is the fallback passed with the key.
        return SPStaticUtils.getFloat(OPEN_PRICE_KEY, 0f);
    }

    /**
     * 从缓存中加载价格数据
     */
    private static void loadCachedPrices(GoldPriceCallback callback) {
        // A null callback skips the query. The fetch paths still run and save with a null
        // callback, since they only reach this method at the end.
        if (callback == null) {
            return;
        }
        // Rows are returned oldest first, the order every callback receives. An empty table is
        // reported through onError rather than as an empty list.
        List<GoldPrice> cached = LitePal.order("time asc").find(GoldPrice.class);
        if (cached != null && !cached.isEmpty()) {
            callback.onSuccess(cached);
        } else {
            callback.onError("无可用数据");
        }
    }

    /**
     * 获取历史黄金价格数据（包含当前实时价格）
     */
    private static void fetchHistoryPrices(GoldPriceCallback callback) {
        // A body with code 0 hands saving to executeCached. An empty body, a non-zero code or a
        // transport failure switches to the live-quote fetch, which itself ends in a cache read.
        HttpManager.getInstance().getGoldPriceRecentTwoMonths(new MyCallback<CommonBaseJson<List<GoldPrice>>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<List<GoldPrice>>> response) {
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    // 在线程池保存数据
                    AppExecutors.executeCached(() -> saveHistoryPrices(response, callback));
                } else {
                    LogUtils.eTag(LOG_TAG, "获取历史数据失败，服务器返回异常");
                    // 历史数据获取失败，获取实时价格作为降级
                    GoldPriceAction.fallbackToRealtime(callback);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.eTag(LOG_TAG, "获取历史数据失败", t);
                // 历史数据获取失败，获取实时价格
                GoldPriceAction.fallbackToRealtime(callback);
            }

            /**
             * 历史数据获取失败时的降级处理
             */
            private static void historyFallbackToRealtime(GoldPriceCallback callback) {
                GoldPriceAction.fallbackToRealtime(callback);
            }

            /**
             * 保存历史数据到数据库
             *
             */
            private static void saveHistoryPrices(Response<CommonBaseJson<List<GoldPrice>>> response, GoldPriceCallback callback) {
                // 保存历史价格
                try {
                    // The table is replaced wholesale: all rows are deleted before the new list is
                    // saved, so a null or empty result leaves it empty. The history fetch time is
                    // recorded only if every save returns without throwing, so any exception keeps
                    // needsHistoryRefresh true for the next call.
                    List<GoldPrice> result = response.body().getResult();
                    // 清空旧数据
                    LitePal.deleteAll(GoldPrice.class);
                    // 保存新数据
                    if (result != null && !result.isEmpty()) {
                        for (GoldPrice goldPrice : result) {
                            goldPrice.save();
                        }
                    }
                    // 更新获取时间
                    SPStaticUtils.put(HISTORY_FETCH_TIME_KEY, System.currentTimeMillis());
                    // After the history is saved, the live quote is fetched as well, so today's
                    // midnight row carries the latest price before the table is read back.
                    LogUtils.e(LOG_TAG, "历史数据刷新成功，共 " + (result != null ? result.size() : 0) + " 条");
                    // 返回数据
                    AppExecutors.postToMain(() -> historyFallbackToRealtime(callback));
                } catch (Exception e) {
                    LogUtils.eTag(LOG_TAG, "保存历史数据失败", e);
                    // On any exception, the callback is answered from whatever rows the table
                    // holds at that point.
                    AppExecutors.postToMain(() -> historyFallbackToCache(callback));
                }
            }

            /**
             * 历史数据降级到缓存
             */
            private static void historyFallbackToCache(GoldPriceCallback callback) {
                loadCachedPrices(callback);
            }

        });
    }

    /**
     * 获取实时黄金价格
     */
    private static void fetchRealtimePrice(GoldPriceCallback callback) {
        // Only a body with code 0 is saved. Any other answer, or a failure, goes straight to the
        // cache read and leaves the realtime fetch time as it was, so the next refresh tries
        // again.
        HttpManager.getInstance().getGoldRealtimePrice(new MyCallback<CommonBaseJson<JsonObject>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<JsonObject>> response) {
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    // 在线程池保存数据
                    AppExecutors.executeCached(() -> saveRealtimeResponse(response, callback));
                } else {
                    // 获取数据失败，使用缓存降级
                    GoldPriceAction.fallbackToCache(callback);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.eTag(LOG_TAG, "获取实时价格失败", t);
                GoldPriceAction.fallbackToCache(callback);
            }

            /**
             * 保存实时数据到数据库
             *
             */
            private static void saveRealtimeResponse(Response<CommonBaseJson<JsonObject>> response, GoldPriceCallback callback) {
                try {
                    // The result's price, openPrice and time fields feed the stored values. time
                    // is handed to getDayStart as milliseconds, while REALTIME_FETCH_TIME_KEY gets
                    // the device clock instead.
                    JsonObject result = response.body().getResult();
                     if (result != null) {
                         // 保存实时价格
                         double price = result.get("price").getAsDouble();
                         double openPrice = result.get("openPrice").getAsDouble();
                         long time = result.get("time").getAsLong();
                         SPStaticUtils.put(LAST_PRICE_KEY, (float) price);
                         SPStaticUtils.put(OPEN_PRICE_KEY, (float) openPrice);
                         SPStaticUtils.put(REALTIME_FETCH_TIME_KEY, System.currentTimeMillis());
                         saveRealtimePrice(price, time);
                         LogUtils.e(LOG_TAG, "实时价格更新: " + price + ", 开盘价: " + openPrice + ", time: " + TimeUtils.millis2String(time));
                     }

                } catch (Exception e) {
                    // Errors are only logged. The post below runs either way, so the callback
                    // always gets the current table, with or without the new quote.
                    LogUtils.eTag(LOG_TAG, "保存实时价格失败", e);
                }
                // 返回数据
                AppExecutors.postToMain(() -> realtimeFallbackToCache(callback));
            }

            /**
             * 实时价格降级到缓存
             */
            private static void realtimeFallbackToCache(GoldPriceCallback callback) {
                GoldPriceAction.fallbackToCache(callback);
            }

        });
    }

    /**
     * 降级到实时价格
     */
    static void fallbackToRealtime(GoldPriceCallback callback) {
        fetchRealtimePrice(callback);
    }

    /**
     * 降级到缓存数据
     */
    static void fallbackToCache(GoldPriceCallback callback) {
        loadCachedPrices(callback);
    }

    /**
     * 保存实时价格到数据库
     */
    private static void saveRealtimePrice(double price, long time) {
        // Keeps one row per Shanghai day, found by exact match on that day's midnight in
        // milliseconds. Example: quotes at 09:00 and 15:00 of one day both map to its 00:00, so
        // the second overwrites the first price. History rows share this table, so one stamped at
        // exactly that midnight is the row updated.
        long dayStart = getDayStart(time);
        // 检查是否已存在当天0点的记录
        GoldPrice existing = LitePal.where("time = ?", String.valueOf(dayStart))
                .findFirst(GoldPrice.class);
        if (existing != null) {
            existing.setPrice(price);
            existing.save();
        } else {
            // 不存在则新增一条记录（时间设为当天0点）
            GoldPrice newGoldPrice = new GoldPrice();
            newGoldPrice.setTime(dayStart);
            newGoldPrice.setPrice(price);
            newGoldPrice.save();
        }
    }

    /**
     * 黄金价格回调接口
     */
    public interface GoldPriceCallback {
        /**
         * onSuccess always receives the full table, oldest first. When history is due, either
         * method may run twice for a single refreshGoldPrice call.
         */
        void onSuccess(List<GoldPrice> prices);
        void onError(String error);
    }

}
