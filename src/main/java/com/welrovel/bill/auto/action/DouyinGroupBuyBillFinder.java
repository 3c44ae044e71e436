package com.welrovel.bill.auto.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.accessibility.selecttospeak.SelectToSpeakService;
import com.welrovel.bill.auto.AutoAddWindowManager;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.List;

/**
 * Watches window changes while in the app, and reports one bill once the payment-success page has
 * both its success text and its "完成" button.
 */
public class DouyinGroupBuyBillFinder extends BaseNodeAction implements AutoAddWindowManager.DismissCallback {

    private static final int PAYING_STATE = 1;
    private boolean inPdpPage = false;

    private void reportBill(Context context, List<String> names, String activityName) {
        LogUtils.e("start find node :" + activityName);
        // 有文字信息才解析账单
        if (names == null || names.size() <= 0) {
            return;
        }

        BillInfo billInfo = null;
        // Parsing happens only after the pdp activity has set PAYING_STATE. A success text seen on
        // any other path is ignored.
        if (state == PAYING_STATE && names.contains("支付成功")) {
            billInfo = parseBill(names);
        }
        if (billInfo != null) {
            // Clearing ready and inPdpPage before recording means later events on the same success
            // page cannot record the bill a second time.
            ready = false;
            inPdpPage = false;
            billInfo.setTagList(com.welrovel.bill.database.action.AutoAppActions.getTagIdsByPackageName(tagName));
            SelectToSpeakService.recordBill(context, billInfo, this);
        }
    }

    @Override
    public void dismiss() {

    }

    public BillInfo parseBill(List<String> names) {
        if (names.size() == 0) {
            return null;
        }

        BillInfo billInfo = new BillInfo();

        billInfo.setOrigin("抖省省");
        billInfo.setTime(System.currentTimeMillis());
        billInfo.setRemark("抖省省团购");
        billInfo.setShopName("抖省省团购");

        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            // The amount must be split into three texts in a row: "支付成功", "¥", then the number.
            // The bound check keeps i + 2 inside the list.
            if (name.equals("支付成功") && i < names.size() - 2) {
                if ("¥".equals(names.get(i + 1))) {
                    String amount = names.get(i + 2);
                    if (MoneyFormatUtils.isNumeric(amount)) {
                        billInfo.setNumber(amount);
                        break;
                    }
                }
            } else if (name.contains("已优惠")) {
                // Example: "已优惠3.5元" becomes "3.5". A text that is not numeric after stripping is
                // skipped.
                String discount = name.replace("已优惠", "").replace("元", "");
                if (MoneyFormatUtils.isNumeric(discount)) {
                    billInfo.setDiscount(discount);
                }
            }
        }

        // With no amount found, no bill is returned, even if a discount was parsed.
        if (!TextUtils.isEmpty(billInfo.getNumber())) {
            return billInfo;
        }
        return null;
    }

    private static DouyinGroupBuyBillFinder instance;

    /**
     * This lazy singleton is not synchronized, so it assumes calls come from one thread.
     */
    public static DouyinGroupBuyBillFinder getInstance() {
        if (instance == null) {
            instance = new DouyinGroupBuyBillFinder();
        }
        return instance;
    }

    public void onWindowChanged(Context context, String activityName, AccessibilityNodeInfo source) {
        if (activityName.equals("com.ss.android.ugc.aweme.main.MainActivity")) {
            state = 0;
            ready = false;
            inPdpPage = false;
        } else if (activityName.equals("com.bytedance.locallife.page.pdp.LifePdpActivity")) {
            inPdpPage = true;
            state = PAYING_STATE;
        }
        List<String> names = null;
        if (inPdpPage && source != null) {
            names = getTextsAndDescriptions(source);
            // 页面同时出现“支付成功”和“完成”时才开始识别账单
            if (containsText(names, "支付成功", true) && containsText(names, "完成", true)) {
                ready = true;
            }
        }
        // Once ready, a window event with no matching text still leaves ready set. Only a reported
        // bill or returning to MainActivity clears it.
        if (ready && source != null) {
            reportBill(context, names, activityName);
        }
    }
}
