/*
 * Binds the tag popup's RecyclerView field to the tag_list view of the inflated content, and
 * unbind clears that field. Calling unbind a second time throws IllegalStateException.
 */
package com.welrovel.bill.popup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class SelectTagPopup_ViewBinding implements Unbinder {
  private SelectTagPopup target;

  @UiThread
  public SelectTagPopup_ViewBinding(SelectTagPopup target, View source) {
    this.target = target;

    // Throws if the layout has no tag_list view or if that view is not a RecyclerView.
    target.tagRecycler = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTagPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagRecycler = null;
  }
}
