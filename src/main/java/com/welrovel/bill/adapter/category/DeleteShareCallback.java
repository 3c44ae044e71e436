/*
 * Handles the reply to a share-delete request for CategoryShareMyAdapter: on code 0 it removes the
 * share's row and posts a CategoryChangedEvent, otherwise it shows a toast with the server message
 * or, without a body, the HTTP message.
 */
package com.welrovel.bill.adapter.category;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import com.welrovel.bill.event.CategoryChangedEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

class DeleteShareCallback extends MyCallback<CommonBaseJson<Boolean>> {

    final CategoryShareMyAdapter adapter;
    final BaseViewHolder holder;
    private final Object item;

    DeleteShareCallback(CategoryShareMyAdapter categoryShareMyAdapter, BaseViewHolder baseViewHolder) {
        this.adapter = categoryShareMyAdapter;
        this.holder = baseViewHolder;
        // Captured by position when the request is made, so indexOf can find it later by equality.
        this.item = categoryShareMyAdapter.getItem(baseViewHolder.getLayoutPosition());
    }

    @Override
    public void onFailure(Throwable t) {
        ToastUtils.showShort("删除失败，请检查网络后重试");
    }

    @Override
    public void onResponse(Response<CommonBaseJson<Boolean>> response) {
        CommonBaseJson<Boolean> body = response.body();
        // A null body counts as a failure.
        if (response.isSuccessful() && body != null && body.getCode() == 0) {
            // The share is looked up in the adapter's data when the reply arrives, so rows moved
            // in the meantime are still handled by their current place.
            int position = adapter.getData().indexOf(item);
            if (position >= 0) {
                adapter.removeAt(position);
            }
            // Posted on every success, even when the row was no longer in the list.
            EventBus.getDefault().post(new CategoryChangedEvent());
        } else {
            ToastUtils.showShort("删除失败:" + (body != null ? body.getMsg() : response.message()));
        }
    }
}
