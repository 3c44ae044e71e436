/*
 * Maps the fixed transfer and lending types 1 to 11 to drawable and color resource names. It also
 * builds the icon list for those types, taking each type's database record when one exists and a
 * built-in default otherwise.
 */
package com.welrovel.bill.manager;

import com.welrovel.bill.database.action.CommonIconAction;
import com.welrovel.bill.database.entity.CommonIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonIconManager {

    /**
     * Built-in defaults in type order; getCommonIcons adds new copies of these, never the shared
     * objects themselves.
     */
    private static final List<CommonIcon> ICONS = Arrays.asList(
            new CommonIcon(1, "转账", "ic_transfer_accounts"),
            new CommonIcon(2, "转入", "ic_transfer_in"),
            new CommonIcon(3, "转出", "ic_transfer_out"),
            new CommonIcon(4, "还款", "ic_data_repayment"),
            new CommonIcon(5, "收款", "ic_data_collection"),
            new CommonIcon(6, "借出", "ic_data_jiechu"),
            new CommonIcon(7, "借入", "ic_data_jieru"),
            new CommonIcon(8, "报销到账", "ic_data_baoxiao"),
            new CommonIcon(9, "退款到账", "ic_refund"),
            new CommonIcon(10, "理财买入", "ic_stock_in"),
            new CommonIcon(11, "理财卖出", "ic_stock_out")
    );

    /**
     * Any type outside 2 to 11, including 1, 0 and negatives, falls through to the transfer icon.
     */
    public static String getIconName(int type) {
        switch (type) {
            case 2:
                return "ic_transfer_in";
            case 3:
                return "ic_transfer_out";
            case 4:
                return "ic_data_repayment";
            case 5:
                return "ic_data_collection";
            case 6:
                return "ic_data_jiechu";
            case 7:
                return "ic_data_jieru";
            case 8:
                return "ic_data_baoxiao";
            case 9:
                return "ic_refund";
            case 10:
                return "ic_stock_in";
            case 11:
                return "ic_stock_out";
            default:
                return "ic_transfer_accounts";
        }
    }

    public static String getColorName(int type) {
        // Adds a prefix to the icon name, for example type 9 gives "color_ic_refund" and unknown
        // types give "color_ic_transfer_accounts".
        return "color_" + getIconName(type);
    }

    /**
     * Makes one database lookup per built-in type, so the result always holds 11 entries in type
     * order, whether from the database or copied from the defaults.
     */
    public static List<CommonIcon> getCommonIcons() {
        List<CommonIcon> commonIcons = new ArrayList<>();
        for (CommonIcon icon : ICONS) {
            CommonIcon dbIcon = CommonIconAction.findByType(icon.getType());
            if (dbIcon != null) {
                commonIcons.add(dbIcon);
                continue;
            }
            commonIcons.add(new CommonIcon(icon.getType(), icon.getName(), icon.getUrl()));
        }
        return commonIcons;
    }

}
