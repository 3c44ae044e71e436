/*
 * Wires AddModuleBillActivity's views to its fields and click handlers, and undoes that wiring in
 * unbind. The constructor looks up each required view inside source, stores it on the target after
 * a type check, and attaches a DebouncingOnClickListener that forwards clicks to the matching
 * target method. Every view that gets a listener is also kept in a private field, because unbind
 * needs those references to remove the listeners after it clears the target's fields. unbind may
 * run only once per instance, and a second call throws.
 */
package com.welrovel.bill.activity.module;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;

public class AddModuleBillActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private AddModuleBillActivity target;

  /**
   * Views that received click listeners, held only so unbind can detach those listeners. Each is
   * null after unbind.
   */
  private View viewBtnDelete;

  private View viewAccountBookLayout;

  private View viewLockLayout;

  private View viewCategoryLayout;

  private View viewAssetLayout;

  private View viewReimbursementLayout;

  private View viewTagLayout;

  private View viewFileLayout;

  private View viewBtnBack;

  private View viewBtnComplete;

  @UiThread
  public AddModuleBillActivity_ViewBinding(AddModuleBillActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddModuleBillActivity_ViewBinding(final AddModuleBillActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not the given class. The
    // quoted text names the field in that error message.
    target.categoryIcon = Utils.findRequiredViewAsType(source, R.id.category_icon, "field 'categoryIcon'", ImageView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.assetIcon = Utils.findRequiredViewAsType(source, R.id.asset_icon, "field 'assetIcon'", ImageView.class);
    target.assetName = Utils.findRequiredViewAsType(source, R.id.asset, "field 'assetName'", TextView.class);
    target.reimbursementIcon = Utils.findRequiredViewAsType(source, R.id.reimbursement_icon, "field 'reimbursementIcon'", ImageView.class);
    target.reimbursementName = Utils.findRequiredViewAsType(source, R.id.reimbursement, "field 'reimbursementName'", TextView.class);
    target.tagListView = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagListView'", RecyclerView.class);
    target.numView = Utils.findRequiredViewAsType(source, R.id.num, "field 'numView'", EditText.class);
    target.remarkView = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remarkView'", EditText.class);
    target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
    // btn_delete is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'btnDelete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    viewBtnDelete = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap does not call btnDelete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnDelete();
      }
    });
    target.lockView = Utils.findRequiredViewAsType(source, R.id.lock, "field 'lockView'", TextView.class);
    target.accountBook = Utils.findRequiredViewAsType(source, R.id.account_book, "field 'accountBook'", TextView.class);
    target.switchNotIntoTotal = Utils.findRequiredViewAsType(source, R.id.switch_not_into_total, "field 'switchNotIntoTotal'", SwitchButton.class);
    target.switchNotIntoBudget = Utils.findRequiredViewAsType(source, R.id.switch_not_into_budget, "field 'switchNotIntoBudget'", SwitchButton.class);
    // Layout rows are only click targets and have no field on the activity. The stored View is
    // what lets unbind reach them.
    view = Utils.findRequiredView(source, R.id.account_book_layout, "method 'accountBookLayout'");
    viewAccountBookLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountBookLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_layout, "method 'lockLayout'");
    viewLockLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.category_layout, "method 'categoryLayout'");
    viewCategoryLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.categoryLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.asset_layout, "method 'assetLayout'");
    viewAssetLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assetLayout();
      }
    });
    // The handler name differs from the id here: reimbursement_layout forwards to
    // choiceReimbursement.
    view = Utils.findRequiredView(source, R.id.reimbursement_layout, "method 'choiceReimbursement'");
    viewReimbursementLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceReimbursement();
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_layout, "method 'tagLayout'");
    viewTagLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tagLayout();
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
    AddModuleBillActivity target = this.target;
    // Clearing this.target before anything else makes any later unbind fail fast with this
    // exception instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled so the activity keeps no references to views from this
    // binding.
    target.categoryIcon = null;
    target.category = null;
    target.assetIcon = null;
    target.assetName = null;
    target.reimbursementIcon = null;
    target.reimbursementName = null;
    target.tagListView = null;
    target.numView = null;
    target.remarkView = null;
    target.fileList = null;
    target.btnDelete = null;
    target.lockView = null;
    target.accountBook = null;
    target.switchNotIntoTotal = null;
    target.switchNotIntoBudget = null;

    // Listeners are removed before each View is dropped, since every listener captures target and
    // would keep the activity reachable through the views.
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewAccountBookLayout.setOnClickListener(null);
    viewAccountBookLayout = null;
    viewLockLayout.setOnClickListener(null);
    viewLockLayout = null;
    viewCategoryLayout.setOnClickListener(null);
    viewCategoryLayout = null;
    viewAssetLayout.setOnClickListener(null);
    viewAssetLayout = null;
    viewReimbursementLayout.setOnClickListener(null);
    viewReimbursementLayout = null;
    viewTagLayout.setOnClickListener(null);
    viewTagLayout = null;
    viewFileLayout.setOnClickListener(null);
    viewFileLayout = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnComplete.setOnClickListener(null);
    viewBtnComplete = null;
  }
}
