/*
 * Binds AutoCloseTipDialog's two text views and connects its cancel and confirm views to the
 * dialog's methods, all undone in unbind.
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

public class AutoCloseTipDialog_ViewBinding implements Unbinder {
  private AutoCloseTipDialog target;

  /**
   * This field and confirmView keep the clickable views so unbind can remove their listeners.
   */
  private View cancelView;

  private View confirmView;

  @UiThread
  public AutoCloseTipDialog_ViewBinding(AutoCloseTipDialog target, View source) {
    this.target = target;

    // Both TextViews are required. A missing id or a different view type fails here instead of in
    // onResume, where their text is rewritten.
    target.tipContent = Utils.findRequiredViewAsType(source, R.id.tip_content, "field 'tipContent'", TextView.class);
    target.closeContent = Utils.findRequiredViewAsType(source, R.id.close_content, "field 'closeContent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    // The debounced listener forwards one tap to cancel(). The confirm listener below does the
    // same for confirm(), which also starts a settings screen.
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
    AutoCloseTipDialog target = this.target;
    // The null check makes unbind single-use. A second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipContent = null;
    target.closeContent = null;

    // Listeners are cleared before the references are nulled, so the clickable views no longer
    // reach the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
