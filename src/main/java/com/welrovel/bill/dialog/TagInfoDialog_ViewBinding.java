/*
 * Connects the TagInfoDialog layout to the dialog by finding its nine text views by id and
 * assigning them to the dialog's fields. unbind clears those fields and may run only once.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class TagInfoDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private TagInfoDialog target;

    @UiThread
    public TagInfoDialog_ViewBinding(TagInfoDialog target, View source) {
        this.target = target;

        // Each lookup throws when its id is missing or is not a TextView, so the layout must
        // define every one of these views.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tagPay = Utils.findRequiredViewAsType(source, R.id.tag_pay, "field 'tagPay'", TextView.class);
        target.tagIncome = Utils.findRequiredViewAsType(source, R.id.tag_income, "field 'tagIncome'", TextView.class);
        target.tagBalance = Utils.findRequiredViewAsType(source, R.id.tag_balance, "field 'tagBalance'", TextView.class);
        target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", TextView.class);
        target.income = Utils.findRequiredViewAsType(source, R.id.income, "field 'income'", TextView.class);
        target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
        target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
        target.child = Utils.findRequiredViewAsType(source, R.id.child, "field 'child'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TagInfoDialog target = this.target;
        // Calling unbind twice throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field lets the views be released when the dialog's view is destroyed.
        target.title = null;
        target.tagPay = null;
        target.tagIncome = null;
        target.tagBalance = null;
        target.pay = null;
        target.income = null;
        target.balance = null;
        target.num = null;
        target.child = null;
    }
}
