/*
 * Lets the user browse the web for an image and return it as a background. onCreate reads the
 * start url and the aspect ratio from the intent, then initWebView sets up the WebView and opens
 * either the page saved in the "searchCache" preference or the intent url. Long-pressing an image
 * shows a one-item dialog, and choosing the item returns the image url and the unchanged ratio
 * with RESULT_OK. onDestroy then saves the current page to "searchCache" only if an image was
 * chosen and clears it otherwise, so the next visit resumes only after a successful pick.
 */
package com.welrovel.bill.activity.custom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPStaticUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.view.CustomWebView;

import java.util.ArrayList;

/**
 * 搜索图片
 */
public class SearchImageActivity extends BaseNotFullActivity {
    CustomWebView webView;

    String url;

    private float ratio;

    /**
     * Set only when an image is chosen; onDestroy reads it to decide whether the current page is
     * cached for the next visit.
     */
    private boolean cacheUrlOnExit = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_image;
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }


    /**
     * System back walks the WebView history first and leaves the activity only when there is
     * nothing left to go back to, whereas btn_back always finishes.
     */
    @Override
    public void onBackPressed() {
        // 使 WebView 后退
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url");
            // The ratio is passed through untouched to the result: with extras present but no
            // ratio it becomes 1, and with no extras at all it stays 0.
            ratio = getIntent().getFloatExtra("ratio", 1);
        }
        initWebView();
    }

    private void initWebView() {
        webView = findViewById(R.id.web_view);
        webView.setOnImageLongClickListener(this::onImageLongClick);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 默认缓存策略
        settings.setSupportZoom(true); // 设置支持缩放
        settings.setBuiltInZoomControls(true); // 启用内置的缩放控件
        settings.setDisplayZoomControls(false); // 隐藏默认的缩放控件
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // 允许 HTTPS 页面加载 HTTP 资源

        // 确保点击链接时在 WebView 内部打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // This replaces the click listener that ButterKnife bound on the same view; both paths end
        // in finish().
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);

        if (!TextUtils.isEmpty(SPStaticUtils.getString("searchCache"))) {
            // 加载网页
            webView.loadUrl(SPStaticUtils.getString("searchCache"));
        } else {
            // 加载网页
            webView.loadUrl(url);
        }
    }

    private boolean onImageLongClick(String url) {
        showImageOptions(url);
        return true;
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * position is not read because the dialog offers a single choice.
     */
    private void onBackgroundChosen(String url, int position) {
        if (webView != null && webView.canGoBack()) {
            // 使 WebView 后退
            webView.goBack();
        }
        cacheUrlOnExit = true;
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("ratio", ratio);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showImageOptions(String url) {
        ArrayList<String> list = new ArrayList<>();
        list.add("设为背景");
        CommonListDialog.newInstance(list).setListener(position -> onBackgroundChosen(url, position)).show(getSupportFragmentManager(), "choiceWeekStart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            String url = webView.getUrl();
            if (cacheUrlOnExit && url != null && !url.isEmpty()) {
                SPStaticUtils.put("searchCache", url);
            } else {
                SPStaticUtils.put("searchCache", "");
            }
            webView.destroy();
        }
    }
}
