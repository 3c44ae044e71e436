/*
 * Supplies the day cells of a one-month calendar grid shown in a home-screen widget's collection
 * view. The service hands each request a factory bound to one widget id. The factory's refresh
 * step loads that widget's stored year, month, selected day and height, then builds a cell list
 * padded with blank cells before and after the month. getCount and getViewAt only read what the
 * last refresh stored, turning each cell into a RemoteViews item that carries the click data for
 * that day.
 */
package com.welrovel.bill.widget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.entity.WidgetInfo;
import com.welrovel.bill.entity.CalendarWidgetDay;
import com.welrovel.bill.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CalendarDayWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each factory is tied to the widget id carried in this intent, so every widget instance
        // gets its own grid state.
        return new CalendarDayViewFactory(this.getApplicationContext(), intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Holds the state rebuilt by onDataSetChanged and read by getCount and getViewAt; nothing here
     * is recomputed per cell except the today and future checks.
     */
    private static class CalendarDayViewFactory implements RemoteViewsService.RemoteViewsFactory {

        private List<CalendarWidgetDay> days = new ArrayList<>();

        private int selectedDay;

        private int year;
        private int month;

        private int appWidgetId;

        private int widgetHeight;

        private final Context context;

        private WidgetInfo widgetInfo;

        CalendarDayViewFactory(Context context, Intent intent) {
            this.context = context;
            // Without the extra the id falls back to INVALID_APPWIDGET_ID, the lookup then finds
            // no record, and the grid stays empty.
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        @Override
        public void onCreate() {

        }

        @Override
        public void onDataSetChanged() {
            try {
                // Returning early keeps whatever cells the previous refresh built rather than
                // clearing them.
                if (MyApplication.getInstance() == null
                        || MyApplication.getInstance().getCurrentUser() == null) {
                    // 应用数据未就绪时不处理
                    return;
                }

                widgetInfo = WidgetInfoRepository.findWidgetInfo(appWidgetId);
                if (widgetInfo != null) {
                    selectedDay = widgetInfo.getDay();
                    year = widgetInfo.getYear();
                    month = widgetInfo.getMonth();

                    // 一周的起始日设置
                    int firstDay = SettingAction.getWeekStart();
                    // 本月第一天是星期几
                    int monthFirstDayWeek = DateUtils.getFirstWeekdayOfMonth(year, month - 1);
                    // 换算为第一行中本月第一天之前的空格数
                    if (firstDay == 2) {
                        // In this branch a weekday value of 7 becomes 0 blanks and any other value
                        // is used unchanged as the blank count.
                        monthFirstDayWeek = monthFirstDayWeek == 7 ? 0 : monthFirstDayWeek;
                    } else {
                        // Otherwise the blank count is the weekday value minus one minus the
                        // week-start setting; for example, a value of 2 with firstDay 1 gives 0
                        // blanks.
                        monthFirstDayWeek -= 1;
                        monthFirstDayWeek -= firstDay;
                    }

                    // 日历格数，默认5行
                    int dayCount = 35;
                    // A negative count means the month starts in the previous week row, so seven
                    // blanks are added and the grid starts at six rows.
                    if (monthFirstDayWeek < 0) {
                        // 空格数为负时后移一周，需要6行
                        monthFirstDayWeek += 7;
                        dayCount = 42;
                    }
                    // 多出一整行时去掉最后一行，不够时增加一行
                    if (dayCount - (DateUtils.getMaxDayOfMonthOf(year, month - 1) + monthFirstDayWeek) >= 7) {
                        dayCount -= 7;
                    } else if ((DateUtils.getMaxDayOfMonthOf(year, month - 1) + monthFirstDayWeek) > dayCount) {
                        dayCount += 7;
                    }
                    // 日历第一格的日期
                    long firstDate = DateUtils.shiftDays(DateUtils.getDateMillis(year, month, 1), monthFirstDayWeek * (-1));

                    days.clear();
                    for (int i = 0; i < dayCount; i++) {
                        // Cells whose date falls outside the displayed month become blank
                        // placeholders, which fill the leading and trailing slots.
                        if (DateUtils.getMonth(firstDate) != month) {
                            // 获取的月份不是显示的月份则为空日期
                            days.add(new CalendarWidgetDay());
                        } else {
                            CalendarWidgetDay day = new CalendarWidgetDay(year, month, DateUtils.getDayOfMonth(firstDate));
                            days.add(day);
                        }
                        firstDate = DateUtils.shiftDays(firstDate, 1);
                    }

                    // 获取widget高度
                    if (widgetInfo.getHeight() > 0) {
                        // 将总高度减去60dp后 除以日历总行数
                        widgetHeight = (widgetInfo.getHeight() - ConvertUtils.dp2px(60)) / (dayCount / 7);
                    }
                } else {
                    // With no stored record the list is emptied, so getCount reports zero cells.
                    days.clear();
                }
            } catch (Exception e) {
                LogUtils.eTag("CalendarDayWidgetService", "Error in onDataSetChanged: " + e.getMessage());
            }
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        @SuppressLint("RemoteViewLayout")
        public RemoteViews getViewAt(int position) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.item_widget_calendar_day);
            // Out-of-range positions still receive an inflated but unfilled layout.
            if (position < 0 || days == null || position >= days.size()) {
                return remoteViews;
            }

            int day = days.get(position).getDay();
            if (widgetHeight > 0) {
                // 最小20dp
                remoteViews.setInt(R.id.calendar_layout, "setMinimumHeight", Math.max(widgetHeight, ConvertUtils.dp2px(20)));
            }

            if (day != 0) {
                remoteViews.setViewVisibility(R.id.calendar_layout, View.VISIBLE);
                Intent intent = new Intent();
                intent.putExtra("day", day);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // This fill-in intent is merged into the collection's click template, passing the
                // tapped day and the widget id.
                remoteViews.setOnClickFillInIntent(R.id.calendar_layout, intent);
                // 日期
                remoteViews.setTextViewText(R.id.date, day + "");
                if (widgetInfo.isDark(context)) {
                    remoteViews.setTextColor(R.id.date, ContextCompat.getColor(context, R.color.white));
                } else {
                    remoteViews.setTextColor(R.id.date, ContextCompat.getColor(context, R.color.black));
                }

                // 当天标记
                boolean isToday = TimeUtils.isToday(DateUtils.getDateSeconds(year, month - 1, day));
                if (isToday) {
                    remoteViews.setViewVisibility(R.id.current_day_bg, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.current_day_bg, View.GONE);
                }

                // The colour calls are ordered so that later ones win: white or black first, then
                // grey for future days, then white for the selected day on its primary-coloured
                // circle.
                if (DateUtils.getDateSeconds(year, month - 1, day) > DateUtils.getDayEndTime(System.currentTimeMillis())) {
                    // 晚于今天为未来
                    remoteViews.setTextColor(R.id.date, ContextCompat.getColor(context, R.color.grey));
                }

                // 当前选择日期
                if (selectedDay == day) {
                    remoteViews.setImageViewResource(R.id.choice_day_bg, R.drawable.shape_circle_primary);
                    remoteViews.setTextColor(R.id.date, ContextCompat.getColor(context, R.color.white));
                } else {
                    remoteViews.setImageViewResource(R.id.choice_day_bg, 0);
                }

            } else {
                // INVISIBLE rather than GONE keeps blank cells occupying their grid slot, so the
                // following days stay in the correct weekday columns.
                remoteViews.setViewVisibility(R.id.calendar_layout, View.INVISIBLE);
            }
            return remoteViews;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id and declared stable, so a cell's identity follows its
            // grid position and not its date.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
