/*
 * Connects the transfer page views of CategoryPagerAdapter.TransferViewHolder to its layout
 * through ButterKnife and clears them again. The constructor resolves the asset pickers, swap
 * icon, balance and amount texts, the two fee-mode radio buttons with their group, and the
 * repayment toggle by id from the root view. unbind releases the holder and nulls each of those
 * fields.
 */
package com.welrovel.bill.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CategoryPagerAdapter$TransferViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder receiving the views; unbind sets it to null, which marks this binding as used up.
   */
  private CategoryPagerAdapter.TransferViewHolder target;

  @UiThread
  public CategoryPagerAdapter$TransferViewHolder_ViewBinding(
      CategoryPagerAdapter.TransferViewHolder target, View source) {
    this.target = target;

    // Every view is required: findRequiredViewAsType throws when an id is missing from the layout
    // or the found view is not of the requested class, with the field name in the message.
    target.choiceFromAsset = Utils.findRequiredViewAsType(source, R.id.choice_from_asset, "field 'choiceFromAsset'", LinearLayout.class);
    target.choiceToAsset = Utils.findRequiredViewAsType(source, R.id.choice_to_asset, "field 'choiceToAsset'", LinearLayout.class);
    target.checkAsset = Utils.findRequiredViewAsType(source, R.id.check_asset, "field 'checkAsset'", ImageView.class);
    target.fromAssetIcon = Utils.findRequiredViewAsType(source, R.id.from_asset_icon, "field 'fromAssetIcon'", ImageView.class);
    target.toAssetIcon = Utils.findRequiredViewAsType(source, R.id.to_asset_icon, "field 'toAssetIcon'", ImageView.class);
    target.fromAssetName = Utils.findRequiredViewAsType(source, R.id.from_asset_name, "field 'fromAssetName'", TextView.class);
    target.toAssetName = Utils.findRequiredViewAsType(source, R.id.to_asset_name, "field 'toAssetName'", TextView.class);
    target.fromAssetNum = Utils.findRequiredViewAsType(source, R.id.from_asset_num, "field 'fromAssetNum'", TextView.class);
    target.toAssetNum = Utils.findRequiredViewAsType(source, R.id.to_asset_num, "field 'toAssetNum'", TextView.class);
    target.reduceNum = Utils.findRequiredViewAsType(source, R.id.reduce_num, "field 'reduceNum'", TextView.class);
    target.addNum = Utils.findRequiredViewAsType(source, R.id.add_num, "field 'addNum'", TextView.class);
    target.radioOne = Utils.findRequiredViewAsType(source, R.id.radio_one, "field 'radioOne'", RadioButton.class);
    target.radioTwo = Utils.findRequiredViewAsType(source, R.id.radio_two, "field 'radioTwo'", RadioButton.class);
    // The group is bound separately from the two buttons; the adapter listens for checked changes
    // on the group and sets text and visibility on the buttons.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.setRepayment = Utils.findRequiredViewAsType(source, R.id.set_repayment, "field 'setRepayment'", LinearLayout.class);
    target.setRepaymentCheck = Utils.findRequiredViewAsType(source, R.id.set_repayment_check, "field 'setRepaymentCheck'", ImageView.class);
  }

  @Override
  @androidx.annotation.CallSuper
  public void unbind() {
    CategoryPagerAdapter.TransferViewHolder target = this.target;
    // A repeated unbind finds the target already null and fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the holder from keeping the inflated views reachable after unbind.
    target.choiceFromAsset = null;
    target.choiceToAsset = null;
    target.checkAsset = null;
    target.fromAssetIcon = null;
    target.toAssetIcon = null;
    target.fromAssetName = null;
    target.toAssetName = null;
    target.fromAssetNum = null;
    target.toAssetNum = null;
    target.reduceNum = null;
    target.addNum = null;
    target.radioOne = null;
    target.radioTwo = null;
    target.radioGroup = null;
    target.setRepayment = null;
    target.setRepaymentCheck = null;
  }
}
