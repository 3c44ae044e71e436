/*
 * Keeps one StatisticsSort row per type: saving finds the row for that type and reuses its id so
 * the save updates it, and lookup and delete use the same type key.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.StatisticsSort;

import org.litepal.LitePal;

/**
 * 统计排序配置仓库
 */
public class StatisticsSortRepository {

    /**
     * 保存分类排序配置
     */
    public static void saveSort(StatisticsSort sort) {
        // 先根据类型查找是否已存在，如果存在则更新
        StatisticsSort dbSort = findSortByType(sort.getType());
        if (dbSort != null) {
            sort.assignBaseObjId(dbSort.getId());
        }
        sort.save();
    }

    /**
     * 根据类型删除分类排序配置
     */
    public static void deleteSortByType(int type) {
        // Removes every row with this type, so a later findSortByType returns null.
        LitePal.deleteAll(StatisticsSort.class, "type = ?", String.valueOf(type));
    }

    /**
     * 根据类型查找分类排序配置
     */
    public static StatisticsSort findSortByType(int type) {
        return LitePal.where("type = ?", String.valueOf(type)).findFirst(StatisticsSort.class);
    }
}
