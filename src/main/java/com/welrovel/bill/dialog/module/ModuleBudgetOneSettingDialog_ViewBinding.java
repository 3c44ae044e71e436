/*
 * Connects ModuleBudgetOneSettingDialog to its view tree for ButterKnife. After the parent binder
 * has wired the shared views, the constructor finds the ring and three text views and hooks four
 * clickable rows to the dialog's handlers. unbind releases the same references, clearing this
 * class's fields and listeners before handing over to the parent binder, and may run only once per
 * binder.
 */
package com.welrovel.bill.dialog.module;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.view.circleProgress.AdCircleProgress;

public class ModuleBudgetOneSettingDialog_ViewBinding extends ModuleBudgetSettingDialog_ViewBinding {

  /**
   * Kept apart from the parent binder's reference so unbind can clear this subclass's fields; set
   * to null on unbind.
   */
  private ModuleBudgetOneSettingDialog target;

  /**
   * Each clickable row is stored so unbind can detach its listener.
   */
  private View progressColorLayoutView;

  private View widgetLayoutView;

  private View budgetTypeLayoutView;

  private View modeColorLayoutView;

  @UiThread
  public ModuleBudgetOneSettingDialog_ViewBinding(ModuleBudgetOneSettingDialog target,
      View source) {
    // Parent binding runs first, so the inherited fields are already set when this constructor
    // adds its own.
    super(target, source);

    this.target = target;

    // Throws if source lacks the id or the view is not of the given class; the quoted text only
    // names the field in that error.
    target.adCircleProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'adCircleProgress'", AdCircleProgress.class);
    target.modeText = Utils.findRequiredViewAsType(source, R.id.mode_text, "field 'modeText'", TextView.class);
    target.payNum = Utils.findRequiredViewAsType(source, R.id.pay_num, "field 'payNum'", TextView.class);
    target.budgetType = Utils.findRequiredViewAsType(source, R.id.budget_type, "field 'budgetType'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.progress_color_layout, "method 'progressLayout'");
    progressColorLayoutView = view;
    // DebouncingOnClickListener drops a rapid repeat click, so a double tap opens one picker
    // rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.progressLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.widget_layout, "method 'widgetLayout'");
    widgetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.budget_type_layout, "method 'budgetTypeLayout'");
    budgetTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.budgetTypeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_color_layout, "method 'modeColorLayout'");
    modeColorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modeColorLayout();
      }
    });
  }

  @Override
  public void unbind() {
    ModuleBudgetOneSettingDialog target = this.target;
    // A second unbind fails here instead of clearing listeners on views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adCircleProgress = null;
    target.modeText = null;
    target.payNum = null;
    target.budgetType = null;

    progressColorLayoutView.setOnClickListener(null);
    progressColorLayoutView = null;
    widgetLayoutView.setOnClickListener(null);
    widgetLayoutView = null;
    budgetTypeLayoutView.setOnClickListener(null);
    budgetTypeLayoutView = null;
    modeColorLayoutView.setOnClickListener(null);
    modeColorLayoutView = null;

    // The parent binder is released last, after this binder's own fields and listeners.
    super.unbind();
  }
}
