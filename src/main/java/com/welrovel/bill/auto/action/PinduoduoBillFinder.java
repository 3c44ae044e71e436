package com.welrovel.bill.auto.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.android.accessibility.selecttospeak.SelectToSpeakService;
import com.welrovel.bill.auto.AutoAddWindowManager;
import com.welrovel.bill.database.action.AutoAppActions;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.List;

/**
 * @Description: 拼多多节点监听
 */
public class PinduoduoBillFinder extends BaseNodeAction implements AutoAddWindowManager.DismissCallback {

    private static PinduoduoBillFinder instance;

    private String asset;

    private String remark;

    private String amount;

    private static final int TYPE_DIRECT_PAY = 1;   // 直接支付
    private static final int TYPE_ORDER_PAY = 2;    // 订单中心支付

    /**
     * 是否在结算页面
     */
    private boolean onCheckoutPage = false;

    /**
     * 是否在新的页面中
     */
    private boolean onNewPage = false;

    /**
     * 是否在web页面
     */
    private boolean onWebPage = false;

    // 是否已访问首页
    private boolean homeVisited = false;

    /**
     * Builds a bill only when the current screen text confirms payment. Direct-pay bills use the
     * asset, remark and amount gathered on earlier checkout screens, and order-center bills are
     * read entirely from the visible detail screen. A null or empty node list does nothing.
     */
    private void handleNodes(Context context, List<String> nodeInfos) {
        MediaFileUtils.logAutoMessage("start find node");
        if (nodeInfos != null && !nodeInfos.isEmpty()) {
            boolean canAddBill = false;
            // Order-center screens were already matched on "当前状态" and "交易单号" in onPageChanged, so
            // no further success text is required here.
            if (state == TYPE_ORDER_PAY) {
                // 订单中心，直接获取订单信息录入账单
                canAddBill = true;
            }
            if (state == TYPE_DIRECT_PAY) {
                if (containsText(nodeInfos, "拼单成功", false)) {
                    canAddBill = true;
                }
            }
            // "支付成功" must match exactly here, while the other success phrases only need to appear
            // inside some node's text.
            if (!canAddBill && state == TYPE_DIRECT_PAY) {
                if (containsText(nodeInfos, "支付成功", true)) {
                    canAddBill = true;
                }
            }
            if (!canAddBill) {
                if (containsText(nodeInfos, "已支付", false)) {
                    canAddBill = true;
                }
            }
            if (!canAddBill) {
                if (containsText(nodeInfos, "下单成功", false)) {
                    canAddBill = true;
                }
            }
            if (canAddBill) {
                MediaFileUtils.logAutoMessage("start check pay:" + state);
                BillInfo billInfo = null;
                if (state == TYPE_DIRECT_PAY) {
                    billInfo = buildSelectedBill(nodeInfos, asset, remark, amount);
                } else if (state == TYPE_ORDER_PAY) {
                    billInfo = buildOrderBill(nodeInfos);
                }
                // State is cleared only after a bill was built. When the bill is null, ready stays
                // true and the next page event tries again. The amount field is not cleared, so it
                // keeps its value until a later checkout screen overwrites it.
                if (billInfo != null) {
                    ready = false;
                    onCheckoutPage = false;
                    onNewPage = false;
                    onWebPage = false;
                    asset = null;
                    remark = null;
                    homeVisited = false;
                    billInfo.setTagList(AutoAppActions.getTagIdsByPackageName(tagName));
                    SelectToSpeakService.recordBill(context, billInfo, this);
                }
            }
        }
    }

    /**
     * Lazy singleton without synchronization, so it assumes it is only called from the single
     * accessibility event thread.
     */
    public static PinduoduoBillFinder getInstance() {
        if (instance == null) {
            instance = new PinduoduoBillFinder();
        }
        return instance;
    }

    @Override
    public void dismiss() {
        ready = false;
        asset = null;
        remark = null;
    }

