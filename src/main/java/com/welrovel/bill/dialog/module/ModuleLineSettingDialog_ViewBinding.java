/*
 * Connects ModuleLineSettingDialog's fields and click handlers to views in an inflated layout and
 * later disconnects them. The constructor lets the base binding attach the shared views first,
 * then finds each required view and assigns it to the dialog's fields. It also wires the title,
 * pay-colour and income-colour rows to the dialog's handler methods. unbind reverses all of this
 * once, nulling the dialog's fields and clearing the listeners before the base class does its own
 * part.
 */
package com.welrovel.bill.dialog.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.view.CustomMonthLineView;

public class ModuleLineSettingDialog_ViewBinding extends BaseModuleSettingDialog_ViewBinding {
  /**
   * Holds the dialog being bound; unbind sets it to null, which marks these bindings as cleared.
   */
  private ModuleLineSettingDialog target;

  /**
   * The three view fields keep the clickable rows so unbind can remove their listeners later.
   */
  private View view7f0a0af8;

  private View view7f0a0809;

  private View view7f0a05ca;

  @UiThread
  public ModuleLineSettingDialog_ViewBinding(ModuleLineSettingDialog target, View source) {
    // The base binding runs first, so the fields declared in the base dialog are already set
    // before this class fills its own.
    super(target, source);
    this.target = target;

    View view;
    // Utils.findRequiredView throws if the view is absent from the layout, and the quoted text
    // names the field in that error message.
    target.payColor = Utils.findRequiredView(source, R.id.pay_color, "field 'payColor'");
    target.incomeColor = Utils.findRequiredView(source, R.id.income_color, "field 'incomeColor'");
    target.payNumber = Utils.findRequiredViewAsType(source, R.id.pay_number, "field 'payNumber'", TextView.class);
    target.incomeNumber = Utils.findRequiredViewAsType(source, R.id.income_number, "field 'incomeNumber'", TextView.class);
    target.widgetLayout = Utils.findRequiredViewAsType(source, R.id.widget_layout, "field 'widgetLayout'", RelativeLayout.class);
    target.monthInfoView = Utils.findRequiredViewAsType(source, R.id.month_info_view, "field 'monthInfoView'", CustomMonthLineView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.title_layout, "method 'titleLayout'");
    view7f0a0af8 = view;
    // ButterKnife's DebouncingOnClickListener drops repeated clicks that arrive in quick
    // succession, so a double tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_color_layout, "method 'payColorLayout'");
    view7f0a0809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payColorLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.income_color_layout, "method 'incomeColorLayout'");
    view7f0a05ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.incomeColorLayout();
      }
    });
  }

  @Override
  public void unbind() {
    ModuleLineSettingDialog target = this.target;
    // A second call to unbind fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payColor = null;
    target.incomeColor = null;
    target.payNumber = null;
    target.incomeNumber = null;
    target.widgetLayout = null;
    target.monthInfoView = null;
    target.icon = null;

    view7f0a0af8.setOnClickListener(null);
    view7f0a0af8 = null;
    view7f0a0809.setOnClickListener(null);
    view7f0a0809 = null;
    view7f0a05ca.setOnClickListener(null);
    view7f0a05ca = null;

    // The base class is unbound last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
