/*
 * Stores one sort choice per statistics view. type picks the view (TYPE_* values 1 to 5), and sort
 * picks the order (SORT_TAG_* values 1 to 5: by count, or by pay or income with _DESC variants).
 */
package com.welrovel.bill.database.entity;

public class StatisticsSort extends BaseLitePal {

    // sort
    public static final int SORT_TAG_NUM = 1;
    public static final int SORT_TAG_PAY = 2;
    public static final int SORT_TAG_PAY_DESC = 3;
    public static final int SORT_TAG_INCOME = 4;
    public static final int SORT_TAG_INCOME_DESC = 5;

    // type
    public static final int TYPE_MONTH_FORM = 1;
    public static final int TYPE_MONTH_TAG = 2;
    public static final int TYPE_YEAR_FORM = 3;
    public static final int TYPE_YEAR_TAG = 4;
    public static final int TYPE_SELF_TAG = 5;

    /**
     * An unset type or sort is 0, which matches no constant.
     */
    private int type;

    private int sort;

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }

}
