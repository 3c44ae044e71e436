/*
 * Stores an order for the main screens as weighted rows and reads it back as a list of names,
 * highest weight first.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.FunctionWeight;
import com.welrovel.bill.entity.CheckboxBean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class FunctionWeightAction {

    public static ArrayList<String> listFunctionNames() {
        List<FunctionWeight> functionWeights = LitePal.order("weight desc")
                .find(FunctionWeight.class);
        ArrayList<String> functionNames = new ArrayList<>();
        // With fewer than four stored rows the saved order is ignored and the fixed default order
        // is returned.
        if (functionWeights == null || functionWeights.size() < 4) {
            functionNames.add("首页");
            functionNames.add("日历");
            functionNames.add("资产");
            functionNames.add("统计");
        } else {
            for (FunctionWeight functionWeight : functionWeights) {
                functionNames.add(functionWeight.getName());
            }
        }
        return functionNames;
    }

    /**
     * Matches by exact name; a null name is searched as the text "null".
     */
    public static FunctionWeight findFunctionWeight(String name) {
        return LitePal.where("name = ?", name + "")
                .findFirst(FunctionWeight.class);
    }

    /**
     * Upserts one row per item, keyed by its content text, giving the first item the largest
     * weight, e.g. four items get 4, 3, 2, 1.
     */
    public static void saveFunctionWeights(List<CheckboxBean> goods) {
        for (int i = 0; i < goods.size(); i++) {
            FunctionWeight functionWeight = findFunctionWeight(goods.get(i).getContent());
            if (functionWeight == null) {
                functionWeight = new FunctionWeight();
                functionWeight.setName(goods.get(i).getContent());
            }
            functionWeight.setWeight(goods.size() - i);
            functionWeight.save();
        }
    }

}
