/*
 * Stores the order and on/off state of statistics modules for each page mode as StatisticsModule
 * rows, where a higher weight means earlier display. getCheckboxItems returns the stored rows in
 * weight order, or hardcoded defaults when a page has none stored. saveCheckboxItems writes a
 * user's reordered list back. addModuleAfter and addHeatModuleToPageThree insert a new module only
 * into pages that already have stored rows. They then renumber every weight from the list size
 * down to 1. Until a page is first saved, its modules come only from the defaults here.
 */
package com.welrovel.bill.database.action;

import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.StatisticsModule;
import com.welrovel.bill.entity.CheckboxBean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class StatisticsModuleAction {

    public static void addModuleAfter(int pageMode, String moduleName, String name) {
        // 检查是否有对应的模块，顺便获得对应模块的位置
        List<StatisticsModule> modules = LitePal.where("pageMode = ? ", pageMode + "").order("weight desc").find(StatisticsModule.class);
        // Pages with no stored rows are left alone because their defaults from getCheckboxItems
        // are used instead.
        if (modules == null || modules.isEmpty()) {
            return;
        }
        for (StatisticsModule module : modules) {
            // Returning when the name already exists keeps repeated calls from adding the same
            // module twice.
            if (moduleName.equals(module.getName())) {
                return;
            }
        }
        StatisticsModule newModule = new StatisticsModule();
        newModule.setName(moduleName);
        newModule.setPageMode(pageMode);
        // The new module starts checked, so it is shown at once.
        newModule.setCheck(true);
        // 插入到前三个
        int index = -1;
        // The new module goes right after the module named name. For stored A, B, C, D and name B,
        // index becomes 2 and the order becomes A, B, new, C, D.
        for (int i = 0; i < modules.size(); i++) {
            if (name.equals(modules.get(i).getName())) {
                index = i + 1;
                break;
            }
        }
        if (index < 0 || index > modules.size()) {
            // When name is not found, the module goes at position 3, or at the end if fewer than
            // three exist. With two modules, index is 2 and the new one is appended.
            index = Math.min(3, modules.size());
        }
        modules.add(index, newModule);
        // Weights are rewritten for every row, from the new size down to 1. Five modules after
        // insertion get 5, 4, 3, 2, 1, which keeps the weight desc order in line with the list.
        int weight = modules.size();
        for (StatisticsModule module : modules) {
            module.setWeight(weight);
            module.save();
            weight--;
        }
    }

    /**
     * Inserts into the month page mode.
     */
    public static void addModuleToPageTwo(String moduleName, String name) {
        addModuleAfter(StatisticsModule.PAGE_MODE_MONTH, moduleName, name);
    }


    /**
     * 获取统计模块选框数据
     */
    public static List<CheckboxBean> getCheckboxItems(int pageMode){
        // Rows come back highest weight first, which is the display order.
        List<StatisticsModule> modules = LitePal.where("pageMode = ? ", pageMode + "").order("weight desc").find(StatisticsModule.class);
        LogUtils.e("sssss" , modules.size());
        List<CheckboxBean> checkboxBeans = new ArrayList<>();
        // With no stored rows, each known page mode gets a fixed default list with every module
        // checked. Any other page mode gets an empty list.
        if (modules.isEmpty()) {
            if (pageMode == StatisticsModule.PAGE_MODE_NORMAL) {
                checkboxBeans.add(new CheckboxBean("近7日统计", true));
                checkboxBeans.add(new CheckboxBean("资产汇总", true));
                checkboxBeans.add(new CheckboxBean("预算占比", true));
                checkboxBeans.add(new CheckboxBean("标签数据", true));
            } else if (pageMode == StatisticsModule.PAGE_MODE_MONTH) {
                checkboxBeans.add(new CheckboxBean("收支统计", true));
                checkboxBeans.add(new CheckboxBean("资产走势", true));
                checkboxBeans.add(new CheckboxBean("成员收支", true));
                checkboxBeans.add(new CheckboxBean("收支对比", true));
                checkboxBeans.add(new CheckboxBean("支出占比", true));
                checkboxBeans.add(new CheckboxBean("支出数据", true));
                checkboxBeans.add(new CheckboxBean("报表统计", true));
                checkboxBeans.add(new CheckboxBean("账户收支", true));
                checkboxBeans.add(new CheckboxBean("标签占比", true));
                checkboxBeans.add(new CheckboxBean("标签数据", true));
                checkboxBeans.add(new CheckboxBean("本月总结", true));
            } else if (pageMode == StatisticsModule.PAGE_MODE_YEAR) {
                checkboxBeans.add(new CheckboxBean("收支统计", true));
                checkboxBeans.add(new CheckboxBean("收支热力", true));
                checkboxBeans.add(new CheckboxBean("资产走势", true));
                checkboxBeans.add(new CheckboxBean("成员收支", true));
                checkboxBeans.add(new CheckboxBean("收支对比", true));
                checkboxBeans.add(new CheckboxBean("支出占比", true));
                checkboxBeans.add(new CheckboxBean("支出数据", true));
                checkboxBeans.add(new CheckboxBean("报表统计", true));
                checkboxBeans.add(new CheckboxBean("账户收支", true));
                checkboxBeans.add(new CheckboxBean("标签占比", true));
                checkboxBeans.add(new CheckboxBean("标签数据", true));
                checkboxBeans.add(new CheckboxBean("年度总结", true));
            } else if (pageMode == StatisticsModule.PAGE_MODE_SELF) {
                checkboxBeans.add(new CheckboxBean("收支走势", true));
                checkboxBeans.add(new CheckboxBean("资产走势", true));
                checkboxBeans.add(new CheckboxBean("成员收支", true));
                checkboxBeans.add(new CheckboxBean("收支对比", true));
                checkboxBeans.add(new CheckboxBean("支出占比", true));
                checkboxBeans.add(new CheckboxBean("支出数据", true));
                checkboxBeans.add(new CheckboxBean("账户收支", true));
                checkboxBeans.add(new CheckboxBean("标签占比", true));
                checkboxBeans.add(new CheckboxBean("标签数据", true));
            }
        } else {
            // Stored rows are returned as they are, with their saved check state, and no missing
            // default modules are added.
            for (StatisticsModule module : modules) {
                checkboxBeans.add(new CheckboxBean(module.getName(), module.isCheck()));
            }
        }
        return checkboxBeans;
    }

    public static StatisticsModule findModule(int pageMode, String name) {
        return LitePal.where("pageMode = ? and name = ?", pageMode + "", name + "").findFirst(StatisticsModule.class);
    }

    public static List<StatisticsModule> findVipModules(int pageMode) {
        // Returns null, not an empty list, when the current user's vipType is 0.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            return null;
        }
        return LitePal.where("pageMode = ? ", pageMode + "").order("weight desc").find(StatisticsModule.class);
    }

    /**
     * 保存选框排序修改
     */
    public static void saveCheckboxItems(int pageMode, List<CheckboxBean> dataList){
        // Position in dataList sets the weight as size minus index. Four items get 4, 3, 2, 1, so
        // the first item sorts first.
        for (int i = 0; i < dataList.size(); i++) {
            StatisticsModule module = findModule(pageMode, dataList.get(i).getContent());
            // Names with no stored row are created on the fly. Stored rows not in dataList keep
            // their old weights.
            if (module == null) {
                module = new StatisticsModule();
                module.setName(dataList.get(i).getContent());
                module.setPageMode(pageMode);
            }
            module.setWeight(dataList.size() - i);
            module.setCheck(dataList.get(i).isCheck());
            module.save();
        }
    }

    /**
     * 将收支热力模块插入到第三页的第二个位置
     */
    public static void addHeatModuleToPageThree() {
        int pageMode = StatisticsModule.PAGE_MODE_YEAR;
        // Works like addModuleAfter but always targets the year page and a fixed index of 1.
        List<StatisticsModule> modules = LitePal.where("pageMode = ? ", pageMode + "").order("weight desc").find(StatisticsModule.class);
        if (modules.isEmpty()) {
            return;
        }
        for (StatisticsModule module : modules) {
            if ("收支热力".equals(module.getName())) {
                return;
            }
        }
        StatisticsModule newModule = new StatisticsModule();
        newModule.setName("收支热力");
        newModule.setPageMode(pageMode);
        newModule.setCheck(true);
        // 插入到第二个的位置
        int index = 1;
        // Index 1 is the second position. With one stored module, the new module is appended after
        // it.
        modules.add(index, newModule);
        int weight = modules.size();
        for (StatisticsModule module : modules) {
            module.setWeight(weight);
            module.save();
            weight--;
        }
    }
}
