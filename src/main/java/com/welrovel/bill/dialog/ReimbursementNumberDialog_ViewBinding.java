/*
 * Connects a ReimbursementNumberDialog to its inflated layout: the constructor looks up three
 * views and stores them in the dialog's fields, then finds four clickable views and points each at
 * the matching dialog handler. The clickable views are held here so unbind can detach their
 * listeners and clear every reference, both here and in the dialog.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ReimbursementNumberDialog_ViewBinding implements Unbinder {
    private ReimbursementNumberDialog target;

    /**
     * Kept only so unbind can remove the click listeners it set.
     */
    private View clearButton;
    private View saveButton;
    private View parentLayoutView;
    private View dateLayoutView;

    @androidx.annotation.UiThread
    public ReimbursementNumberDialog_ViewBinding(ReimbursementNumberDialog dialog, View view) {
        this.target = dialog;

        // A missing id or a view of another type makes the lookup throw, naming the field in the
        // message.
        dialog.wordEdit = Utils.findRequiredViewAsType(view, R.id.word_edit, "field 'wordEdit'", EditText.class);

        dialog.checkbox = Utils.findRequiredViewAsType(view,R.id.checkbox,"field 'checkbox'",CheckBox.class);
        dialog.date = Utils.findRequiredViewAsType(view,R.id.date,"field 'date'",TextView.class);

        View btnClear = Utils.findRequiredView(view,R.id.btn_clear,"method 'btnClear'");
        clearButton = btnClear;
        // The debouncing listener drops a click that arrives before an earlier handled click has
        // been released, so a fast double tap does not run a handler twice.
        btnClear.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                dialog.btnClear();
            }
        });
        View save = Utils.findRequiredView(view,R.id.save,"method 'save'");
        saveButton = save;
        save.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                dialog.save();
            }
        });
        // A tap on the root layout routes to parentLayout, which closes the dialog without saving.
        View parentLayout = Utils.findRequiredView(view,R.id.parent_layout,"method 'parentLayout'");
        parentLayoutView = parentLayout;
        parentLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                dialog.parentLayout();
            }
        });
        View dateLayout = Utils.findRequiredView(view,R.id.date_layout,"method 'dateLayout'");
        dateLayoutView = dateLayout;
        dateLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                dialog.dateLayout();
            }
        });
    }

    /**
     * Can run once per binding: after it, target is null and a second call throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied before target is cleared so the dialog's fields can still be nulled.
        ReimbursementNumberDialog dialog = this.target;
        if (this.target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }else {
            this.target = null;
            dialog.wordEdit = null;
            dialog.checkbox = null;
            dialog.date = null;
            this.clearButton.setOnClickListener(null);
            this.clearButton = null;
            this.saveButton.setOnClickListener(null);
            this.saveButton = null;
            this.parentLayoutView.setOnClickListener(null);
            this.parentLayoutView = null;
            this.dateLayoutView.setOnClickListener(null);
            this.dateLayoutView = null;
        }
    }
}
