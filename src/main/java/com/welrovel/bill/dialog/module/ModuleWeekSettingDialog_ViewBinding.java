/*
 * Connects ModuleWeekSettingDialog to its inflated views. The constructor looks up each required
 * view by id, assigns it to the dialog's fields, and attaches click listeners that call the
 * dialog's three click handlers. unbind reverses this by clearing the fields and listeners and
 * then passing on to the base binding. One binding serves one bind/unbind cycle.
 */
package com.welrovel.bill.dialog.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.view.CustomWeekLineView;

public class ModuleWeekSettingDialog_ViewBinding extends BaseModuleSettingDialog_ViewBinding {
  /**
   * Non-null while bound; unbind uses null to detect a second call.
   */
  private ModuleWeekSettingDialog dialog;

  /**
   * Kept so that unbind can detach the listener from this view.
   */
  private View modeLayoutView;

  private View payColorLayoutView;

  private View incomeColorLayoutView;

  @UiThread
  public ModuleWeekSettingDialog_ViewBinding(ModuleWeekSettingDialog target, View source) {
    // The base binding runs first, before this class assigns its own fields.
    super(target, source);

    dialog = target;

    // findRequiredView fails if the id is missing from the source layout, and its message names
    // the field.
    target.payColor = Utils.findRequiredView(source, R.id.pay_color, "field 'payColor'");
    target.incomeColor = Utils.findRequiredView(source, R.id.income_color, "field 'incomeColor'");
    target.modeName = Utils.findRequiredViewAsType(source, R.id.mode_name, "field 'modeName'", TextView.class);
    target.weekInfoView = Utils.findRequiredViewAsType(source, R.id.week_info_view, "field 'weekInfoView'", CustomWeekLineView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mode_layout, "method 'modeLayout'");
    modeLayoutView = view;
    // DebouncingOnClickListener ignores rapid repeated taps, so a double tap opens one picker
    // rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_color_layout, "method 'payColorLayout'");
    payColorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payColorLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.income_color_layout, "method 'incomeColorLayout'");
    incomeColorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.incomeColorLayout();
      }
    });
  }

  @Override
  public void unbind() {
    ModuleWeekSettingDialog target = dialog;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    dialog = null;

    target.payColor = null;
    target.incomeColor = null;
    target.modeName = null;
    target.weekInfoView = null;
    target.icon = null;

    modeLayoutView.setOnClickListener(null);
    modeLayoutView = null;
    payColorLayoutView.setOnClickListener(null);
    payColorLayoutView = null;
    incomeColorLayoutView.setOnClickListener(null);
    incomeColorLayoutView = null;

    // The base binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
