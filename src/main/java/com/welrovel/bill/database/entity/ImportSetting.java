/*
 * Holds a single counter, importTimes, reachable both as a public field and through the getter and
 * setter.
 */
package com.welrovel.bill.database.entity;

/**
 * 导入账单时的一些设置
 */
public class ImportSetting extends BaseLitePal {

    /**
     * 导入次数
     */
    public int importTimes;

    public int getImportTimes() {
        return importTimes;
    }

    public void setImportTimes(int importTimes) {
        this.importTimes = importTimes;
    }
}
