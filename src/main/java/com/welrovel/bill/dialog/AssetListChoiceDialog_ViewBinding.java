/*
 * Binds an AssetListChoiceDialog to its layout. The constructor fills the dialog's RecyclerView
 * and four checkbox fields by id, and routes debounced clicks on cancel and confirm to the
 * dialog's methods. unbind nulls those fields, detaches both listeners and throws if the binding
 * was already cleared.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class AssetListChoiceDialog_ViewBinding implements Unbinder {
  private AssetListChoiceDialog target;

  private View cancelView;
  private View confirmView;

  @UiThread
  public AssetListChoiceDialog_ViewBinding(AssetListChoiceDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type throws, with the quoted
    // field name in the message.
    target.assetViewList = Utils.findRequiredViewAsType(source, R.id.asset_list, "field 'assetViewList'", RecyclerView.class);
    target.allAssetCheck = Utils.findRequiredViewAsType(source, R.id.all_asset_check, "field 'allAssetCheck'", CheckBox.class);
    target.allReimbursementCheck = Utils.findRequiredViewAsType(source, R.id.all_reimbursement_check, "field 'allReimbursementCheck'", CheckBox.class);
    target.allDebtCheck = Utils.findRequiredViewAsType(source, R.id.all_debt_check, "field 'allDebtCheck'", CheckBox.class);
    target.allStockCheck = Utils.findRequiredViewAsType(source, R.id.all_stock_check, "field 'allStockCheck'", CheckBox.class);
    // Cancel and confirm have no fields on the dialog; their views are kept here only so unbind
    // can remove the listeners.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetListChoiceDialog target = this.target;
    // A null target means unbind already ran, so the view references below are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetViewList = null;
    target.allAssetCheck = null;
    target.allReimbursementCheck = null;
    target.allDebtCheck = null;
    target.allStockCheck = null;

    // Detaching the listeners stops debounced clicks from reaching a dialog whose views are now
    // null.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
