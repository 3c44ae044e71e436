/*
 * ButterKnife binding for CollectUserInfoActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity.setting.collect;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class CollectUserInfoActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private CollectUserInfoActivity target;

  @UiThread
  public CollectUserInfoActivity_ViewBinding(CollectUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectUserInfoActivity_ViewBinding(final CollectUserInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmail'", TextView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
    target.registerTime = Utils.findRequiredViewAsType(source, R.id.register_time, "field 'registerTime'", TextView.class);
    target.deviceModel = Utils.findRequiredViewAsType(source, R.id.device_model, "field 'deviceModel'", TextView.class);
    target.systemVersion = Utils.findRequiredViewAsType(source, R.id.system_version, "field 'systemVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.userEmail = null;
    target.userPhone = null;
    target.registerTime = null;
    target.deviceModel = null;
    target.systemVersion = null;

    super.unbind();
  }
}
