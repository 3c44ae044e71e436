/*
 * Keeps the date ranges for category, tag and custom statistics in a single StatisticsTime row.
 * Any getter or setter reads that row into a static cache on first use. Getters return fields of
 * the cached object, and setters change it and save it, so the cache and the row stay in step.
 * Changes written to the row by other code after it is cached are not reflected here.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.StatisticsTime;

import org.litepal.LitePal;

/**
 * 统计时间范围仓库
 */
public class StatisticsTimeRepository {

    /**
     * Null until the first call; afterwards the same object serves every getter and setter for the
     * rest of the process.
     */
    private static StatisticsTime cachedStatisticsTime;

    /**
     * 分类统计结束时间戳（带缓存）
     */
    public static long getCategoryEndTime() {
        if (cachedStatisticsTime == null) {
            // Loading creates and saves an empty row when none exists, so the getter never
            // dereferences null and a first read returns the StatisticsTime defaults.
            cachedStatisticsTime = loadStatisticsTime();
        }
        return cachedStatisticsTime.getCategoryEndTime();
    }

    /**
     * 分类统计起始时间戳（带缓存）
     */
    public static long getCategoryStartTime() {
        if (cachedStatisticsTime == null) {
            cachedStatisticsTime = loadStatisticsTime();
        }
        return cachedStatisticsTime.getCategoryStartTime();
    }

    /**
     * 自定义时间统计结束时间戳（带缓存）
     */
    public static long getSelfEndTime() {
        if (cachedStatisticsTime == null) {
            cachedStatisticsTime = loadStatisticsTime();
        }
        return cachedStatisticsTime.getSelfEndTime();
    }

    /**
     * 自定义时间统计起始时间戳（带缓存）
     */
    public static long getSelfStartTime() {
        if (cachedStatisticsTime == null) {
            cachedStatisticsTime = loadStatisticsTime();
        }
        return cachedStatisticsTime.getSelfStartTime();
    }

    /**
     * 从数据库加载统计时间配置（必要时自动创建空记录）
     */
    public static StatisticsTime loadStatisticsTime() {
        // Takes the first row; if several exist, only that one is used.
        StatisticsTime statisticsTime = LitePal.findFirst(StatisticsTime.class);
        if (statisticsTime == null) {
            statisticsTime = new StatisticsTime();
            // Saving right away gives the new object a row id, so later setter saves update this
            // row instead of inserting another.
            statisticsTime.save();
        }
        return statisticsTime;
    }

    /**
     * 标签统计结束时间戳（带缓存）
     */
    public static long getTagEndTime() {
        if (cachedStatisticsTime == null) {
            cachedStatisticsTime = loadStatisticsTime();
        }
        return cachedStatisticsTime.getTagEndTime();
    }

    /**
     * 标签统计起始时间戳（带缓存）
     */
    public static long getTagStartTime() {
        if (cachedStatisticsTime == null) {
            cachedStatisticsTime = loadStatisticsTime();
        }
        return cachedStatisticsTime.getTagStartTime();
    }

    /**
     * 设置分类统计结束时间戳
     */
    public static void setCategoryEndTime(long categoryEndTime) {
        if (cachedStatisticsTime == null) {
            // The setters load the row the same way as the getters, creating it if it does not
            // exist yet.
            cachedStatisticsTime = loadStatisticsTime();
        }
        cachedStatisticsTime.setCategoryEndTime(categoryEndTime);
        // Saving after each setter keeps the stored row equal to the cache, at the cost of one
        // write per field changed.
        cachedStatisticsTime.save();
    }

    /**
     * 设置分类统计起始时间戳
     */
    public static void setCategoryStartTime(long categoryStartTime) {
        if (cachedStatisticsTime == null) {
            cachedStatisticsTime = loadStatisticsTime();
        }
        cachedStatisticsTime.setCategoryStartTime(categoryStartTime);
        cachedStatisticsTime.save();
    }

    /**
     * 设置自定义时间统计结束时间戳
     */
    public static void setSelfEndTime(long selfEndTime) {
        if (cachedStatisticsTime == null) {
            cachedStatisticsTime = loadStatisticsTime();
        }
        cachedStatisticsTime.setSelfEndTime(selfEndTime);
        cachedStatisticsTime.save();
    }

    /**
     * 设置自定义时间统计起始时间戳
     */
    public static void setSelfStartTime(long selfStartTime) {
        if (cachedStatisticsTime == null) {
            cachedStatisticsTime = loadStatisticsTime();
        }
        cachedStatisticsTime.setSelfStartTime(selfStartTime);
        cachedStatisticsTime.save();
    }

    /**
     * 设置标签统计结束时间戳
     */
    public static void setTagEndTime(long tagEndTime) {
        if (cachedStatisticsTime == null) {
            cachedStatisticsTime = loadStatisticsTime();
        }
        cachedStatisticsTime.setTagEndTime(tagEndTime);
        cachedStatisticsTime.save();
    }

    /**
     * 设置标签统计起始时间戳
     */
    public static void setTagStartTime(long tagStartTime) {
        if (cachedStatisticsTime == null) {
            cachedStatisticsTime = loadStatisticsTime();
        }
        cachedStatisticsTime.setTagStartTime(tagStartTime);
        cachedStatisticsTime.save();
    }
}
