/*
 * ButterKnife binding for QuickOptionActivity: after the base toolbar binding, the four required
 * SwitchButton views are looked up by id in the root and assigned to the activity's fields, and
 * unbind nulls all four before releasing the base binding.
 */
package com.welrovel.bill.activity.setting;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class QuickOptionActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private QuickOptionActivity target73;

    @UiThread
    public QuickOptionActivity_ViewBinding(QuickOptionActivity target73) {
        // Without an explicit root, the activity window's decor view is searched.
        this(target73, target73.getWindow().getDecorView());
    }

    @UiThread
    public QuickOptionActivity_ViewBinding(QuickOptionActivity target73, View source) {
        super(target73, source);
        this.target73 = target73;

        // findRequiredViewAsType fails if the id is missing or the view is not a SwitchButton,
        // naming the field in its message.
        target73.quickAddBill = Utils.findRequiredViewAsType(source, R.id.quick_add_bill, "field 'quickAddBill'", SwitchButton.class);
        target73.quickAddAiBill = Utils.findRequiredViewAsType(source, R.id.quick_add_ai_bill, "field 'quickAddAiBill'", SwitchButton.class);
        target73.quickFloatAddBill = Utils.findRequiredViewAsType(source, R.id.quick_float_add_bill, "field 'quickFloatAddBill'", SwitchButton.class);
        target73.switchAddModuleBill = Utils.findRequiredViewAsType(source, R.id.switch_add_module_bill, "field 'switchAddModuleBill'", SwitchButton.class);
    }

    @Override
    public void unbind() {
        QuickOptionActivity target73 = this.target73;
        // Calling unbind a second time throws because the target was already cleared.
        if (target73 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target73 = null;

        // Clearing the fields keeps the activity from holding views after unbinding.
        target73.quickAddBill = null;
        target73.quickAddAiBill = null;
        target73.quickFloatAddBill = null;
        target73.switchAddModuleBill = null;

        super.unbind();
    }
}
