/*
 * Finds the views of ThemeShareActivity, assigns them to its fields, and attaches debounced click
 * listeners that call icMore, btnBack, title and icSearch. Each clicked view is kept in a field so
 * unbind can detach its listener. unbind also clears the activity's view fields and its own
 * target, so it can run only once.
 */
package com.welrovel.bill.activity.theme.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

/**
 * 共享中心 View 绑定实现
 */
public class ThemeShareActivity_ViewBinding implements Unbinder {

    /**
     * 目标共享中心页面
     */
    private ThemeShareActivity target;

    /**
     * ic_more 点击监听视图
     */
    private View icMoreView;

    /**
     * ic_search 点击监听视图
     */
    private View searchView;

    /**
     * title 点击监听视图
     */
    private View titleView;

    /**
     * btn_back 点击监听视图
     */
    private View backView;

    @UiThread
    public ThemeShareActivity_ViewBinding(ThemeShareActivity target) {
        // With no explicit root, the window's decor view is searched, which requires the
        // activity's layout to be set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThemeShareActivity_ViewBinding(final ThemeShareActivity target, View source) {
        this.target = target;

        // The required lookups fail when the id is absent or the view has the wrong class; the
        // descriptive string names the field or method in that message.
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
        // ic_more is both a bound field and a click target, so it is found once, cast to ImageView
        // for the field, and reused for the listener.
        View icMore = Utils.findRequiredView(source, R.id.ic_more, "field 'icMore' and method 'icMore'");
        target.icMore = Utils.castView(icMore, R.id.ic_more, "field 'icMore'", ImageView.class);
        icMoreView = icMore;
        icMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.icMore();
            }
        });

        View btnBack = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
        backView = btnBack;
        btnBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btnBack();
            }
        });

        View title = Utils.findRequiredView(source, R.id.title, "method 'title'");
        titleView = title;
        title.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.title();
            }
        });

        View ic_search = Utils.findRequiredView(source, R.id.ic_search, "method 'icSearch'");
        searchView = ic_search;
        ic_search.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.icSearch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ThemeShareActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before releasing the views makes a second unbind throw
        // IllegalStateException.
        this.target = null;

        target.dataList = null;
        target.noDataLayout = null;
        target.icMore = null;

        // Removing the listeners drops the references the anonymous DebouncingOnClickListener
        // instances hold to the activity.
        icMoreView.setOnClickListener(null);
        icMoreView = null;
        backView.setOnClickListener(null);
        backView = null;
        titleView.setOnClickListener(null);
        titleView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
