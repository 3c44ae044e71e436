/*
 * ButterKnife binding for ThemeShareCollectActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity.theme.share;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ThemeShareCollectActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ThemeShareCollectActivity target;

  @UiThread
  public ThemeShareCollectActivity_ViewBinding(ThemeShareCollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeShareCollectActivity_ViewBinding(final ThemeShareCollectActivity target, View source) {
    super(target, source);

    this.target = target;

    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ThemeShareCollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
    target.noDataLayout = null;

    super.unbind();
  }
}
