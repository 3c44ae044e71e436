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
 * Handler for Xianyu purchases. Price and remark are captured on the item page, and the bill is
 * built later when the payment-success page appears within the same Flutter activity.
 */
public class XianyuBillAction extends BaseNodeAction implements AutoAddWindowManager.DismissCallback {

    private static XianyuBillAction instance;

    // 支付成功，可添加账单
    private final static int MODE_PRICE = 1;

    // 金额
    private String price;

    // 备注
    private String remark;

    /**
     * Every page inside the Flutter activity is handled here, so this flag stays on until the main
     * or search page resets it, or a bill is built.
     */
    private boolean flutterActive = false;

    public static XianyuBillAction getInstance() {
        if (instance == null) {
            instance = new XianyuBillAction();
        }
        return instance;
    }

    /**
     * Called when the add window closes. It clears captured values so they cannot carry over into
     * the next purchase.
     */
    @Override
    public void dismiss() {
        ready = false;
        remark = null;
        price = null;
    }

    /**
     * 构建账单
     */
    public BillInfo buildBill(String remark, String num) {
        // These defaults are fixed. Only the remark and number come from the screen, and a missing
        // remark keeps "购物".
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("闲鱼");
        billInfo.setRemark("购物");
        billInfo.setShopName("闲鱼");
        billInfo.setAsset("支付宝");
        // 备注
        if (!TextUtils.isEmpty(remark)) {
            billInfo.setRemark(remark);
        }
        // 金额
        if (!TextUtils.isEmpty(num) && MoneyFormatUtils.isNumeric(num)) {
            billInfo.setNumber(num);
        }
        if (!TextUtils.isEmpty(billInfo.getRemark()) && !TextUtils.isEmpty(billInfo.getNumber())) {
            return billInfo;
        }
        return null;
    }

    public void onActivityEvent(Context context, String activityName, AccessibilityNodeInfo rootInfo) {
        List<String> textAndDescriptions = null;
        if (activityName.equals("com.taobao.idlefish.maincontainer.activity.MainActivity") || activityName.equals("com.taobao.idlefish.search_implement.SearchResultActivity")) {
            // 首页、搜索页
            state = 0;
            ready = false;
            flutterActive = false;
        } else if (activityName.equals("com.idlefish.flutterbridge.flutterboost.boost.FishFlutterBoostActivity")) {
            flutterActive = true;
        }

        if (flutterActive && rootInfo != null) {
            textAndDescriptions = getTextsAndDescriptions(rootInfo);
            int nowPriceIndex = indexOfText(textAndDescriptions, "现价", false);
            // Index 0 is excluded, so a "现价" in the very first node is ignored. The second lookup
            // repeats the first and returns the same index.
            if (nowPriceIndex > 0) {
                int pIndex = indexOfText(textAndDescriptions, "现价", false);
                if (pIndex > 0) {
                    String priceText = textAndDescriptions.get(pIndex);
                    int i = priceText.indexOf("现价");
                    // Text after "现价" is kept and anything from the first comma is cut off, for
                    // example "现价 12,原价20" gives "12". This means a thousands separator would also
                    // truncate the price.
                    price = priceText.substring(i + 2).replace(" ", "");
                    if (price.contains(",")) {
                        price = price.substring(0, price.indexOf(","));
                    }
                    if (pIndex < textAndDescriptions.size() - 1) {
                        // The node after the price is taken as the title, using only its first
                        // line.
                        remark = textAndDescriptions.get(pIndex + 1);
                        if (!TextUtils.isEmpty(remark)) {
                            String[] remarks = remark.split("\n");
                            remark = remarks[0];
                        }
                    }
                }
                LogUtils.e("sssss", "remark:" + remark, "num:" + price);
            } else {
                boolean contains = containsText(textAndDescriptions, "支付成功", false);
                if (contains) {
                    ready = true;
                    state = MODE_PRICE;
                    LogUtils.e("sssss", "can add");
                }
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
            // 检查节点中是否包含"支付成功"
            boolean containsSuccess = containsText(nodes, "支付成功", false);
            // 检查节点中是否包含"返回首页"
            boolean containsHome = containsText(nodes, "返回首页", false);

            // "返回首页" is also required, so that a "支付成功" seen elsewhere in the flow does not
            // trigger a bill.
            if (containsSuccess && containsHome) {
                // 如果当前状态为MODE_PRICE，则构建账单
                if (state == MODE_PRICE) {
                    billInfo = buildBill(remark, price);
                }
            }
            if (billInfo != null) {
                // 读取完成后关闭
                ready = false;
                remark = null;
                price = null;
                // flutterActive is cleared so that later Flutter pages are not scanned until the
                // activity is entered again.
                flutterActive = false;
                billInfo.setTagList(AutoAppActions.getTagIdsByPackageName(tagName));
                SelectToSpeakService.recordBill(context, billInfo, this);
            }
        }
    }

}
