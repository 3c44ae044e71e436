/*
 * Binds RepaymentActivity's views and click handlers to the activity. The two-argument constructor
 * looks up each id under the given root view and stores it in the matching activity field.
 * Clickable views also get a debouncing listener that forwards to the activity method of the same
 * name, and each of those views is kept in a private field here. unbind() reverses this: it nulls
 * the activity's fields, then detaches and drops the listener views. The layout must already be
 * inflated when the constructor runs, and unbind() may be called only once.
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
 * Holds a reference to the bound activity until unbind(), plus one View per click target so that
 * its listener can be removed later.
 */
public class RepaymentActivity_ViewBinding implements Unbinder {
  /**
   * Serves as the guard for unbind(); it is null once bindings are cleared.
   */
  private RepaymentActivity target;

  /**
   * The fields below each keep a view that received a click listener. This holds whether or not
   * the activity also has a field for that view.
   */
  private View choiceAssetLayoutView;

  private View btnDeleteView;

  private View billCategoryView;

  private View billCurrencyCostLayoutView;

  private View currencyNumInfoView;

  private View currencyInterestInfoView;

  private View btnClearView;

  private View repaymentDateLayoutView;

  private View btnBackView;

  private View fileLayoutView;

  private View btnCompleteView;

  @UiThread
  public RepaymentActivity_ViewBinding(RepaymentActivity target) {
    // The window's decor view is used as the search root. This form only works after the activity
    // has set its content view, otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepaymentActivity_ViewBinding(final RepaymentActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType fails immediately if the id is absent or the view is
    // not of the given class. The description string is only used in that error message.
    target.content = Utils.findRequiredViewAsType(source, R.id.type_content, "field 'content'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.type_number, "field 'number'", EditText.class);
    target.interest = Utils.findRequiredViewAsType(source, R.id.type_interest, "field 'interest'", EditText.class);
    target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
    // This view is looked up once and used for two things: it is cast into the activity field, and
    // it receives a click listener. That is why the description names both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.choice_asset_layout, "field 'choiceAssetLayout' and method 'choiceAssetLayout'");
    target.choiceAssetLayout = Utils.castView(view, R.id.choice_asset_layout, "field 'choiceAssetLayout'", RelativeLayout.class);
    choiceAssetLayoutView = view;
    // The listener is anonymous and captures the activity as target, so it must be removed in
    // unbind() to release that reference. Butter Knife's debouncing listener ignores a click that
    // arrives before the previous one has been allowed through again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceAssetLayout();
      }
    });
    // Views bound only as fields get no listener, so unbind() only has to null them on the
    // activity.
    target.addBillLayout = Utils.findRequiredViewAsType(source, R.id.add_bill_layout, "field 'addBillLayout'", RelativeLayout.class);
    target.switchAddBill = Utils.findRequiredViewAsType(source, R.id.switch_add_bill, "field 'switchAddBill'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'delete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    target.typeRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'typeRemark'", EditText.class);
    target.repaymentDateView = Utils.findRequiredViewAsType(source, R.id.repayment_date, "field 'repaymentDateView'", TextView.class);
    target.interestTitle = Utils.findRequiredViewAsType(source, R.id.interest_title, "field 'interestTitle'", TextView.class);
    target.tempTitle = Utils.findRequiredViewAsType(source, R.id.temp_title, "field 'tempTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bill_category, "field 'billCategory' and method 'billCategory'");
    target.billCategory = Utils.castView(view, R.id.bill_category, "field 'billCategory'", RelativeLayout.class);
    billCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.billCategory();
      }
    });
    view = Utils.findRequiredView(source, R.id.bill_currency_cost_layout, "field 'billCurrencyCostLayout' and method 'billCurrencyCostLayout'");
    target.billCurrencyCostLayout = Utils.castView(view, R.id.bill_currency_cost_layout, "field 'billCurrencyCostLayout'", RelativeLayout.class);
    billCurrencyCostLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.billCurrencyCostLayout();
      }
    });
    target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
    target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
    target.addFileTip = Utils.findRequiredViewAsType(source, R.id.add_file_tip, "field 'addFileTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.currency_num_info, "field 'currencyNumInfo' and method 'currencyNumInfo'");
    target.currencyNumInfo = Utils.castView(view, R.id.currency_num_info, "field 'currencyNumInfo'", TextView.class);
    currencyNumInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.currencyNumInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.currency_interest_info, "field 'currencyInterestInfo' and method 'currencyInterestInfo'");
    target.currencyInterestInfo = Utils.castView(view, R.id.currency_interest_info, "field 'currencyInterestInfo'", TextView.class);
    currencyInterestInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.currencyInterestInfo();
      }
    });
    target.billCurrencyAssetNum = Utils.findRequiredViewAsType(source, R.id.bill_currency_asset_num, "field 'billCurrencyAssetNum'", TextView.class);
    target.billCurrencyCost = Utils.findRequiredViewAsType(source, R.id.bill_currency_cost, "field 'billCurrencyCost'", TextView.class);
    // The clear button has no activity field, only a click method. The view is therefore kept only
    // in btnClearView, which lets unbind() detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'btnClear'");
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClear();
      }
    });
    // Like the clear button, the date row, back button, file row and complete button are bound
    // only to methods.
    view = Utils.findRequiredView(source, R.id.repayment_date_layout, "method 'repaymentDateLayout'");
    repaymentDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.repaymentDateLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.file_layout, "method 'fileLayout'");
    fileLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fileLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complete();
      }
    });
  }

  /**
   * Subclasses that override this must call it, because the listener views are held only in this
   * class.
   */
  @Override
  @CallSuper
  public void unbind() {
    RepaymentActivity target = this.target;
    // A second unbind() call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The guard is cleared first, so any repeat call fails even if a later step below throws.
    this.target = null;

    // After this the activity no longer holds any bound view, so views are not reachable through
    // it once the bindings are released.
    target.content = null;
    target.number = null;
    target.interest = null;
    target.assetName = null;
    target.choiceAssetLayout = null;
    target.addBillLayout = null;
    target.switchAddBill = null;
    target.btnDelete = null;
    target.typeRemark = null;
    target.repaymentDateView = null;
    target.interestTitle = null;
    target.tempTitle = null;
    target.billCategory = null;
    target.billCurrencyCostLayout = null;
    target.categoryName = null;
    target.fileList = null;
    target.addFileTip = null;
    target.currencyNumInfo = null;
    target.currencyInterestInfo = null;
    target.billCurrencyAssetNum = null;
    target.billCurrencyCost = null;

    // Removing each listener drops the anonymous listener that captured the activity. Nulling the
    // field then releases the view itself.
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
    repaymentDateLayoutView.setOnClickListener(null);
    repaymentDateLayoutView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    fileLayoutView.setOnClickListener(null);
    fileLayoutView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
