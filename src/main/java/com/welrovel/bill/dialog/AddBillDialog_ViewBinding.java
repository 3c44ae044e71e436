/*
 * Wires AddBillDialog to its inflated layout. The constructor fetches each required view by id,
 * stores it in the matching dialog field, and gives interactive views a listener that forwards to
 * a dialog method. The add button gets a long-press listener, and every other interactive view
 * gets a debouncing click listener. Three views, num_layout, calendar_btn and expand_btn, get a
 * listener but no dialog field. Each view that gets a listener is also kept in a private field
 * here so unbind can remove that listener; unbind then clears all dialog fields and can run only
 * once.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class AddBillDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private AddBillDialog target;

  /**
   * Held only so unbind can remove the long-click listener set on the add button.
   */
  private View addBtnView;

  private View tagBtnView;

  private View assetLayoutView;

  private View reimbursementLayoutView;

  private View parentLayoutView;

  private View categoryLayoutView;

  private View fromLayoutView;

  private View toLayoutView;

  private View bookLayoutView;

  private View numLayoutView;

  private View calendarBtnView;

  private View expandBtnView;

  @UiThread
  public AddBillDialog_ViewBinding(AddBillDialog target, View source) {
    this.target = target;

    View view;
    target.wordEdit = Utils.findRequiredViewAsType(source, R.id.word_edit, "field 'wordEdit'", EditText.class);
    target.addBackground = Utils.findRequiredViewAsType(source, R.id.add_background, "field 'addBackground'", ImageView.class);
    // One view serves both as the addBtn field and as the long-press source; castView checks that
    // it is a RelativeLayout and throws otherwise.
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'addBillAgain'");
    target.addBtn = Utils.castView(view, R.id.add_btn, "field 'addBtn'", RelativeLayout.class);
    addBtnView = view;
    // Only a long press is handled on add_btn; this class attaches no click listener to it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.addBillAgain();
        // Returning true marks the long press as consumed, so Android does not also treat the same
        // press as a click.
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_btn, "field 'tagBtn' and method 'addTag'");
    target.tagBtn = Utils.castView(view, R.id.tag_btn, "field 'tagBtn'", ImageView.class);
    tagBtnView = view;
    // After one click, this listener ignores further clicks until a re-enable posted to the view
    // runs, so a fast double tap calls addTag once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTag();
      }
    });
    // These views get no listener; they are only looked up and type-checked so the dialog can
    // reach them through its fields.
    target.assetIcon = Utils.findRequiredViewAsType(source, R.id.asset_icon, "field 'assetIcon'", ImageView.class);
    target.reimbursementIcon = Utils.findRequiredViewAsType(source, R.id.reimbursement_icon, "field 'reimbursementIcon'", ImageView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", TextView.class);
    target.categoryInfo = Utils.findRequiredViewAsType(source, R.id.category_info, "field 'categoryInfo'", TextView.class);
    target.numInfo = Utils.findRequiredViewAsType(source, R.id.num_info, "field 'numInfo'", TextView.class);
    target.fromInfo = Utils.findRequiredViewAsType(source, R.id.from_info, "field 'fromInfo'", TextView.class);
    target.toInfo = Utils.findRequiredViewAsType(source, R.id.to_info, "field 'toInfo'", TextView.class);
    target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
    target.reimbursementName = Utils.findRequiredViewAsType(source, R.id.reimbursement_name, "field 'reimbursementName'", TextView.class);
    // The click method assetName has the same name as the assetName TextView field bound just
    // above; the quoted text lists both the field and the method.
    view = Utils.findRequiredView(source, R.id.asset_layout, "field 'assetLayout' and method 'assetName'");
    target.assetLayout = Utils.castView(view, R.id.asset_layout, "field 'assetLayout'", LinearLayout.class);
    assetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assetName();
      }
    });
    view = Utils.findRequiredView(source, R.id.reimbursement_layout, "field 'reimbursementLayout' and method 'reimbursementName'");
    target.reimbursementLayout = Utils.castView(view, R.id.reimbursement_layout, "field 'reimbursementLayout'", LinearLayout.class);
    reimbursementLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reimbursementName();
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_layout, "field 'parentLayout' and method 'parentLayout'");
    target.parentLayout = Utils.castView(view, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    parentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.parentLayout();
      }
    });
    // analysis_layout gets a field but no listener, so unbind only nulls it.
    target.analysisLayout = Utils.findRequiredViewAsType(source, R.id.analysis_layout, "field 'analysisLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.category_layout, "field 'categoryLayout' and method 'categoryLayout'");
    target.categoryLayout = Utils.castView(view, R.id.category_layout, "field 'categoryLayout'", LinearLayout.class);
    categoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.categoryLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.from_layout, "field 'fromLayout' and method 'fromLayout'");
    target.fromLayout = Utils.castView(view, R.id.from_layout, "field 'fromLayout'", LinearLayout.class);
    fromLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fromLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_layout, "field 'toLayout' and method 'toLayout'");
    target.toLayout = Utils.castView(view, R.id.to_layout, "field 'toLayout'", LinearLayout.class);
    toLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLayout();
      }
    });
    target.bookName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'bookName'", TextView.class);
    target.bookIcon = Utils.findRequiredViewAsType(source, R.id.book_icon, "field 'bookIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.book_layout, "field 'bookLayout' and method 'bookLayout'");
    target.bookLayout = Utils.castView(view, R.id.book_layout, "field 'bookLayout'", LinearLayout.class);
    bookLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bookLayout();
      }
    });
    target.wordEditTip = Utils.findRequiredViewAsType(source, R.id.word_edit_tip, "field 'wordEditTip'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", CardView.class);
    target.assetNumTip = Utils.findRequiredViewAsType(source, R.id.asset_num_tip, "field 'assetNumTip'", TextView.class);
    // From here on, views get a listener but no dialog field; only this class keeps them, in
    // numLayoutView, calendarBtnView and expandBtnView.
    view = Utils.findRequiredView(source, R.id.num_layout, "method 'numLayout'");
    numLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_btn, "method 'choiceTime'");
    calendarBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.expand_btn, "method 'expandBtn'");
    expandBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBillDialog target = this.target;
    // The first unbind nulls target, so a repeat call throws here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 26 dialog fields set in the constructor, so the dialog holds no view references
    // after unbinding.
    target.wordEdit = null;
    target.addBackground = null;
    target.addBtn = null;
    target.tagBtn = null;
    target.assetIcon = null;
    target.reimbursementIcon = null;
    target.dateText = null;
    target.categoryInfo = null;
    target.numInfo = null;
    target.fromInfo = null;
    target.toInfo = null;
    target.assetName = null;
    target.reimbursementName = null;
    target.assetLayout = null;
    target.reimbursementLayout = null;
    target.parentLayout = null;
    target.analysisLayout = null;
    target.categoryLayout = null;
    target.fromLayout = null;
    target.toLayout = null;
    target.bookName = null;
    target.bookIcon = null;
    target.bookLayout = null;
    target.wordEditTip = null;
    target.contentLayout = null;
    target.assetNumTip = null;

    // Each listener is removed with the same setter that added it: the long-click setter for the
    // add button and the click setter for the other eleven views.
    addBtnView.setOnLongClickListener(null);
    addBtnView = null;
    tagBtnView.setOnClickListener(null);
    tagBtnView = null;
    assetLayoutView.setOnClickListener(null);
    assetLayoutView = null;
    reimbursementLayoutView.setOnClickListener(null);
    reimbursementLayoutView = null;
    parentLayoutView.setOnClickListener(null);
    parentLayoutView = null;
    categoryLayoutView.setOnClickListener(null);
    categoryLayoutView = null;
    fromLayoutView.setOnClickListener(null);
    fromLayoutView = null;
    toLayoutView.setOnClickListener(null);
    toLayoutView = null;
    bookLayoutView.setOnClickListener(null);
    bookLayoutView = null;
    numLayoutView.setOnClickListener(null);
    numLayoutView = null;
    calendarBtnView.setOnClickListener(null);
    calendarBtnView = null;
    // This is the last tracked view; after this line every private view field of this class is
    // null.
    expandBtnView.setOnClickListener(null);
    expandBtnView = null;
  }
}
