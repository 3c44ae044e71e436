/*
 * Lists users invited by the current user. Each row shows the invitee's name and avatar, their
 * registration or membership status, and optionally a button for a redemption code. The invitee's
 * details come from userMap, keyed by the invitation's user id, which setUserMap must provide
 * before any row is bound.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.UserInfo;
import com.welrovel.bill.http.entity.Invitation;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.view.RoundImage.RoundedImageView;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.List;

public class InvitationHistoryAdapter extends BaseQuickAdapter<Invitation, BaseViewHolder> {
    /**
     * Keyed by user id. It is read in every convert without a null check, so it must be set before
     * the list is shown.
     */
    private HashMap<Integer, UserInfo> userMap;

    public InvitationHistoryAdapter(List<Invitation> data) {
        super(R.layout.item_invitation_history, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull Invitation invitation) {
        UserInfo userInfo = userMap.get(invitation.getUserId());
        // If no user is found for the invitation, nothing in the row is set.
        if (userInfo != null) {
            holder.setText(R.id.name, userInfo.getName());
            AppHelper.loadRoundImage(getContext(), userInfo.getHeadImg(), (RoundedImageView) holder.findView(R.id.photo));
            // Status 0 means registered, 1 means a time-limited membership and 2 means a permanent
            // membership. Any other value leaves the status text as it was.
            switch (invitation.getUserStatus()) {
                case 0:
                    holder.setText(R.id.status, "(已注册)");
                    break;

                case 1:
                    holder.setText(R.id.status, "(已开通时限会员)");
                    break;

                case 2:
                    holder.setText(R.id.status, "(已开通永久会员)");
                    break;
            }
            // An empty code hides the button.
            if (TextUtils.isEmpty(invitation.getCdk())) {
                holder.setGone(R.id.copy_cdk, true);
            } else {
                holder.setVisible(R.id.copy_cdk, true);
                // Type 1 codes show a copy label, but tapping only shows a toast saying the
                // giveaway has ended. Other types copy the code.
                if (invitation.getCdkType() == 1) {
                    holder.setText(R.id.copy_cdk, "点击复制永久兑换码");
                    holder.findView(R.id.copy_cdk).setOnClickListener(v -> onPermanentCodeClick(v));
                } else {
                    holder.setText(R.id.copy_cdk, "点击复制月兑换码");
                    holder.findView(R.id.copy_cdk).setOnClickListener(v -> copyCdk(invitation, v));
                }
            }

        }
    }

    private static void onPermanentCodeClick(View v) {
        ToastUtils.showShort("永久兑换码赠送活动已结束");
    }

    private static void copyCdk(Invitation invitation, View v) {
        // Copies the code through ClipboardUtils before showing the success toast.
        ClipboardUtils.copyText(invitation.getCdk());
        ToastUtils.showShort("复制成功");
    }

    public void setUserMap(HashMap<Integer, UserInfo> userMap) {
        this.userMap = userMap;
    }
}
