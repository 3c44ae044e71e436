/*
 * Binds a FeedbackDialog to its layout. The two text views go into the dialog's fields, and four
 * clickable views are wired to copyEmail(), copyQqGroup(), cancel() and confirm() through
 * debouncing listeners. Each clickable view is also kept in a field of this binder so that
 * unbind() can remove its listener. unbind() may run only once: it nulls the dialog's fields,
 * removes every listener, and throws IllegalStateException if called again.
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

public class FeedbackDialog_ViewBinding implements Unbinder {
  private FeedbackDialog target;

  private View copyEmailView;

  private View copyQqGroupView;

  private View cancelView;

  private View confirmView;

  @UiThread
  public FeedbackDialog_ViewBinding(final FeedbackDialog target, View source) {
    this.target = target;

    target.emailAddress = Utils.findRequiredViewAsType(source, R.id.email_address, "field 'emailAddress'", TextView.class);
    target.qqGroup = Utils.findRequiredViewAsType(source, R.id.qq_group, "field 'qqGroup'", TextView.class);
    View view;
    // These click-only views are looked up with findRequiredView, which throws, naming the method,
    // if the id is missing from the inflated layout.
    view = Utils.findRequiredView(source, R.id.copy_email, "method 'copyEmail'");
    copyEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_qq_group, "method 'copyQqGroup'");
    copyQqGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyQqGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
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
    FeedbackDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind() fail the check above.
    this.target = null;

    target.emailAddress = null;
    target.qqGroup = null;

    copyEmailView.setOnClickListener(null);
    copyEmailView = null;
    copyQqGroupView.setOnClickListener(null);
    copyQqGroupView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
