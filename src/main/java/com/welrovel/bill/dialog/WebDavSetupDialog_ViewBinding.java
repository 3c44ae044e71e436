/*
 * Connects WebDavSetupDialog to its inflated view. It assigns the url, user name and password
 * EditTexts by id and makes the help, confirm and cancel views call webdavConfig, confirm and
 * cancel through debouncing click listeners. The three clickable views are kept so unbind can
 * detach them. unbind clears all three input fields and all three listeners, and throws when
 * called a second time.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class WebDavSetupDialog_ViewBinding implements Unbinder {
    /**
     * Holds the bound dialog until unbind, which sets it to null to mark the binding cleared.
     */
    private WebDavSetupDialog target;

    private View webdavConfigView;

    private View confirmView;

    private View cancelView;

    @UiThread
    public WebDavSetupDialog_ViewBinding(final WebDavSetupDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view is not an EditText, naming the field
        // in the message.
        target.url = Utils.findRequiredViewAsType(source, R.id.url, "field 'url'", EditText.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
        target.passWord = Utils.findRequiredViewAsType(source, R.id.password, "field 'passWord'", EditText.class);
        view = Utils.findRequiredView(source, R.id.webdav_config, "method 'webdavConfig'");
        webdavConfigView = view;
        // The help view opens the help page through webdavConfig; the debouncing listener guards
        // against rapid repeat taps launching it twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.webdavConfig();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
        confirmView = view;
        // Confirm runs validation and saving in WebDavSetupDialog.confirm.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView = view;
        // Cancel closes the dialog without saving.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebDavSetupDialog target = this.target;
        if(target == null) {
            // Reached on a second unbind, since the first already cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.url = null;
            target.userName = null;
            target.passWord = null;
            // Each listener is detached before its reference is dropped, so later clicks cannot
            // reach the dialog after its fields are null.
            webdavConfigView.setOnClickListener(null);
            webdavConfigView = null;
            confirmView.setOnClickListener(null);
            confirmView = null;
            cancelView.setOnClickListener(null);
            cancelView = null;
            return;
        }

    }
}
