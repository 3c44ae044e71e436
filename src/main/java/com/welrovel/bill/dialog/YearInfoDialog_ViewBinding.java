/*
 * Connects YearInfoDialog to its inflated view. It assigns the check icon and book label by id and
 * makes four views call choiceBookLayout, checkLayout, cancel and confirm through debouncing click
 * listeners. The four clickable views are kept so unbind can detach them. unbind clears both view
 * fields and all four listeners, and throws if the binding was already cleared.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class YearInfoDialog_ViewBinding implements Unbinder {
    /**
     * Cleared to null by unbind, which marks the binding as released.
     */
    private YearInfoDialog target;

    private View choiceBookLayoutView;

    private View checkLayoutView;

    private View cancelView;

    private View confirmView;

    @UiThread
    public YearInfoDialog_ViewBinding(final YearInfoDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is missing or the view has another type, naming the
        // field.
        target.checkImage = Utils.findRequiredViewAsType(source, R.id.check_image, "field 'checkImage'", ImageView.class);
        target.bookInfo = Utils.findRequiredViewAsType(source, R.id.book_info, "field 'bookInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.choice_book_layout, "method 'choiceBookLayout'");
        choiceBookLayoutView = view;
        // Opens the book chooser; debouncing keeps a rapid double tap from opening it twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choiceBookLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.check_layout, "method 'checkLayout'");
        checkLayoutView = view;
        // Toggles consent and the check icon in the dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView = view;
        // Cancel simply dismisses the dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
        confirmView = view;
        // Confirm can start generation and upload; debouncing keeps a rapid double tap from
        // running it twice.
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
        YearInfoDialog target = this.target;
        if(target == null) {
            // A second unbind ends here, because the first already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.checkImage = null;
            target.bookInfo = null;
            // Listeners are detached first so no click reaches the dialog once its view fields are
            // null.
            choiceBookLayoutView.setOnClickListener(null);
            choiceBookLayoutView = null;
            checkLayoutView.setOnClickListener(null);
            checkLayoutView = null;
            cancelView.setOnClickListener(null);
            cancelView = null;
            confirmView.setOnClickListener(null);
            confirmView = null;
            return;
        }

    }
}
