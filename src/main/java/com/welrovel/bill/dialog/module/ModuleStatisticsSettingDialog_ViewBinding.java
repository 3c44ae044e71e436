/*
 * Connects the statistics module settings dialog to its inflated layout. The constructor finds the
 * pay and income swatches, their number texts, the mode text and the icon by id. It then wires the
 * mode row and both colour rows to the dialog's handlers through debounced click listeners. unbind
 * clears the fields and listeners in the reverse role and can succeed only once.
 */
package com.welrovel.bill.dialog.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ModuleStatisticsSettingDialog_ViewBinding extends BaseModuleSettingDialog_ViewBinding {
    private ModuleStatisticsSettingDialog target;

    private View modeLayoutView;

    private View payColorLayoutView;

    private View incomeColorLayoutView;

    @UiThread
    public ModuleStatisticsSettingDialog_ViewBinding(final ModuleStatisticsSettingDialog target,
                                                     View source) {
        // The base binding must bind the shared dialog views before this subclass adds its own.
        // unbind mirrors this by calling super.unbind at the end.
        super(target, source);

        this.target = target;

        View view;
        // Each lookup throws immediately if the layout lacks the id. A renamed or removed view
        // therefore fails when the dialog is bound, not at first use.
        target.payColor = Utils.findRequiredView(source, R.id.pay_color, "field 'payColor'");
        target.incomeColor = Utils.findRequiredView(source, R.id.income_color, "field 'incomeColor'");
        target.payNumber = Utils.findRequiredViewAsType(source, R.id.pay_number, "field 'payNumber'", TextView.class);
        target.incomeNumber = Utils.findRequiredViewAsType(source, R.id.income_number, "field 'incomeNumber'", TextView.class);
        target.mode = Utils.findRequiredViewAsType(source, R.id.mode, "field 'mode'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.mode_layout, "method 'modeLayout'");
        // The view reference is kept only so that unbind can detach the listener later.
        modeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.modeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_color_layout, "method 'payColorLayout'");
        payColorLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.payColorLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.income_color_layout, "method 'incomeColorLayout'");
        incomeColorLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.incomeColorLayout();
            }
        });
    }

    @Override
    public void unbind() {
        ModuleStatisticsSettingDialog target = this.target;
        // The first unbind nulls target, so any repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.payColor = null;
        target.incomeColor = null;
        target.payNumber = null;
        target.incomeNumber = null;
        target.mode = null;
        target.icon = null;

        // The listeners capture the dialog. Removing them lets the dialog be released even if the
        // views outlive the binding.
        modeLayoutView.setOnClickListener(null);
        modeLayoutView = null;
        payColorLayoutView.setOnClickListener(null);
        payColorLayoutView = null;
        incomeColorLayoutView.setOnClickListener(null);
        incomeColorLayoutView = null;

        super.unbind();
    }
}
