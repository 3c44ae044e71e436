/*
 * Binds ScreenshotTipDialog's layout. The constructor stores the image view in the dialog's image
 * field and wires the cancel and confirm buttons to debounced click listeners. unbind clears that
 * field and the listeners, and it runs only once.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ScreenshotTipDialog_ViewBinding implements Unbinder {
  private ScreenshotTipDialog target;

  private View cancelView;
  private View confirmView;

  @UiThread
  public ScreenshotTipDialog_ViewBinding(ScreenshotTipDialog target, View source) {
    this.target = target;

    // Fails, with the field name in the message, if the view is missing or is not an ImageView.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    View view;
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
    // Kept in a local because the field is set to null first, while target is still needed
    // afterwards to clear image.
    ScreenshotTipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing image stops the dialog from holding the old view after unbind.
    target.image = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
