/*
 * Binds VerifyEmailActivity's email and code inputs, the send button, the success tip and the back
 * and next buttons, and undoes the binding in unbind. Three debounced listeners forward taps to
 * sendCode, btnBack and btnNext. The views they sit on are kept in fields so unbind can detach
 * them.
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

public class VerifyEmailActivity_ViewBinding implements Unbinder {

    private VerifyEmailActivity target;

    private View sendCodeView;

    private View btnBackView;

    private View btnNextView;

    @UiThread
    public VerifyEmailActivity_ViewBinding(VerifyEmailActivity target) {
        // The decor view is the root, so every id must be in the activity's own window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VerifyEmailActivity_ViewBinding(final VerifyEmailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has a different type. The
        // quoted text names the field in that error.
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
        // The send button is both a field and a click target. It is found once as a View, cast to
        // TextView for the field, and given the listener.
        view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'sendCode'");
        target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
        sendCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendCode();
            }
        });
        // The success tip is only a field, with no listener. The activity toggles its visibility.
        target.sendSuccessTip = Utils.findRequiredViewAsType(source, R.id.send_success_tip, "field 'sendSuccessTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'btnNext'");
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnNext();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VerifyEmailActivity target = this.target;
        // A second unbind throws. Clearing target first makes later calls fail this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.email = null;
        target.code = null;
        target.sendCode = null;
        target.sendSuccessTip = null;

        // Detaching the listeners removes their reference to the activity, whose methods they
        // call.
        sendCodeView.setOnClickListener(null);
        sendCodeView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
