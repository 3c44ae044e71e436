package com.welrovel.bill.manager;

/**
 * 批量导入账单后刷新依赖账单的缓存。
 */
public class DataRefreshManager {

    private static DataRefreshManager instance;

    public static DataRefreshManager getInstance() {
        if (instance == null) {
            instance = new DataRefreshManager();
        }
        return instance;
    }

    /**
     * Drops the per-day bill counts and rebuilds the credit-card bill marks, which both depend on
     * the bills just written.
     */
    public void refresh() {
        BillCacheManager.clearCache();
        CreditBillManager.getInstance().reloadAll();
    }
}
