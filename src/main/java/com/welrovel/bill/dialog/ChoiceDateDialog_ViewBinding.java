/*
 * Connects ChoiceDateDialog's annotated fields and click handlers to views in the inflated layout,
 * and undoes this in unbind. The constructor looks up each required id and casts it to the field's
 * type. For each clickable id it keeps the view and attaches a debouncing listener that calls the
 * matching dialog method. unbind clears the fields and detaches the listeners, and it may run only
 * once.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.welrovel.bill.R;
import com.zyyoona7.picker.OptionsPickerView;

public class ChoiceDateDialog_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private ChoiceDateDialog target;

  /**
   * Views with click handlers are kept so that unbind can remove their listeners.
   */
  private View viewMonthDay;

  private View viewClearBtn;

  private View viewCancel;

  private View viewConfirm;

  private View viewTimeSetting;

  @UiThread
  public ChoiceDateDialog_ViewBinding(final ChoiceDateDialog target, View source) {
    this.target = target;

    View view;
    // The month text is both a field and a click target, so it is found once and used for both.
    view = Utils.findRequiredView(source, R.id.tv_month_day, "field 'monthDay' and method 'tvMonthDay'");
    target.monthDay = Utils.castView(view, R.id.tv_month_day, "field 'monthDay'", TextView.class);
    viewMonthDay = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvMonthDay();
      }
    });
    target.year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'year'", TextView.class);
    target.lunar = Utils.findRequiredViewAsType(source, R.id.tv_lunar, "field 'lunar'", TextView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'timeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.clear_btn, "field 'clearBtn' and method 'clearBtn'");
    target.clearBtn = Utils.castView(view, R.id.clear_btn, "field 'clearBtn'", TextView.class);
    viewClearBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearBtn();
      }
    });
    target.hourPicker = Utils.findRequiredViewAsType(source, R.id.hour_picker, "field 'hourPicker'", OptionsPickerView.class);
    target.minutePicker = Utils.findRequiredViewAsType(source, R.id.minute_picker, "field 'minutePicker'", OptionsPickerView.class);
    // Cancel, confirm and the time-setting row have click handlers but no fields, so only the view
    // is kept.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.time_setting_layout, "method 'timeSettingLayout'");
    viewTimeSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeSettingLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceDateDialog target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monthDay = null;
    target.year = null;
    target.lunar = null;
    target.calendarView = null;
    target.timeLayout = null;
    target.clearBtn = null;
    target.hourPicker = null;
    target.minutePicker = null;

    // Removing the listeners stops the views from holding on to the dialog.
    viewMonthDay.setOnClickListener(null);
    viewMonthDay = null;
    viewClearBtn.setOnClickListener(null);
    viewClearBtn = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewTimeSetting.setOnClickListener(null);
    viewTimeSetting = null;
  }
}
