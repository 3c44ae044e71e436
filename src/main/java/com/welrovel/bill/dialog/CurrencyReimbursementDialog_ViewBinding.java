/*
 * Binds CurrencyReimbursementDialog's annotated fields and click handlers to views inside the
 * inflated dialog layout. ButterKnife.bind builds it with the dialog and its root view. The
 * constructor finds each view by id, stores it in the dialog's field and attaches a debouncing
 * listener that forwards clicks to the dialog's package-private handlers. Each clickable view is
 * also kept here so that unbind can remove its listener, and unbind then clears the dialog's
 * fields and its own.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CurrencyReimbursementDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private CurrencyReimbursementDialog target;

  private View dateLayoutView;

  private View confirmView;

  private View cancelView;

  private View btnClearNumberAssetView;

  private View btnClearNumberCostView;

  private View btnClearRemarkView;

  @UiThread
  public CurrencyReimbursementDialog_ViewBinding(CurrencyReimbursementDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    this.target.numberAssetView = Utils.findRequiredViewAsType(source, R.id.number_asset, "field 'numberAssetView'", EditText.class);
    this.target.numberCostView = Utils.findRequiredViewAsType(source, R.id.number_cost, "field 'numberCostView'", EditText.class);
    this.target.remarkView = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remarkView'", EditText.class);
    this.target.numberAssetSymbol = Utils.findRequiredViewAsType(source, R.id.number_asset_symbol, "field 'numberAssetSymbol'", TextView.class);
    this.target.numberCostSymbol = Utils.findRequiredViewAsType(source, R.id.number_cost_symbol, "field 'numberCostSymbol'", TextView.class);
    this.target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    this.target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    // The single local view variable is reused for each clickable view in turn; it is stored in
    // its own field before being reassigned.
    view = Utils.findRequiredView(source, R.id.date_layout, "method 'dateLayout'");
    this.dateLayoutView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on a dialog button does not
    // run its handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the constructor parameter, which stays set after this.target is cleared,
        // so clicks stop only because unbind removes the listener.
        target.dateLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    this.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    this.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_number_asset, "method 'btnClearNumberAsset'");
    this.btnClearNumberAssetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClearNumberAsset();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_number_cost, "method 'btnClearNumberCost'");
    this.btnClearNumberCostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClearNumberCost();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_remark, "method 'btnClearRemark'");
    this.btnClearRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClearRemark();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrencyReimbursementDialog target = this.target;
    // A second unbind throws instead of acting on already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberAssetView = null;
    target.numberCostView = null;
    target.remarkView = null;
    target.numberAssetSymbol = null;
    target.numberCostSymbol = null;
    target.checkbox = null;
    target.date = null;

    // Listeners are removed before the stored views are dropped so the views no longer point back
    // at the dialog.
    this.dateLayoutView.setOnClickListener(null);
    this.dateLayoutView = null;
    this.confirmView.setOnClickListener(null);
    this.confirmView = null;
    this.cancelView.setOnClickListener(null);
    this.cancelView = null;
    this.btnClearNumberAssetView.setOnClickListener(null);
    this.btnClearNumberAssetView = null;
    this.btnClearNumberCostView.setOnClickListener(null);
    this.btnClearNumberCostView = null;
    this.btnClearRemarkView.setOnClickListener(null);
    this.btnClearRemarkView = null;
  }
}
