/*
 * Connects ShareCategoryDialog's layout. It fills the dataList and showHideView fields and wires
 * debounced click listeners from choice_all, cancel and confirm to the dialog's methods. The three
 * clicked views are kept so that unbind can remove their listeners. unbind also sets both fields
 * to null, and it can run only once.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ShareCategoryDialog_ViewBinding implements Unbinder {
  private ShareCategoryDialog target;

  private View choiceAllView;
  private View cancelView;
  private View confirmView;

  @UiThread
  public ShareCategoryDialog_ViewBinding(ShareCategoryDialog target, View source) {
    this.target = target;

    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    // Fails, with the field name in its message, if show_hide is missing or is not a TextView.
    target.showHideView = Utils.findRequiredViewAsType(source, R.id.show_hide, "field 'showHideView'", TextView.class);
    View view;
    // Here choice_all is only a click target, so it is looked up as a plain View with no cast.
    view = Utils.findRequiredView(source, R.id.choice_all, "method 'choiceAll'");
    choiceAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceAll();
      }
    });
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
    // A local copy is used because the field is set to null before the dialog's fields are
    // cleared.
    ShareCategoryDialog target = this.target;
    // A second call throws, since target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
    target.showHideView = null;

    // Removing the listeners drops the reference to the dialog that they captured.
    choiceAllView.setOnClickListener(null);
    choiceAllView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
