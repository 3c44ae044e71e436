/*
 * Binds RepaymentListActivity's list, empty-state layout, edit bar and select-all label on top of
 * the base toolbar bindings. It also attaches debouncing click listeners that forward to
 * choiceAll, billDelete and complete. unbind() nulls the fields, detaches the three listeners and
 * then calls the base unbind().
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

public class RepaymentListActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private RepaymentListActivity target;

  /**
   * These three fields keep the views that received listeners, so unbind() can detach them.
   */
  private View choiceAllView;

  private View billDeleteView;

  private View completeView;

  @UiThread
  public RepaymentListActivity_ViewBinding(RepaymentListActivity target) {
    // The decor view is the search root, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepaymentListActivity_ViewBinding(final RepaymentListActivity target, View source) {
    // The toolbar bindings from the base class are made first, from the same root.
    super(target, source);

    this.target = target;

    View view;
    target.repaymentList = Utils.findRequiredViewAsType(source, R.id.repayment_list, "field 'repaymentList'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", CardView.class);
    // The select-all label is both stored on the activity and given a click handler, so a single
    // lookup serves both.
    view = Utils.findRequiredView(source, R.id.choice_all, "field 'choiceAll' and method 'choiceAll'");
    target.choiceAll = Utils.castView(view, R.id.choice_all, "field 'choiceAll'", TextView.class);
    choiceAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceAll();
      }
    });
    // The delete and complete buttons have no activity fields. Only this class holds them, for
    // removing their listeners.
    view = Utils.findRequiredView(source, R.id.bill_delete, "method 'billDelete'");
    billDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.billDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete, "method 'complete'");
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complete();
      }
    });
  }

  @Override
  public void unbind() {
    RepaymentListActivity target = this.target;
    // A repeat unbind() throws here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repaymentList = null;
    target.noDataLayout = null;
    target.editLayout = null;
    target.choiceAll = null;

    // Detaching the listeners drops the anonymous objects that captured the activity.
    choiceAllView.setOnClickListener(null);
    choiceAllView = null;
    billDeleteView.setOnClickListener(null);
    billDeleteView = null;
    completeView.setOnClickListener(null);
    completeView = null;

    // The base bindings are released last, after this class's own fields and listeners.
    super.unbind();
  }
}
