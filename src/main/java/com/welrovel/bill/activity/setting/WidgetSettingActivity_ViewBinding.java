/*
 * ButterKnife binding for WidgetSettingActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity.setting;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class WidgetSettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private WidgetSettingActivity target;

  @UiThread
  public WidgetSettingActivity_ViewBinding(WidgetSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WidgetSettingActivity_ViewBinding(final WidgetSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.widgetList = Utils.findRequiredViewAsType(source, R.id.widget_list, "field 'widgetList'", ListView.class);
  }

  @Override
  public void unbind() {
    WidgetSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.widgetList = null;

    super.unbind();
  }
}
