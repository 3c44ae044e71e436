/*
 * Shows one web page in an in-app WebView, titled from the launching intent. onCreate reads the
 * "url" and "name" extras, sets the toolbar title, enables JavaScript and DOM storage, and loads
 * the URL. onBackPressed walks back through page history before leaving the screen.
 */
package com.welrovel.bill.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;

public class ActivityWebViewActivity extends BaseToolBarActivity {

    private WebView webView;
    /**
     * Default title, replaced by the "name" extra whenever extras are present.
     */
    private String title = "活动";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_web_view;
    }

    @Override
    protected String getTitleText() {
        return "活动";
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
    public void onBackPressed() {
        // Back presses are consumed while the WebView has history, so the activity closes only
        // from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = findViewById(R.id.web_view);
        String url = "";
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url", "");
            title = getIntent().getExtras().getString("name", "活动");
        }

        // Replaces the fixed text from getTitleText with the per-entry name.
        titleView.setText(title);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
