/*
 * Connects the transfer page's view holder to its layout through ButterKnife. The constructor
 * looks up all nineteen views by id: the account rows, the swap icon, the amount labels, the fee
 * radio group and its texts, and the repayment check box and row. It stores each view, cast to its
 * class, in the holder's fields. unbind nulls the same fields. It does not touch the copies of
 * several of these views that the adapter keeps in its own fields after binding. A second unbind
 * throws.
 */
package com.welrovel.bill.adapter.auto;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class AutoCategoryPagerAdapter$TransferViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this object fills. unbind sets it to null, which marks the bindings as
   * released.
   */
  private AutoCategoryPagerAdapter.TransferViewHolder target;

  @UiThread
  public AutoCategoryPagerAdapter$TransferViewHolder_ViewBinding(AutoCategoryPagerAdapter.TransferViewHolder target,
      View source) {
    this.target = target;

    // Every id must exist in the transfer layout and have the stated class, otherwise the lookup
    // throws while the holder is created. The quoted text appears in that error message.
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
    target.radioOneText = Utils.findRequiredViewAsType(source, R.id.radio_one_text, "field 'radioOneText'", TextView.class);
    target.radioTwoText = Utils.findRequiredViewAsType(source, R.id.radio_two_text, "field 'radioTwoText'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.setRepayment = Utils.findRequiredViewAsType(source, R.id.set_repayment, "field 'setRepayment'", CheckBox.class);
    target.setRepaymentLayout = Utils.findRequiredViewAsType(source, R.id.set_repayment_layout, "field 'setRepaymentLayout'", LinearLayout.class);
    target.radioLayout = Utils.findRequiredViewAsType(source, R.id.radio_layout, "field 'radioLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoCategoryPagerAdapter.TransferViewHolder target = this.target;
    // The holder is taken into a local and the reference cleared before any field is reset, so
    // calling unbind twice throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.radioOneText = null;
    target.radioTwoText = null;
    target.radioGroup = null;
    target.setRepayment = null;
    target.setRepaymentLayout = null;
    target.radioLayout = null;
  }
}
