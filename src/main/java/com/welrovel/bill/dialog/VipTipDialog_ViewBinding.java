/*
 * Connects VipTipDialog to its inflated view. It looks up the content and title text views by id
 * and makes the confirm and background views call the dialog's confirm and background methods
 * through debouncing click listeners. Both clickable views are kept so unbind can detach their
 * listeners. unbind clears the two text fields and both listeners, and throws if it is called
 * again after that.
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

public class VipTipDialog_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a repeated unbind is detected.
     */
    private VipTipDialog target;

    private View confirmView;

    private View backgroundView;

    @UiThread
    public VipTipDialog_ViewBinding(final VipTipDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is missing or the view is not a TextView, with the field
        // name in the message.
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
        confirmView = view;
        // Confirm click goes to VipTipDialog.confirm, which closes the tip and starts
        // OpenVipActivity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.background, "method 'background'");
        backgroundView = view;
        // The background view gets its own listener, so a tap on it closes the tip through
        // background().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.background();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipTipDialog target = this.target;
        if(target == null) {
            // Thrown when unbind runs twice.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.content = null;
            target.title = null;
            // Detaching the listeners stops clicks from reaching a dialog whose view fields are
            // already null.
            confirmView.setOnClickListener(null);
            confirmView = null;
            backgroundView.setOnClickListener(null);
            backgroundView = null;
            return;
        }

    }
}
