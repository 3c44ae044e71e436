package com.welrovel.bill.adapter.category;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.http.entity.CategoryShareDetail;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import retrofit2.Response;

/**
 * Handles the reply to an uncollect request. It updates the local detail only when the server
 * reports code 0.
 */
class CancelCollectCallback extends MyCallback<CommonBaseJson<Boolean>> {

    private final CategoryShareAdapter2 owner;
    private final CategoryShareDetail detail;
    private final BaseViewHolder holder;

    CancelCollectCallback(CategoryShareAdapter2 adapter, CategoryShareDetail detail, BaseViewHolder holder) {
        super();
        owner = adapter;
        this.detail = detail;
        this.holder = holder;
    }

    @Override
    public void onFailure(Throwable throwable) {
        ToastUtils.V("操作失败，请检查网络后重试");
        // The flag is cleared on failure too, so the collect button works again after a network
        // error.
        owner.requestInFlight = false;
    }

    @Override
    public void onResponse(Response<CommonBaseJson<Boolean>> response) {
        if (response.isSuccessful() && response.body().getCode() == 0) {
            detail.setCollect(false);
            // The local count is decremented to match the server rather than reloading. For
            // example, 5 collects becomes 4.
            detail.getCategoryShare().setCollectNum(detail.getCategoryShare().getCollectNum() - 1);
            owner.y(holder.getLayoutPosition());
        } else {
            ToastUtils.V("操作失败:" + response.body().getMsg());
        }
        // Reached after both success and a server-side error.
        owner.requestInFlight = false;
    }
}