    /**
     * Builds a direct-pay bill from values captured earlier. A missing asset falls back to "支付宝"
     * and a missing remark falls back to "拼多多". It returns null only when no amount was captured.
     */
    public BillInfo buildSelectedBill(List<String> nodes, String asset, String remark, String num) {
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("拼多多");
        billInfo.setRemark("拼多多");
        billInfo.setShopName("拼多多");
        if (!TextUtils.isEmpty(asset)) {
            billInfo.setAsset(asset);
        } else {
            billInfo.setAsset("支付宝");
        }
        if (!TextUtils.isEmpty(remark)) {
            billInfo.setRemark(remark);
        }
        if (!TextUtils.isEmpty(num)) {
            billInfo.setNumber(num);
            // If a discount line follows the exact "已支付，多多支付已减" node, the amount is reduced by it.
            // For example, an amount of 25.00 with a following node "¥3.50" gives a discount of
            // 3.50 and a number of 21.5. The result is a raw double string, so it can carry float
            // noise.
            if (containsText(nodes, "已支付，多多支付已减", true)) {
                int index = nodes.indexOf("已支付，多多支付已减");
                if (index >=0 && index < nodes.size() - 1) {
                    String discount = nodes.get(index + 1);
                    discount = discount.replace("¥", "").replace(",", "");
                    if (MoneyFormatUtils.isNumeric(discount)) {
                        billInfo.setDiscount(discount);
                        double moneyNum = MoneyFormatUtils.parseDoubleSafe(num);
                        double discountNum = MoneyFormatUtils.parseDoubleSafe(discount);
                        billInfo.setNumber((moneyNum - discountNum) + "");
                    }
                }
            }
        }
        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }

