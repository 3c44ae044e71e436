/*
 * Holds the statistics screen preferences in a single StatisticsSetting row and keeps that row in
 * the static cachedSetting after first use. Each getter and setter first fills the cache from the
 * first row in the table, inserting a default row when the table is empty. Setters then change one
 * field on the cached object and save the whole row at once. After the first fill, every accessor
 * reads the cached object rather than the database, and loadSetting never touches the cache.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.StatisticsSetting;

import org.litepal.LitePal;

public class StatisticsSettingAction {

    /**
     * Null until the first getter or setter runs. From then on it is the single object every
     * accessor reads and saves.
     */
    private static StatisticsSetting cachedSetting;

    /**
     * Writes through the cache: one field changes on the cached object and the whole row is saved,
     * so the next getter sees the value without a database read.
     */
    public static void setHideTagBill(boolean hideTagBill) {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            // 无任何数据时创建一条默认数据
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        cachedSetting.setHideTagBill(hideTagBill);
        cachedSetting.save();
    }

    public static void setHideYearBar(boolean hideYearBar) {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            // 无任何数据时创建一条默认数据
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        cachedSetting.setHideYearBar(hideYearBar);
        cachedSetting.save();
    }

    public static void setHideYearLine(boolean hideYearLine) {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            // 无任何数据时创建一条默认数据
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        cachedSetting.setHideYearLine(hideYearLine);
        cachedSetting.save();
    }

    /**
     * The tag type is stored as given; the valid range of values is not checked here.
     */
    public static void setMonthTagType(int tagType) {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        cachedSetting.setMonthTagType(tagType);
        cachedSetting.save();
    }

    /**
     * Changes only the self tag type and saves the cached row.
     */
    public static void setSelfTagType(int selfTagType) {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        cachedSetting.setSelfTagType(selfTagType);
        cachedSetting.save();
    }

    /**
     * Overwrites the value that createDefaultSetting initialises to 1.
     */
    public static void setStatisticsPosition(int statisticsPosition) {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        cachedSetting.setStatisticsPosition(statisticsPosition);
        cachedSetting.save();
    }

    /**
     * Stores the statistics mode for tags; values are not validated.
     */
    public static void setTagMode(int tagStatisticsMode) {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        cachedSetting.setTagMode(tagStatisticsMode);
        cachedSetting.save();
    }

    /**
     * The end time is stored as given. It is not checked against the start time, so an end before
     * the start can be stored.
     */
    public static void setTagStatisticsEndTime(long tagStatisticsEndTime) {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        cachedSetting.setTagStatisticsEndTime(tagStatisticsEndTime);
        cachedSetting.save();
    }

    /**
     * Pairs with setTagStatisticsEndTime, and neither setter orders or validates the two values.
     */
    public static void setTagStatisticsStartTime(long tagStatisticsStartTime) {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        cachedSetting.setTagStatisticsStartTime(tagStatisticsStartTime);
        cachedSetting.save();
    }

    /**
     * Stores the year tag type on the cached row and saves it at once.
     */
    public static void setYearTagType(int yearTagType) {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        cachedSetting.setYearTagType(yearTagType);
        cachedSetting.save();
    }

    /**
     * Only statisticsPosition gets an explicit default of 1; every other field keeps the entity's
     * initial value. The row is saved before it is returned so that later loadSetting calls find
     * it.
     */
    public static StatisticsSetting createDefaultSetting() {
        StatisticsSetting statisticsSetting = new StatisticsSetting();
        statisticsSetting.setStatisticsPosition(1);
        statisticsSetting.save();
        return statisticsSetting;
    }

    /**
     * Fills the cache lazily like every accessor here: the database is read only while
     * cachedSetting is null.
     */
    public static int getBarMode() {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        return cachedSetting.getBarMode();
    }

    public static int getMonthTagType() {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        return cachedSetting.getMonthTagType();
    }

    public static int getSelfTagType() {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        return cachedSetting.getSelfTagType();
    }

    /**
     * Returns 1 on a table that was empty at first use, from createDefaultSetting.
     */
    public static int getStatisticsPosition() {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        return cachedSetting.getStatisticsPosition();
    }

    /**
     * Reads the first row straight from the database without updating cachedSetting. Use the
     * getters for the cached state.
     */
    public static StatisticsSetting loadSetting() {
        return LitePal.findFirst(StatisticsSetting.class);
    }

    public static int getTagMode() {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        return cachedSetting.getTagMode();
    }

    public static long getTagStatisticsEndTime() {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        return cachedSetting.getTagStatisticsEndTime();
    }

    /**
     * Returns whatever was last stored through setTagStatisticsStartTime; its unit is whatever the
     * caller used.
     */
    public static long getTagStatisticsStartTime() {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        return cachedSetting.getTagStatisticsStartTime();
    }

    public static int getYearTagType() {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        return cachedSetting.getYearTagType();
    }

    /**
     * The hide flags come from the cached row; a default row leaves them at the entity's initial
     * values.
     */
    public static boolean isHideAssetPie() {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        return cachedSetting.isHideAssetPie();
    }

    public static boolean isHideBudgetPie() {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        return cachedSetting.isHideBudgetPie();
    }

    public static boolean isHideMonthBar() {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        return cachedSetting.isHideMonthBar();
    }

    public static boolean isHideMonthLine() {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        return cachedSetting.isHideMonthLine();
    }

    public static boolean isHideSelfAsset() {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        return cachedSetting.isHideSelfAsset();
    }

    public static boolean isHideSelfBill() {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        return cachedSetting.isHideSelfBill();
    }

    public static boolean isHideTagBill() {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        return cachedSetting.isHideTagBill();
    }

    public static boolean isHideYearBar() {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        return cachedSetting.isHideYearBar();
    }

    public static boolean isHideYearLine() {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        return cachedSetting.isHideYearLine();
    }

    /**
     * Writes to the cached object, so getBarMode returns the new value without reloading.
     */
    public static void setBarMode(int barMode) {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        cachedSetting.setBarMode(barMode);
        cachedSetting.save();
    }

    /**
     * The change is visible to isHideAssetPie at once because both methods use the same cached
     * object.
     */
    public static void setHideAssetPie(boolean hideAssetPie) {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        cachedSetting.setHideAssetPie(hideAssetPie);
        cachedSetting.save();
    }

    public static void setHideBudgetPie(boolean hideBudgetPie) {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        cachedSetting.setHideBudgetPie(hideBudgetPie);
        cachedSetting.save();
    }

    /**
     * Saves the full cached row, not only the month bar flag.
     */
    public static void setHideMonthBar(boolean hideMonthBar) {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        cachedSetting.setHideMonthBar(hideMonthBar);
        cachedSetting.save();
    }

    public static void setHideMonthLine(boolean hideMonthLine) {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        cachedSetting.setHideMonthLine(hideMonthLine);
        cachedSetting.save();
    }

    /**
     * Saves the full cached row; isHideSelfAsset reads the new value at once.
     */
    public static void setHideSelfAsset(boolean hideSelfAsset) {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        cachedSetting.setHideSelfAsset(hideSelfAsset);
        cachedSetting.save();
    }

    /**
     * Like every setter here, it fills the cache first, so it also works before any getter has
     * run.
     */
    public static void setHideSelfBill(boolean hideSelfBill) {
        if (cachedSetting == null) {
            cachedSetting = loadSetting();
            if (cachedSetting == null) {
                cachedSetting = createDefaultSetting();
            }
        }
        cachedSetting.setHideSelfBill(hideSelfBill);
        cachedSetting.save();
    }
}
