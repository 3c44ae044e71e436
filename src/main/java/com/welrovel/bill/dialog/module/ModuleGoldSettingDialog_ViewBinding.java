/*
 * Binds ModuleGoldSettingDialog's chart, icon, swatches and texts by id after the base binding has
 * run, and routes clicks on the two color rows to the dialog's picker methods. Both rows are kept
 * in fields so unbind can remove their listeners. unbind nulls every field it set, then calls the
 * base unbind.
 */
package com.welrovel.bill.dialog.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.welrovel.bill.R;

public class ModuleGoldSettingDialog_ViewBinding extends BaseModuleSettingDialog_ViewBinding {
  /**
   * Set to null by unbind; a null value makes a repeat unbind throw.
   */
  private ModuleGoldSettingDialog target;

  private View view2131363384;

  private View view2131364536;

  @UiThread
  public ModuleGoldSettingDialog_ViewBinding(final ModuleGoldSettingDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.lineColor = Utils.findRequiredView(source, R.id.line_color, "field 'lineColor'");
    target.textColor = Utils.findRequiredView(source, R.id.text_color, "field 'textColor'");
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    // The typed lookup also fails if the view with this id is not a LineChart.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.gold_line_chart, "field 'lineChart'", LineChart.class);
    target.goldPriceText = Utils.findRequiredViewAsType(source, R.id.gold_price, "field 'goldPriceText'", TextView.class);
    target.goldNumText = Utils.findRequiredViewAsType(source, R.id.gold_num, "field 'goldNumText'", TextView.class);
    target.totalNumText = Utils.findRequiredViewAsType(source, R.id.total_num, "field 'totalNumText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.line_color_layout, "method 'lineColorLayout'");
    view2131363384 = view;
    // Debounced so a quick double tap does not open two color pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lineColorLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_color_layout, "method 'textColorLayout'");
    view2131364536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textColorLayout();
      }
    });
  }

  @Override
  public void unbind() {
    ModuleGoldSettingDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.lineColor = null;
    target.textColor = null;
    target.icon = null;
    target.lineChart = null;
    target.goldPriceText = null;
    target.goldNumText = null;
    target.totalNumText = null;

    // Each anonymous listener holds the dialog, so listeners are removed before the references are
    // dropped.
    view2131363384.setOnClickListener(null);
    view2131363384 = null;
    view2131364536.setOnClickListener(null);
    view2131364536 = null;

    super.unbind();
  }
}
