package com.welrovel.bill.auto;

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

/**
 * Binds the child views of the view itself to the fields and click handlers of AutoAddLayout.
 */
public class AutoAddLayout_ViewBinding implements Unbinder {

  private AutoAddLayout target;

  private View accountBookLayoutView;

  private View assetLayoutView;

  private View btnSaveView;

  private View closeBtnView;

  private View dateLayoutView;

  private View fileLayoutView;

  private View lendDateLayoutView;

  private View refundInDateLayoutView;

  private View reimbursementLayoutView;

  private View smallBtnView;

  @UiThread
  public AutoAddLayout_ViewBinding(AutoAddLayout target) {
    this(target, target);
  }

  @UiThread
  public AutoAddLayout_ViewBinding(AutoAddLayout target, View source) {
    this.target = target;

    View view;
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.category_pager, "field 'viewPager'", ViewPager2.class);
    target.accountBook = Utils.findRequiredViewAsType(source, R.id.account_book_name, "field 'accountBook'", TextView.class);
    target.accountBookIcon = Utils.findRequiredViewAsType(source, R.id.account_book_icon, "field 'accountBookIcon'", ImageView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
    target.numView = Utils.findRequiredViewAsType(source, R.id.cost, "field 'numView'", EditText.class);
    target.numSymbol = Utils.findRequiredViewAsType(source, R.id.num_symbol, "field 'numSymbol'", TextView.class);
    target.remarkView = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remarkView'", EditText.class);
    target.tagListView = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagListView'", RecyclerView.class);
    target.repeatTip = Utils.findRequiredViewAsType(source, R.id.repeat_tip, "field 'repeatTip'", TextView.class);
    target.assetIcon = Utils.findRequiredViewAsType(source, R.id.asset_icon, "field 'assetIcon'", ImageView.class);
    target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
    target.reimbursementIcon = Utils.findRequiredViewAsType(source, R.id.reimbursement_icon, "field 'reimbursementIcon'", ImageView.class);
    target.reimbursementName = Utils.findRequiredViewAsType(source, R.id.reimbursement_name, "field 'reimbursementName'", TextView.class);
    target.assetNumTip = Utils.findRequiredViewAsType(source, R.id.asset_num_tip, "field 'assetNumTip'", TextView.class);
    target.serviceChargeLayout = Utils.findRequiredViewAsType(source, R.id.service_charge_layout, "field 'serviceChargeLayout'", LinearLayout.class);
    target.serviceChargeEdit = Utils.findRequiredViewAsType(source, R.id.service_charge_edit, "field 'serviceChargeEdit'", EditText.class);
    target.lendDate = Utils.findRequiredViewAsType(source, R.id.lend_date, "field 'lendDate'", TextView.class);
    target.refundInDate = Utils.findRequiredViewAsType(source, R.id.refund_in_date, "field 'refundInDate'", TextView.class);
    target.discountLayout = Utils.findRequiredViewAsType(source, R.id.discount_layout, "field 'discountLayout'", LinearLayout.class);
    target.discountEdit = Utils.findRequiredViewAsType(source, R.id.discount_edit, "field 'discountEdit'", EditText.class);
    target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
    target.btnSaveText = Utils.findRequiredViewAsType(source, R.id.btn_save_text, "field 'btnSaveText'", TextView.class);
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", LinearLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", View.class);
    view = Utils.findRequiredView(source, R.id.account_book_layout, "method 'accountBookLayout'");
    accountBookLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accountBookLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.asset_layout, "field 'assetLayout' and method 'assetLayout'");
    target.assetLayout = Utils.castView(view, R.id.asset_layout, "field 'assetLayout'", LinearLayout.class);
    assetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.assetLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'btnSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", LinearLayout.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSave();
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
    view = Utils.findRequiredView(source, R.id.date_layout, "method 'dateLayout'");
    dateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dateLayout();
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
    view = Utils.findRequiredView(source, R.id.reimbursement_layout, "field 'reimbursementLayout' and method 'reimbursementLayout'");
    target.reimbursementLayout = Utils.castView(view, R.id.reimbursement_layout, "field 'reimbursementLayout'", LinearLayout.class);
    reimbursementLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reimbursementLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.small_btn, "method 'smallBtn'");
    smallBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.smallBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoAddLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
    target.contentLayout = null;
    target.editLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.accountBook = null;
    target.accountBookIcon = null;
    target.dateView = null;
    target.numView = null;
    target.numSymbol = null;
    target.remarkView = null;
    target.tagListView = null;
    target.repeatTip = null;
    target.assetLayout = null;
    target.assetIcon = null;
    target.assetName = null;
    target.reimbursementLayout = null;
    target.reimbursementIcon = null;
    target.reimbursementName = null;
    target.assetNumTip = null;
    target.serviceChargeLayout = null;
    target.serviceChargeEdit = null;
    target.lendDate = null;
    target.lendDateLayout = null;
    target.refundInDateLayout = null;
    target.refundInDate = null;
    target.discountLayout = null;
    target.discountEdit = null;
    target.fileLayout = null;
    target.fileList = null;
    target.btnSave = null;
    target.btnSaveText = null;
    target.menuLayout = null;
    target.background = null;

    accountBookLayoutView.setOnClickListener(null);
    accountBookLayoutView = null;
    assetLayoutView.setOnClickListener(null);
    assetLayoutView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    dateLayoutView.setOnClickListener(null);
    dateLayoutView = null;
    fileLayoutView.setOnClickListener(null);
    fileLayoutView = null;
    lendDateLayoutView.setOnClickListener(null);
    lendDateLayoutView = null;
    refundInDateLayoutView.setOnClickListener(null);
    refundInDateLayoutView = null;
    reimbursementLayoutView.setOnClickListener(null);
    reimbursementLayoutView = null;
    smallBtnView.setOnClickListener(null);
    smallBtnView = null;
  }
}
