/*
 * Connects a RepeatTipPopupManager to its layout. It assigns the bill list, check image and check
 * row to the target, and routes taps on the check row, cancel and confirm to checkLayout(),
 * cancel() and confirm(). The check row is both a field and a click source, so a single lookup
 * serves both. unbind() clears the three fields and the three listeners, and throws on a second
 * call.
 */
package com.welrovel.bill.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class RepeatTipPopupManager_ViewBinding implements Unbinder {

    private RepeatTipPopupManager target;

    /**
     * These are kept only for unbind(); cancel and confirm have no field on the target.
     */
    private View checkLayoutButton;
    private View cancelButton;
    private View confirmButton;

    @UiThread
    public RepeatTipPopupManager_ViewBinding(RepeatTipPopupManager target, View source) {
        this.target = target;

        target.billList = Utils.findRequiredViewAsType(source, R.id.bill_list, "field 'billList'", RecyclerView.class);
        target.checkBtn = Utils.findRequiredViewAsType(source, R.id.check_btn, "field 'checkBtn'", ImageView.class);
        // findRequiredView followed by castView lets one View fill target.checkLayout and also
        // carry its listener. castView throws if check_layout is not a LinearLayout.
        View view = Utils.findRequiredView(source, R.id.check_layout, "field 'checkLayout' and method 'checkLayout'");
        target.checkLayout = Utils.castView(view, R.id.check_layout, "field 'checkLayout'", LinearLayout.class);
        checkLayoutButton = view;
        // The listener is debounced, so a fast double tap toggles checked once instead of flipping
        // it twice back to its starting value.
        checkLayoutButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkLayout();
            }
        });
        View clickCancel = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelButton = clickCancel;
        clickCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        View clickConfirm = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
        confirmButton = clickConfirm;
        // The listener is debounced, so a quick double tap cannot run confirm() twice and call the
        // listener twice.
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
        RepeatTipPopupManager target = this.target;
        // Since this.target is nulled just below, a second unbind() call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these fields are null, any later target call that touches them, such as
        // updateCheckState(), will throw NullPointerException.
        target.billList = null;
        target.checkBtn = null;
        target.checkLayout = null;

        checkLayoutButton.setOnClickListener(null);
        checkLayoutButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        confirmButton.setOnClickListener(null);
        confirmButton = null;
    }
}
