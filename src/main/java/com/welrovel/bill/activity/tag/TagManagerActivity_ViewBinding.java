/*
 * Wires TagManagerActivity's list, no-data layout and right icon, plus click handlers for the
 * right icon, back and add buttons, onto a view tree. It implements Unbinder directly, so unbind
 * clears everything itself with no base binding.
 */
package com.welrovel.bill.activity.tag;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class TagManagerActivity_ViewBinding implements Unbinder {
  private TagManagerActivity target;

  /**
   * The bound views are kept so unbind can remove their click listeners.
   */
  private View rightIconView;

  private View backView;

  private View addView;

  @UiThread
  public TagManagerActivity_ViewBinding(TagManagerActivity target) {
    // Defaults the source to the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagManagerActivity_ViewBinding(TagManagerActivity target, View source) {
    this.target = target;

    target.tagList = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagList'", SwipeRecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    View view;
    // The right icon is both a bound field and a click target: one lookup serves both, then it is
    // cast to ImageView.
    view = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon' and method 'more'");
    target.rightIcon = Utils.castView(view, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    rightIconView = view;
    // Debouncing listeners drop rapid repeat taps before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.more();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "method 'add'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.add();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TagManagerActivity target = this.target;
    // A second unbind throws since target was nulled by the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tagList = null;
    target.noDataLayout = null;
    target.rightIcon = null;

    // Clearing listeners drops the references each anonymous handler holds to the activity.
    rightIconView.setOnClickListener(null);
    rightIconView = null;
    backView.setOnClickListener(null);
    backView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
