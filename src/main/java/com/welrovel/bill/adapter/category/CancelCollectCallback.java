package com.welrovel.bill.adapter.category;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import retrofit2.Response;

/**
 * Handles the uncollect reply and removes the row when the server returns code 0.
 */
class CancelCollectCallback extends MyCallback<CommonBaseJson<Boolean>> {
    final CategoryShareAdapter adapter;
    final BaseViewHolder holder;

    CancelCollectCallback(CategoryShareAdapter categoryShareAdapter, BaseViewHolder baseViewHolder) {
        this.adapter = categoryShareAdapter;
        this.holder = baseViewHolder;
    }

    @Override
    public void onFailure(Throwable t) {
        ToastUtils.V("操作失败，请检查网络后重试");
        adapter.requesting = false;
    }

    @Override
    public void onResponse(Response<CommonBaseJson<Boolean>> response) {
        if (response.isSuccessful() && response.body().getCode() == 0) {
            // Removes the row at the holder's current position, read when the reply arrives.
            adapter.x1(holder.getLayoutPosition());
        } else {
            // This branch also runs for HTTP errors, where body() may be null.
            ToastUtils.V("操作失败:" + response.body().getMsg());
        }
        // The flag is reset in both branches so the user can try again.
        adapter.requesting = false;
    }
}
