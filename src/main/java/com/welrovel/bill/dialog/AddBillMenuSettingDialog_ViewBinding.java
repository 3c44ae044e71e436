/*
 * Connects AddBillMenuSettingDialog to its layout. The title, description and SwipeRecyclerView
 * are looked up by id into the dialog's fields, and the cancel and confirm views get debouncing
 * click listeners that call the dialog's methods. unbind nulls those fields, detaches both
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

public class AddBillMenuSettingDialog_ViewBinding implements Unbinder {
  private AddBillMenuSettingDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public AddBillMenuSettingDialog_ViewBinding(AddBillMenuSettingDialog target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    // The view at this id must be a SwipeRecyclerView; a plain RecyclerView there would fail the
    // type check and throw.
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", SwipeRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    // Kept only so unbind can detach the listener; the dialog itself has no field for this view.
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
    AddBillMenuSettingDialog target = this.target;
    // The first unbind nulls target, so a repeat call stops here.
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
