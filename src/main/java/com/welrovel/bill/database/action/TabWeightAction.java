/*
 * Keeps the order of the entry-type tabs as TabWeight rows, where a higher weight sorts earlier,
 * and builds tab name lists from them.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.TabWeight;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class TabWeightAction {

    public static ArrayList<String> listTabNames() {
        List<TabWeight> tabWeights = LitePal.order("weight desc").find(TabWeight.class);
        ArrayList<String> tabs = new ArrayList<>();
        // With fewer than four stored rows, falls back to the fixed order 支出, 收入, 转账, 债务. With
        // four or more, every stored name is returned by weight, highest first.
        if (tabWeights == null || tabWeights.size() < 4 ) {
            tabs.add("支出");
            tabs.add("收入");
            tabs.add("转账");
            tabs.add("债务");
        } else {
            for (TabWeight tabWeight : tabWeights) {
                tabs.add(tabWeight.getName());
            }
        }
        return tabs;
    }

    public static TabWeight findTabWeightByName(String name) {
        return LitePal.where("name = ?", name + "").findFirst(TabWeight.class);
    }

    public static ArrayList<String> listExpenseIncomeTabs() {
        List<TabWeight> tabWeights = LitePal.order("weight desc").find(TabWeight.class);
        ArrayList<String> tabs = new ArrayList<>();
        if (tabWeights == null || tabWeights.size() < 4) {
            tabs.add("支出");
            tabs.add("收入");
        } else {
            for (TabWeight tabWeight : tabWeights) {
                // Keeps only these two names, in their stored weight order.
                if (tabWeight.getName().equals("支出") || tabWeight.getName().equals("收入")) {
                    tabs.add(tabWeight.getName());
                }
            }
        }
        return tabs;
    }


    /**
     * 获取基础tabs名称，并包含退款和报销
     */
    public static ArrayList<String> listTabNamesWithRefundReimburse() {
        // The two extra names always come after the base tabs, whatever their stored weights.
        ArrayList<String> tabNames = listTabNames();
        // 添加退款和报销
        tabNames.add("退款");
        tabNames.add("报销");
        return tabNames;
    }

    public static void saveTabWeights(List<String> tabs) {
        for (int i = 0; i < tabs.size(); i++) {
            TabWeight tabWeight = findTabWeightByName(tabs.get(i));
            if (tabWeight == null) {
                tabWeight = new TabWeight();
                tabWeight.setName(tabs.get(i));
            }
            // Weights count down from the list size, so the first name gets the highest weight:
            // [a, b, c, d] gives 4, 3, 2, 1. Names not in the list keep their old weights.
            tabWeight.setWeight(tabs.size() - i);
            tabWeight.save();
        }
    }

}
