/*
 * Describes one module on the statistics page by its name, check flag, page mode and weight. The
 * accessors only copy values and derive nothing.
 */
package com.welrovel.bill.database.entity;

public class StatisticsModule extends BaseLitePal {
    /**
     * Page modes run from 1 to 4, so the default 0 of an unset pageMode matches none of them.
     */
    public static final int PAGE_MODE_NORMAL = 1;
    public static final int PAGE_MODE_MONTH = 2;
    public static final int PAGE_MODE_YEAR = 3;
    public static final int PAGE_MODE_SELF = 4;

    private String name;

    private boolean check;

    private int pageMode;

    /**
     * This field is public, so it can be read or written directly as well as through getWeight and
     * setWeight.
     */
    public int weight;

    public String getName() {
        return name;
    }

    public int getPageMode() {
        return pageMode;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
