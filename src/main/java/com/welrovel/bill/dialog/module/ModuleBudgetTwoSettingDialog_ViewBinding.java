/*
 * Connects ModuleBudgetTwoSettingDialog to its inflated view tree. The constructor fills the
 * dialog's six extra view fields and routes clicks on three layouts to its methods, and unbind
 * undoes both. The parent binding runs first in the constructor and last in unbind. That way the
 * parent's views exist while this class binds, and they stay until this class has released its
 * own.
 */
package com.welrovel.bill.dialog.module;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.view.CircleLineView;

public class ModuleBudgetTwoSettingDialog_ViewBinding extends ModuleBudgetSettingDialog_ViewBinding {
    /**
     * Held only until unbind; null afterwards marks the bindings as cleared.
     */
    private ModuleBudgetTwoSettingDialog target;

    private View viewProgressColorLayout;

    private View viewWidgetLayout;

    private View viewModeColorLayout;

    @UiThread
    public ModuleBudgetTwoSettingDialog_ViewBinding(final ModuleBudgetTwoSettingDialog target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is required: a missing id or a wrong view type throws at bind time rather
        // than leaving a null field.
        target.progressViewOne = Utils.findRequiredViewAsType(source, R.id.progress_view_one, "field 'progressViewOne'", CircleLineView.class);
        target.progressViewTwo = Utils.findRequiredViewAsType(source, R.id.progress_view_two, "field 'progressViewTwo'", CircleLineView.class);
        target.dayAverage = Utils.findRequiredViewAsType(source, R.id.day_average, "field 'dayAverage'", TextView.class);
        target.dayRemain = Utils.findRequiredViewAsType(source, R.id.day_remain, "field 'dayRemain'", TextView.class);
        target.dayPay = Utils.findRequiredViewAsType(source, R.id.day_pay, "field 'dayPay'", TextView.class);
        target.payNum = Utils.findRequiredViewAsType(source, R.id.pay_num, "field 'payNum'", TextView.class);
        viewProgressColorLayout = Utils.findRequiredView(source, R.id.progress_color_layout, "method 'progressLayout'");
        // DebouncingOnClickListener drops a rapid repeat click, so a double tap opens one picker,
        // not two.
        viewProgressColorLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.progressLayout();
            }
        });
        viewWidgetLayout = Utils.findRequiredView(source, R.id.widget_layout, "method 'widgetLayout'");
        viewWidgetLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // widgetLayout is overridden in the dialog, so this click shows the two-entry
                // width list.
                target.widgetLayout();
            }
        });
        viewModeColorLayout = Utils.findRequiredView(source, R.id.mode_color_layout, "method 'modeColorLayout'");
        viewModeColorLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modeColorLayout();
            }
        });
    }

    @Override
    public void unbind() {
        ModuleBudgetTwoSettingDialog target = this.target;
        // A second unbind fails fast instead of nulling fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressViewOne = null;
        target.progressViewTwo = null;
        target.dayAverage = null;
        target.dayRemain = null;
        target.dayPay = null;
        target.payNum = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the dialog.
        viewProgressColorLayout.setOnClickListener(null);
        viewProgressColorLayout = null;
        viewWidgetLayout.setOnClickListener(null);
        viewWidgetLayout = null;
        viewModeColorLayout.setOnClickListener(null);
        viewModeColorLayout = null;

        super.unbind();
    }
}
