/*
 * ButterKnife binding for SettingsActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class SettingsActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private SettingsActivity target;

  private View functionLayoutView;

  private View fontSizeLayoutView;

  private View monthStartLayoutView;

  private View defaultAssetLayoutView;

  private View tileTypeLayoutView;

  private View quickOptionLayoutView;

  private View calendarSettingLayoutView;

  private View repaymentRemindLayoutView;

  private View gestureLayoutView;

  private View iconSettingLayoutView;

  private View backupLayoutView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.switchFloatNav = Utils.findRequiredViewAsType(source, R.id.switch_float_nav, "field 'switchFloatNav'", SwitchButton.class);
    target.switchNavLabel = Utils.findRequiredViewAsType(source, R.id.switch_nav_label, "field 'switchNavLabel'", SwitchButton.class);
    target.switchDoubleExit = Utils.findRequiredViewAsType(source, R.id.switch_double_exit, "field 'switchDoubleExit'", SwitchButton.class);
    target.switchRemoveTask = Utils.findRequiredViewAsType(source, R.id.switch_remove_task, "field 'switchRemoveTask'", SwitchButton.class);
    target.switchLocation = Utils.findRequiredViewAsType(source, R.id.switch_location, "field 'switchLocation'", SwitchButton.class);
    target.switchVibrator = Utils.findRequiredViewAsType(source, R.id.switch_vibrator, "field 'switchVibrator'", SwitchButton.class);
    target.switchMultiCurrency = Utils.findRequiredViewAsType(source, R.id.switch_multi_currency, "field 'switchMultiCurrency'", SwitchButton.class);
    target.switchFingerprint = Utils.findRequiredViewAsType(source, R.id.switch_fingerprint, "field 'switchFingerprint'", SwitchButton.class);
    target.monthStartValue = Utils.findRequiredViewAsType(source, R.id.month_start_value, "field 'monthStartValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.function_layout, "method 'functionLayout'");
    functionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.functionLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.font_size_layout, "method 'fontSizeLayout'");
    fontSizeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fontSizeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.month_start_layout, "method 'monthStartLayout'");
    monthStartLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthStartLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.default_asset_layout, "method 'defaultAssetLayout'");
    defaultAssetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.defaultAssetLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tile_type_layout, "method 'tileTypeLayout'");
    tileTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tileTypeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.quick_option_layout, "method 'quickOptionLayout'");
    quickOptionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quickOptionLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_setting_layout, "method 'calendarSettingLayout'");
    calendarSettingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calendarSettingLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.repayment_remind_layout, "method 'repaymentRemindLayout'");
    repaymentRemindLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repaymentRemindLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.gesture_layout, "method 'gestureLayout'");
    gestureLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gestureLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_setting_layout, "method 'iconSettingLayout'");
    iconSettingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iconSettingLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.backup_layout, "method 'backupLayout'");
    backupLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backupLayout();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchFloatNav = null;
    target.switchNavLabel = null;
    target.switchDoubleExit = null;
    target.switchRemoveTask = null;
    target.switchLocation = null;
    target.switchVibrator = null;
    target.switchMultiCurrency = null;
    target.switchFingerprint = null;
    target.monthStartValue = null;

    functionLayoutView.setOnClickListener(null);
    functionLayoutView = null;
    fontSizeLayoutView.setOnClickListener(null);
    fontSizeLayoutView = null;
    monthStartLayoutView.setOnClickListener(null);
    monthStartLayoutView = null;
    defaultAssetLayoutView.setOnClickListener(null);
    defaultAssetLayoutView = null;
    tileTypeLayoutView.setOnClickListener(null);
    tileTypeLayoutView = null;
    quickOptionLayoutView.setOnClickListener(null);
    quickOptionLayoutView = null;
    calendarSettingLayoutView.setOnClickListener(null);
    calendarSettingLayoutView = null;
    repaymentRemindLayoutView.setOnClickListener(null);
    repaymentRemindLayoutView = null;
    gestureLayoutView.setOnClickListener(null);
    gestureLayoutView = null;
    iconSettingLayoutView.setOnClickListener(null);
    iconSettingLayoutView = null;
    backupLayoutView.setOnClickListener(null);
    backupLayoutView = null;

    super.unbind();
  }
}
