/*
 * Shows a fixed markdown guide, read from a raw resource, in a rendered view using the app's
 * current dark or light theme. onCreate binds the view, and initMarkdownView loads the text once.
 * onResume reapplies the theme, and tapped links open in an external viewer.
 */
package com.welrovel.bill.activity.markdown;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.github.imcloudfloating.markdown.MarkdownIt;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.application.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MarkdownHelpActivity extends BaseToolBarActivity {

    @BindView(R.id.markdown_view)
    MarkdownIt markdownView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initMarkdownView();
    }

    private void initMarkdownView() {
        // 是否启用系统主题
        markdownView.setFitSystemTheme(false);
        markdownView.setDarkTheme(MyApplication.getInstance().isNightMode());
        markdownView.setUrlClickListener(MarkdownHelpActivity::openLink);
        markdownView.setMarkdownString(readRawText(getApplicationContext(), R.raw.demo_zh));
    }


    // 使用Intent直接执行打开链接操作
    private static Object openLink(Uri uri) {
        if (uri != null) {
            // Same rewrite as the editor's link handler: the local markdown-it asset prefix is
            // removed, and https is added when no http or https scheme remains.
            String url = uri.toString().replace("file:///android_asset/markdown-it/", "");
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "https://" + url;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            ActivityUtils.getTopActivity().startActivity(intent);
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_markdown_help;
    }

    @Override
    protected String getTitleText() {
        return "Markdown说明";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "";
    }

    /**
     * Reads the resource line by line and rejoins the lines with "\n" after each one, so the
     * result ends in a newline unless the resource is empty, in which case it is "". On a read
     * error, the lines read so far are returned.
     */
    public String readRawText(Context context, int resId) {
        InputStream inputStream = context.getResources().openRawResource(resId);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed whether or not reading failed.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so a theme change made while away is reflected.
        super.onResume();
        markdownView.setDarkTheme(MyApplication.getInstance().isNightMode());
    }
}
