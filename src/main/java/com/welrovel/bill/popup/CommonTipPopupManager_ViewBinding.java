/*
 * Binds a CommonTipPopupManager to its inflated layout. The constructor looks up the content text
 * view and the cancel and confirm views under source, and routes their clicks to the target's
 * cancel() and confirm(); unbind() undoes all of it. unbind() may run only once, because target is
 * set to null on the first call and a second call throws.
 */
package com.welrovel.bill.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CommonTipPopupManager_ViewBinding implements Unbinder {

    private CommonTipPopupManager target;

    /**
     * These are kept so unbind() can detach the listeners, because the target has no field for
     * either view.
     */
    private View cancelButton;
    private View confirmButton;

    @UiThread
    public CommonTipPopupManager_ViewBinding(CommonTipPopupManager target, View source) {
        this.target = target;

        // findRequiredViewAsType throws at bind time if R.id.content is missing or is not a
        // TextView, so a broken layout fails here rather than at first use.
        target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", TextView.class);
        View clickCancel = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelButton = clickCancel;
        // DebouncingOnClickListener collapses rapid repeated taps, so a double tap runs cancel()
        // once.
        clickCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        View clickConfirm = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
        confirmButton = clickConfirm;
        clickConfirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonTipPopupManager target = this.target;
        // Because this.target is nulled just below, this check is what a second unbind() call runs
        // into.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentView = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;
        confirmButton.setOnClickListener(null);
        confirmButton = null;
    }
}
