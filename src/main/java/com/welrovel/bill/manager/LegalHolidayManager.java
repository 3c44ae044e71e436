/*
 * Keeps one holiday record per year, loaded from the local database or fetched over HTTP and
 * saved, and uses it to shift timestamps to working days or test for holidays. Until holidayInfo
 * is set, the lookups return their input unchanged or false. The network path is asynchronous, so
 * the field may still be null right after loadHolidayInfo returns, and it stays null if the
 * request fails.
 */
package com.welrovel.bill.manager;

import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.database.action.LegalHolidayAction;
import com.welrovel.bill.database.entity.LegalHolidayInfo;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.LegalHoliday;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.DateUtils;

import java.util.Calendar;

import retrofit2.Response;

/**
 * @Description: 法定节假日管理
 */
public class LegalHolidayManager {

    /**
     * Shared by every lookup; holiday dates are matched as yyyy-MM-dd strings.
     */
    LegalHolidayInfo holidayInfo;

    public static LegalHolidayManager instance;

    public static LegalHolidayManager getInstance() {
        if (instance == null) {
            instance = new LegalHolidayManager();
        }
        return instance;
    }

    /**
     * 获取下一个工作日时间戳
     */
    public long nextWorkingDay(long time) {
        // The date string is formatted before the null check, but only the loop below reads it.
        String date = TimeUtils.millis2String(time, "yyyy-MM-dd");
        if (holidayInfo == null) {
            return time;
        }
        // Compared with Calendar constants. E.g. a Saturday not on the list steps past Saturday
        // and Sunday and returns the Monday, unless that Monday is listed too.
        int dayOfWeek = DateUtils.getDayOfWeek(time);
        // The loop skips weekends and listed holidays until a working day is reached.
        while (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY || holidayInfo.getHolidayList().contains(date)) {
            time = DateUtils.shiftDays(time, 1);
            dayOfWeek = DateUtils.getDayOfWeek(time);
            date = TimeUtils.millis2String(time, "yyyy-MM-dd");
        }
        return time;
    }

    /**
     * 获取上一个工作日时间戳
     */
    public long previousWorkingDay(long time) {
        String date = TimeUtils.millis2String(time, "yyyy-MM-dd");
        if (holidayInfo == null) {
            return time;
        }
        int dayOfWeek = DateUtils.getDayOfWeek(time);
        // Mirrors nextWorkingDay but steps one day back each time, e.g. a Sunday returns the
        // Friday before it.
        while (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY || holidayInfo.getHolidayList().contains(date)) {
            time = DateUtils.shiftDays(time, -1);
            dayOfWeek = DateUtils.getDayOfWeek(time);
            date = TimeUtils.millis2String(time, "yyyy-MM-dd");
        }
        return time;
    }

    public void loadHolidayInfo() {
        int year = DateUtils.getYear(System.currentTimeMillis());
        // The year lookup only decides whether a fetch is needed; on both paths the field is then
        // set from findAllLegalHolidays.
        holidayInfo = LegalHolidayAction.findLegalHolidayByYear(year);
        if (holidayInfo == null) {
            HttpManager.getInstance().getLegalHoliday(year, new MyCallback<CommonBaseJson<LegalHoliday>>() {
                @Override
                public void onResponse(Response<CommonBaseJson<LegalHoliday>> response) {
                    // Only a body with code 0 is saved; anything else, and onFailure, leaves
                    // holidayInfo unchanged.
                    if (response.body() != null && response.body().getCode() == 0) {
                        LegalHolidayInfo infoSave = new LegalHolidayInfo();
                        infoSave.setHolidayList(response.body().getResult().getHolidayList());
                        infoSave.setWeekendList(response.body().getResult().getWeekendList());
                        infoSave.setYear(year);
                        LegalHolidayAction.saveLegalHoliday(infoSave);
                        holidayInfo = LegalHolidayAction.findAllLegalHolidays();
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
        } else {
            holidayInfo = LegalHolidayAction.findAllLegalHolidays();
        }
    }

    public boolean isHoliday(long time) {
        String date = TimeUtils.millis2String(time, "yyyy-MM-dd");
        if (holidayInfo == null) {
            return false;
        }
        // Checks the holiday list alone; weekends do not count here unless they are listed.
        return holidayInfo.getHolidayList().contains(date);
    }

}
