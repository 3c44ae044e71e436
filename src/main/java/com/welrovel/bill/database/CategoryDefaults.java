/*
 * Supplies the preset parent categories and an id-to-icon-name lookup, and seeds the database with
 * the presets. The icon map is built on first use and then reused. initPresetCategories does
 * nothing once findFirstTypeOneCategory finds a row. Otherwise it saves each preset whose id is
 * absent and then rebuilds the ParentCategoryActions cache.
 */
package com.welrovel.bill.database;

import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.ParentCategory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 默认父分类及分类图标映射。
 */
public class CategoryDefaults {

    /**
     * Used both as preset ids below and by DatabaseInitializer, which re-creates the 99 category
     * on upgrade, so changing these values changes which rows the migrations look up.
     */
    public static final int INCOME_CATEGORY_ID = 9;
    public static final int OTHER_CATEGORY_ID = 99;

    /**
     * 分类 ID 对应图标名称
     */
    public static HashMap<Integer, String> categoryIcons;

    /**
     * 预设的父分类
     */
    public static final List<ParentCategory> PRESET_PARENT_CATEGORIES = Arrays.asList(
             new ParentCategory(1, "健康医疗", "ic_parent_medical"),
             new ParentCategory(2, "送礼人情", "ic_parent_gift"),
             new ParentCategory(3, "文化教育", "ic_parent_education"),
             new ParentCategory(4, "居家生活", "ic_parent_home"),
             new ParentCategory(5, "休闲娱乐", "ic_parent_game"),
             new ParentCategory(6, "出行交通", "ic_parent_traffic"),
             new ParentCategory(7, "食品餐饮", "ic_parent_restaurant"),
             new ParentCategory(8, "购物消费", "ic_parent_shopping"),
             new ParentCategory(INCOME_CATEGORY_ID, "收入", "ic_parent_income"),
             new ParentCategory(OTHER_CATEGORY_ID, "其他", "ic_parent_other")
    );

    /**
     * Fills the map on the first call and returns the same instance afterwards, so callers share
     * and can mutate it; its ten ids and icon names mirror PRESET_PARENT_CATEGORIES and must be
     * kept in step by hand.
     */
    public static HashMap<Integer, String> getCategoryIcons() {
        if (categoryIcons == null) {
            categoryIcons = new HashMap<>();
            categoryIcons.put(1, "ic_parent_medical");
            categoryIcons.put(2, "ic_parent_gift");
            categoryIcons.put(3, "ic_parent_education");
            categoryIcons.put(4, "ic_parent_home");
            categoryIcons.put(5, "ic_parent_game");
            categoryIcons.put(6, "ic_parent_traffic");
            categoryIcons.put(7, "ic_parent_restaurant");
            categoryIcons.put(8, "ic_parent_shopping");
            categoryIcons.put(9, "ic_parent_income");
            categoryIcons.put(99, "ic_parent_other");
        }
        return categoryIcons;
    }

    /**
     * 创建缺失的默认父分类
     */
    public static void initPresetCategories() {
        // 已有分类时跳过
        if (ParentCategoryActions.findFirstTypeOneCategory() != null) {
            return;
        }
        // Presets are matched by category id alone, so a row with id 7 but a different name or
        // icon is left untouched.
        for (ParentCategory preset : PRESET_PARENT_CATEGORIES) {
            if (ParentCategoryActions.findCategoryById(preset.getCategoryId()) == null) {
                // The presets are shared objects: one saved for an earlier user is inserted anew.
                preset.assignBaseObjId(0);
                ParentCategoryActions.saveLocalCategory(preset);
            }
        }
        // Runs even when nothing was inserted, so the cache reflects the table after this pass.
        ParentCategoryActions.rebuildCache();
    }

}
