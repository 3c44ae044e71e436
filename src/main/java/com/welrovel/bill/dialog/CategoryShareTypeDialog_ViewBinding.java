/*
 * Connects a CategoryShareTypeDialog to its layout. The constructor fills the two scope check
 * icons and the name field by id, then attaches debounced click listeners that route the two scope
 * rows, cancel and confirm to the dialog's methods. The four clicked views are kept in fields
 * because unbind, which may run only once, must detach each listener before clearing the dialog's
 * fields.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CategoryShareTypeDialog_ViewBinding implements Unbinder {
    private CategoryShareTypeDialog target;

    private View shareToFriendView;

    private View shareToAllView;

    private View cancelView;

    private View confirmView;

    @UiThread
    public CategoryShareTypeDialog_ViewBinding(final CategoryShareTypeDialog target, View source) {
        this.target = target;

        View view;
        // The check icons are separate from the rows that receive clicks; the dialog swaps these
        // icons' images to show the chosen scope.
        target.shareToFriendCheck = Utils.findRequiredViewAsType(source, R.id.share_to_friend_check, "field 'shareToFriendCheck'", ImageView.class);
        target.shareToAllCheck = Utils.findRequiredViewAsType(source, R.id.share_to_all_check, "field 'shareToAllCheck'", ImageView.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameText'", EditText.class);
        // Clicks go to the whole share_to_friend row rather than only its icon, so the row id must
        // also exist in the layout.
        view = Utils.findRequiredView(source, R.id.share_to_friend, "method 'shareToFriend'");
        shareToFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareToFriend();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_to_all, "method 'shareToAll'");
        shareToAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareToAll();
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
        // Debouncing keeps a double tap on confirm from sending the create or update request twice
        // in quick succession.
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
        CategoryShareTypeDialog target = this.target;
        // target is cleared first, so any later unbind call fails fast at the null check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shareToFriendCheck = null;
        target.shareToAllCheck = null;
        target.nameText = null;

        // All four listeners are detached before their references are dropped, so no clicked view
        // keeps a reference back to the dialog.
        shareToFriendView.setOnClickListener(null);
        shareToFriendView = null;
        shareToAllView.setOnClickListener(null);
        shareToAllView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
