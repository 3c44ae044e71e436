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

import java.util.Arrays;
import java.util.List;

/**
 * Singleton parser that turns on-screen accessibility text from the short-video app's shopping and
 * pay screens into bills. Page flags and the captured asset, remark, amount and discount persist
 * across window events, so every path that finishes or leaves a flow must clear them.
 */
public class TiktokNodeBillParser extends BaseNodeAction implements AutoAddWindowManager.DismissCallback {

    /**
     * 是否在目标页面
     */
    private boolean inTargetPage = false;

    /**
     * 提交订单页
     */
    private boolean inCheckoutPage = false;

    /**
     * 支付方式
     */
    private String asset;

    /**
     * 交易备注
     */
    private String remark;

    /**
     * 交易金额
     */
    private String amount;

    /**
     * 优惠
     */
    private String discount;

    private static final int STATE_PAY = 4;

    private static final int STATE_REPAY = 5;

    private static TiktokNodeBillParser instance;

    // 根据收集到的文本生成账单并交给服务处理
    private void processTexts(Context context, List<String> nodeInfoTexts) {
        MediaFileUtils.logAutoMessage("start find node");
        LogUtils.e("sssss", "start find node");
        if (nodeInfoTexts != null && !nodeInfoTexts.isEmpty()) {
            BillInfo billInfo;
            // STATE_PAY is set only after a success screen was seen on a checkout flow, so the
            // fields captured while browsing the order are used here instead of the current texts.
            if (state == STATE_PAY) {
                if (containsText(nodeInfoTexts, "抖音月付", false)) {
                    asset = "抖音月付";
                }
                MediaFileUtils.logAutoMessage("start check pay:" + state);
                billInfo = buildPayBill(asset, remark, amount);
            } else if (!nodeInfoTexts.contains("抖音月付还款")
                    && !nodeInfoTexts.contains("还款成功")) {
                billInfo = buildOrderBill(context, nodeInfoTexts);
            } else {
                billInfo = buildRepayBill(nodeInfoTexts);
            }
            if (billInfo != null) {
                // After a repay detail the flag stays set, so the next detail page in the same
                // flow is still parsed.
                if (state != STATE_REPAY) {
                    inTargetPage = false;
                }
                // Fields are cleared before the amount check below, so an out-of-range bill is
                // dropped and not retried on the next event.
                ready = false;
                asset = null;
                remark = null;
                discount = null;
                amount = null;
                String number = billInfo.getNumber();
                // Amounts above 1E08, e.g. 150000000, are treated as a misread and never handed to
                // the service.
                if (!TextUtils.isEmpty(number) && MoneyFormatUtils.isNumeric(number)
                        && MoneyFormatUtils.parseDoubleSafe(number) > 1E08) {
                    return;
                }
                billInfo.setTagList(AutoAppActions.getTagIdsByPackageName(tagName));
                SelectToSpeakService.recordBill(context, billInfo, this);
            }
        }
    }

    /**
     * Joins a run of one-character texts starting at startIndex, as when a label is exposed one
     * glyph per node. For ["招","商","银","行","x"] from 0 it returns the four joined characters. A
     * first text that is empty or longer than one character is returned as is, and an out-of-range
     * index returns null. The loop stops once the result reaches 20 characters.
     */
    private static String joinSingleChars(List<String> texts, int startIndex) {
        if (texts == null || startIndex < 0 || startIndex >= texts.size()) {
            return null;
        }
        String firstText = texts.get(startIndex);
        if (TextUtils.isEmpty(firstText) || firstText.length() != 1) {
            return firstText;
        }

        StringBuilder assetBuilder = new StringBuilder(firstText);
        int index = startIndex + 1;
        while (index < texts.size() && assetBuilder.length() < 20) {
            String currentText = texts.get(index);
            if (TextUtils.isEmpty(currentText) || currentText.length() != 1) {
                break;
            }
            assetBuilder.append(currentText);
            index++;
        }
        return assetBuilder.toString();
    }

    /**
     * Lazy and unsynchronized, so it expects calls from a single thread.
     */
    public static TiktokNodeBillParser getInstance() {
        if (instance == null) {
            instance = new TiktokNodeBillParser();
        }
        return instance;
    }

