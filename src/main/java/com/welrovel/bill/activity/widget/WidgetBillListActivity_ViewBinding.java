/*
 * Binds WidgetBillListActivity's list and tip-layout fields on top of the bindings made by
 * BaseToolBarActivity_ViewBinding. The constructor lets the base class bind its views first and
 * then looks up this activity's two required views. unbind clears this class's fields before
 * handing off to the base class, and a second call throws.
 */
package com.welrovel.bill.activity.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class WidgetBillListActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private WidgetBillListActivity target;

  @UiThread
  public WidgetBillListActivity_ViewBinding(WidgetBillListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WidgetBillListActivity_ViewBinding(WidgetBillListActivity target, View source) {
    // The base bindings are made first, so a missing base view fails before this class's lookups
    // run.
    super(target, source);

    this.target = target;

    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WidgetBillListActivity target = this.target;
    // The guard on this class's own target makes a repeated unbind throw before the base class is
    // reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
    target.tipLayout = null;

    // The base class clears its own fields last, once this subclass's fields are null.
    super.unbind();
  }
}
