/*
 * Connects the debt page views of CategoryPagerAdapter.LendViewHolder to its layout through
 * ButterKnife and releases them again. The constructor looks up each view by id inside the given
 * root view and stores it in the matching holder field. unbind drops the holder reference and
 * nulls the same fields.
 */
package com.welrovel.bill.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CategoryPagerAdapter$LendViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private CategoryPagerAdapter.LendViewHolder target;

  @UiThread
  public CategoryPagerAdapter$LendViewHolder_ViewBinding(CategoryPagerAdapter.LendViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws if the id is absent from the inflated
    // layout or the view is not of the given class, and it names the field in the message.
    target.choiceLend = Utils.findRequiredViewAsType(source, R.id.choice_lend, "field 'choiceLend'", LinearLayout.class);
    target.choiceAsset = Utils.findRequiredViewAsType(source, R.id.choice_asset, "field 'choiceAsset'", LinearLayout.class);
    target.lendIcon = Utils.findRequiredViewAsType(source, R.id.lend_icon, "field 'lendIcon'", ImageView.class);
    target.assetIcon = Utils.findRequiredViewAsType(source, R.id.asset_icon, "field 'assetIcon'", ImageView.class);
    target.lendName = Utils.findRequiredViewAsType(source, R.id.lend_name, "field 'lendName'", TextView.class);
    target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
    target.lendNum = Utils.findRequiredViewAsType(source, R.id.lend_num, "field 'lendNum'", TextView.class);
    target.assetNum = Utils.findRequiredViewAsType(source, R.id.asset_num, "field 'assetNum'", TextView.class);
    target.lendReduceNum = Utils.findRequiredViewAsType(source, R.id.lend_reduce_num, "field 'lendReduceNum'", TextView.class);
    target.assetReduceNum = Utils.findRequiredViewAsType(source, R.id.asset_reduce_num, "field 'assetReduceNum'", TextView.class);
    target.generalBill = Utils.findRequiredViewAsType(source, R.id.general_bill, "field 'generalBill'", CheckBox.class);
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.type_layout, "field 'typeLayout'", LinearLayout.class);
    target.lendBtn = Utils.findRequiredViewAsType(source, R.id.lend_btn, "field 'lendBtn'", TextView.class);
    target.repaymentBtn = Utils.findRequiredViewAsType(source, R.id.repayment_btn, "field 'repaymentBtn'", TextView.class);
  }

  @Override
  @androidx.annotation.CallSuper
  public void unbind() {
    CategoryPagerAdapter.LendViewHolder target = this.target;
    // A second unbind finds the target already null and throws rather than succeeding silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the holder object outlive its views without keeping them
    // reachable.
    target.choiceLend = null;
    target.choiceAsset = null;
    target.lendIcon = null;
    target.assetIcon = null;
    target.lendName = null;
    target.assetName = null;
    target.lendNum = null;
    target.assetNum = null;
    target.lendReduceNum = null;
    target.assetReduceNum = null;
    target.generalBill = null;
    target.typeLayout = null;
    target.lendBtn = null;
    target.repaymentBtn = null;
  }
}
