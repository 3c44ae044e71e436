/*
 * Binds DreamChoiceDialog to its layout. It fetches the RecyclerView into dreamList and sends
 * confirm and cancel clicks to the dialog's methods through debouncing listeners. unbind clears
 * the field and both listeners, and throws if it runs a second time.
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

public class DreamChoiceDialog_ViewBinding implements Unbinder {
  private DreamChoiceDialog target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public DreamChoiceDialog_ViewBinding(final DreamChoiceDialog target, View source) {
    this.target = target;

    View view;
    // Throws when the view is bound if dream_list is missing or is not a RecyclerView.
    target.dreamList = Utils.findRequiredViewAsType(source, R.id.dream_list, "field 'dreamList'", RecyclerView.class);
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
    DreamChoiceDialog target = this.target;
    // target is cleared just after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dreamList = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
