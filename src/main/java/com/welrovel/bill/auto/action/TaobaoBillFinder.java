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
 * @Description: 淘宝节点监听
 */
public class TaobaoBillFinder extends BaseNodeAction implements AutoAddWindowManager.DismissCallback {

    private static TaobaoBillFinder instance;

    private String asset;

    private String remark;

    private String amount;

    private static final int TYPE_PAY = 1;   // 直接支付

    /**
     * 是否在支付页面
     */
    private boolean onPaymentPage = false;

    /**
     * 是否在详情页
     */
    private boolean onDetailPage = false;

    /**
     * Records a bill once a success screen or a known post-payment activity is seen. The two popup
     * and hybrid class names bypass the empty-node check, so nodeInfos can still be null below
     * when the class is one of those.
     */
    private void tryRecordPayment(Context context, List<String> nodeInfos, String className) {
        LogUtils.e("start find node :" + className);
        if (nodeInfos != null && !nodeInfos.isEmpty() || className.equals("com.taobao.android.tbabilitykit.pop.StdPopContainerActivity")
                || className.equals("com.alibaba.android.ultron.vfw.weex2.highPerformance.widget.UltronTradeHybridActivity")) {
            // 支付成功判断
            boolean paySuccess = false;

            // Reaching these activities counts as paid by itself, without checking any text.
            if (className.equals("com.taobao.android.tbabilitykit.pop.StdPopContainerActivity")
                    || className.equals("com.alibaba.android.ultron.vfw.weex2.highPerformance.widget.UltronTradeHybridActivity")
                    || className.equals("com.taobao.themis.container.app.TMSActivity")) {
                paySuccess = true;
            }
            if (!paySuccess && state == TYPE_PAY) {
                // 正在加载中时，直接用目前的信息录入账单
                if (containsText(nodeInfos, "正在加载中", true) && containsText(nodeInfos, "请稍后...", true)) {
                    paySuccess = true;
                }
            }

            if (!paySuccess) {
                // 支付成功
                paySuccess = containsText(nodeInfos, "免密支付成功", true);
            }

            if (!paySuccess) {
                paySuccess = containsText(nodeInfos, "支付成功", true);
            }

            // A screen with "闪购", "返回" and the private-use glyph node is treated as a
            // flash-purchase success screen.
            if (!paySuccess) {
                // 下单成功
                paySuccess = nodeInfos.contains("下单成功，商家备餐中")
                        || nodeInfos.contains("下单成功，商家正在备餐")
                        || nodeInfos.contains("下单成功，商家已接单")
                        || nodeInfos.contains("下单成功，商家备货完成")
                        || nodeInfos.contains("下单成功，等待商家接单")
                        || (nodeInfos.contains("闪购") && nodeInfos.contains("返回") && nodeInfos.contains("\ua06d"));
            }

            if (paySuccess) {
                MediaFileUtils.logAutoMessage("start check pay:" + state);
                BillInfo billInfo = null;
                // Only TYPE_PAY is ever set, so without it no bill is built even when a success
                // screen is detected.
                if (state == TYPE_PAY) {
                    billInfo = buildTaobaoBill(asset, remark, amount);
                }

                // When buildTaobaoBill returns null, ready stays set and the next event retries.
                if (billInfo != null) {
                    ready = false;
                    asset = null;
                    remark = null;
                    amount = null;
                    onPaymentPage = false;
                    onDetailPage = false;
                    billInfo.setTagList(AutoAppActions.getTagIdsByPackageName(tagName));
                    SelectToSpeakService.recordBill(context, billInfo, this);
                }
            }
        }
    }

    public static TaobaoBillFinder getInstance() {
        if (instance == null) {
            instance = new TaobaoBillFinder();
        }
        return instance;
    }

    @Override
    public void dismiss() {
        ready = false;
        asset = null;
        remark = null;
        amount = null;
    }

