/*
 * ButterKnife binding for HomeBannerSetActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class HomeBannerSetActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private HomeBannerSetActivity target;

  private View oneDataLayoutView;

  private View twoDataLayoutView;

  private View threeDataLayoutView;

  private View fourDataLayoutView;

  private View rightTextView;

  @UiThread
  public HomeBannerSetActivity_ViewBinding(HomeBannerSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeBannerSetActivity_ViewBinding(final HomeBannerSetActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.oneData = Utils.findRequiredViewAsType(source, R.id.one_data, "field 'oneData'", TextView.class);
    target.twoData = Utils.findRequiredViewAsType(source, R.id.two_data, "field 'twoData'", TextView.class);
    target.threeData = Utils.findRequiredViewAsType(source, R.id.three_data, "field 'threeData'", TextView.class);
    target.fourData = Utils.findRequiredViewAsType(source, R.id.four_data, "field 'fourData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.one_data_layout, "method 'oneDataLayout'");
    oneDataLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oneDataLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.two_data_layout, "method 'twoDataLayout'");
    twoDataLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twoDataLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.three_data_layout, "method 'threeDataLayout'");
    threeDataLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.threeDataLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.four_data_layout, "method 'fourDataLayout'");
    fourDataLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fourDataLayout();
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
    HomeBannerSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneData = null;
    target.twoData = null;
    target.threeData = null;
    target.fourData = null;

    oneDataLayoutView.setOnClickListener(null);
    oneDataLayoutView = null;
    twoDataLayoutView.setOnClickListener(null);
    twoDataLayoutView = null;
    threeDataLayoutView.setOnClickListener(null);
    threeDataLayoutView = null;
    fourDataLayoutView.setOnClickListener(null);
    fourDataLayoutView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;

    super.unbind();
  }
}
