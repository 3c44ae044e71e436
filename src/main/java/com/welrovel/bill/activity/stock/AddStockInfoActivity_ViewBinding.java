/*
 * Binds AddStockInfoActivity to its layout. It assigns twenty-two views to the activity's fields
 * and attaches click handlers to seven views, which call delete, choiceAssetLayout, endTimeLayout,
 * currencyCostLayout, back, doTimeLayout and complete. Four of the clickable views are also stored
 * in activity fields, cast to ImageView or RelativeLayout. The other three are held only by this
 * binding. unbind nulls every field, removes every listener and may be called only once.
 */
package com.welrovel.bill.activity.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;

public class AddStockInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; null means the bindings are already released.
   */
  private AddStockInfoActivity target;

  /**
   * Each of these seven holds a clickable view so unbind can remove its listener. The activity's
   * fields for btnDelete, choiceAssetLayout, endTimeLayout and totalNumLayout are nulled before
   * the listeners are cleared, so these separate references are still needed.
   */
  private View viewBtnDelete;

  private View viewBtnBack;

  private View viewChoiceAssetLayout;

  private View viewEndTimeLayout;

  private View viewTotalNumLayout;

  private View viewDoTimeLayout;

  private View viewBtnComplete;

  @UiThread
  public AddStockInfoActivity_ViewBinding(AddStockInfoActivity target) {
    // Searches from the window's decor view, so the activity's content must already contain every
    // bound id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddStockInfoActivity_ViewBinding(final AddStockInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view class makes the lookup throw, with the quoted field name in the
    // message; views bound before the failure stay assigned.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.doTimeTitle = Utils.findRequiredViewAsType(source, R.id.do_time_title, "field 'doTimeTitle'", TextView.class);
    target.assetTitle = Utils.findRequiredViewAsType(source, R.id.asset_title, "field 'assetTitle'", TextView.class);
    target.costTitle = Utils.findRequiredViewAsType(source, R.id.cost_title, "field 'costTitle'", TextView.class);
    target.buyTotalCostTitle = Utils.findRequiredViewAsType(source, R.id.buy_total_cost_title, "field 'buyTotalCostTitle'", TextView.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", EditText.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", EditText.class);
    target.serviceCharge = Utils.findRequiredViewAsType(source, R.id.service_charge, "field 'serviceCharge'", EditText.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
    target.doTime = Utils.findRequiredViewAsType(source, R.id.do_time, "field 'doTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
    target.buyTotalCost = Utils.findRequiredViewAsType(source, R.id.buy_total_cost, "field 'buyTotalCost'", TextView.class);
    // A view that is both a field and a click target is found once without a type check, and the
    // message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'delete'");
    // castView throws if the btn_delete view is not an ImageView, and that happens before the
    // listener below is attached.
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_asset_layout, "field 'choiceAssetLayout' and method 'choiceAssetLayout'");
    target.choiceAssetLayout = Utils.castView(view, R.id.choice_asset_layout, "field 'choiceAssetLayout'", RelativeLayout.class);
    viewChoiceAssetLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceAssetLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time_layout, "field 'endTimeLayout' and method 'endTimeLayout'");
    target.endTimeLayout = Utils.castView(view, R.id.end_time_layout, "field 'endTimeLayout'", RelativeLayout.class);
    viewEndTimeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.endTimeLayout();
      }
    });
    // A click on total_num_layout goes to currencyCostLayout, not to a method named after the
    // field; renaming either side must keep this pairing intact.
    view = Utils.findRequiredView(source, R.id.total_num_layout, "field 'totalNumLayout' and method 'currencyCostLayout'");
    target.totalNumLayout = Utils.castView(view, R.id.total_num_layout, "field 'totalNumLayout'", RelativeLayout.class);
    viewTotalNumLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.currencyCostLayout();
      }
    });
    // These five are plain fields with no click handler, so there are no stored references for
    // them and unbind only nulls the activity fields.
    target.addBillLayout = Utils.findRequiredViewAsType(source, R.id.add_bill_layout, "field 'addBillLayout'", RelativeLayout.class);
    target.addBillTip = Utils.findRequiredViewAsType(source, R.id.add_bill_tip, "field 'addBillTip'", TextView.class);
    target.switchAddBill = Utils.findRequiredViewAsType(source, R.id.switch_add_bill, "field 'switchAddBill'", SwitchButton.class);
    target.incomePrimeCostLayout = Utils.findRequiredViewAsType(source, R.id.income_prime_cost_layout, "field 'incomePrimeCostLayout'", RelativeLayout.class);
    target.switchIncomePrimeCost = Utils.findRequiredViewAsType(source, R.id.switch_income_prime_cost, "field 'switchIncomePrimeCost'", SwitchButton.class);
    // btn_back, do_time_layout and btn_complete have no activity field; viewBtnBack,
    // viewDoTimeLayout and viewBtnComplete are the only references to them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.do_time_layout, "method 'doTimeLayout'");
    viewDoTimeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doTimeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
    viewBtnComplete = view;
    // As with the other handlers, clicks in quick succession reach complete once, and none reach
    // it after unbind removes this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and then nulling the field makes a second unbind throw
    // IllegalStateException.
    AddStockInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before listeners are removed, which is why the stored view references
    // above are needed.
    target.title = null;
    target.doTimeTitle = null;
    target.assetTitle = null;
    target.costTitle = null;
    target.buyTotalCostTitle = null;
    target.cost = null;
    target.num = null;
    target.serviceCharge = null;
    target.remark = null;
    target.doTime = null;
    target.endTime = null;
    target.assetName = null;
    target.buyTotalCost = null;
    target.btnDelete = null;
    target.choiceAssetLayout = null;
    target.endTimeLayout = null;
    target.totalNumLayout = null;
    target.addBillLayout = null;
    target.addBillTip = null;
    target.switchAddBill = null;
    target.incomePrimeCostLayout = null;
    target.switchIncomePrimeCost = null;

    // The listeners capture target, so removing them stops these views from keeping the activity
    // alive.
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewChoiceAssetLayout.setOnClickListener(null);
    viewChoiceAssetLayout = null;
    viewEndTimeLayout.setOnClickListener(null);
    viewEndTimeLayout = null;
    viewTotalNumLayout.setOnClickListener(null);
    viewTotalNumLayout = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewDoTimeLayout.setOnClickListener(null);
    viewDoTimeLayout = null;
    viewBtnComplete.setOnClickListener(null);
    viewBtnComplete = null;
  }
}