    public TiktokNodeBillParser() {
    }

    @Override
    public void dismiss() {
        // ignore
    }

    /**
     * Builds a payment bill from the captured fields. It returns null unless a numeric amount was
     * captured, because the remark always defaults to the app label. The discount is read from the
     * field, not passed in.
     */
    public BillInfo buildPayBill(String asset, String remark, String num) {
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("抖音");
        billInfo.setRemark("抖音");
        billInfo.setShopName("抖音");
        if (!TextUtils.isEmpty(asset)) {
            billInfo.setAsset(asset);
        } else {
            billInfo.setAsset("抖音支付");
        }
        if (!TextUtils.isEmpty(remark)) {
            billInfo.setRemark(remark);
        }

        if (!TextUtils.isEmpty(num) && MoneyFormatUtils.isNumeric(num)) {
            billInfo.setNumber(num);
        }
        if (!TextUtils.isEmpty(discount) && MoneyFormatUtils.isNumeric(discount)) {
            billInfo.setDiscount(discount);
        }
        if (!TextUtils.isEmpty(billInfo.getRemark()) && !TextUtils.isEmpty(billInfo.getNumber())) {
            return billInfo;
        }
        return null;
    }

    /**
     * Called on each window change. The first list resets all state on ordinary browsing screens.
     * The second list marks pay, checkout and order windows as target pages. Only target pages are
     * scanned.
     */
    public void onWindowChanged(Context context, String className, AccessibilityNodeInfo rootNode) {
        if (className.equals("com.ss.android.ugc.aweme.main.MainActivity") || className.equals("com.ss.android.ugc.aweme.newdetail.DitoPoiDetailActivity")
                || className.equals("com.ss.android.ugc.aweme.search.activity.SearchResultActivity")
                || className.equals("com.ss.android.ugc.aweme.detail.ui.LiveDetailActivity")
                || className.equals("com.ss.android.ugc.aweme.detail.ui.DetailActivity")
                || className.equals("com.ss.android.ugc.aweme.live.LivePlayActivity")
                || className.equals("com.ss.android.ugc.aweme.homepage.tab.ui.CustomRelativeLayout")
                || className.equals("com.ss.android.ugc.aweme.commerce.sdk.MallContainerActivity")
                || className.equals("com.bytedance.android.shopping.anchorv4.containers.AnchorV4Activity")) {
            inTargetPage = false;
            remark = null;
            amount = null;
            asset = null;
            discount = null;
            ready = false;
            inCheckoutPage = false;
        }
        // Class names starting with "X." are matched by prefix, so any window in that namespace
        // counts as a target.
        if (className.equals("com.ss.android.ugc.aweme.bullet.ui.BulletContainerActivity")
                || className.equals("com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog")
                || className.equals("com.android.ttcjpaysdk.thirdparty.front.counter.dypay.activity.DyPayETActivity")
                || className.equals("com.bytedance.android.ec.common.impl.view.FixedDialog")
                || className.equals("com.bytedance.android.shopping.buynow.container.BuyNowFullscreenActivity")
                || className.equals("com.bytedance.ies.xelement.overlay.LynxOverlayDialog")
                || className.equals("com.ss.android.ugc.aweme.live.LiveDummyActivity")
                || className.equals("com.bytedance.android.shopping.buynow.container.BuyNowFullscreenDialog")
                || className.equals("com.bytedance.android.shopping.sku.inner.container.SkuYataFixedDialog")
                || className.equals("com.android.ttcjpaysdk.thirdparty.front.counter.dypay.activity.DyPayStandardActivity")
                || className.equals("com.bytedance.android.shopping.abscontainer.arch.platform.container.PlatformPanelStyleDialog")
                || className.equals("com.android.ttcjpaysdk.bdpay.security.loading.view.CJPaySecurityLoadingActivity")
                || className.startsWith("X.")
                || (className.equals("com.lynx.tasm.behavior.KeyboardMonitor") && rootNode != null
                && hasNodes(rootNode.findAccessibilityNodeInfosByText("提交订单")))) {
            inTargetPage = true;
        } else if (className.equals("com.lynx.tasm.behavior.KeyboardMonitor")) {
            inCheckoutPage = true;
        }

        if (inCheckoutPage && rootNode != null
                && hasNodes(rootNode.findAccessibilityNodeInfosByText("提交订单"))) {
            inCheckoutPage = false;
            inTargetPage = true;
        }

        List<String> nodeInfoTexts = null;
        if (inTargetPage){
            if (rootNode != null) {
                nodeInfoTexts = getLimitedTextsAndDescriptions(rootNode);
                // A large scan that lands on the home menu means the user left the flow, so
                // tracking stops without parsing.
                if (visitCount >= 199 && nodeInfoTexts.contains("扫一扫") && nodeInfoTexts.contains("通知消息") && nodeInfoTexts.contains("常用功能")) {
                    inTargetPage = false;
                    remark = null;
                    amount = null;
                    asset = null;
                    discount = null;
                    ready = false;
                    return;
                }
                // Bill detail pages are parsed straight away as detail or repay pages. When only 3
                // or 4 texts came back, the last one appears to hold the whole page, so its
                // space-separated words are appended to give the builders separate tokens.
                if (nodeInfoTexts.contains("账单详情")
                        || (nodeInfoTexts.contains("删除") && (nodeInfoTexts.contains("支付成功") || nodeInfoTexts.contains("申请电子交易凭证")))) {
                    ready = true;
                    state = STATE_REPAY;
                    if (nodeInfoTexts.size() == 4 && !TextUtils.isEmpty(nodeInfoTexts.get(3))) {
                        nodeInfoTexts.addAll(Arrays.asList(nodeInfoTexts.get(3).split(" ")));
                    } else if (nodeInfoTexts.size() == 3 && !TextUtils.isEmpty(nodeInfoTexts.get(2))) {
                        nodeInfoTexts.addAll(Arrays.asList(nodeInfoTexts.get(2).split(" ")));
                    }
                } else {
                    String assetStr = null;
                    // Scans backwards, so for each pattern the match nearest the top of the screen
                    // is written last and wins.
                    for (int i = nodeInfoTexts.size() - 1; i >= 0; i--) {
                        String text = nodeInfoTexts.get(i);
                        if (text.contains("【") && text.contains("】")) {
                            remark = text;
                        }
                        if (text.equals("团购头图") && i < nodeInfoTexts.size() - 1) {
                            String temp = nodeInfoTexts.get(i + 1);
                            if (!temp.equals("团购头图")) {
                                remark = temp;
                            }
                        }
                        if (text.startsWith("已选择")) {
                            remark = text.replace("已选择", "");
                        }
                        if (text.contains("实付") && text.contains("元")
                                || text.contains("实付") && text.contains("¥")) {
                            String numStr = text.replace("实付", "").replace("元", "").replace("¥", "").replace(",", "");
                            if (MoneyFormatUtils.isNumeric(numStr)) {
                                amount = numStr;
                            }
                        } else if (text.equals("提交订单,按钮")
                                || text.equals("提交订单")){
                            // The amount sits one or two texts before the button. The i > 2 guard
                            // keeps i - 2 in range.
                            if (text.equals("提交订单,按钮") && i > 2) {
                                String numStr = nodeInfoTexts.get(i - 1);
                                if (!numStr.contains("¥")) {
                                    numStr = nodeInfoTexts.get(i - 2);
                                }
                                if (numStr.contains("¥")) {
                                    // Splitting on "¥" leaves an empty first part when the symbol
                                    // leads. For "¥12.50" the parts are "" and "12.50", so the
                                    // second part is used.
                                    String[] nums = numStr.split("¥");
                                    if (nums.length > 0) {
                                        String num = nums[0];
                                        if (TextUtils.isEmpty(num) && nums.length > 1) {
                                            num = nums[1];
                                        }
                                        num = num.replace("¥", "").replace(",", "");
                                        if (MoneyFormatUtils.isNumeric(num)) {
                                            amount = num;
                                        }
                                    }
                                }
                            } else if (text.equals("提交订单") && i > 2) {
                                String numStr = nodeInfoTexts.get(i - 1);
                                numStr = numStr.replace("¥", "").replace(",", "");
                                if (!MoneyFormatUtils.isNumeric(numStr)) {
                                    numStr = nodeInfoTexts.get(i - 2);
                                    numStr = numStr.replace("¥", "").replace(",", "");
                                }
                                if (MoneyFormatUtils.isNumeric(numStr)) {
                                    amount = numStr;
                                }
                            }
                        } else if ((text.equals("实付价") || text.equals("券后价"))
                                && i < nodeInfoTexts.size() - 3) {
                            if ("¥".equals(nodeInfoTexts.get(i + 1))) {
                                String num = nodeInfoTexts.get(i + 2);
                                num = num.replace(",", "");
                                String dot = nodeInfoTexts.get(i + 3);
                                if (!TextUtils.isEmpty(dot) && dot.startsWith(".")) {
                                    num += dot;
                                }
                                if (MoneyFormatUtils.isNumeric(num)) {
                                    amount = num;
                                }
                            }
                        }

                        if (nodeInfoTexts.contains("支付成功") && text.contains("¥")) {
                            String num = text.replace("¥", "").replace(",", "").replace("\u00A0", "");
                            if (MoneyFormatUtils.isNumeric(num)) {
                                amount = num;
                            }
                        }
                        if (text.contains("支付成功") && text.contains("¥")) {
                            String num = text.replace("¥", "").replace("支付成功", "").replace(" ", "").replace(",", "").replace("\u00A0", "");
                            if (MoneyFormatUtils.isNumeric(num)) {
                                amount = num;
                            }
                        }
                        if (text.equals("支付方式") && i < nodeInfoTexts.size() - 1) {
                            String asset = nodeInfoTexts.get(i + 1);
                            if (!asset.equals("支付方式")) {
                                this.asset = asset.replace("IB", "").replace("(", "").replace(")", "").replace(" ", "").replace("\u200B", "");
                            }
                        }
                        if (text.contains("付款成功") && text.contains("¥")) {
                            String num = text.replace("¥", "").replace("付款成功", "").replace(" ", "").replace(",", "").replace("\u00A0", "");
                            if (MoneyFormatUtils.isNumeric(num)) {
                                amount = num;
                            }
                            if (TextUtils.isEmpty(this.asset) && i < nodeInfoTexts.size() - 1) {
                                this.asset = nodeInfoTexts.get(i + 1);
                            }
                        }
                        // A lone "¥" four or five texts from the end is taken as the price, joined
                        // from the next two texts, e.g. "9" + ".90".
                        if (text.equals("¥") && (i == nodeInfoTexts.size() - 4 || i == nodeInfoTexts.size() - 5)
                                && i < nodeInfoTexts.size() - 2) {
                            String amount = nodeInfoTexts.get(i + 1) + nodeInfoTexts.get(i + 2);
                            if (MoneyFormatUtils.isNumeric(amount)) {
                                this.amount = amount;
                            }
                        }
                        // The first bracketed text is kept as a fallback. When the selected method
                        // only reads as the app's own pay, that bracketed card text is used as the
                        // asset.
                        if (TextUtils.isEmpty(assetStr)
                                && text.contains("(") && text.contains(")")) {
                            assetStr = text;
                        }
                        if (TextUtils.isEmpty(this.asset)
                                && text.contains("，已选中")) {
                            this.asset = text.replace("，已选中", "");
                            if (text.contains("抖音支付")
                                    && !TextUtils.isEmpty(assetStr)) {
                                this.asset = assetStr;
                            }
                        }
                        // A non-numeric discount clears any earlier value rather than keeping a
                        // stale one.
                        if (text.startsWith("已优惠")) {
                            String discountStr = text.replace("已优惠", "").replace("元", "").replace(",", "");
                            LogUtils.e("sssss", "discountNum:" + discountStr);
                            if (MoneyFormatUtils.isNumeric(discountStr)) {
                                discount = discountStr;
                            } else {
                                discount = null;
                            }
                        }
                    }
                    LogUtils.e("sssss", "asset:" + asset, "remark:" + remark, "num:" + amount);
                }
            }
            // A success screen switches to STATE_PAY, and processTexts then builds the bill from
            // the fields captured before it. This runs only when no detail page already set ready
            // in this event.
            if (!ready && rootNode != null && (containsText(nodeInfoTexts, "购买成功", true) || containsText(nodeInfoTexts, "支付成功", false))) {
                ready = true;
                state = STATE_PAY;
                if (containsText(nodeInfoTexts, "抖音支付 (", false)) {
                    int assetIndex = indexOfText(nodeInfoTexts, "抖音支付 (", false);
                    if (assetIndex >= 0 && assetIndex < nodeInfoTexts.size()) {
                        asset = nodeInfoTexts.get(assetIndex).replace("抖音支付 (", "").replace(") 付款", "");
                        LogUtils.e("check asset : " + asset);
                    }
                }
                if (containsText(nodeInfoTexts, "支付成功", true) || containsText(nodeInfoTexts, "购买成功", true)) {
                    int numIndex = indexOfText(nodeInfoTexts, "¥", false);
                    if (numIndex >= 0) {
                        String numStr = nodeInfoTexts.get(numIndex);
                        if (numStr.contains("¥")) {
                            numStr = numStr.replace("¥", "").replace(",", "").replace("确认收货后抖音月付付款", "");
                            if (MoneyFormatUtils.isNumeric(numStr)) {
                                amount = numStr;
                                LogUtils.e("check num : " + amount);
                            } else if ("¥".equals(nodeInfoTexts.get(numIndex)) && numIndex < nodeInfoTexts.size() - 1) {
                                String num = nodeInfoTexts.get(numIndex + 1);
                                num = num.replace(",", "");
                                if (MoneyFormatUtils.isNumeric(num)) {
                                    amount = num;
                                    LogUtils.e("check num : " + amount);
                                }
                            }
                        }
                    }
                }
                LogUtils.e("nodeInfo tiktok can add : " + ready);
            }
        }

        // ready may remain set from an earlier event, so a later target-page event retries the
        // bill until one is produced and the fields are cleared.
        if (ready && rootNode != null && nodeInfoTexts != null) {
            processTexts(context, nodeInfoTexts);
        }
    }

