package com.welrovel.bill.auto.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.accessibility.selecttospeak.SelectToSpeakService;
import com.welrovel.bill.auto.AutoAddWindowManager;
import com.welrovel.bill.database.action.AutoAppActions;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.List;

/**
 * 饿了么支付页面节点识别
 * */
public class ElemeAction extends BaseNodeAction implements AutoAddWindowManager.DismissCallback {

    private static ElemeAction instance;
    private String asset;
    private String amount;
    private boolean inPayPage = false;

    public static ElemeAction getInstance() {
        if (instance == null) {
            instance = new ElemeAction();
        }
        return instance;
    }

    @Override
    public void dismiss() {
        // state and inPayPage are left unchanged; only a launcher or shop screen resets them.
        ready = false;
        asset = null;
        amount = null;
    }

    /**
     * 处理饿了么窗口的无障碍节点，识别金额、支付方式和下单成功状态。
     */
    public void handleWindow(Context context, String activityName, AccessibilityNodeInfo nodeInfo) {
        List<String> textsForDebug = null;
        if (activityName.equals("me.ele.application.ui.Launcher.LauncherActivity") ||
                activityName.equals("me.ele.shopdetailv2.lmagex.ShopDetailV3Activity")
        ) {
            state = 0;
            ready = false;
            inPayPage = false;
        } else if (activityName.equals("me.ele.newbooking.checkout.entrypoint.WMCheckoutActivity") ||
                activityName.equals("me.ele.newretail.submit.RetailSubmitActivity") ||
                activityName.equals("me.ele.shopdetailv2.ShopDetailV2Activity") ||
                activityName.equals("me.ele.android.themis_alsc.eleme.container.EleTMSActivity") ||
                activityName.equals("me.ele.android.emagex.container.EMagexPopupActivity")
        ) {
            inPayPage = true;
        }
        if (inPayPage && nodeInfo != null) {
            // 在支付相关页面中提取文本
            List<String> texts = getTexts(nodeInfo);
            // This is the only way texts reach addBillIfPaid; it stays null off pay pages, and
            // then nothing is added.
            textsForDebug = texts;
            if (texts.contains("提交订单")) {
                int i = texts.indexOf("提交订单");
                // The amount is expected in the node just before "提交订单"; i > 0 guards the lookup
                // of i - 1.
                if (i > 0) {
                    String text = texts.get(i - 1)
                            .replace(",", "")
                            .replace("¥", "");
                    if (MoneyFormatUtils.isNumeric(text)) {
                        amount = text;
                    }
                }

                // 找到"已选"节点
                int maxEnd = texts.indexOf("已选");
                // 取"已选"之后的文本作为支付方式
                if (maxEnd != -1 && maxEnd < texts.size() - 1) {
                    // The payment method is the text right after "已选"; when that is missing,
                    // buildBillInfo falls back to "支付宝".
                    asset = texts.get(maxEnd + 1);
                }
                LogUtils.e("sssss", "asset:" + asset, "num:" + amount);
            } else if (
                    (
                            texts.contains("下单成功，等待商家接单")
                                    || texts.contains("下单成功，商家已接单")
                                    || texts.contains("下单成功，商家正在备餐")
                                    || texts.contains("下单成功，商家备餐中")
                                    || texts.contains("下单成功，商家备货完成")
                    )
                            && (System.currentTimeMillis() - SelectToSpeakService.lastAutoBillTime > 30000L)
            ) {
                ready = true;
            }
        }
        if (ready && nodeInfo != null) {
            addBillIfPaid(context, textsForDebug);
        }
    }

    private void addBillIfPaid(Context context, List<String> texts) {
        MediaFileUtils.logAutoMessage("start find node");
        LogUtils.e("sssss", "start find node");
        if (texts == null || texts.size() <= 0) {
            return;
        }
        MediaFileUtils.logAutoMessage("start check pay:" + state);
        // Unlike the other actions, state is not checked here; ready plus a captured amount is
        // enough.
        BillInfo billInfo = buildBillInfo(asset, amount);
        if (billInfo != null) {
            ready = false;
            asset = null;
            amount = null;
            billInfo.setTagList(AutoAppActions.getTagIdsByPackageName(tagName));
            SelectToSpeakService.recordBill(context, billInfo, this);
        }
    }

    /**
     * 将数据封装为BillInfo对象
     *
     */
    public BillInfo buildBillInfo(String asset, String amount) {
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("饿了么");
        billInfo.setRemark("饿了么点餐");
        billInfo.setShopName("饿了么");
        // 设置资产账户
        if (!TextUtils.isEmpty(asset)) {
            billInfo.setAsset(asset);
        } else {
            billInfo.setAsset("支付宝");
        }

        // 设置金额
        if (!TextUtils.isEmpty(amount)) {
            billInfo.setNumber(amount);
        }

        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }

}
