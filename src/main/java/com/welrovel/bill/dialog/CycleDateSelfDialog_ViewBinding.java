/*
 * Connects the fields and the two buttons of CycleDateSelfDialog to the views of the inflated
 * layout, which is what ButterKnife.bind does in onCreateView. The constructor looks up each
 * required view by id, assigns it to the matching dialog field, and then attaches click listeners
 * that call cancel and confirm. unbind undoes this exactly once: it clears the fields and
 * listeners and throws on a second call.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.welrovel.bill.R;

public class CycleDateSelfDialog_ViewBinding implements Unbinder {
  private CycleDateSelfDialog target;

  private View cancelView;

  private View confirmView;

  /**
   * Every lookup is required, so a missing id or a wrong view type in the layout fails here at
   * bind time rather than later in initViews.
   */
  @UiThread
  public CycleDateSelfDialog_ViewBinding(CycleDateSelfDialog target, View source) {
    this.target = target;

    target.spinnerTime = Utils.findRequiredViewAsType(source, R.id.spinner_time, "field 'spinnerTime'", MaterialSpinner.class);
    target.spinnerMode = Utils.findRequiredViewAsType(source, R.id.spinner_mode, "field 'spinnerMode'", MaterialSpinner.class);
    target.spinnerOne = Utils.findRequiredViewAsType(source, R.id.spinner_one, "field 'spinnerOne'", MaterialSpinner.class);
    target.spinnerTwo = Utils.findRequiredViewAsType(source, R.id.spinner_two, "field 'spinnerTwo'", MaterialSpinner.class);
    target.weekDayView = Utils.findRequiredViewAsType(source, R.id.week_day_list, "field 'weekDayView'", RecyclerView.class);
    target.monthDayView = Utils.findRequiredViewAsType(source, R.id.month_day_list, "field 'monthDayView'", RecyclerView.class);
    target.monthLast = Utils.findRequiredViewAsType(source, R.id.month_last, "field 'monthLast'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a quick double tap calls the dialog method only once.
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
    CycleDateSelfDialog target = this.target;
    // target also records whether binding is still active: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerTime = null;
    target.spinnerMode = null;
    target.spinnerOne = null;
    target.spinnerTwo = null;
    target.weekDayView = null;
    target.monthDayView = null;
    target.monthLast = null;

    // Removing the listeners drops their references to the dialog along with the stored button
    // views.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
