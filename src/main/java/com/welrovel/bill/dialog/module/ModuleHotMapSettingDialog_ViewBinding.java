/*
 * Binds ModuleHotMapSettingDialog's swatch, mode button, width row, calendar preview and icon by
 * id after the base binding has run. Clicks on the title row and the button-color row are sent to
 * the dialog. unbind nulls those fields, detaches both listeners and then calls the base unbind; a
 * second call throws.
 */
package com.welrovel.bill.dialog.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.view.HeatMapMonthModuleView;

public class ModuleHotMapSettingDialog_ViewBinding extends BaseModuleSettingDialog_ViewBinding {
  private ModuleHotMapSettingDialog target;

  private View view2131364600;

  private View view2131362313;

  @UiThread
  public ModuleHotMapSettingDialog_ViewBinding(final ModuleHotMapSettingDialog target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.btnColor = Utils.findRequiredView(source, R.id.btn_color, "field 'btnColor'");
    target.checkModeBtn = Utils.findRequiredViewAsType(source, R.id.check_mode_btn, "field 'checkModeBtn'", LinearLayout.class);
    // widget_layout is bound here as a RelativeLayout so setup can hide it.
    target.widgetLayout = Utils.findRequiredViewAsType(source, R.id.widget_layout, "field 'widgetLayout'", RelativeLayout.class);
    target.monthInfoView = Utils.findRequiredViewAsType(source, R.id.month_info_view, "field 'monthInfoView'", HeatMapMonthModuleView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    // Title row clicks go to titleLayout, which forwards to the base title color picker.
    view = Utils.findRequiredView(source, R.id.title_layout, "method 'titleLayout'");
    view2131364600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_color_layout, "method 'btnColorLayout'");
    view2131362313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnColorLayout();
      }
    });
  }

  @Override
  public void unbind() {
    ModuleHotMapSettingDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.btnColor = null;
    target.checkModeBtn = null;
    target.widgetLayout = null;
    target.monthInfoView = null;
    target.icon = null;

    // Each listener captures the dialog, so it is removed before the reference is dropped.
    view2131364600.setOnClickListener(null);
    view2131364600 = null;
    view2131362313.setOnClickListener(null);
    view2131362313 = null;

    super.unbind();
  }
}
