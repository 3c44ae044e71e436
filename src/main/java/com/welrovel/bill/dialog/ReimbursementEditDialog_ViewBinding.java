/*
 * Connects a ReimbursementEditDialog to its layout. The remark EditText and date TextView are
 * found and stored in the dialog. The date row, confirm, cancel and clear-remark views get
 * debounced click handlers that call the matching dialog methods. unbind undoes both, and a second
 * call throws IllegalStateException.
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

public class ReimbursementEditDialog_ViewBinding implements Unbinder {
    private ReimbursementEditDialog target;
    /**
     * These four views are held only so that unbind can detach their listeners.
     */
    private View dateLayoutView;
    private View confirmView;
    private View cancelView;
    private View clearRemarkView;

    @UiThread
    public ReimbursementEditDialog_ViewBinding(ReimbursementEditDialog target, View source) {
        this.target = target;

        // Each required lookup fails with its quoted description when the id is missing, so the
        // layout must contain all six ids used here.
        target.remarkView = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remarkView'", EditText.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.date_layout, "method 'dateLayout'");
        dateLayoutView = view;
        // Debouncing drops a second tap that arrives before the listener resets, so one double tap
        // doesn't open the picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dateLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear_remark, "method 'btnClearRemark'");
        clearRemarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClearRemark();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReimbursementEditDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before anything else is what makes a repeat call hit the exception
        // above.
        this.target = null;

        target.remarkView = null;
        target.date = null;

        dateLayoutView.setOnClickListener(null);
        dateLayoutView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        clearRemarkView.setOnClickListener(null);
        clearRemarkView = null;
    }
}
