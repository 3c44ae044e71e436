/*
 * Handles the server reply to a request to collect a theme share made from a ThemeShareAdapter2
 * row. On success it marks the detail as collected, refreshes that row and increments the share's
 * collect count. Every outcome clears the adapter's collecting flag so that another collect tap is
 * accepted.
 */
package com.welrovel.bill.adapter;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.http.entity.ThemeShareDetail;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import retrofit2.Response;

class CollectCallback extends MyCallback<CommonBaseJson<Boolean>> {
    final ThemeShareAdapter2 adapter;
    final ThemeShareDetail detail;
    final BaseViewHolder holder;

    CollectCallback(ThemeShareAdapter2 themeShareAdapter2, ThemeShareDetail themeShareDetail, BaseViewHolder baseViewHolder) {
        super();
        adapter = themeShareAdapter2;
        detail = themeShareDetail;
        holder = baseViewHolder;
    }

    @Override
    public void onFailure(Throwable th) {
        ToastUtils.showShort("操作失败，请检查网络后重试");
        // A network failure leaves the detail unchanged, so the row still shows it as not
        // collected.
        adapter.collecting = false;
    }

    @Override
    public void onResponse(Response<CommonBaseJson<Boolean>> response) {
        // Success needs both an HTTP success status and a body code of 0.
        if (response.isSuccessful() && response.body().getCode() == 0) {
            detail.setCollect(true);
            adapter.notifyItemChanged(holder.getLayoutPosition());
            detail.getThemeShare().setCollectNum(detail.getThemeShare().getCollectNum() + 1);
        } else {
            // The body is null on a non-success status, so the status message is shown instead.
            ToastUtils.showShort("操作失败:" + (response.body() != null ? response.body().getMsg() : response.message()));
        }
        adapter.collecting = false;
    }
}
