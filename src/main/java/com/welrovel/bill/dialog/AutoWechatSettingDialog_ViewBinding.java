/*
 * Binds the two buttons of the dialog to its cancel and confirm handlers through debounced click
 * listeners. It keeps the button views so that unbind can detach them later. It assigns no view
 * fields on the dialog, so unbind only clears the listeners and its own references, and a second
 * call throws.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class AutoWechatSettingDialog_ViewBinding implements Unbinder {
    private AutoWechatSettingDialog target;

    private View viewCancel;

    private View viewConfirm;

    @UiThread
    public AutoWechatSettingDialog_ViewBinding(final AutoWechatSettingDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id, and names the bound method in the message.
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        viewCancel = view;
        // The debouncing listener drops rapid repeat taps, so cancel runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoWechatSettingDialog target = this.target;
        // A second unbind throws here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
