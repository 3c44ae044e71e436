/*
 * Binds CategoryIconSetActivity's views. It looks up data_list as a RecyclerView into
 * target.dataList and attaches debouncing click listeners to btn_back and ic_complete, which call
 * btnBack and icComplete. unbind undoes all of this once and throws if called again.
 */
package com.welrovel.bill.activity.category;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CategoryIconSetActivity_ViewBinding implements Unbinder {
  private CategoryIconSetActivity target;

  private View viewBtnBack;

  private View viewIcComplete;

  @UiThread
  public CategoryIconSetActivity_ViewBinding(CategoryIconSetActivity target) {
    // Uses the window's decor view as the lookup root, so every view in the activity's layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryIconSetActivity_ViewBinding(final CategoryIconSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType requires the view to exist and to be a RecyclerView. The quoted text
    // names the field in its error message.
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_complete, "method 'icComplete'");
    viewIcComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.icComplete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryIconSetActivity target = this.target;
    // target is cleared on the first call, so a second unbind fails here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;

    // Removing the listeners drops the anonymous classes that reference target.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewIcComplete.setOnClickListener(null);
    viewIcComplete = null;
  }
}
