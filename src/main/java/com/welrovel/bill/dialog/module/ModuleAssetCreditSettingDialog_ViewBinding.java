/*
 * Connects a ModuleAssetCreditSettingDialog to its inflated layout. The constructor looks up each
 * view by ID in source and stores it in the dialog's package-visible fields. It then attaches
 * debounced click listeners that call the dialog's asset, progress, mode-colour and number-colour
 * handlers. The base binding runs first, so the shared dialog views are bound before these. unbind
 * reverses all of this and may run only once per binding.
 */
package com.welrovel.bill.dialog.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.view.CircleLineView;

public class ModuleAssetCreditSettingDialog_ViewBinding extends BaseModuleSettingDialog_ViewBinding {

    /**
     * Dialog being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private ModuleAssetCreditSettingDialog target;

    /**
     * The clickable rows are kept here only so unbind can remove their listeners.
     */
    private View assetLayoutView;

    private View numColorLayoutView;

    private View modeLayoutView;

    private View progressLayoutView;

    @UiThread
    public ModuleAssetCreditSettingDialog_ViewBinding(ModuleAssetCreditSettingDialog target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with an error carrying the quoted description when the ID is absent
        // from source. A layout missing any of these views therefore breaks at construction, not
        // later as a null field.
        target.modeColor = Utils.findRequiredView(source, R.id.mode_color, "field 'modeColor'");
        target.numColor = Utils.findRequiredView(source, R.id.num_color, "field 'numColor'");
        target.progressColor = Utils.findRequiredView(source, R.id.progress_color, "field 'progressColor'");
        // The AsType lookups also cast to the given class and fail if the view at that ID is of
        // another type.
        target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
        target.modeText = Utils.findRequiredViewAsType(source, R.id.mode_text, "field 'modeText'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.assetIcon = Utils.findRequiredViewAsType(source, R.id.asset_icon, "field 'assetIcon'", ImageView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.circleLineViewOne = Utils.findRequiredViewAsType(source, R.id.progress_view_one, "field 'circleLineViewOne'", CircleLineView.class);
        target.circleLineViewTwo = Utils.findRequiredViewAsType(source, R.id.progress_view_two, "field 'circleLineViewTwo'", CircleLineView.class);
        // One local is reused for every clickable row, and each row is saved in its own field
        // before the variable is reassigned.
        View view;
        view = Utils.findRequiredView(source, R.id.asset_layout, "method 'assetLayout'");
        assetLayoutView = view;
        // The debouncing listener drops further clicks until the main thread has handled the first
        // one, so a quick double tap opens one picker, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.assetLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.progress_layout, "method 'progressLayout'");
        progressLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.progressLayout();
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
        ModuleAssetCreditSettingDialog target = this.target;
        // The field is copied to a local and then nulled, so a second call throws
        // IllegalStateException instead of clearing fields on a dialog that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.modeColor = null;
        target.numColor = null;
        target.progressColor = null;
        target.assetName = null;
        target.modeText = null;
        target.content = null;
        target.assetIcon = null;
        target.icon = null;
        target.circleLineViewOne = null;
        target.circleLineViewTwo = null;

        // The anonymous listeners capture target, so they are detached to keep the views from
        // holding the dialog.
        assetLayoutView.setOnClickListener(null);
        assetLayoutView = null;
        progressLayoutView.setOnClickListener(null);
        progressLayoutView = null;
        modeLayoutView.setOnClickListener(null);
        modeLayoutView = null;
        numColorLayoutView.setOnClickListener(null);
        numColorLayoutView = null;

        // The base unbind runs last, mirroring the constructor, where the base binding ran first.
        super.unbind();
    }
}
