/*
 * Connects LendInfoActivity to its layout: it looks up the title, tip area, list and more icon
 * under a root view and stores them in the activity's fields. It also routes clicks on the more
 * icon and back button to more() and back() through debouncing listeners. The one-argument
 * constructor uses the window's decor view as root. unbind reverses all of this and may run only
 * once.
 */
package com.welrovel.bill.activity.asset;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class LendInfoActivity_ViewBinding implements Unbinder {
  private LendInfoActivity target;

  private View rightIconView;

  private View backView;

  @UiThread
  public LendInfoActivity_ViewBinding(LendInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LendInfoActivity_ViewBinding(final LendInfoActivity target, View source) {
    this.target = target;

    View view;
    // These lookups throw if the id is missing from the layout or the view has a different type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon' and method 'more'");
    target.rightIcon = Utils.castView(view, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    // The view references are kept so that unbind can detach their click listeners.
    rightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LendInfoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared first, so a second unbind call fails at the null check above instead of
    // clearing fields again.
    this.target = null;

    target.title = null;
    target.tipLayout = null;
    target.dataList = null;
    target.rightIcon = null;

    rightIconView.setOnClickListener(null);
    rightIconView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
