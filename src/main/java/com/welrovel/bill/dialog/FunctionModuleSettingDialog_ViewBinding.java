/*
 * Binds the title, description and list views into the dialog's fields, and connects cancel and
 * confirm to its methods through debounced click listeners. unbind clears those fields and
 * listeners and throws if it is called a second time.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class FunctionModuleSettingDialog_ViewBinding implements Unbinder {
  private FunctionModuleSettingDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public FunctionModuleSettingDialog_ViewBinding(FunctionModuleSettingDialog target, View source) {
    this.target = target;
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    // The list must be a SwipeRecyclerView, because the dialog calls its drag and item-move
    // methods.
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", SwipeRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    // Debounced, so a quick double tap does not hand the list to the listener twice.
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
    // A local copy lets the field be cleared first, which makes any later unbind call throw.
    FunctionModuleSettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.desc = null;
    target.dataList = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
