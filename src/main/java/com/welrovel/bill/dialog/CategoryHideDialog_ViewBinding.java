/*
 * Connects a CategoryHideDialog to its inflated layout. The constructor looks up the two recycler
 * views and the checkbox by id and assigns them to the dialog's fields, then attaches debounced
 * click listeners to cancel and confirm that call the dialog's methods of the same names. unbind
 * reverses this by clearing the fields and listeners, and it can succeed only once.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CategoryHideDialog_ViewBinding implements Unbinder {
  private CategoryHideDialog target;

  /**
   * Kept so unbind can detach its click listener later.
   */
  private View cancelView;

  private View confirmView;

  @UiThread
  public CategoryHideDialog_ViewBinding(final CategoryHideDialog target, View source) {
    this.target = target;

    View view;
    // These required lookups throw when the layout has no view with the id or the view has another
    // type; the quoted text names the field in that error.
    target.hideCategory = Utils.findRequiredViewAsType(source, R.id.hide_category, "field 'hideCategory'", RecyclerView.class);
    target.notHideCategory = Utils.findRequiredViewAsType(source, R.id.not_hide_category, "field 'notHideCategory'", RecyclerView.class);
    target.hideParentCategory = Utils.findRequiredViewAsType(source, R.id.hide_parent_category, "field 'hideParentCategory'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    // The debouncing listener ignores further clicks until the current one is handled, so a fast
    // double tap reaches the dialog once.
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
    CategoryHideDialog target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hideCategory = null;
    target.notHideCategory = null;
    target.hideParentCategory = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