    /**
     * A state machine fed by each window or page change. Checkout screens collect the asset,
     * remark and amount. A success screen sets ready, and handleNodes then turns the collected
     * data into a bill.
     */
    public void onPageChanged(Context context, String pageClassName, AccessibilityNodeInfo event) {
        if (pageClassName.equals("com.xunmeng.pinduoduo.ui.activity.HomeActivity")) {
            // The first HomeActivity visit after leaving a checkout page is tolerated, and only a
            // second visit resets the state. Entering a checkout page clears homeVisited again.
            if (homeVisited) {
                // 第二次访问了 HomeActivity，重置状态
                state = 0;
                ready = false;
                asset = null;
                remark = null;
                onCheckoutPage = false;
                onNewPage = false;
                onWebPage = false;
            } else {
                // 第一次访问 HomeActivity
                homeVisited = true;
            }
        } else if (pageClassName.equals("com.xunmeng.pinduoduo.ui.activity.MainFrameActivity")) {
            state = 0;
            ready = false;
            asset = null;
            remark = null;
            onCheckoutPage = false;
            onNewPage = false;
            onWebPage = false;
        } else if (pageClassName.equals("com.xunmeng.pinduoduo.sku_checkout.a")
                || pageClassName.equals("e.s.y.h9.q0")
                || pageClassName.equals("jf2.i0")
                || pageClassName.equals("lf2.j0")
                || pageClassName.equals("if2.j0")
                || (event != null && hasNodes(event.findAccessibilityNodeInfosByText("减少数量"))) // 减少数量按钮
        ) {
            onCheckoutPage = true;
            homeVisited = false;
        } else if (pageClassName.equals("com.xunmeng.pinduoduo.activity.NewPageActivity") && event != null) {
            onNewPage = true;
        } else if (onNewPage && (pageClassName.equals("android.webkit.WebView")
                || pageClassName.equals("meco.webkit.WebView"))) {
            onWebPage = true;
        } else if (onWebPage && event != null) {
            // 查找含有 账单详情 的节点
            List<AccessibilityNodeInfo> detailNodes = event.findAccessibilityNodeInfosByText("账单详情");
            if (hasNodes(detailNodes)) {
                onCheckoutPage = true;
            }
        }

        List<String> nodeInfos = null;

        if (onCheckoutPage && event != null) {
            // 支付页面
            nodeInfos = getTexts(event);

            // A NewPageActivity session can move from a payment result to a search list or the
            // order list. These text sets mark those screens, so checkout tracking stops before
            // stale text is mistaken for a payment.
            boolean newOrderPage = onNewPage &&((containsText(nodeInfos, "商品", true)
                    && containsText(nodeInfos, "搜索", true)
                    && containsText(nodeInfos, "综合", true))
                    || (containsText(nodeInfos, "我的订单", true)
                    && containsText(nodeInfos, "全部", true)
                    && containsText(nodeInfos, "待付款", true)));
            if (newOrderPage) {
                onCheckoutPage = false;
                return;
            }

            // The direct-pay success path requires a remark captured on the checkout screen.
            // Without it, only the order-detail branch below can set ready.
            if (!TextUtils.isEmpty(remark)
                    && (containsText(nodeInfos, "拼单成功", false)
                    || containsText(nodeInfos, "已支付", false)
                    || containsText(nodeInfos, "免拼成功", false)
                    || containsText(nodeInfos,"下单成功", false)
                    || containsText(nodeInfos, "邀请好友拼单", false))
                    && (nodeInfos.contains("微信好友")
                    || nodeInfos.contains("继续逛逛")
                    || containsText(nodeInfos, "查看订单详情", false))) {
                state = TYPE_DIRECT_PAY;
                ready = true;
                LogUtils.e("nodeInfo pdd can add : " + ready);
            } else if (nodeInfos.contains("当前状态") && nodeInfos.contains("交易单号")) {
                state = TYPE_ORDER_PAY;
                ready = true;
                LogUtils.e("nodeInfo pdd can add : " + ready);
            } else if (!TextUtils.isEmpty(remark) && nodeInfos.contains("支付成功")) {
                // 直接支付成功，直接用目前的信息录入账单
                state = TYPE_DIRECT_PAY;
                ready = true;
                LogUtils.e("nodeInfo pdd can add : " + ready);
            } else {
                if (containsText(nodeInfos, "已选：", false)
                        || containsText(nodeInfos, "已选:", false)) {
                    // The amount is taken from the last node containing "¥". When that node starts
                    // with "¥" (index under 2), the amount is usually split off, so up to four
                    // earlier nodes are searched for a parsable "¥" value.
                    int index = lastIndexOfText(nodeInfos, "¥", false);
                    findAmount:
                    if (index > 0) {
                        String nodeText = nodeInfos.get(index);
                        // nodeText contains "¥" here, so indexOf is never -1.
                        if (nodeText.indexOf("¥") < 2) {
                            for (int i = 1; i < 5; i++) {
                                if (index - i < 0) {
                                    break;
                                }
                                String s = nodeInfos.get(index - i);
                                if (s.contains("¥")) {
                                    String n = s.substring(s.indexOf("¥"));
                                    n = n.replace(" ", "");
                                    n = n.replace("¥", "");
                                    n = n.replace(",", "");
                                    if (MoneyFormatUtils.isNumeric(n)) {
                                        amount = n;
                                        LogUtils.e("sssss","num1:" +amount);
                                        // 已找到金额，不再检查当前节点
                                        break findAmount;
                                    }
                                }
                            }

                        }

                        // The amount is taken from the same node only when the "¥" is preceded by
                        // a space, for example "x1 ¥12.90" gives 12.90. This step is skipped once
                        // the look-back loop has found an amount.
                        if (nodeText.contains(" ¥")) {
                            String n = nodeText.substring(nodeText.indexOf("¥"));
                            n = n.replace(" ", "");
                            n = n.replace("¥", "");
                            n = n.replace(",", "");
                            if (MoneyFormatUtils.isNumeric(n)) {
                                amount = n;
                                LogUtils.e("sssss","num2:" +amount);
                            }
                        }
                    }

                    String title = null;
                    // 尝试标准截取
                    int index_2 = indexOfText(nodeInfos, "已选择：", false);
                    if (index_2 >= 0) {
                        String s = nodeInfos.get(index_2);
                        s = s.replace("已选择：", "");
                        s = s.trim();
                        title = s;
                        remark = title;
                        LogUtils.e("sssss","remark:" +remark);
                    } else {
                        // 尝试中文冒号截取
                        int index_3 = indexOfText(nodeInfos, "已选：", false);
                        if (index_3 >= 0) {
                            String s = nodeInfos.get(index_3);
                            s = s.replace("已选：", "");
                            s = s.trim();
                            title = s;
                            remark = title;
                            LogUtils.e("sssss","remark:" +remark);
                        } else {
                            // 尝试英文冒号截取
                            int index_4 = indexOfText(nodeInfos, "已选:", false);
                            if (index_4 >= 0) {
                                String s = nodeInfos.get(index_4);
                                s = s.replace("已选:", "");
                                s = s.trim();
                                title = s;
                                remark = title;
                                LogUtils.e("sssss","remark:" +remark);
                            }
                        }
                    }

                    // Because of the index > 0 check, a match in the very first node is ignored.
                    // The payment method is cut before the first full-width comma or "最高减", for
                    // example "优先使用#某银行卡，立减" gives "某银行卡".
                    int index_5 = indexOfText(nodeInfos, "使用#", false);
                    if (index_5 > 0) {
                        String s = nodeInfos.get(index_5);
                        s = s.replace("优先使用#", "");
                        s = s.replace("使用#", "");
                        asset = s;
                        if (asset.contains("，")) {
                            asset = asset.substring(0, asset.indexOf("，"));
                        }

                        if (asset.contains("最高减")) {
                            asset = asset.substring(0, asset.indexOf("最高减"));
                        }

                        LogUtils.e("sssss","asset:" + asset);
                    }
                }
            }
        }

        // nodeInfos is non-null here only if this event was read as a checkout page. A ready flag
        // left over from an earlier event with no checkout reading passes null to handleNodes,
        // which then does nothing.
        if (ready && event != null) {
            handleNodes(context, nodeInfos);
        }
    }

