/*
 * Connects UserAgreementDialog to its inflated view. It looks up the content text by id and makes
 * the cancel and confirm views call the dialog's methods of the same names through debouncing
 * click listeners. The view references are kept so unbind can detach the listeners. unbind works
 * once: it clears the dialog's field and the listeners, and a second call throws.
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

public class UserAgreementDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value here marks the binding as already cleared.
     */
    private UserAgreementDialog target;

    private View cancelView;

    private View confirmView;

    @UiThread
    public UserAgreementDialog_ViewBinding(final UserAgreementDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent or the view is not a TextView, naming the field in the
        // message.
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView = view;
        // The debouncing listener guards the handler against rapid repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
        confirmView = view;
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
        UserAgreementDialog target = this.target;
        if(target == null) {
            // A second unbind ends here, because the first call already cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.content = null;
            // Listeners are removed before the references are dropped, so the views no longer call
            // into the dialog.
            cancelView.setOnClickListener(null);
            cancelView = null;
            confirmView.setOnClickListener(null);
            confirmView = null;
            return;
        }

    }
}
