package com.welrovel.bill.adapter;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import retrofit2.Response;

/**
 * Handles the cancel-collect reply: on success the row is removed from the adapter, otherwise a
 * toast is shown.
 */
class CancelCollectCallback extends MyCallback<CommonBaseJson<Boolean>> {
    final ThemeShareAdapter adapter;
    final BaseViewHolder holder;

    CancelCollectCallback(ThemeShareAdapter adapter, BaseViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFailure(Throwable t) {
        ToastUtils.V("操作失败，请检查网络后重试");
        // Clearing the flag here lets the user retry after a network failure.
        adapter.isCollecting = false;
    }

    @Override
    public void onResponse(Response<CommonBaseJson<Boolean>> response) {
        CommonBaseJson<Boolean> body = response.body();
        // Only HTTP success with a body and code 0 counts as done; anything else leaves the row in
        // place.
        if (response.isSuccessful() && body != null && body.getCode() == 0) {
            // The position is read when the reply arrives, not when the request is sent, so it
            // follows any shift in the list since then.
            adapter.removeAt(holder.getLayoutPosition());
        } else {
            ToastUtils.V("操作失败:" + (body == null ? "" : body.getMsg()));
        }
        // Runs on both branches so a rejected request does not block later taps.
        adapter.isCollecting = false;
    }
}
