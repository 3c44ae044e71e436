/*
 * Assigns ReimbursementSettingActivity's switchAutoHide from the root view once the base class has
 * wired the back button. unbind() clears the field before the base class releases its own
 * listener, and unbinding twice throws IllegalStateException.
 */
package com.welrovel.bill.activity.asset.reimbursement;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ReimbursementSettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {

    private ReimbursementSettingActivity target;

    @UiThread
    public ReimbursementSettingActivity_ViewBinding(ReimbursementSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReimbursementSettingActivity_ViewBinding(ReimbursementSettingActivity target, View source) {
        // The superclass constructor runs first, so btn_back is bound before this class's field.
        super(target, source);

        this.target = target;

        target.switchAutoHide = Utils.findRequiredViewAsType(source, R.id.switch_auto_hide, "field 'switchAutoHide'",
                SwitchButton.class);
    }

    @Override
    public void unbind() {
        ReimbursementSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchAutoHide = null;

        super.unbind();
    }
}
