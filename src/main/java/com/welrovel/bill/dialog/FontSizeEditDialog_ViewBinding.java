/*
 * Binds the seek bar and the four preview text views into the dialog's fields, and connects the
 * cancel and confirm buttons to its methods. unbind nulls those fields and removes the listeners.
 * Every view must exist in the layout, or binding fails with the quoted field or method name.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class FontSizeEditDialog_ViewBinding implements Unbinder {
  private FontSizeEditDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public FontSizeEditDialog_ViewBinding(FontSizeEditDialog target, View source) {
    this.target = target;
    View view;
    // findRequiredViewAsType also checks the view's class, so a layout that uses another widget
    // type fails here rather than later in the dialog.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
    target.asset = Utils.findRequiredViewAsType(source, R.id.asset, "field 'asset'", TextView.class);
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
    // The field is copied to a local so it can be cleared before the dialog's views are nulled; a
    // second unbind call then throws.
    FontSizeEditDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's view fields are null, so its methods that touch seekBar or the
    // previews must not run after unbind.
    target.seekBar = null;
    target.category = null;
    target.remark = null;
    target.cost = null;
    target.asset = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
