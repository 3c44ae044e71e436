package com.welrovel.bill.activity.theme.share;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Shows a theme-share list from the backend's answer in its adapter; an empty list or a failure
 * shows the no-data layout.
 */
class ThemeShareListCallback<T> extends MyCallback<CommonBaseJson<List<T>>> {

    private final BaseQuickAdapter<T, ?> adapter;
    private final View noDataLayout;

    ThemeShareListCallback(BaseQuickAdapter<T, ?> adapter, View noDataLayout) {
        this.adapter = adapter;
        this.noDataLayout = noDataLayout;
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
        adapter.setList(list);
        noDataLayout.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Throwable t) {
        ToastUtils.showShort("获取失败，请检查网络后重试");
        noDataLayout.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
