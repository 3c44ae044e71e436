package com.welrovel.bill.adapter;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.database.action.ThemeShareSelfAction;
import com.welrovel.bill.http.entity.ThemeShare;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import com.welrovel.bill.event.ShareDeletedEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Handles the delete reply for one row; holds the adapter, holder and share so the row can be
 * removed once the server confirms.
 */
class ShareDeleteCallback extends MyCallback<CommonBaseJson<Boolean>> {
    final MyThemeShareAdapter adapter;
    final BaseViewHolder holder;
    final ThemeShare share;

    ShareDeleteCallback(MyThemeShareAdapter adapter, BaseViewHolder holder, ThemeShare share) {
        this.adapter = adapter;
        this.holder = holder;
        this.share = share;
    }

    @Override
    public void onResponse(Response<CommonBaseJson<Boolean>> response) {
        // Code 0 in the body is the only success case; an unsuccessful response normally has a
        // null body, so the else branch falls back to the HTTP status message there.
        if (response.isSuccessful() && response.body().getCode() == 0) {
            // Position is looked up by the share itself when the reply arrives, so the row
            // removed is this share's, wherever it now sits.
            int position = adapter.getData().indexOf(share);
            if (position >= 0) {
                adapter.removeAt(position);
            }
            // Only shares not offered to everyone have a local record keyed by share code that
            // must be removed too.
            if (!share.isShareAll()) {
                ThemeShareSelfAction.deleteByShareCode(share.getShareCode());
            }
            EventBus.getDefault().post(new ShareDeletedEvent());
        } else {
            ToastUtils.showShort("删除失败:" + (response.body() != null
                    ? response.body().getMsg() : response.message()));
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        ToastUtils.showShort("删除失败，请检查网络后重试");
    }
}
