/*
 * Connects DataSyncDownloadDialog to its inflated layout. The constructor looks up the two text
 * views and the confirm and cancel buttons, stores the text views in the dialog's fields, and
 * routes button taps to confirm() and cancel(). unbind() reverses every assignment and may run
 * only once.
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

public class DataSyncDownloadDialog_ViewBinding implements Unbinder {

    private DataSyncDownloadDialog target;

    /**
     * Kept here so unbind() can remove the click listeners it installed.
     */
    private View confirmButton;
    private View cancelButton;

    @UiThread
    public DataSyncDownloadDialog_ViewBinding(DataSyncDownloadDialog dialog, View source) {
        this.target = dialog;

        // These are required lookups: a layout missing any of these ids fails here, and the error
        // names the quoted field or method.
        dialog.billCount = Utils.findRequiredViewAsType(source, R.id.bill_count, "field 'billCount'", TextView.class);
        dialog.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipText'", TextView.class);

        confirmButton= Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
        // DebouncingOnClickListener drops taps that follow too quickly, so one press cannot run
        // confirm() twice.
        confirmButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                dialog.confirm();
            }
        });

        cancelButton= Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                dialog.cancel();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        DataSyncDownloadDialog dialog = target;
        // A second unbind() throws instead of silently succeeding.
        if (dialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        dialog.billCount = null;
        dialog.tipText = null;

        confirmButton.setOnClickListener(null);
        confirmButton = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}