    public boolean isTaobaoPayPage(String packageName, String className) {
        return packageName.equals("com.taobao.taobao")
                && (className.equals("com.taobao.android.tbabilitykit.pop.StdPopContainerActivity")
                || className.equals("com.taobao.android.purchase.aura.TBBuyActivity")
                || className.equals("com.taobao.android.sku.widget.SkuDialogFragment$1"));
    }

    public void onPageChanged(Context context, String pageClassName, AccessibilityNodeInfo event) {
        if (pageClassName.equals("com.taobao.search.searchdoor.SearchDoorActivity")
                || pageClassName.equals("com.taobao.search.sf.MainSearchResultActivity")
                || pageClassName.equals("com.taobao.android.detail.alittdetail.TTDetailActivity")
                || pageClassName.equals("com.taobao.tao.TBMainActivity")
                || pageClassName.equals("com.taobao.tao.welcome.Welcome")) {
            state = 0;
            ready = false;
            onPaymentPage = false;
            onDetailPage = false;
        } else if (pageClassName.equals("com.taobao.android.sku.widget.a")
                || pageClassName.equals("com.taobao.android.purchase.aura.TBBuyActivity")
                || pageClassName.equals("com.taobao.android.sku.widget.SkuDialogFragment$1")
                || pageClassName.equals("com.taobao.themis.container.app.TMSActivity")) {
            onPaymentPage = true;
        }

        if (pageClassName.equals("com.taobao.android.detail.wrapper.activity.DetailActivity")
                || pageClassName.equals("com.taobao.android.sku.widget.SkuDialogFragment$1")
                || pageClassName.equals("com.taobao.android.tbsku.TBXSkuActivity")) {
            onDetailPage = true;
        }

        List<String> nodeInfos = null;

        if (onPaymentPage && event != null) {
            nodeInfos = getTextsAndDescriptions(event);

            // The confirm-payment sheet has a fixed layout: the payment method is two nodes before
            // "确认付款" and the amount is five nodes before it. The index >= 5 check keeps both
            // lookups in range.
            if (nodeInfos.contains("确认付款")) {
                // 支付确认界面
                int index = nodeInfos.indexOf("确认付款");
                if (index >= 5) {
                    asset = nodeInfos.get(index - 2);
                    String nodeText = nodeInfos.get(index - 5);
                    nodeText = nodeText.replace(",", "");
                    if (MoneyFormatUtils.isNumeric(nodeText)) {
                        amount = nodeText;
                        state = TYPE_PAY;
                        ready = true;
                        LogUtils.e("sssss","asset:" +asset,"num:" + amount);
                    }
                }
            } else if (nodeInfos.contains("实付价")) {
                int index = nodeInfos.indexOf("实付价");
                // The amount is two nodes after "实付价". The check keeps index + 2 within the list.
                // This path sets state but not ready, so a later success screen triggers the bill.
                if(index < nodeInfos.size() - 2) {
                    index += 2;
                    String nodeText = nodeInfos.get(index);
                    nodeText = nodeText.replace(",", "");
                    asset = "支付宝";
                    if (MoneyFormatUtils.isNumeric(nodeText)) {
                        amount = nodeText;
                        state = TYPE_PAY;
                        LogUtils.e("sssss","asset:" +asset,"num:" + amount);
                    }
                }
            } else if (nodeInfos.contains("免密支付")) {
                int index = nodeInfos.indexOf("免密支付");
                if(index < nodeInfos.size() - 1) {
                    index += 1;
                    String nodeText = nodeInfos.get(index);
                    nodeText = nodeText.replace(",", "");
                    nodeText = nodeText.replace("￥", "");
                    if (MoneyFormatUtils.isNumeric(nodeText)) {
                        amount = nodeText;
                        asset = "支付宝";
                        state = TYPE_PAY;
                        LogUtils.e("sssss","num:" +amount);
                    }
                }
            } else if (pageClassName.equals("com.taobao.android.tbabilitykit.pop.StdPopContainerActivity")
                    || pageClassName.equals("com.taobao.themis.container.app.TMSActivity")
                    || nodeInfos.contains("免密支付成功")
                    || nodeInfos.contains("支付成功")
                    || nodeInfos.contains("下单成功，商家备餐中")
                    || nodeInfos.contains("下单成功，商家正在备餐")
                    || nodeInfos.contains("下单成功，商家已接单")
                    || nodeInfos.contains("下单成功，商家备货完成")
                    || nodeInfos.contains("下单成功，等待商家接单")
                    || (nodeInfos.contains("返回") && nodeInfos.contains("\ua06d"))) {
                state = TYPE_PAY;
                ready = true;
            } else {
                // 记录订单相关信息
                if (nodeInfos.contains("确认订单") || nodeInfos.contains("提交订单")) {
                    String remarkTemp = null;
                    // 使用价格向上查找关联商品名称
                    int index = indexOfText(nodeInfos, "￥", false);
                    if (index > 0) {
                        String node = nodeInfos.get(index - 1);
                        if ("七天无理由退换".equals(node) || "券后".equals(node)) {
                            // 跳过七天无理由退换等标签
                            if (index > 1) {
                                node = nodeInfos.get(index - 2);
                                index -= 1;
                            }
                        }
                        remarkTemp = node;
                        if (remarkTemp.contains(":") && index > 1) {
                            remarkTemp = nodeInfos.get(index - 2);
                        }
                        remark = remarkTemp;
                    }

                    // 确认订单、提交订单界面
                    int totalIndex = nodeInfos.indexOf("合计:");
                    if (totalIndex >= 0 && totalIndex < nodeInfos.size() - 1) {
                        String nodeText = nodeInfos.get(totalIndex + 1);
                        if (!TextUtils.isEmpty(nodeText) && nodeText.contains("￥")) {
                            nodeText = nodeText.replace("￥", "");
                            nodeText = nodeText.replace(",", "");
                            if (MoneyFormatUtils.isNumeric(nodeText)) {
                                amount = nodeText;
                            }
                        }
                    } else {
                        int totalIndex2 = indexOfText(nodeInfos, "合计¥", false);
                        if (totalIndex2 >= 0) {
                            String nodeText = nodeInfos.get(totalIndex2);
                            nodeText = nodeText.replace("合计¥", "");
                            nodeText = nodeText.replace(",", "");
                            if (!TextUtils.isEmpty(nodeText) && MoneyFormatUtils.isNumeric(nodeText)) {
                                amount = nodeText;
                            }
                        }
                        // 出现‘蜂鸟准时达’，查找前面的商品信息
                        int onTimeIndex = indexOfText(nodeInfos, "蜂鸟准时达", true);
                        if(onTimeIndex > 0) {
                            remark = nodeInfos.get(onTimeIndex - 1);
                        }
                    }
                    LogUtils.e("sssss","remark:" +remark,"num:" + amount);
                }
            }
        }

        if (ready && event != null) {
            tryRecordPayment(context, nodeInfos, pageClassName);
        }
    }

    /**
     * Builds the bill from the captured values. The remark defaults to "淘宝购物", so it is never
     * empty and only a missing amount matters. On a detail-page flow a missing amount is recorded
     * as 0 instead of dropping the bill.
     */
    public BillInfo buildTaobaoBill(String asset, String remark, String num) {
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("淘宝");
        billInfo.setRemark("淘宝购物");
        billInfo.setShopName("淘宝");
        if (!TextUtils.isEmpty(asset)) {
            billInfo.setAsset(asset);
        }
        if (!TextUtils.isEmpty(remark)) {
            billInfo.setRemark(remark);
        }
        if (!TextUtils.isEmpty(num)) {
            billInfo.setNumber(num);
        }
        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            // 来自详情页时，信息不全按0元录入
            if (onDetailPage) {
                billInfo.setNumber("0");
            } else {
                return null;
            }
        }
        return billInfo;
    }
}
