/*
 * Wires a ReimbursementDialog to its inflated layout. The constructor looks up the amount and
 * remark EditTexts, the checkbox and the date TextView and writes them into the dialog's fields.
 * It then attaches click handlers for the date row, confirm, cancel and the two clear buttons,
 * each forwarding to the matching dialog method. unbind clears the fields first, then detaches
 * every handler; it may run only once and throws on a repeat.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ReimbursementDialog_ViewBinding implements Unbinder {
    private ReimbursementDialog target;
    /**
     * The clickable views are kept only for unbind; none of them is stored on the dialog.
     */
    private View dateLayoutView;
    private View confirmView;
    private View cancelView;
    private View clearNumberView;
    private View clearRemarkView;

    @UiThread
    public ReimbursementDialog_ViewBinding(ReimbursementDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted description if the id is absent or the view
        // has another type, so the layout must provide all four.
        target.numberView = Utils.findRequiredViewAsType(source, R.id.number, "field 'numberView'", EditText.class);
        target.remarkView = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remarkView'", EditText.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        // The date row has its own id, separate from the date TextView bound above, and clicks on
        // it open the picker.
        View view = Utils.findRequiredView(source, R.id.date_layout, "method 'dateLayout'");
        dateLayoutView = view;
        // Each DebouncingOnClickListener ignores a click that follows another too quickly, so one
        // tap on confirm submits once.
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
        view = Utils.findRequiredView(source, R.id.btn_clear_number, "method 'btnClearNumber'");
        clearNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClearNumber();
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
        // Copying the target to a local and nulling the field first makes a second unbind fail
        // fast instead of clearing twice.
        ReimbursementDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.numberView = null;
        target.remarkView = null;
        target.checkbox = null;
        target.date = null;

        dateLayoutView.setOnClickListener(null);
        dateLayoutView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        clearNumberView.setOnClickListener(null);
        clearNumberView = null;
        clearRemarkView.setOnClickListener(null);
        clearRemarkView = null;
    }
}
