/*
 * Holds one year's lists of holiday and weekend date strings. The getters create an empty list on
 * first access, so they never return null.
 */
package com.welrovel.bill.database.entity;

import java.util.ArrayList;
import java.util.List;

public class LegalHolidayInfo extends BaseLitePal {

    /**
     * 假日列表
     */
    private List<String> holidayList;

    /**
     * 周末
     */
    private List<String> weekendList;

    /**
     * 年份
     */
    private int year;

    public List<String> getHolidayList() {
        // The new list is stored on the record, so items the caller adds to the returned list stay
        // on this record.
        if (holidayList == null) {
            holidayList = new ArrayList<>();
        }
        return holidayList;
    }

    public List<String> getWeekendList() {
        if (weekendList == null) {
            weekendList = new ArrayList<>();
        }
        return weekendList;
    }

    public int getYear() {
        return year;
    }

    public void setHolidayList(List<String> holidayList) {
        this.holidayList = holidayList;
    }

    public void setWeekendList(List<String> weekendList) {
        this.weekendList = weekendList;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
