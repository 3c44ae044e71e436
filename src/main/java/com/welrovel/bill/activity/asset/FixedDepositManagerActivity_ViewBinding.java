/*
 * Binds FixedDepositManagerActivity's list and empty-state views from its layout and forwards
 * debounced clicks on the back, add and more buttons to the activity's handler methods. unbind
 * clears the fields and listeners and may run only once.
 */
package com.welrovel.bill.activity.asset;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class FixedDepositManagerActivity_ViewBinding implements Unbinder {
  private FixedDepositManagerActivity target;

  /**
   * Kept only so that unbind can remove their click listeners; these buttons have no activity
   * field.
   */
  private View btnBackView;

  private View btnAddView;

  private View btnMoreView;

  @UiThread
  public FixedDepositManagerActivity_ViewBinding(FixedDepositManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixedDepositManagerActivity_ViewBinding(final FixedDepositManagerActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws, naming the quoted field. The activity
    // declares these fields package-visible, which lets them be assigned directly.
    target.fixedDepositList = Utils.findRequiredViewAsType(source, R.id.fixed_deposit_list, "field 'fixedDepositList'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'btnAdd'");
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more, "method 'btnMore'");
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FixedDepositManagerActivity target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fixedDepositList = null;
    target.noDataLayout = null;

    // Removing the listeners drops their references to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
  }
}
