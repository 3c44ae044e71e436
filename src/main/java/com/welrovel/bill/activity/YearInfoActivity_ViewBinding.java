/*
 * ButterKnife binding for YearInfoActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class YearInfoActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private YearInfoActivity target;

  private View rightTextView;

  @UiThread
  public YearInfoActivity_ViewBinding(YearInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YearInfoActivity_ViewBinding(final YearInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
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
    YearInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    rightTextView.setOnClickListener(null);
    rightTextView = null;

    super.unbind();
  }
}
