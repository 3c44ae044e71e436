/*
 * Binds LoanCustomizeDialog's title and interest views and sends taps on confirm, cancel and the
 * clear button to confirm(), cancel() and clearInterest() through debouncing listeners. unbind()
 * reverses this and throws if run twice.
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

public class LoanCustomizeDialog_ViewBinding implements Unbinder {
  private LoanCustomizeDialog target;

  /**
   * Each button view is kept only so unbind() can remove its listener.
   */
  private View confirmButton;

  private View cancelButton;

  private View clearInterestButton;

  @UiThread
  public LoanCustomizeDialog_ViewBinding(final LoanCustomizeDialog target, View source) {
    this.target = target;

    // Both fields must be set here because onCreateView writes into them right after binding, and
    // the delayed focus call later uses interestView.
    target.interestView = Utils.findRequiredViewAsType(source, R.id.interest, "field 'interestView'", EditText.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    View view;
    // A layout missing any of these ids makes binding throw with the quoted description in the
    // message.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_interest, "method 'clearInterest'");
    clearInterestButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearInterest();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanCustomizeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and the listeners drops the references between the views and the dialog
    // in both directions.
    target.interestView = null;
    target.titleView = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    clearInterestButton.setOnClickListener(null);
    clearInterestButton = null;
  }
}
