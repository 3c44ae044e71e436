/*
 * Binds a FloatViewLayout to the views in a given layout tree. The constructor looks up each
 * required view by id, stores five of them in the target's fields, and attaches debounced click
 * listeners that forward taps to the target's edit, assetName, btnDate, back, close and add
 * methods. The six clicked views are also kept in this object's own fields so that unbind can
 * detach their listeners later. unbind may run only once after construction; it clears the
 * target's fields and every listener.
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

public class FloatViewLayout_ViewBinding implements Unbinder {
  private FloatViewLayout target;

  private View btnEditView;

  private View assetNameView;

  private View btnDateView;

  private View btnBackView;

  private View btnCloseView;

  private View btnAddView;

  @UiThread
  public FloatViewLayout_ViewBinding(FloatViewLayout target) {
    // Uses the target itself as the root view to search, so the ids must be inside the
    // FloatViewLayout's own hierarchy.
    this(target, target);
  }

  @UiThread
  public FloatViewLayout_ViewBinding(final FloatViewLayout target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is absent or the view has another type, so binding fails
    // at once rather than leaving a null field.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'edit'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", ImageView.class);
    // Each clicked view is remembered here, even when the target gets no field for it, because
    // unbind needs it to remove the listener.
    btnEditView = view;
    // The debouncing listener ignores rapid repeat clicks before doClick forwards the tap, so one
    // tap triggers the target method only once.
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
    // btn_date, btn_back, btn_close and btn_add only get listeners; the target holds no field for
    // them.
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
    FloatViewLayout target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the rest means a failure later in unbind still blocks a repeat
    // call.
    this.target = null;

    target.contentLayout = null;
    target.btnEdit = null;
    target.dataList = null;
    target.assetName = null;
    target.tipLayout = null;

    // Removing each listener drops the anonymous listener's reference to the target, so the views
    // no longer keep it reachable.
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
