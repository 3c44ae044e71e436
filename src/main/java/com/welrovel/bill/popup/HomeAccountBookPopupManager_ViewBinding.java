/*
 * Connects a HomeAccountBookPopupManager's add and manage views to its addAccountBook() and
 * accountBookManager() methods, and undoes that in unbind(). It sets no fields on the target,
 * since the target declares none for these views. Only the listeners, and the references kept here
 * for removing them later, are involved. unbind() may run once; a second call throws.
 */
package com.welrovel.bill.popup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class HomeAccountBookPopupManager_ViewBinding implements Unbinder {

    private HomeAccountBookPopupManager target;

    private View addAccountBookButton;
    private View accountBookManagerButton;

    @UiThread
    public HomeAccountBookPopupManager_ViewBinding(HomeAccountBookPopupManager target, View source) {
        this.target = target;


        // findRequiredView throws, using the quoted description, if R.id.add_account_book is
        // absent from source, so a layout without it fails at bind time.
        View clickAddAccountBook = Utils.findRequiredView(source, R.id.add_account_book, "method 'addAccountBook'");
        addAccountBookButton = clickAddAccountBook;
        // The listener is debounced, so a rapid double tap starts AddAccountBookActivity once.
        clickAddAccountBook.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addAccountBook();
            }
        });
        View clickAccountBookManager = Utils.findRequiredView(source, R.id.account_book_manager, "method 'accountBookManager'");
        accountBookManagerButton = clickAccountBookManager;
        clickAccountBookManager.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.accountBookManager();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeAccountBookPopupManager target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Removing each listener drops that anonymous class's reference to target, so these views
        // no longer keep the popup manager reachable.
        addAccountBookButton.setOnClickListener(null);
        addAccountBookButton = null;
        accountBookManagerButton.setOnClickListener(null);
        accountBookManagerButton = null;
    }
}
