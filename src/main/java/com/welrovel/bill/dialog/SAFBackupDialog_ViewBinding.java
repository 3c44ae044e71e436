/*
 * Routes clicks on the cancel and confirm views of a SAFBackupDialog to its cancel() and confirm()
 * methods; no fields of the dialog are bound. unbind detaches both listeners and throws if the
 * bindings were already cleared.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class SAFBackupDialog_ViewBinding implements Unbinder {
    private SAFBackupDialog target;
    private View cancelView;
    private View confirmView;

    @UiThread
    public SAFBackupDialog_ViewBinding(SAFBackupDialog target, View source) {
        this.target = target;

        // The lookup fails with the quoted description when the layout lacks the id.
        View view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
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
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first is what makes a repeat unbind throw; there are no dialog fields to
        // clear.
        target = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
