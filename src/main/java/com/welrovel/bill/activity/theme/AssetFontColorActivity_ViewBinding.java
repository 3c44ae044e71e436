/*
 * Binds AssetFontColorActivity's views and click handlers on top of the toolbar base binding. The
 * constructor first calls super, then fills seven layout and text fields of the activity by id. It
 * attaches debounced click listeners that route the save text and three color rows to their
 * activity methods. Each clickable view is kept so unbind can clear its listener. unbind clears
 * this class's bindings before calling super.unbind, the reverse of construction order; a second
 * call throws IllegalStateException.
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

public class AssetFontColorActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Separate from the base class's own target reference; each level clears only what it bound.
   */
  private AssetFontColorActivity target;

  private View rightTextView;

  private View oneColorView;

  private View twoColorView;

  private View threeColorView;

  /**
   * Uses the decor view as the lookup root, so the layout must already be inflated.
   */
  @UiThread
  public AssetFontColorActivity_ViewBinding(AssetFontColorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetFontColorActivity_ViewBinding(final AssetFontColorActivity target, View source) {
    // Runs first so the base toolbar bindings exist before this class binds its own views.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class; the string
    // names the field for that error message.
    target.assetBackground = Utils.findRequiredViewAsType(source, R.id.asset_background, "field 'assetBackground'", LinearLayout.class);
    target.netAssetsTitle = Utils.findRequiredViewAsType(source, R.id.net_assets_title, "field 'netAssetsTitle'", TextView.class);
    target.depositTitle = Utils.findRequiredViewAsType(source, R.id.deposit_title, "field 'depositTitle'", TextView.class);
    target.liabilitiesTitle = Utils.findRequiredViewAsType(source, R.id.liabilities_title, "field 'liabilitiesTitle'", TextView.class);
    target.deposit = Utils.findRequiredViewAsType(source, R.id.deposit, "field 'deposit'", TextView.class);
    target.liabilities = Utils.findRequiredViewAsType(source, R.id.liabilities, "field 'liabilities'", TextView.class);
    target.netAssets = Utils.findRequiredViewAsType(source, R.id.net_assets, "field 'netAssets'", TextView.class);
    // The save control is bound only for its click, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
    rightTextView = view;
    // The debouncing listener suppresses rapid repeated clicks, which keeps one tap from saving
    // and finishing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightText();
      }
    });
    // The three color rows are bound in the same way; each stored view is needed later to unset
    // its listener.
    view = Utils.findRequiredView(source, R.id.one_color_layout, "method 'oneColorLayout'");
    oneColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oneColorLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.two_color_layout, "method 'twoColorLayout'");
    twoColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twoColorLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.three_color_layout, "method 'threeColorLayout'");
    threeColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.threeColorLayout();
      }
    });
  }

  @Override
  public void unbind() {
    AssetFontColorActivity target = this.target;
    // target is nulled below, so this guard makes a second unbind fail fast instead of
    // dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetBackground = null;
    target.netAssetsTitle = null;
    target.depositTitle = null;
    target.liabilitiesTitle = null;
    target.deposit = null;
    target.liabilities = null;
    target.netAssets = null;

    // Removing the listeners drops the anonymous classes' references to the activity they
    // captured.
    rightTextView.setOnClickListener(null);
    rightTextView = null;
    oneColorView.setOnClickListener(null);
    oneColorView = null;
    twoColorView.setOnClickListener(null);
    twoColorView = null;
    threeColorView.setOnClickListener(null);
    threeColorView = null;

    // Runs last so the base class clears its toolbar bindings after this class has released its
    // own.
    super.unbind();
  }
}
