/*
 * Wires TagHideActivity's tag list and no-data layout onto a view tree after the base binding, and
 * clears them again on unbind.
 */
package com.welrovel.bill.activity.tag;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class TagHideActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private TagHideActivity target;

  @UiThread
  public TagHideActivity_ViewBinding(TagHideActivity target) {
    // Defaults the source to the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagHideActivity_ViewBinding(TagHideActivity target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups fail for a missing id or a wrong view type.
    target.tagList = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagList'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TagHideActivity target = this.target;
    // Unbinding twice throws because target is already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tagList = null;
    target.noDataLayout = null;

    super.unbind();
  }
}
