/*
 * Binds an AllTagHideDialog to its layout. The tag RecyclerView and book spinner are looked up by
 * id into the dialog's fields, and debounced clicks on the confirm view call the dialog's confirm
 * method. unbind clears those fields and the listener, and throws if it runs twice.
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

public class AllTagHideDialog_ViewBinding implements Unbinder {
  private AllTagHideDialog target;

  private View confirmView;

  @UiThread
  public AllTagHideDialog_ViewBinding(AllTagHideDialog target, View source) {
    this.target = target;

    View view;
    target.tagList = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagList'", RecyclerView.class);
    target.spinnerBook = Utils.findRequiredViewAsType(source, R.id.spinner_book, "field 'spinnerBook'", MaterialSpinner.class);
    // The confirm view has no field on the dialog, so its reference is kept here for unbind to
    // detach its listener.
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
    AllTagHideDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other steps makes any later unbind fail at the check above.
    this.target = null;

    target.tagList = null;
    target.spinnerBook = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
