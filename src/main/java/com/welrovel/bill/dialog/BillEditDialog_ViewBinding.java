/*
 * Wires BillEditDialog to its layout. modify_book is bound both as the dialog's TextView field and
 * as a click target. Nine more rows (asset, category, tag, remark, reimbursement,
 * not-reimbursement, date, address and config) are bound only as click targets. Every click goes
 * through a debounced listener that calls the dialog method of the same name. The view references
 * kept here exist so that unbind can detach those listeners. unbind clears them along with the one
 * dialog field and can run only once.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class BillEditDialog_ViewBinding implements Unbinder {
  private BillEditDialog target;

  private View modifyBookView;

  private View modifyAssetView;

  private View modifyCategoryView;

  private View modifyTagView;

  private View modifyRemarkView;

  private View modifyReimbursementView;

  private View modifyNotReimbursementView;

  private View modifyDateView;

  private View modifyAddressView;

  private View modifyConfigView;

  @UiThread
  public BillEditDialog_ViewBinding(BillEditDialog target, View source) {
    this.target = target;

    View view;
    // The book row is fetched once as a plain View for the click listener and then cast to
    // TextView for the field. The cast throws an exception naming 'modifyBook' if the view under
    // that id is not a TextView.
    view = Utils.findRequiredView(source, R.id.modify_book, "field 'modifyBook' and method 'modifyBook'");
    target.modifyBook = Utils.castView(view, R.id.modify_book, "field 'modifyBook'", TextView.class);
    modifyBookView = view;
    // Debouncing keeps a quick double tap on a row from calling its handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyBook();
      }
    });
    // From here on the rows are looked up only as plain views, since the dialog keeps no field for
    // them. A missing id still throws while the binding is being built.
    view = Utils.findRequiredView(source, R.id.modify_asset, "method 'modifyAsset'");
    modifyAssetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyAsset();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_category, "method 'modifyCategory'");
    modifyCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyCategory();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_tag, "method 'modifyTag'");
    modifyTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_remark, "method 'modifyRemark'");
    modifyRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyRemark();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_reimbursement, "method 'modifyReimbursement'");
    modifyReimbursementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyReimbursement();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_not_reimbursement, "method 'modifyNotReimbursement'");
    modifyNotReimbursementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyNotReimbursement();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_date, "method 'modifyDate'");
    modifyDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_address, "method 'modifyAddress'");
    modifyAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_config, "method 'modifyConfig'");
    modifyConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyConfig();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BillEditDialog target = this.target;
    // A second unbind stops here, before it can reach the view references that were already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // modifyBook is the only view field on the dialog, so it is the only dialog reference cleared.
    // The remaining references belong to this binding.
    target.modifyBook = null;

    // Removing each listener stops the rows from calling into a dialog whose views are being
    // released.
    modifyBookView.setOnClickListener(null);
    modifyBookView = null;
    modifyAssetView.setOnClickListener(null);
    modifyAssetView = null;
    modifyCategoryView.setOnClickListener(null);
    modifyCategoryView = null;
    modifyTagView.setOnClickListener(null);
    modifyTagView = null;
    modifyRemarkView.setOnClickListener(null);
    modifyRemarkView = null;
    modifyReimbursementView.setOnClickListener(null);
    modifyReimbursementView = null;
    modifyNotReimbursementView.setOnClickListener(null);
    modifyNotReimbursementView = null;
    modifyDateView.setOnClickListener(null);
    modifyDateView = null;
    modifyAddressView.setOnClickListener(null);
    modifyAddressView = null;
    modifyConfigView.setOnClickListener(null);
    modifyConfigView = null;
  }
}
