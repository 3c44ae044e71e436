package com.welrovel.bill.adapter.category;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.http.entity.CategoryShareDetail;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import retrofit2.Response;

/**
 * Handles the reply to a collect request from CategoryShareAdapter2. On success, it marks the
 * share collected, rebinds its row and adds one to the local collect count. On failure, it shows a
 * toast. Both paths clear the adapter's requestInFlight flag so later collect taps go through.
 */
class CollectShareCallback extends MyCallback<CommonBaseJson<Boolean>> {

    private final CategoryShareAdapter2 owner;
    private final CategoryShareDetail detail;
    private final BaseViewHolder holder;

    CollectShareCallback(CategoryShareAdapter2 adapter, CategoryShareDetail detail, BaseViewHolder holder) {
        super();
        owner = adapter;
        this.detail = detail;
        this.holder = holder;
    }

    @Override
    public void onFailure(Throwable throwable) {
        ToastUtils.showShort("操作失败，请检查网络后重试");
        owner.requestInFlight = false;
    }

    @Override
    public void onResponse(Response<CommonBaseJson<Boolean>> response) {
        // Success needs both an HTTP 2xx status and a body code of 0; any other code is treated as
        // a failure and shows the server's message.
        if (response.isSuccessful() && response.body().getCode() == 0) {
            detail.setCollect(true);
            owner.notifyItemChanged(holder.getLayoutPosition());
            detail.getCategoryShare().setCollectNum(detail.getCategoryShare().getCollectNum() + 1);
        } else {
            // Falls back to the HTTP status message when there is no body to read a message from.
            ToastUtils.showShort("操作失败:" + (response.body() != null ? response.body().getMsg() : response.message()));
        }
        owner.requestInFlight = false;
    }
}
