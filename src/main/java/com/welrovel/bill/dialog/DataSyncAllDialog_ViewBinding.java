/*
 * Binds the code input, code text and bill count fields of DataSyncAllDialog to the layout and
 * wires its confirm and cancel buttons to the dialog's methods through debouncing click listeners.
 * unbind clears all of these exactly once.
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

public class DataSyncAllDialog_ViewBinding implements Unbinder {
  private DataSyncAllDialog target;

  private View confirmView;

  private View cancelView;

  /**
   * Every lookup is required, so a layout that lacks one of these ids, or has the wrong view type
   * for it, fails at bind time.
   */
  @UiThread
  public DataSyncAllDialog_ViewBinding(DataSyncAllDialog target, View source) {
    this.target = target;

    target.codeInput = Utils.findRequiredViewAsType(source, R.id.code_input, "field 'codeInput'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.billCount = Utils.findRequiredViewAsType(source, R.id.bill_count, "field 'billCount'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    // The debouncing listener ignores repeat clicks until its reset runs, so a double tap checks
    // the code only once.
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
    DataSyncAllDialog target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeInput = null;
    target.code = null;
    target.billCount = null;

    // Listeners are removed before the button references are dropped, so the buttons no longer
    // call into the dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