    /**
     * Builds a bill from an order or refund detail page. It needs both a remark and an amount, or
     * it returns null.
     */
    public BillInfo buildOrderBill(Context context, List<String> nodeInfoTexts) {
        if (nodeInfoTexts.isEmpty()) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("抖音");
        for (int i = 0; i < nodeInfoTexts.size(); i++) {
            String text = nodeInfoTexts.get(i);
            if (text.equals("支付成功") || text.equals("退款成功")
                    || text.equals("已过期") || text.equals("已全额退款")
                    || text.equals("入账成功") || text.equals("确认收货后付款")
                    || text.equals("到账成功") || text.equals("充值成功")
                    || text.equals("自动付款成功")
                    || text.startsWith("已退款(￥")) {
                // Looks back one, then two, then three texts for a number.
                if (i > 2) {
                    String numStr = nodeInfoTexts.get(i - 1).replace("¥", "");
                    int amountOffset = 1;
                    numStr = numStr.replace(",", "").replace("+", "");
                    if (!MoneyFormatUtils.isNumeric(numStr)) {
                        numStr = nodeInfoTexts.get(i - 2).replace("¥", "");
                        numStr = numStr.replace(",", "").replace("+", "");
                        amountOffset = 2;
                    }
                    if (!MoneyFormatUtils.isNumeric(numStr)) {
                        numStr = nodeInfoTexts.get(i - 3).replace("¥", "");
                        numStr = numStr.replace(",", "").replace("+", "");
                        amountOffset = 3;
                    }
                    // Only the first status match sets the amount. A leading "+" on the amount
                    // text marks income. The remark is taken from the text before the amount,
                    // skipping image names that begin with "png".
                    if (TextUtils.isEmpty(billInfo.getNumber()) && MoneyFormatUtils.isNumeric(numStr)) {
                        billInfo.setNumber(Math.abs(MoneyFormatUtils.parseDoubleSafe(numStr)) + "");
                        if (i > amountOffset && TextUtils.isEmpty(billInfo.getRemark())
                                && !nodeInfoTexts.get(i - amountOffset - 1).startsWith("png")) {
                            String numStrRemark = nodeInfoTexts.get(i - amountOffset - 1);
                            billInfo.setRemark(numStrRemark);
                            billInfo.setShopName(numStrRemark);
                        } else if (i > amountOffset + 1 && TextUtils.isEmpty(billInfo.getRemark())) {
                            String numStrRemark = nodeInfoTexts.get(i - amountOffset - 2);
                            if (!numStrRemark.startsWith("png")) {
                                billInfo.setRemark(numStrRemark);
                                billInfo.setShopName(numStrRemark);
                            }
                        }
                        if (nodeInfoTexts.get(i - amountOffset).contains("+")) {
                            billInfo.setIncome(true);
                        }
                    }
                }
            } else if (text.equals("支付方式") || text.equals("退款方式") || text.equals("到账方式") || text.equals("充值方式") || text.equals("付款方式")) {
                // The method name sits two texts after the label and may be split into single
                // characters.
                if (i < nodeInfoTexts.size() - 2) {
                    String asset = joinSingleChars(nodeInfoTexts, i + 2);
                    billInfo.setAsset(asset);
                }
            } else if (text.equals("交易方式") || text.equals("入账账户")) {
                if (i < nodeInfoTexts.size() - 1) {
                    String asset = nodeInfoTexts.get(i + 1);
                    billInfo.setAsset(asset);
                }
            } else if (text.equals("退款时间") || text.equals("过期时间") || text.equals("入账时间") || text.equals("到账时间") || text.equals("发起话费充值") || text.equals("充值时间")) {
                if (i < nodeInfoTexts.size() - 1) {
                    // string2Millis returns -1 when parsing fails. The order of tries is: full
                    // timestamp, then date and time split over two texts, then date only.
                    billInfo.setTime(TimeUtils.string2Millis(nodeInfoTexts.get(i + 1), "yyyy-MM-dd HH:mm:ss"));
                    if (billInfo.getTime() == -1) {
                        if (i < nodeInfoTexts.size() - 2) {
                            String time = nodeInfoTexts.get(i + 1) + " " + nodeInfoTexts.get(i + 2);
                            billInfo.setTime(TimeUtils.string2Millis(time, "yyyy-MM-dd HH:mm:ss"));
                        }
                    }
                    if (billInfo.getTime() == -1) {
                        billInfo.setTime(TimeUtils.string2Millis(nodeInfoTexts.get(i + 1), "yyyy-MM-dd"));
                    }
                }
            } else if (text.equals("创建时间") || text.equals("支付时间")) {
                if (i < nodeInfoTexts.size() - 1) {
                    String time = nodeInfoTexts.get(i + 1);
                    if (i < nodeInfoTexts.size() - 2) {
                        String temp = nodeInfoTexts.get(i + 2);
                        if (temp.contains(":") && !time.contains(":")) {
                            time = time + " " + temp;
                        }
                    }
                    billInfo.setTime(TimeUtils.string2Millis(time, "yyyy-MM-dd HH:mm:ss"));
                    if (billInfo.getTime() == -1) {
                        String timeCreate = nodeInfoTexts.get(i + 1);
                        billInfo.setTime(TimeUtils.string2Millis(timeCreate, "yyyy-MM-dd"));
                    }
                }
            } else if (text.equals("商品订单")) {
                if (i < nodeInfoTexts.size() - 2) {
                    String shopName = nodeInfoTexts.get(i + 1);
                    // Image URLs and a fixed caption can sit in place of the shop name, so the
                    // text after them is used instead. Action-button labels mean no shop name was
                    // shown, and the whole bill is dropped.
                    billInfo.setRemark(null);
                    if (!TextUtils.isEmpty(shopName) && (shopName.endsWith("~240x0") || shopName.contains("&x-expires="))) {
                        billInfo.setRemark(nodeInfoTexts.get(i + 2));
                    } else if ("在此商户的交易".equals(shopName)) {
                        billInfo.setRemark(nodeInfoTexts.get(i + 2));
                    } else {
                        if ("申请电子回单".equals(shopName)
                                || "查看月付账单".equals(shopName)
                                || "联系商家".equals(shopName)
                                || "申请电子交易凭证".equals(shopName)) {
                            return null;
                        }
                        billInfo.setRemark(shopName);
                    }
                    if (!TextUtils.isEmpty(billInfo.getRemark())) {
                        SelectToSpeakService.scheduleRemark(context, billInfo.getRemark());
                    }
                }
            } else if (text.equals("账单说明")) {
                if (i < nodeInfoTexts.size() - 1) {
                    billInfo.setRemark(nodeInfoTexts.get(i + 1));
                }
            }
        }
        // Removes the app's own pay label so that only the card detail remains, e.g. "抖音支付(招商银行)"
        // becomes "招商银行".
        if (!TextUtils.isEmpty(billInfo.getAsset()) && billInfo.getAsset().contains("抖音支付")) {
            String asset = billInfo.getAsset().replace("抖音支付", "").replace("(", "").replace(")", "").trim();
            billInfo.setAsset(asset);
        }
        if (!TextUtils.isEmpty(billInfo.getRemark()) && !TextUtils.isEmpty(billInfo.getNumber())) {
            return billInfo;
        }
        return null;
    }

