/*
 * Binds a FileUploadTipDialog's content text view and sends its cancel and confirm buttons to the
 * dialog's handlers through debouncing listeners. unbind() nulls the field, removes both
 * listeners, and throws if called a second time.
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

public class FileUploadTipDialog_ViewBinding implements Unbinder {
  private FileUploadTipDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public FileUploadTipDialog_ViewBinding(final FileUploadTipDialog target, View source) {
    this.target = target;

    // content must be bound here, because onResume builds its spans from this view's text.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    View view;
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
    // A local copy keeps the dialog reachable so content can be cleared after this.target is
    // nulled.
    FileUploadTipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
