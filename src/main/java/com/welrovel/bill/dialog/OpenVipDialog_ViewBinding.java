/*
 * Ties an OpenVipDialog to its layout. It finds the content text view and routes debounced clicks
 * on cancel and confirm to the dialog's methods of the same names. unbind clears the field and
 * both listeners, and it throws if called a second time.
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

public class OpenVipDialog_ViewBinding implements Unbinder {
  private OpenVipDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public OpenVipDialog_ViewBinding(final OpenVipDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id or the view is not a TextView.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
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
    OpenVipDialog target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;

    // Removing the listeners stops the views from referring to the dialog after unbinding.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
