/*
 * Wires a FloatAddBillLayout to its form views by looking up every id under source. Each result is
 * cast into one of the target's fields, given a debounced click listener that calls a no-argument
 * handler on the target, or both. Views that receive a listener keep a raw reference here so
 * unbind can remove it. unbind nulls all the target's fields and all ten listeners, and a second
 * call throws because the target reference is cleared first. The background and contentLayout
 * fields set here are the ones FloatIconLayout fades and slides when it shows this form.
 */
package com.welrovel.bill.view.floatView;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.antiless.support.widget.TabLayout;
import com.welrovel.bill.R;

public class FloatAddBillLayout_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which reads and clears it before anything else so
   * that later calls fail with IllegalStateException.
   */
  private FloatAddBillLayout target;

  /**
   * Kept separately from the target's fields because four clicked views (account book, close,
   * save, date) have no target field at all, and unbind needs all ten.
   */
  private View backgroundView;

  private View assetLayoutView;

  private View fileLayoutView;

  private View reimbursementLayoutView;

  private View lendDateLayoutView;

  private View refundInDateLayoutView;

  private View accountBookLayoutView;

  private View closeBtnView;

  private View btnSaveView;

  private View dateLayoutView;

  /**
   * Looks up views inside the target itself, which works only once the form's layout has been
   * inflated into it.
   */
  @UiThread
  public FloatAddBillLayout_ViewBinding(FloatAddBillLayout target) {
    this(target, target);
  }

  @UiThread
  public FloatAddBillLayout_ViewBinding(final FloatAddBillLayout target, View source) {
    this.target = target;

    // Lookups run in this order and stop at the first id that is missing or has the wrong class,
    // throwing with the quoted description; fields assigned before that point stay set.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.category_pager, "field 'viewPager'", ViewPager2.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.tagListView = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagListView'", RecyclerView.class);
    target.remarkView = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remarkView'", EditText.class);
    target.numView = Utils.findRequiredViewAsType(source, R.id.cost, "field 'numView'", EditText.class);
    target.accountBook = Utils.findRequiredViewAsType(source, R.id.account_book_name, "field 'accountBook'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
    target.assetIcon = Utils.findRequiredViewAsType(source, R.id.asset_icon, "field 'assetIcon'", ImageView.class);
    target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
    target.reimbursementIcon = Utils.findRequiredViewAsType(source, R.id.reimbursement_icon, "field 'reimbursementIcon'", ImageView.class);
    target.reimbursementName = Utils.findRequiredViewAsType(source, R.id.reimbursement_name, "field 'reimbursementName'", TextView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    // background is stored as a plain View with no cast, so any view class with this id is
    // accepted; tapping it calls smallBtn.
    View view = Utils.findRequiredView(source, R.id.background, "field 'background' and method 'smallBtn'");
    target.background = view;
    backgroundView = view;
    // The debounced listener ignores further clicks on any debounced view until a posted task
    // re-enables them, so two taps in the same frame call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.smallBtn();
      }
    });
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", RelativeLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.repeatTip = Utils.findRequiredViewAsType(source, R.id.repeat_tip, "field 'repeatTip'", TextView.class);
    // For views that need both a field and a listener, findRequiredView runs once and castView
    // checks the class, so both uses share the same instance.
    view = Utils.findRequiredView(source, R.id.asset_layout, "field 'assetLayout' and method 'assetLayout'");
    target.assetLayout = Utils.castView(view, R.id.asset_layout, "field 'assetLayout'", LinearLayout.class);
    assetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.assetLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.file_layout, "field 'fileLayout' and method 'fileLayout'");
    target.fileLayout = Utils.castView(view, R.id.file_layout, "field 'fileLayout'", LinearLayout.class);
    fileLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fileLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.reimbursement_layout, "field 'reimbursementLayout' and method 'reimbursementLayout'");
    target.reimbursementLayout = Utils.castView(view, R.id.reimbursement_layout, "field 'reimbursementLayout'", LinearLayout.class);
    reimbursementLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reimbursementLayout();
      }
    });
    // These inputs and rows are field-only: no listener is set on them here, so any input handling
    // belongs to the target.
    target.serviceChargeLayout = Utils.findRequiredViewAsType(source, R.id.service_charge_layout, "field 'serviceChargeLayout'", LinearLayout.class);
    target.serviceChargeEdit = Utils.findRequiredViewAsType(source, R.id.service_charge_edit, "field 'serviceChargeEdit'", EditText.class);
    target.discountLayout = Utils.findRequiredViewAsType(source, R.id.discount_layout, "field 'discountLayout'", LinearLayout.class);
    target.discountEdit = Utils.findRequiredViewAsType(source, R.id.discount_edit, "field 'discountEdit'", EditText.class);
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", LinearLayout.class);
    target.numSymbol = Utils.findRequiredViewAsType(source, R.id.num_symbol, "field 'numSymbol'", TextView.class);
    target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
    target.lendDate = Utils.findRequiredViewAsType(source, R.id.lend_date, "field 'lendDate'", TextView.class);
    target.refundInDate = Utils.findRequiredViewAsType(source, R.id.refund_in_date, "field 'refundInDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lend_date_layout, "field 'lendDateLayout' and method 'lendDateLayout'");
    target.lendDateLayout = Utils.castView(view, R.id.lend_date_layout, "field 'lendDateLayout'", LinearLayout.class);
    lendDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lendDateLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.refund_in_date_layout, "field 'refundInDateLayout' and method 'refundInDateLayout'");
    target.refundInDateLayout = Utils.castView(view, R.id.refund_in_date_layout, "field 'refundInDateLayout'", LinearLayout.class);
    refundInDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refundInDateLayout();
      }
    });
    target.assetNumTip = Utils.findRequiredViewAsType(source, R.id.asset_num_tip, "field 'assetNumTip'", TextView.class);
    target.accountBookIcon = Utils.findRequiredViewAsType(source, R.id.account_book_icon, "field 'accountBookIcon'", ImageView.class);
    // From here on the views are click-only; the target receives no field for them, so the private
    // references are the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.account_book_layout, "method 'accountBookLayout'");
    accountBookLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accountBookLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'closeBtn'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'btnSave'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_layout, "method 'dateLayout'");
    dateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dateLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatAddBillLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, any target code that touches these fields meets null, and the target no
    // longer holds its views.
    target.viewPager = null;
    target.tabLayout = null;
    target.tagListView = null;
    target.remarkView = null;
    target.numView = null;
    target.accountBook = null;
    target.dateView = null;
    target.assetIcon = null;
    target.assetName = null;
    target.reimbursementIcon = null;
    target.reimbursementName = null;
    target.parentLayout = null;
    target.background = null;
    target.editLayout = null;
    target.contentLayout = null;
    target.repeatTip = null;
    target.assetLayout = null;
    target.fileLayout = null;
    target.reimbursementLayout = null;
    target.serviceChargeLayout = null;
    target.serviceChargeEdit = null;
    target.discountLayout = null;
    target.discountEdit = null;
    target.menuLayout = null;
    target.numSymbol = null;
    target.fileList = null;
    target.lendDate = null;
    target.refundInDate = null;
    target.lendDateLayout = null;
    target.refundInDateLayout = null;
    target.assetNumTip = null;
    target.accountBookIcon = null;

    // Clearing each listener drops the anonymous classes that capture the target, and nulling the
    // references afterwards leaves the binding holding no views either.
    backgroundView.setOnClickListener(null);
    backgroundView = null;
    assetLayoutView.setOnClickListener(null);
    assetLayoutView = null;
    fileLayoutView.setOnClickListener(null);
    fileLayoutView = null;
    reimbursementLayoutView.setOnClickListener(null);
    reimbursementLayoutView = null;
    lendDateLayoutView.setOnClickListener(null);
    lendDateLayoutView = null;
    refundInDateLayoutView.setOnClickListener(null);
    refundInDateLayoutView = null;
    accountBookLayoutView.setOnClickListener(null);
    accountBookLayoutView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    dateLayoutView.setOnClickListener(null);
    dateLayoutView = null;
  }
}
