package com.welrovel.bill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;

/**
 * The year-in-review page for the summary the year dialog uploaded; the server renders it for the
 * user's "token". The right text shares the page's address.
 */
public class YearInfoActivity extends BaseToolBarActivity {

    @BindView(R.id.web_view)
    WebView webView;

    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_guide;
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
        return "分享";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        url = "https://www.billapp.example/year/index.html?token=" + getIntent().getStringExtra("token");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @OnClick(R.id.right_text)
    void rightText() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "我的年度账单 " + url);
        startActivity(Intent.createChooser(intent, "分享"));
    }
}
