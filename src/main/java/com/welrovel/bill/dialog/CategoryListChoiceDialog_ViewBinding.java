/*
 * Connects a CategoryListChoiceDialog to its inflated layout. The constructor finds the list, the
 * all-category label and its checkbox by id and stores them in the dialog's fields. It also
 * attaches debounced click listeners to the cancel and confirm views, which call the dialog's
 * cancel and confirm methods. unbind undoes all of this exactly once, so the two clickable views
 * are kept in fields to let their listeners be detached later.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CategoryListChoiceDialog_ViewBinding implements Unbinder {
    private CategoryListChoiceDialog target;

    private View cancelView;

    private View confirmView;

    @UiThread
    public CategoryListChoiceDialog_ViewBinding(final CategoryListChoiceDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent from source or the view has a different
        // type. The layout must therefore contain all five ids before the dialog can be shown.
        target.categoryList = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'categoryList'", RecyclerView.class);
        target.allCategory = Utils.findRequiredViewAsType(source, R.id.all_category, "field 'allCategory'", TextView.class);
        target.allCategoryCheck = Utils.findRequiredViewAsType(source, R.id.all_category_check, "field 'allCategoryCheck'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView = view;
        // The debouncing listener swallows a second tap that arrives right after the first, so
        // cancel or confirm runs once per burst of taps.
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
        CategoryListChoiceDialog target = this.target;
        // target doubles as the bound flag, so a second unbind call fails here instead of touching
        // already-cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryList = null;
        target.allCategory = null;
        target.allCategoryCheck = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // point back into the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
