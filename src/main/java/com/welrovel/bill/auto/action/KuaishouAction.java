package com.welrovel.bill.auto.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.accessibility.selecttospeak.SelectToSpeakService;
import com.welrovel.bill.auto.AutoAddWindowManager;
import com.welrovel.bill.database.action.AutoAppActions;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.List;

/**
 * 快手支付页面节点识别
 * */
public class KuaishouAction extends BaseNodeAction implements AutoAddWindowManager.DismissCallback {

    private static final int STATE_CAN_ADD = 1;
    private static KuaishouAction instance;
    private String remark;
    private String amount;
    private String asset;
    private boolean inPayPage = false;

    public static KuaishouAction getInstance() {
        if (instance == null) {
            instance = new KuaishouAction();
        }
        return instance;
    }

    @Override
    public void dismiss() {
        ready = false;
        remark = null;
        amount = null;
    }

    /**
     * 处理快手窗口的无障碍节点，识别金额、备注、支付方式和支付成功状态。
     */
    public void handleWindow(Context context, String activityName, AccessibilityNodeInfo nodeInfo) {
        List<String> textsForDebug = null;
        if (activityName.equals("com.yxcorp.gifshow.HomeActivity") ||
                activityName.equals("com.kuaishou.merchant.pagedy.page.MerchantEraActivity") ||
                activityName.equals("com.kuaishou.merchant.container.base.MerchantKwaiDialog") ||
                activityName.equals("com.yxcorp.plugin.search.SearchActivity") ||
                activityName.equals("com.yxcorp.gifshow.detail.PhotoDetailActivity") ||
                activityName.equals("com.kuaishou.live.core.basic.activity.LivePlayActivity") ||
                activityName.equals("com.kuaishou.merchant.transaction.detail.contentdetail.MerchantContentDetailActivity")) {
            // Leaving to any of these screens drops every captured value, so only data from the
            // current purchase is used.
            state = 0;
            ready = false;
            inPayPage = false;
            remark = null;
            amount = null;
            asset = null;
        } else if (activityName.equals("com.kuaishou.merchant.transaction.live.dynamic.page.MerchantPurchasePanelContainerV2Activity")
                || activityName.equals("com.kwai.kds.krn.api.page.KwaiRnActivity")
                || activityName.equals("com.kuaishou.merchant.basic.widget.MerchantInterceptOutsideTouchDialog")
        ) {
            inPayPage = true;
        }
        if (inPayPage && nodeInfo != null) {
            // 在支付相关页面中提取金额、备注和支付状态
            List<String> texts = getTextsAndDescriptions(nodeInfo);
            textsForDebug = texts;
            // The scan runs from the end toward the start, so for amounts the match nearest the
            // top wins, while a remark is taken from the first match found from the end.
            for (int i = texts.size() -1; i >= 0; i--) {
                String text = texts.get(i);
                String num = "";
                if (text.startsWith("立即支付")) {
                    num = text.replace("立即支付", "").replace("¥", "").replace(" ", "").replace("\u00a0", "").replace(",","");
                } else if (text.startsWith("0元下单")) {
                    // Only the exact text "0元下单, 确认收货后付款" is removed; any other wording leaves
                    // Chinese text in num and fails isNumeric.
                    num = text.replace("0元下单, 确认收货后付款", "").replace("¥", "").replace(" ", "").replace("\u00a0", "").replace(",","");
                } else if (text.startsWith("免密支付")) {
                    num = text.replace("免密支付", "").replace("¥", "").replace(" ", "").replace("\u00a0", "").replace(",","");
                }else if (text.startsWith("实付")) {
                    num = text.replace("实付", "").replace("¥", "").replace(" ", "").replace("\u00a0", "").replace(",","");
                }
                // num stays "" when no prefix matches; this relies on isNumeric rejecting an empty
                // string.
                if (MoneyFormatUtils.isNumeric(num)) {
                    amount = num;
                }
                if (TextUtils.isEmpty(remark)) {
                    if ("关注".equals(text) || "进店".equals(text)) {
                        if (i < texts.size() - 1) {
                            remark = texts.get(i + 1);
                        }
                    }
                }
                if (TextUtils.isEmpty(remark)) {
                    if (text.endsWith("门店通用")) {
                        if (i < texts.size() - 1) {
                            remark = texts.get(i + 1);
                        }
                    }
                }
            }
            LogUtils.e("sssss", "remark:" + remark, "num:" + amount);

            // The !ready check makes the success-screen parse run once per purchase, so later
            // redraws do not overwrite the amount.
            if (!ready && containsText(texts, "支付成功", true)) {
                ready = true;
                state = STATE_CAN_ADD;

                int i = indexOfText(texts, "¥", true);
                if (i >= 0 && i < texts.size() - 2) {
                    // Joins a split price such as "12" and ".50"; when the join is not numeric,
                    // the single next node is used instead.
                    String amountText = texts.get(i + 1) + texts.get(i + 2);
                    if (MoneyFormatUtils.isNumeric(amountText)) {
                        amount = amountText;
                    } else {
                        amount = texts.get(i + 1);
                    }
                    // If no text contains "付款" this throws, and substring also throws when indexOf
                    // returns -1.
                    int payIndex = indexOfText(texts, "付款", false);
                    asset = texts.get(payIndex);
                    asset = asset.substring(0, asset.indexOf("付款"));
                    LogUtils.e("check asset : " + asset +  "   num:" + amount);
                }
                LogUtils.e("nodeInfo tiktok can add : " + ready);
            } else if (!ready && texts.contains("购买成功") && texts.contains("完成")) {
                ready = true;
                state = STATE_CAN_ADD;
            }
        }

        if (ready && nodeInfo != null) {
            addBillIfPaid(context, textsForDebug, activityName);
        }
    }

    private void addBillIfPaid(Context context, List<String> texts, String activityName) {
        LogUtils.e("start find node :" + activityName);
        if (texts == null || texts.isEmpty()) {
            return;
        }
        // A contains match is used here, while the success detection above uses an exact match, so
        // this check is looser.
        if (!containsText(texts, "支付成功", false) && !containsText(texts, "购买成功", false)) {
            return;
        }
        BillInfo billInfo = null;
        if (state == STATE_CAN_ADD) {
            billInfo = buildBillInfo(remark, amount, asset);
        }
        if (billInfo != null) {
            ready = false;
            remark = null;
            asset = null;
            amount = null;
            inPayPage = false;
            billInfo.setTagList(AutoAppActions.getTagIdsByPackageName(tagName));
            SelectToSpeakService.recordBill(context, billInfo, this);
        }
    }

    /**
     * 将数据封装为BillInfo对象
     *
     */
    public BillInfo buildBillInfo(String remark, String amount, String asset) {
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("快手");
        billInfo.setRemark("快手");
        billInfo.setShopName("快手");
        // 设置资产账户
        if (!TextUtils.isEmpty(asset)) {
            billInfo.setAsset(asset);
        }
        // 设置备注
        if (!TextUtils.isEmpty(remark)) {
            billInfo.setRemark(remark);
        }
        // 设置金额
        if (!TextUtils.isEmpty(amount) && MoneyFormatUtils.isNumeric(amount)) {
            billInfo.setNumber(amount);
        }

        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }

}
