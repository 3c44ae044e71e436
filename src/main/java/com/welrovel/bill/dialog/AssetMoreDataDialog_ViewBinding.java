/*
 * Binds AssetMoreDataDialog's three TextViews by id when constructed, and clears them again in
 * unbind.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class AssetMoreDataDialog_ViewBinding implements Unbinder {
  private AssetMoreDataDialog target;

  @UiThread
  public AssetMoreDataDialog_ViewBinding(AssetMoreDataDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the layout lacks the id or holds another view type, so a
    // layout change surfaces at binding time.
    target.monthDebt = Utils.findRequiredViewAsType(source, R.id.month_debt, "field 'monthDebt'", TextView.class);
    target.monthRemainDebt = Utils.findRequiredViewAsType(source, R.id.month_remain_debt, "field 'monthRemainDebt'", TextView.class);
    target.canUseNum = Utils.findRequiredViewAsType(source, R.id.can_use_num, "field 'canUseNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetMoreDataDialog target = this.target;
    // unbind may run only once. A second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monthDebt = null;
    target.monthRemainDebt = null;
    target.canUseNum = null;
  }
}
