/*
 * Turns the on-screen texts of Alipay bill and payment pages, read through accessibility, into
 * BillInfo records. onWindowChanged sorts each window into a state code and sets the shared ready
 * flag, using the activity name and exact-match marker texts. When ready is set, processNodes
 * picks a parser from success, receipt and red-packet markers. Each parser scans the ordered text
 * list for label texts and reads amounts, payees and assets at fixed offsets around them. A
 * non-null result gets the package's tag ids and goes to SelectToSpeakService.recordBill, with
 * this parser as the dismiss callback. The state, ready and lastTimeMillis values persist between
 * window events through the singleton from getInstance.
 */
package com.welrovel.bill.auto.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.android.accessibility.selecttospeak.SelectToSpeakService;
import com.welrovel.bill.auto.AutoAddWindowManager;
import com.welrovel.bill.database.action.AutoAppActions;
import com.welrovel.bill.database.action.AutoSettingAction;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 支付宝账单解析
 */
public class AlipayBillParser extends BaseNodeAction implements AutoAddWindowManager.DismissCallback {

    /**
     * State code set when onWindowChanged sees a payment, top-up or transfer page. Under this
     * state, processNodes needs a success text before it parses. It is also the only state that
     * turns on the parsePayment branch reading the amount after a 支付成功-style label.
     */
    private final static int TYPE_PAYMENT = 2;
    /**
     * State code for bill-detail, balance-detail and red-packet receipt pages, and for the
     * fallback case. It routes to parsePayment, where it makes 支付成功 count as a status label whose
     * preceding text is the amount.
     */
    private final static int TYPE_RECEIVE = 6;
    /**
     * State code set when a page shows both 收款时间 and 已收款. It makes parsePayment take 订单金额 as the
     * amount and subtract 花呗收钱服务费 or 平台服务费 from it.
     */
    private final static int TYPE_TRANSACTION = 7;

    /**
     * State code that processNodes routes to parseTransferAsset. It is set for withdrawal, top-up
     * and 余额宝 transfer pages, and for 余额宝 earnings pages.
     */
    private final static int TYPE_TRANSFER = 9;

    /**
     * State code for credit-card repayment pages, which show both 还款信用卡 and 银行处理中. processNodes
     * sends it to parseCreditRepayment.
     */
    private final static int TYPE_REPAYMENT = 10;

    /**
     * State code that processNodes sends to parseEnglishRecord, the parser that also matches
     * English labels such as Payment method and Order time.
     */
    private final static int TYPE_CREDIT = 11;

    /**
     * Singleton created lazily by getInstance, so state, ready and lastTimeMillis carry over from
     * one accessibility event to the next.
     */
    private static AlipayBillParser instance;

    /**
     * Time stamped when auto-add is on and a payment-entry screen or a TYPE_PAYMENT page is seen.
     * While it falls on the current day, the parsers use it as the bill time, so the record
     * carries the payment moment and not the later moment the detail page was read. When the day
     * differs, the parser only refreshes this value and leaves that bill's time unset.
     */
    private long lastTimeMillis;

    /**
     * Transfer-page keywords. If a page has 创建时间 and none of the phone top-up markers, containsAny
     * is checked against this list to pick TYPE_TRANSFER.
     */
    private final List<String> transferKeyword = Arrays.asList("提现说明", "转出说明", "余额转入", "充值说明", "网商银行转账", "还款成功", "余额宝-单次转入", "余额宝-转出到余额");

    /**
     * 根据当前页面状态解析账单并弹出记账窗口
     *
     * @param context                    上下文
     * @param accessibilityNodeInfoTexts 节点文本
     * @param contentText                节点文本集合
     */
    private void processNodes(Context context, List<String> accessibilityNodeInfoTexts, HashSet<String> contentText) {
        // Logs the current state each time parsing is attempted, which is the easiest way to see
        // why a page took a given branch.
        LogUtils.e("sssss", "start find node:" + state);
        // A null or empty text list skips every branch, so the window produces no bill.
        if (accessibilityNodeInfoTexts != null && !accessibilityNodeInfoTexts.isEmpty()) {
            // 非支付状态，或支付页已显示结果
            boolean isPayment = state != TYPE_PAYMENT
                    || contentText.contains("支付成功")
                    || contentText.contains("转账成功")
                    || contentText.contains("代付成功")
                    || contentText.contains("交易成功")
                    || contentText.contains("充值成功")
                    || contentText.contains("还款成功")
                    || contentText.contains("退款成功")
                    || contentText.contains("赔付成功")
                    || contentText.contains("自动扣款成功")
                    || contentText.contains("有退款")
                    || contentText.contains("已全额退款")
                    || contentText.contains("缴费中")
                    || contentText.contains("派送中")
                    || containsText(accessibilityNodeInfoTexts, "亲情卡付款成功", false)
                    || containsText(accessibilityNodeInfoTexts, "付款成功", false);
            // The four outcomes are tried in order (payment, transfer success, received, red
            // packet), and only the first true flag runs. A red-packet match clears isPayment so
            // it does not hide the red-packet branch.
            boolean isTransfer = contentText.contains("转账成功");
            // Any of these receipt texts marks a received-money page. It is acted on only while
            // the state is TYPE_PAYMENT.
            boolean isReceived = contentText.contains("已收款")
                    || contentText.contains("资金待入账")
                    || contentText.contains("你已收款");
            boolean isRedPacket;
            // A red-packet page first needs one of these link texts. The checks below then confirm
            // it by a sent-amount text, a packet count, a sender line or a claim-success text. The
            // last fallback accepts 查看红包 itself, so that text alone is enough.
            if (contentText.contains("支付宝红包")
                    || contentText.contains("查看红包记录")
                    || contentText.contains("查看红包")) {
                isRedPacket = containsText(accessibilityNodeInfoTexts, "红包金额", false);
                if (!isRedPacket) {
                    isRedPacket = containsText(accessibilityNodeInfoTexts, "个红包共", false);
                }
                if (!isRedPacket) {
                    isRedPacket = containsText(accessibilityNodeInfoTexts, "发的红包", false);
                }
                if (!isRedPacket) {
                    isRedPacket = containsText(accessibilityNodeInfoTexts, "领取成功", false);
                }
                if (!isRedPacket) {
                    isRedPacket = contentText.contains("查看红包");
                }
                if (isRedPacket) {
                    // Keeps a red-packet page out of the generic parsers, since the non-payment
                    // state alone would otherwise make isPayment true.
                    isPayment = false;
                }
            } else {
                isRedPacket = false;
            }
            // isPayment is true for every state other than TYPE_PAYMENT. It is true under
            // TYPE_PAYMENT only once a success or refund text is on screen, so an unfinished
            // payment screen is not recorded.
            if (isPayment) {
                MediaFileUtils.logAutoMessage("start check pay:" + state);
                BillInfo billInfo;
                // Dispatch by state: TYPE_PAYMENT, TYPE_RECEIVE and TYPE_TRANSACTION share
                // parsePayment. TYPE_TRANSFER, TYPE_REPAYMENT and TYPE_CREDIT have their own
                // parsers. Any other value, such as 0 after the home activity, yields null and
                // records nothing.
                if (state != TYPE_PAYMENT && state != TYPE_RECEIVE && state != TYPE_TRANSACTION) {
                    if (state == TYPE_TRANSFER) {
                        billInfo = parseTransferAsset(accessibilityNodeInfoTexts);
                    } else if (state == TYPE_REPAYMENT) {
                        billInfo = parseCreditRepayment(accessibilityNodeInfoTexts);
                    } else if (state == TYPE_CREDIT) {
                        billInfo = parseEnglishRecord(context, accessibilityNodeInfoTexts);
                    } else {
                        billInfo = null;
                    }
                } else {
                    billInfo = parsePayment(context, accessibilityNodeInfoTexts);
                }
                if (billInfo != null) {
                    // ready is cleared before the bill is handed on, so more events from the same
                    // page do not record it again. Recording starts again only when a later event
                    // sets ready.
                    ready = false;
                    billInfo.setTagList(AutoAppActions.getTagIdsByPackageName(tagName));
                    // Passing this as the callback lets recordBill reach dismiss(), which clears
                    // ready again.
                    SelectToSpeakService.recordBill(context, billInfo, this);
                }
            } else if (isTransfer) {
                // Reads the payee and amount around the 转账成功 label. It records only if
                // parseTransferSuccess finds both a remark and an amount.
                BillInfo billInfo = parseTransferSuccess(accessibilityNodeInfoTexts);
                if (billInfo != null) {
                    ready = false;
                    billInfo.setTagList(AutoAppActions.getTagIdsByPackageName(tagName));
                    SelectToSpeakService.recordBill(context, billInfo, this);
                }
            } else if (isReceived) {
                // Received texts on a page still in TYPE_PAYMENT are parsed as an ordinary payment
                // page. In any other state this branch does nothing.
                if (state == TYPE_PAYMENT) {
                    BillInfo billInfo = parsePayment(context, accessibilityNodeInfoTexts);
                    if (billInfo != null) {
                        ready = false;
                        billInfo.setTagList(AutoAppActions.getTagIdsByPackageName(tagName));
                        SelectToSpeakService.recordBill(context, billInfo, this);
                    }
                }
            } else if (isRedPacket) {
                // The sent-packet parser runs first. Only when it finds no amount is the page read
                // as a received packet, which parseRedPacketReceive marks as income.
                BillInfo billInfo = parseRedPacket(accessibilityNodeInfoTexts);
                if (billInfo == null) {
                    billInfo = parseRedPacketReceive(accessibilityNodeInfoTexts);
                }
                if (billInfo != null) {
                    ready = false;
                    billInfo.setTagList(AutoAppActions.getTagIdsByPackageName(tagName));
                    SelectToSpeakService.recordBill(context, billInfo, this);
                }
            }
        }
    }

    /**
     * Lazily creates the single shared parser. Callers must go through this method to share the
     * state and timing fields.
     */
    public static AlipayBillParser getInstance() {
        if (instance == null) {
            instance = new AlipayBillParser();
        }
        return instance;
    }

