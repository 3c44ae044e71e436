/*
 * ButterKnife binding for IconSettingActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity.setting;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class IconSettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private IconSettingActivity target;

  @UiThread
  public IconSettingActivity_ViewBinding(IconSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IconSettingActivity_ViewBinding(final IconSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.iconList = Utils.findRequiredViewAsType(source, R.id.icon_list, "field 'iconList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    IconSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconList = null;

    super.unbind();
  }
}
