/*
 * ButterKnife binding for ThemeActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity.theme;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ThemeActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ThemeActivity target;

  private View rightTextView;

  private View logoLayoutView;

  @UiThread
  public ThemeActivity_ViewBinding(ThemeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeActivity_ViewBinding(final ThemeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.themeList = Utils.findRequiredViewAsType(source, R.id.theme_list, "field 'themeList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightText();
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_layout, "method 'logoLayout'");
    logoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoLayout();
      }
    });
  }

  @Override
  public void unbind() {
    ThemeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.themeList = null;

    rightTextView.setOnClickListener(null);
    rightTextView = null;
    logoLayoutView.setOnClickListener(null);
    logoLayoutView = null;

    super.unbind();
  }
}
