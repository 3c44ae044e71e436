/*
 * Connects the views of ExportChoiceDateActivity's layout to its fields and routes clicks on the
 * date and preset rows to the activity's handler methods. The one-argument constructor uses the
 * window's decor view as the root, so it can only run after the activity has set its content view.
 * Each clickable row is also kept in a field of its own so unbind() can remove its listener later.
 * unbind() then clears the activity fields and may run only once.
 */
package com.welrovel.bill.activity.billExport;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ExportChoiceDateActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Activity being bound. unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private ExportChoiceDateActivity target;

  /**
   * Clickable rows are kept only so unbind() can detach their listeners; the activity never sees
   * these fields.
   */
  private View endDateView;

  private View allView;

  private View lastMonthView;

  private View startDateView;

  private View thisMonthView;

  private View thisYearView;

  private View selfView;

  @UiThread
  public ExportChoiceDateActivity_ViewBinding(ExportChoiceDateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportChoiceDateActivity_ViewBinding(final ExportChoiceDateActivity target,
      View source) {
    super(target, source);
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type, so the layout has to contain all five ticks as ImageViews.
    target.thisMonthTick = Utils.findRequiredViewAsType(source, R.id.this_month_tick, "field 'thisMonthTick'", ImageView.class);
    target.lastMonthTick = Utils.findRequiredViewAsType(source, R.id.last_month_tick, "field 'lastMonthTick'", ImageView.class);
    target.thisYearTick = Utils.findRequiredViewAsType(source, R.id.this_year_tick, "field 'thisYearTick'", ImageView.class);
    target.allTick = Utils.findRequiredViewAsType(source, R.id.all_tick, "field 'allTick'", ImageView.class);
    target.selfTick = Utils.findRequiredViewAsType(source, R.id.self_tick, "field 'selfTick'", ImageView.class);
    View view;
    // The start row is both a field and a click target, so it is found once, cast for the field,
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.start_date_layout, "field 'startDateLayout' and method 'startDate'");
    target.startDateLayout = Utils.castView(view, R.id.start_date_layout, "field 'startDateLayout'", RelativeLayout.class);
    startDateView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // opens only one date dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startDate();
      }
    });
    target.startTimeText = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTimeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.end_date_layout, "field 'endDateLayout' and method 'endDate'");
    target.endDateLayout = Utils.castView(view, R.id.end_date_layout, "field 'endDateLayout'", RelativeLayout.class);
    endDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.endDate();
      }
    });
    target.endTimeText = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTimeText'", TextView.class);
    // The preset rows have no activity field; they are looked up only to attach the listeners that
    // set checkType.
    view = Utils.findRequiredView(source, R.id.this_month_layout, "method 'thisMonth'");
    thisMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.thisMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.last_month_layout, "method 'lastMonth'");
    lastMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lastMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.this_year_layout, "method 'thisYear'");
    thisYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.thisYear();
      }
    });
    view = Utils.findRequiredView(source, R.id.all_layout, "method 'all'");
    allView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.all();
      }
    });
    view = Utils.findRequiredView(source, R.id.self_layout, "method 'self'");
    selfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.self();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local before nulling the field, so the views below can still be cleared
    // on the activity.
    ExportChoiceDateActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.thisMonthTick = null;
    target.lastMonthTick = null;
    target.thisYearTick = null;
    target.allTick = null;
    target.selfTick = null;
    target.startDateLayout = null;
    target.startTimeText = null;
    target.endDateLayout = null;
    target.endTimeText = null;

    // Listeners are removed before the references are dropped, so a row that outlives the binding
    // no longer calls into the activity.
    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
    thisMonthView.setOnClickListener(null);
    thisMonthView = null;
    lastMonthView.setOnClickListener(null);
    lastMonthView = null;
    thisYearView.setOnClickListener(null);
    thisYearView = null;
    allView.setOnClickListener(null);
    allView = null;
    selfView.setOnClickListener(null);
    selfView = null;

    // The base class unbinds last, after this class's own fields are cleared.
    super.unbind();
  }
}
