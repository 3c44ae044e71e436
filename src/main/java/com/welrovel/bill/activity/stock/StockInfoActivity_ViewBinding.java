/*
 * Binds StockInfoActivity's views from a source view. Title, tip layout and data_list are looked
 * up by id and cast to their field types. right_icon both fills the rightIcon field and forwards
 * debounced clicks to more(), while btn_back forwards clicks to back(). It implements Unbinder
 * directly with no parent binding, so it binds everything itself. unbind reverses the constructor
 * by nulling the four fields and detaching both listeners, and throws if called a second time.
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

public class StockInfoActivity_ViewBinding implements Unbinder {
  private StockInfoActivity target;

  private View viewRightIcon;

  private View viewBtnBack;

  @UiThread
  public StockInfoActivity_ViewBinding(StockInfoActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockInfoActivity_ViewBinding(final StockInfoActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click handler; the description string is what the
    // error names if the id is missing.
    view = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon' and method 'more'");
    // castView checks that the view is an ImageView before assigning it.
    target.rightIcon = Utils.castView(view, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    viewRightIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    // Stored only so unbind can detach its listener; the back button has no field on the activity.
    viewBtnBack = view;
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
    StockInfoActivity target = this.target;
    // A second unbind throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tipLayout = null;
    target.dataList = null;
    target.rightIcon = null;

    viewRightIcon.setOnClickListener(null);
    viewRightIcon = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
