/*
 * Connects DiscountDialog to its inflated layout. The constructor looks up the three EditTexts and
 * five buttons in source, writes the EditTexts into the dialog's fields, and routes each button's
 * click to the dialog method of the same name. unbind undoes this by nulling the dialog's fields
 * and detaching each click listener it set. It can run once per binding.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class DiscountDialog_ViewBinding implements Unbinder {
  private DiscountDialog target;

  /**
   * The button views are kept only so that unbind can detach their listeners.
   */
  private View confirmView;

  private View cancelView;

  private View clearOriginCostView;

  private View clearDiscountCostView;

  private View clearNumberCostView;

  @UiThread
  public DiscountDialog_ViewBinding(final DiscountDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not an EditText, so a
    // layout mismatch fails when the view is bound.
    target.origin = Utils.findRequiredViewAsType(source, R.id.origin_cost, "field 'origin'", EditText.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount_cost, "field 'discount'", EditText.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.number_cost, "field 'cost'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a double tap on
    // confirm does not dismiss and report twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_origin_cost, "method 'clearOriginCost'");
    clearOriginCostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearOriginCost();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_discount_cost, "method 'clearDiscountCost'");
    clearDiscountCostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearDiscountCost();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_number_cost, "method 'clearNumberCost'");
    clearNumberCostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearNumberCost();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountDialog target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.origin = null;
    target.discount = null;
    target.cost = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    clearOriginCostView.setOnClickListener(null);
    clearOriginCostView = null;
    clearDiscountCostView.setOnClickListener(null);
    clearDiscountCostView = null;
    clearNumberCostView.setOnClickListener(null);
    clearNumberCostView = null;
  }
}
