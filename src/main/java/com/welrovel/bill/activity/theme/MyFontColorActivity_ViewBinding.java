/*
 * ButterKnife binding for MyFontColorActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity.theme;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class MyFontColorActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private MyFontColorActivity target;

  private View oneColorLayoutView;

  private View twoColorLayoutView;

  private View rightTextView;

  @UiThread
  public MyFontColorActivity_ViewBinding(MyFontColorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFontColorActivity_ViewBinding(final MyFontColorActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.myBackground = Utils.findRequiredViewAsType(source, R.id.my_background, "field 'myBackground'", LinearLayout.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.recordDayNum = Utils.findRequiredViewAsType(source, R.id.record_day_num, "field 'recordDayNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.one_color_layout, "method 'oneColorLayout'");
    oneColorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oneColorLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.two_color_layout, "method 'twoColorLayout'");
    twoColorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twoColorLayout();
      }
    });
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
    MyFontColorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myBackground = null;
    target.nickName = null;
    target.recordDayNum = null;

    oneColorLayoutView.setOnClickListener(null);
    oneColorLayoutView = null;
    twoColorLayoutView.setOnClickListener(null);
    twoColorLayoutView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;

    super.unbind();
  }
}
