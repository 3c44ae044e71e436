/*
 * Keeps a local LitePal table of loan interest rates in step with the list the server returns for
 * the logged-in user, and answers rate lookups from that table. syncInterests overwrites the
 * table, while initInterests and fetchInterests only add rows that are missing by change time and
 * type. Both network callbacks hand the database writes to AppExecutors' cached pool instead of
 * writing inside the callback. Each saved row gets a millisecond time parsed from its change time,
 * and getInterest uses that time to find the rate in force at a given moment.
 */
package com.welrovel.bill.database.action;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.LoanInterest;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.AppExecutors;

import java.util.List;

import org.litepal.LitePal;

import retrofit2.Response;

public class ItemMigrationAction {

    public static void syncInterests() {
        // Does nothing without a logged-in user; fetchInterests has the same check.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            HttpManager.getInstance().getLoanInterest(MyApplication.getInstance().getCurrentUser().getId(), new MyCallback<CommonBaseJson<List<LoanInterest>>>() {
                @Override
                public void onResponse(Response<CommonBaseJson<List<LoanInterest>>> response) {
                    if (response.body() != null) {
                        if (response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                            List<LoanInterest> loanInterestList = response.body().getResult();
                            // Replacing happens only when the body is non-null and carries the
                            // success code, so a failed or rejected request leaves the stored
                            // rates as they are.
                            AppExecutors.executeCached(() -> replaceInterests(loanInterestList));
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
        }
    }

    /**
     * Saves only the rates not yet stored for the same change time and type.
     */
    public static void addInterests(List<LoanInterest> loanInterestList) {
        if (loanInterestList != null) {
            for (LoanInterest loanInterest : loanInterestList) {
                // A row counts as already stored when both its change time and its type match,
                // even if its rate differs; the type is passed as a string because all where
                // arguments are strings.
                LoanInterest exist = LitePal.where("changeTime = ? and type = ?", loanInterest.getChangeTime(), loanInterest.getType() + "").findFirst(LoanInterest.class);
                if (exist == null) {
                    LogUtils.e("LoanInterestAction", "addInterest:" +  loanInterest.toString());
                    // The time column must be filled before saving, because getInterest filters
                    // and orders on it rather than on the change time text.
                    loanInterest.setTime(TimeUtils.string2Millis(loanInterest.getChangeTime(), "yyyy.MM.dd"));
                    loanInterest.save();
                }
            }
        }
    }

    /**
     * Drops all stored rates and saves the given ones instead.
     */
    private static void replaceInterests(List<LoanInterest> loanInterestList) {
        if (loanInterestList != null) {
            // Deletion comes before the loop, so an empty list leaves the table empty, while a
            // null list keeps it unchanged.
            LitePal.deleteAll(LoanInterest.class);
            for (LoanInterest loanInterest : loanInterestList) {
                LogUtils.e("LoanInterestAction", "addInterest:" +  loanInterest.toString());
                loanInterest.setTime(TimeUtils.string2Millis(loanInterest.getChangeTime(), "yyyy.MM.dd"));
                loanInterest.save();
            }
        }
    }

    /**
     * 获取某日的利率
     * @param time 对应时间 时间戳
     * @return 返回他最近的利率
     */
    public static LoanInterest getInterest(int type, long time) {
        // Picks the newest rate of the type whose time is not after the given one; with rows at
        // times 100 and 200, asking for 150 returns the row at 100, and asking for 50 returns
        // null.
        return LitePal.where("type = ? and time <= ?", type + "", time + "")
                .order("time desc")
                .findFirst(LoanInterest.class);
    }

    public static int getInterestCount() {
        return LitePal.count(LoanInterest.class);
    }

   public static void fetchInterests() {
        if (MyApplication.getInstance().getCurrentUser() == null) {
            return;
        }
        HttpManager.getInstance().getLoanInterest(MyApplication.getInstance().getCurrentUser().getId(), new MyCallback<CommonBaseJson<List<LoanInterest>>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<List<LoanInterest>>> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                        List<LoanInterest> loanInterestList = response.body().getResult();
                        // The count covers every stored row of all types, so when it equals the
                        // server list size nothing is added, even if the contents differ.
                        if (loanInterestList.size() != getInterestCount()) {
                            AppExecutors.executeCached(() -> addInterests(loanInterestList));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    public static boolean hasInterests() {
        return LitePal.isExist(LoanInterest.class);
    }

    public static List<LoanInterest> getInterestsByType(int type) {
        return LitePal.where("type = ?", type + "").find(LoanInterest.class);
    }

    public static void initInterests() {
        // Fetches only while the table is empty; once rows exist, changes come in only through
        // syncInterests or a direct fetchInterests call.
        if (!hasInterests()) {
            fetchInterests();
        }
    }
}
