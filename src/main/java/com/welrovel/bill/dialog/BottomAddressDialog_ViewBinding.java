/*
 * Connects BottomAddressDialog to its inflated layout. The constructor fills the dialog's five
 * view fields: the word field and its title, plus the full-address title, layout and field. It
 * also attaches debounced click listeners to clear, clear-total, save and parent_layout, each
 * calling the dialog method of the same name. BottomAddressDialog binds itself in buildDialog, so
 * these fields are set before any of its other code reads them.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class BottomAddressDialog_ViewBinding implements Unbinder {
  private BottomAddressDialog target;

  private View btnClearView;

  private View btnClearTotalView;

  private View saveView;

  private View parentLayoutView;

  @UiThread
  public BottomAddressDialog_ViewBinding(BottomAddressDialog target, View source) {
    this.target = target;

    target.wordEdit = Utils.findRequiredViewAsType(source, R.id.word_edit, "field 'wordEdit'", EditText.class);
    target.wordTitle = Utils.findRequiredViewAsType(source, R.id.word_title, "field 'wordTitle'", TextView.class);
    target.totalAddressTitle = Utils.findRequiredViewAsType(source, R.id.total_address_title, "field 'totalAddressTitle'", TextView.class);
    // The full-address layout is bound as a plain View because only its visibility is changed.
    target.totalAddressLayout = Utils.findRequiredView(source, R.id.total_address_layout, "field 'totalAddressLayout'");
    target.totalAddressEdit = Utils.findRequiredViewAsType(source, R.id.total_address_edit, "field 'totalAddressEdit'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'btnClear'");
    btnClearView = view;
    // Debouncing keeps a fast double tap from repeating an action. For example, it stops save from
    // notifying the listeners twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_total, "method 'btnClearTotal'");
    btnClearTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClearTotal();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_layout, "method 'parentLayout'");
    parentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.parentLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomAddressDialog target = this.target;
    // unbind may run only once. The lines below clear every field set in the constructor and
    // detach all four listeners, after which the dialog's view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wordEdit = null;
    target.wordTitle = null;
    target.totalAddressTitle = null;
    target.totalAddressLayout = null;
    target.totalAddressEdit = null;

    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnClearTotalView.setOnClickListener(null);
    btnClearTotalView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    parentLayoutView.setOnClickListener(null);
    parentLayoutView = null;
  }
}
