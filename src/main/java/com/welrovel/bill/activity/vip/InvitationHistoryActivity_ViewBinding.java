/*
 * Binds InvitationHistoryActivity's record list and empty-state layout. The toolbar views are
 * bound first by BaseToolBarActivity_ViewBinding, and unbind clears this class's fields before
 * delegating.
 */
package com.welrovel.bill.activity.vip;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class InvitationHistoryActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private InvitationHistoryActivity target;

  @UiThread
  public InvitationHistoryActivity_ViewBinding(InvitationHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationHistoryActivity_ViewBinding(InvitationHistoryActivity target, View source) {
    // The base binding runs first and binds the toolbar views from the same root.
    super(target, source);

    this.target = target;

    // Both lookups throw if the id is missing or the view is of another type.
    target.historyList = Utils.findRequiredViewAsType(source, R.id.history_list, "field 'historyList'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InvitationHistoryActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyList = null;
    target.noDataLayout = null;

    // Own fields are cleared before the base unbind, so the toolbar bindings are released last.
    super.unbind();
  }
}
