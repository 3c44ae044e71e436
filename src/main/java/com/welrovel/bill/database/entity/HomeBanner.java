/*
 * Stores which four label strings are chosen for one user and book, each slot holding one of the
 * label constants. The labels double as keys: dataList gives them in a fixed order and
 * getStringByIndex maps a position back to its label. Each of the four getters falls back to a set
 * default when its field is null or empty. Setters store values as given, so clearing a slot to an
 * empty string brings back its default on the next read.
 */
package com.welrovel.bill.database.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeBanner extends BaseLitePal {
    /**
     * Each constant is the exact string stored in a data slot, so altering its text means earlier
     * stored values no longer equal it.
     */
    public static final String DATA_MONTH_PAY = "本月支出";
    public static final String DATA_MONTH_INCOME = "本月收入";
    public static final String DATA_MONTH_BALANCE = "本月结余";
    public static final String BUDGET_PAY = "预算支出";
    public static final String MONTH_BUDGET = "剩余预算";
    public static final String DAY_PAY_BUDGET = "预算日消费";
    public static final String DAY_BUDGET = "剩余日预算";
    public static final String DAY_BUDGET_REMAIN = "今日剩余预算";
    public static final String MONTH_DAY_PAY = "日均消费";
    public static final String MONTH_DAY_INCOME = "日均收入";
    public static final String ASSET_NET = "净资产";
    public static final String ASSET_LIABILITIES = "负资产";
    public static final String ASSET_DEPOSIT = "总资产";
    public static final String DATA_YEAR_PAY = "本年支出";
    public static final String DATA_YEAR_INCOME = "本年收入";
    public static final String DATA_YEAR_BALANCE = "本年结余";
    public static final String DATA_DAY_INCOME = "今日收入";
    public static final String DATA_DAY_PAY = "今日支出";
    public static final String DATA_DAY_BALANCE = "今日结余";
    public static final String DATA_WEEK_INCOME = "本周收入";
    public static final String DATA_WEEK_PAY = "本周支出";
    public static final String DATA_WEEK_BALANCE = "本周结余";
    public static final String DATA_TOTAL_INCOME = "总收入";
    public static final String DATA_TOTAL_PAY = "总支出";
    public static final String DATA_TOTAL_BALANCE = "总结余";
    public static final String REIMBURSEMENT_GET = "待报销";
    public static final String REIMBURSEMENT_NO = "已报销";
    public static final String MONTH_REPAYMENT = "本月待还";

    /**
     * 用户id
     */
    private int userId;

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * 账本id
     */
    private long bookId;

    /**
     * 数据一
     */
    private String oneData;

    /**
     * 数据二
     */
    private String twoData;

    /**
     * 数据三
     */
    private String threeData;

    /**
     * 数据四
     */
    private String fourData;

    /**
     * The selectable labels in index order, 27 entries at positions 0 to 26; MONTH_REPAYMENT is
     * not among them. Wrapping Arrays.asList in a new ArrayList gives a resizable list, and as a
     * public static field it is one list shared by every caller.
     */
    public static final ArrayList<String> dataList = new ArrayList<>(Arrays.asList(DATA_MONTH_PAY,
            DATA_MONTH_INCOME, DATA_MONTH_BALANCE, MONTH_BUDGET, BUDGET_PAY, DAY_BUDGET,
            DAY_BUDGET_REMAIN, DAY_PAY_BUDGET, MONTH_DAY_PAY, MONTH_DAY_INCOME, ASSET_DEPOSIT,
            ASSET_LIABILITIES, ASSET_NET, DATA_YEAR_PAY, DATA_YEAR_INCOME, DATA_YEAR_BALANCE,
            DATA_DAY_INCOME, DATA_DAY_PAY, DATA_DAY_BALANCE, DATA_WEEK_INCOME,
            DATA_WEEK_PAY, DATA_WEEK_BALANCE, DATA_TOTAL_INCOME, DATA_TOTAL_PAY, DATA_TOTAL_BALANCE,
            REIMBURSEMENT_GET, REIMBURSEMENT_NO));

    /**
     * Maps a position to its label: 0 to 26 return the same string as dataList at that index, for
     * example 10 gives ASSET_DEPOSIT and 12 gives ASSET_NET. Index 27 returns MONTH_REPAYMENT, and
     * any other value, negative ones included, returns null, so callers must handle a null result.
     */
    public static String getStringByIndex(int index) {
        switch (index) {
            case 0:
                return DATA_MONTH_PAY;
            case 1:
                return DATA_MONTH_INCOME;
            case 2:
                return DATA_MONTH_BALANCE;
            case 3:
                return MONTH_BUDGET;
            case 4:
                return BUDGET_PAY;
            case 5:
                return DAY_BUDGET;
            case 6:
                return DAY_BUDGET_REMAIN;
            case 7:
                return DAY_PAY_BUDGET;
            case 8:
                return MONTH_DAY_PAY;
            case 9:
                return MONTH_DAY_INCOME;
            case 10:
                return ASSET_DEPOSIT;
            case 11:
                return ASSET_LIABILITIES;
            case 12:
                return ASSET_NET;
            case 13:
                return DATA_YEAR_PAY;
            case 14:
                return DATA_YEAR_INCOME;
            case 15:
                return DATA_YEAR_BALANCE;
            case 16:
                return DATA_DAY_INCOME;
            case 17:
                return DATA_DAY_PAY;
            case 18:
                return DATA_DAY_BALANCE;
            case 19:
                return DATA_WEEK_INCOME;
            case 20:
                return DATA_WEEK_PAY;
            case 21:
                return DATA_WEEK_BALANCE;
            case 22:
                return DATA_TOTAL_INCOME;
            case 23:
                return DATA_TOTAL_PAY;
            case 24:
                return DATA_TOTAL_BALANCE;
            case 25:
                return REIMBURSEMENT_GET;
            case 26:
                return REIMBURSEMENT_NO;
            case 27:
                return MONTH_REPAYMENT;
            default:
                return null;
        }
    }

    public long getBookId() {
        return bookId;
    }

    /**
     * The four slot getters never return null or empty: slots one to four fall back to
     * DATA_MONTH_INCOME, DATA_MONTH_BALANCE, MONTH_BUDGET and DATA_MONTH_PAY respectively when
     * unset.
     */
    public String getFourData() {
        if (TextUtils.isEmpty(fourData)) {
            return DATA_MONTH_PAY;
        } else {
            return fourData;
        }
    }

    public String getOneData() {
        if (TextUtils.isEmpty(oneData)) {
            return DATA_MONTH_INCOME;
        } else {
            return oneData;
        }
    }

    public String getThreeData() {
        if (TextUtils.isEmpty(threeData)) {
            return MONTH_BUDGET;
        } else {
            return threeData;
        }
    }

    public String getTwoData() {
        if (TextUtils.isEmpty(twoData)) {
            return DATA_MONTH_BALANCE;
        } else {
            return twoData;
        }
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    /**
     * Stored as given with no check against dataList; null or empty makes getFourData return its
     * default.
     */
    public void setFourData(String fourData) {
        this.fourData = fourData;
    }

    public void setOneData(String oneData) {
        this.oneData = oneData;
    }

    public void setThreeData(String threeData) {
        this.threeData = threeData;
    }

    public void setTwoData(String twoData) {
        this.twoData = twoData;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
