/*
 * Binds ModifyPasswordActivity's three password fields and its back and complete buttons to views
 * under a root, and undoes the binding in unbind. Each button gets a debounced listener that
 * forwards to btnBack or btnComplete. The button views are kept in fields only so unbind can
 * detach those listeners.
 */
package com.welrovel.bill.activity.login;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {

    private ModifyPasswordActivity target;

    private View btnBackView;

    private View btnCompleteView;

    @UiThread
    public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
        // The window's decor view is the lookup root, so every id must be found in the activity's
        // own view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has another type. The quoted
        // string names the field in that error.
        target.originPassword = Utils.findRequiredViewAsType(source, R.id.origin_password, "field 'originPassword'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        target.passwordAgain = Utils.findRequiredViewAsType(source, R.id.password_again, "field 'passwordAgain'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_complete, "method 'btnComplete'");
        btnCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnComplete();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyPasswordActivity target = this.target;
        // A second unbind throws instead of running silently. Clearing target first makes any
        // later call hit this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.originPassword = null;
        target.password = null;
        target.passwordAgain = null;

        // Removing the listeners drops their hold on the activity, whose methods they call.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnCompleteView.setOnClickListener(null);
        btnCompleteView = null;
    }
}
