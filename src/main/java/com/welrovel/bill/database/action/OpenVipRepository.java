/*
 * Local store for membership purchase records as OpenVip rows through LitePal, tagged with the
 * current user's id on save and read back by it.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.OpenVip;

import java.util.List;

import org.litepal.LitePal;

public class OpenVipRepository {

    /**
     * 保存开通会员记录
     * @param openVip 开通会员记录
     */
    public static void saveOpenVip(OpenVip openVip) {
        // The owner is always replaced by the current user before saving.
        openVip.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        openVip.save();
    }

    /**
     * 删除开通会员记录
     * @param openVip 开通会员记录
     */
    public static void deleteOpenVip(OpenVip openVip) {
        openVip.delete();
    }

    /**
     * 根据订单号删除
     * @param tradeNo 订单号
     */
    public static void deleteOpenVipByTradeNo(String tradeNo) {
        // Matches outTradeNo across all users and deletes only the first matching row; nothing
        // happens when none match.
        OpenVip openVip = LitePal
                .where("outTradeNo = ?", tradeNo)
                .findFirst(OpenVip.class);
        if (openVip != null) {
            openVip.delete();
        }
    }

    /**
     * 获取开通会员记录
     */
    public static List<OpenVip> getOpenVips() {
        return LitePal.where("userId = ?", "" + MyApplication.getInstance().getCurrentUser().getId())
                .find(OpenVip.class);
    }
}
