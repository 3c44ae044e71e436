/*
 * Holds the built-in table of child categories, each with an id, a label, an icon name and a
 * parent group id, and seeds that table into storage once. The static list childCategories is
 * built when the class loads. syncCategories walks that list and saves every entry through
 * ChildCategoryHelper, but only when the helper's lookup finds no existing record, and then asks
 * the helper to reload its caches. getIconNames separately builds, on its first call, an
 * id-to-icon-name map that repeats the same pairs by hand, so any id or icon change must be made
 * in both tables.
 */
package com.welrovel.bill.database;

import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.entity.ChildCategory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static, so all callers share one copy of each table and no instance is ever
 * needed.
 */
public class CategoryIconData {
    // 其他分类
    public static final int OTHER_INCOME_ID = 911;
    /**
     * Public and mutable, and null until getIconNames first runs, so code that reads the field
     * directly before that call sees null rather than the map.
     */
    public static HashMap<Integer, String> iconNames;
    /**
     * Fixed-size list from Arrays.asList, so add or remove throws UnsupportedOperationException;
     * the ChildCategory objects inside are the same instances that syncCategories later modifies
     * and saves.
     */
    public static final List<ChildCategory> childCategories;
    static {
        // Ids follow parentId * 100 + position. For example, 804 sits under group 8, and 9902 sits
        // under group 99 (99 * 100 + 2). Groups run from 8 down to 1, then 9 for income, then 99
        // last, and this list order is the order in which syncCategories saves them.
        childCategories = Arrays.asList(
                // 购物
                new ChildCategory(801, "装修装饰", "ic_shopping_renovation", 8),
                new ChildCategory(802, "办公用品", "ic_shopping_office", 8),
                new ChildCategory(803, "宠物用品", "ic_shopping_pets", 8),
                new ChildCategory(804, "服饰运动", "ic_shopping_motion", 8),
                new ChildCategory(805, "母婴玩具", "ic_shopping_baby", 8),
                new ChildCategory(806, "配饰腕表", "ic_shopping_watch", 8),
                new ChildCategory(807, "生活电器", "ic_shopping_electric", 8),
                new ChildCategory(808, "虚拟充值", "ic_shopping_recharge", 8),
                new ChildCategory(809, "手机数码", "ic_shopping_phone", 8),
                new ChildCategory(810, "个护美妆", "ic_shopping_makeup", 8),
                new ChildCategory(811, "日常家居", "ic_shopping_home", 8),
                // 餐饮
                new ChildCategory(701, "粮油调味", "ic_restaurant_foodstuff", 7),
                new ChildCategory(702, "请客吃饭", "ic_restaurant_treat", 7),
                new ChildCategory(703, "生鲜食品", "ic_restaurant_fresh", 7),
                new ChildCategory(704, "休闲零食", "ic_restaurant_snacks", 7),
                new ChildCategory(705, "饮料酒水", "ic_restaurant_wine", 7),
                new ChildCategory(706, "晚餐", "ic_restaurant_dinner", 7),
                new ChildCategory(707, "午餐", "ic_restaurant_lunch", 7),
                new ChildCategory(708, "早餐", "ic_restaurant_breakfast", 7),
                // 交通
                new ChildCategory(601, "保养修车", "ic_traffic_maintain", 6),
                new ChildCategory(602, "飞机", "ic_traffic_aircraft", 6),
                new ChildCategory(603, "火车", "ic_traffic_train", 6),
                new ChildCategory(604, "加油", "ic_traffic_oil", 6),
                new ChildCategory(605, "停车费", "ic_traffic_parking", 6),
                new ChildCategory(606, "公共交通", "ic_traffic_bus", 6),
                new ChildCategory(607, "打车", "ic_traffic_taxi", 6),
                // 娱乐
                new ChildCategory(501, "演出", "ic_game_show", 5),
                new ChildCategory(502, "酒吧", "ic_game_bar", 5),
                new ChildCategory(503, "棋牌桌游", "ic_game_chess", 5),
                new ChildCategory(504, "足浴按摩", "ic_game_foot_bath", 5),
                new ChildCategory(505, "运动健身", "ic_game_keep_fit", 5),
                new ChildCategory(506, "电影唱歌", "ic_game_film", 5),
                new ChildCategory(507, "旅游度假", "ic_game_travel", 5),
                // 居家
                new ChildCategory(401, "家政清洁", "ic_home_husekeeping", 4),
                new ChildCategory(402, "车位费", "ic_home_parking_lot", 4),
                new ChildCategory(403, "房租还贷", "ic_home_loan", 4),
                new ChildCategory(404, "物业费", "ic_home_property", 4),
                new ChildCategory(405, "燃气费", "ic_home_gas", 4),
                new ChildCategory(406, "水费", "ic_home_water", 4),
                new ChildCategory(407, "电费", "ic_home_electricity_fees", 4),
                new ChildCategory(408, "话费宽带", "ic_home_telephone_bill", 4),
                // 教育
                new ChildCategory(301, "培训考试", "ic_education_train", 3),
                new ChildCategory(302, "书报杂志", "ic_education_book", 3),
                new ChildCategory(303, "学费", "ic_education_tuition", 3),
                // 礼物人情
                new ChildCategory(201, "打赏", "ic_gift_reward", 2),
                new ChildCategory(202, "红包", "ic_gift_red_paper", 2),
                new ChildCategory(203, "借出", "ic_gift_lend", 2),
                new ChildCategory(204, "礼物", "ic_gift_gift", 2),
                new ChildCategory(205, "孝敬长辈", "ic_gift_filial_piety", 2),
                // 医疗
                new ChildCategory(101, "买药", "ic_medical_medicine", 1),
                new ChildCategory(102, "医院", "ic_medical_hospital", 1),
                new ChildCategory(103, "滋补保健", "ic_medical_healthcare", 1),

                // 收入
                new ChildCategory(901, "报销", "ic_income_reimbursement", 9),
                new ChildCategory(902, "补贴", "ic_income_subsidy", 9),
                new ChildCategory(903, "二手闲置", "ic_income_second_hand", 9),
                new ChildCategory(904, "工资", "ic_income_wages", 9),
                new ChildCategory(905, "兼职外快", "ic_income_part_time_job", 9),
                new ChildCategory(906, "奖金", "ic_income_bonus", 9),
                new ChildCategory(907, "借入", "ic_income_borrow", 9),
                new ChildCategory(908, "礼金人情", "ic_income_cash_gift", 9),
                new ChildCategory(909, "理财盈利", "ic_income_manager_money", 9),
                new ChildCategory(910, "中奖", "ic_income_winning", 9),
                new ChildCategory(OTHER_INCOME_ID, "其他", "ic_income_other", 9),
                // 其他
                new ChildCategory(9901, "慈善捐助", "ic_other_charitable", 99),
                new ChildCategory(9902, "理财支出", "ic_r_manager_money", 99),
                new ChildCategory(9903, "罚款赔偿", "ic_other_fine", 99)
        );
    }

