/*
 * Binds ImageTipDialog to its inflated layout: the constructor fills tipImage and routes taps on
 * the confirm button to confirm(), and unbind() undoes both so the views stop pointing at the
 * dialog.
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

public class ImageTipDialog_ViewBinding implements Unbinder {
  private ImageTipDialog target;

  private View confirmButton;

  @UiThread
  public ImageTipDialog_ViewBinding(final ImageTipDialog target, View source) {
    this.target = target;

    target.tipImage = Utils.findRequiredViewAsType(source, R.id.tip_image, "field 'tipImage'", ImageView.class);
    View view;
    // Fails with an error naming "method 'confirm'" if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'confirm'");
    confirmButton = view;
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
    ImageTipDialog target = this.target;
    // The target is cleared on the first call, so a second unbind() call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipImage = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
