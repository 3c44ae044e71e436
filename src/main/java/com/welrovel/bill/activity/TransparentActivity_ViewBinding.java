/*
 * ButterKnife binding for TransparentActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.welrovel.bill.R;

public class TransparentActivity_ViewBinding implements Unbinder {
  private TransparentActivity target;

  private View sendBtnView;

  private View tagBtnView;

  private View categoryLayoutView;

  private View assetLayoutView;

  private View reimbursementLayoutView;

  private View dateLayoutView;

  private View speechLayoutView;

  private View btnExpandView;

  private View parentLayoutView;

  private View moneyLayoutView;

  private View bookLayoutView;

  private View fromAssetLayoutView;

  private View toAssetLayoutView;

  @UiThread
  public TransparentActivity_ViewBinding(TransparentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransparentActivity_ViewBinding(final TransparentActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.parent_layout, "field 'parentLayout' and method 'parentLayout'");
    target.parentLayout = Utils.castView(view, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    parentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.parentLayout();
      }
    });
    target.wordEdit = Utils.findRequiredViewAsType(source, R.id.word_edit, "field 'wordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tag_btn, "field 'tagBtn' and method 'addTag'");
    target.tagBtn = Utils.castView(view, R.id.tag_btn, "field 'tagBtn'", ImageView.class);
    tagBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'addBill'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", ImageView.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBill();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.addBillAgain();
        return true;
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
    target.bookName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'bookName'", TextView.class);
    target.bookIcon = Utils.findRequiredViewAsType(source, R.id.book_icon, "field 'bookIcon'", ImageView.class);
    target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
    target.assetIcon = Utils.findRequiredViewAsType(source, R.id.asset_icon, "field 'assetIcon'", ImageView.class);
    target.reimbursementName = Utils.findRequiredViewAsType(source, R.id.reimbursement_name, "field 'reimbursementName'", TextView.class);
    target.reimbursementIcon = Utils.findRequiredViewAsType(source, R.id.reimbursement_icon, "field 'reimbursementIcon'", ImageView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", TextView.class);
    target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
    target.categoryIcon = Utils.findRequiredViewAsType(source, R.id.category_icon, "field 'categoryIcon'", ImageView.class);
    target.moneyNum = Utils.findRequiredViewAsType(source, R.id.money_num, "field 'moneyNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.speech_layout, "field 'speechLayout' and method 'startSpeech'");
    target.speechLayout = Utils.castView(view, R.id.speech_layout, "field 'speechLayout'", ImageView.class);
    speechLayoutView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.startSpeech();
        return true;
      }
    });
    target.speechContentLayout = Utils.findRequiredViewAsType(source, R.id.speech_content_layout, "field 'speechContentLayout'", RelativeLayout.class);
    target.animView = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'animView'", SpinKitView.class);
    target.speechStatus = Utils.findRequiredViewAsType(source, R.id.speech_status, "field 'speechStatus'", TextView.class);
    target.cancelTip = Utils.findRequiredViewAsType(source, R.id.cancel_tip, "field 'cancelTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.category_layout, "field 'categoryLayout' and method 'categoryLayout'");
    target.categoryLayout = Utils.castView(view, R.id.category_layout, "field 'categoryLayout'", LinearLayout.class);
    categoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.categoryLayout();
      }
    });
    target.topTransferMenu = Utils.findRequiredViewAsType(source, R.id.top_transfer_menu, "field 'topTransferMenu'", LinearLayout.class);
    target.fromAssetIcon = Utils.findRequiredViewAsType(source, R.id.from_asset_icon, "field 'fromAssetIcon'", ImageView.class);
    target.toAssetName = Utils.findRequiredViewAsType(source, R.id.to_asset_name, "field 'toAssetName'", TextView.class);
    target.toAssetIcon = Utils.findRequiredViewAsType(source, R.id.to_asset_icon, "field 'toAssetIcon'", ImageView.class);
    target.fromAssetName = Utils.findRequiredViewAsType(source, R.id.from_asset_name, "field 'fromAssetName'", TextView.class);
    target.topMenu = Utils.findRequiredViewAsType(source, R.id.top_menu, "field 'topMenu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.asset_layout, "method 'choiceAsset'");
    assetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceAsset();
      }
    });
    view = Utils.findRequiredView(source, R.id.reimbursement_layout, "method 'choiceReimbursement'");
    reimbursementLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceReimbursement();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_layout, "method 'choiceTime'");
    dateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_expand, "method 'btnExpand'");
    btnExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnExpand();
      }
    });
    view = Utils.findRequiredView(source, R.id.money_layout, "method 'moneyLayout'");
    moneyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moneyLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.book_layout, "method 'bookLayout'");
    bookLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bookLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.from_asset_layout, "method 'fromAssetLayout'");
    fromAssetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fromAssetLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_asset_layout, "method 'toAssetLayout'");
    toAssetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAssetLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransparentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
    target.wordEdit = null;
    target.tagBtn = null;
    target.sendBtn = null;
    target.contentLayout = null;
    target.bookName = null;
    target.bookIcon = null;
    target.assetName = null;
    target.assetIcon = null;
    target.reimbursementName = null;
    target.reimbursementIcon = null;
    target.dateText = null;
    target.categoryName = null;
    target.categoryIcon = null;
    target.moneyNum = null;
    target.speechLayout = null;
    target.speechContentLayout = null;
    target.animView = null;
    target.speechStatus = null;
    target.cancelTip = null;
    target.categoryLayout = null;
    target.topTransferMenu = null;
    target.fromAssetIcon = null;
    target.toAssetName = null;
    target.toAssetIcon = null;
    target.fromAssetName = null;
    target.topMenu = null;

    sendBtnView.setOnClickListener(null);
    sendBtnView.setOnLongClickListener(null);
    sendBtnView = null;
    tagBtnView.setOnClickListener(null);
    tagBtnView = null;
    categoryLayoutView.setOnClickListener(null);
    categoryLayoutView = null;
    assetLayoutView.setOnClickListener(null);
    assetLayoutView = null;
    reimbursementLayoutView.setOnClickListener(null);
    reimbursementLayoutView = null;
    dateLayoutView.setOnClickListener(null);
    dateLayoutView = null;
    speechLayoutView.setOnLongClickListener(null);
    speechLayoutView = null;
    btnExpandView.setOnClickListener(null);
    btnExpandView = null;
    parentLayoutView.setOnClickListener(null);
    parentLayoutView = null;
    moneyLayoutView.setOnClickListener(null);
    moneyLayoutView = null;
    bookLayoutView.setOnClickListener(null);
    bookLayoutView = null;
    fromAssetLayoutView.setOnClickListener(null);
    fromAssetLayoutView = null;
    toAssetLayoutView.setOnClickListener(null);
    toAssetLayoutView = null;
  }
}
