/*
 * Receives the reply to a cancel-collect request in one of two modes fixed by the constructor: for
 * CategoryShareAdapter it removes the share's row, for CategoryShareAdapter2 it edits the detail
 * in place and redraws its row. The mode is chosen by whether owner is null. Each path, success or
 * failure, clears that adapter's in-flight flag so another request can start.
 */
package com.welrovel.bill.adapter.category;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.http.entity.CategoryShareDetail;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import retrofit2.Response;

/**
 * Handles the uncollect reply and removes the row when the server returns code 0.
 * For CategoryShareAdapter2 it updates the local detail only when the server reports code 0.
 */
class CancelCollectCallback extends MyCallback<CommonBaseJson<Boolean>> {
    final CategoryShareAdapter adapter;
    final BaseViewHolder holder;
    private final CategoryShareAdapter2 owner;
    private final CategoryShareDetail detail;

    CancelCollectCallback(CategoryShareAdapter categoryShareAdapter, BaseViewHolder baseViewHolder) {
        this.adapter = categoryShareAdapter;
        this.holder = baseViewHolder;
        owner = null;
        // The detail is read by the holder's position before the request goes out, so the later
        // removal can find it by equality even if rows have shifted.
        detail = categoryShareAdapter.getItem(baseViewHolder.getLayoutPosition());
    }

    CancelCollectCallback(CategoryShareAdapter2 adapter, CategoryShareDetail detail, BaseViewHolder holder) {
        super();
        this.adapter = null;
        owner = adapter;
        this.detail = detail;
        this.holder = holder;
    }

    @Override
    public void onFailure(Throwable t) {
        ToastUtils.showShort("操作失败，请检查网络后重试");
        if (owner != null) {
            owner.requestInFlight = false;
            return;
        }
        adapter.requesting = false;
    }

    @Override
    public void onResponse(Response<CommonBaseJson<Boolean>> response) {
        if (owner != null) {
            if (response.isSuccessful() && response.body().getCode() == 0) {
                detail.setCollect(false);
                // The collect count drops by one locally instead of being reloaded, e.g. 5 becomes
                // 4, and only this row is redrawn.
                detail.getCategoryShare().setCollectNum(detail.getCategoryShare().getCollectNum() - 1);
                owner.notifyItemChanged(holder.getLayoutPosition());
            } else {
                ToastUtils.showShort("操作失败:" + (response.body() != null ? response.body().getMsg() : response.message()));
            }
            owner.requestInFlight = false;
            return;
        }
        if (response.isSuccessful() && response.body().getCode() == 0) {
            // Removes this share's row, wherever it sits when the reply arrives.
            int position = adapter.getData().indexOf(detail);
            if (position >= 0) {
                adapter.removeAt(position);
            }
        } else {
            ToastUtils.showShort("操作失败:" + (response.body() != null ? response.body().getMsg() : response.message()));
        }
        adapter.requesting = false;
    }
}
