/*
 * Connects AutoWorkActivity's views to its fields and click handlers, after the superclass has
 * bound the toolbar views it handles. The constructor looks up each required view in the source
 * tree. Where the activity keeps a field, it casts the view and stores it there. It then attaches
 * a debounced click listener, or a long-click listener for the tip text, that calls the matching
 * activity method. Every view that gets a listener is also kept in a private field here so unbind
 * can detach it. unbind is meant to run once after binding: it clears the activity's fields,
 * removes the listeners, then lets the superclass clear its own bindings.
 */
package com.welrovel.bill.auto;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class AutoWorkActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {

  /**
   * Activity being bound. unbind sets it to null and treats null as meaning the bindings are
   * already cleared.
   */
  private AutoWorkActivity target;

  /**
   * Each View field below keeps a reference to a view with a listener attached. For payProduct,
   * guideLayout, lockBackgroundLayout, closeLowBattery and tipText this is the only reference
   * kept, because the activity has no field for them.
   */
  private View allowAllRunBackgroundView;

  private View runManagerView;

  private View allowAutoRunView;

  private View ignoreBatteryOptimizationView;

  private View miuiSettingView;

  private View meizuManagerView;

  private View vivoRelatedView;

  private View vivoBackendView;

  private View allowRunBackgroundView;

  private View samsungSettingView;

  private View payProductView;

  private View guideLayoutView;

  private View lockBackgroundLayoutView;

  private View closeLowBatteryView;

  private View tipTextView;

  @UiThread
  public AutoWorkActivity_ViewBinding(AutoWorkActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window content. The activity's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoWorkActivity_ViewBinding(AutoWorkActivity target, View source) {
    // The superclass binds its views first, so its toolbar fields are ready before any of the
    // lookups below.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different class. The
    // quoted description names the field in that error.
    target.runBackgroundTip = Utils.findRequiredViewAsType(source, R.id.run_background_tip, "field 'runBackgroundTip'", TextView.class);
    target.autoRunTip = Utils.findRequiredViewAsType(source, R.id.auto_run_tip, "field 'autoRunTip'", TextView.class);
    target.lockBackgroundTip = Utils.findRequiredViewAsType(source, R.id.lock_background_tip, "field 'lockBackgroundTip'", TextView.class);
    target.closeLowBatteryTip = Utils.findRequiredViewAsType(source, R.id.close_low_battery_tip, "field 'closeLowBatteryTip'", TextView.class);
    target.ignoreBatteryOptimizationTip = Utils.findRequiredViewAsType(source, R.id.ignore_battery_optimization_tip, "field 'ignoreBatteryOptimizationTip'", TextView.class);
    target.runAllBackgroundTip = Utils.findRequiredViewAsType(source, R.id.run_all_background_tip, "field 'runAllBackgroundTip'", TextView.class);
    target.runManagerTip = Utils.findRequiredViewAsType(source, R.id.run_manager_tip, "field 'runManagerTip'", TextView.class);
    // A single lookup serves both the activity field and the click listener. castView then checks
    // that the view is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.allow_all_run_background, "field 'allowAllRunBackground' and method 'allowAllRunBackground'");
    target.allowAllRunBackground = Utils.castView(view, R.id.allow_all_run_background, "field 'allowAllRunBackground'", RelativeLayout.class);
    allowAllRunBackgroundView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable step posted to the main
    // thread has run. A quick double tap therefore calls allowAllRunBackground only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.allowAllRunBackground();
      }
    });
    view = Utils.findRequiredView(source, R.id.run_manager, "field 'runManager' and method 'runManager'");
    target.runManager = Utils.castView(view, R.id.run_manager, "field 'runManager'", RelativeLayout.class);
    runManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.runManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.allow_auto_run, "field 'allowAutoRun' and method 'allowAutoRun'");
    target.allowAutoRun = Utils.castView(view, R.id.allow_auto_run, "field 'allowAutoRun'", RelativeLayout.class);
    allowAutoRunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.allowAutoRun();
      }
    });
    view = Utils.findRequiredView(source, R.id.ignore_battery_optimization, "field 'ignoreBatteryOptimization' and method 'ignoreBatteryOptimization'");
    target.ignoreBatteryOptimization = Utils.castView(view, R.id.ignore_battery_optimization, "field 'ignoreBatteryOptimization'", RelativeLayout.class);
    ignoreBatteryOptimizationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ignoreBatteryOptimization();
      }
    });
    view = Utils.findRequiredView(source, R.id.miui_setting, "field 'miuiSetting' and method 'miuiSetting'");
    target.miuiSetting = Utils.castView(view, R.id.miui_setting, "field 'miuiSetting'", RelativeLayout.class);
    miuiSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.miuiSetting();
      }
    });
    target.runManagerTitle = Utils.findRequiredViewAsType(source, R.id.run_manager_title, "field 'runManagerTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.meizu_manager, "field 'meizuManager' and method 'meizuManager'");
    target.meizuManager = Utils.castView(view, R.id.meizu_manager, "field 'meizuManager'", RelativeLayout.class);
    meizuManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.meizuManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.vivo_related, "field 'vivoRelated' and method 'vivoRelated'");
    target.vivoRelated = Utils.castView(view, R.id.vivo_related, "field 'vivoRelated'", RelativeLayout.class);
    vivoRelatedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.vivoRelated();
      }
    });
    view = Utils.findRequiredView(source, R.id.vivo_backend, "field 'vivoBackend' and method 'vivoBackend'");
    target.vivoBackend = Utils.castView(view, R.id.vivo_backend, "field 'vivoBackend'", RelativeLayout.class);
    vivoBackendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.vivoBackend();
      }
    });
    view = Utils.findRequiredView(source, R.id.allow_run_background, "field 'allowRunBackground' and method 'allowRunBackground'");
    target.allowRunBackground = Utils.castView(view, R.id.allow_run_background, "field 'allowRunBackground'", RelativeLayout.class);
    allowRunBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.allowRunBackground();
      }
    });
    view = Utils.findRequiredView(source, R.id.samsung_setting, "field 'samsungSetting' and method 'samsungSetting'");
    target.samsungSetting = Utils.castView(view, R.id.samsung_setting, "field 'samsungSetting'", RelativeLayout.class);
    samsungSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.samsungSetting();
      }
    });
    // Only fields are bound for the OPPO float row and its SwitchButton, and no listener is
    // attached here. Any reaction to toggling the switch has to be set up by the activity itself.
    target.oppoFloatLayout = Utils.findRequiredViewAsType(source, R.id.oppo_float_layout, "field 'oppoFloatLayout'", RelativeLayout.class);
    target.switchOppoFloat = Utils.findRequiredViewAsType(source, R.id.switch_oppo_float, "field 'switchOppoFloat'", SwitchButton.class);
    // From here on, views are bound only for their handler methods. The lookup still fails if the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.pay_product, "method 'payProduct'");
    payProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.payProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_layout, "method 'guideLayout'");
    guideLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guideLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_background_layout, "method 'lockBackgroundLayout'");
    lockBackgroundLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lockBackgroundLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_low_battery, "method 'closeLowBattery'");
    closeLowBatteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeLowBattery();
      }
    });
    view = Utils.findRequiredView(source, R.id.tip_text, "method 'tipText'");
    tipTextView = view;
    // A long press is not debounced. Returning true consumes the event, so the view does not also
    // run a normal click after tipText.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.tipText();
        return true;
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local so the field can be nulled first. A second unbind call then
    // fails the null check.
    AutoWorkActivity target = this.target;
    if (target == null) {
      // Throwing here makes a repeated unbind fail loudly instead of causing a
      // NullPointerException on the nulled view fields below.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After this point the activity's view fields are null, so activity code that runs later must
    // not touch them.
    target.runBackgroundTip = null;
    target.autoRunTip = null;
    target.lockBackgroundTip = null;
    target.closeLowBatteryTip = null;
    target.ignoreBatteryOptimizationTip = null;
    target.runAllBackgroundTip = null;
    target.runManagerTip = null;
    target.allowAllRunBackground = null;
    target.runManager = null;
    target.allowAutoRun = null;
    target.ignoreBatteryOptimization = null;
    target.miuiSetting = null;
    target.runManagerTitle = null;
    target.meizuManager = null;
    target.vivoRelated = null;
    target.vivoBackend = null;
    target.allowRunBackground = null;
    target.samsungSetting = null;
    target.oppoFloatLayout = null;
    target.switchOppoFloat = null;

    // The anonymous listeners capture the activity. Removing them breaks the link from each view
    // back to the activity before the references are dropped.
    allowAllRunBackgroundView.setOnClickListener(null);
    allowAllRunBackgroundView = null;
    runManagerView.setOnClickListener(null);
    runManagerView = null;
    allowAutoRunView.setOnClickListener(null);
    allowAutoRunView = null;
    ignoreBatteryOptimizationView.setOnClickListener(null);
    ignoreBatteryOptimizationView = null;
    miuiSettingView.setOnClickListener(null);
    miuiSettingView = null;
    meizuManagerView.setOnClickListener(null);
    meizuManagerView = null;
    vivoRelatedView.setOnClickListener(null);
    vivoRelatedView = null;
    vivoBackendView.setOnClickListener(null);
    vivoBackendView = null;
    allowRunBackgroundView.setOnClickListener(null);
    allowRunBackgroundView = null;
    samsungSettingView.setOnClickListener(null);
    samsungSettingView = null;
    payProductView.setOnClickListener(null);
    payProductView = null;
    guideLayoutView.setOnClickListener(null);
    guideLayoutView = null;
    lockBackgroundLayoutView.setOnClickListener(null);
    lockBackgroundLayoutView = null;
    closeLowBatteryView.setOnClickListener(null);
    closeLowBatteryView = null;
    // tipText was given a long-click listener rather than a click listener, so it is cleared
    // through the matching setter.
    tipTextView.setOnLongClickListener(null);
    tipTextView = null;
    // The superclass is unbound last, after this class has released everything it bound.
    super.unbind();
  }
}
