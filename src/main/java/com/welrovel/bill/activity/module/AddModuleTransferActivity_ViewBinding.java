/*
 * Binds AddModuleTransferActivity's twelve view fields and seven click handlers to the views under
 * a given root, and reverses this in unbind. Fields are filled by typed lookups that throw if a
 * view is missing or of the wrong class. Each clickable view gets a DebouncingOnClickListener that
 * calls the matching activity method, and the view is remembered in a private field. unbind clears
 * the target reference first, then nulls the activity's fields, then detaches and drops the
 * remembered listeners.
 */
package com.welrovel.bill.activity.module;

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

public class AddModuleTransferActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which makes a repeated unbind throw.
   */
  private AddModuleTransferActivity target;

  /**
   * Clickable views kept only so unbind can reach them and remove their listeners.
   */
  private View viewBtnDelete;

  private View viewLockLayout;

  private View viewAssetOutLayout;

  private View viewAssetInLayout;

  private View viewFileLayout;

  private View viewBtnBack;

  private View viewBtnComplete;

  @UiThread
  public AddModuleTransferActivity_ViewBinding(AddModuleTransferActivity target) {
    // Delegates with the decor view as root, so lookups cover the activity's entire window
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddModuleTransferActivity_ViewBinding(final AddModuleTransferActivity target, View source
      ) {
    this.target = target;

    View view;
    target.assetOutIcon = Utils.findRequiredViewAsType(source, R.id.asset_out_icon, "field 'assetOutIcon'", ImageView.class);
    target.assetInIcon = Utils.findRequiredViewAsType(source, R.id.asset_in_icon, "field 'assetInIcon'", ImageView.class);
    target.assetOutText = Utils.findRequiredViewAsType(source, R.id.asset_out, "field 'assetOutText'", TextView.class);
    target.assetInText = Utils.findRequiredViewAsType(source, R.id.asset_in, "field 'assetInText'", TextView.class);
    target.numView = Utils.findRequiredViewAsType(source, R.id.num, "field 'numView'", EditText.class);
    target.interestView = Utils.findRequiredViewAsType(source, R.id.interest, "field 'interestView'", EditText.class);
    target.remarkView = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remarkView'", EditText.class);
    target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
    // One lookup serves both the btnDelete field and its click handler. castView checks the
    // ImageView type and throws with the quoted description if it differs.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'btnDelete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnDelete();
      }
    });
    target.lockView = Utils.findRequiredViewAsType(source, R.id.lock, "field 'lockView'", TextView.class);
    // set_repayment_layout is bound as a field only, with no handler. The activity shows or hides
    // it itself when the incoming account changes.
    target.switchSetRepayment = Utils.findRequiredViewAsType(source, R.id.switch_set_repayment, "field 'switchSetRepayment'", SwitchButton.class);
    target.setRepaymentLayout = Utils.findRequiredViewAsType(source, R.id.set_repayment_layout, "field 'setRepaymentLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lock_layout, "method 'lockLayout'");
    viewLockLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockLayout();
      }
    });
    // asset_out_layout and asset_in_layout are separate click targets. Each is routed to its own
    // activity method, which sets only one side of the transfer.
    view = Utils.findRequiredView(source, R.id.asset_out_layout, "method 'assetOutLayout'");
    viewAssetOutLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assetOutLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.asset_in_layout, "method 'assetInLayout'");
    viewAssetInLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assetInLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.file_layout, "method 'fileLayout'");
    viewFileLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'btnComplete'");
    viewBtnComplete = view;
    // Debouncing keeps a fast double tap from calling btnComplete twice, which would run the save
    // path twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnComplete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddModuleTransferActivity target = this.target;
    // Fails fast on a second call, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetOutIcon = null;
    target.assetInIcon = null;
    target.assetOutText = null;
    target.assetInText = null;
    target.numView = null;
    target.interestView = null;
    target.remarkView = null;
    target.fileList = null;
    target.btnDelete = null;
    target.lockView = null;
    target.switchSetRepayment = null;
    target.setRepaymentLayout = null;

    // Each listener captures target, so it is detached before its View reference is dropped.
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewLockLayout.setOnClickListener(null);
    viewLockLayout = null;
    viewAssetOutLayout.setOnClickListener(null);
    viewAssetOutLayout = null;
    viewAssetInLayout.setOnClickListener(null);
    viewAssetInLayout = null;
    viewFileLayout.setOnClickListener(null);
    viewFileLayout = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnComplete.setOnClickListener(null);
    viewBtnComplete = null;
  }
}
