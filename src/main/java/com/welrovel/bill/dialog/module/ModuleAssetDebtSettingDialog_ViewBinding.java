/*
 * Connects a ModuleAssetDebtSettingDialog to its layout. The constructor first lets the base
 * binding run, then looks up seven views by ID and assigns them to the dialog's fields. It wires
 * the asset, mode-colour and number-colour rows to the dialog's handlers through debounced
 * listeners. unbind clears all of this before the base unbind and may run only once.
 */
package com.welrovel.bill.dialog.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ModuleAssetDebtSettingDialog_ViewBinding extends BaseModuleSettingDialog_ViewBinding {

    /**
     * Dialog being bound. unbind nulls it, so a repeated unbind is caught.
     */
    private ModuleAssetDebtSettingDialog target;

    /**
     * Rows are held only so unbind can detach their listeners.
     */
    private View assetLayoutView;

    private View modeLayoutView;

    private View numColorLayoutView;

    @UiThread
    public ModuleAssetDebtSettingDialog_ViewBinding(ModuleAssetDebtSettingDialog target, View source) {
        super(target, source);

        this.target = target;

        // A missing ID fails here with an error quoting the description. The typed lookups below
        // also fail when the view is of the wrong class.
        target.modeColor = Utils.findRequiredView(source, R.id.mode_color, "field 'modeColor'");
        target.numColor = Utils.findRequiredView(source, R.id.num_color, "field 'numColor'");
        target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
        target.modeText = Utils.findRequiredViewAsType(source, R.id.mode_text, "field 'modeText'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.assetIcon = Utils.findRequiredViewAsType(source, R.id.asset_icon, "field 'assetIcon'", ImageView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.asset_layout, "method 'assetLayout'");
        assetLayoutView = view;
        // Debouncing drops a rapid second tap, so only one asset picker opens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.assetLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.mode_layout, "method 'modeColorLayout'");
        modeLayoutView = view;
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
        ModuleAssetDebtSettingDialog target = this.target;
        // A second unbind throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.modeColor = null;
        target.numColor = null;
        target.assetName = null;
        target.modeText = null;
        target.content = null;
        target.assetIcon = null;
        target.icon = null;

        // The listeners capture the dialog, so they are removed together with the row references.
        assetLayoutView.setOnClickListener(null);
        assetLayoutView = null;
        modeLayoutView.setOnClickListener(null);
        modeLayoutView = null;
        numColorLayoutView.setOnClickListener(null);
        numColorLayoutView = null;

        // The base unbind runs last, the reverse of the constructor's order.
        super.unbind();
    }
}
