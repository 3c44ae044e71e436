/*
 * Stores budget display preferences in a single LitePal row that is created with defaults the
 * first time any getter or setter finds none. Each accessor reads the first BudgetSetting row,
 * creating it if absent, and each setter writes one field back with save().
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.BudgetSetting;

import org.litepal.LitePal;

public class BudgetSettingAction {

    /**
     * These are the values stored in progressStyle; new settings start at STYLE_DEFAULT.
     */
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_ALTERNATE = 1;

    /**
     * 创建默认BudgetSetting
     * @return BudgetSetting对象
     */
    public static BudgetSetting createDefaultBudgetSetting() {
        BudgetSetting budgetSetting = new BudgetSetting();
        budgetSetting.setAutoAddBudget(false);
        budgetSetting.setAutoReduceBudget(false);
        budgetSetting.setProgressStyle(STYLE_DEFAULT);
        budgetSetting.save();
        return budgetSetting;
    }

    /**
     * 查找BudgetSetting
     * @return BudgetSetting对象
     */
    public static BudgetSetting findBudgetSetting() {
        // No user filter is applied, so one settings row serves all users on the device.
        return LitePal.findFirst(BudgetSetting.class);
    }

    /**
     * 获取进度条样式
     */
    public static int getProgressStyle2() {
        BudgetSetting budgetSetting = findBudgetSetting();
        // Lazy creation means none of these accessors returns or dereferences a null setting.
        if (budgetSetting == null) {
            budgetSetting = createDefaultBudgetSetting();
        }
        return budgetSetting.getProgressStyle();
    }

    public static boolean isAutoAddBudget2() {
        BudgetSetting budgetSetting = findBudgetSetting();
        if (budgetSetting == null) {
            budgetSetting = createDefaultBudgetSetting();
        }
        return budgetSetting.isAutoAddBudget();
    }

    public static boolean isAutoReduceBudget2() {
        BudgetSetting budgetSetting = findBudgetSetting();
        if (budgetSetting == null) {
            budgetSetting = createDefaultBudgetSetting();
        }
        return budgetSetting.isAutoReduceBudget();
    }

    public static void setAutoAddBudget(boolean autoAddBudget) {
        BudgetSetting budgetSetting = findBudgetSetting();
        if (budgetSetting == null) {
            budgetSetting = createDefaultBudgetSetting();
        }
        budgetSetting.setAutoAddBudget(autoAddBudget);
        budgetSetting.save();
    }

    public static void setAutoReduceBudget(boolean autoReduceBudget) {
        BudgetSetting budgetSetting = findBudgetSetting();
        if (budgetSetting == null) {
            budgetSetting = createDefaultBudgetSetting();
        }
        budgetSetting.setAutoReduceBudget(autoReduceBudget);
        budgetSetting.save();
    }

    /**
     * The value is stored as given, without checking it against the two style constants.
     */
    public static void setProgressStyle(int progressStyle) {
        BudgetSetting budgetSetting = findBudgetSetting();
        if (budgetSetting == null) {
            budgetSetting = createDefaultBudgetSetting();
        }
        budgetSetting.setProgressStyle(progressStyle);
        budgetSetting.save();
    }

}
