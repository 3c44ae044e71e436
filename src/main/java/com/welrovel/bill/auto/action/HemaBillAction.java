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
 * Handler for the Hema pay-code flow. needParse and ready persist across events until the splash
 * or mine page resets them, or a bill is produced.
 */
public class HemaBillAction extends BaseNodeAction implements AutoAddWindowManager.DismissCallback {

    private static HemaBillAction instance;

    // 付款码
    private final static int MODE_CHECKOUT = 1;

    /**
     * Label of the preferred payment method, remembered from an earlier pay-code event, because
     * the success view may no longer show it.
     */
    private String asset;

    private boolean needParse = false;

    public static HemaBillAction getInstance() {
        if (instance == null) {
            instance = new HemaBillAction();
        }
        return instance;
    }

    public void onActivityEvent(Context context, String activityName, AccessibilityNodeInfo rootInfo) {
        List<String> textAndDescriptions = null;
        if (activityName.equals("com.wudaokou.hippo.launcher.splash.SplashActivity") || activityName.equals("com.wudaokou.hippo.mine.MinePageActivity")) {
            // 启动页/主页
            state = 0;
            ready = false;
            needParse = false;
        } else if (activityName.equals("com.wudaokou.hippo.pay.PayCodeActivity")) {
            // 支付
            state = MODE_CHECKOUT;
            needParse = true;
        }
        if (needParse && rootInfo != null) {
            textAndDescriptions = getTextsAndDescriptions(rootInfo);
            if (containsText(textAndDescriptions, "优先使用此付款方式", false)) {
                int i = indexOfText(textAndDescriptions, "优先使用此付款方式", false);
                if (i >= 0) {
                    // Removes the marker text and line breaks from the node to leave the method
                    // name.
                    asset = textAndDescriptions.get(i).replace("优先使用此付款方式", "").replace("\n", "");
                    LogUtils.e("sssss", "asset:" + asset);
                }
            }
            // Exact nodes for both "支付成功" and "完成" are required before a bill is attempted.
            if (containsText(textAndDescriptions, "支付成功", true) && containsText(textAndDescriptions, "完成", true)) {
                // 可以添加账单
                ready = true;
            }
        }

        // 添加账单
        if (ready && rootInfo != null) {
            // 开始查找
            processNodes(context, textAndDescriptions, activityName);
        }

    }

    /**
     * 解析节点并构建账单
     *
     * @param context 上下文
     * @param nodes   节点列表
     */
    private void processNodes(Context context, List<String> nodes, String nodeName) {
        LogUtils.e("start find node :" + nodeName);
        // 最终账单实体信息
        BillInfo billInfo = null;
        if (nodes != null && nodes.size() > 0) {
            // The exact-match check duplicates the gate at line 340, because processNodes also
            // runs for any later event while ready stays true.
            if (state == MODE_CHECKOUT && nodes.contains("支付成功")) {
                billInfo = parseCheckoutBill(nodes);
            }
            if (billInfo != null) {
                // 读取完成后关闭
                ready = false;
                needParse = false;
                billInfo.setTagList(AutoAppActions.getTagIdsByPackageName(tagName));
                SelectToSpeakService.recordBill(context, billInfo, this);
            }
        }
    }

    @Override
    public void dismiss() {

    }

    /**
     * 解析支付成功
     */
    public BillInfo parseCheckoutBill(List<String> nodes) {
        if (nodes.size() == 0) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("盒马");
        billInfo.setAsset(asset);
        // The screen shows no transaction time, so the time of parsing is used.
        billInfo.setTime(System.currentTimeMillis());
        billInfo.setRemark("盒马购物");
        billInfo.setShopName("盒马购物");
        for (int i = 0; i < nodes.size(); i++) {
            String node = nodes.get(i);
            // The amount is embedded in a single node, for example "支付成功：¥1,299.00" gives
            // "1299.00". The first numeric match wins.
            if (node.contains("支付成功：¥")) {
                String number = node.replace("支付成功：¥", "")
                        .replace(",", "");
                if (MoneyFormatUtils.isNumeric(number)) {
                    billInfo.setNumber(number);
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }

}
