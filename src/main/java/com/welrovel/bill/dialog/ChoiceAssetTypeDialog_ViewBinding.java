/*
 * Connects ChoiceAssetTypeDialog to its inflated layout. The constructor fills dataList and routes
 * clicks on the background view to background(); unbind undoes both. The dialog's ButterKnife.bind
 * call creates this object.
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

public class ChoiceAssetTypeDialog_ViewBinding implements Unbinder {
  private ChoiceAssetTypeDialog target;

  private View backgroundView;

  @UiThread
  public ChoiceAssetTypeDialog_ViewBinding(final ChoiceAssetTypeDialog target, View source) {
    this.target = target;

    View view;
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.background, "method 'background'");
    backgroundView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so one tap runs
    // background() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.background();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceAssetTypeDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.dataList = null;

    backgroundView.setOnClickListener(null);
    backgroundView = null;
  }
}
