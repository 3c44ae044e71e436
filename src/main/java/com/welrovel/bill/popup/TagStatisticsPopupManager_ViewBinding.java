/*
 * Connects the four option views of the tag statistics menu to the manager's handlers through
 * debounced click listeners. The views are kept only so that unbind can detach them. A second
 * unbind throws IllegalStateException.
 */
package com.welrovel.bill.popup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class TagStatisticsPopupManager_ViewBinding implements Unbinder {
  private TagStatisticsPopupManager target;

  private View allTagView;

  private View parentTagHasChildView;

  private View parentTagNoChildView;

  private View childTagView;

  @UiThread
  public TagStatisticsPopupManager_ViewBinding(final TagStatisticsPopupManager target, View source) {
    this.target = target;

    View view;
    // Throws if all_tag is missing from the layout. The same holds for each id below, so the
    // layout must contain all four.
    view = Utils.findRequiredView(source, R.id.all_tag, "method 'allTag'");
    allTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_tag_has_child, "method 'parentTagHasChild'");
    parentTagHasChildView = view;
    // The membership check happens inside the manager's handler, not here, so every click reaches
    // that handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.parentTagHasChild();
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_tag_no_child, "method 'parentTagNoChild'");
    parentTagNoChildView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.parentTagNoChild();
      }
    });
    view = Utils.findRequiredView(source, R.id.child_tag, "method 'childTag'");
    childTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.childTag();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the views are detached, so later calls fail at the check.
    target = null;

    allTagView.setOnClickListener(null);
    allTagView = null;
    parentTagHasChildView.setOnClickListener(null);
    parentTagHasChildView = null;
    parentTagNoChildView.setOnClickListener(null);
    parentTagNoChildView = null;
    childTagView.setOnClickListener(null);
    childTagView = null;
  }
}
