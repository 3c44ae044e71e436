/*
 * Connects an AddAssetPopupManager to the views of its inflated layout. The constructor looks up
 * twelve views by id and assigns them to the target's annotated fields. It then puts click
 * listeners on six views, each calling the matching handler method on the target. unbind undoes
 * all of this once, clearing the fields and removing the listeners.
 */
package com.welrovel.bill.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.welrovel.bill.R;
import com.welrovel.bill.view.MyEditText;

public class AddAssetPopupManager_ViewBinding implements Unbinder {
  /**
   * The target is held until unbind. A null value here marks the bindings as already cleared.
   */
  private AddAssetPopupManager target;

  /**
   * The clickable views are kept only so unbind can remove their listeners later.
   */
  private View assetNormalView;

  private View assetCreditCardView;

  private View assetLendView;

  private View assetBorrowView;

  private View cancelView;

  private View confirmView;

  @UiThread
  public AddAssetPopupManager_ViewBinding(final AddAssetPopupManager target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the layout lacks the id or the view has another type. The quoted
    // field name appears in the error message, so the layout must contain every one of these ids.
    target.assetNormalCheck = Utils.findRequiredViewAsType(source, R.id.asset_normal_check, "field 'assetNormalCheck'", ImageView.class);
    target.assetCreditCardCheck = Utils.findRequiredViewAsType(source, R.id.asset_credit_card_check, "field 'assetCreditCardCheck'", ImageView.class);
    target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", MyEditText.class);
    target.numberTitle = Utils.findRequiredViewAsType(source, R.id.number_title, "field 'numberTitle'", TextView.class);
    target.numberText = Utils.findRequiredViewAsType(source, R.id.number_text, "field 'numberText'", MyEditText.class);
    target.spinnerGroup = Utils.findRequiredViewAsType(source, R.id.spinner_group, "field 'spinnerGroup'", MaterialSpinner.class);
    target.numberLayout = Utils.findRequiredViewAsType(source, R.id.number_layout, "field 'numberLayout'", LinearLayout.class);
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.type_layout, "field 'typeLayout'", LinearLayout.class);
    target.nameTitle = Utils.findRequiredViewAsType(source, R.id.name_title, "field 'nameTitle'", TextView.class);
    target.lendTypeLayout = Utils.findRequiredViewAsType(source, R.id.lend_type_layout, "field 'lendTypeLayout'", LinearLayout.class);
    target.assetLendCheck = Utils.findRequiredViewAsType(source, R.id.asset_lend_check, "field 'assetLendCheck'", ImageView.class);
    target.assetBorrowCheck = Utils.findRequiredViewAsType(source, R.id.asset_borrow_check, "field 'assetBorrowCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.asset_normal, "method 'assetNormal'");
    assetNormalView = view;
    // The debouncing listener ignores a further click until the main thread has handled the
    // current one. This helps keep a quick double tap on confirm from saving two assets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assetNormal();
      }
    });
    view = Utils.findRequiredView(source, R.id.asset_credit_card, "method 'assetCreditCard'");
    assetCreditCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assetCreditCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.asset_lend, "method 'assetLend'");
    assetLendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assetLend();
      }
    });
    view = Utils.findRequiredView(source, R.id.asset_borrow, "method 'assetBorrow'");
    assetBorrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assetBorrow();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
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
    AddAssetPopupManager target = this.target;
    // Calling unbind a second time throws, because the target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the target's references to views of the inflated layout.
    target.assetNormalCheck = null;
    target.assetCreditCardCheck = null;
    target.assetName = null;
    target.numberTitle = null;
    target.numberText = null;
    target.spinnerGroup = null;
    target.numberLayout = null;
    target.typeLayout = null;
    target.nameTitle = null;
    target.lendTypeLayout = null;
    target.assetLendCheck = null;
    target.assetBorrowCheck = null;

    // Removing the listeners stops the views from holding the target through the anonymous
    // listener classes.
    assetNormalView.setOnClickListener(null);
    assetNormalView = null;
    assetCreditCardView.setOnClickListener(null);
    assetCreditCardView = null;
    assetLendView.setOnClickListener(null);
    assetLendView = null;
    assetBorrowView.setOnClickListener(null);
    assetBorrowView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
