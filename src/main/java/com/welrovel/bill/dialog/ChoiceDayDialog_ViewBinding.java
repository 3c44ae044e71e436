/*
 * Binds ChoiceDayDialog's list field and attaches a debouncing click listener that calls clearBtn.
 * unbind clears the field and the listener and throws if it is called a second time.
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

public class ChoiceDayDialog_ViewBinding implements Unbinder {
  private ChoiceDayDialog target;

  private View viewClearBtn;

  @UiThread
  public ChoiceDayDialog_ViewBinding(final ChoiceDayDialog target, View source) {
    this.target = target;

    View view;
    // The required lookup throws if the layout lacks this id, so the field is never left null
    // after binding.
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.clear_btn, "method 'clearBtn'");
    viewClearBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceDayDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;

    // Detaching the listener stops the view from keeping the dialog reachable.
    viewClearBtn.setOnClickListener(null);
    viewClearBtn = null;
  }
}
