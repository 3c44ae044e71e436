/*
 * Connects BillSplitActivity's annotated fields and click handlers to the views in its layout, and
 * releases them again. The constructor looks up every view by id under the given root, failing if
 * one is missing or of the wrong type. It then installs debouncing click listeners that forward to
 * btnBack, addSplit and btnComplete. The three clicked views are kept in fields only so that
 * unbind can detach their listeners; unbind then clears every reference it set and may run only
 * once.
 */
package com.welrovel.bill.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class BillSplitActivity_ViewBinding implements Unbinder {
  private BillSplitActivity target;

  /**
   * Kept only so that unbind can remove the listener installed on this view.
   */
  private View viewBtnBack;

  private View viewAddSplit;

  private View viewBtnComplete;

  @UiThread
  public BillSplitActivity_ViewBinding(BillSplitActivity target) {
    // Uses the window's decor view as root, so ids are searched across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillSplitActivity_ViewBinding(final BillSplitActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the stated type; the quoted
    // string names the field in that error.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.reimbursement = Utils.findRequiredViewAsType(source, R.id.reimbursement, "field 'reimbursement'", TextView.class);
    target.refund = Utils.findRequiredViewAsType(source, R.id.refund, "field 'refund'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.createUser = Utils.findRequiredViewAsType(source, R.id.create_user, "field 'createUser'", TextView.class);
    target.notIntoTotal = Utils.findRequiredViewAsType(source, R.id.not_into_total, "field 'notIntoTotal'", TextView.class);
    target.notIntoBudget = Utils.findRequiredViewAsType(source, R.id.not_into_budget, "field 'notIntoBudget'", TextView.class);
    target.asset = Utils.findRequiredViewAsType(source, R.id.asset, "field 'asset'", TextView.class);
    target.tagList = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagList'", RecyclerView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", LinearLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
    viewBtnBack = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_split, "method 'addSplit'");
    viewAddSplit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addSplit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'btnComplete'");
    viewBtnComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnComplete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BillSplitActivity target = this.target;
    // A second call fails, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.category = null;
    target.reimbursement = null;
    target.refund = null;
    target.discount = null;
    target.cost = null;
    target.time = null;
    target.createUser = null;
    target.notIntoTotal = null;
    target.notIntoBudget = null;
    target.asset = null;
    target.tagList = null;
    target.remark = null;
    target.addressLayout = null;
    target.address = null;
    target.dataList = null;

    // Listeners are removed because they capture the activity; left in place, they would keep it
    // reachable from the views.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewAddSplit.setOnClickListener(null);
    viewAddSplit = null;
    viewBtnComplete.setOnClickListener(null);
    viewBtnComplete = null;
  }
}