    /**
     * Once the map is built, every call returns the same instance, so a caller that puts into it
     * or removes from it changes what all later callers see. Looking up an id that is not in the
     * table, such as 100 or 912, gives null from get.
     */
    public static HashMap<Integer, String> getIconNames() {
        // The puts below run only while the field is null. After the first call assigns it, they
        // are skipped, and the existing map is returned untouched.
        if (iconNames == null) {
            // A default HashMap, which holds 66 entries after the puts below, one for each element
            // of childCategories.
            iconNames = new HashMap<>();
            // 购物
            iconNames.put(801, "ic_shopping_renovation");
            iconNames.put(802, "ic_shopping_office");
            iconNames.put(803, "ic_shopping_pets");
            iconNames.put(804, "ic_shopping_motion");
            iconNames.put(805, "ic_shopping_baby");
            iconNames.put(806, "ic_shopping_watch");
            iconNames.put(807, "ic_shopping_electric");
            iconNames.put(808, "ic_shopping_recharge");
            iconNames.put(809, "ic_shopping_phone");
            iconNames.put(810, "ic_shopping_makeup");
            iconNames.put(811, "ic_shopping_home");
            // 餐饮
            iconNames.put(701, "ic_restaurant_foodstuff");
            iconNames.put(702, "ic_restaurant_treat");
            iconNames.put(703, "ic_restaurant_fresh");
            iconNames.put(704, "ic_restaurant_snacks");
            iconNames.put(705, "ic_restaurant_wine");
            iconNames.put(706, "ic_restaurant_dinner");
            iconNames.put(707, "ic_restaurant_lunch");
            iconNames.put(708, "ic_restaurant_breakfast");
            // 交通
            iconNames.put(601, "ic_traffic_maintain");
            iconNames.put(602, "ic_traffic_aircraft");
            iconNames.put(603, "ic_traffic_train");
            iconNames.put(604, "ic_traffic_oil");
            iconNames.put(605, "ic_traffic_parking");
            iconNames.put(606, "ic_traffic_bus");
            iconNames.put(607, "ic_traffic_taxi");
            // 娱乐
            iconNames.put(501, "ic_game_show");
            iconNames.put(502, "ic_game_bar");
            iconNames.put(503, "ic_game_chess");
            iconNames.put(504, "ic_game_foot_bath");
            iconNames.put(505, "ic_game_keep_fit");
            iconNames.put(506, "ic_game_film");
            iconNames.put(507, "ic_game_travel");
            // 居家
            iconNames.put(401, "ic_home_husekeeping");
            iconNames.put(402, "ic_home_parking_lot");
            iconNames.put(403, "ic_home_loan");
            iconNames.put(404, "ic_home_property");
            iconNames.put(405, "ic_home_gas");
            iconNames.put(406, "ic_home_water");
            iconNames.put(407, "ic_home_electricity_fees");
            iconNames.put(408, "ic_home_telephone_bill");
            // 教育
            iconNames.put(301, "ic_education_train");
            iconNames.put(302, "ic_education_book");
            iconNames.put(303, "ic_education_tuition");
            // 礼物人情
            iconNames.put(201, "ic_gift_reward");
            iconNames.put(202, "ic_gift_red_paper");
            iconNames.put(203, "ic_gift_lend");
            iconNames.put(204, "ic_gift_gift");
            iconNames.put(205, "ic_gift_filial_piety");
            // 医疗
            iconNames.put(101, "ic_medical_medicine");
            iconNames.put(102, "ic_medical_hospital");
            iconNames.put(103, "ic_medical_healthcare");

            // 收入
            iconNames.put(901, "ic_income_reimbursement");
            iconNames.put(902, "ic_income_subsidy");
            iconNames.put(903, "ic_income_second_hand");
            iconNames.put(904, "ic_income_wages");
            iconNames.put(905, "ic_income_part_time_job");
            iconNames.put(906, "ic_income_bonus");
            iconNames.put(907, "ic_income_borrow");
            iconNames.put(908, "ic_income_cash_gift");
            iconNames.put(909, "ic_income_manager_money");
            iconNames.put(910, "ic_income_winning");
            // 911 is written here as a literal that equals OTHER_INCOME_ID, so a change to that
            // constant would not reach this key.
            iconNames.put(911, "ic_income_other");
            // 其他
            iconNames.put(9901, "ic_other_charitable");
            iconNames.put(9902, "ic_r_manager_money");
            iconNames.put(9903, "ic_other_fine");
        }
        // Returns the field itself rather than a copy.
        return iconNames;
    }

    /**
     * Seeds storage from childCategories only when ChildCategoryHelper.findFirstOfTypeOne returns
     * null. If it returns any record, the method writes nothing and skips the cache reload. A
     * second call therefore adds no duplicate rows, as long as that lookup finds what the first
     * call saved.
     */
    public static void syncCategories() {
        // Only the null test is used; no field of the returned record is read.
        ChildCategory childCategory = ChildCategoryHelper.findFirstOfTypeOne();
        if (childCategory == null) {
            // Iterates in list order, so all 66 entries are saved one by one, starting with group
            // 8 and ending with group 99.
            for (ChildCategory category : childCategories) {
                // assignBaseObjId(0) is called on the static list element itself, so whatever it
                // sets stays on that shared instance after the save, for any later reader of
                // childCategories.
                category.assignBaseObjId(0);
                // Each entry is passed to saveWithUser separately. No transaction or error
                // handling appears here, so this loop does not show what happens after a save
                // partway through the list.
                ChildCategoryHelper.saveWithUser(category);
            }
            // Runs once, after the whole loop rather than after each save, and only on the seeding
            // path.
            ChildCategoryHelper.reloadCaches();
        }
    }
}
