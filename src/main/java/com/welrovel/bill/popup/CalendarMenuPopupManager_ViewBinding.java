/*
 * Injects three views of CalendarMenuPopupManager's layout into its fields, attaches five click
 * targets to its handlers, and can reverse both. The btn_hot_type view is found once and used both
 * as the btnHotType field and as a click target. unbind clears the injected fields on the manager
 * as well as the listeners, and it can run only once.
 */
package com.welrovel.bill.popup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CalendarMenuPopupManager_ViewBinding implements Unbinder {
  private CalendarMenuPopupManager target;

  private View btnHotTypeView;

  private View btnMonthBillView;

  private View btnShowAccountView;

  private View btnHotModeView;

  private View btnMoreSettingView;

  @UiThread
  public CalendarMenuPopupManager_ViewBinding(final CalendarMenuPopupManager target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if hot_mode is missing or is not a TextView, and the message
    // names the field.
    target.hotMode = Utils.findRequiredViewAsType(source, R.id.hot_mode, "field 'hotMode'", TextView.class);
    target.hotType = Utils.findRequiredViewAsType(source, R.id.hot_type, "field 'hotType'", TextView.class);
    // One lookup serves both the field and the click handler, as the description string says.
    view = Utils.findRequiredView(source, R.id.btn_hot_type, "field 'btnHotType' and method 'btnHotType'");
    // castView throws if btn_hot_type is not a LinearLayout.
    target.btnHotType = Utils.castView(view, R.id.btn_hot_type, "field 'btnHotType'", LinearLayout.class);
    btnHotTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnHotType();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_month_bill, "method 'btnMonthBill'");
    btnMonthBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMonthBill();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_account, "method 'btnShowAccount'");
    btnShowAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShowAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hot_mode, "method 'btnHotMode'");
    btnHotModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnHotMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more_setting, "method 'btnMoreSetting'");
    btnMoreSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMoreSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the manager reachable, so its fields can still be cleared after
    // this.target is nulled.
    CalendarMenuPopupManager target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After this, manager methods that touch these fields, such as btnHotMode and initView's label
    // setup, can no longer run.
    target.hotMode = null;
    target.hotType = null;
    target.btnHotType = null;

    btnHotTypeView.setOnClickListener(null);
    btnHotTypeView = null;
    btnMonthBillView.setOnClickListener(null);
    btnMonthBillView = null;
    btnShowAccountView.setOnClickListener(null);
    btnShowAccountView = null;
    btnHotModeView.setOnClickListener(null);
    btnHotModeView = null;
    btnMoreSettingView.setOnClickListener(null);
    btnMoreSettingView = null;
  }
}
