/*
 * Binds CurrencyRateEditDialog's rate field and symbol label and routes its confirm, cancel and
 * clear buttons, all of which the layout must contain. unbind undoes each binding and throws if
 * called twice.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CurrencyRateEditDialog_ViewBinding implements Unbinder {
  private CurrencyRateEditDialog target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View confirmView;

  private View cancelView;

  private View clearNumberAssetView;

  @UiThread
  public CurrencyRateEditDialog_ViewBinding(CurrencyRateEditDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, when the id is missing or the view type
    // differs.
    target.numberRate = Utils.findRequiredViewAsType(source, R.id.number_rate, "field 'numberRate'", EditText.class);
    target.cnySymbol = Utils.findRequiredViewAsType(source, R.id.cny_symbol, "field 'cnySymbol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    // Debounced, so a double tap on confirm calls it only once before the re-enable post runs.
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
    // Bound to btnClearNumberAsset, which empties the rate field.
    view = Utils.findRequiredView(source, R.id.btn_clear_number_asset, "method 'btnClearNumberAsset'");
    clearNumberAssetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClearNumberAsset();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrencyRateEditDialog target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the dialog must not touch numberRate or cnySymbol.
    target.numberRate = null;
    target.cnySymbol = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    clearNumberAssetView.setOnClickListener(null);
    clearNumberAssetView = null;
  }
}
