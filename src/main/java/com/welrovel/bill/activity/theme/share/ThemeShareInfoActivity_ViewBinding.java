/*
 * ButterKnife binding for ThemeShareInfoActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity.theme.share;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ThemeShareInfoActivity_ViewBinding implements Unbinder {
  private ThemeShareInfoActivity target;

  private View btnBackView;

  private View useThemeView;

  private View collectThemeView;

  @UiThread
  public ThemeShareInfoActivity_ViewBinding(ThemeShareInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeShareInfoActivity_ViewBinding(final ThemeShareInfoActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.shareInfo = Utils.findRequiredViewAsType(source, R.id.share_info, "field 'shareInfo'", TextView.class);
    target.coverCustom = Utils.findRequiredViewAsType(source, R.id.cover_custom, "field 'coverCustom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.use_theme, "method 'useTheme'");
    useThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useTheme();
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_theme, "method 'collectTheme'");
    collectThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectTheme();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeShareInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.shareInfo = null;
    target.coverCustom = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    useThemeView.setOnClickListener(null);
    useThemeView = null;
    collectThemeView.setOnClickListener(null);
    collectThemeView = null;
  }
}
