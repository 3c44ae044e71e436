/*
 * Wires the statistics menu's content view to its manager. It stores btnYearInfo and btnBillMode
 * in the manager's fields, and attaches debounced click listeners to all four buttons, each
 * calling the matching handler. The view references are kept only so that unbind can remove those
 * listeners. unbind sets the manager's fields to null, detaches every listener, and throws
 * IllegalStateException if called a second time.
 */
package com.welrovel.bill.popup;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class StatisticsMenuPopupManager_ViewBinding implements Unbinder {
  private StatisticsMenuPopupManager target;

  private View yearInfoView;

  private View billModeView;

  private View settingView;

  private View showAccountView;

  @UiThread
  public StatisticsMenuPopupManager_ViewBinding(final StatisticsMenuPopupManager target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and castView throws when the view is not a
    // LinearLayout. The description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_year_info, "field 'btnYearInfo' and method 'btnYearInfo'");
    target.btnYearInfo = Utils.castView(view, R.id.btn_year_info, "field 'btnYearInfo'", LinearLayout.class);
    yearInfoView = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables them after
    // the current one, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnYearInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bill_mode, "field 'btnBillMode' and method 'btnBillMode'");
    target.btnBillMode = Utils.castView(view, R.id.btn_bill_mode, "field 'btnBillMode'", LinearLayout.class);
    billModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBillMode();
      }
    });
    // btn_setting and btn_show_account have no fields in the manager, so only their listeners are
    // set.
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'btnSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_account, "method 'btnShowAccount'");
    showAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShowAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsMenuPopupManager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes a second call fail at the check above.
    this.target = null;

    target.btnYearInfo = null;
    target.btnBillMode = null;

    yearInfoView.setOnClickListener(null);
    yearInfoView = null;
    billModeView.setOnClickListener(null);
    billModeView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    showAccountView.setOnClickListener(null);
    showAccountView = null;
  }
}
