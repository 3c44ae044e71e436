/*
 * Connects EmailUnbindActivity's view fields and click handlers to its layout views, and later
 * releases them. Here email is bound as a plain TextView, because the address is only displayed.
 * The two-argument constructor requires every id to exist with the expected type, and keeps the
 * three clickable views for unbinding. unbind nulls the activity's fields, removes the listeners,
 * and throws on a second call.
 */
package com.welrovel.bill.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class EmailUnbindActivity_ViewBinding implements Unbinder {
    private EmailUnbindActivity target;

    private View sendCodeView;
    private View btnBackView;
    private View btnCompleteView;

    @UiThread
    public EmailUnbindActivity_ViewBinding(EmailUnbindActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EmailUnbindActivity_ViewBinding(EmailUnbindActivity target, View source) {
        this.target = target;

        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
        View view;
        // send_code serves as both a field and a click target, so one lookup feeds the cast field
        // and the stored view.
        view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'sendCode'");
        target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
        sendCodeView = view;
        // Clicks pass through ButterKnife's debouncing listener, which filters rapid repeats
        // before invoking the activity method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendCode();
            }
        });
        target.sendSuccessTip = Utils.findRequiredViewAsType(source, R.id.send_success_tip, "field 'sendSuccessTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_complete, "method 'btnComplete'");
        btnCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnComplete();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EmailUnbindActivity target = this.target;
        // A null target means the bindings were already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.email = null;
        target.code = null;
        target.sendCode = null;
        target.sendSuccessTip = null;

        // Removing the listeners drops their captured references to the activity.
        sendCodeView.setOnClickListener(null);
        sendCodeView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnCompleteView.setOnClickListener(null);
        btnCompleteView = null;
    }
}
