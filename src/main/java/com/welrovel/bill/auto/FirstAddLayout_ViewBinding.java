/*
 * Connects a FirstAddLayout's child views to its fields and its click handler methods. With the
 * one-argument constructor, the search runs inside the layout itself. The constructor first
 * assigns every field, then attaches a debounced click listener to each action view, forwarding to
 * the matching layout method. Those action views are kept only in this object's private fields.
 * unbind reverses both steps and may be called only once.
 */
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class FirstAddLayout_ViewBinding implements Unbinder {

  /**
   * Layout being bound. It is nulled on unbind, and null marks that the bindings are already
   * cleared.
   */
  private FirstAddLayout target;

  /**
   * References to the nine clickable views. The layout has no fields for them, so these are what
   * unbind uses to remove their listeners.
   */
  private View categoryLayoutView;

  private View btnClearView;

  private View reimbursementLayoutView;

  private View assetLayoutView;

  private View accountBookLayoutView;

  private View tagLayoutView;

  private View dateLayoutView;

  private View btnSaveView;

  private View closeBtnView;

  @UiThread
  public FirstAddLayout_ViewBinding(FirstAddLayout target) {
    // The layout is itself a View, so it serves as its own search root. Its children must already
    // be inflated or attached before this constructor runs.
    this(target, target);
  }

  @UiThread
  public FirstAddLayout_ViewBinding(FirstAddLayout target, View source) {
    this.target = target;

    View view;
    // Fields are assigned in order. If one lookup throws, the fields set before it stay assigned
    // and no listener is attached.
    target.categoryIcon = Utils.findRequiredViewAsType(source, R.id.category_icon, "field 'categoryIcon'", ImageView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.assetIcon = Utils.findRequiredViewAsType(source, R.id.asset_icon, "field 'assetIcon'", ImageView.class);
    // Ids and field names differ in several places, for example asset goes to assetName,
    // reimbursement to reimbursementName, and tag_list to tagListView. Only the id decides which
    // view is found.
    target.assetName = Utils.findRequiredViewAsType(source, R.id.asset, "field 'assetName'", TextView.class);
    target.reimbursementIcon = Utils.findRequiredViewAsType(source, R.id.reimbursement_icon, "field 'reimbursementIcon'", ImageView.class);
    target.reimbursementName = Utils.findRequiredViewAsType(source, R.id.reimbursement, "field 'reimbursementName'", TextView.class);
    target.accountBook = Utils.findRequiredViewAsType(source, R.id.account_book, "field 'accountBook'", TextView.class);
    target.tagListView = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagListView'", RecyclerView.class);
    target.numView = Utils.findRequiredViewAsType(source, R.id.num, "field 'numView'", EditText.class);
    target.remarkView = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remarkView'", EditText.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Each action view below is bound only for its method. A missing id throws at bind time rather
    // than at the first click.
    view = Utils.findRequiredView(source, R.id.category_layout, "method 'categoryLayout'");
    categoryLayoutView = view;
    // Clicks are debounced. A second tap that arrives before the posted re-enable step has run is
    // ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.categoryLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'btnClear'");
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.reimbursement_layout, "method 'reimbursementLayout'");
    reimbursementLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reimbursementLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.asset_layout, "method 'assetLayout'");
    assetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.assetLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_book_layout, "method 'accountBookLayout'");
    accountBookLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accountBookLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_layout, "method 'tagLayout'");
    tagLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tagLayout();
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
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'btnSave'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSave();
      }
    });
    // closeBtn is bound last. All the listeners above are attached only after every field lookup
    // has succeeded.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'closeBtn'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeBtn();
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation, or the fields and listeners
   * stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    FirstAddLayout target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target first means a repeated call hits the check above and throws
    // IllegalStateException.
    this.target = null;

    // Once unbound, the layout's view fields are null, so its later code must not use them.
    target.categoryIcon = null;
    target.category = null;
    target.assetIcon = null;
    target.assetName = null;
    target.reimbursementIcon = null;
    target.reimbursementName = null;
    target.accountBook = null;
    target.tagListView = null;
    target.numView = null;
    target.remarkView = null;
    target.dateView = null;
    target.parentLayout = null;
    target.contentLayout = null;
    target.title = null;

    // The anonymous listeners capture the layout. Detaching them stops the views from keeping it
    // reachable through their listeners.
    categoryLayoutView.setOnClickListener(null);
    categoryLayoutView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    reimbursementLayoutView.setOnClickListener(null);
    reimbursementLayoutView = null;
    assetLayoutView.setOnClickListener(null);
    assetLayoutView = null;
    accountBookLayoutView.setOnClickListener(null);
    accountBookLayoutView = null;
    tagLayoutView.setOnClickListener(null);
    tagLayoutView = null;
    dateLayoutView.setOnClickListener(null);
    dateLayoutView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
