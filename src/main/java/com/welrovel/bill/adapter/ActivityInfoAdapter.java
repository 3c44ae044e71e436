/*
 * Shows each activity's name and its remark, hiding the remark view when the remark is null or
 * empty.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.http.entity.ActivityInfo;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 活动列表
 */
public class ActivityInfoAdapter extends BaseQuickAdapter<ActivityInfo, BaseViewHolder> {
    public ActivityInfoAdapter(List<ActivityInfo> data) {
        super(R.layout.item_activity_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull ActivityInfo activityInfo) {
        holder.setText(R.id.name, activityInfo.getName());
        // Both branches set visibility because a recycled row may still carry the previous item's
        // state.
        if (!TextUtils.isEmpty(activityInfo.getRemark())) {
            holder.setVisible(R.id.remark, true);
            holder.setText(R.id.remark, activityInfo.getRemark());
        } else {
            holder.setGone(R.id.remark, true);
        }
    }
}
