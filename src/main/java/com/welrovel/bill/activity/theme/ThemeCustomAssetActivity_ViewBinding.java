/*
 * ButterKnife binding for ThemeCustomAssetActivity: finds its bound views by id and routes its click handlers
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

public class ThemeCustomAssetActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ThemeCustomAssetActivity target;

  private View choiceAssetImageView;

  private View oneColorLayoutView;

  private View twoColorLayoutView;

  private View threeColorLayoutView;

  private View rightTextView;

  @UiThread
  public ThemeCustomAssetActivity_ViewBinding(ThemeCustomAssetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeCustomAssetActivity_ViewBinding(final ThemeCustomAssetActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.assetBackground = Utils.findRequiredViewAsType(source, R.id.asset_background, "field 'assetBackground'", LinearLayout.class);
    target.depositTitle = Utils.findRequiredViewAsType(source, R.id.deposit_title, "field 'depositTitle'", TextView.class);
    target.liabilitiesTitle = Utils.findRequiredViewAsType(source, R.id.liabilities_title, "field 'liabilitiesTitle'", TextView.class);
    target.netAssetsTitle = Utils.findRequiredViewAsType(source, R.id.net_assets_title, "field 'netAssetsTitle'", TextView.class);
    target.deposit = Utils.findRequiredViewAsType(source, R.id.deposit, "field 'deposit'", TextView.class);
    target.liabilities = Utils.findRequiredViewAsType(source, R.id.liabilities, "field 'liabilities'", TextView.class);
    target.netAssets = Utils.findRequiredViewAsType(source, R.id.net_assets, "field 'netAssets'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choice_asset_image, "method 'choiceAssetImage'");
    choiceAssetImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceAssetImage();
      }
    });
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
    view = Utils.findRequiredView(source, R.id.three_color_layout, "method 'threeColorLayout'");
    threeColorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.threeColorLayout();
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
    ThemeCustomAssetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetBackground = null;
    target.depositTitle = null;
    target.liabilitiesTitle = null;
    target.netAssetsTitle = null;
    target.deposit = null;
    target.liabilities = null;
    target.netAssets = null;

    choiceAssetImageView.setOnClickListener(null);
    choiceAssetImageView = null;
    oneColorLayoutView.setOnClickListener(null);
    oneColorLayoutView = null;
    twoColorLayoutView.setOnClickListener(null);
    twoColorLayoutView = null;
    threeColorLayoutView.setOnClickListener(null);
    threeColorLayoutView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;

    super.unbind();
  }
}
