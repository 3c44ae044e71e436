/*
 * Connects TotalFixedDepositActivity to its layout. The constructor finds the list and empty-state
 * views by id and assigns them to the activity's fields, then attaches debounced click listeners
 * to the back, add and more buttons that call the matching activity methods. The button views are
 * kept so that unbind can detach their listeners; unbind may run only once and clears every
 * reference it set.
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

public class TotalFixedDepositActivity_ViewBinding implements Unbinder {
  private TotalFixedDepositActivity target;

  private View btnBackView;

  private View btnAddView;

  private View btnMoreView;

  @UiThread
  public TotalFixedDepositActivity_ViewBinding(TotalFixedDepositActivity target) {
    // Without an explicit root view, views are searched in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TotalFixedDepositActivity_ViewBinding(final TotalFixedDepositActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the id is missing or the view has
    // another type.
    target.fixedDepositList = Utils.findRequiredViewAsType(source, R.id.fixed_deposit_list, "field 'fixedDepositList'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'btnAdd'");
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more, "method 'btnMore'");
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TotalFixedDepositActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fixedDepositList = null;
    target.noDataLayout = null;

    // Removing the listeners stops clicks from reaching the activity after unbinding.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
  }
}
