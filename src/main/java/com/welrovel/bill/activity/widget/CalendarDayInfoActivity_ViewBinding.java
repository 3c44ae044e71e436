/*
 * ButterKnife binding for CalendarDayInfoActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class CalendarDayInfoActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private CalendarDayInfoActivity target;

  private View rightTextView;

  @UiThread
  public CalendarDayInfoActivity_ViewBinding(CalendarDayInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarDayInfoActivity_ViewBinding(final CalendarDayInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightText();
      }
    });
  }

  @Override
  public void unbind() {
    CalendarDayInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
    target.tipLayout = null;

    rightTextView.setOnClickListener(null);
    rightTextView = null;

    super.unbind();
  }
}
