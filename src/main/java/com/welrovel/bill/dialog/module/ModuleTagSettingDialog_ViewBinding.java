/*
 * Connects the tag module settings dialog to its inflated layout. The constructor finds the
 * period, pay and income swatches, their texts, the tag and mode texts and the icon by id, and
 * stores them in the dialog's fields. It then attaches debounced click listeners that send taps on
 * the category, mode and three colour rows to the matching dialog handlers. unbind clears every
 * field and listener before the base binding cleans up, and a second unbind throws.
 */
package com.welrovel.bill.dialog.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ModuleTagSettingDialog_ViewBinding extends BaseModuleSettingDialog_ViewBinding {
    private ModuleTagSettingDialog target;

    private View categoryLayoutView;

    private View modeLayoutView;

    private View modeColorLayoutView;

    private View payColorLayoutView;

    private View incomeColorLayoutView;

    @UiThread
    public ModuleTagSettingDialog_ViewBinding(final ModuleTagSettingDialog target,
                                              View source) {
        // The base binding runs first so the shared dialog views are ready. unbind calls
        // super.unbind last, reversing this order.
        super(target, source);

        this.target = target;

        View view;
        // A missing id makes findRequiredView throw at bind time. Every view listed here must
        // therefore exist in the tag module layout.
        target.modeColor = Utils.findRequiredView(source, R.id.mode_color, "field 'modeColor'");
        target.payColor = Utils.findRequiredView(source, R.id.pay_color, "field 'payColor'");
        target.incomeColor = Utils.findRequiredView(source, R.id.income_color, "field 'incomeColor'");
        target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
        target.mode = Utils.findRequiredViewAsType(source, R.id.mode, "field 'mode'", TextView.class);
        target.modeText = Utils.findRequiredViewAsType(source, R.id.mode_text, "field 'modeText'", TextView.class);
        target.payText = Utils.findRequiredViewAsType(source, R.id.pay_text, "field 'payText'", TextView.class);
        target.incomeText = Utils.findRequiredViewAsType(source, R.id.income_text, "field 'incomeText'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.category_layout, "method 'categoryLayout'");
        // The row is remembered only so that unbind can detach its listener. The debounced
        // listener drops a repeat tap that arrives while the previous one is still being handled.
        categoryLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.categoryLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.mode_layout, "method 'modeLayout'");
        modeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.modeLayout();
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
        ModuleTagSettingDialog target = this.target;
        // target is nulled on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.modeColor = null;
        target.payColor = null;
        target.incomeColor = null;
        target.tag = null;
        target.mode = null;
        target.modeText = null;
        target.payText = null;
        target.incomeText = null;
        target.icon = null;

        // The listeners capture the dialog. Detaching them before dropping the view references
        // keeps the views from holding the dialog alive.
        categoryLayoutView.setOnClickListener(null);
        categoryLayoutView = null;
        modeLayoutView.setOnClickListener(null);
        modeLayoutView = null;
        modeColorLayoutView.setOnClickListener(null);
        modeColorLayoutView = null;
        payColorLayoutView.setOnClickListener(null);
        payColorLayoutView = null;
        incomeColorLayoutView.setOnClickListener(null);
        incomeColorLayoutView = null;

        // The base binding is unbound last, after this subclass has released its own views.
        super.unbind();
    }
}
