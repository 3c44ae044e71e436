/*
 * Connects AutoEditActivity to its layout. The constructor finds each view under a root, stores it
 * in the activity's package-visible fields, and attaches debouncing click listeners that call the
 * activity's handler methods. unbind reverses this: it clears those fields, detaches every
 * listener and can run only once per binding. Each clickable view is kept in a field here only so
 * unbind can reach it later.
 */
package com.welrovel.bill.auto.autoParameter;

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

import com.welrovel.bill.R;

public class AutoEditActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks a binding that has already been torn
   * down.
   */
  private AutoEditActivity target;

  /**
   * This and the view fields below exist only so unbind can remove their listeners; the activity
   * never reads them.
   */
  private View viewCategoryLayout;

  private View viewReimbursementLayout;

  private View viewAssetLayout;

  private View viewAccountBookLayout;

  private View viewTagLayout;

  private View viewBack;

  private View viewDelete;

  private View viewComplete;

  /**
   * Binds against the activity's whole window, so every id looked up below must be present in the
   * content set by the activity.
   */
  @UiThread
  public AutoEditActivity_ViewBinding(AutoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills the ten view fields first, then finds each clickable layout and wires it to its handler.
   * The quoted strings name the field or method each lookup serves.
   */
  @UiThread
  public AutoEditActivity_ViewBinding(final AutoEditActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.categoryIcon = Utils.findRequiredViewAsType(source, R.id.category_icon, "field 'categoryIcon'", ImageView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.assetIcon = Utils.findRequiredViewAsType(source, R.id.asset_icon, "field 'assetIcon'", ImageView.class);
    target.assetName = Utils.findRequiredViewAsType(source, R.id.asset, "field 'assetName'", TextView.class);
    target.accountBook = Utils.findRequiredViewAsType(source, R.id.account_book, "field 'accountBook'", TextView.class);
    target.tagListView = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagListView'", RecyclerView.class);
    target.reimbursementIcon = Utils.findRequiredViewAsType(source, R.id.reimbursement_icon, "field 'reimbursementIcon'", ImageView.class);
    target.reimbursementName = Utils.findRequiredViewAsType(source, R.id.reimbursement, "field 'reimbursementName'", TextView.class);
    target.billRemark = Utils.findRequiredViewAsType(source, R.id.bill_remark, "field 'billRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.category_layout, "method 'categoryLayout'");
    viewCategoryLayout = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled. A quick double tap therefore cannot open two dialogs or run complete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.categoryLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.reimbursement_layout, "method 'choiceReimbursement'");
    viewReimbursementLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceReimbursement();
      }
    });
    view = Utils.findRequiredView(source, R.id.asset_layout, "method 'assetLayout'");
    viewAssetLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.assetLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_book_layout, "method 'account_book_layout'");
    viewAccountBookLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.account_book_layout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_layout, "method 'tagLayout'");
    viewTagLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tagLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // The delete button is debounced like the rest, so one tap deletes the record once.
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'delete'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complete();
      }
    });
  }

  /**
   * Must be called at most once. It nulls the activity's view fields so the activity holds no
   * views after teardown. It then detaches each listener, because the anonymous listeners capture
   * the activity and would otherwise keep it reachable from the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    AutoEditActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.categoryIcon = null;
    target.category = null;
    target.assetIcon = null;
    target.assetName = null;
    target.accountBook = null;
    target.tagListView = null;
    target.reimbursementIcon = null;
    target.reimbursementName = null;
    target.billRemark = null;

    viewCategoryLayout.setOnClickListener(null);
    viewCategoryLayout = null;
    viewReimbursementLayout.setOnClickListener(null);
    viewReimbursementLayout = null;
    viewAssetLayout.setOnClickListener(null);
    viewAssetLayout = null;
    viewAccountBookLayout.setOnClickListener(null);
    viewAccountBookLayout = null;
    viewTagLayout.setOnClickListener(null);
    viewTagLayout = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
  }
}
