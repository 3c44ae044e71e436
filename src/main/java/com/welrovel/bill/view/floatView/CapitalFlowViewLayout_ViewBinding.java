/*
 * Connects a CapitalFlowViewLayout to the views inside a given root. Each required id is looked up
 * under source, and views wanted as fields are cast and stored on the target. Six of them get
 * debounced click listeners that forward the clicked view to the target's handler methods. unbind
 * reverses this by nulling the target's fields and detaching every listener set here, and it can
 * run once per binding.
 */
package com.welrovel.bill.view.floatView;

import android.view.View;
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

/**
 * 资产流水视图
 */
public class CapitalFlowViewLayout_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a second unbind call finds null and throws instead of clearing
   * twice.
   */
  private CapitalFlowViewLayout target;

  /**
   * Holds the view that received the edit listener, because unbind must still reach it after the
   * target's fields are nulled; the five fields below do the same for their own listeners.
   */
  private View btnEditView;

  private View assetNameView;

  private View btnDateView;

  private View btnBackView;

  private View btnCloseView;

  private View btnAddView;

  /**
   * Uses the target itself as the lookup root, so every id must be found inside the layout's own
   * hierarchy.
   */
  @UiThread
  public CapitalFlowViewLayout_ViewBinding(CapitalFlowViewLayout target) {
    this(target, target);
  }

  @UiThread
  public CapitalFlowViewLayout_ViewBinding(final CapitalFlowViewLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent, or for cast lookups of another class, and quotes the
    // description in the message; fields assigned by earlier lookups stay set when that happens.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
    // One lookup serves both the btnEdit field and the click listener, so the cast copy goes into
    // the target while the raw view is kept for unbind.
    View view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'edit'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", ImageView.class);
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.edit(v);
      }
    });
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.asset_name, "field 'assetName' and method 'assetName'");
    target.assetName = Utils.castView(view, R.id.asset_name, "field 'assetName'", TextView.class);
    assetNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.assetName(v);
      }
    });
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
    // btn_date, btn_back, btn_close and btn_add are wired for clicks only, and the target gets no
    // field for them, so the private fields here are their only references.
    view = Utils.findRequiredView(source, R.id.btn_date, "method 'btnDate'");
    btnDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnDate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'close'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'add'");
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CapitalFlowViewLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.btnEdit = null;
    target.dataList = null;
    target.assetName = null;
    target.tipLayout = null;

    // Removing the listeners drops the anonymous classes, which capture the target.
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    assetNameView.setOnClickListener(null);
    assetNameView = null;
    btnDateView.setOnClickListener(null);
    btnDateView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
