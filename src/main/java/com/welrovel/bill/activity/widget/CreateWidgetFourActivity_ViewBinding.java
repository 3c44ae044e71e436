/*
 * Connects the activity's annotated fields and click handlers to the views of its layout. Binding
 * happens once when the instance is built; every field is looked up by id and cast to its declared
 * type. Each clickable view gets a listener that calls the matching activity method. The view
 * references are kept so that unbind() can detach those listeners and null out every field on the
 * activity.
 */
package com.welrovel.bill.activity.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CreateWidgetFourActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() also uses it to detect a second call.
   */
  private CreateWidgetFourActivity target;

  private View btnCompleteView;

  private View addBillTypeLayoutView;

  private View showContentLayoutView;

  private View colorChoiceView;

  @UiThread
  public CreateWidgetFourActivity_ViewBinding(CreateWidgetFourActivity target) {
    // Binds against the window's decor view, so the layout must already be set when this runs, as
    // it is after setContentView in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateWidgetFourActivity_ViewBinding(final CreateWidgetFourActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time if the id is missing from the layout or the view has a
    // different type, so a layout change surfaces at once.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", RelativeLayout.class);
    target.colorText = Utils.findRequiredViewAsType(source, R.id.color_text, "field 'colorText'", TextView.class);
    target.transNum = Utils.findRequiredViewAsType(source, R.id.trans_num, "field 'transNum'", TextView.class);
    target.showContent = Utils.findRequiredViewAsType(source, R.id.show_content, "field 'showContent'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressLayout'", ImageView.class);
    target.budgetTitle = Utils.findRequiredViewAsType(source, R.id.budget_title, "field 'budgetTitle'", TextView.class);
    target.budgetNum = Utils.findRequiredViewAsType(source, R.id.budget_num, "field 'budgetNum'", TextView.class);
    target.dayAverageTitle = Utils.findRequiredViewAsType(source, R.id.day_average_title, "field 'dayAverageTitle'", TextView.class);
    target.dayAverage = Utils.findRequiredViewAsType(source, R.id.day_average, "field 'dayAverage'", TextView.class);
    target.budgetDaySurplusTitle = Utils.findRequiredViewAsType(source, R.id.budget_day_surplus_title, "field 'budgetDaySurplusTitle'", TextView.class);
    target.budgetDaySurplus = Utils.findRequiredViewAsType(source, R.id.budget_day_surplus, "field 'budgetDaySurplus'", TextView.class);
    target.monthPayTitle = Utils.findRequiredViewAsType(source, R.id.month_pay_title, "field 'monthPayTitle'", TextView.class);
    target.monthPay = Utils.findRequiredViewAsType(source, R.id.month_pay, "field 'monthPay'", TextView.class);
    target.monthPayLayout = Utils.findRequiredViewAsType(source, R.id.month_pay_layout, "field 'monthPayLayout'", RelativeLayout.class);
    target.dayAverageLayout = Utils.findRequiredViewAsType(source, R.id.day_average_layout, "field 'dayAverageLayout'", RelativeLayout.class);
    target.budgetDaySurplusLayout = Utils.findRequiredViewAsType(source, R.id.budget_day_surplus_layout, "field 'budgetDaySurplusLayout'", RelativeLayout.class);
    target.budgetDayRemainLayout = Utils.findRequiredViewAsType(source, R.id.budget_day_remain_layout, "field 'budgetDayRemainLayout'", RelativeLayout.class);
    target.addBillType = Utils.findRequiredViewAsType(source, R.id.add_bill_type, "field 'addBillType'", TextView.class);
    // The found view is kept in a field so that its listener can be removed again in unbind().
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
    btnCompleteView = view;
    // A DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap on Complete saves and finishes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complete();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_content_layout, "method 'showContent'");
    showContentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_choice, "method 'colorChoice'");
    colorChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.colorChoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_bill_type_layout, "method 'addBillTypeLayout'");
    addBillTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addBillTypeLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateWidgetFourActivity target = this.target;
    // A second unbind() throws IllegalStateException instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any later unbind() call fail the check above.
    this.target = null;

    target.toolBar = null;
    target.colorText = null;
    target.transNum = null;
    target.showContent = null;
    target.seekBar = null;
    target.background = null;
    target.progressLayout = null;
    target.budgetTitle = null;
    target.budgetNum = null;
    target.dayAverageTitle = null;
    target.dayAverage = null;
    target.budgetDaySurplusTitle = null;
    target.budgetDaySurplus = null;
    target.monthPayTitle = null;
    target.monthPay = null;
    target.monthPayLayout = null;
    target.dayAverageLayout = null;
    target.budgetDaySurplusLayout = null;
    target.budgetDayRemainLayout = null;
    target.addBillType = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, and then the view
    // references themselves are released.
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
    showContentLayoutView.setOnClickListener(null);
    showContentLayoutView = null;
    colorChoiceView.setOnClickListener(null);
    colorChoiceView = null;
    addBillTypeLayoutView.setOnClickListener(null);
    addBillTypeLayoutView = null;
  }
}
