/*
 * Connects the year and month views inside a source view to the year() and month() methods of a
 * TermUnitPopupManager, and removes both click listeners on unbind.
 */
package com.welrovel.bill.popup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class TermUnitPopupManager_ViewBinding implements Unbinder {
  private TermUnitPopupManager target;

  private View yearView;

  private View monthView;

  @UiThread
  public TermUnitPopupManager_ViewBinding(final TermUnitPopupManager target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the message names the method the view
    // was meant for.
    view = Utils.findRequiredView(source, R.id.year, "method 'year'");
    yearView = view;
    // The debouncing listener filters rapid repeat clicks before it calls target.year().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.year();
      }
    });
    view = Utils.findRequiredView(source, R.id.month, "method 'month'");
    monthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.month();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first marks this binding as used, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners keeps the views from holding the target after unbind.
    yearView.setOnClickListener(null);
    yearView = null;
    monthView.setOnClickListener(null);
    monthView = null;
  }
}
