/*
 * Holds the settings of one home-screen widget: its id, a date (day, month, year, week), display
 * and bookkeeping modes, title and income flags, transparency, book, user and dream ids, lists of
 * shown items and budgets, layout and colour choices, and a size. Most members are plain
 * accessors. isDark maps colorPosition to light or dark, reading the system night mode for any
 * value other than 0 and 1. getWidth fills in a screen-based width whenever it is read while the
 * stored width is 0.
 */
package com.welrovel.bill.database.entity;

import android.content.Context;
import android.content.res.Configuration;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.List;

/**
 * 桌面小窗信息
 *
 */
public class WidgetInfo extends BaseLitePal {

    // 小窗id
    private int widgetId;

    // 日
   private int day;

   // 月
   private int month;

   // 年
    private int year;

   // 星期
    private int week;

    // 显示类型
    private int showType;

    // 记账模式
    private int addMode;

    // 是否显示标题
    private boolean showTitle;

    // true 收入 false 支出
    private boolean income;

    // 透明度
    private float alpha;

    // 账本
    private long bookId;

    // 用户id
    private int userId;

    // 梦想id
    private long dreamId;

    // 显示项
    private List<String> showList;

    private int desktopLayoutType;

    /**
     * Colour choice read by isDark: 0 gives light, 1 gives dark, and any other value follows the
     * system night mode.
     */
    private int colorPosition;

    // 快捷记账类型
    private int addBillType;

    // 预算列表
    private List<String> budgetList;

    /**
     * A value of 0 means no width has been stored yet; getWidth fills it in.
     */
    private int width;

    /**
     * Unlike width, a height of 0 gets no fallback; getHeight returns it exactly as stored.
     */
    private int height;

    public int getAddBillType() {
        return addBillType;
    }

    public int getAddMode() {
        return addMode;
    }

    /**
     * The Context is used only in the last branch, where the current configuration is read.
     */
    public boolean isDark(Context context) {
        if (colorPosition == 0) {
            return false;
        } else if (colorPosition == 1) {
            return true;
        } else {
            // uiMode packs several settings into one int; masking with UI_MODE_NIGHT_MASK keeps
            // only the night bits, so a device in night mode yields UI_MODE_NIGHT_YES and this
            // returns true, while UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED give false.
            int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return mode == Configuration.UI_MODE_NIGHT_YES;
        }
    }

    public boolean isIncome() {
        return income;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public int getShowType() {
        return showType;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getDay() {
        return day;
    }

    public int getDesktopLayoutType() {
        return desktopLayoutType;
    }

    public int getColorPosition() {
        return colorPosition;
    }

    public int getMonth() {
        return month;
    }

    /**
     * Returns the stored list object itself, so changes the caller makes to it also change this
     * widget's list; in a newly constructed object it is null until setShowList is called.
     */
    public List<String> getShowList() {
        return showList;
    }

    public int getUserId() {
        return userId;
    }

    public int getWeek() {
        return week;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public int getYear() {
        return year;
    }

    public void setAddBillType(int addBillType) {
        this.addBillType = addBillType;
    }

    public void setAddMode(int addMode) {
        this.addMode = addMode;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setColorPosition(int colorPosition) {
        this.colorPosition = colorPosition;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDesktopLayoutType(int desktopLayoutType) {
        this.desktopLayoutType = desktopLayoutType;
    }

    public void setIncome(boolean income) {
        this.income = income;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setShowList(List<String> showList) {
        this.showList = showList;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public long getDreamId() {
        return dreamId;
    }

    public void setDreamId(long dreamId) {
        this.dreamId = dreamId;
    }

    /**
     * Same as getShowList: this returns the stored list itself, which is null in a new object
     * until it is set.
     */
    public List<String> getBudgetList() {
        return budgetList;
    }

    public void setBudgetList(List<String> budgetList) {
        this.budgetList = budgetList;
    }

    /**
     * A stored width of 0 is replaced on first read with ScreenUtils.getScreenWidth() minus ConvertUtils.dp2px(100.0F), and that
     * value is cached in the field. An explicit 0 set later is recomputed the same way on the next
     * read.
     */
    public int getWidth() {
        if (width == 0) {
            // Example: a screen 1080 pixels wide at density 3 gives 1080 - 300 = 780. If the
            // result were 0, it would be recomputed on every read.
            width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(100.0F);
        }
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
