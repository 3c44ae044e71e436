/*
 * Fixed-title screen that loads the privacy policy page from a web address into a WebView, then
 * turns on JavaScript and lets scripts open windows on their own; the toolbar shows no right icon
 * or text.
 */
package com.welrovel.bill.activity.setting;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;

public class PrivacyPolicyActivity extends BaseToolBarActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected String getTitleText() {
        return "隐私政策";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        // Uses the activity_user_guide layout, which must hold a WebView with id web_view or the
        // binding throws.
        return R.layout.activity_user_guide;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        webView = findViewById(R.id.web_view);
        webView.loadUrl("https://www.billapp.example/doc/privacyPolicy.html");
        // The settings are applied after loadUrl has been called, to the same WebView instance.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }
}
