/*
 * Connects ClearDataDialog to its inflated layout. The constructor finds the code input and the
 * code label and stores them in the dialog's fields. It also finds the confirm and cancel buttons
 * and makes their clicks call the dialog's confirm and cancel methods. unbind clears those fields
 * and listeners again, and can run only once.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ClearDataDialog_ViewBinding implements Unbinder {
    private ClearDataDialog target;

    /**
     * Both buttons are kept so unbind can remove their click listeners.
     */
    private View confirmView;
    private View cancelView;

    @UiThread
    public ClearDataDialog_ViewBinding(ClearDataDialog target, View source) {
        this.target = target;

        // Throws if the view is missing from the layout or is not an EditText; the label names the
        // field in that error.
        target.codeInput = Utils.findRequiredViewAsType(source, R.id.code_input, "field 'codeInput'", EditText.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
        confirmView = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
        // Debounced, so a second click arriving before the first is handled does not run the code
        // check again.
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
        cancelView = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClearDataDialog target = this.target;
        // A second unbind call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields leaves the dialog holding no views after unbind.
        target.codeInput = null;
        target.code = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
