/*
 * Wires the CalendarFragment's layout into the fragment and undoes that wiring later, with Butter
 * Knife's runtime helpers. The constructor looks up every required view under the given root,
 * stores it in a fragment field, and attaches debounced click listeners that call the matching
 * fragment methods. The binding keeps its own references to the four clickable views, so unbind()
 * can remove their listeners after it has nulled the fragment's view fields. Build the binding
 * once the layout is inflated. Call unbind() exactly once, because a second call throws.
 */
package com.welrovel.bill.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.welrovel.bill.R;

public class CalendarFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind(). A null value means the bindings are
   * already gone, and unbind() uses it to reject a repeated call.
   */
  private CalendarFragment target;

  /**
   * Kept only so unbind() can detach this view's click listener. The listener captures the
   * fragment, so leaving it attached keeps the fragment reachable from the view.
   */
  private View monthClickView;

  private View btnMoreView;

  private View backTodayView;

  private View addBillView;

  @UiThread
  public CalendarFragment_ViewBinding(final CalendarFragment target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException if the id is missing from the layout or the view
    // has the wrong class. The quoted description goes into that error message, so a bad layout
    // fails here rather than at first use.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    target.repaymentList = Utils.findRequiredViewAsType(source, R.id.repayment_list, "field 'repaymentList'", RecyclerView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
    target.dataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'dataLayout'", LinearLayout.class);
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'calendarLayout'", CalendarLayout.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.dateLunarText = Utils.findRequiredViewAsType(source, R.id.date_lunar_text, "field 'dateLunarText'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", TextView.class);
    target.income = Utils.findRequiredViewAsType(source, R.id.income, "field 'income'", TextView.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.monthIncome = Utils.findRequiredViewAsType(source, R.id.month_income, "field 'monthIncome'", TextView.class);
    target.monthPay = Utils.findRequiredViewAsType(source, R.id.month_pay, "field 'monthPay'", TextView.class);
    target.monthBalance = Utils.findRequiredViewAsType(source, R.id.month_balance, "field 'monthBalance'", TextView.class);
    View view;
    // One local variable is reused for each clickable view. The view is stored both in the
    // fragment field (cast to TextView) and in monthClickView, so unbind() can still reach it
    // after the fragment field is nulled.
    view = Utils.findRequiredView(source, R.id.month, "field 'monthView' and method 'month'");
    target.monthView = Utils.castView(view, R.id.month, "field 'monthView'", TextView.class);
    monthClickView = view;
    // The debouncing listener drops further clicks that arrive before the current one has been
    // handled, so a double tap calls month() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.month();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'btnMore'");
    target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", ImageView.class);
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMore();
      }
    });
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollLayout'", NestedScrollView.class);
    // No fragment field exists for this view. Only its click handler is bound, so backTodayView is
    // the sole reference used to clear it.
    view = Utils.findRequiredView(source, R.id.back_today, "method 'backToday'");
    backTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToday();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_bill, "method 'addBill'");
    addBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBill();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled before any other cleanup, so a second call hits the check above and
    // throws instead of clearing twice.
    this.target = null;

    target.parentLayout = null;
    target.dataList = null;
    target.repaymentList = null;
    target.tipLayout = null;
    target.dataLayout = null;
    target.calendarLayout = null;
    target.calendarView = null;
    target.dateLunarText = null;
    target.dateText = null;
    target.income = null;
    target.pay = null;
    target.balance = null;
    target.monthIncome = null;
    target.monthPay = null;
    target.monthBalance = null;
    target.monthView = null;
    target.btnMore = null;
    target.scrollLayout = null;

    // Listeners are removed only after the fragment fields are nulled. They work through the
    // binding's own view references, which are then dropped too.
    monthClickView.setOnClickListener(null);
    monthClickView = null;
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
    backTodayView.setOnClickListener(null);
    backTodayView = null;
    addBillView.setOnClickListener(null);
    addBillView = null;
  }
}
