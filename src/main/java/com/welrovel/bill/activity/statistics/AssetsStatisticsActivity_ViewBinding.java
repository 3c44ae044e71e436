/*
 * Connects AssetsStatisticsActivity to its layout. The constructor looks up each required view
 * under the given root and assigns it to the activity's matching field. It then wires four click
 * targets to the activity's back, dateLayout, pieTypeLayout and choiceBook methods. The clickable
 * views are kept so unbind can detach their listeners; unbind clears the target, nulls every view
 * field and listener, and works only once.
 */
package com.welrovel.bill.activity.statistics;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.welrovel.bill.R;

public class AssetsStatisticsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private AssetsStatisticsActivity target;

  private View backView;

  private View dateLayoutView;

  private View pieTypeLayoutView;

  private View choiceBookView;

  @UiThread
  public AssetsStatisticsActivity_ViewBinding(AssetsStatisticsActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsStatisticsActivity_ViewBinding(final AssetsStatisticsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when an id is missing or has another type, and names the quoted
    // field in its message.
    target.assetLineChart = Utils.findRequiredViewAsType(source, R.id.asset_line_chart, "field 'assetLineChart'", LineChart.class);
    target.pieChartDetail = Utils.findRequiredViewAsType(source, R.id.pie_chart_detail, "field 'pieChartDetail'", PieChart.class);
    target.pieChartGroup = Utils.findRequiredViewAsType(source, R.id.pie_chart_group, "field 'pieChartGroup'", PieChart.class);
    target.pieChartType = Utils.findRequiredViewAsType(source, R.id.pie_chart_type, "field 'pieChartType'", PieChart.class);
    target.lineStartTime = Utils.findRequiredViewAsType(source, R.id.line_start_time, "field 'lineStartTime'", TextView.class);
    target.lineEndTime = Utils.findRequiredViewAsType(source, R.id.line_end_time, "field 'lineEndTime'", TextView.class);
    target.lineTimeInfo = Utils.findRequiredViewAsType(source, R.id.line_time_info, "field 'lineTimeInfo'", TextView.class);
    target.pieTypeInfo = Utils.findRequiredViewAsType(source, R.id.pie_type_info, "field 'pieTypeInfo'", TextView.class);
    target.assetCheckDetail = Utils.findRequiredViewAsType(source, R.id.asset_check_detail, "field 'assetCheckDetail'", LinearLayout.class);
    target.assetCheckGroup = Utils.findRequiredViewAsType(source, R.id.asset_check_group, "field 'assetCheckGroup'", LinearLayout.class);
    target.assetCheckType = Utils.findRequiredViewAsType(source, R.id.asset_check_type, "field 'assetCheckType'", LinearLayout.class);
    target.pieChartTypeLayout = Utils.findRequiredViewAsType(source, R.id.pie_chart_type_layout, "field 'pieChartTypeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so one quick
    // double tap cannot run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Each click target follows the same pattern: find it, keep it for unbind, and attach a
    // listener that calls one activity method.
    view = Utils.findRequiredView(source, R.id.date_layout, "method 'dateLayout'");
    dateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.pie_type_layout, "method 'pieTypeLayout'");
    pieTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pieTypeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_book, "method 'choiceBook'");
    choiceBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceBook();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsStatisticsActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binding no longer
    // points at the activity even if a later step throws.
    this.target = null;

    target.assetLineChart = null;
    target.pieChartDetail = null;
    target.pieChartGroup = null;
    target.pieChartType = null;
    target.lineStartTime = null;
    target.lineEndTime = null;
    target.lineTimeInfo = null;
    target.pieTypeInfo = null;
    target.assetCheckDetail = null;
    target.assetCheckGroup = null;
    target.assetCheckType = null;
    target.pieChartTypeLayout = null;

    // Listeners are removed because each anonymous listener captures the activity; a view that
    // outlives the binding would otherwise keep it reachable.
    backView.setOnClickListener(null);
    backView = null;
    dateLayoutView.setOnClickListener(null);
    dateLayoutView = null;
    pieTypeLayoutView.setOnClickListener(null);
    pieTypeLayoutView = null;
    choiceBookView.setOnClickListener(null);
    choiceBookView = null;
  }
}
