/*
 * Supplies the day cells of a calendar home-screen widget. The service hands each binding a
 * factory whose onDataSetChanged reads that widget's stored WidgetInfo, chooses the account book
 * and the month or week to show, and builds one CalendarBillAmount per day holding that day's
 * income, expense and lunar text. getCount and getViewAt then render that list, so they see only
 * what the last refresh stored in the shared fields amounts, widgetInfo, year, month and darkMode.
 * Each cell also gets a click intent for the day-detail screen and markers for today,
 * neighbouring-month days and credit repayments.
 */
package com.welrovel.bill.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.haibin.calendarview.LunarCalendar;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.widget.CalendarDayInfoActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.WidgetInfo;
import com.welrovel.bill.entity.CalendarBillAmount;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class CalendarWidgetService extends RemoteViewsService {

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A separate factory is built for each binding intent, and the constructor reads the
        // widget id from that intent.
        return new CalendarDayViewsFactory(this.getApplicationContext(), intent);
    }

    private static class CalendarDayViewsFactory implements RemoteViewsService.RemoteViewsFactory {

        private final Context context;
        /**
         * 组件id
         */
        private int widgetId;
        /**
         * 小组件信息
         */
        private WidgetInfo widgetInfo;
        /**
         * 日历数据
         */
        private List<CalendarBillAmount> amounts;
        /**
         * 黑暗模式
         */
        private boolean darkMode;
        /**
         * 账本数据源
         */
        private AccountBook accountBook;
        /**
         * 当前年月
         */
        private int year, month;

        CalendarDayViewsFactory(Context context, Intent intent) {
            this.context = context;
            // Without the extra, the id is INVALID_APPWIDGET_ID, and that value becomes the key
            // for the WidgetInfo lookup on every refresh.
            widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        @Override
        public void onCreate() {

        }

        @Override
        public void onDataSetChanged() {
            try {
                // If no WidgetInfo exists, the amounts are cleared and the method returns early,
                // so getCount reports 0.
                this.widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
                if (widgetInfo == null) {
                    amounts = null;
                    return;
                }
                
                // colorPosition 1 forces dark and 2 follows the night-mode bits of the application
                // context's configuration. Any other value keeps light.
                darkMode = false;
                if (widgetInfo.getColorPosition() == 1) {
                    darkMode = true;
                } else if (widgetInfo.getColorPosition() == 2) {
                    int nightModeFlags =
                            context.getResources().getConfiguration().uiMode &
                                    Configuration.UI_MODE_NIGHT_MASK;
                    switch (nightModeFlags) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            darkMode = true;
                            break;
                    }
                }

                // A stored year or month of 0 means the current one, resolved against the clock at
                // refresh time. getViewAt compares each cell's date with these fields to grey out
                // days outside the shown month.
                this.year = widgetInfo.getYear();
                this.month = widgetInfo.getMonth();

                if (year == 0) {
                    year = DateUtils.getYear(System.currentTimeMillis());
                }

                if (month == 0) {
                    month = DateUtils.getMonth(System.currentTimeMillis());
                }

                if (widgetInfo.getUserId() == 0) {
                    // 按账本id查找
                    accountBook = AccountBookRepository.findAccessibleAccountBook(widgetInfo.getBookId());
                } else {
                    // 按用户和账本id查找
                    accountBook = AccountBookRepository.findAccountBookByUser(widgetInfo.getUserId(), widgetInfo.getBookId());
                }

                // If the chosen lookup finds no book, the application's current book is used. When
                // the application instance is also missing, accountBook stays null and is passed
                // to the BillDao sums as null.
                if (accountBook == null && MyApplication.getInstance() != null) {
                    accountBook = MyApplication.getInstance().getAccountBook();
                }
                
                amounts = new ArrayList<>();

                // These locals repeat the resolution just stored in the fields, giving the same
                // values, and the grid below is built from them.
                int year = widgetInfo.getYear();
                int month = widgetInfo.getMonth();

                if (year == 0) {
                    year = DateUtils.getYear(System.currentTimeMillis());
                }

                if (month == 0) {
                    month = DateUtils.getMonth(System.currentTimeMillis());
                }

                int type = widgetInfo.getShowType();

                // This call with the context runs before any LunarCalendar.getLunarText lookup in the loops.
                LunarCalendar.init(context);
                // showType 0 builds a month grid; any other value builds a single week.
                if (type == 0) {
                    // 以月为单位展示
                    int weekStart = SettingAction.getWeekStart();
                    // The offset is the count of leading cells taken from the previous month, and
                    // it matches the header order in WeekWidgetService. With weekStart 0, weekday
                    // n lands in column n - 1. With weekStart 1 it lands in column n - 2, so
                    // weekday 1 gives -1 and wraps to 6 below. With weekStart 2, weekday 7 moves
                    // to column 0 and the others stay at n.
                    int firstWeekdayOfMonth = DateUtils.getFirstWeekdayOfMonth(year, month - 1);
                    if (weekStart == 2) {
                        if (firstWeekdayOfMonth == 7) {
                            firstWeekdayOfMonth = 0;
                        }
                    } else {
                        firstWeekdayOfMonth = firstWeekdayOfMonth - 1 - weekStart;
                    }
                    long firstDayOfWeek;
                    // The grid starts at 35 cells (five rows), or 42 when the offset had to wrap.
                    // Both branches step back the same number of days from the first of the month
                    // to reach the first cell.
                    int size = 35;
                    if (firstWeekdayOfMonth < 0) {
                        // 偏移为负时补全一个星期
                        firstWeekdayOfMonth += 7;
                        firstDayOfWeek = DateUtils.shiftDays(DateUtils.getDateMillis(year, month, 1), firstWeekdayOfMonth * -1);
                        size = 42;
                    } else {
                        firstDayOfWeek = DateUtils.shiftDays(DateUtils.getDateMillis(year, month, 1), firstWeekdayOfMonth * -1);
                    }

                    // At most one row is added or dropped. A row is dropped when the last row
                    // would hold only next-month days, and added when offset plus month length
                    // overflows. Offset 6 with 31 days needs 37 cells, so 35 becomes 42. Offset 0
                    // with 28 days leaves 35 - 28 = 7 spare, so 35 becomes 28. A wrapped offset 6
                    // with 28 days leaves 42 - 34 = 8 spare, so 42 becomes 35.
                    if (size - (firstWeekdayOfMonth + DateUtils.getMaxDayOfMonthOf(year, month - 1)) >= 7) {
                        size = size - 7;
                    } else if (firstWeekdayOfMonth + DateUtils.getMaxDayOfMonthOf(year, month - 1) > size) {
                        size = size + 7;
                    }

                    // Each cell runs two BillDao sums and one lunar lookup for its day, so 42
                    // cells cost 84 sums. The cursor moves one day per pass and doubles as the
                    // cell's timestamp.
                    for (int i = 0; i < size; i++) {
                        int dayOfMonth = DateUtils.getDayOfMonth(firstDayOfWeek);
                        double income = BillDao.getAccountBookPeriodIncome(firstDayOfWeek, accountBook);
                        double pay = BillDao.sumDailyExpenseForBook(firstDayOfWeek, accountBook);
                        CalendarBillAmount amount = new CalendarBillAmount();
                        amount.setIncome(income);
                        amount.setPay(pay);
                        amount.setDay(dayOfMonth);
                        amount.setTime(firstDayOfWeek);
                        amount.setLunar(LunarCalendar.getLunarText(DateUtils.getYear(firstDayOfWeek), DateUtils.getMonth(firstDayOfWeek), DateUtils.getDayOfMonth(firstDayOfWeek)));
                        amounts.add(amount);
                        firstDayOfWeek = DateUtils.shiftDays(firstDayOfWeek, 1);
                    }
                } else {
                    // 以周为单位展示
                    int week = widgetInfo.getWeek();
                    int weekStart = SettingAction.getWeekStart();
                    long firstDay;
                    // Week 0 means the week containing now, using the same weekday-to-column
                    // arithmetic as the month grid applied to today. Any other value asks
                    // DateUtils for that numbered week of the resolved year and month.
                    if (week == 0) {
                        // 本周
                        int dayOfWeek = DateUtils.getDayOfWeek(System.currentTimeMillis());
                        if (weekStart == 2) {
                            if (dayOfWeek == 7) {
                                dayOfWeek = 0;
                            }
                        } else {
                            dayOfWeek = dayOfWeek - 1 - weekStart;
                        }

                        firstDay = DateUtils.shiftDays(System.currentTimeMillis(), dayOfWeek * -1);
                    } else {
                        firstDay = DateUtils.getWeekDayMillis(year, month - 1, week, weekStart);
                    }

                    for (int i = 0; i < 7; i++) {
                        int dayOfMonth = DateUtils.getDayOfMonth(firstDay);
                        double income = BillDao.getAccountBookPeriodIncome(firstDay, accountBook);
                        double pay = BillDao.sumDailyExpenseForBook(firstDay, accountBook);
                        CalendarBillAmount amount = new CalendarBillAmount();
                        amount.setIncome(income);
                        amount.setPay(pay);
                        amount.setDay(dayOfMonth);
                        amount.setTime(firstDay);
                        amount.setLunar(LunarCalendar.getLunarText(DateUtils.getYear(firstDay), DateUtils.getMonth(firstDay), DateUtils.getDayOfMonth(firstDay)));
                        amounts.add(amount);
                        firstDay = DateUtils.shiftDays(firstDay, 1);
                    }
                }
            } catch (Exception e) {
                LogUtils.eTag("CalendarWidgetService", "Error in onDataSetChanged: " + e.getMessage());
                // 确保不会出现空指针
                amounts = new ArrayList<>();
            }
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public int getCount() {
            // amounts is null when no WidgetInfo was found and empty after a failed load; either
            // gives no cells.
            return amounts == null ? 0 : amounts.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.item_widget_calendar);
            // Past this guard, amounts is non-empty. Only a refresh that found a WidgetInfo
            // produces that, so widgetInfo is set below.
            if (amounts == null || amounts.isEmpty() || position >= amounts.size() || position < 0) {
                return rv;
            }

            // Week view uses one row and month view uses size / 7 rows (42 cells give 6). The 5
            // covers a month list shorter than 7. Each row gets an equal share of the widget
            // height minus 55dp, e.g. 600px minus a 165px inset split over 6 rows gives 72px each.
            // Today's backgrounds are 5dp shorter than that.
            int line = 1;
            if (widgetInfo.getShowType() == 0) {
                line = amounts.size() >= 7 ? (amounts.size() / 7) : 5;
            }

            // 日历高度设置
            int height = (widgetInfo.getHeight() - ConvertUtils.dp2px(55.0F)) / line;
            rv.setInt(R.id.calendar_layout, "setMinimumHeight", height);
            rv.setInt(R.id.current_day_bg, "setMinimumHeight", height - ConvertUtils.dp2px(5.0F));
            rv.setInt(R.id.current_day_bg_night, "setMinimumHeight", height - ConvertUtils.dp2px(5.0F));

            CalendarBillAmount calendarBillAmount = amounts.get(position);
            // A fill-in intent takes effect only when combined with a pending-intent template on
            // the collection view. This one adds the day's timestamp and the widget id.
            rv.setOnClickFillInIntent(R.id.calendar_layout, createDayIntent(calendarBillAmount));
            rv.setTextViewText(R.id.date, calendarBillAmount.getDay() + "");
            if (darkMode) {
                rv.setTextColor(R.id.date, ContextCompat.getColor(context, R.color.white));
            } else {
                rv.setTextColor(R.id.date, ContextCompat.getColor(context, R.color.black));
            }
            int dayYear = DateUtils.getYear(calendarBillAmount.getTime());
            int dayMonth = DateUtils.getMonth(calendarBillAmount.getTime());
            // Grey overrides the white or black text for the neighbouring-month days that pad the
            // grid.
            if (dayYear != year || dayMonth != month) {
                rv.setTextColor(R.id.date, ContextCompat.getColor(context, R.color.grey));
            }

            // Only today's cell shows a highlight, in the night or day variant chosen by darkMode.
            if (TimeUtils.isToday(calendarBillAmount.getTime())) {
                if (darkMode) {
                    rv.setViewVisibility(R.id.current_day_bg_night, View.VISIBLE);
                    rv.setViewVisibility(R.id.current_day_bg, View.GONE);
                } else {
                    rv.setViewVisibility(R.id.current_day_bg_night, View.GONE);
                    rv.setViewVisibility(R.id.current_day_bg, View.VISIBLE);
                }
            } else {
                rv.setViewVisibility(R.id.current_day_bg, View.GONE);
                rv.setViewVisibility(R.id.current_day_bg_night, View.GONE);
            }

            // Amounts show only when either one is nonzero, and color mode 1 swaps the income and
            // expense colors. Signs are drawn explicitly around absolute values, so a stored
            // negative expense still renders with a minus.
            if (calendarBillAmount.getIncome() != 0 || calendarBillAmount.getPay() != 0) {
                rv.setViewVisibility(R.id.income, View.VISIBLE);
                rv.setViewVisibility(R.id.pay, View.VISIBLE);
                if (SettingAction.getMoneyColorMode() == 1) {
                    rv.setTextColor(R.id.income, ContextCompat.getColor(context, R.color.moneyPay));
                    rv.setTextColor(R.id.pay, ContextCompat.getColor(context, R.color.moneyIncome));
                } else {
                    rv.setTextColor(R.id.income, ContextCompat.getColor(context, R.color.moneyIncome));
                    rv.setTextColor(R.id.pay, ContextCompat.getColor(context, R.color.moneyPay));
                }
                rv.setTextViewText(R.id.income, "+" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(Math.abs(calendarBillAmount.getIncome())));
                rv.setTextViewText(R.id.pay, "-" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(Math.abs(calendarBillAmount.getPay())));
            } else {
                rv.setViewVisibility(R.id.income, View.INVISIBLE);
                rv.setViewVisibility(R.id.pay, View.INVISIBLE);
            }

            String dayStr = TimeUtils.millis2String(calendarBillAmount.getTime(), "yyyy-MM-dd");
            // The repayment marker starts hidden. When credit reminders are on and bills fall on
            // this yyyy-MM-dd key, the first bill that qualifies shows the marker and hides the
            // lunar text. A bill qualifies if its asset is found, is not hidden, and has an empty
            // showBook or lists the application's current book id. This check uses the
            // application's current book, not the widget's accountBook.
            rv.setViewVisibility(R.id.repayment_layout, View.GONE);
            if (SettingAction.isLunarHidden()) {
                rv.setViewVisibility(R.id.lunar, View.GONE);
            } else {
                rv.setViewVisibility(R.id.lunar, View.VISIBLE);
                rv.setTextViewText(R.id.lunar, calendarBillAmount.getLunar());
            }

            if (SettingAction.isCreditRemindEnabled() && CreditBillManager.getInstance().getBillsByRepaymentDay().containsKey(dayStr)) {
                List<CreditBill> creditBills = CreditBillManager.getInstance().getBillsByRepaymentDay().get(dayStr);
                if (creditBills != null) {
                    for (CreditBill creditBill : creditBills) {
                        Asset asset = AssetRepository.findAssetWithShowBook(creditBill.getAssetId());
                        if (asset != null && !asset.isHide() && MyApplication.getInstance() != null && MyApplication.getInstance().getAccountBook() != null) {
                            if (asset.getShowBook().isEmpty() || asset.getShowBook().contains(MyApplication.getInstance().getAccountBook().getAccountBookId())) {
                                rv.setViewVisibility(R.id.repayment_layout, View.VISIBLE);
                                rv.setViewVisibility(R.id.lunar, View.GONE);
                                break;
                            }
                        }
                    }
                }
            }
            return rv;
        }

        private Intent createDayIntent(CalendarBillAmount amount) {
            // getViewAt attaches one of these to each cell, so every click names its own day by
            // timestamp.
            Intent intent = new Intent();
            intent.setClass(MyApplication.getInstance(), CalendarDayInfoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("time", amount.getTime());
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            return intent;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, and within one refresh a position always maps to the same day.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
