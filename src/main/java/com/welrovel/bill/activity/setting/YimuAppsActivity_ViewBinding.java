/*
 * ButterKnife binding for YimuAppsActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity.setting;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class YimuAppsActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private YimuAppsActivity target;

  private View babyAppView;

  private View todoAppView;

  private View itemAppView;

  private View utilsAppView;

  @UiThread
  public YimuAppsActivity_ViewBinding(YimuAppsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YimuAppsActivity_ViewBinding(final YimuAppsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.baby_app, "method 'babyApp'");
    babyAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.babyApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.todo_app, "method 'todoApp'");
    todoAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.todoApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_app, "method 'itemApp'");
    itemAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.utils_app, "method 'utilsApp'");
    utilsAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.utilsApp();
      }
    });
  }

  @Override
  public void unbind() {
    YimuAppsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    babyAppView.setOnClickListener(null);
    babyAppView = null;
    todoAppView.setOnClickListener(null);
    todoAppView = null;
    itemAppView.setOnClickListener(null);
    itemAppView = null;
    utilsAppView.setOnClickListener(null);
    utilsAppView = null;

    super.unbind();
  }
}
