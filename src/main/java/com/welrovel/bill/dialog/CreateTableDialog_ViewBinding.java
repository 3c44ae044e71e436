/*
 * Connects CreateTableDialog's two EditText fields and its cancel and confirm buttons to the
 * inflated layout, and ButterKnife.bind builds it for that purpose. unbind reverses every
 * assignment and listener so the dialog stops holding the views.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CreateTableDialog_ViewBinding implements Unbinder {
  private CreateTableDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public CreateTableDialog_ViewBinding(CreateTableDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view is
    // not an EditText.
    target.tableRow = Utils.findRequiredViewAsType(source, R.id.table_row, "field 'tableRow'", EditText.class);
    target.tableColumn = Utils.findRequiredViewAsType(source, R.id.table_column, "field 'tableColumn'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    // DebouncingOnClickListener drops further clicks until its re-enable post has run on the main
    // thread, so a double tap calls cancel or confirm only once.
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
    CreateTableDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableRow = null;
    target.tableColumn = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
