/*
 * Binds CurrencyEditDialog's eight view fields and routes its confirm, cancel and two clear
 * buttons to the matching dialog methods when ButterKnife.bind constructs it from the inflated
 * layout. Every lookup is required, so the layout must contain each id or construction throws.
 * unbind clears the fields and detaches every click listener, and it may run only once per
 * instance.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CurrencyEditDialog_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; unbind uses its null state to detect a repeated
   * call.
   */
  private CurrencyEditDialog target;

  /**
   * Each clicked view is kept so that unbind can detach its listener.
   */
  private View confirmView;

  private View cancelView;

  private View clearNumberAssetView;

  private View clearNumberCostView;

  @UiThread
  public CurrencyEditDialog_ViewBinding(CurrencyEditDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup is independent and throws, quoting the description in its message, if the id is
    // missing or the view has another type.
    target.numberAssetView = Utils.findRequiredViewAsType(source, R.id.number_asset, "field 'numberAssetView'", EditText.class);
    target.numberCostView = Utils.findRequiredViewAsType(source, R.id.number_cost, "field 'numberCostView'", EditText.class);
    target.numberAssetSymbol = Utils.findRequiredViewAsType(source, R.id.number_asset_symbol, "field 'numberAssetSymbol'", TextView.class);
    target.numberCostSymbol = Utils.findRequiredViewAsType(source, R.id.number_cost_symbol, "field 'numberCostSymbol'", TextView.class);
    target.numberAssetLayout = Utils.findRequiredViewAsType(source, R.id.number_asset_layout, "field 'numberAssetLayout'", RelativeLayout.class);
    target.numberAssetTip = Utils.findRequiredViewAsType(source, R.id.number_asset_tip, "field 'numberAssetTip'", TextView.class);
    target.numberCostLayout = Utils.findRequiredViewAsType(source, R.id.number_cost_layout, "field 'numberCostLayout'", RelativeLayout.class);
    target.numberCostTip = Utils.findRequiredViewAsType(source, R.id.number_cost_tip, "field 'numberCostTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable post runs on the
    // main thread, so a quick double tap on confirm reports only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    // Both clear buttons only empty their field; the dialog's watcher then reacts to the asset
    // field being cleared.
    view = Utils.findRequiredView(source, R.id.btn_clear_number_asset, "method 'btnClearNumberAsset'");
    clearNumberAssetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClearNumberAsset();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_number_cost, "method 'btnClearNumberCost'");
    clearNumberCostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClearNumberCost();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrencyEditDialog target = this.target;
    // Clearing target first makes any later unbind fail immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's fields lets the views be released while the dialog object lives on;
    // after this, the dialog's methods must not use them.
    target.numberAssetView = null;
    target.numberCostView = null;
    target.numberAssetSymbol = null;
    target.numberCostSymbol = null;
    target.numberAssetLayout = null;
    target.numberAssetTip = null;
    target.numberCostLayout = null;
    target.numberCostTip = null;

    // Removing the listeners drops the anonymous classes' hold on the dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    clearNumberAssetView.setOnClickListener(null);
    clearNumberAssetView = null;
    clearNumberCostView.setOnClickListener(null);
    clearNumberCostView = null;
  }
}
