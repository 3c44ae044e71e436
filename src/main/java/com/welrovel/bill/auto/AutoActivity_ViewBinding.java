package com.welrovel.bill.auto;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;

/**
 * Binds the child views of the activity's decor view to the fields and click handlers of AutoActivity.
 */
public class AutoActivity_ViewBinding implements Unbinder {

  private AutoActivity target;

  private View autoSettingView;

  private View notWorkLayoutView;

  private View autoGuideView;

  private View notifySettingLayoutView;

  private View autoMenuView;

  private View autoBillView;

  private View autoNotifyCloseView;

  private View allowRunBackView;

  private View tipCloseView;

  private View autoAppSettingLayoutView;

  private View screenshotTipView;

  private View logModeView;

  private View sendLogView;

  private View deleteLogView;

  @UiThread
  public AutoActivity_ViewBinding(AutoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoActivity_ViewBinding(AutoActivity target, View source) {
    this.target = target;

    View view;
    target.switchAutoBill = Utils.findRequiredViewAsType(source, R.id.switch_auto_bill, "field 'switchAutoBill'", SwitchButton.class);
    target.switchScreenshot = Utils.findRequiredViewAsType(source, R.id.switch_screenshot, "field 'switchScreenshot'", SwitchButton.class);
    target.switchOverlays = Utils.findRequiredViewAsType(source, R.id.switch_overlays, "field 'switchOverlays'", SwitchButton.class);
    target.textTipLayout = Utils.findRequiredViewAsType(source, R.id.text_tip_layout, "field 'textTipLayout'", RelativeLayout.class);
    target.autoNotifyLayout = Utils.findRequiredViewAsType(source, R.id.auto_notify_layout, "field 'autoNotifyLayout'", RelativeLayout.class);
    target.autoNotifyTitle = Utils.findRequiredViewAsType(source, R.id.auto_notify_title, "field 'autoNotifyTitle'", TextView.class);
    target.autoNotifyContent = Utils.findRequiredViewAsType(source, R.id.auto_notify_content, "field 'autoNotifyContent'", TextView.class);
    target.overlaysLayout = Utils.findRequiredViewAsType(source, R.id.overlays_layout, "field 'overlaysLayout'", RelativeLayout.class);
    target.autoTip = Utils.findRequiredViewAsType(source, R.id.auto_tip, "field 'autoTip'", TextView.class);
    target.deleteScreenshotLayout = Utils.findRequiredViewAsType(source, R.id.delete_screenshot_layout, "field 'deleteScreenshotLayout'", RelativeLayout.class);
    target.switchDeleteScreenshot = Utils.findRequiredViewAsType(source, R.id.switch_delete_screenshot, "field 'switchDeleteScreenshot'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.auto_setting, "method 'autoSetting'");
    autoSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.autoSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.not_work_layout, "method 'notWorkLayout'");
    notWorkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.notWorkLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_guide, "method 'autoGuide'");
    autoGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.autoGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.notify_setting_layout, "method 'notifySettingLayout'");
    notifySettingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.notifySettingLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_menu, "method 'autoManager'");
    autoMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.autoManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_bill, "method 'autoBill'");
    autoBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.autoBill();
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_notify_close, "method 'autoNotifyClose'");
    autoNotifyCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.autoNotifyClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.allow_run_back, "field 'allowRunBack' and method 'allowRunBack'");
    target.allowRunBack = Utils.castView(view, R.id.allow_run_back, "field 'allowRunBack'", RelativeLayout.class);
    allowRunBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.allowRunBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tip_close, "method 'tipClose'");
    tipCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tipClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_app_setting_layout, "method 'appSettingLayout'");
    autoAppSettingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.appSettingLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.screenshot_tip, "method 'screenshotTip'");
    screenshotTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.screenshotTip();
      }
    });
    view = Utils.findRequiredView(source, R.id.log_mode, "method 'logMode'");
    logModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_log, "field 'sendLog' and method 'sendLog'");
    target.sendLog = Utils.castView(view, R.id.send_log, "field 'sendLog'", TextView.class);
    sendLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendLog();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_log, "field 'deleteLog' and method 'deleteLog'");
    target.deleteLog = Utils.castView(view, R.id.delete_log, "field 'deleteLog'", TextView.class);
    deleteLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteLog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchAutoBill = null;
    target.switchScreenshot = null;
    target.switchOverlays = null;
    target.allowRunBack = null;
    target.textTipLayout = null;
    target.autoNotifyLayout = null;
    target.autoNotifyTitle = null;
    target.autoNotifyContent = null;
    target.overlaysLayout = null;
    target.autoTip = null;
    target.deleteScreenshotLayout = null;
    target.switchDeleteScreenshot = null;
    target.sendLog = null;
    target.deleteLog = null;

    autoSettingView.setOnClickListener(null);
    autoSettingView = null;
    notWorkLayoutView.setOnClickListener(null);
    notWorkLayoutView = null;
    autoGuideView.setOnClickListener(null);
    autoGuideView = null;
    notifySettingLayoutView.setOnClickListener(null);
    notifySettingLayoutView = null;
    autoMenuView.setOnClickListener(null);
    autoMenuView = null;
    autoBillView.setOnClickListener(null);
    autoBillView = null;
    autoNotifyCloseView.setOnClickListener(null);
    autoNotifyCloseView = null;
    allowRunBackView.setOnClickListener(null);
    allowRunBackView = null;
    tipCloseView.setOnClickListener(null);
    tipCloseView = null;
    autoAppSettingLayoutView.setOnClickListener(null);
    autoAppSettingLayoutView = null;
    screenshotTipView.setOnClickListener(null);
    screenshotTipView = null;
    logModeView.setOnClickListener(null);
    logModeView = null;
    sendLogView.setOnClickListener(null);
    sendLogView = null;
    deleteLogView.setOnClickListener(null);
    deleteLogView = null;
  }
}
