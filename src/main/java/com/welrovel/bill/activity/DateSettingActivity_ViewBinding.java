/*
 * Binds DateSettingActivity's calendar, month title, date labels and history list, and connects
 * five views to its click handlers through debounced click listeners. It implements Unbinder
 * itself rather than extending a base binding. The one-argument constructor searches the window's
 * decor view. unbind nulls every bound field, detaches each listener and drops the stored views,
 * and throws if it is called a second time.
 */
package com.welrovel.bill.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.welrovel.bill.R;

public class DateSettingActivity_ViewBinding implements Unbinder {
    private DateSettingActivity target;

    /**
     * These view references are kept only so that unbind can remove their listeners.
     */
    private View monthClickView;
    private View startDateLayoutView;
    private View endDateLayoutView;
    private View backButtonView;
    private View completeButtonView;

    @UiThread
    public DateSettingActivity_ViewBinding(DateSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DateSettingActivity_ViewBinding(DateSettingActivity target, View source) {
        this.target = target;
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);

        // The month view is both a bound field and a click target, so it is looked up once with a
        // description naming both and then cast to TextView.
        View monthView = Utils.findRequiredView(source, R.id.month, "field 'monthView' and method 'month'");
        target.monthView = Utils.castView(monthView, R.id.month, "field 'monthView'", TextView.class);
        this.monthClickView = monthView;

        monthView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.month();
            }
        });
        target.startDateTitle = Utils.findRequiredViewAsType(source, R.id.start_date_title, "field 'startDateTitle'", TextView.class);
        target.startDate = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'startDate'", TextView.class);
        target.endDateTitle = Utils.findRequiredViewAsType(source, R.id.end_date_title, "field 'endDateTitle'", TextView.class);
        target.endDate = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'endDate'", TextView.class);
        target.dateList = Utils.findRequiredViewAsType(source, R.id.date_list, "field 'dateList'", RecyclerView.class);

        // The start and end layouts are not fields on the activity; they are looked up only to
        // attach their click handlers.
        View startDateLayoutView = Utils.findRequiredView(source, R.id.start_date_layout, "method 'startDateLayout'");
        this.startDateLayoutView = startDateLayoutView;
        startDateLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startDateLayout();
            }
        });

        View endDateLayoutView = Utils.findRequiredView(source, R.id.end_date_layout, "method 'endDateLayout'");
        this.endDateLayoutView = endDateLayoutView;
        endDateLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.endDateLayout();
            }
        });

        // The back button only closes the activity, without setting a result.
        View backButtonView = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        this.backButtonView = backButtonView;
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });

        // This click ends the flow by calling complete, which validates, saves and returns the
        // range.
        View completeButtonView = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
        this.completeButtonView = completeButtonView;
        completeButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.complete();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DateSettingActivity target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.calendarView = null;
        target.monthView = null;

        target.startDateTitle = null;
        target.startDate = null;

        target.endDateTitle = null;
        target.endDate = null;

        target.dateList = null;

        // Removing each listener drops the anonymous listener's hold on the activity once unbound.
        monthClickView.setOnClickListener(null);
        monthClickView = null;

        startDateLayoutView.setOnClickListener(null);
        startDateLayoutView = null;

        endDateLayoutView.setOnClickListener(null);
        endDateLayoutView = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;

        completeButtonView.setOnClickListener(null);
        completeButtonView = null;
    }
}
