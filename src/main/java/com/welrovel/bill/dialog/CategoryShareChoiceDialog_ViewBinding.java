/*
 * Connects a CategoryShareChoiceDialog to its layout. The constructor fills the dialog's list,
 * spinner and choice_all fields by id and attaches debounced click listeners that call choiceAll,
 * cancel and confirm. unbind may run only once: it nulls the dialog's fields and detaches the
 * three listeners through the views kept in this class's fields.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.welrovel.bill.R;

public class CategoryShareChoiceDialog_ViewBinding implements Unbinder {
    private CategoryShareChoiceDialog target;

    private View choiceAllView;

    private View cancelView;

    private View confirmView;

    @UiThread
    public CategoryShareChoiceDialog_ViewBinding(final CategoryShareChoiceDialog target,
            View source) {
        this.target = target;

        View view;
        target.categoryList = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'categoryList'", RecyclerView.class);
        target.spinnerBook = Utils.findRequiredViewAsType(source, R.id.spinner_book, "field 'spinnerBook'", MaterialSpinner.class);
        // choice_all is both a field and a click target, so it is looked up once. The same view is
        // cast into the field and also receives the listener.
        view = Utils.findRequiredView(source, R.id.choice_all, "field 'choiceAll' and method 'choiceAll'");
        target.choiceAll = Utils.castView(view, R.id.choice_all, "field 'choiceAll'", TextView.class);
        choiceAllView = view;
        // Taps arriving in quick succession are debounced, which keeps choiceAll from flipping the
        // selection twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choiceAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView = view;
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
        CategoryShareChoiceDialog target = this.target;
        // A null target means unbind already ran, so a repeated call throws rather than
        // dereferencing views that were set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryList = null;
        target.spinnerBook = null;
        target.choiceAll = null;

        // Each listener is cleared before its view reference is dropped, so the layout no longer
        // holds a path back to the dialog.
        choiceAllView.setOnClickListener(null);
        choiceAllView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
