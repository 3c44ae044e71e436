/*
 * Binds ModuleRankSettingDialog's label, icon and list fields and its mode-row click handler to an
 * inflated layout, and unbinds them once. The base binding runs first in the constructor and last
 * in unbind, so shared fields are set before this class's fields and cleared after them.
 */
package com.welrovel.bill.dialog.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ModuleRankSettingDialog_ViewBinding extends BaseModuleSettingDialog_ViewBinding {
  private ModuleRankSettingDialog target;

  /**
   * Keeps the mode row so unbind can remove its click listener.
   */
  private View view7f0a06e0;

  @UiThread
  public ModuleRankSettingDialog_ViewBinding(ModuleRankSettingDialog target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.modeName = Utils.findRequiredViewAsType(source, R.id.mode_name, "field 'modeName'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.billList = Utils.findRequiredViewAsType(source, R.id.rank_list, "field 'billList'", RecyclerView.class);
    // A missing mode_layout view makes this lookup throw, and the quoted text names the handler
    // method in the error.
    view = Utils.findRequiredView(source, R.id.mode_layout, "method 'modeLayout'");
    view7f0a06e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modeLayout();
      }
    });
  }

  @Override
  public void unbind() {
    ModuleRankSettingDialog target = this.target;
    // Calling unbind again after the first call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeName = null;
    target.icon = null;
    target.billList = null;

    view7f0a06e0.setOnClickListener(null);
    view7f0a06e0 = null;

    super.unbind();
  }
}
