/*
 * Connects a TransferAddActivity instance to the views of its layout. The constructor looks up
 * each required view by id, stores it in the activity's package-visible fields, and attaches
 * debounced click listeners that call the matching activity methods. Views that carry a listener
 * are also kept in private fields here so that unbind can detach the listeners later. Construction
 * needs the layout to exist, and unbind may run only once: it clears the activity fields, removes
 * every listener and drops the stored views.
 */
package com.welrovel.bill.activity.asset;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class TransferAddActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private TransferAddActivity target;

  private View typeDateView;

  private View billCategoryView;

  private View currencyNumInfoView;

  private View currencyInterestInfoView;

  private View transferAllView;

  private View toNumInfoLayoutView;

  private View backButtonView;

  private View choiceAssetLayoutView;

  private View fileLayoutView;

  private View completeButtonView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole window
   * content.
   */
  @UiThread
  public TransferAddActivity_ViewBinding(TransferAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent from source or the view has another type, and the
   * quoted description names the field or method in that error, so a layout change fails here at
   * bind time rather than later as a null field.
   */
  @UiThread
  public TransferAddActivity_ViewBinding(final TransferAddActivity target, View source) {
    this.target = target;

    // Reused for each view that needs a listener, whether or not it also fills an activity field.
    View view;
    target.number = Utils.findRequiredViewAsType(source, R.id.type_number, "field 'number'", EditText.class);
    target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
    target.interest = Utils.findRequiredViewAsType(source, R.id.type_interest, "field 'interest'", EditText.class);
    // The date view is both a field and a click target, so it is looked up once as a plain View,
    // then cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.type_date, "field 'typeDate' and method 'typeDate'");
    target.typeDate = Utils.castView(view, R.id.type_date, "field 'typeDate'", TextView.class);
    typeDateView = view;
    // DebouncingOnClickListener drops extra clicks arriving in quick succession, so a double tap
    // calls typeDate once rather than twice.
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
    // A view with no listener, so it is not stored here; unbind only clears the activity field.
    target.assetNumber = Utils.findRequiredViewAsType(source, R.id.asset_number, "field 'assetNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.transfer_all, "field 'transferAll' and method 'transferAll'");
    target.transferAll = Utils.castView(view, R.id.transfer_all, "field 'transferAll'", TextView.class);
    transferAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.transferAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_num_info_layout, "field 'toNumInfoLayout' and method 'toNumInfoLayout'");
    target.toNumInfoLayout = Utils.castView(view, R.id.to_num_info_layout, "field 'toNumInfoLayout'", LinearLayout.class);
    toNumInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNumInfoLayout();
      }
    });
    target.toNumInfo = Utils.findRequiredViewAsType(source, R.id.to_num_info, "field 'toNumInfo'", TextView.class);
    // The back button, asset chooser, file area and complete button have click handlers but no
    // activity field; only this local reference is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_asset_layout, "method 'choiceAssetLayout'");
    choiceAssetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceAssetLayout();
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
   * Subclasses that override this must call it, as CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    TransferAddActivity target = this.target;
    // The first call nulled the target, so repeating unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the view tree; activity code that
    // touches them after unbind sees null.
    target.number = null;
    target.assetName = null;
    target.interest = null;
    target.typeDate = null;
    target.typeRemark = null;
    target.fileList = null;
    target.addFileTip = null;
    target.billCategory = null;
    target.categoryName = null;
    target.currencyNumInfo = null;
    target.currencyInterestInfo = null;
    target.assetNumber = null;
    target.transferAll = null;
    target.toNumInfoLayout = null;
    target.toNumInfo = null;

    // Listeners are removed before the views are forgotten, because each anonymous listener
    // captures the target activity and would keep it reachable through the view.
    typeDateView.setOnClickListener(null);
    typeDateView = null;
    billCategoryView.setOnClickListener(null);
    billCategoryView = null;
    currencyNumInfoView.setOnClickListener(null);
    currencyNumInfoView = null;
    currencyInterestInfoView.setOnClickListener(null);
    currencyInterestInfoView = null;
    transferAllView.setOnClickListener(null);
    transferAllView = null;
    toNumInfoLayoutView.setOnClickListener(null);
    toNumInfoLayoutView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    choiceAssetLayoutView.setOnClickListener(null);
    choiceAssetLayoutView = null;
    fileLayoutView.setOnClickListener(null);
    fileLayoutView = null;
    completeButtonView.setOnClickListener(null);
    completeButtonView = null;
  }
}
