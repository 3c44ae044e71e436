/*
 * Binds StockSelfInfoActivity's title, tip layout, record list and overflow icon from a source
 * view, failing on any missing id. Debounced clicks on right_icon go to more() and those on
 * btn_back go to back(). The activity's header views are not handled here; the activity finds
 * those itself. unbind nulls the four fields, detaches both listeners and throws on a second call,
 * and @CallSuper makes overriding subclasses call it.
 */
package com.welrovel.bill.activity.stock;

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

public class StockSelfInfoActivity_ViewBinding implements Unbinder {
  private StockSelfInfoActivity target;

  private View viewRightIcon;

  private View viewBtnBack;

  @UiThread
  public StockSelfInfoActivity_ViewBinding(StockSelfInfoActivity target) {
    // The decor view is the lookup root for the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockSelfInfoActivity_ViewBinding(final StockSelfInfoActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    View view;
    // One lookup serves both the rightIcon field and the more() click handler.
    view = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon' and method 'more'");
    target.rightIcon = Utils.castView(view, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    viewRightIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    viewBtnBack = view;
    // Debounced so rapid repeated taps on back are collapsed into one call.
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
    StockSelfInfoActivity target = this.target;
    // A second unbind is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tipLayout = null;
    target.dataList = null;
    target.rightIcon = null;

    // Listeners are detached so the views no longer reference the activity through them.
    viewRightIcon.setOnClickListener(null);
    viewRightIcon = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
