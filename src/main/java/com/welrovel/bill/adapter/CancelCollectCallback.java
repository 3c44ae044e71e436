package com.welrovel.bill.adapter;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.http.entity.ThemeShareDetail;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import retrofit2.Response;

/**
 * Handles the cancel-collect reply: on success the row is removed from the adapter, otherwise a
 * toast is shown.
 * Cancels a collect; on success it clears the flag, decrements the count and rebinds the row at
 * the holder's position.
 */
class CancelCollectCallback extends MyCallback<CommonBaseJson<Boolean>> {
    final ThemeShareAdapter adapter;
    final BaseViewHolder holder;
    final ThemeShareAdapter2 adapter2;
    final ThemeShareDetail detail;

    CancelCollectCallback(ThemeShareAdapter adapter, BaseViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        adapter2 = null;
        detail = adapter.getItem(holder.getLayoutPosition());
    }

    CancelCollectCallback(ThemeShareAdapter2 themeShareAdapter2, ThemeShareDetail themeShareDetail, BaseViewHolder baseViewHolder) {
        super();
        adapter = null;
        adapter2 = themeShareAdapter2;
        detail = themeShareDetail;
        holder = baseViewHolder;
    }

    @Override
    public void onFailure(Throwable t) {
        ToastUtils.showShort("操作失败，请检查网络后重试");
        if (adapter2 != null) {
            // Clears the in-flight flag so that collecting can be tried again.
            adapter2.collecting = false;
            return;
        }
        // Clearing the flag here lets the user retry after a network failure.
        adapter.isCollecting = false;
    }

    @Override
    public void onResponse(Response<CommonBaseJson<Boolean>> response) {
        if (adapter2 != null) {
            if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0) {
                detail.setCollect(false);
                detail.getThemeShare().setCollectNum(detail.getThemeShare().getCollectNum() - 1);
                adapter2.notifyItemChanged(holder.getLayoutPosition());
            } else {
                // A failed HTTP response may have a null body, so the message falls back to empty
                // and the flag is still cleared.
                ToastUtils.showShort("操作失败:" + (response.body() == null ? "" : response.body().getMsg()));
            }
            // Always reset after a response so that later taps are not blocked.
            adapter2.collecting = false;
            return;
        }
        CommonBaseJson<Boolean> body = response.body();
        // Only HTTP success with a body and code 0 counts as done; anything else leaves the row in
        // place.
        if (response.isSuccessful() && body != null && body.getCode() == 0) {
            // The share is looked up when the reply arrives, so its row is removed wherever it
            // sits then.
            int position = adapter.getData().indexOf(detail);
            if (position >= 0) {
                adapter.removeAt(position);
            }
        } else {
            ToastUtils.showShort("操作失败:" + (body == null ? "" : body.getMsg()));
        }
        // Runs on both branches so a rejected request does not block later taps.
        adapter.isCollecting = false;
    }
}
