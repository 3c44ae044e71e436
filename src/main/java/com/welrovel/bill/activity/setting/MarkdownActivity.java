/*
 * Shows a markdown document in a toolbar screen: the launching intent supplies the title and the
 * document path, ButterKnife binds the markdown view, and the view gets a MarkdownConfig before
 * the path is handed to it.
 */
package com.welrovel.bill.activity.setting;

import android.os.Bundle;

import androidx.annotation.Nullable;

import br.tiagohm.markdownview.MarkdownView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.utils.MarkdownConfig;

public class MarkdownActivity extends BaseToolBarActivity {

    @BindView(R.id.markdown_view)
    MarkdownView markdownView;

    private String path;
    private String title;

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_markdown;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both extras are read before super.onCreate so getTitleText already returns the intent's
        // title from the start of creation; a missing extra leaves the field null.
        title = getIntent().getStringExtra("title");
        path = getIntent().getStringExtra("path");
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        markdownView.addStyleSheet(new MarkdownConfig());
        markdownView.loadMarkdownFromAsset(path);
    }

}
