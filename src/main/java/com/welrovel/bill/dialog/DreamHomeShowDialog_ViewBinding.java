/*
 * Binds DreamHomeShowDialog to its layout. It fetches the RecyclerView and the MaterialSpinner
 * into dreamList and spinnerBook, and sends confirm and cancel clicks to the dialog through
 * debouncing listeners. unbind nulls both fields, detaches both listeners, and throws if it runs a
 * second time.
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

public class DreamHomeShowDialog_ViewBinding implements Unbinder {
  private DreamHomeShowDialog target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public DreamHomeShowDialog_ViewBinding(final DreamHomeShowDialog target, View source) {
    this.target = target;

    View view;
    target.dreamList = Utils.findRequiredViewAsType(source, R.id.dream_list, "field 'dreamList'", RecyclerView.class);
    // Throws when the view is bound if spinner_book is missing or is not a MaterialSpinner.
    target.spinnerBook = Utils.findRequiredViewAsType(source, R.id.spinner_book, "field 'spinnerBook'", MaterialSpinner.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DreamHomeShowDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the rest, so a second unbind fails the check above.
    this.target = null;

    target.dreamList = null;
    target.spinnerBook = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
