/*
 * Caches legal holiday and weekend date lists per year in LitePal. fetchLegalHoliday asks the
 * server for one year and, only on a success code, replaces that year's stored row with the
 * response lists. Failures are ignored, so the earlier cache stays. findAllLegalHolidays joins the
 * lists of every cached year into one unsaved LegalHolidayInfo, while findLegalHolidayByYear
 * returns the stored row for a single year.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.LegalHolidayInfo;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.LegalHoliday;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import retrofit2.Response;

public class LegalHolidayAction {

    public static void saveLegalHoliday(LegalHolidayInfo legalHolidayInfo) {
        legalHolidayInfo.save();
    }

    /**
     * 根据年份删除法定节假日
     */
    public static void deleteLegalHolidayByYear(int year) {
        // Removes every row for that year, so a refetch leaves at most the new row.
        LitePal.deleteAll(LegalHolidayInfo.class, "year = ?", year + "");
    }


    /**
     * Returns null only when the query returns a null list. An empty table yields an object with
     * two empty lists, and its year is never set.
     */
    public static LegalHolidayInfo findAllLegalHolidays() {
        List<LegalHolidayInfo> legalHolidayInfos = LitePal.findAll(LegalHolidayInfo.class);
        if (legalHolidayInfos != null) {
            LegalHolidayInfo legalHolidayInfo = new LegalHolidayInfo();
            List<String> holidayList = new ArrayList<>();
            List<String> weekendList = new ArrayList<>();
            for (LegalHolidayInfo holidayInfo : legalHolidayInfos) {
                // The lists are appended in table order with no removal of duplicates, so a date
                // cached under two years appears twice.
                holidayList.addAll(holidayInfo.getHolidayList());
                weekendList.addAll(holidayInfo.getWeekendList());
            }
            legalHolidayInfo.setHolidayList(holidayList);
            legalHolidayInfo.setWeekendList(weekendList);
            return legalHolidayInfo;
        }
        return null;
    }

    /**
     * 查询法定节假日
     */
    public static LegalHolidayInfo findLegalHolidayByYear(int year) {
        return LitePal.where("year = ?", year + "").findFirst(LegalHolidayInfo.class);
    }

    /**
     * 获取法定节假日
     */
    public static void fetchLegalHoliday(int year) {
        HttpManager.getInstance().getLegalHoliday(year, new MyCallback<CommonBaseJson<LegalHoliday>>() {
            // Network failures are swallowed, so the cached data for the year stays as it was.
            @Override
            public void onFailure(Throwable t) {

            }

            @Override
            public void onResponse(Response<CommonBaseJson<LegalHoliday>> response) {
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    // 删除原有数据
                    deleteLegalHolidayByYear(year);
                    LegalHolidayInfo legalHolidayInfo = new LegalHolidayInfo();
                    legalHolidayInfo.setHolidayList(response.body().getResult().getHolidayList());
                    legalHolidayInfo.setWeekendList(response.body().getResult().getWeekendList());
                    legalHolidayInfo.setYear(year);
                    saveLegalHoliday(legalHolidayInfo);
                }
            }
        });
    }

}
