/*
 * Binds AssetShowDialog's list and spinner views and routes the confirm view's clicks to
 * confirm(), undoing both in unbind.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.welrovel.bill.R;

public class AssetShowDialog_ViewBinding implements Unbinder {
  private AssetShowDialog target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View confirmView;

  @UiThread
  public AssetShowDialog_ViewBinding(AssetShowDialog target, View source) {
    this.target = target;

    target.assetList = Utils.findRequiredViewAsType(source, R.id.asset_list, "field 'assetList'", RecyclerView.class);
    target.spinnerBook = Utils.findRequiredViewAsType(source, R.id.spinner_book, "field 'spinnerBook'", MaterialSpinner.class);
    View view;
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    // DebouncingOnClickListener wraps the call so that rapid repeated taps do not all reach
    // confirm().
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
    AssetShowDialog target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetList = null;
    target.spinnerBook = null;

    // The listener is cleared as well as the field, so the view no longer reaches the dialog
    // through the anonymous listener.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
