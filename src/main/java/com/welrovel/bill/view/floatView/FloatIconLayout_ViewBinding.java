/*
 * Binds btn_edit inside a FloatIconLayout to its btnEdit field and sends debounced clicks to edit
 * and long clicks to moduleBill. unbind clears the field and both listeners, and it throws if
 * called twice.
 */
package com.welrovel.bill.view.floatView;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class FloatIconLayout_ViewBinding implements Unbinder {
  private FloatIconLayout target;

  private View btnEditView;

  @UiThread
  public FloatIconLayout_ViewBinding(FloatIconLayout target) {
    this(target, target);
  }

  @UiThread
  public FloatIconLayout_ViewBinding(final FloatIconLayout target, View source) {
    this.target = target;

    // A single lookup serves the field and both listeners, and castView fails if btn_edit is not
    // an ImageView.
    View view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit', method 'edit', and method 'moduleBill'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", ImageView.class);
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.edit(v);
      }
    });
    // Returning true consumes the long press, so no click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.moduleBill(v);
        return true;
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatIconLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEdit = null;

    // Both listeners are removed, because each anonymous class captures the target.
    btnEditView.setOnClickListener(null);
    btnEditView.setOnLongClickListener(null);
    btnEditView = null;
  }
}
