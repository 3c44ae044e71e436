/*
 * Wires a GroupAssetDialog to its inflated layout. The constructor looks up the asset list and two
 * clickable views by id, stores the list in the dialog, and routes clicks to addAsset and confirm.
 * unbind undoes all of it and may run only once.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class GroupAssetDialog_ViewBinding implements Unbinder {
  private GroupAssetDialog target;

  private View addAssetView;

  private View confirmView;

  @UiThread
  public GroupAssetDialog_ViewBinding(final GroupAssetDialog dialog, View source) {
    this.target = dialog;

    View view;
    // The findRequired lookups throw if the id is missing from source, so a layout without
    // asset_list, add_asset or confirm fails here at bind time rather than later.
    dialog.assetList = Utils.findRequiredViewAsType(source, R.id.asset_list, "field 'assetList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_asset, "method 'addAsset'");
    this.addAssetView = view;
    // The debouncing listener drops quick repeat taps, so one double tap does not run addAsset
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.addAsset();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    this.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupAssetDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetList = null;

    // Listeners are removed as well as references dropped, so these views no longer reach the
    // dialog through them.
    this.addAssetView.setOnClickListener(null);
    this.addAssetView = null;
    this.confirmView.setOnClickListener(null);
    this.confirmView = null;
  }
}
