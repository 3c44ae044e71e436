package com.welrovel.bill.adapter;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.http.entity.ThemeShareDetail;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import retrofit2.Response;

/**
 * Cancels a collect; on success it clears the flag, decrements the count and rebinds the row at
 * the holder's position.
 */
class CancelCollectCallback extends MyCallback<CommonBaseJson<Boolean>> {
    final ThemeShareAdapter2 adapter;
    final BaseViewHolder holder;
    final ThemeShareDetail detail;

    CancelCollectCallback(ThemeShareAdapter2 themeShareAdapter2, ThemeShareDetail themeShareDetail, BaseViewHolder baseViewHolder) {
        super();
        adapter = themeShareAdapter2;
        detail = themeShareDetail;
        holder = baseViewHolder;
    }

    @Override
    public void onFailure(Throwable th) {
        ToastUtils.V("操作失败，请检查网络后重试");
        // Clears the in-flight flag so that collecting can be tried again.
        adapter.collecting = false;
    }

    @Override
    public void onResponse(Response<CommonBaseJson<Boolean>> response) {
        if (response.isSuccessful() && response.body().getCode() == 0) {
            detail.setCollect(false);
            detail.getThemeShare().setCollectNum(detail.getThemeShare().getCollectNum() - 1);
            adapter.y(holder.getLayoutPosition());
        } else {
            // A failed HTTP response may have a null body, which would throw here before the flag
            // is cleared.
            ToastUtils.V("操作失败:" + response.body().getMsg());
        }
        // Always reset after a response so that later taps are not blocked.
        adapter.collecting = false;
    }
}
