/*
 * Binds each UserInfo into an item_choice_member row with a name label and a round avatar loaded
 * by AppHelper.loadRoundImage.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.UserInfo;
import com.welrovel.bill.utils.AppHelper;

import androidx.annotation.NonNull;

import java.util.List;

public class MemberChoiceAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public MemberChoiceAdapter(List<UserInfo> data) {
        super(R.layout.item_choice_member, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull UserInfo userInfo) {
        // The row whose userId equals the current user's id gets the suffix "(我)" and never shows
        // a remark. Other members show "name(remark)" when there is a remark, else the bare name.
        if (userInfo.getUserId() == MyApplication.getInstance().getCurrentUser().getId()) {
            holder.setText(R.id.name, userInfo.getName() + "(我)");
        } else {
            if (TextUtils.isEmpty(userInfo.getRemark())) {
                holder.setText(R.id.name, userInfo.getName());
            } else {
                holder.setText(R.id.name, userInfo.getName() + "(" + userInfo.getRemark() + ")");
            }
        }
        AppHelper.loadRoundImage(getContext(), userInfo.getHeadImg(), holder.findView(R.id.photo));
    }
}
