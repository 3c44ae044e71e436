/*
 * Collects the maturity days of all fixed deposits visible in the open account book into a map
 * keyed by "yyyy-MM-dd", with every value 1. loadMaturityDatesAsync runs the scan on a cached
 * executor thread. Until the first scan finishes, getMaturityDates returns null. Each scan fills a
 * fresh local map and then swaps it into the volatile field in one assignment, so a reader sees
 * either the whole old map or the whole new one.
 */
package com.welrovel.bill.manager;

import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetFixedDepositAction;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetFixedDeposit;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 定期存款到期日缓存管理器
 */
public class FixedDepositDateManager {

    private static FixedDepositDateManager instance;

    /**
     * Volatile so that a map published by the executor thread is visible to callers on other
     * threads.
     */
    private volatile HashMap<String, Integer> maturityDates;

    public static FixedDepositDateManager getInstance() {
        if (instance == null) {
            instance = new FixedDepositDateManager();
        }
        return instance;
    }

    private void loadMaturityDates() {
        HashMap<String, Integer> dates = new HashMap<>();
        List<AssetFixedDeposit> deposits = AssetFixedDepositAction.listFixedDeposits();
        for (AssetFixedDeposit deposit : deposits) {
            long start = deposit.getStartTime();
            // A term unit of "年" counts the term in years from the start day; any other unit
            // counts it in months.
            long maturity = "年".equals(deposit.getTermUnit())
                    ? DateUtils.addYearsAtDayStart(start, deposit.getDepositTerm())
                    : DateUtils.shiftMonths(start, deposit.getDepositTerm());
            Asset asset = AssetRepository.findAssetById(deposit.getAssetId());
            if (asset == null) {
                continue;
            }
            // A null or empty showBook list means the asset shows in every book; otherwise the
            // current book id must be in it.
            if (asset.getShowBook() != null && !asset.getShowBook().isEmpty()) {
                if (!asset.getShowBook().contains(MyApplication.getInstance().getAccountBook().getAccountBookId())) {
                    continue;
                }
            }
            String day = TimeUtils.millis2String(maturity, "yyyy-MM-dd");
            // The value only marks presence, so deposits maturing on the same day collapse into
            // one key.
            dates.put(day, 1);
        }
        maturityDates = dates;
    }

    /**
     * 获取到期日缓存数据
     */
    public HashMap<String, Integer> getMaturityDates() {
        return maturityDates;
    }

    public void loadMaturityDatesAsync() {
        AppExecutors.executeCached(this::loadMaturityDates);
    }
}
