package com.welrovel.bill.http.entity;

import java.util.List;

/**
 * The public holidays of a year and the weekend days that are working days instead.
 */
public class LegalHoliday {

    private List<String> holidayList;
    private List<String> weekendList;

    public List<String> getHolidayList() {
        return holidayList;
    }

    public void setHolidayList(List<String> holidayList) {
        this.holidayList = holidayList;
    }

    public List<String> getWeekendList() {
        return weekendList;
    }

    public void setWeekendList(List<String> weekendList) {
        this.weekendList = weekendList;
    }
}
