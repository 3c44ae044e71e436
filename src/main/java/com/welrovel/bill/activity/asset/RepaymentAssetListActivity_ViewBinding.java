/*
 * Adds the repayment_list RecyclerView binding on top of the base toolbar activity's bindings.
 * unbind() clears this class's field first and then hands over to the base class.
 */
package com.welrovel.bill.activity.asset;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class RepaymentAssetListActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private RepaymentAssetListActivity target;

  @UiThread
  public RepaymentAssetListActivity_ViewBinding(RepaymentAssetListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepaymentAssetListActivity_ViewBinding(RepaymentAssetListActivity target, View source) {
    // The base class binds its own views from the same root before this class looks up its list.
    super(target, source);

    this.target = target;

    target.repaymentList = Utils.findRequiredViewAsType(source, R.id.repayment_list, "field 'repaymentList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RepaymentAssetListActivity target = this.target;
    // A second unbind() throws here before the base unbind() is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repaymentList = null;

    // The base bindings are released after this class's field, which is the reverse of the order
    // used in the constructor.
    super.unbind();
  }
}
