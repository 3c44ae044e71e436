/*
 * Connects EditTagDialog to its inflated layout. The constructor looks up each required view by
 * id, casts it into the dialog's fields, and wires the create-tag, select-all, cancel and confirm
 * views to the matching dialog methods through debouncing click listeners. The four clickable
 * views are kept here so that unbind can detach their listeners and null every reference. After
 * unbind the binding cannot be used again.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class EditTagDialog_ViewBinding implements Unbinder {
  private EditTagDialog target;

  /**
   * Clickable views are held only so that unbind can remove their listeners.
   */
  private View createTagView;

  private View choiceAllView;

  private View cancelView;

  private View confirmView;

  @UiThread
  public EditTagDialog_ViewBinding(final EditTagDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws, and the message names the field that failed.
    target.tagRecycler = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagRecycler'", RecyclerView.class);
    target.matchList = Utils.findRequiredViewAsType(source, R.id.match_list, "field 'matchList'", RecyclerView.class);
    target.inputTag = Utils.findRequiredViewAsType(source, R.id.input_tag, "field 'inputTag'", EditText.class);
    target.matchLayout = Utils.findRequiredViewAsType(source, R.id.match_layout, "field 'matchLayout'", LinearLayout.class);
    // This single lookup serves both the createTag field and the createTag click handler.
    view = Utils.findRequiredView(source, R.id.create_tag, "field 'createTag' and method 'createTag'");
    target.createTag = Utils.castView(view, R.id.create_tag, "field 'createTag'", TextView.class);
    createTagView = view;
    // The debouncing listener ignores a second click in quick succession, so a double tap runs
    // createTag once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_all, "field 'choiceAll' and method 'choiceAll'");
    target.choiceAll = Utils.castView(view, R.id.choice_all, "field 'choiceAll'", TextView.class);
    choiceAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceAll();
      }
    });
    // cancel and confirm have no field on the dialog; these views are looked up only to attach
    // their click handlers.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTagDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagRecycler = null;
    target.matchList = null;
    target.inputTag = null;
    target.matchLayout = null;
    target.createTag = null;
    target.choiceAll = null;

    // Removing the listeners drops their references to the dialog before the views are released.
    createTagView.setOnClickListener(null);
    createTagView = null;
    choiceAllView.setOnClickListener(null);
    choiceAllView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