    /**
     * 识别红包发出记录
     *
     * @param accessibilityNodeInfoTexts 节点
     * @return 账单
     */
    public BillInfo parseRedPacket(List<String> accessibilityNodeInfoTexts) {
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("支付宝");
        // Returns on the first text that yields a numeric amount. All three label forms give the
        // same fixed remark and shop name, and none of them sets income or asset.
        for (int i = 0; i < accessibilityNodeInfoTexts.size(); i++) {
            String nodeInfo = accessibilityNodeInfoTexts.get(i);
            if (nodeInfo.contains("红包金额")) {
                int yuanIndex = nodeInfo.indexOf("元");
                // Requiring "元" after index 4 skips texts whose yuan sign comes before the
                // four-character label. For "红包金额12.00元", yuanIndex is 8 and the result is "12.00".
                if (yuanIndex > 4) {
                    String money = nodeInfo.substring(0, yuanIndex)
                            .replace("红包金额", "")
                            .replace(",", "");
                    if (MoneyFormatUtils.isNumeric(money)) {
                        // 支付金额
                        billInfo.setNumber(money);
                        billInfo.setRemark("发送支付宝红包");
                        billInfo.setShopName(billInfo.getRemark());
                        return billInfo;
                    }
                }
            } else if (nodeInfo.contains("个红包共")) {
                int yuanIndex = nodeInfo.indexOf("元");
                if (yuanIndex > 4) {
                    // The amount lies between the 个红包共 label and 元. For "3个红包共6.00元" the label
                    // starts at 1, so the cut runs from 5 to 9 and gives "6.00".
                    String money = nodeInfo.substring(nodeInfo.indexOf("个红包共") + 4, yuanIndex)
                            .replace(",", "");
                    if (MoneyFormatUtils.isNumeric(money)) {
                        // 支付金额
                        billInfo.setNumber(money);
                        billInfo.setRemark("发送支付宝红包");
                        billInfo.setShopName(billInfo.getRemark());
                        return billInfo;
                    }
                }
            } else if (nodeInfo.contains("已领取")) {
                int yuanIndex = nodeInfo.indexOf("元");
                // For a claimed-status text, the amount is taken after the last slash and before
                // 元. For "已领取1/2个，0.50/1.00元" that gives "1.00", the total of the packet.
                if (yuanIndex > 4 && nodeInfo.contains("/")) {
                    String money = nodeInfo.substring(nodeInfo.lastIndexOf("/") + 1, yuanIndex)
                            .replace(",", "");
                    if (MoneyFormatUtils.isNumeric(money)) {
                        // 支付金额
                        billInfo.setNumber(money);
                        billInfo.setRemark("发送支付宝红包");
                        billInfo.setShopName(billInfo.getRemark());
                        return billInfo;
                    }
                }
            }
        }
        // No sent-packet amount was found. processNodes then tries the receive parser.
        return null;
    }

    @Override
    public void dismiss() {
        // Called back after the recording window closes. Clearing ready stops the page still on
        // screen from being parsed and shown again.
        ready = false;
    }

    public boolean isPaymentActivity(String packageName, String className) {
        // True only for the Alipay package together with one of four activity class names. These
        // are the same names onWindowChanged uses to reset or to set ready.
        return packageName.equals("com.eg.android.AlipayGphone")
                && (className.equals("com.eg.android.AlipayGphone.AlipayLogin") // 支付页
                || className.equals("com.alipay.android.msp.ui.views.MspContainerActivity") // 确认支付页 和 支付成功页
                || className.equals("com.alipay.android.msp.ui.views.MspUniRenderActivity") // 确认支付页
                || className.equals("com.alipay.android.phone.discovery.envelope.get.SnsCouponDetailActivity")); // 领取红包
    }

