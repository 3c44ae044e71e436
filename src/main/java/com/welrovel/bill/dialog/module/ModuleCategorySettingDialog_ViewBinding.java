/*
 * Connects ModuleCategorySettingDialog to its inflated view tree. The constructor assigns eight
 * view fields and routes clicks on four layouts to the dialog's picker methods, and unbind clears
 * both. It extends BaseModuleSettingDialog_ViewBinding, running it first when binding and last
 * when unbinding, so the base views are present for the whole life of these bindings.
 */
package com.welrovel.bill.dialog.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ModuleCategorySettingDialog_ViewBinding extends BaseModuleSettingDialog_ViewBinding {
    /**
     * Non-null while bound; unbind uses null to detect a repeated call.
     */
    private ModuleCategorySettingDialog target;

    private View viewCategoryLayout;

    private View viewModeLayout;

    private View viewModeColorLayout;

    private View viewNumColorLayout;

    @UiThread
    public ModuleCategorySettingDialog_ViewBinding(final ModuleCategorySettingDialog target, View source) {
        super(target, source);

        this.target = target;

        // The two swatch views are looked up as plain View with no type check. The others must be
        // a TextView or ImageView, or binding throws.
        target.modeColor = Utils.findRequiredView(source, R.id.mode_color, "field 'modeColor'");
        target.numColor = Utils.findRequiredView(source, R.id.num_color, "field 'numColor'");
        target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
        target.mode = Utils.findRequiredViewAsType(source, R.id.mode, "field 'mode'", TextView.class);
        target.modeText = Utils.findRequiredViewAsType(source, R.id.mode_text, "field 'modeText'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.categoryIcon = Utils.findRequiredViewAsType(source, R.id.category_icon, "field 'categoryIcon'", ImageView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        viewCategoryLayout = Utils.findRequiredView(source, R.id.category_layout, "method 'categoryLayout'");
        // Debounced listeners ignore a quick repeat click, so one tap opens a single picker
        // dialog.
        viewCategoryLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.categoryLayout();
            }
        });
        viewModeLayout = Utils.findRequiredView(source, R.id.mode_layout, "method 'modeLayout'");
        viewModeLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modeLayout();
            }
        });
        viewModeColorLayout = Utils.findRequiredView(source, R.id.mode_color_layout, "method 'modeColorLayout'");
        viewModeColorLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modeColorLayout();
            }
        });
        viewNumColorLayout = Utils.findRequiredView(source, R.id.num_color_layout, "method 'numColorLayout'");
        viewNumColorLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.numColorLayout();
            }
        });
    }

    @Override
    public void unbind() {
        ModuleCategorySettingDialog target = this.target;
        // Calling unbind twice throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the dialog no longer holds the views after unbind.
        target.modeColor = null;
        target.numColor = null;
        target.category = null;
        target.mode = null;
        target.modeText = null;
        target.content = null;
        target.categoryIcon = null;
        target.icon = null;

        // Each listener is detached before its view reference is dropped, so a late click cannot
        // reach the cleared dialog.
        viewCategoryLayout.setOnClickListener(null);
        viewCategoryLayout = null;
        viewModeLayout.setOnClickListener(null);
        viewModeLayout = null;
        viewModeColorLayout.setOnClickListener(null);
        viewModeColorLayout = null;
        viewNumColorLayout.setOnClickListener(null);
        viewNumColorLayout = null;

        // The base binding is released after this class's own fields, the reverse of construction
        // order.
        super.unbind();
    }
}
