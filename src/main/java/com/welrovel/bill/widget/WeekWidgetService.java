/*
 * Supplies the seven weekday labels shown above the calendar widget's day grid, ordered by the
 * week-start setting. Labels are computed in each getViewAt and the factory keeps no data, so its
 * refresh callback has nothing to reload.
 */
package com.welrovel.bill.widget;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.TypedValue;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.utils.DateUtils;

public class WeekWidgetService extends RemoteViewsService {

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
        return new WeekViewsFactory(this.getApplicationContext(), intent);
    }

    private static class WeekViewsFactory implements RemoteViewsService.RemoteViewsFactory {

        private final Context context;

        WeekViewsFactory(Context context, Intent intent) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Always seven cells, one per weekday column.
            return 7;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.item_widget_week);
            rv.setViewPadding(R.id.calendar_layout, 0, ConvertUtils.dp2px(3.0F), 0, ConvertUtils.dp2px(3.0F));
            rv.setTextViewTextSize(R.id.week, TypedValue.COMPLEX_UNIT_SP, 9);
            // weekStart 0 maps position p to weekday index p + 1. weekStart 1 maps p to p + 2,
            // with position 6 wrapping to 1, so positions 0..6 show 2,3,4,5,6,7,1. weekStart 2
            // puts 7 at position 0 and p at the rest. Any other setting value leaves the label
            // text unset.
            int weekStart = SettingAction.getWeekStart();
            if (weekStart == 0) {
                rv.setTextViewText(R.id.week, DateUtils.getWeekdayShortName(position + 1));
            } else if (weekStart == 1) {
                if (position == 6)  {
                    rv.setTextViewText(R.id.week, DateUtils.getWeekdayShortName(1));
                } else {
                    rv.setTextViewText(R.id.week, DateUtils.getWeekdayShortName(position + 2));
                }
            } else if (weekStart == 2) {
                if (position == 0)  {
                    rv.setTextViewText(R.id.week, DateUtils.getWeekdayShortName(7));
                } else {
                    rv.setTextViewText(R.id.week, DateUtils.getWeekdayShortName(position));
                }
            }
            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public void onCreate() {

        }

        /**
         * There is nothing to reload, because each getViewAt reads the weekStart setting afresh.
         */
        @Override
        public void onDataSetChanged() {

        }

        @Override
        public void onDestroy() {


        }
    }
}
