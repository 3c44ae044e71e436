/*
 * Binds the calendar settings activity's week-start label, its three switches and the clickable
 * week-start row, on top of the toolbar bindings its parent class handles. Only the row gets a
 * click listener here, forwarding to calendarWeekStart; the activity attaches the switches'
 * listeners itself. unbind clears this class's references, detaches the row listener and then lets
 * the parent release its own bindings.
 */
package com.welrovel.bill.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class CalendarMoreSettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private CalendarMoreSettingActivity target;

  private View viewCalendarWeekStart;

  @UiThread
  public CalendarMoreSettingActivity_ViewBinding(CalendarMoreSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarMoreSettingActivity_ViewBinding(final CalendarMoreSettingActivity target,
      View source) {
    // Parent bindings are set up first, before this class's fields.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a layout change
    // without matching views fails here.
    target.calendarWeekStart = Utils.findRequiredViewAsType(source, R.id.calendar_week_start, "field 'calendarWeekStart'", TextView.class);
    target.switchShowRepayment = Utils.findRequiredViewAsType(source, R.id.switch_show_repayment, "field 'switchShowRepayment'", SwitchButton.class);
    target.switchCalendarLunar = Utils.findRequiredViewAsType(source, R.id.switch_calendar_lunar, "field 'switchCalendarLunar'", SwitchButton.class);
    target.switchShowFixedDeposit = Utils.findRequiredViewAsType(source, R.id.switch_show_fixed_deposit, "field 'switchShowFixedDeposit'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.calendar_week_start_layout, "method 'calendarWeekStart'");
    viewCalendarWeekStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.calendarWeekStart();
      }
    });
  }

  @Override
  public void unbind() {
    CalendarMoreSettingActivity target = this.target;
    // Throws on a second call because the first cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarWeekStart = null;
    target.switchShowRepayment = null;
    target.switchCalendarLunar = null;
    target.switchShowFixedDeposit = null;

    // The row listener captures the activity, so it is detached before the view reference is
    // dropped.
    viewCalendarWeekStart.setOnClickListener(null);
    viewCalendarWeekStart = null;

    // Parent unbind runs last, after this class has released its own views.
    super.unbind();
  }
}
