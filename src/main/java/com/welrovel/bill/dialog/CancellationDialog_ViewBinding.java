/*
 * Connects a CancellationDialog to its layout: it assigns the code_input and code views to the
 * dialog's fields and routes confirm and cancel clicks to confirm() and cancel() through
 * debouncing listeners, which drop a repeat tap while one is being handled. unbind() clears both
 * fields and both listeners. A second unbind() throws.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CancellationDialog_ViewBinding implements Unbinder {
  private CancellationDialog target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public CancellationDialog_ViewBinding(CancellationDialog target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is missing or the view has another type, so the layout must
    // contain an EditText and a TextView with these ids.
    target.codeInput = Utils.findRequiredViewAsType(source, R.id.code_input, "field 'codeInput'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    // Confirm and cancel are click targets only and are stored here so unbind() can detach them.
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
    CancellationDialog target = this.target;
    // The target is nulled before the fields are cleared, so a repeated unbind() stops at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeInput = null;
    target.code = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
