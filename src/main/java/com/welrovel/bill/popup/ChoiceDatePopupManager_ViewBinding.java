/*
 * Wires ChoiceDatePopupManager to its layout. The constructor looks up the date text views, the
 * calendar and the hour and minute pickers inside the given source view and stores them in the
 * target's fields. It then hooks the cancel and confirm views to the target's cancel() and
 * confirm(). unbind() reverses all of this and can run only once.
 */
package com.welrovel.bill.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.welrovel.bill.R;
import com.zyyoona7.picker.OptionsPickerView;

public class ChoiceDatePopupManager_ViewBinding implements Unbinder {
  private ChoiceDatePopupManager target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public ChoiceDatePopupManager_ViewBinding(final ChoiceDatePopupManager target, View source) {
    this.target = target;

    View view;
    target.monthDay = Utils.findRequiredViewAsType(source, R.id.tv_month_day, "field 'monthDay'", TextView.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'year'", TextView.class);
    target.lunar = Utils.findRequiredViewAsType(source, R.id.tv_lunar, "field 'lunar'", TextView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.hourPicker = Utils.findRequiredViewAsType(source, R.id.hour_picker, "field 'hourPicker'", OptionsPickerView.class);
    target.minutePicker = Utils.findRequiredViewAsType(source, R.id.minute_picker, "field 'minutePicker'", OptionsPickerView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    // The debouncing listener ignores a tap that comes before the main thread has re-enabled
    // clicks after the previous debounced tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target already null and throws. Clearing the listeners means the views
    // no longer reference the target.
    ChoiceDatePopupManager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monthDay = null;
    target.year = null;
    target.lunar = null;
    target.calendarView = null;
    target.hourPicker = null;
    target.minutePicker = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
