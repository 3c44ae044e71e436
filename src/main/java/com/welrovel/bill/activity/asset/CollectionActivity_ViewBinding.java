/*
 * Connects a CollectionActivity to its inflated layout. The constructor looks up each required
 * view by id and stores it in the activity's fields. It also attaches debounced click listeners
 * that forward to activity methods. The one-argument constructor uses the window's decor view as
 * the search root. Views that carry a click handler are also kept in this class's own fields so
 * that unbind can detach their listeners; unbind then nulls every activity field and may be called
 * only once.
 */
package com.welrovel.bill.activity.asset;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;

/**
 * Holds the bound activity until unbind; a null target marks the binding as already cleared.
 */
public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  /**
   * Listener-bearing views are remembered here, apart from the activity fields, because unbind
   * must call setOnClickListener(null) on each. The btnClear, collectionDateLayout, fileLayout,
   * btnBack and btnComplete views have no activity field at all.
   */
  private View choiceAssetLayoutView;

  private View btnDeleteView;

  private View billCategoryView;

  private View billCurrencyCostLayoutView;

  private View currencyNumInfoView;

  private View currencyInterestInfoView;

  private View btnClearView;

  private View collectionDateLayoutView;

  private View fileLayoutView;

  private View btnBackView;

  private View btnCompleteView;

  @UiThread
  public CollectionActivity_ViewBinding(CollectionActivity target) {
    // Must run after the activity's content view is set, since every id is searched under the
    // decor view and a missing one throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionActivity_ViewBinding(final CollectionActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws an IllegalStateException naming the quoted field if the
    // id is absent or the view has another type; the quoted text only feeds that message. Fields
    // are written directly, so they must be visible to this class from the same package.
    target.content = Utils.findRequiredViewAsType(source, R.id.type_content, "field 'content'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.type_number, "field 'number'", EditText.class);
    target.interest = Utils.findRequiredViewAsType(source, R.id.type_interest, "field 'interest'", EditText.class);
    target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
    target.switchAddBill = Utils.findRequiredViewAsType(source, R.id.switch_add_bill, "field 'switchAddBill'", SwitchButton.class);
    target.collectionDateView = Utils.findRequiredViewAsType(source, R.id.collection_date, "field 'collectionDateView'", TextView.class);
    target.typeRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'typeRemark'", EditText.class);
    // When a view has both a field and a handler, it is found once as a plain View and then cast
    // to the field type, so the listener and the field refer to the same instance.
    view = Utils.findRequiredView(source, R.id.choice_asset_layout, "field 'choiceAssetLayout' and method 'choice_asset_layout'");
    target.choiceAssetLayout = Utils.castView(view, R.id.choice_asset_layout, "field 'choiceAssetLayout'", RelativeLayout.class);
    choiceAssetLayoutView = view;
    // DebouncingOnClickListener ignores a click from any debounced view until the main thread has
    // finished handling the previous one, so a double tap does not run choice_asset_layout twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choice_asset_layout();
      }
    });
    target.generalBillLayout = Utils.findRequiredViewAsType(source, R.id.general_bill_layout, "field 'generalBillLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'delete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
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
    target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
    target.addFileTip = Utils.findRequiredViewAsType(source, R.id.add_file_tip, "field 'addFileTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bill_currency_cost_layout, "field 'billCurrencyCostLayout' and method 'billCurrencyCostLayout'");
    target.billCurrencyCostLayout = Utils.castView(view, R.id.bill_currency_cost_layout, "field 'billCurrencyCostLayout'", RelativeLayout.class);
    billCurrencyCostLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.billCurrencyCostLayout();
      }
    });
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
    target.billCurrencyAssetNum = Utils.findRequiredViewAsType(source, R.id.bill_currency_asset_num, "field 'billCurrencyAssetNum'", TextView.class);
    target.billCurrencyCost = Utils.findRequiredViewAsType(source, R.id.bill_currency_cost, "field 'billCurrencyCost'", TextView.class);
    target.interestTitle = Utils.findRequiredViewAsType(source, R.id.interest_title, "field 'interestTitle'", TextView.class);
    target.tempTitle = Utils.findRequiredViewAsType(source, R.id.temp_title, "field 'tempTitle'", TextView.class);
    // Views bound only to a method are never cast, so any View subclass with this id is accepted.
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'btnClear'");
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_date_layout, "method 'collectionDateLayout'");
    collectionDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectionDateLayout();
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
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionActivity target = this.target;
    // A second unbind fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, any code that reads these activity fields sees null rather than a stale view.
    target.content = null;
    target.number = null;
    target.interest = null;
    target.assetName = null;
    target.switchAddBill = null;
    target.collectionDateView = null;
    target.typeRemark = null;
    target.choiceAssetLayout = null;
    target.generalBillLayout = null;
    target.btnDelete = null;
    target.billCategory = null;
    target.categoryName = null;
    target.fileList = null;
    target.addFileTip = null;
    target.billCurrencyCostLayout = null;
    target.currencyNumInfo = null;
    target.currencyInterestInfo = null;
    target.billCurrencyAssetNum = null;
    target.billCurrencyCost = null;
    target.interestTitle = null;
    target.tempTitle = null;

    // Listeners are removed before the references are dropped, since each anonymous listener holds
    // the activity and would otherwise keep it reachable from its view.
    choiceAssetLayoutView.setOnClickListener(null);
    choiceAssetLayoutView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    billCategoryView.setOnClickListener(null);
    billCategoryView = null;
    billCurrencyCostLayoutView.setOnClickListener(null);
    billCurrencyCostLayoutView = null;
    currencyNumInfoView.setOnClickListener(null);
    currencyNumInfoView = null;
    currencyInterestInfoView.setOnClickListener(null);
    currencyInterestInfoView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    collectionDateLayoutView.setOnClickListener(null);
    collectionDateLayoutView = null;
    fileLayoutView.setOnClickListener(null);
    fileLayoutView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
