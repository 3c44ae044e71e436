/*
 * ButterKnife binding for PrivacyPolicyActivity: after the base toolbar binding is set up, the
 * required WebView is found in the root and assigned to the activity, and unbind nulls it and then
 * releases the base binding.
 */
package com.welrovel.bill.activity.setting;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class PrivacyPolicyActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private PrivacyPolicyActivity target71;

    @UiThread
    public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target71) {
        // The decor view is the root, so the lookup covers the whole window.
        this(target71, target71.getWindow().getDecorView());
    }

    @UiThread
    public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target71, View source) {
        super(target71, source);
        this.target71 = target71;

        target71.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        PrivacyPolicyActivity target71 = this.target71;
        // Guards against unbinding twice; the target reference is cleared right below.
        if (target71 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target71 = null;

        target71.webView = null;

        super.unbind();
    }
}
