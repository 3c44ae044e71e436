/*
 * Wires AutoManagerActivity's view fields and click handlers to its layout and undoes both in
 * unbind. The choice_all view is both a field and a click target, so one lookup serves both. Every
 * clickable view is also kept in a field so unbind can detach its listener. Detaching the listener
 * breaks that listener's reference to the activity.
 */
package com.welrovel.bill.auto.autoParameter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class AutoManagerActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the binding as already cleared.
   */
  private AutoManagerActivity target;

  /**
   * This and the view fields below are held only so unbind can clear their listeners.
   */
  private View viewChoiceAll;

  private View viewTipClose;

  private View viewBack;

  private View viewAdd;

  private View viewSearch;

  private View viewBillDelete;

  private View viewComplete;

  @UiThread
  public AutoManagerActivity_ViewBinding(AutoManagerActivity target) {
    // Uses the window's decor view as the root, so every id must resolve within the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoManagerActivity_ViewBinding(final AutoManagerActivity target, View source) {
    this.target = target;

    View view;
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", CardView.class);
    // The same view instance becomes the choiceAll field and carries the choiceAll click handler,
    // so the label and the click always refer to one view.
    view = Utils.findRequiredView(source, R.id.choice_all, "field 'choiceAll' and method 'choiceAll'");
    target.choiceAll = Utils.castView(view, R.id.choice_all, "field 'choiceAll'", TextView.class);
    viewChoiceAll = view;
    // Debounced, so a rapid second tap is dropped instead of flipping the selection straight back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceAll();
      }
    });
    target.textTipLayout = Utils.findRequiredViewAsType(source, R.id.text_tip_layout, "field 'textTipLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tip_close, "method 'tipClose'");
    viewTipClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tipClose();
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
    view = Utils.findRequiredView(source, R.id.add, "method 'rightText'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightText();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_search, "method 'search'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
    // Debounced, so a double tap cannot run billDelete twice over the same selection.
    view = Utils.findRequiredView(source, R.id.bill_delete, "method 'billDelete'");
    viewBillDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.billDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete, "method 'complete'");
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // One-shot: a second call throws. The view fields are nulled first, then each stored view's
    // listener is removed and the reference dropped, leaving nothing that reaches the activity.
    AutoManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
    target.noDataLayout = null;
    target.editLayout = null;
    target.choiceAll = null;
    target.textTipLayout = null;

    viewChoiceAll.setOnClickListener(null);
    viewChoiceAll = null;
    viewTipClose.setOnClickListener(null);
    viewTipClose = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewBillDelete.setOnClickListener(null);
    viewBillDelete = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
  }
}
