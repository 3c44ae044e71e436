package com.welrovel.bill.view.jellyrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh whose uncovered header is a {@link JellyLayout}: a coloured band that bulges
 * down with the pull.
 */
public class JellyRefreshLayout extends PullToRefreshLayout {

    public JellyRefreshLayout(Context context) {
        super(context);
    }

    public JellyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected FrameLayout createHeaderView(Context context) {
        return new JellyLayout(context, this);
    }

    public JellyLayout getJellyLayout() {
        return (JellyLayout) headerView;
    }
}