    /**
     * Parses an order-detail screen. A node holding a signed number sets the amount, and the node
     * before it gives the remark and shop name. A "+" sign marks the bill as income. Labels such
     * as time, goods, payment method and discount take their value from the next node. Later
     * matches overwrite earlier ones.
     */
    public BillInfo buildOrderBill(List<String> nodes) {
        if (nodes.size() == 0) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("拼多多");
        for (int i = 0; i < nodes.size(); i++) {
            String nodeText = nodes.get(i);
            // The i > 0 check keeps the preceding remark node in range. Any text containing "-" is
            // tried, but only numeric leftovers are used, so date-like strings are rejected by
            // isNumeric.
            if ((nodeText.contains("-") || nodeText.contains("+")) && i > 0) {
                if (nodeText.contains("+")) {
                    billInfo.setIncome(true);
                }
                String num = nodeText.replace("+", "");
                num = num.replace("-", "");
                num = num.replace(",", "");
                if (MoneyFormatUtils.isNumeric(num)) {
                    billInfo.setNumber(num);
                    // 账单项目
                    String projectRemark = nodes.get(i - 1);
                    billInfo.setRemark(projectRemark);
                    billInfo.setShopName(projectRemark);
                }
            } else if ((nodeText.contains("支付时间")
                    || nodeText.contains("退款时间")
                    || nodeText.contains("到账时间")) && i < nodes.size() - 1) {
                String timeText = nodes.get(i + 1);
                long time = TimeUtils.string2Millis(timeText, "yyyy-MM-dd HH:mm:ss");
                billInfo.setTime(time);
            } else if ((nodeText.equals("商品详情")
                    || nodeText.equals("退款商品")
                    || nodeText.equals("关联商品")) && i < nodes.size() - 1) {
                // The goods label can overwrite the remark set from the amount line, depending on
                // which comes later in the node order.
                if (nodeText.equals("退款商品")) {
                    billInfo.setRemark("退款-" + nodes.get(i+1));
                } else {
                    billInfo.setRemark(nodes.get(i+1));
                }
            } else if ((nodeText.equals("支付方式")
                    ||nodeText.equals("退款至")) && i < nodes.size() - 1) {
                String assetText = nodes.get(i +1);
                    billInfo.setAsset(assetText);
            } else if (nodeText.equals("优惠") && i < nodes.size() - 1) {
                String discount = nodes.get(i + 1);
                discount = discount.replace("多多支付立减优惠¥", "");
                if (MoneyFormatUtils.isNumeric(discount)) {
                    billInfo.setDiscount(discount);
                }
            }
        }
        if (!TextUtils.isEmpty(billInfo.getRemark()) && !TextUtils.isEmpty(billInfo.getNumber())) {
            return billInfo;
        }
        return null;
    }

    public boolean hasNodes(List<AccessibilityNodeInfo> detailNodes) {
        return detailNodes != null && !detailNodes.isEmpty();
    }
}
