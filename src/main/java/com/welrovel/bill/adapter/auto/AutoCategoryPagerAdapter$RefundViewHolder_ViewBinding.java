/*
 * Connects the holder shared by the refund and reimbursement pages to its layout through
 * ButterKnife. The constructor finds each of the eighteen views in the inflated item by id and
 * stores it, cast to the expected class, in the holder's fields. unbind clears those fields again.
 * Both pages inflate the same layout, so every id listed here must exist in it. A page whose
 * layout lacked one would fail while its holder is being built. The order of calls is construct
 * once, then unbind at most once.
 */
package com.welrovel.bill.adapter.auto;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class AutoCategoryPagerAdapter$RefundViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is nulled by unbind so that a second unbind can be recognised and
   * rejected.
   */
  private AutoCategoryPagerAdapter.RefundViewHolder target;

  @UiThread
  public AutoCategoryPagerAdapter$RefundViewHolder_ViewBinding(AutoCategoryPagerAdapter.RefundViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // class. The quoted description names the holder field in that error, which points straight at
    // the field whose view is missing.
    target.totalLayout = Utils.findRequiredViewAsType(source, R.id.total_layout, "field 'totalLayout'", RelativeLayout.class);
    target.choiceBillTitle = Utils.findRequiredViewAsType(source, R.id.choice_bill_title, "field 'choiceBillTitle'", TextView.class);
    target.choiceBillTip = Utils.findRequiredViewAsType(source, R.id.choice_bill_tip, "field 'choiceBillTip'", TextView.class);
    target.billLayout = Utils.findRequiredViewAsType(source, R.id.bill_layout, "field 'billLayout'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.tagOne = Utils.findRequiredViewAsType(source, R.id.tag_one, "field 'tagOne'", TextView.class);
    target.tagTwo = Utils.findRequiredViewAsType(source, R.id.tag_two, "field 'tagTwo'", TextView.class);
    target.tagThree = Utils.findRequiredViewAsType(source, R.id.tag_three, "field 'tagThree'", TextView.class);
    target.billRemark = Utils.findRequiredViewAsType(source, R.id.bill_remark, "field 'billRemark'", TextView.class);
    target.billCost = Utils.findRequiredViewAsType(source, R.id.bill_cost, "field 'billCost'", TextView.class);
    target.asset = Utils.findRequiredViewAsType(source, R.id.asset, "field 'asset'", TextView.class);
    target.reimbursement = Utils.findRequiredViewAsType(source, R.id.reimbursement, "field 'reimbursement'", TextView.class);
    target.refund = Utils.findRequiredViewAsType(source, R.id.refund, "field 'refund'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.endReimbursement = Utils.findRequiredViewAsType(source, R.id.end_reimbursement, "field 'endReimbursement'", CheckBox.class);
    target.billCount = Utils.findRequiredViewAsType(source, R.id.bill_count, "field 'billCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoCategoryPagerAdapter.RefundViewHolder target = this.target;
    // The check comes before any field is touched, and the reference is dropped first. A repeated
    // unbind therefore throws without clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalLayout = null;
    target.choiceBillTitle = null;
    target.choiceBillTip = null;
    target.billLayout = null;
    target.icon = null;
    target.category = null;
    target.tagOne = null;
    target.tagTwo = null;
    target.tagThree = null;
    target.billRemark = null;
    target.billCost = null;
    target.asset = null;
    target.reimbursement = null;
    target.refund = null;
    target.discount = null;
    target.time = null;
    target.endReimbursement = null;
    target.billCount = null;
  }
}
