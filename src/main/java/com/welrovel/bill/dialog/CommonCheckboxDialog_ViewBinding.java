/*
 * Connects CommonCheckboxDialog to its inflated layout. Content, title and checkbox are looked up
 * as fields only. Cancel and confirm are both fields and click targets. Each of them is found once
 * as a plain View, cast to TextView for the field, kept for unbind, and given a debounced listener
 * that calls the dialog method of the same name. unbind clears every field and both listeners, and
 * can run only once.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CommonCheckboxDialog_ViewBinding implements Unbinder {
    private CommonCheckboxDialog target;

    private View cancelView;
    private View confirmView;

    @UiThread
    public CommonCheckboxDialog_ViewBinding(CommonCheckboxDialog target, View source) {
        this.target = target;

        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // Reused for both buttons, so each view is looked up once and then serves as both the
        // field and the click target.
        View view;
        // The description names both uses and appears in the error thrown if the id is missing.
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancel'");
        // Throws if the view found under this id is not a TextView.
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        // Kept so unbind can remove this listener after the field is cleared.
        cancelView = view;
        // Debounced, so a quick double tap dismisses once and calls the listener's cancel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'confirm'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
        confirmView = view;
        // Debounced the same way, so the listener gets one onConfirm per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
        // Looked up last; a missing checkbox still throws before the dialog uses it in
        // onCreateView.
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonCheckboxDialog target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.title = null;
        // Clears the TextView fields; the click listeners are detached below through the saved
        // views.
        target.cancel = null;
        target.confirm = null;
        target.checkbox = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
