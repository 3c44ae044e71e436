/*
 * Binds TransferListActivity's own views on top of what BaseToolBarActivity_ViewBinding binds.
 * Debounced listeners route taps on the choice_all, bill_delete and complete views to the
 * activity's choiceAll, billDelete and complete methods. unbind releases these before handing over
 * to the base binding.
 */
package com.welrovel.bill.activity.asset;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class TransferListActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private TransferListActivity target;

  private View choiceAllView;

  private View billDeleteButtonView;

  private View completeButtonView;

  @UiThread
  public TransferListActivity_ViewBinding(TransferListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferListActivity_ViewBinding(final TransferListActivity target, View source) {
    // The base binding is constructed first, before this class fills its own fields.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has a different type, so layout
    // mismatches fail here.
    target.transferList = Utils.findRequiredViewAsType(source, R.id.transfer_list, "field 'transferList'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", CardView.class);
    view = Utils.findRequiredView(source, R.id.choice_all, "field 'choiceAll' and method 'choiceAll'");
    target.choiceAll = Utils.castView(view, R.id.choice_all, "field 'choiceAll'", TextView.class);
    choiceAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceAll();
      }
    });
    // Delete and complete are click targets only, with no activity field; the reference stored
    // here is what unbind uses.
    view = Utils.findRequiredView(source, R.id.bill_delete, "method 'billDelete'");
    billDeleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.billDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete, "method 'complete'");
    completeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
  }

  @Override
  public void unbind() {
    TransferListActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transferList = null;
    target.noDataLayout = null;
    target.editLayout = null;
    target.choiceAll = null;

    // Removing the listeners drops the reference each one holds to the activity.
    choiceAllView.setOnClickListener(null);
    choiceAllView = null;
    billDeleteButtonView.setOnClickListener(null);
    billDeleteButtonView = null;
    completeButtonView.setOnClickListener(null);
    completeButtonView = null;

    // The base binding is released last, after this class's fields and listeners are cleared.
    super.unbind();
  }
}
