/*
 * Binds and clears CustomModuleSettingActivity's three switch fields on top of the base toolbar
 * binding. The one-argument constructor searches the window's decor view. The two-argument one
 * runs the base binding first, then looks up each switch by id, and Utils.findRequiredViewAsType
 * fails if a view is missing or of the wrong type. unbind nulls the activity's fields before
 * handing over to the base unbind.
 */
package com.welrovel.bill.activity.custom;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class CustomModuleSettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private CustomModuleSettingActivity activity;

    @UiThread
    public CustomModuleSettingActivity_ViewBinding(CustomModuleSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomModuleSettingActivity_ViewBinding(CustomModuleSettingActivity target, View source) {
        super(target, source);

        this.activity = target;

        target.switchHideCard = Utils.findRequiredViewAsType(source, R.id.switch_hide_card, "field 'switchHideCard'", SwitchButton.class);
        target.switchHideBtn = Utils.findRequiredViewAsType(source, R.id.switch_hide_btn, "field 'switchHideBtn'", SwitchButton.class);
        target.switchLineIcon = Utils.findRequiredViewAsType(source, R.id.switch_line_icon, "field 'switchLineIcon'", SwitchButton.class);
    }

    @Override
    public void unbind() {
        CustomModuleSettingActivity target = activity;
        // A second unbind throws, since activity is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        target.switchHideCard = null;
        target.switchHideBtn = null;
        target.switchLineIcon = null;

        super.unbind();
    }
}
