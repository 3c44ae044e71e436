/*
 * Connects a NotifyDialog to its inflated layout. The constructor looks up the content and title
 * TextViews and stores them in the dialog's fields, then routes clicks on the confirm and
 * background views to the dialog's methods of the same names. unbind undoes every link and may run
 * only once, since a second call finds target cleared and throws IllegalStateException.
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

public class NotifyDialog_ViewBinding implements Unbinder {
  private NotifyDialog target;

  private View confirmView;

  private View backgroundView;

  @UiThread
  public NotifyDialog_ViewBinding(final NotifyDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    // Kept so unbind can remove the listener it sets below.
    confirmView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap calls confirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.background, "method 'background'");
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.background();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyDialog target = this.target;
    // Clearing target first makes this the guard against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.title = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    backgroundView.setOnClickListener(null);
    backgroundView = null;
  }
}
