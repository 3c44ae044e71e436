/*
 * Connects a PermissionTipDialog to its inflated layout. The constructor finds the four TextViews
 * by id, stores them in the dialog's package-visible fields, and routes clicks on the cancel and
 * confirm views to the dialog's cancel() and confirm() methods. unbind reverses this once,
 * clearing the fields and listeners; a second call throws.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class PermissionTipDialog_ViewBinding implements Unbinder {
    private PermissionTipDialog target;
    /**
     * Kept so that unbind can remove the click listeners after the dialog's own fields are
     * cleared.
     */
    private View cancelView;
    private View confirmView;

    @UiThread
    public PermissionTipDialog_ViewBinding(PermissionTipDialog target, View source) {
        this.target = target;

        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // One lookup serves both the field and the click handler; findRequiredView fails with this
        // description when the layout lacks the id.
        View view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancel'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        cancelView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before it resets, so a
        // double tap doesn't call cancel() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'confirm'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PermissionTipDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.content = null;
        target.title = null;
        target.cancel = null;
        target.confirm = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
