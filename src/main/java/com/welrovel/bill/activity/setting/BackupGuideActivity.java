package com.welrovel.bill.activity.setting;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.utils.ActivityLauncher;

/**
 * Explains the ways to back up data (cloud, local file, WebDAV) and leads to the backup screen.
 */
public class BackupGuideActivity extends BaseToolBarActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_backup_guide;
    }

    @Override
    protected String getTitleText() {
        return "备份方式";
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
        ButterKnife.bind(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.billapp.example/doc/backupGuide.html");
    }

    @OnClick(R.id.go_backup)
    void goBackup() {
        ActivityLauncher.startActivity(this, BackupActivity.class);
        finish();
    }
}