    /**
     * Builds a transfer from the paying asset into the monthly credit account. Only an amount is
     * required, since the remark and target have defaults.
     */
    public BillInfo buildRepayBill(List<String> nodeInfoTexts) {
        if (nodeInfoTexts.isEmpty()) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setTransfer(true);
        billInfo.setOrigin("抖音");
        billInfo.setToAsset("抖音月付");
        billInfo.setRemark("抖音月付还款");
        for (int i = 0; i < nodeInfoTexts.size(); i++) {
            String text = nodeInfoTexts.get(i);
            if ((text.equals("支付成功") || text.equals("还款成功") || text.equals("自动还款成功")) && i > 0) {
                String numStr = nodeInfoTexts.get(i - 1).replace("¥", "");
                numStr = numStr.replace(",", "").replace("+", "");
                if (MoneyFormatUtils.isNumeric(numStr)) {
                    billInfo.setNumber(Math.abs(MoneyFormatUtils.parseDoubleSafe(numStr)) + "");
                }
                if (text.equals("还款成功") || text.equals("自动还款成功")) {
                    if (i > 1) {
                        String remark = nodeInfoTexts.get(i - 2);
                        billInfo.setRemark(remark);
                    }
                }
            } else if ((text.equals("还款方式") || text.equals("付款方式")) && i < nodeInfoTexts.size() - 2) {
                String fromAsset = joinSingleChars(nodeInfoTexts, i + 2);
                billInfo.setFromAsset(fromAsset);
            } else if (text.equals("还款到") && i < nodeInfoTexts.size() - 1) {
                String toAsset = nodeInfoTexts.get(i + 1);
                toAsset = toAsset.replace("(", "").replace(")", "").trim();
                billInfo.setToAsset(toAsset);
            } else if ((text.equals("还款时间") || text.equals("发起时间")) && i < nodeInfoTexts.size() - 1) {
                String time = nodeInfoTexts.get(i + 1);
                billInfo.setTime(TimeUtils.string2Millis(time, "yyyy-MM-dd HH:mm:ss"));
            }
        }
        if (!TextUtils.isEmpty(billInfo.getFromAsset()) && billInfo.getFromAsset().contains("抖音支付")) {
            String asset = billInfo.getFromAsset().replace("抖音支付", "").replace("(", "").replace(")", "").trim();
            billInfo.setFromAsset(asset);
        }
        if (!TextUtils.isEmpty(billInfo.getNumber())) {
            return billInfo;
        }
        return null;
    }

    public boolean hasNodes(List<AccessibilityNodeInfo> nodes){
        return nodes != null && !nodes.isEmpty();
    }
}
