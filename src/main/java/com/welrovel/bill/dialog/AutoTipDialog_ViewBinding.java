/*
 * Connects an AutoTipDialog to its inflated view. It looks up the required content TextView and
 * the cancel and confirm buttons, and it sets debounced click listeners that call the dialog's
 * package-private handlers. unbind reverses this by clearing the field and both listeners, and a
 * second unbind throws because target is already null by then.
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

public class AutoTipDialog_ViewBinding implements Unbinder {
    private AutoTipDialog target;

    /**
     * The buttons are kept so that unbind can detach their listeners.
     */
    private View viewCancel;

    private View viewConfirm;

    @UiThread
    public AutoTipDialog_ViewBinding(final AutoTipDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has another type, and names the field in the
        // message.
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        viewCancel = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not run cancel
        // twice.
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
        AutoTipDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the views are cleared, so a repeated unbind fails at the check
        // above.
        this.target = null;

        target.content = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
