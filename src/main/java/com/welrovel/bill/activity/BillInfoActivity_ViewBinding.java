/*
 * Looks up the views of the bill detail screen inside one root view, stores most of them on fields
 * of the activity, and routes clicks on nineteen of them to no-argument methods of the activity.
 * All lookups happen once, in the two-argument constructor, and each is required, so a missing id
 * or a view of the wrong type fails during binding instead of leaving a null field for later code
 * to trip over. Clicks arrive through ButterKnife's DebouncingOnClickListener, which drops
 * repeated clicks that come in before the previous one has been handled. unbind() undoes the
 * constructor: it clears the activity's view fields, detaches every click listener, then lets the
 * base toolbar binding release its own views; it may run only once per binding.
 */
package com.welrovel.bill.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;
import com.welrovel.bill.view.RoundImage.RoundedImageView;

/**
 * Extends the toolbar binding so the base class binds the shared toolbar views and this class adds
 * only the views specific to the bill detail screen.
 */
public class BillInfoActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Set in the constructor and set back to null by unbind(); a null value is how unbind()
   * recognises that it has already run.
   */
  private BillInfoActivity target;

  // Views that got click listeners; the listeners are removed again in unbind()
  private View addressLayoutView;

  /**
   * Each of these fields keeps the exact view whose listener was set, because unbind() clears the
   * activity's fields before it removes listeners and could not reach the views through them.
   */
  private View assetLayoutView;

  private View reimbursementAssetLayoutView;

  private View remarkLayoutView;

  private View billInDateLayoutView;

  private View billInstalmentLayoutView;

  private View relatedBillView;

  private View reimbursementBillBtnView;

  private View editBillBtnView;

  private View refundBillBtnView;

  private View fileLayoutView;

  private View tagLayoutView;

  private View discountLayoutView;

  private View accountBookLayoutView;

  /**
   * This field and the four after it hold views that get a click handler but have no matching
   * field on the activity, so these references are the only way unbind() can reach them.
   */
  private View rightIconView;

  private View billDateLayoutView;

  private View assetInfoLayoutView;

  private View editBillLayoutView;

  private View categoryLayoutView;

  /**
   * Uses the window's decor view as the search root, so lookups cover the whole activity window,
   * including the toolbar the base class binds; the content view must already be set, otherwise
   * the required lookups throw.
   */
  @UiThread
  public BillInfoActivity_ViewBinding(BillInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view; every lookup below searches only inside source.
   */
  @UiThread
  public BillInfoActivity_ViewBinding(final BillInfoActivity target, View source) {
    // The base binding runs first, so toolbar views are already on the activity before the
    // screen-specific views are looked up.
    super(target, source);

    this.target = target;

    // One local is reused for every view that also needs a listener, holding it between the
    // lookup, the cast, the field store and setOnClickListener.
    View view;
    // findRequiredViewAsType finds the view by id and checks its class in one call; the quoted
    // text only names the field in the exception message when the view is missing or of another
    // type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
    target.billDate = Utils.findRequiredViewAsType(source, R.id.bill_date, "field 'billDate'", TextView.class);
    target.billAddAddress = Utils.findRequiredViewAsType(source, R.id.bill_add_address, "field 'billAddAddress'", TextView.class);
    target.billAddAddressTotal = Utils.findRequiredViewAsType(source, R.id.bill_add_address_total, "field 'billAddAddressTotal'", TextView.class);
    target.billAddTime = Utils.findRequiredViewAsType(source, R.id.bill_add_time, "field 'billAddTime'", TextView.class);
    target.billAddType = Utils.findRequiredViewAsType(source, R.id.bill_add_type, "field 'billAddType'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.billAsset = Utils.findRequiredViewAsType(source, R.id.bill_asset, "field 'billAsset'", TextView.class);
    target.reimbursementAssetName = Utils.findRequiredViewAsType(source, R.id.reimbursement_asset, "field 'reimbursementAssetName'", TextView.class);
    target.billReimbursement = Utils.findRequiredViewAsType(source, R.id.bill_reimbursement, "field 'billReimbursement'", TextView.class);
    target.moreInfo = Utils.findRequiredViewAsType(source, R.id.more_info, "field 'moreInfo'", TextView.class);
    target.billRefund = Utils.findRequiredViewAsType(source, R.id.bill_refund, "field 'billRefund'", TextView.class);
    // Views that need both a typed field and a click handler are found untyped first and cast
    // afterwards, because the listener and the stored reference use the plain View while the
    // activity field needs the concrete type.
    view = Utils.findRequiredView(source, R.id.address_layout, "field 'addressLayout' and method 'addressLayout'");
    target.addressLayout = Utils.castView(view, R.id.address_layout, "field 'addressLayout'", RelativeLayout.class);
    addressLayoutView = view;
    // The listener calls the final constructor parameter, not this.target, so it keeps calling the
    // activity even after unbind() has cleared this.target; that is why unbind() must also remove
    // every listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addressLayout();
      }
    });
    // Same pattern as the address row: typed field, stored view reference, and a click handler
    // calling the method of the same name.
    view = Utils.findRequiredView(source, R.id.asset_layout, "field 'assetLayout' and method 'assetLayout'");
    target.assetLayout = Utils.castView(view, R.id.asset_layout, "field 'assetLayout'", RelativeLayout.class);
    assetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.assetLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.reimbursement_asset_layout, "field 'reimbursementAssetLayout' and method 'reimbursementAssetLayout'");
    target.reimbursementAssetLayout = Utils.castView(view, R.id.reimbursement_asset_layout, "field 'reimbursementAssetLayout'", RelativeLayout.class);
    reimbursementAssetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reimbursementAssetLayout();
      }
    });
    // These two rows are only stored on the activity, with no click handler, so no view reference
    // is kept for them here.
    target.reimbursementLayout = Utils.findRequiredViewAsType(source, R.id.reimbursement_layout, "field 'reimbursementLayout'", RelativeLayout.class);
    target.refundLayout = Utils.findRequiredViewAsType(source, R.id.refund_layout, "field 'refundLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.remark_layout, "field 'remarkLayout' and method 'remarkLayout'");
    target.remarkLayout = Utils.castView(view, R.id.remark_layout, "field 'remarkLayout'", RelativeLayout.class);
    remarkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.remarkLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.bill_in_date_layout, "field 'billInDateLayout' and method 'billInDateLayout'");
    target.billInDateLayout = Utils.castView(view, R.id.bill_in_date_layout, "field 'billInDateLayout'", RelativeLayout.class);
    billInDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.billInDateLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.bill_instalment_layout, "field 'billInstalmentLayout' and method 'billInstalmentLayout'");
    target.billInstalmentLayout = Utils.castView(view, R.id.bill_instalment_layout, "field 'billInstalmentLayout'", RelativeLayout.class);
    billInstalmentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.billInstalmentLayout();
      }
    });
    // The related-bill row is a RelativeLayout whose click goes to the activity's relatedBill()
    // method.
    view = Utils.findRequiredView(source, R.id.related_bill, "field 'relatedBill' and method 'relatedBill'");
    target.relatedBill = Utils.castView(view, R.id.related_bill, "field 'relatedBill'", RelativeLayout.class);
    relatedBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.relatedBill();
      }
    });
    // The tag and file lists are RecyclerViews; this binding only stores them and attaches nothing
    // to them.
    target.tagList = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagList'", RecyclerView.class);
    target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
    target.reimbursementView = Utils.findRequiredViewAsType(source, R.id.reimbursement, "field 'reimbursementView'", TextView.class);
    target.addTagTip = Utils.findRequiredViewAsType(source, R.id.add_tag_tip, "field 'addTagTip'", TextView.class);
    target.addFileTip = Utils.findRequiredViewAsType(source, R.id.add_file_tip, "field 'addFileTip'", TextView.class);
    // The reimbursement button is bound as a TextView and clicking it calls
    // reimbursementBillBtn().
    view = Utils.findRequiredView(source, R.id.reimbursement_bill_btn, "field 'reimbursementBillBtn' and method 'reimbursementBillBtn'");
    target.reimbursementBillBtn = Utils.castView(view, R.id.reimbursement_bill_btn, "field 'reimbursementBillBtn'", TextView.class);
    reimbursementBillBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reimbursementBillBtn();
      }
    });
    target.billInDate = Utils.findRequiredViewAsType(source, R.id.bill_in_date, "field 'billInDate'", TextView.class);
    target.billInstalment = Utils.findRequiredViewAsType(source, R.id.bill_instalment, "field 'billInstalment'", TextView.class);
    // The sender photo uses the app's own RoundedImageView type, so the type check fails if the
    // layout declares a plain ImageView at this id.
    target.fromUserPhoto = Utils.findRequiredViewAsType(source, R.id.from_user_photo, "field 'fromUserPhoto'", RoundedImageView.class);
    target.fromUser = Utils.findRequiredViewAsType(source, R.id.from_user, "field 'fromUser'", TextView.class);
    target.fromUserLayout = Utils.findRequiredViewAsType(source, R.id.from_user_layout, "field 'fromUserLayout'", RelativeLayout.class);
    // Here the field is editBillBtn but the click goes to editBill(); the description string names
    // both so an error message points at the right members.
    view = Utils.findRequiredView(source, R.id.edit_bill_btn, "field 'editBillBtn' and method 'editBill'");
    target.editBillBtn = Utils.castView(view, R.id.edit_bill_btn, "field 'editBillBtn'", TextView.class);
    editBillBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editBill();
      }
    });
    // The refund button follows the same typed-field-plus-handler pattern and calls
    // refundBillBtn().
    view = Utils.findRequiredView(source, R.id.refund_bill_btn, "field 'refundBillBtn' and method 'refundBillBtn'");
    target.refundBillBtn = Utils.castView(view, R.id.refund_bill_btn, "field 'refundBillBtn'", TextView.class);
    refundBillBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refundBillBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.file_layout, "field 'fileLayout' and method 'fileLayout'");
    target.fileLayout = Utils.castView(view, R.id.file_layout, "field 'fileLayout'", RelativeLayout.class);
    fileLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fileLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_layout, "field 'tagLayout' and method 'tagLayout'");
    target.tagLayout = Utils.castView(view, R.id.tag_layout, "field 'tagLayout'", RelativeLayout.class);
    tagLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tagLayout();
      }
    });
    // Text views for the not-into-budget and not-into-total labels and the discount value are
    // stored without handlers.
    target.notIntoBudget = Utils.findRequiredViewAsType(source, R.id.not_into_budget, "field 'notIntoBudget'", TextView.class);
    target.notIntoTotal = Utils.findRequiredViewAsType(source, R.id.not_into_total, "field 'notIntoTotal'", TextView.class);
    target.billDiscount = Utils.findRequiredViewAsType(source, R.id.bill_discount, "field 'billDiscount'", TextView.class);
    // The discount row keeps its view reference so its listener can be removed in unbind().
    view = Utils.findRequiredView(source, R.id.discount_layout, "field 'discountLayout' and method 'discountLayout'");
    target.discountLayout = Utils.castView(view, R.id.discount_layout, "field 'discountLayout'", RelativeLayout.class);
    discountLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.discountLayout();
      }
    });
    // From here up to the account book row, views are only stored on the activity; the two
    // SwitchButton fields come from the com.kyleduo switch library and get no listener here.
    target.secondLayout = Utils.findRequiredViewAsType(source, R.id.second_layout, "field 'secondLayout'", LinearLayout.class);
    target.currencyInfoLayout = Utils.findRequiredViewAsType(source, R.id.currency_info_layout, "field 'currencyInfoLayout'", RelativeLayout.class);
    target.currencyInfo = Utils.findRequiredViewAsType(source, R.id.currency_info, "field 'currencyInfo'", TextView.class);
    target.assetIcon = Utils.findRequiredViewAsType(source, R.id.asset_icon, "field 'assetIcon'", ImageView.class);
    target.reimbursementIcon = Utils.findRequiredViewAsType(source, R.id.reimbursement_icon, "field 'reimbursementIcon'", ImageView.class);
    target.switchNotIntoTotal = Utils.findRequiredViewAsType(source, R.id.switch_not_into_total, "field 'switchNotIntoTotal'", SwitchButton.class);
    target.switchNotIntoBudget = Utils.findRequiredViewAsType(source, R.id.switch_not_into_budget, "field 'switchNotIntoBudget'", SwitchButton.class);
    target.billAccountBook = Utils.findRequiredViewAsType(source, R.id.bill_account_book, "field 'billAccountBook'", TextView.class);
    // The account book row is the last view that gets both an activity field and a click handler.
    view = Utils.findRequiredView(source, R.id.account_book_layout, "field 'accountBookLayout' and method 'accountBookLayout'");
    target.accountBookLayout = Utils.castView(view, R.id.account_book_layout, "field 'accountBookLayout'", RelativeLayout.class);
    accountBookLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accountBookLayout();
      }
    });
    // These three layouts are stored without handlers, so unbind() only clears their fields.
    target.notIntoTotalLayout = Utils.findRequiredViewAsType(source, R.id.not_into_total_layout, "field 'notIntoTotalLayout'", RelativeLayout.class);
    target.notIntoBudgetLayout = Utils.findRequiredViewAsType(source, R.id.not_into_budget_layout, "field 'notIntoBudgetLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    // From here on the description names only a method: these views get a click handler but are
    // never stored on the activity, and the binding's own field is their only reference.
    view = Utils.findRequiredView(source, R.id.right_icon, "method 'rightIcon'");
    rightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightIcon();
      }
    });
    // Clicking the bill date row calls billDateLayout(); the date text itself is the billDate
    // field bound earlier.
    view = Utils.findRequiredView(source, R.id.bill_date_layout, "method 'billDateLayout'");
    billDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.billDateLayout();
      }
    });
    // The handler name toAssetInfo differs from the id asset_info_layout; only the id decides
    // which view is found.
    view = Utils.findRequiredView(source, R.id.asset_info_layout, "method 'toAssetInfo'");
    assetInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAssetInfo();
      }
    });
    // The id is used exactly as spelled, with a capital L, so it must match the layout resource
    // letter for letter.
    view = Utils.findRequiredView(source, R.id.edit_bill_Layout, "method 'editBillLayout'");
    editBillLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editBillLayout();
      }
    });
    // The category row opens category statistics through toCategoryStatistics(); it is the last
    // binding the constructor makes.
    view = Utils.findRequiredView(source, R.id.category_layout, "method 'toCategoryStatistics'");
    categoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCategoryStatistics();
      }
    });
  }

  /**
   * Releases everything the constructor bound; call it once, after which the activity's view
   * fields are null and the views no longer call back into the activity.
   */
  @Override
  public void unbind() {
    // The target is copied to a local and this.target cleared before any other work, so a second
    // call throws the IllegalStateException instead of failing partway through with a
    // NullPointerException.
    BillInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views; any activity code that
    // reads these fields after unbind() sees null.
    target.icon = null;
    target.category = null;
    target.cost = null;
    target.billDate = null;
    target.billAddAddress = null;
    target.billAddAddressTotal = null;
    target.billAddTime = null;
    target.billAddType = null;
    target.remark = null;
    target.billAsset = null;
    target.reimbursementAssetName = null;
    target.billReimbursement = null;
    target.moreInfo = null;
    target.billRefund = null;
    target.addressLayout = null;
    target.assetLayout = null;
    target.reimbursementAssetLayout = null;
    target.reimbursementLayout = null;
    target.refundLayout = null;
    target.remarkLayout = null;
    target.billInDateLayout = null;
    target.billInstalmentLayout = null;
    target.relatedBill = null;
    target.tagList = null;
    target.fileList = null;
    target.reimbursementView = null;
    target.addTagTip = null;
    target.addFileTip = null;
    target.reimbursementBillBtn = null;
    target.billInDate = null;
    target.billInstalment = null;
    target.fromUserPhoto = null;
    target.fromUser = null;
    target.fromUserLayout = null;
    target.editBillBtn = null;
    target.refundBillBtn = null;
    target.fileLayout = null;
    target.tagLayout = null;
    target.notIntoBudget = null;
    target.notIntoTotal = null;
    target.billDiscount = null;
    target.discountLayout = null;
    target.secondLayout = null;
    target.currencyInfoLayout = null;
    target.currencyInfo = null;
    target.assetIcon = null;
    target.reimbursementIcon = null;
    target.switchNotIntoTotal = null;
    target.switchNotIntoBudget = null;
    target.billAccountBook = null;
    target.accountBookLayout = null;
    target.notIntoTotalLayout = null;
    target.notIntoBudgetLayout = null;
    target.bottomLayout = null;

    // Each listener is removed and its view reference dropped in pairs; since every listener
    // captured the activity, leaving one in place would let a click reach an activity whose view
    // fields are already null.
    addressLayoutView.setOnClickListener(null);
    addressLayoutView = null;
    assetLayoutView.setOnClickListener(null);
    assetLayoutView = null;
    reimbursementAssetLayoutView.setOnClickListener(null);
    reimbursementAssetLayoutView = null;
    remarkLayoutView.setOnClickListener(null);
    remarkLayoutView = null;
    billInDateLayoutView.setOnClickListener(null);
    billInDateLayoutView = null;
    billInstalmentLayoutView.setOnClickListener(null);
    billInstalmentLayoutView = null;
    relatedBillView.setOnClickListener(null);
    relatedBillView = null;
    reimbursementBillBtnView.setOnClickListener(null);
    reimbursementBillBtnView = null;
    editBillBtnView.setOnClickListener(null);
    editBillBtnView = null;
    refundBillBtnView.setOnClickListener(null);
    refundBillBtnView = null;
    fileLayoutView.setOnClickListener(null);
    fileLayoutView = null;
    tagLayoutView.setOnClickListener(null);
    tagLayoutView = null;
    discountLayoutView.setOnClickListener(null);
    discountLayoutView = null;
    accountBookLayoutView.setOnClickListener(null);
    accountBookLayoutView = null;
    rightIconView.setOnClickListener(null);
    rightIconView = null;
    billDateLayoutView.setOnClickListener(null);
    billDateLayoutView = null;
    assetInfoLayoutView.setOnClickListener(null);
    assetInfoLayoutView = null;
    editBillLayoutView.setOnClickListener(null);
    editBillLayoutView = null;
    categoryLayoutView.setOnClickListener(null);
    categoryLayoutView = null;

    // The base binding is released last, the reverse of the constructor, so toolbar views stay
    // bound until this class's views are cleared.
    super.unbind();
  }
}
