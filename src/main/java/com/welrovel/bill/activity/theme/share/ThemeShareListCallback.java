package com.welrovel.bill.activity.theme.share;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Shows a share list (themes or categories) from the backend's answer in its adapter; an empty list
 * or a failure shows the no-data layout. A paged list's later pages are appended, and a page shorter
 * than 20 ends its paging.
 */
public class ThemeShareListCallback<T> extends MyCallback<CommonBaseJson<List<T>>> {

    private final BaseQuickAdapter<T, ?> adapter;
    private final View noDataLayout;
    private final boolean nextPage;

    public ThemeShareListCallback(BaseQuickAdapter<T, ?> adapter, View noDataLayout) {
        this(adapter, noDataLayout, false);
    }

    public ThemeShareListCallback(BaseQuickAdapter<T, ?> adapter, View noDataLayout, boolean nextPage) {
        this.adapter = adapter;
        this.noDataLayout = noDataLayout;
        this.nextPage = nextPage;
    }

    @Override
    public void onResponse(Response<CommonBaseJson<List<T>>> response) {
        List<T> list = new ArrayList<>();
        if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0
                && response.body().getResult() != null) {
            list = response.body().getResult();
        } else {
            ToastUtils.showShort("获取失败");
        }
        if (nextPage) {
            adapter.addData(list);
        } else {
            adapter.setList(list);
        }
        if (adapter instanceof LoadMoreModule) {
            if (list.size() < 20) {
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        }
        noDataLayout.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Throwable t) {
        ToastUtils.showShort("获取失败，请检查网络后重试");
        if (adapter instanceof LoadMoreModule) {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        noDataLayout.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
