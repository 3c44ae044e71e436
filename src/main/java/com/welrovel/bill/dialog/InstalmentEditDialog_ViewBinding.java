/*
 * Connects InstalmentEditDialog to its inflated layout: the constructor fills the three EditText
 * fields the dialog's watchers and handlers use, then attaches debouncing click listeners that
 * forward six buttons to confirm, cancel, the three clear methods and earlySettlement. unbind()
 * nulls the fields and removes every listener, in the same groups.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class InstalmentEditDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind(), which is how a repeat call is detected.
   */
  private InstalmentEditDialog target;

  /**
   * Each button view is kept only so unbind() can detach its listener.
   */
  private View confirmButton;

  private View cancelButton;

  private View clearNumberButton;

  private View clearServiceButton;

  private View clearTotalButton;

  private View earlySettlementButton;

  @UiThread
  public InstalmentEditDialog_ViewBinding(final InstalmentEditDialog target, View source) {
    this.target = target;

    // The fields must be filled here, since onCreateView writes initial text into all three right
    // after binding.
    target.numberView = Utils.findRequiredViewAsType(source, R.id.number, "field 'numberView'", EditText.class);
    target.serviceView = Utils.findRequiredViewAsType(source, R.id.service, "field 'serviceView'", EditText.class);
    target.totalView = Utils.findRequiredViewAsType(source, R.id.total, "field 'totalView'", EditText.class);
    View view;
    // Lookups throw, quoting the description string, when the layout lacks the id, so a missing
    // button fails binding rather than leaving a dead control.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmButton = view;
    // The debouncing listener drops taps that arrive before the main thread re-enables it after
    // the previous one, so a double tap does not run confirm() twice.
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
    view = Utils.findRequiredView(source, R.id.btn_clear_number, "method 'btnClearNumber'");
    clearNumberButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClearNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_service, "method 'btnClearService'");
    clearServiceButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClearService();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_total, "method 'btnClearTotal'");
    clearTotalButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClearTotal();
      }
    });
    view = Utils.findRequiredView(source, R.id.early_settlement, "method 'earlySettlement'");
    earlySettlementButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.earlySettlement();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InstalmentEditDialog target = this.target;
    // A second unbind() throws here; the local copy keeps the target reachable while its fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberView = null;
    target.serviceView = null;
    target.totalView = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    clearNumberButton.setOnClickListener(null);
    clearNumberButton = null;
    clearServiceButton.setOnClickListener(null);
    clearServiceButton = null;
    clearTotalButton.setOnClickListener(null);
    clearTotalButton = null;
    earlySettlementButton.setOnClickListener(null);
    earlySettlementButton = null;
  }
}
