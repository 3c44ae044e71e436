/*
 * Connects the repayment module settings dialog to its inflated layout. The constructor finds six
 * views by id and stores them in the dialog's fields. It also attaches debounced click listeners
 * that call the dialog's titleLayout, modeColorLayout and numColorLayout handlers. unbind undoes
 * all of this and can succeed only once per binding instance.
 */
package com.welrovel.bill.dialog.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ModuleRepaymentSettingDialog_ViewBinding extends BaseModuleSettingDialog_ViewBinding {
    private ModuleRepaymentSettingDialog target;

    private View titleLayoutView;

    private View modeColorLayoutView;

    private View numColorLayoutView;

    @UiThread
    public ModuleRepaymentSettingDialog_ViewBinding(final ModuleRepaymentSettingDialog target,
                                                    View source) {
        // The parent binding runs first, so the base dialog's views are bound before this subclass
        // adds its own. unbind mirrors this by calling super.unbind last.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout. If a layout change drops
        // one of these ids, the failure happens at bind time instead of later as a null field.
        target.modeColor = Utils.findRequiredView(source, R.id.mode_color, "field 'modeColor'");
        target.numColor = Utils.findRequiredView(source, R.id.num_color, "field 'numColor'");
        target.modeText = Utils.findRequiredViewAsType(source, R.id.mode_text, "field 'modeText'", TextView.class);
        target.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.title_layout, "method 'titleLayout'");
        // The clickable view is kept in a field only so that unbind can remove its listener.
        titleLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.titleLayout();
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
        ModuleRepaymentSettingDialog target = this.target;
        // The first unbind nulls target, so a second call ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.modeColor = null;
        target.numColor = null;
        target.modeText = null;
        target.dateText = null;
        target.content = null;
        target.icon = null;

        // Each listener captures the dialog as target. Clearing the listeners before dropping the
        // references stops the view tree from keeping the dialog reachable.
        titleLayoutView.setOnClickListener(null);
        titleLayoutView = null;
        modeColorLayoutView.setOnClickListener(null);
        modeColorLayoutView = null;
        numColorLayoutView.setOnClickListener(null);
        numColorLayoutView = null;

        super.unbind();
    }
}
