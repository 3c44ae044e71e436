/*
 * Stores which options the add-bill menu shows, and their order, as AddBillMenu rows keyed by
 * name, converting to and from CheckboxBean lists. Reading returns six checked defaults when
 * nothing is saved; saving updates rows by name with weights that keep the given order.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.AddBillMenu;
import com.welrovel.bill.entity.CheckboxBean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class AddBillMenuRepository {




    /**
     * 获取记账菜单选项，无保存数据时返回默认选项
     */
    public static List<CheckboxBean> getAddBillMenuItems() {
        List<AddBillMenu> list = LitePal.order("weight desc").find(AddBillMenu.class);
        List<CheckboxBean> beans = new ArrayList<>();
        // An empty table yields six default options, all checked, and nothing is written back.
        if (list == null || list.size() == 0) {
            beans.add(new CheckboxBean("日期", true));
            beans.add(new CheckboxBean("账户", true));
            beans.add(new CheckboxBean("报销", true));
            beans.add(new CheckboxBean("附件", true));
            beans.add(new CheckboxBean("优惠", true));
            beans.add(new CheckboxBean("属性", true));
            return beans;
        }
        for (AddBillMenu addBillMenu : list) {
            beans.add(new CheckboxBean(addBillMenu.getName(), addBillMenu.isCheck()));
        }
        return beans;
    }

    /**
     * 根据名称查询
     * @param name 名称
     * @return 记账菜单
     */
    public static AddBillMenu findAddBillMenuByName(String name) {
        return LitePal.where("name = ?", name + "")
                .findFirst(AddBillMenu.class);
    }

    /**
     * 获取全部记账菜单，按权重降序
     */
    public static List<AddBillMenu> getAddBillMenus() {
        return LitePal.order("weight desc")
                .find(AddBillMenu.class);
    }

    /**
     * 保存记账菜单选项，列表顺序越靠前权重越大
     */
    public static void saveAddBillMenuItems(List<CheckboxBean> items) {
        for (int i = 0; i < items.size(); i++) {
            AddBillMenu billMenu = findAddBillMenuByName(items.get(i).getContent());
            if (billMenu == null) {
                billMenu = new AddBillMenu();
                billMenu.setName(items.get(i).getContent());
            }
            // Weight is size minus index, so the first of four items gets 4; reading with weight
            // desc restores the saved order. Rows are matched by name, so items with the same name
            // share one row.
            billMenu.setWeight(items.size() - i);
            billMenu.setCheck(items.get(i).isCheck());
            billMenu.save();
        }
    }
}
