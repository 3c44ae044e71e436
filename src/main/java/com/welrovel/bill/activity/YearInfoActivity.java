/*
 * Shows the annual bill report after YearInfoDialog has uploaded its summary. The report is a page
 * of the assist service, keyed by the "token" extra (the summary's encrypted user token), shown in
 * an in-app WebView; back walks through the page history first.
 */
package com.welrovel.bill.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.http.HttpManager;

public class YearInfoActivity extends BaseToolBarActivity {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_year_info;
    }

    @Override
    protected String getTitleText() {
        return "年度账单";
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findViewById(R.id.web_view);
        String token = getIntent().getStringExtra("token");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Uri.parse(HttpManager.getReleaseAssistHost()).buildUpon()
                .appendQueryParameter("token", token == null ? "" : token).build().toString());
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
