/*
 * Binds the activity's settings views and click handlers. The constructor looks up nine views by
 * id in the source view and stores them in the activity's fields. It then attaches debounced click
 * listeners to three layout rows, which forward taps to activity methods. unbind undoes this: it
 * nulls the fields, detaches the listeners, then hands off to the toolbar base binding, so it can
 * run only once per constructed binding.
 */
package com.welrovel.bill.auto;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

/**
 * The base binding handles the toolbar views, and this class adds the settings screen's own
 * switches, labels and click rows.
 */
public class AutoSettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private AutoSettingActivity target;

  /**
   * These three row views are kept only so unbind can detach their click listeners later.
   */
  private View windowStyleLayoutView;

  private View defaultAssetLayoutView;

  private View choiceShopLayoutView;

  @UiThread
  public AutoSettingActivity_ViewBinding(AutoSettingActivity target) {
    // When only the activity is given, the window's decor view is the root that every id is
    // searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoSettingActivity_ViewBinding(final AutoSettingActivity target, View source) {
    // The parent binds its toolbar views first, and it also runs the final step of unbind.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.switchCloseTotal = Utils.findRequiredViewAsType(source, R.id.switch_close_total, "field 'switchCloseTotal'", SwitchButton.class);
    target.switchCloseBudget = Utils.findRequiredViewAsType(source, R.id.switch_close_budget, "field 'switchCloseBudget'", SwitchButton.class);
    target.switchChoiceBook = Utils.findRequiredViewAsType(source, R.id.switch_choice_book, "field 'switchChoiceBook'", SwitchButton.class);
    target.switchAddRemark = Utils.findRequiredViewAsType(source, R.id.switch_add_remark, "field 'switchAddRemark'", SwitchButton.class);
    target.switchAutoAdd = Utils.findRequiredViewAsType(source, R.id.switch_auto_add, "field 'switchAutoAdd'", SwitchButton.class);
    target.switchRepeatCheck = Utils.findRequiredViewAsType(source, R.id.switch_repeat_check, "field 'switchRepeatCheck'", SwitchButton.class);
    target.windowStyle = Utils.findRequiredViewAsType(source, R.id.window_style, "field 'windowStyle'", TextView.class);
    target.defaultAsset = Utils.findRequiredViewAsType(source, R.id.default_asset, "field 'defaultAsset'", TextView.class);
    target.switchAutoJumpAccessibility = Utils.findRequiredViewAsType(source, R.id.switch_auto_jump_accessibility, "field 'switchAutoJumpAccessibility'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.window_style_layout, "method 'windowStyleSet'");
    windowStyleLayoutView = view;
    // DebouncingOnClickListener drops repeat taps that arrive close together, so one fast double
    // tap opens windowStyleSet only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.windowStyleSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.default_asset_layout, "method 'defaultAssetLayout'");
    defaultAssetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.defaultAssetLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_shop_layout, "method 'choiceShopLayout'");
    choiceShopLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceShopLayout();
      }
    });
  }

  @Override
  public void unbind() {
    AutoSettingActivity target = this.target;
    // A second unbind hits a null target and fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so any later unbind call fails at the check above.
    this.target = null;

    target.switchCloseTotal = null;
    target.switchCloseBudget = null;
    target.switchChoiceBook = null;
    target.switchAddRemark = null;
    target.switchAutoAdd = null;
    target.switchRepeatCheck = null;
    target.windowStyle = null;
    target.defaultAsset = null;
    target.switchAutoJumpAccessibility = null;

    // Each listener holds the activity through its closure, so it is detached before the row view
    // reference is dropped.
    windowStyleLayoutView.setOnClickListener(null);
    windowStyleLayoutView = null;
    defaultAssetLayoutView.setOnClickListener(null);
    defaultAssetLayoutView = null;
    choiceShopLayoutView.setOnClickListener(null);
    choiceShopLayoutView = null;

    // Parent bindings are released last, after this class has cleared everything it bound.
    super.unbind();
  }
}
