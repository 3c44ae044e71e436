/*
 * Binds ModuleBudgetSettingDialog's fields and three click handlers to views in the given root,
 * after the base binder has done its part. unbind releases the same views and listeners before
 * handing over to the base binder, and a second unbind throws IllegalStateException.
 */
package com.welrovel.bill.dialog.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ModuleBudgetSettingDialog_ViewBinding extends BaseModuleSettingDialog_ViewBinding {

  /**
   * Typed reference used to clear this class's fields; set to null on unbind.
   */
  private ModuleBudgetSettingDialog target;

  private View budgetLayoutView;

  private View budgetInfoLayoutView;

  private View numColorLayoutView;

  @UiThread
  public ModuleBudgetSettingDialog_ViewBinding(ModuleBudgetSettingDialog target, View source) {
    super(target, source);

    this.target = target;

    // The swatches are fetched as plain View with no type check, since only their background is
    // set; the text and image views below are checked against their classes and throw on a
    // mismatch.
    target.modeColor = Utils.findRequiredView(source, R.id.mode_color, "field 'modeColor'");
    target.numColor = Utils.findRequiredView(source, R.id.num_color, "field 'numColor'");
    target.budgetName = Utils.findRequiredViewAsType(source, R.id.budget_name, "field 'budgetName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.progressColor = Utils.findRequiredView(source, R.id.progress_color, "field 'progressColor'");
    target.budgetInfo = Utils.findRequiredViewAsType(source, R.id.budget_info, "field 'budgetInfo'", TextView.class);
    target.budgetImage = Utils.findRequiredViewAsType(source, R.id.budget_image, "field 'budgetImage'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.budget_layout, "method 'budgetLayout'");
    budgetLayoutView = view;
    // Each row's click reaches the matching dialog method through a debounced listener that
    // ignores rapid repeats; the row is kept so unbind can remove the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.budgetLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.budget_info_layout, "method 'budgetInfoLayout'");
    budgetInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.budgetInfoLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.num_color_layout, "method 'numColorLayout'");
    numColorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.numColorLayout();
      }
    });
  }

  @Override
  public void unbind() {
    ModuleBudgetSettingDialog target = this.target;
    // Guards against a second unbind, which would otherwise clear listeners on views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeColor = null;
    target.numColor = null;
    target.budgetName = null;
    target.content = null;
    target.progressColor = null;
    target.budgetInfo = null;
    target.budgetImage = null;

    budgetLayoutView.setOnClickListener(null);
    budgetLayoutView = null;
    budgetInfoLayoutView.setOnClickListener(null);
    budgetInfoLayoutView = null;
    numColorLayoutView.setOnClickListener(null);
    numColorLayoutView = null;

    // Base unbind comes last, the reverse of the constructor, where super ran first.
    super.unbind();
  }
}
