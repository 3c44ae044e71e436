/*
 * ButterKnife binding for UserAgreementDefineDialog that fills the content text view and wires the
 * cancel and confirm views to the dialog's handlers through debouncing listeners. The binding runs
 * before onCreateView builds its spans on content, so the layout must contain a TextView under
 * that id. unbind sets the field to null, removes both listeners, and throws on a second call.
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

public class UserAgreementDefineDialog_ViewBinding implements Unbinder {
  private UserAgreementDefineDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public UserAgreementDefineDialog_ViewBinding(UserAgreementDefineDialog target, View source) {
    this.target = target;

    View view;
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAgreementDefineDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;

    // Clearing the listeners drops their captured references to the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
