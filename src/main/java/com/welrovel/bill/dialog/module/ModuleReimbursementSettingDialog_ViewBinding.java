/*
 * Binds ModuleReimbursementSettingDialog's swatch, text and icon fields and wires three rows to
 * its handlers: title colour, mode colour and number colour. unbind clears those fields and
 * listeners exactly once, then lets the base binding clear its own.
 */
package com.welrovel.bill.dialog.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ModuleReimbursementSettingDialog_ViewBinding extends BaseModuleSettingDialog_ViewBinding {
  private ModuleReimbursementSettingDialog target;

  /**
   * These three fields keep the clickable rows so their listeners can be removed in unbind.
   */
  private View view7f0a0af8;

  private View view7f0a06e0;

  private View view7f0a079b;

  @UiThread
  public ModuleReimbursementSettingDialog_ViewBinding(ModuleReimbursementSettingDialog target,
      View source) {
    super(target, source);
    this.target = target;

    View view;
    // Each required lookup throws if its view is missing from the layout, so the dialog never runs
    // with one of these fields left null.
    target.modeColor = Utils.findRequiredView(source, R.id.mode_color, "field 'modeColor'");
    target.numColor = Utils.findRequiredView(source, R.id.num_color, "field 'numColor'");
    target.modeText = Utils.findRequiredViewAsType(source, R.id.mode_text, "field 'modeText'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.title_layout, "method 'titleLayout'");
    view7f0a0af8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleLayout();
      }
    });
    // The mode_layout row is wired to modeColorLayout here; a row with the same id is wired to the
    // mode selector in the rank binding.
    view = Utils.findRequiredView(source, R.id.mode_layout, "method 'modeColorLayout'");
    view7f0a06e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modeColorLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.num_color_layout, "method 'numColorLayout'");
    view7f0a079b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numColorLayout();
      }
    });
  }

  @Override
  public void unbind() {
    ModuleReimbursementSettingDialog target = this.target;
    // Once target is null, any further unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeColor = null;
    target.numColor = null;
    target.modeText = null;
    target.content = null;
    target.icon = null;

    view7f0a0af8.setOnClickListener(null);
    view7f0a0af8 = null;
    view7f0a06e0.setOnClickListener(null);
    view7f0a06e0 = null;
    view7f0a079b.setOnClickListener(null);
    view7f0a079b = null;

    // The base binding is cleared after this class's own fields and listeners.
    super.unbind();
  }
}
