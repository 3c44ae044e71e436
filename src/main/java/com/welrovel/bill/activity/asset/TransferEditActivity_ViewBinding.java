/*
 * Connects a TransferEditActivity to its layout views in the same way as the add screen's binding.
 * Here separate from-asset and to-asset choosers, a delete button and a serviceCharge input take
 * the place of the add screen's choice_asset_layout, transfer_all and to_num_info_layout views.
 * The constructor fills the activity's view fields and attaches debounced click listeners that
 * call its handler methods. Views with listeners are kept here so unbind can detach them; unbind
 * works once only and clears fields, then listeners and stored views.
 */
package com.welrovel.bill.activity.asset;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class TransferEditActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private TransferEditActivity target;

  private View typeDateView;

  private View billCategoryView;

  private View currencyNumInfoView;

  private View currencyInterestInfoView;

  private View choiceAssetFromLayoutView;

  private View choiceAssetToLayoutView;

  private View backButtonView;

  private View fileLayoutView;

  private View deleteButtonView;

  private View completeButtonView;

  @UiThread
  public TransferEditActivity_ViewBinding(TransferEditActivity target) {
    // Binds against the decor view, so ids are resolved over the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferEditActivity_ViewBinding(final TransferEditActivity target, View source) {
    this.target = target;

    View view;
    target.number = Utils.findRequiredViewAsType(source, R.id.type_number, "field 'number'", EditText.class);
    target.assetFromName = Utils.findRequiredViewAsType(source, R.id.asset_from_name, "field 'assetFromName'", TextView.class);
    // The to-asset name reads the view with id to_asset_name, while the from-asset name uses
    // asset_from_name; both ids must exist in this screen's layout.
    target.assetToName = Utils.findRequiredViewAsType(source, R.id.to_asset_name, "field 'assetToName'", TextView.class);
    // serviceCharge is bound to the type_interest id, the same id the add screen binds to its
    // interest field, so the layout must keep that id on this input.
    target.serviceCharge = Utils.findRequiredViewAsType(source, R.id.type_interest, "field 'serviceCharge'", EditText.class);
    // Found once as a plain View, then cast for the field; the same reference gets the listener
    // and is stored for unbind.
    view = Utils.findRequiredView(source, R.id.type_date, "field 'typeDate' and method 'typeDate'");
    target.typeDate = Utils.castView(view, R.id.type_date, "field 'typeDate'", TextView.class);
    typeDateView = view;
    // Debounced, so rapid repeated taps on the date trigger typeDate only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeDate();
      }
    });
    target.typeRemark = Utils.findRequiredViewAsType(source, R.id.type_remark, "field 'typeRemark'", EditText.class);
    target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
    target.addFileTip = Utils.findRequiredViewAsType(source, R.id.add_file_tip, "field 'addFileTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bill_category, "field 'billCategory' and method 'billCategory'");
    target.billCategory = Utils.castView(view, R.id.bill_category, "field 'billCategory'", RelativeLayout.class);
    billCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.billCategory();
      }
    });
    target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.currency_num_info, "field 'currencyNumInfo' and method 'currencyNumInfo'");
    target.currencyNumInfo = Utils.castView(view, R.id.currency_num_info, "field 'currencyNumInfo'", TextView.class);
    currencyNumInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.currencyNumInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.currency_interest_info, "field 'currencyInterestInfo' and method 'currencyInterestInfo'");
    target.currencyInterestInfo = Utils.castView(view, R.id.currency_interest_info, "field 'currencyInterestInfo'", TextView.class);
    currencyInterestInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.currencyInterestInfo();
      }
    });
    // Both asset choosers and the buttons below are click targets only; no activity field points
    // at them, so the reference stored here is the only one unbind can use.
    view = Utils.findRequiredView(source, R.id.choice_asset_from_layout, "method 'choiceAssetFromLayout'");
    choiceAssetFromLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceAssetFromLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_asset_to_layout, "method 'choiceAssetToLayout'");
    choiceAssetToLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceAssetToLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.file_layout, "method 'fileLayout'");
    fileLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileLayout();
      }
    });
    // Delete is bound only on this edit screen, not the add screen; its handler is the activity's
    // delete method.
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'delete'");
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
    completeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
  }

  /**
   * CallSuper requires overriding subclasses to invoke this.
   */
  @Override
  @CallSuper
  public void unbind() {
    TransferEditActivity target = this.target;
    // A second call finds target already null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is reset, so the activity no longer holds these views
    // after unbind.
    target.number = null;
    target.assetFromName = null;
    target.assetToName = null;
    target.serviceCharge = null;
    target.typeDate = null;
    target.typeRemark = null;
    target.fileList = null;
    target.addFileTip = null;
    target.billCategory = null;
    target.categoryName = null;
    target.currencyNumInfo = null;
    target.currencyInterestInfo = null;

    // Detaching listeners matters because every anonymous listener captures the target activity;
    // leaving them on the views would keep it reachable.
    typeDateView.setOnClickListener(null);
    typeDateView = null;
    billCategoryView.setOnClickListener(null);
    billCategoryView = null;
    currencyNumInfoView.setOnClickListener(null);
    currencyNumInfoView = null;
    currencyInterestInfoView.setOnClickListener(null);
    currencyInterestInfoView = null;
    choiceAssetFromLayoutView.setOnClickListener(null);
    choiceAssetFromLayoutView = null;
    choiceAssetToLayoutView.setOnClickListener(null);
    choiceAssetToLayoutView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    fileLayoutView.setOnClickListener(null);
    fileLayoutView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    completeButtonView.setOnClickListener(null);
    completeButtonView = null;
  }
}
