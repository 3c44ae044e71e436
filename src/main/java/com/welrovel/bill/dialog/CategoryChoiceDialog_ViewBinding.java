package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

/**
 * Connects a CategoryChoiceDialog to its layout. It assigns five views to the dialog's fields:
 * data_list, show_hide, menu_layout, pay_btn and income_btn. It also routes clicks on five views
 * to methods of the dialog: show_hide, pay_btn, income_btn, cancel and confirm. Three of those
 * views, show_hide, pay_btn and income_btn, are both fields and click targets, so each is looked
 * up once and then cast. Every listener is a ButterKnife debouncing listener, which drops a repeat
 * tap while one is still being handled. unbind() clears the five fields and detaches the five
 * listeners, and it throws if it runs a second time.
 */
public class CategoryChoiceDialog_ViewBinding implements Unbinder {
  private CategoryChoiceDialog target;

  /**
   * Each of these five fields keeps a click-target view so unbind() can remove its listener later.
   */
  private View showHideButton;

  private View payButtonView;

  private View incomeButtonView;

  private View cancelView;

  private View confirmView;

  @UiThread
  public CategoryChoiceDialog_ViewBinding(CategoryChoiceDialog target, View source) {
    this.target = target;

    View view;
    // This throws if data_list is missing from the layout or is not a RecyclerView.
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    // The quoted text names both the field and the method, so a missing show_hide view is reported
    // for both uses.
    view = Utils.findRequiredView(source, R.id.show_hide, "field 'showHideView' and method 'showHide'");
    target.showHideView = Utils.castView(view, R.id.show_hide, "field 'showHideView'", TextView.class);
    showHideButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showHide();
      }
    });
    // menu_layout is bound as a field only and gets no click handler.
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'payBtn'");
    target.payBtn = Utils.castView(view, R.id.pay_btn, "field 'payBtn'", TextView.class);
    payButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.payBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.income_btn, "field 'incomeBtn' and method 'incomeBtn'");
    target.incomeBtn = Utils.castView(view, R.id.income_btn, "field 'incomeBtn'", TextView.class);
    incomeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.incomeBtn();
      }
    });
    // Cancel and confirm have no fields in the dialog; they exist here only as click targets.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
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
    CategoryChoiceDialog target = this.target;
    // Nulling the target first makes a repeated unbind() fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the five view fields are cleared; the dialog's other state is left unchanged.
    target.dataList = null;
    target.showHideView = null;
    target.menuLayout = null;
    target.payBtn = null;
    target.incomeBtn = null;

    // The listeners reference the target, so they are detached before the stored views are
    // released.
    showHideButton.setOnClickListener(null);
    showHideButton = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;
    incomeButtonView.setOnClickListener(null);
    incomeButtonView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