    /**
     * 支付账单分析
     *
     * @param context                    上下文
     * @param accessibilityNodeInfoTexts 节点
     * @return 账单 或者 null
     */
    public BillInfo parsePayment(Context context, List<String> accessibilityNodeInfoTexts) {
        // An empty list cannot hold any label, so null is returned at once.
        if (accessibilityNodeInfoTexts.isEmpty()) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("支付宝");
        // 开启自动记账后需要保证时间一致，否则识别不正常
        if (AutoSettingAction.isAutoAdd()) {
            if (DateUtils.isSameDay(lastTimeMillis, System.currentTimeMillis())) {
                billInfo.setTime(lastTimeMillis);
            } else {
                // 设置新时间，后续流程使用同一个时间
                lastTimeMillis = System.currentTimeMillis();
            }
        }

        // A single pass over the ordered texts. Each text goes to the first matching branch of
        // this else-if chain, so branch order decides meaning. For example, 支付成功 is an
        // amount-after label under TYPE_PAYMENT but an amount-before status label under
        // TYPE_RECEIVE. Later matches overwrite earlier remarks and amounts.
        for (int i = 0; i < accessibilityNodeInfoTexts.size(); i++) {
            String nodeInfo = accessibilityNodeInfoTexts.get(i);
            // The text after 收款方 (payee) becomes both remark and shop name. A later branch may
            // replace it.
            if (nodeInfo.equals("收款方") && i < accessibilityNodeInfoTexts.size() - 1) {
                // 支付对象
                billInfo.setRemark(accessibilityNodeInfoTexts.get(i + 1));
                billInfo.setShopName(billInfo.getRemark());
            } else if ((state == TYPE_PAYMENT)
                    && (nodeInfo.equals("支付成功")
                    || nodeInfo.equals("充值成功")
                    || nodeInfo.equals("代付成功")
                    || nodeInfo.equals("转账成功"))
                    && i < accessibilityNodeInfoTexts.size() - 2) {
                // Candidate amount from the text right after the success label, with currency
                // signs, 元, commas and 支出 removed. For example, "¥1,025.00" becomes "1025.00".
                String number = accessibilityNodeInfoTexts.get(i + 1)
                        .replace("￥", "")
                        .replace("¥", "")
                        .replace("元", "")
                        .replace(",", "")
                        .replace("支出", "");
                if (MoneyFormatUtils.isNumeric(number)) {
                    // 支付金额
                    billInfo.setNumber(number);
                }

                // The second text after the label, cleaned the same way. The i < size - 2 check
                // guarantees it exists.
                String nextNumber = accessibilityNodeInfoTexts.get(i + 2)
                        .replace("￥", "")
                        .replace("¥", "")
                        .replace("元", "")
                        .replace(",", "")
                        .replace("支出", "");

                // When the text after the label is the 回首页 button, the amount sits further on. For
                // [支付成功, 回首页, 12.50, 商户A] the amount is "12.50" from i+2 and the remark is 商户A
                // from i+3. If i+2 is not numeric, i+3 is tried and the remark moves to i+4.
                if ("回首页".equals(number) && i < accessibilityNodeInfoTexts.size() - 4) {
                    String amount = accessibilityNodeInfoTexts.get(i + 2)
                            .replace("￥", "")
                            .replace("¥", "");
                    if (!MoneyFormatUtils.isNumeric(amount)) {
                        amount = accessibilityNodeInfoTexts.get(i + 3)
                                .replace("￥", "")
                                .replace("¥", "");
                        if (MoneyFormatUtils.isNumeric(amount)) {
                            billInfo.setNumber(amount);
                            // 支付对象
                            billInfo.setRemark(accessibilityNodeInfoTexts.get(i + 4));
                            // The remark moves to i+5 only when i+5 is non-empty without ￥ and i+6
                            // carries a ￥ amount. That is the layout where the merchant name sits
                            // right before a listed price.
                            if (i < accessibilityNodeInfoTexts.size() - 5) {
                                if (!TextUtils.isEmpty(accessibilityNodeInfoTexts.get(i + 5))
                                        && !accessibilityNodeInfoTexts.get(i + 5).contains("￥")) {
                                    if (i < accessibilityNodeInfoTexts.size() - 6) {
                                        if (!TextUtils.isEmpty(accessibilityNodeInfoTexts.get(i + 6))
                                                && accessibilityNodeInfoTexts.get(i + 6).contains("￥")) {
                                            billInfo.setRemark(accessibilityNodeInfoTexts.get(i + 5));
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        billInfo.setNumber(amount);
                        // 支付对象
                        billInfo.setRemark(accessibilityNodeInfoTexts.get(i + 3));
                    }
                    // The shop name mirrors whatever remark the 回首页 layout produced. It stays
                    // empty if neither offset gave one.
                    billInfo.setShopName(billInfo.getRemark());
                } else if (!MoneyFormatUtils.isNumeric(number) && MoneyFormatUtils.isNumeric(nextNumber)) {
                    // 下一个不为数字时，一般为年月日之类的时间
                    // 支付金额
                    billInfo.setNumber(nextNumber);
                    // 支付对象
                    if (i < accessibilityNodeInfoTexts.size() - 3) {
                        // The amount was the second text after the label, so the third is taken as
                        // the payee.
                        billInfo.setRemark(accessibilityNodeInfoTexts.get(i + 3));
                        billInfo.setShopName(billInfo.getRemark());
                    }
                } else if (!nextNumber.equals("付款方式") && !TextUtils.isEmpty(billInfo.getNumber())) {
                    // 备注
                    String shopName;
                    // 获取折扣
                    String moneyStr;
                    // The first text containing ￥ is taken as the listed price. It needs an index
                    // above 0 to be read at all.
                    int index = indexOfText(accessibilityNodeInfoTexts, "￥", false);
                    if (index > 0) {
                        moneyStr = accessibilityNodeInfoTexts.get(index)
                                .replace("￥", "")
                                .replace("¥", "")
                                .replace(",", "");
                    } else {
                        moneyStr = null;
                    }
                    // A ￥ price at index 2 or later makes the text before it the shop name. The
                    // discount is that price minus the paid amount: a listed ￥30.00 against a paid
                    // 27.00 gives 3.00, passed through formatMoneyCompact. Otherwise the second
                    // text after the label serves as the shop name.
                    if (index > 1 && !TextUtils.isEmpty(moneyStr) && MoneyFormatUtils.isNumeric(moneyStr)) {
                        // 以￥金额的前一项为商户，并计算折扣
                        shopName = accessibilityNodeInfoTexts.get(index - 1);
                        if (MoneyFormatUtils.isNumeric(billInfo.getNumber())) {
                            billInfo.setDiscount(MoneyFormatUtils.formatMoneyCompact(MoneyFormatUtils.parseDoubleSafe(moneyStr) - MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber())));
                        }
                    } else {
                        shopName = nextNumber;
                    }
                    billInfo.setRemark(shopName);
                    billInfo.setShopName(shopName);
                }
                // If nothing so far gave an amount, the first ￥ text on the page is used. The
                // remark is then the text just before the success label.
                if (TextUtils.isEmpty(billInfo.getNumber())) {
                    // 取带￥的金额
                    int index = indexOfText(accessibilityNodeInfoTexts, "￥", false);
                    if (index >= 0) {
                        number = accessibilityNodeInfoTexts.get(index)
                                .replace("￥", "")
                                .replace("¥", "")
                                .replace(",", "");
                        if (MoneyFormatUtils.isNumeric(number)) {
                            billInfo.setNumber(number);
                            if (i > 0) {
                                // 支付对象
                                billInfo.setRemark(accessibilityNodeInfoTexts.get(i - 1));
                                billInfo.setShopName(billInfo.getRemark());
                            }
                        }
                    }
                }
            } else if ((nodeInfo.equals("有退款") // 部分退款无法设正为负，需手动调整
                    || nodeInfo.equals("自动扣款成功")
                    || nodeInfo.equals("已全额退款")
                    || (nodeInfo.equals("支付成功") && state == TYPE_RECEIVE) // 有退款
                    || nodeInfo.equals("退款成功")
                    || nodeInfo.equals("赔付成功")
                    || nodeInfo.equals("交易成功")
                    || nodeInfo.equals("还款成功")
                    || nodeInfo.equals("代付成功")
                    || nodeInfo.equals("派送中")
                    || nodeInfo.equals("领取中")
                    || nodeInfo.equals("等待对方发货")
                    || nodeInfo.equals("等待确认收货")
                    || nodeInfo.equals("交易成功(代付成功)")
                    || nodeInfo.equals("退回成功")

                    || nodeInfo.equals("支付成功(代付成功)")
                    || nodeInfo.contains("付款成功") // 存在多种提示，例如 预计18:35，钱款到商家后付款成功
                    || nodeInfo.contains("缴费中") // 存在多种形式，例如 缴费中...
                    || nodeInfo.contains("支付宝小荷包付款成功")
                    || nodeInfo.contains("已退款(") // 已退款（图书现金券 ¥ 2.0）
                    || nodeInfo.contains("亲情卡付款成功")

                    || nodeInfo.equals("免密支付成功")
                    || nodeInfo.equals("自动续费成功")
                    || nodeInfo.equals("充值成功")
                    || nodeInfo.equals("收款成功")
                    || nodeInfo.equals("等待对方确认收货"))
                    && i > 0) {
                // 备注
                String shopName = accessibilityNodeInfoTexts.get(i - 1);

                // Status-label branch: the text just before the label should be the signed amount.
                // Signs, currency, commas, 元 and 支出 are stripped, so "-8.00" and "+8.00" both give
                // "8.00".
                String money = shopName
                        .replace("￥", "")
                        .replace("¥", "")
                        .replace(",", "")
                        .replace("+", "")
                        .replace("元", "")
                        .replace("-", "")
                        .replace("支出", "");
                if (MoneyFormatUtils.isNumeric(money)) {
                    // 支付金额
                    billInfo.setNumber(money);
                    // Income is set when the amount text has '+', or when it has neither '-' nor
                    // 支出, is not "0元" and the page has no 支付时间 text, or when the status is 退回成功.
                    // So "+8.00" is marked income and "-8.00" is not marked here.
                    shopName = accessibilityNodeInfoTexts.get(i - 1);
                    // 确保没有其他干扰
                    if (shopName.contains("+")
                            || (!shopName.contains("-") && !shopName.contains("支出") && !shopName.equals("0元") && !accessibilityNodeInfoTexts.contains("支付时间"))
                            || nodeInfo.equals("退回成功")) {
                        // 收入
                        billInfo.setIncome(true);
                    }
                    // 扣款成功为支出
                    if (nodeInfo.contains("扣款成功"))
                        billInfo.setIncome(false);
                    // The text two places before the status label is taken as the counterpart
                    // name. It needs i > 1 so the index stays in range.
                    if (i > 1)
                        // 支付对象
                        billInfo.setRemark(accessibilityNodeInfoTexts.get(i - 2));
                    // Refund pages prefix the counterpart with 退款-来自 and are always income,
                    // whatever the sign test above decided.
                    if (nodeInfo.equals("退款成功")) {
                        billInfo.setRemark("退款-来自" + billInfo.getRemark());
                        billInfo.setIncome(true);
                    }
                    billInfo.setShopName(billInfo.getRemark());
                } else if (money.equals("NaN")) {
                    // A "NaN" amount text is recorded as "0". The amount is then non-empty and the
                    // bill is not dropped for lacking one.
                    billInfo.setNumber("0");
                }
            } else if (nodeInfo.equals("收款理由") && i < accessibilityNodeInfoTexts.size() - 1) {
                // 收款理由
                billInfo.setRemark(accessibilityNodeInfoTexts.get(i + 1).replaceFirst("收款理由", ""));
            } else if (TextUtils.isEmpty(billInfo.getNumber())
                    && (nodeInfo.contains("￥")
                    || nodeInfo.contains("¥")
                    || nodeInfo.contains("-")
                    || nodeInfo.contains("+")
                    || nodeInfo.contains("支出"))) {
                // 带金额符号的文本，不是数字时取下一项
                String text = nodeInfo;
                // Generic amount branch, used only until an amount is known, for any text carrying
                // a currency sign, sign character or 支出. If the cleaned text is not numeric, the
                // next text is tried. That next text is cleaned only of currency signs, commas and
                // '+'.
                String number = text
                        .replace("￥", "")
                        .replace("¥", "")
                        .replace(",", "")
                        .replace("+", "")
                        .replace("支出", "")
                        .replace("元", "");
                if (!MoneyFormatUtils.isNumeric(number) && i < accessibilityNodeInfoTexts.size() - 1) {
                    text = accessibilityNodeInfoTexts.get(i + 1);
                    number = text
                            .replace("￥", "")
                            .replace("¥", "")
                            .replace(",", "")
                            .replace("+", "");
                }
                if (MoneyFormatUtils.isNumeric(number)) {
                    // The absolute value is stored, so "-12.5" is recorded as "12.5". Only a '+'
                    // in the source text marks income, with the fixed remark 支付宝收款.
                    billInfo.setNumber("" + Math.abs(MoneyFormatUtils.parseDoubleSafe(number)));
                    if (text.contains("+")) {
                        billInfo.setRemark("支付宝收款");
                        billInfo.setShopName(billInfo.getRemark());
                        billInfo.setIncome(true);
                    }
                }
                // Without a remark, the text before the amount is used as payee. This needs i > 0.
                if (TextUtils.isEmpty(billInfo.getRemark()) && i > 0) {
                    billInfo.setRemark(accessibilityNodeInfoTexts.get(i - 1));
                    billInfo.setShopName(billInfo.getRemark());
                }
            } else if (nodeInfo.equals("付款方式") || nodeInfo.equals("付款信息")
                    || nodeInfo.equals("交易方式") || nodeInfo.equals("退款方式")) {
                // The text after a payment-method label is the asset. The 帮助 help link is skipped
                // in favour of the following text. A 亲情卡 family-card asset turns off income set
                // earlier in the scan, because income is only flipped when it is already true.
                if (i < accessibilityNodeInfoTexts.size() - 1) {
                    // 交易资产
                    billInfo.setAsset(accessibilityNodeInfoTexts.get(i + 1));
                    if ("帮助".equals(billInfo.getAsset()) && i < accessibilityNodeInfoTexts.size() - 2) {
                        billInfo.setAsset(accessibilityNodeInfoTexts.get(i + 2));
                    }
                    // 亲情卡支付为支出
                    if (!TextUtils.isEmpty(billInfo.getAsset())
                            && billInfo.getAsset().contains("亲情卡")
                            && billInfo.isIncome()) {
                        billInfo.setIncome(false);
                    }
                }
            } else if (nodeInfo.equals("创建时间") && i < accessibilityNodeInfoTexts.size() - 1) {
                // 创建时间
                billInfo.setTime(TimeUtils.string2Millis(accessibilityNodeInfoTexts.get(i + 1).replace("创建时间", ""), "yyyy-MM-dd HH:mm:ss"));
            } else if (nodeInfo.equals("支付时间") && i < accessibilityNodeInfoTexts.size() - 1) {
                // 支付时间
                String time = accessibilityNodeInfoTexts.get(i + 1).replace("支付时间", "");
                // Two date styles are accepted: texts with '-' are read as yyyy-MM-dd HH:mm:ss,
                // and texts with 年 as the Chinese year-month-day form. Any other text leaves the
                // time unchanged.
                if (time.contains("-")) {
                    billInfo.setTime(TimeUtils.string2Millis(time, "yyyy-MM-dd HH:mm:ss"));
                } else if (time.contains("年")) {
                    billInfo.setTime(TimeUtils.string2Millis(time, "yyyy年MM月dd日 HH:mm:ss"));
                }
            } else if (nodeInfo.equals("收款时间") && i < accessibilityNodeInfoTexts.size() - 1) {
                // 收款时间
                billInfo.setTime(TimeUtils.string2Millis(accessibilityNodeInfoTexts.get(i + 1), "yyyy-MM-dd HH:mm:ss"));
                // 收入
                billInfo.setIncome(true);
            } else if (state == TYPE_TRANSACTION && nodeInfo.equals("订单金额")
                    && i < accessibilityNodeInfoTexts.size() - 1) {
                // 订单金额
                String number = accessibilityNodeInfoTexts.get(i + 1)
                        .replace("￥", "")
                        .replace("¥", "")
                        .replace(",", "")
                        .replace("+", "")
                        .replace("元", "")
                        .replace("-", "");
                // On TYPE_TRANSACTION pages the order amount is the bill amount. The
                // non-transaction 订单金额 branch further down uses it only to derive a discount.
                if (MoneyFormatUtils.isNumeric(number)) {
                    billInfo.setNumber(number);
                }
            } else if (state == TYPE_TRANSACTION &&
                    (nodeInfo.equals("花呗收钱服务费") || nodeInfo.equals("平台服务费"))
                    && i < accessibilityNodeInfoTexts.size() - 1) {
                // 花呗收钱服务费
                String number = accessibilityNodeInfoTexts.get(i + 1)
                        .replace("￥", "")
                        .replace("¥", "")
                        .replace(",", "")
                        .replace("+", "")
                        .replace("元", "")
                        .replace("-", "");
                if (MoneyFormatUtils.isNumeric(number)) {
                    // The fee is subtracted from the amount already read, so 订单金额 must come
                    // earlier in the list. An order of 100.00 with a 0.50 fee gives "99.5".
                    billInfo.setNumber("" + (MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber()) - MoneyFormatUtils.parseDoubleSafe(number)));
                }
            } else if (nodeInfo.equals("商品说明") && i < accessibilityNodeInfoTexts.size() - 1) {
                // 商品说明：余额宝转出-收益发放
                billInfo.setRemark(accessibilityNodeInfoTexts.get(i + 1).replaceFirst("商品说明", ""));
                // 余额宝 earnings descriptions switch the asset to 余额宝, since that is where the money
                // lands.
                if (billInfo.getRemark().contains("余额宝") && billInfo.getRemark().contains("收益发放")) {
                    // 资产
                    billInfo.setAsset("余额宝");
                }
            } else if (nodeInfo.equals("订单详情") && i < accessibilityNodeInfoTexts.size() - 1) {
                // 订单详情
                if (!"支付成功".equals(accessibilityNodeInfoTexts.get(i + 1))) {
                    // The text after 订单详情 becomes the remark unless it is the 支付成功 status itself.
                    billInfo.setRemark(accessibilityNodeInfoTexts.get(i + 1));
                }
                // When that text is the 商品图片 image placeholder, the item name one place further is
                // used. That name also goes to SelectToSpeakService.scheduleRemark.
                if ("商品图片".equals(billInfo.getRemark())) {
                    billInfo.setRemark(accessibilityNodeInfoTexts.get(i + 2));
                    SelectToSpeakService.scheduleRemark(context, billInfo.getRemark());
                }
            } else if (nodeInfo.equals("交易详情") && i < accessibilityNodeInfoTexts.size() - 1) {
                // Texts after 交易详情 that are 更多, 推荐服务 or 服务推荐 belong to a recommendation block and
                // are ignored. Otherwise the second text after the label is the description, which
                // is also scheduled as a remark.
                if (!TextUtils.isEmpty(accessibilityNodeInfoTexts.get(i + 1))) {
                    // 更多：抖音体验馆服务    服务推荐：抖音体验馆服务
                    if (!accessibilityNodeInfoTexts.get(i + 1).equals("更多") &&
                            !accessibilityNodeInfoTexts.get(i + 1).equals("推荐服务") &&
                            !accessibilityNodeInfoTexts.get(i + 1).equals("服务推荐") &&
                            i < accessibilityNodeInfoTexts.size() - 2 &&
                            !TextUtils.isEmpty(accessibilityNodeInfoTexts.get(i + 2))) {
                        // 交易说明：抖音体验馆服务
                        billInfo.setRemark(accessibilityNodeInfoTexts.get(i + 2));
                        SelectToSpeakService.scheduleRemark(context, billInfo.getRemark());
                    }
                }
            } else if (nodeInfo.equals("缴费说明") && i < accessibilityNodeInfoTexts.size() - 1) {
                // 缴费说明
                billInfo.setRemark(accessibilityNodeInfoTexts.get(i + 1).replaceFirst("缴费说明", ""));
            } else if (nodeInfo.equals("充值说明") && i < accessibilityNodeInfoTexts.size() - 1) {
                // 充值说明
                billInfo.setRemark(accessibilityNodeInfoTexts.get(i + 1).replaceFirst("充值说明", ""));
            } else if (nodeInfo.equals("付款备注") && i < accessibilityNodeInfoTexts.size() - 1) {
                // 付款备注
                billInfo.setRemark(accessibilityNodeInfoTexts.get(i + 1).replaceFirst("付款备注", ""));
            } else if (nodeInfo.equals("红包说明") && i < accessibilityNodeInfoTexts.size() - 1) {
                // 红包说明：恭喜发财，大吉大利!
                billInfo.setRemark(accessibilityNodeInfoTexts.get(i + 1).replaceFirst("红包说明", ""));
            } else if (nodeInfo.equals("理由") && i < accessibilityNodeInfoTexts.size() - 1) {
                // 理由：恭喜发财，大吉大利!
                billInfo.setRemark(accessibilityNodeInfoTexts.get(i + 1).replaceFirst("理由", ""));
            } else if (nodeInfo.equals("转账备注") && i < accessibilityNodeInfoTexts.size() - 1) {
                // A bare 转账 note is replaced with a direction-worded remark built from the shop
                // name. The shop name is always rewritten as 收到X转账 or 转账给X, using the income flag
                // known at this point in the scan.
                billInfo.setRemark(accessibilityNodeInfoTexts.get(i + 1));
                if ("转账".equals(billInfo.getRemark())) {
                    if (billInfo.isIncome()) {
                        billInfo.setRemark("收到" + billInfo.getShopName() + "转账");
                    } else {
                        billInfo.setRemark("转账给" + billInfo.getShopName());
                    }
                }
                if (billInfo.isIncome()) {
                    billInfo.setShopName("收到" + billInfo.getShopName() + "转账");
                } else {
                    billInfo.setShopName("转账给" + billInfo.getShopName());
                }
            } else if (TextUtils.isEmpty(billInfo.getDiscount()) &&
                    (nodeInfo.startsWith("-￥") && state == TYPE_PAYMENT // 使用优惠或者享受的减免
                            || nodeInfo.equals("碰一下支付立减")
                            || nodeInfo.equals("支付宝随机立减")
                            || nodeInfo.equals("碰一下立减")
                            || nodeInfo.equals("碰一下共减")
                            || nodeInfo.equals("视频红包")
                            || nodeInfo.equals("优惠")
                            || nodeInfo.equals("网商银行福利金抵扣"))
                    && i < accessibilityNodeInfoTexts.size() - 1) {
                // 优惠或者折扣
                String text = nodeInfo;
                // An inline "-￥3.00" discount text gives "3.00". It only counts while the state is
                // TYPE_PAYMENT.
                if (nodeInfo.startsWith("-￥")) {
                    text = text.replace("-￥", "");
                } else {
                    // Named discount labels carry the value in the next text, or one further when
                    // a lone ¥ sign sits between them.
                    text = accessibilityNodeInfoTexts.get(i + 1);
                    // 金额前单独显示¥时取下一项
                    if (text.equals("¥") && i < accessibilityNodeInfoTexts.size() - 2) {
                        text = accessibilityNodeInfoTexts.get(i + 2);
                    }
                    text = text.replace("￥", "")
                            .replace("¥", "")
                            .replace(",", "")
                            .replace("+", "")
                            .replace("元", "")
                            .replace("-", "");
                }
                // Only a numeric value is stored. The empty-discount guard above means the first
                // discount found wins.
                if (MoneyFormatUtils.isNumeric(text)) {
                    billInfo.setDiscount(text);
                }
            } else if (state != TYPE_TRANSACTION && nodeInfo.equals("订单金额") && i < accessibilityNodeInfoTexts.size() - 1) {
                // 订单金额：该金额用于计算折扣
                String number = accessibilityNodeInfoTexts.get(i + 1)
                        .replace("￥", "")
                        .replace("¥", "")
                        .replace(",", "")
                        .replace("+", "")
                        .replace("元", "")
                        .replace("-", "");
                // Outside TYPE_TRANSACTION, 订单金额 only yields a discount, and only if the paid
                // amount is already known. An order of 50.00 paid at 45.00 gives 5.00 through
                // formatMoneyCompact.
                if (MoneyFormatUtils.isNumeric(number) && !TextUtils.isEmpty(billInfo.getNumber())) {
                    billInfo.setDiscount(MoneyFormatUtils.formatMoneyCompact(MoneyFormatUtils.parseDoubleSafe(number) - MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber())));
                }
            }
        }
        // An amount without any payee falls back to a generic receipt or payment remark, chosen by
        // the income flag.
        if (!TextUtils.isEmpty(billInfo.getNumber()) && TextUtils.isEmpty(billInfo.getRemark())) {
            if (billInfo.isIncome()) {
                // 如果收入且没有名称则为支付宝收款
                billInfo.setRemark("支付宝收款");
                billInfo.setShopName(billInfo.getRemark());
            } else {
                // 支出则为支付宝付款
                billInfo.setRemark("支付宝付款");
                billInfo.setShopName(billInfo.getRemark());
            }
        }
        // Income with no payment method is booked to the Alipay balance asset.
        if (billInfo.isIncome() && TextUtils.isEmpty(billInfo.getAsset())) {
            // 收入但资产为空补充为支付宝资产
            billInfo.setAsset("支付宝");
        }
        if (!TextUtils.isEmpty(billInfo.getAsset())) {
            // The asset is trimmed before the balance-name check below, so padded text still
            // matches.
            billInfo.setAsset(billInfo.getAsset().trim());
        }
        // The various balance names are unified into one asset name.
        if ("账户余额".equals(billInfo.getAsset()) || "余额".equals(billInfo.getAsset()) || "可用余额".equals(billInfo.getAsset())) {
            billInfo.setAsset("支付宝");
        }
        // 信息不完整则不返回账单
        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            // A bill missing either the remark or the amount is discarded, so processNodes records
            // nothing.
            return null;
        }
        return billInfo;
    }

    /**
     * 解析英文版账单详情
     *
     * @param nodeInfoList 节点
     * @return BillInfo 账单对象
     */
    public BillInfo parseEnglishRecord(Context context, List<String> nodeInfoList) {
        // Same scan as parsePayment, except for English label texts (Payment method, Order time,
        // Item description, Transfer notes and others) and a few missing cases.
        if (nodeInfoList.isEmpty()) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("支付宝");
        // 开启自动记账后需要保证时间一致，否则识别不正常
        if (AutoSettingAction.isAutoAdd()) {
            // The same time reuse as in parsePayment. It shares lastTimeMillis with the other
            // parsers.
            if (DateUtils.isSameDay(lastTimeMillis, System.currentTimeMillis())) {
                billInfo.setTime(lastTimeMillis);
            } else {
                // 设置新时间，后续流程使用同一个时间
                lastTimeMillis = System.currentTimeMillis();
            }
        }
        // Single ordered pass where the first matching branch wins, as in parsePayment.
        for (int i = 0; i < nodeInfoList.size(); i++) {
            String nodeInfo = nodeInfoList.get(i);
            if (nodeInfo.equals("收款方") && i < nodeInfoList.size() - 1) {
                // 支付对象
                billInfo.setRemark(nodeInfoList.get(i + 1));
                billInfo.setShopName(billInfo.getRemark());
            } else if ((state == TYPE_PAYMENT)
                    && (nodeInfo.equals("支付成功")
                    || nodeInfo.equals("充值成功")
                    || nodeInfo.equals("代付成功")
                    || nodeInfo.equals("转账成功"))
                    && i < nodeInfoList.size() - 2) {
                String number = nodeInfoList.get(i + 1)
                        .replace("￥", "")
                        .replace("¥", "")
                        .replace("元", "")
                        .replace(",", "")
                        .replace("支出", "");
                if (MoneyFormatUtils.isNumeric(number)) {
                    // 支付金额
                    billInfo.setNumber(number);
                }
                String nextNumber = nodeInfoList.get(i + 2)
                        .replace("￥", "")
                        .replace("¥", "")
                        .replace("元", "")
                        .replace(",", "")
                        .replace("支出", "");
                // Unlike parsePayment, there is no 回首页 layout here. A non-numeric first text
                // simply defers to the second.
                if (!MoneyFormatUtils.isNumeric(number) && MoneyFormatUtils.isNumeric(nextNumber)) {
                    // 支付金额
                    billInfo.setNumber(nextNumber);
                } else if (!nextNumber.equals("Payment method")) {
                    // 备注
                    String shopName;
                    // 获取折扣
                    String moneyStr;
                    // The first ￥ text gives the listed price. Its preceding text becomes the shop
                    // name, and the price minus the paid amount becomes the discount.
                    int index = indexOfText(nodeInfoList, "￥", false);
                    if (index > 0) {
                        moneyStr = nodeInfoList.get(index)
                                .replace("￥", "")
                                .replace("¥", "")
                                .replace(",", "");
                    } else {
                        moneyStr = null;
                    }
                    if (index > 1 && !TextUtils.isEmpty(moneyStr) && MoneyFormatUtils.isNumeric(moneyStr)) {
                        // 以￥金额的前一项为商户，并计算折扣
                        shopName = nodeInfoList.get(index - 1);
                        if (MoneyFormatUtils.isNumeric(billInfo.getNumber())) {
                            billInfo.setDiscount(MoneyFormatUtils.formatMoneyCompact(MoneyFormatUtils.parseDoubleSafe(moneyStr) - MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber())));
                        }
                    } else {
                        shopName = nextNumber;
                    }
                    billInfo.setRemark(shopName);
                    billInfo.setShopName(shopName);
                }
            } else if ((nodeInfo.equals("有退款") // 部分退款无法设正为负，需手动调整
                    || nodeInfo.equals("Auto debit successful")
                    || nodeInfo.equals("已全额退款")
                    || (nodeInfo.equals("支付成功") && state == TYPE_RECEIVE) // 有退款
                    || (nodeInfo.equals("充值成功") && state == TYPE_RECEIVE) // 有退款
                    || nodeInfo.equals("退款成功")
                    || nodeInfo.equals("赔付成功")
                    || nodeInfo.equals("Transaction successful")
                    || nodeInfo.equals("还款成功")
                    || nodeInfo.equals("代付成功")
                    || nodeInfo.equals("派送中")
                    || nodeInfo.equals("领取中")
                    || nodeInfo.equals("等待对方发货")
                    || nodeInfo.equals("等待确认收货")
                    || nodeInfo.equals("交易成功(代付成功)")
                    || nodeInfo.equals("退回成功")

                    || nodeInfo.equals("支付成功(代付成功)")
                    || nodeInfo.contains("付款成功") // 存在多种提示，例如 预计18:35，钱款到商家后付款成功
                    || nodeInfo.contains("缴费中") // 存在多种形式，例如 缴费中...
                    || nodeInfo.contains("支付宝小荷包付款成功")
                    || nodeInfo.contains("已退款(") // 已退款（图书现金券 ¥ 2.0）
                    || nodeInfo.contains("亲情卡付款成功")

                    || nodeInfo.equals("免密支付成功")
                    || nodeInfo.equals("自动续费成功")
                    || nodeInfo.equals("充值成功")
                    || nodeInfo.equals("收款成功")
                    || nodeInfo.equals("等待对方确认收货"))
                    && i > 0) {
                // 备注
                String shopName = nodeInfoList.get(i - 1);

                // Status-label branch: the amount is the stripped text before the label. Under
                // TYPE_RECEIVE, 充值成功 is also accepted here before the general 充值成功 case.
                String money = shopName
                        .replace("￥", "")
                        .replace("¥", "")
                        .replace(",", "")
                        .replace("+", "")
                        .replace("元", "")
                        .replace("-", "")
                        .replace("支出", "");
                if (MoneyFormatUtils.isNumeric(money)) {
                    // 支付金额
                    billInfo.setNumber(money);
                    // 确保没有其他干扰
                    if (nodeInfoList.get(i - 1).contains("+")
                            || (!nodeInfoList.get(i - 1).contains("-") && !nodeInfoList.get(i - 1).contains("支出"))
                            || nodeInfo.equals("退回成功")) {
                        // 收入
                        billInfo.setIncome(true);
                    }
                    // 扣款成功为支出
                    if (nodeInfo.contains("扣款成功"))
                        billInfo.setIncome(false);
                    // Counterpart name from two texts before the status label. Refunds add the
                    // 退款-来自 prefix and force income.
                    if (i > 1)
                        // 支付对象
                        billInfo.setRemark(nodeInfoList.get(i - 2));
                    if (nodeInfo.equals("退款成功")) {
                        billInfo.setRemark("退款-来自" + billInfo.getRemark());
                        billInfo.setIncome(true);
                    }
                    billInfo.setShopName(billInfo.getRemark());
                } else if (money.equals("NaN")) {
                    // A "NaN" amount becomes "0", keeping the bill from being dropped for a
                    // missing amount.
                    billInfo.setNumber("0");
                }
            } else if (nodeInfo.equals("收款理由") && i < nodeInfoList.size() - 1) {
                // 收款理由
                billInfo.setRemark(nodeInfoList.get(i + 1).replaceFirst("收款理由", ""));
            } else if (TextUtils.isEmpty(billInfo.getNumber())
                    && (nodeInfo.contains("￥")
                    || nodeInfo.contains("¥")
                    || nodeInfo.contains("-")
                    || nodeInfo.contains("+")
                    || nodeInfo.contains("支出"))) {
                // 带金额符号的文本，不是数字时取下一项
                String text = nodeInfo;
                // Generic signed-amount branch: the next text is tried if the cleaned one is not
                // numeric. The absolute value is stored, and '+' marks income.
                String number = text
                        .replace("￥", "")
                        .replace("¥", "")
                        .replace(",", "")
                        .replace("+", "")
                        .replace("支出", "")
                        .replace("元", "");
                if (!MoneyFormatUtils.isNumeric(number) && i < nodeInfoList.size() - 1) {
                    text = nodeInfoList.get(i + 1);
                    number = text
                            .replace("￥", "")
                            .replace("¥", "")
                            .replace(",", "")
                            .replace("+", "");
                }
                if (MoneyFormatUtils.isNumeric(number)) {
                    // Math.abs plus string concatenation turns "-12.5" into "12.5".
                    billInfo.setNumber("" + Math.abs(MoneyFormatUtils.parseDoubleSafe(number)));
                    if (text.contains("+")) {
                        billInfo.setRemark("支付宝收款");
                        billInfo.setShopName(billInfo.getRemark());
                        billInfo.setIncome(true);
                    }
                }
                if (TextUtils.isEmpty(billInfo.getRemark()) && i > 0) {
                    billInfo.setRemark(nodeInfoList.get(i - 1));
                    billInfo.setShopName(billInfo.getRemark());
                }
            } else if (nodeInfo.equals("Payment method") || nodeInfo.equals("付款信息")
                    || nodeInfo.equals("交易方式") || nodeInfo.equals("退款方式")) {
                // The asset follows Payment method or the Chinese labels, skipping the 帮助 link. A
                // family-card asset cancels income set earlier.
                if (i < nodeInfoList.size() - 1) {
                    // 交易资产
                    billInfo.setAsset(nodeInfoList.get(i + 1));
                    if ("帮助".equals(billInfo.getAsset()) && i < nodeInfoList.size() - 2) {
                        billInfo.setAsset(nodeInfoList.get(i + 2));
                    }
                    // 亲情卡支付为支出
                    if (!TextUtils.isEmpty(billInfo.getAsset())
                            && billInfo.getAsset().contains("亲情卡")
                            && billInfo.isIncome()) {
                        billInfo.setIncome(false);
                    }
                }
            } else if (nodeInfo.equals("Order time") && i < nodeInfoList.size() - 1) {
                // 创建时间
                billInfo.setTime(TimeUtils.string2Millis(nodeInfoList.get(i + 1).replace("Order time", ""), "yyyy-MM-dd HH:mm:ss"));
            } else if (nodeInfo.equals("Payment time") && i < nodeInfoList.size() - 1) {
                // 支付时间
                String time = nodeInfoList.get(i + 1).replace("Order time", "");
                // A '-' date is read as yyyy-MM-dd HH:mm:ss, and a 年 date as the Chinese form.
                if (time.contains("-")) {
                    billInfo.setTime(TimeUtils.string2Millis(time, "yyyy-MM-dd HH:mm:ss"));
                } else if (time.contains("年")) {
                    billInfo.setTime(TimeUtils.string2Millis(time, "yyyy年MM月dd日 HH:mm:ss"));
                }
            } else if (nodeInfo.equals("收款时间") && i < nodeInfoList.size() - 1) {
                // 收款时间
                billInfo.setTime(TimeUtils.string2Millis(nodeInfoList.get(i + 1), "yyyy-MM-dd HH:mm:ss"));
                // 收入
                billInfo.setIncome(true);
            } else if (state == TYPE_TRANSACTION && nodeInfo.equals("订单金额")
                    && i < nodeInfoList.size() - 1) {
                // 订单金额
                String number = nodeInfoList.get(i + 1)
                        .replace("￥", "")
                        .replace("¥", "")
                        .replace(",", "")
                        .replace("+", "")
                        .replace("元", "")
                        .replace("-", "");
                // TYPE_TRANSACTION pages take 订单金额 as the amount. Service fees further down are
                // subtracted from it.
                if (MoneyFormatUtils.isNumeric(number)) {
                    billInfo.setNumber(number);
                }
            } else if (state == TYPE_TRANSACTION &&
                    (nodeInfo.equals("花呗收钱服务费") || nodeInfo.equals("平台服务费"))
                    && i < nodeInfoList.size() - 1) {
                // 花呗收钱服务费
                String number = nodeInfoList.get(i + 1)
                        .replace("￥", "")
                        .replace("¥", "")
                        .replace(",", "")
                        .replace("+", "")
                        .replace("元", "")
                        .replace("-", "");
                if (MoneyFormatUtils.isNumeric(number)) {
                    // The fee is subtracted from the stored amount, so the order amount must come
                    // earlier in the text order.
                    billInfo.setNumber("" + (MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber()) - MoneyFormatUtils.parseDoubleSafe(number)));
                }
            } else if (nodeInfo.equals("Item description") && i < nodeInfoList.size() - 1) {
                // 商品说明：余额宝转出-收益发放
                billInfo.setRemark(nodeInfoList.get(i + 1).replaceFirst("Item description", ""));
                // 余额宝 earnings descriptions switch the asset to 余额宝.
                if (billInfo.getRemark().contains("余额宝") && billInfo.getRemark().contains("收益发放")) {
                    // 资产
                    billInfo.setAsset("余额宝");
                }
            } else if (nodeInfo.equals("Order Details") && i < nodeInfoList.size() - 1) {
                // 订单详情
                if (!"支付成功".equals(nodeInfoList.get(i + 1))) {
                    // Order Details gives the remark unless the next text is the success status.
                    // The 商品图片 placeholder defers to the text after it.
                    billInfo.setRemark(nodeInfoList.get(i + 1));
                }
                if ("商品图片".equals(billInfo.getRemark())) {
                    billInfo.setRemark(nodeInfoList.get(i + 2));
                    SelectToSpeakService.scheduleRemark(context, billInfo.getRemark());
                }
            } else if (nodeInfo.equals("交易详情") && i < nodeInfoList.size() - 1) {
                // Recommendation-block neighbours are skipped. Otherwise the second text after
                // 交易详情 is the description, which is scheduled as a remark.
                if (!TextUtils.isEmpty(nodeInfoList.get(i + 1))) {
                    // 更多：抖音体验馆服务    服务推荐：抖音体验馆服务
                    if (!nodeInfoList.get(i + 1).equals("更多") &&
                            !nodeInfoList.get(i + 1).equals("推荐服务") &&
                            !nodeInfoList.get(i + 1).equals("服务推荐") &&
                            i < nodeInfoList.size() - 2 &&
                            !TextUtils.isEmpty(nodeInfoList.get(i + 2))) {
                        // 交易说明：抖音体验馆服务
                        billInfo.setRemark(nodeInfoList.get(i + 2));
                        SelectToSpeakService.scheduleRemark(context, billInfo.getRemark());
                    }
                }
            } else if (nodeInfo.equals("Payment Instructions") && i < nodeInfoList.size() - 1) {
                // 缴费说明
                billInfo.setRemark(nodeInfoList.get(i + 1).replaceFirst("Payment Instructions", ""));
            } else if (nodeInfo.equals("充值说明") && i < nodeInfoList.size() - 1) {
                // 充值说明
                billInfo.setRemark(nodeInfoList.get(i + 1).replaceFirst("充值说明", ""));
            } else if (nodeInfo.equals("付款备注") && i < nodeInfoList.size() - 1) {
                // 付款备注
                billInfo.setRemark(nodeInfoList.get(i + 1).replaceFirst("付款备注", ""));
            } else if (nodeInfo.equals("红包说明") && i < nodeInfoList.size() - 1) {
                // 红包说明：恭喜发财，大吉大利!
                billInfo.setRemark(nodeInfoList.get(i + 1).replaceFirst("红包说明", ""));
            } else if (nodeInfo.equals("Reason") && i < nodeInfoList.size() - 1) {
                // 理由：恭喜发财，大吉大利!
                billInfo.setRemark(nodeInfoList.get(i + 1).replaceFirst("Reason", ""));
            } else if (nodeInfo.equals("Transfer notes") && i < nodeInfoList.size() - 1) {
                // A bare Transfer note becomes a direction-worded remark. The shop name is always
                // given the 收到/转账给 wording from the current income flag.
                billInfo.setRemark(nodeInfoList.get(i + 1));
                if ("Transfer".equals(billInfo.getRemark())) {
                    if (billInfo.isIncome()) {
                        billInfo.setRemark("收到" + billInfo.getShopName() + "转账");
                    } else {
                        billInfo.setRemark("转账给" + billInfo.getShopName());
                    }
                }
                if (billInfo.isIncome()) {
                    billInfo.setShopName("收到" + billInfo.getShopName() + "转账");
                } else {
                    billInfo.setShopName("转账给" + billInfo.getShopName());
                }
            } else if (TextUtils.isEmpty(billInfo.getDiscount()) &&
                    (nodeInfo.startsWith("-￥") // 使用优惠或者享受的减免
                            || nodeInfo.equals("碰一下支付立减")
                            || nodeInfo.equals("支付宝随机立减")
                            || nodeInfo.equals("碰一下立减")
                            || nodeInfo.equals("碰一下共减")
                            || nodeInfo.equals("视频红包")
                            || nodeInfo.equals("优惠"))
                    && i < nodeInfoList.size() - 1) {
                // 优惠或者折扣
                String text = nodeInfo.startsWith("-￥") ? nodeInfo : nodeInfoList.get(i + 1);
                // 金额前单独显示¥时取下一项
                if (text.equals("¥") && i < nodeInfoList.size() - 2) {
                    // A lone ¥ between label and value shifts the read one text further.
                    text = nodeInfoList.get(i + 2);
                }
                text = text.replace("￥", "")
                        .replace("¥", "")
                        .replace(",", "")
                        .replace("+", "")
                        .replace("元", "")
                        .replace("-", "");
                // Only a numeric discount is kept. The first discount found wins because of the
                // empty-discount guard.
                if (MoneyFormatUtils.isNumeric(text)) {
                    billInfo.setDiscount(text);
                }
            } else if (state != TYPE_TRANSACTION && nodeInfo.equals("订单金额") && i < nodeInfoList.size() - 1) {
                // 订单金额：该金额用于计算折扣
                String number = nodeInfoList.get(i + 1)
                        .replace("￥", "")
                        .replace("¥", "")
                        .replace(",", "")
                        .replace("+", "")
                        .replace("元", "")
                        .replace("-", "");
                if (MoneyFormatUtils.isNumeric(number) && !TextUtils.isEmpty(billInfo.getNumber())) {
                    // Outside TYPE_TRANSACTION, 订单金额 minus the paid amount becomes the discount,
                    // if the amount is already known.
                    billInfo.setDiscount(MoneyFormatUtils.formatMoneyCompact(MoneyFormatUtils.parseDoubleSafe(number) - MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber())));
                }
            }
        }
        // Missing payee names fall back to generic receipt or payment remarks.
        if (!TextUtils.isEmpty(billInfo.getNumber()) && TextUtils.isEmpty(billInfo.getRemark())) {
            if (billInfo.isIncome()) {
                // 收入则为支付宝收款
                billInfo.setRemark("支付宝收款");
                billInfo.setShopName(billInfo.getRemark());
            } else {
                // 支出则为支付宝付款
                billInfo.setRemark("支付宝付款");
                billInfo.setShopName(billInfo.getRemark());
            }
        }
        // Income without an asset is booked to Alipay. Balance names are trimmed and then unified
        // into one asset name.
        if (billInfo.isIncome() && TextUtils.isEmpty(billInfo.getAsset())) {
            // 收入但资产为空补充为支付宝资产
            billInfo.setAsset("支付宝");
        }
        if (!TextUtils.isEmpty(billInfo.getAsset())) {
            billInfo.setAsset(billInfo.getAsset().trim());
        }
        if ("账户余额".equals(billInfo.getAsset()) || "余额".equals(billInfo.getAsset()) || "可用余额".equals(billInfo.getAsset())) {
            billInfo.setAsset("支付宝");
        }

        // 信息不完整则不返回账单
        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            // Incomplete bills are dropped, so processNodes records nothing.
            return null;
        }
        return billInfo;
    }

    /**
     * 信用卡还款记录
     *
     * @param text item文本
     * @return 账单
     */
    public BillInfo parseCreditRepayment(List<String> text) {
        // An empty list yields null. Otherwise the bill is marked as a transfer between assets,
        // not an expense.
        if (text.size() == 0) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setTransfer(true);
        billInfo.setOrigin("支付宝");
        for (int i = 0; i < text.size(); i++) {
            String nodeInfo = text.get(i);
            // The paid amount is two texts after 实付金额, one text sitting between label and value.
            // Its absolute value is stored, so "500" becomes "500.0".
            if (nodeInfo.equals("实付金额") && i < text.size() - 2) {
                String number = text.get(i + 2)
                        .replace("¥", "")
                        .replace(",", "")
                        .replace("支出", "")
                        .replace("元", "");
                if (MoneyFormatUtils.isNumeric(number)) {
                    // 支付金额
                    billInfo.setNumber(Math.abs(MoneyFormatUtils.parseDoubleSafe(number)) + "");
                }
            } else if (nodeInfo.equals("还款信用卡") && i < text.size() - 1) {
                // 转入的信用卡，括号内为卡名
                String toAsset = text.get(i + 1);
                // Only the part between the first '(' and the last ')' is kept as the card name,
                // with dots removed: "X(Y.Z)" becomes "YZ". A name without brackets just loses its
                // dots. The source asset is set to Alipay.
                if (toAsset.contains("(") && toAsset.contains(")")) {
                    toAsset = toAsset.substring(toAsset.indexOf("(") + 1, toAsset.lastIndexOf(")")).replace(".", "");
                } else {
                    toAsset = toAsset.replace(".", "");
                }
                billInfo.setToAsset(toAsset);
                // 来自支付宝
                billInfo.setFromAsset("支付宝");
            }
        }
        // Both asset names are trimmed and balance names are mapped to Alipay before the amount
        // check.
        if (!TextUtils.isEmpty(billInfo.getFromAsset())) {
            billInfo.setFromAsset(billInfo.getFromAsset().trim());
        }
        if (!TextUtils.isEmpty(billInfo.getToAsset())) {
            billInfo.setToAsset(billInfo.getToAsset().trim());
        }
        if ("账户余额".equals(billInfo.getFromAsset()) || "余额".equals(billInfo.getFromAsset())) {
            billInfo.setFromAsset("支付宝");
        }
        if ("账户余额".equals(billInfo.getToAsset()) || "余额".equals(billInfo.getToAsset())) {
            billInfo.setToAsset("支付宝");
        }
        // 信息不完整则不返回账单
        if (TextUtils.isEmpty(billInfo.getNumber())) {
            // Only an amount is required. A repayment page without 还款信用卡 still yields a bill with
            // no assets.
            return null;
        }
        return billInfo;
    }

    /**
     * 转入/转出账单
     *
     * @return BillInfo 转入/转出账单 或者 null
     */
    public BillInfo parseTransferAsset(List<String> nodeInfoList) {
        // An empty list yields null. Otherwise the bill is a transfer, and its default direction
        // comes from marker texts before the scan.
        if (nodeInfoList.isEmpty()) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setTransfer(true);
        billInfo.setOrigin("支付宝");

        // Direction markers are checked in this priority order, and the first match sets the
        // default from or to asset. Labels found by the scan below can overwrite these defaults.
        if (containsText(nodeInfoList, "充值成功", true)
                || containsText(nodeInfoList, "余额转入", true)
                || containsText(nodeInfoList, "充值说明", true)) {
            // 转入支付宝
            billInfo.setToAsset("支付宝");
        } else if (containsText(nodeInfoList, "提现金额", true)
                || containsText(nodeInfoList, "提现说明", true)
                || containsText(nodeInfoList, "提现成功", true)) {
            // 从支付宝转出
            billInfo.setFromAsset("支付宝");
        } else if (containsText(nodeInfoList, "网商银行转账", true)) {
            // 转入网商银行余利宝
            billInfo.setToAsset("网商银行余利宝");
        } else if (containsText(nodeInfoList, "余额宝-单次转入", true)) {
            // 转入余额宝
            billInfo.setToAsset("余额宝");
        } else if (containsText(nodeInfoList, "余额宝-转出到余额", true)) {
            // 从余额宝转出
            billInfo.setFromAsset("余额宝");
            // 到达支付宝
            billInfo.setToAsset("支付宝");
        } else if (containsText(nodeInfoList, "开始计算收益", true) && containsText(nodeInfoList, "转入成功", false)) {
            // 转入余额宝
            billInfo.setToAsset("余额宝");
        } else if (containsText(nodeInfoList, "转出成功", true)) {
            // 从余额宝转出
            billInfo.setFromAsset("余额宝");
        }

        // The scan fills the amount, explicit accounts, fee, time and remark. Each amount branch
        // keeps the first numeric amount because of its empty-number guard.
        for (int i = 0; i < nodeInfoList.size(); i++) {
            String nodeInfo = nodeInfoList.get(i);
            // The amount sits in the text after these labels. Its absolute value is stored as a
            // double string, so "1,000" becomes "1000.0".
            if ((nodeInfo.equals("提现金额") || nodeInfo.equals("充值成功") || nodeInfo.equals("转入成功"))
                    && i < nodeInfoList.size() - 1) {
                String number = nodeInfoList.get(i + 1)
                        .replace("¥", "")
                        .replace(",", "")
                        .replace("支出", "")
                        .replace("元", "");
                if (TextUtils.isEmpty(billInfo.getNumber()) && MoneyFormatUtils.isNumeric(number)) {
                    // 转账金额
                    billInfo.setNumber(Math.abs(MoneyFormatUtils.parseDoubleSafe(number)) + "");
                } else if (number.equals("NaN")) {
                    billInfo.setNumber("0");
                }
            } else if (nodeInfo.contains("提现金额¥")) {
                String number = nodeInfo
                        .replace("提现金额¥", "")
                        .replace(",", "")
                        .replace("支出", "")
                        .replace("元", "");
                if (TextUtils.isEmpty(billInfo.getNumber()) && MoneyFormatUtils.isNumeric(number)) {
                    // 转账金额
                    billInfo.setNumber(Math.abs(MoneyFormatUtils.parseDoubleSafe(number)) + "");
                } else if (number.equals("NaN")) {
                    billInfo.setNumber("0");
                }
            } else if (nodeInfo.equals("转出成功") && i < nodeInfoList.size() - 2 && "¥".equals(nodeInfoList.get(i + 1))) {
                String number = nodeInfoList.get(i + 2)
                        .replace(",", "");
                if (TextUtils.isEmpty(billInfo.getNumber()) && MoneyFormatUtils.isNumeric(number)) {
                    // 转账金额
                    billInfo.setNumber(Math.abs(MoneyFormatUtils.parseDoubleSafe(number)) + "");
                } else if (number.equals("NaN")) {
                    billInfo.setNumber("0");
                }
            } else if (nodeInfo.startsWith("成功转出") && nodeInfo.contains("元至")) {
                // 成功转出15.27元至支付宝账户余额。
                String number = nodeInfo.substring(nodeInfo.indexOf("成功转出") + 4, nodeInfo.indexOf("元至"));
                number = number.replace(",", "");
                if (TextUtils.isEmpty(billInfo.getNumber()) && MoneyFormatUtils.isNumeric(number)) {
                    // 转账金额
                    billInfo.setNumber(Math.abs(MoneyFormatUtils.parseDoubleSafe(number)) + "");
                } else if (number.equals("NaN")) {
                    billInfo.setNumber("0");
                }
                // 取"元至"之后的转入账户
                String text = nodeInfo.substring(nodeInfo.indexOf("元至") + 2).replace("。", "");
                if ("支付宝账户余额".equals(text)) {
                    text = "支付宝";
                }
                billInfo.setToAsset(text);
            } else if (nodeInfo.equals("交易成功") || nodeInfo.equals("还款成功") || nodeInfo.equals("提现成功")) { // 部分账单没有提现金额或者充值金额字段
                if (i - 1 >= 0) {
                    String number = nodeInfoList.get(i - 1)
                            .replace("¥", "")
                            .replace(",", "")
                            .replace("支出", "")
                            .replace("元", "");
                    if (TextUtils.isEmpty(billInfo.getNumber()) && MoneyFormatUtils.isNumeric(number)) {
                        // 转账金额
                        billInfo.setNumber(Math.abs(MoneyFormatUtils.parseDoubleSafe(number)) + "");
                    } else if (number.equals("NaN")) {
                        billInfo.setNumber("0");
                    }
                }
            } else if (nodeInfo.contains("成功转入")) {
                // 成功转入1314.52元
                String number = nodeInfo.replace("成功转入", "").replace(",", "").replace("元", "");
                if (TextUtils.isEmpty(billInfo.getNumber()) && MoneyFormatUtils.isNumeric(number)) {
                    // 转账金额
                    billInfo.setNumber(Math.abs(MoneyFormatUtils.parseDoubleSafe(number)) + "");
                } else if (number.equals("NaN")) {
                    billInfo.setNumber("0");
                }
            } else if (nodeInfo.equals("到账银行卡")
                    || nodeInfo.equals("提现到")
                    || nodeInfo.equals("还款到")
                    || nodeInfo.equals("到账账户")
                    || nodeInfo.equals("收款方式")) {
                // The text after a destination label sets the receiving account. It overrides any
                // marker default.
                if (i < nodeInfoList.size() - 1) {
                    // 到账账户
                    billInfo.setToAsset(nodeInfoList.get(i + 1));
                }
            } else if (nodeInfo.equals("付款方式") || nodeInfo.equals("对方账户")) {
                // 转出账户
                if (i < nodeInfoList.size() - 1) {
                    // The text after a source label sets the paying account.
                    billInfo.setFromAsset(nodeInfoList.get(i + 1));
                }
            } else if (nodeInfo.equals("服务费") && i < nodeInfoList.size() - 1) {
                String number = nodeInfoList.get(i + 1)
                        .replace("¥", "")
                        .replace(",", "");

                if (MoneyFormatUtils.isNumeric(number)) {
                    // The fee is stored as the absolute double value of the text after 服务费.
                    billInfo.setServiceCharge(Math.abs(MoneyFormatUtils.parseDoubleSafe(number)));
                }
            } else if (nodeInfo.equals("创建时间") && i < nodeInfoList.size() - 1) {
                // 创建时间
                billInfo.setTime(TimeUtils.string2Millis(nodeInfoList.get(i + 1).replace("创建时间", ""), "yyyy-MM-dd HH:mm:ss"));
            } else if (nodeInfo.equals("提现说明") || nodeInfo.equals("转账备注") || nodeInfo.equals("充值说明") || nodeInfo.equals("商品说明")) {
                // The text after any of these description labels becomes the remark. The last one
                // in the list wins.
                if (i < nodeInfoList.size() - 1) {
                    billInfo.setRemark(nodeInfoList.get(i + 1));
                }
            } else if (nodeInfo.equals("转出说明") && i < nodeInfoList.size() - 1) { // 转出说明 余额宝一键转入 到余额
                // The description is cut at the first '-' and then split on 转出到. "余额宝转出到余额-x"
                // gives source 余额宝 and destination 余额, and the normalization below turns 余额 into
                // 支付宝. A text that does not split into exactly two parts is ignored.
                String text = nodeInfoList.get(i + 1);
                if (text.contains("-")) {
                    // 余额宝一键转入
                    text = text.substring(0, text.indexOf("-"));
                }
                if (!TextUtils.isEmpty(text) && text.contains("转出到")) {
                    //余额宝转出到余额
                    String[] split = text.split("转出到");
                    if (split.length == 2) {
                        billInfo.setFromAsset(split[0].replace("转出说明", ""));
                        billInfo.setToAsset(split[1]);
                    }
                }
            } else if (nodeInfo.equals("转入账户") && i < nodeInfoList.size() - 1) {
                //转入账户
                billInfo.setToAsset(nodeInfoList.get(i + 1));
            }
        }
        // Accounts are trimmed before the balance-name mapping, so padded balance names are still
        // mapped to Alipay.
        if (!TextUtils.isEmpty(billInfo.getFromAsset())) {
            billInfo.setFromAsset(billInfo.getFromAsset().trim());
        }
        if (!TextUtils.isEmpty(billInfo.getToAsset())) {
            billInfo.setToAsset(billInfo.getToAsset().trim());
        }
        if ("账户余额".equals(billInfo.getFromAsset()) || "余额".equals(billInfo.getFromAsset())) {
            billInfo.setFromAsset("支付宝");
        }
        if ("账户余额".equals(billInfo.getToAsset()) || "余额".equals(billInfo.getToAsset())) {
            billInfo.setToAsset("支付宝");
        }
        // 信息不完整则不返回账单
        if (TextUtils.isEmpty(billInfo.getNumber())) {
            // Only an amount is required. A transfer may be recorded with one or both accounts
            // empty.
            return null;
        }
        return billInfo;
    }

    /**
     * 转账成功记录
     *
     * @return BillInfo 转账账单 或者 null
     */
    public BillInfo parseTransferSuccess(List<String> nodeInfoList) {
        // Parses a completed transfer. The time is handled as in parsePayment, the payee comes
        // from 收款方, and the amount is next to 转账成功.
        if (nodeInfoList.isEmpty()) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("支付宝");
        // 开启自动记账后需要保证时间一致，否则识别不正常
        if (AutoSettingAction.isAutoAdd()) {
            if (DateUtils.isSameDay(lastTimeMillis, System.currentTimeMillis())) {
                billInfo.setTime(lastTimeMillis);
            } else {
                // 设置新时间，后续流程使用同一个时间
                lastTimeMillis = System.currentTimeMillis();
            }
        }
        for (int i = 0; i < nodeInfoList.size(); i++) {
            String nodeInfo = nodeInfoList.get(i);
            // The remark is worded as an outgoing transfer to the payee. This parser never marks
            // income.
            if (nodeInfo.equals("收款方") && i < nodeInfoList.size() - 1) {
                // 转账备注
                billInfo.setRemark("转账给" + nodeInfoList.get(i + 1));
                billInfo.setShopName(billInfo.getRemark());
            } else if (nodeInfo.equals("转账成功") && i < nodeInfoList.size() - 2) {
                // The amount is read from the first text after 转账成功, or from the second text when
                // the first is not numeric. "NaN" is stored as "0".
                String number = nodeInfoList.get(i + 1)
                        .replace("￥", "")
                        .replace("¥", "")
                        .replace("元", "")
                        .replace(",", "");
                if (!MoneyFormatUtils.isNumeric(number)) {
                    // 支付金额
                    number = nodeInfoList.get(i + 2)
                            .replace("￥", "")
                            .replace("¥", "")
                            .replace("元", "")
                            .replace(",", "");
                }
                if (MoneyFormatUtils.isNumeric(number)) {
                    billInfo.setNumber(number);
                } else if (number.equals("NaN")) {
                    billInfo.setNumber("0");
                }
            } else if (nodeInfo.equals("付款方式") && i < nodeInfoList.size() - 1) {
                // 交易资产
                billInfo.setAsset(nodeInfoList.get(i + 1));
            }
        }
        // The generic 支付宝转账 remark is added only when both an amount and a payment method were
        // found. A page without payee or method is therefore dropped below.
        if (!TextUtils.isEmpty(billInfo.getNumber()) &&
                (!TextUtils.isEmpty(billInfo.getAsset())) &&
                TextUtils.isEmpty(billInfo.getRemark())) {
            billInfo.setRemark("支付宝转账");
            billInfo.setShopName(billInfo.getRemark());
        }
        // The asset is trimmed, and balance names are mapped to Alipay.
        if (!TextUtils.isEmpty(billInfo.getAsset())) {
            billInfo.setAsset(billInfo.getAsset().trim());
        }
        if ("账户余额".equals(billInfo.getAsset()) || "余额".equals(billInfo.getAsset())) {
            billInfo.setAsset("支付宝");
        }
        // 信息不完整则不返回账单
        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            // A remark and an amount are both required, otherwise nothing is recorded.
            return null;
        }
        return billInfo;
    }

    /**
     * 页面变化时识别账单
     *
     * @param activityName       页面名称
     * @param rootInActiveWindow 窗口根节点
     */
    public void onWindowChanged(Context context,
                                String activityName,
                                AccessibilityNodeInfo rootInActiveWindow) {
        // Both collections stay null unless a branch below reads the window. The ready block reads
        // them lazily when needed.
        List<String> accessibilityNodeInfoTexts = null;
        HashSet<String> contentText = null;
        // The home activity resets the state to 0 and clears ready. Nothing is parsed, because
        // processNodes runs only when ready is set.
        if (activityName.equals("com.eg.android.AlipayGphone.AlipayLogin")) {
            // 退出页面
            state = 0;
            ready = false;
        } else if (activityName.equals("com.alipay.android.msp.ui.views.MspContainerActivity")
                || activityName.equals("com.alipay.android.msp.ui.views.MspUniRenderActivity")
                || activityName.equals("com.alipay.android.phone.discovery.envelope.get.SnsCouponDetailActivity")) {
            // Payment, result and red-packet activities only set ready. The state is left from the
            // previous event, and the texts are read in the ready block below.
            ready = true;
        } else if (rootInActiveWindow != null) {

            // The ordered list keeps screen order for offset-based parsing. The HashSet gives
            // exact whole-text membership tests for classification.
            accessibilityNodeInfoTexts = getTexts(rootInActiveWindow);
            contentText = new HashSet<>(accessibilityNodeInfoTexts);

            // Classification runs in priority order: payment, transfer, repayment, receive, then
            // the remaining cases. A page with 支付成功 and 付款方式 but neither 账单详情 nor 支付时间 becomes
            // TYPE_PAYMENT, even though it would also match later rules.
            if (contentText.contains("向商家付钱")
                    || (contentText.contains("支付成功") && contentText.contains("交易方式"))
                    || (contentText.contains("支付成功") && contentText.contains("缴费机构 处理中"))
                    || ((contentText.contains("支付成功")
                    || contentText.contains("代付成功")
                    || contentText.contains("转账成功"))
                    && (contentText.contains("付款方式") || contentText.contains("交易方式"))
                    && !contentText.contains("账单详情")
                    && !contentText.contains("支付时间"))
                    || (contentText.contains("充值成功") && contentText.contains("话费已到账"))) {
                // 支付、充值、转账、扫码(打开商家付款码)
                state = TYPE_PAYMENT;
                ready = true;
            } else if (contentText.contains("结果详情")
                    && contentText.contains("提现金额") // 提现
                    || (contentText.contains("充值成功")
                    && !contentText.contains("充值号码")
                    && !contentText.contains("手机充值")
                    && !contentText.contains("话费已到账"))
                    || contentText.contains("提现成功")
                    || contentText.contains("转入成功")
                    || contentText.contains("转出成功")
                    || (contentText.contains("创建时间")
                    && !contentText.contains("充值号码")
                    && !contentText.contains("手机充值")
                    && !contentText.contains("话费已到账")
                    && containsAny(contentText, transferKeyword))) {
                // Withdrawal, non-phone top-up, 余额宝 in/out and keyword pages with 创建时间 all go to
                // the transfer parser.
                state = TYPE_TRANSFER;
                ready = true;
            } else if (contentText.contains("还款信用卡")
                    && contentText.contains("银行处理中")) {
                // 信用卡还款
                state = TYPE_REPAYMENT;
                // Both the credit-card label and the bank-processing status must be present before
                // a page counts as a repayment.
                ready = true;
            } else if ((contentText.contains("账单详情") && !contentText.contains("交易详情") && !contentText.contains("商品图片"))
                    || (contentText.contains("账单详情") && contentText.contains("退款成功")) // 退款成功
                    || contentText.contains("余额明细详情")
                    || (contentText.contains("交易成功") && !contentText.contains("交易详情") && !contentText.contains("商品图片") && contentText.contains("付款方式") && contentText.contains("支付时间")) // 交易成功详情
            ) {
                // Bill details without an item block, refunds, balance details and completed
                // trades with payment time all count as receive-type pages.
                state = TYPE_RECEIVE;
                ready = true;
            } else if (!contentText.contains("账单管理") && !contentText.contains("账单详情") // 排除账单列表下的账单
                    || !contentText.contains("交易详情") && !contentText.contains("商品图片")) { // 排除账单列表下的账单
                // A page with both the receipt time and 已收款 becomes TYPE_TRANSACTION. If none of
                // the three checks here match, state and ready keep their earlier values.
                if (contentText.contains("收款时间") && contentText.contains("已收款")) {
                    // 交易成功 收款方式
                    state = TYPE_TRANSACTION;
                    ready = true;
                } else if ((contentText.contains("红包详情") || contentText.contains("领取成功，已存入余额"))
                        && contentText.contains("查看红包记录")) {
                    // 支付宝红包接收记录，无交易详情，只认为领取记录
                    state = TYPE_RECEIVE;
                    // Red-packet receipt pages use TYPE_RECEIVE, and processNodes then sends them
                    // through the red-packet parsers.
                    ready = true;
                } else if (contentText.contains("开始计算收益")
                        && contentText.contains("收益到账")
                        && contentText.contains("付款方式")) {
                    // 余额宝收益
                    state = TYPE_TRANSFER;
                    // 余额宝 earnings pages go to the transfer parser, which detects 开始计算收益 for the
                    // destination.
                    ready = true;
                }
            } else {
                // 其他账单界面（如收款账单）
                state = TYPE_RECEIVE;
                // Any other bill page is treated as receive-type and made ready, unless the check
                // below finds a recommendation block.
                ready = true;
                if (contentText.contains("交易详情")) {
                    // If 交易详情 is followed by 更多, 推荐服务 or 服务推荐, the page is not treated as a bill
                    // detail. ready is cleared while the state stays TYPE_RECEIVE.
                    int i = accessibilityNodeInfoTexts.indexOf("交易详情");
                    if (i > 0 && i < accessibilityNodeInfoTexts.size() - 1) {
                        // 更多 推荐服务
                        if ("更多".equals(accessibilityNodeInfoTexts.get(i + 1))
                                || "推荐服务".equals(accessibilityNodeInfoTexts.get(i + 1))
                                || "服务推荐".equals(accessibilityNodeInfoTexts.get(i + 1))) {
                            // 非账单详情，不认为有效
                            ready = false;
                        }
                    }
                }
            }

            // With auto-add on, a payment-entry screen or any TYPE_PAYMENT page stamps the current
            // time. The detail page parsed later then reuses it as the bill time.
            if (AutoSettingAction.isAutoAdd()) {
                if (contentText.contains("优先使用此付款方式") && contentText.contains("向商家付款")
                        || contentText.contains("确认付款") && contentText.contains("使用密码")
                        || contentText.contains("更改付款方式") && contentText.contains("极速付款")
                        || contentText.contains("请输入支付密码") && contentText.contains("使用指纹")
                        || contentText.contains("扫二维码/条码/小程序码") && contentText.contains("收付款")
                        || state == TYPE_PAYMENT) {
                    // 付款时进入此页面，需要赋值时间,实际情况进入账单详情页
                    lastTimeMillis = System.currentTimeMillis();
                    LogUtils.e("sssss-time", "time:" + lastTimeMillis);
                }
            }
        }
        // Reached both after classification and after the activity-only branch. In the second case
        // the texts have not been read yet, so they are gathered here.
        if (ready) {
            if (rootInActiveWindow != null) {
                if (accessibilityNodeInfoTexts == null) {
                    accessibilityNodeInfoTexts = getTexts(rootInActiveWindow);
                    contentText = new HashSet<>(accessibilityNodeInfoTexts);
                }

                // A second time stamp for payment-entry screens met while already ready. This list
                // adds the tap-to-pay confirmation and leaves out the TYPE_PAYMENT condition.
                if (AutoSettingAction.isAutoAdd()) {
                    if (contentText.contains("优先使用此付款方式") && contentText.contains("向商家付款")
                            || contentText.contains("确认付款") && contentText.contains("使用密码")
                            || contentText.contains("更改付款方式") && contentText.contains("极速付款")
                            || contentText.contains("请输入支付密码") && contentText.contains("使用指纹")
                            || contentText.contains("扫二维码/条码/小程序码") && contentText.contains("收付款")
                            || contentText.contains("碰一下，支付更便捷") && contentText.contains("确认即付款")) {
                        // 付款时进入此页面，需要赋值时间
                        lastTimeMillis = System.currentTimeMillis();
                        LogUtils.e("sssss-time", "time:" + lastTimeMillis);
                    }
                }

                // Parsing runs only with a live root and ready set. A successful record clears
                // ready inside processNodes.
                processNodes(context, accessibilityNodeInfoTexts, contentText);
            }
        }
    }

    /**
     * 红包领取记录分析
     *
     * @param nodeInfoList item文本
     * @return 账单
     */
    public BillInfo parseRedPacketReceive(List<String> nodeInfoList) {
        // An empty list yields null. Any bill found here is an Alipay-asset income.
        if (nodeInfoList.size() == 0) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("支付宝");
        billInfo.setAsset("支付宝");
        // 收入
        billInfo.setIncome(true);
        for (int i = 0; i < nodeInfoList.size(); i++) {
            String nodeInfo = nodeInfoList.get(i);
            // The first text containing 元 at index 3 or later whose rest is numeric gives the
            // amount. The sender line three texts earlier loses 送你的红包 and gains 的红包, so [A送你的红包,
            // x, y, 8.88元] gives 8.88 with remark A的红包.
            if (nodeInfo.contains("元") && i > 2) {
                String number = nodeInfo.replace("元", "").replace(",", "");
                if (MoneyFormatUtils.isNumeric(number)) {
                    // 交易金额
                    billInfo.setNumber(number);
                    // 领取：送你的红包
                    billInfo.setRemark(nodeInfoList.get(i - 3).replace("送你的红包", "") + "的红包");
                    billInfo.setShopName(billInfo.getRemark());
                    return billInfo;
                }
            }
        }
        // No claimed amount was found, so processNodes records nothing for the page.
        return null;
    }

}
