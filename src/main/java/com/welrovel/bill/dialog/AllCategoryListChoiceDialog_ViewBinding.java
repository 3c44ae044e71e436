/*
 * Connects an AllCategoryListChoiceDialog to its layout. It binds the category RecyclerView into
 * the dialog's field and sends debounced clicks on the cancel and confirm views to the dialog's
 * cancel and confirm methods. unbind undoes this once; a second call throws.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class AllCategoryListChoiceDialog_ViewBinding implements Unbinder {
  private AllCategoryListChoiceDialog target;

  private View cancelView;
  private View confirmView;

  @UiThread
  public AllCategoryListChoiceDialog_ViewBinding(AllCategoryListChoiceDialog target,
      View source) {
    this.target = target;

    View view;
    // The lookup is required: a missing id, or a view that is not a RecyclerView, stops binding
    // with an exception naming 'categoryList'.
    target.categoryList = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'categoryList'", RecyclerView.class);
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
    AllCategoryListChoiceDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryList = null;

    // Only the click views are kept here, since the dialog has no fields for them; clearing their
    // listeners stops them from calling back into the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
