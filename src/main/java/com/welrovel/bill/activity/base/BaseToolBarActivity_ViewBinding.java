/*
 * Routes clicks on the toolbar's btn_back to BaseToolBarActivity.back() through a debounced
 * listener, and removes that listener on unbind(). Subclass bindings call this constructor first
 * and this unbind() last, so the back button is wired before their fields and released after them.
 */
package com.welrovel.bill.activity.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class BaseToolBarActivity_ViewBinding implements Unbinder {

    private BaseToolBarActivity target;

    private View viewBack;

    @UiThread
    public BaseToolBarActivity_ViewBinding(BaseToolBarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseToolBarActivity_ViewBinding(final BaseToolBarActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView reports a missing btn_back at binding time, so every layout used with
        // this binding must contain that view.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling target marks the binding as used, so a second call throws instead of touching
        // views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
