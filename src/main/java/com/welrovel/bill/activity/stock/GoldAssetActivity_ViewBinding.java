/*
 * Binds GoldAssetActivity to its layout: it assigns the RecyclerView at data_list to dataList and
 * routes debounced clicks on btn_back to btnBack. The back view has no activity field, so this
 * binding keeps it for unbind. unbind nulls dataList, removes the listener and throws if called a
 * second time.
 */
package com.welrovel.bill.activity.stock;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class GoldAssetActivity_ViewBinding implements Unbinder {
  private GoldAssetActivity target;

  private View viewBtnBack;

  @UiThread
  public GoldAssetActivity_ViewBinding(GoldAssetActivity target) {
    // Uses the window's decor view as the root, so data_list and btn_back must already be in the
    // content, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldAssetActivity_ViewBinding(final GoldAssetActivity target, View source) {
    this.target = target;

    View view;
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before the rest of the cleanup makes any later unbind call throw instead of
    // running twice.
    GoldAssetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
